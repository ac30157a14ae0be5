/*
 * Runs the dashboard screen under Robolectric, tapping its tiles, profile row and header buttons.
 * Each tap is followed by a read of the activity it started. getNextStartedActivity removes the
 * intent it returns, so each tap's check sees only that tap's intent. The tests also switch to
 * offline() to check what the profile shows from stored data. loaded reads the URL last given to a
 * screen's WebView.
 */
package com.melreza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Activity.AttendanceNewActivity;
import com.melreza.Activity.ChatActivity;
import com.melreza.Activity.ClassTimeTableActivity;
import com.melreza.Activity.CommPhotosActivity;
import com.melreza.Activity.ExamTimeTableActivity;
import com.melreza.Activity.FeesActivity;
import com.melreza.Activity.MenuActivity;
import com.melreza.Activity.OnlineHomeWorkMenuActivity;
import com.melreza.Activity.PdfViewActivity;
import com.melreza.Activity.ProfileActivity;
import com.melreza.Activity.ProgressRecordActivity;
import com.melreza.Activity.StudentActivity;
import com.melreza.Activity.TextNotificationsActivity;
import com.melreza.Activity.VehicleActivity;
import com.melreza.Activity.VideosActivity;
import com.melreza.Activity.VoiceCallActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends ParentAppTestCase {
    @Test
    public void eachTileShowsItsLabelAndImageAndOpensItsScreen() throws Exception {
        MenuActivity menu = dashboard(0);
        RecyclerView tiles = menu.findViewById(R.id.recycler_view);
        // The screens array is indexed by tile position, so its twelve entries must stay in the
        // same order as the tiles.
        assertEquals(12, tiles.getAdapter().getItemCount());
        // Position 1 is null because the assessment tile opens another app or its store page,
        // which the next test covers.
        Class<?>[] screens = {OnlineHomeWorkMenuActivity.class, null, ClassTimeTableActivity.class, ExamTimeTableActivity.class,
                AttendanceNewActivity.class, ProgressRecordActivity.class, FeesActivity.class, TextNotificationsActivity.class,
                PdfViewActivity.class, CommPhotosActivity.class, VoiceCallActivity.class, VideosActivity.class};
        for (int tile = 0; tile < screens.length; tile++) {
            assertNotNull(((ImageView) row(tiles, tile).findViewById(R.id.img_menu)).getDrawable());
            row(tiles, tile).performClick();
            // The started intent is taken for every tile, including position 1, so the queue stays
            // in step with the taps.
            Intent started = shadowOf(menu).getNextStartedActivity();
            if (screens[tile] != null) {
                assertEquals(screens[tile].getName(), started.getComponent().getClassName());
            }
        }
        assertEquals("Homework", rowText(tiles, 0, R.id.tv_menu));
        assertEquals("Videos", rowText(tiles, 11, R.id.tv_menu));
        assertEquals("Melreza Public School", text(menu, R.id.title));
    }

    @Test
    public void theAssessmentTileStartsTheAppOrElseItsStorePage() throws Exception {
        MenuActivity menu = dashboard(0);
        RecyclerView tiles = menu.findViewById(R.id.recycler_view);
        // With no launchable package registered, the first tap yields an ACTION_VIEW intent with a
        // market: URI.
        row(tiles, 1).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        // The package name is read from the store link's id parameter rather than written into the
        // test.
        String assessmentApp = store.getData().getQueryParameter("id");

        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = assessmentApp;
        app.activityInfo.name = assessmentApp + ".Main";
        // Registering a launcher activity for that package lets the next tap resolve it, so the
        // app itself starts instead of the store page.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(assessmentApp), app);
        row(tiles, 1).performClick();
        assertEquals(assessmentApp + ".Main", shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theProfileShowsTheStudentAndCachesThePhotoForOffline() throws Exception {
        MenuActivity menu = dashboard(0);
        row(menu.findViewById(R.id.profile_view), 0).performClick();
        ProfileActivity profile = next(menu, ProfileActivity.class);
        assertEquals("Asha Menon", text(profile, R.id.std_name));
        assertEquals("MPS1001", text(profile, R.id.admission_no));
        assertEquals("A", text(profile, R.id.section));
        ImageView photo = profile.findViewById(R.id.student_pic);
        // The photo arrives after a load, so the test waits until the view holds a bitmap.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);

        // After offline(), a second visit still shows a bitmap, so the photo must come from a copy
        // stored during the first visit.
        offline();
        row(menu.findViewById(R.id.profile_view), 0).performClick();
        ProfileActivity cached = next(menu, ProfileActivity.class);
        assertTrue(((ImageView) cached.findViewById(R.id.student_pic)).getDrawable() instanceof BitmapDrawable);
        profile.findViewById(R.id.settings).performClick();
        next(profile, StudentActivity.class);
    }

    @Test
    public void aMissingPhotoIsReported() throws Exception {
        // With dashboard(1) the profile has no photo, and the two toasts show that the online and
        // offline paths report this differently.
        MenuActivity menu = dashboard(1);
        row(menu.findViewById(R.id.profile_view), 0).performClick();
        next(menu, ProfileActivity.class);
        waitForToast("Photo not Available");
        offline();
        row(menu.findViewById(R.id.profile_view), 0).performClick();
        next(menu, ProfileActivity.class);
        waitForToast("Student Photo Not Available");
    }

    @Test
    public void theHeaderButtonsOpenChatAndVehicleTracking() throws Exception {
        MenuActivity menu = dashboard(0);
        menu.findViewById(R.id.chat).performClick();
        ChatActivity chat = next(menu, ChatActivity.class);
        // The chat page's query carries the school code MEL01 and student id 101, which LoginTest
        // shows being stored at login.
        assertEquals("https://www.parentapp.example/studentmobile/chat_messanger?schoolcode=MEL01&student_id=101", loaded(chat));
        menu.findViewById(R.id.vehicle).performClick();
        VehicleActivity vehicle = next(menu, VehicleActivity.class);
        // Only the "track" part of the vehicle URL is checked.
        assertTrue(loaded(vehicle).contains("track"));
        chat.findViewById(R.id.back).performClick();
        // The back button finishes the chat screen instead of starting another one.
        assertTrue(chat.isFinishing());
    }

    static String loaded(Activity activity) {
        // Reads the URL from the shadow of the view with id web_view, which both screens are
        // expected to use.
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
