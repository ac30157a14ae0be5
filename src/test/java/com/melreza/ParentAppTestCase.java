/*
 * Base for the app's Robolectric tests. Before each test it starts or resets ParentAppServer and
 * keeps the Application, and its static helpers drive the UI as a parent would. Login runs askOtp,
 * then enterOtp, login, dashboard and open. Each step taps a view and then calls next(), which
 * polls for the Intent that the current activity started and builds the target activity with
 * Robolectric, since nothing else starts it. waitFor lets main-looper work and background network
 * threads catch up. offline() and online() share the static network field.
 */
package com.melreza;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chaos.view.PinView;
import com.melreza.Activity.MainActivity;
import com.melreza.Activity.MenuActivity;
import com.melreza.Activity.OTPActivity;
import com.melreza.Activity.StudentActivity;
import com.melreza.Database.DBController;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.ParentAppServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as a parent uses it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class ParentAppTestCase {
    /**
     * School code and parent mobile numbers that must match rows of the server's school data.
     * PARENT_OF_TWO is the parent that login() uses, and dashboard's student index selects one of
     * that parent's two children.
     */
    static final String SCHOOL = "MEL01", PARENT_OF_TWO = "9876543210", PARENT_OF_ONE = "9123456780";
    /**
     * Prefix that the tests expect on every file URL in the server's answers and in the intents
     * and preferences that the app derives from them.
     */
    static final String FILES = "http://mobileapi.parentapp.example/Files/";
    Application app;

    /**
     * Runs before every test. ParentAppServer.start() clears OTPs, uploads and the down flag even
     * when the server is already running, so no test sees another's state.
     */
    @Before
    public void startServer() throws Exception {
        ParentAppServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run until the condition holds, while background requests go on. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 rounds with a 10 ms sleep each, so roughly 20 seconds plus idle time before
        // the test fails. Each round first runs the work queued on the paused main looper, such as
        // callbacks posted by background requests, and then checks the condition. The sleep gives
        // those background threads time to make progress.
        for (int i = 0; i < 2000; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity that the given one starts, and starts it as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        // A one-element array, because the lambda can only capture effectively final variables and
        // must still hand the intent out. getNextStartedActivity consumes the intent, so each
        // started activity is seen once.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the captured intent, so
        // the target activity sees its extras as it would on a device.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /**
     * The network that offline() removed, kept so that online() can put it back. Before any
     * offline() call it is null, so calling online() first leaves the device with no active
     * network.
     */
    static NetworkInfo network;

    static void offline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static void online() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    /** The number of rows of a table of the app's database. */
    static int cached(String table) {
        // The table name is concatenated into the query, so it must name an existing table or the
        // query fails.
        Cursor cursor = new DBController(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery("SELECT * FROM " + table, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Row i of a list, laid out. */
    static View row(RecyclerView list, int i) {
        // Robolectric does not lay views out by itself, so without this scroll, measure and layout
        // no view holder would be bound. findViewHolderForAdapterPosition then returns null and
        // the next call throws. A 1080 by 4000 pixel area fits several rows on screen at once.
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String rowText(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Idles first so that adapter updates already posted to the main looper are counted. A
        // list that has no adapter yet counts as zero rows.
        shadowOf(getMainLooper()).idle();
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The first login step, as far as OTPActivity. */
    static OTPActivity askOtp(String mobile) throws InterruptedException {
        MainActivity main = launch();
        ((EditText) main.findViewById(R.id.school_code)).setText(SCHOOL);
        ((EditText) main.findViewById(R.id.mobile_no)).setText(mobile);
        main.findViewById(R.id.login).performClick();
        return next(main, OTPActivity.class);
    }

    static void enterOtp(OTPActivity otp, String code) {
        ((PinView) otp.findViewById(R.id.otp)).setText(code);
        otp.findViewById(R.id.verify).performClick();
    }

    /** The whole login of the parent of two, up to the student chooser. */
    static StudentActivity login() throws InterruptedException {
        OTPActivity otp = askOtp(PARENT_OF_TWO);
        // ParentAppServer records each OTP it sends per mobile number and removes it once
        // validated, so the code can be used only once per askOtp.
        enterOtp(otp, ParentAppServer.otps.get(PARENT_OF_TWO));
        // After a valid OTP the app returns to MainActivity, which then starts the student
        // chooser. Hence the two calls to next().
        return next(next(otp, MainActivity.class), StudentActivity.class);
    }

    /** Logs in and chooses the student of the given row. */
    static MenuActivity dashboard(int student) throws InterruptedException {
        StudentActivity students = login();
        row(students.findViewById(R.id.recycler_view), student).performClick();
        return next(students, MenuActivity.class);
    }

    /** Opens the screen of a dashboard tile. */
    static <T extends Activity> T open(MenuActivity menu, int tile, Class<T> screen) throws InterruptedException {
        // The tile index is the tile's position in the dashboard's list. next() checks that the
        // tile opened the expected screen class.
        row(menu.findViewById(R.id.recycler_view), tile).performClick();
        return next(menu, screen);
    }
}
