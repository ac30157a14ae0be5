/*
 * Runs the login flow under Robolectric: the school code and mobile number on MainActivity, the
 * OTP screen, the student list and the change of student. ParentAppServer.otps records the OTP
 * issued for each number, so tests read the right code from it or clear it to detect a new one.
 * Checks of stored state go through AppSharedPreferences and the cached table counts.
 */
package com.melreza;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Activity.MainActivity;
import com.melreza.Activity.MenuActivity;
import com.melreza.Activity.OTPActivity;
import com.melreza.Activity.StudentActivity;
import com.melreza.Database.DBController;
import com.melreza.Utils.AppSharedPreferences;

import org.junit.Test;

import java.time.Duration;

import stubs.ParentAppServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ParentAppTestCase {

    @Test
    public void loginListsTheStudentsOfTheNumberWithTheFirstChosen() throws Exception {
        StudentActivity students = login();
        RecyclerView list = students.findViewById(R.id.recycler_view);
        // The number has two students, and the first one's id and school are stored at login.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Name : Asha Menon", rowText(list, 0, R.id.tv_student_name));
        assertEquals("Class : III", rowText(list, 1, R.id.tv_class_name));
        AppSharedPreferences pref = new AppSharedPreferences(app);
        assertEquals("101", pref.getStudentId());
        assertEquals("MEL01", pref.getSchoolCode());
        assertEquals("Melreza Public School", pref.getSchoolName());
    }

    @Test
    public void theLauncherGoesOnToTheChosenStudentsDashboard() throws Exception {
        // Once dashboard(0) has stored a chosen student, launching the app goes on to MenuActivity
        // without a new login.
        dashboard(0);
        next(launch(), MenuActivity.class);
    }

    @Test
    public void anEmptyFieldIsRefused() throws Exception {
        MainActivity main = launch();
        ((EditText) main.findViewById(R.id.school_code)).setText(SCHOOL);
        main.findViewById(R.id.login).performClick();
        waitForToast("Please Enter School Code and Mobile Number");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anUnregisteredNumberIsRefused() throws Exception {
        MainActivity main = launch();
        ((EditText) main.findViewById(R.id.school_code)).setText(SCHOOL);
        ((EditText) main.findViewById(R.id.mobile_no)).setText("9000011111");
        main.findViewById(R.id.login).performClick();
        waitForToast("Your Mobile Number Not Register with us");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aShortOrWrongOtpIsRefused() throws Exception {
        OTPActivity otp = askOtp(PARENT_OF_ONE);
        // A two-digit entry is refused as too short before any check against the server.
        enterOtp(otp, "12");
        waitForToast("Please Enter Valid OTP Number");
        String issued = ParentAppServer.otps.get(PARENT_OF_ONE);
        // The wrong code must differ from the issued one: if "1111" was issued, "2222" is entered,
        // otherwise "1111".
        enterOtp(otp, issued.equals("1111") ? "2222" : "1111");
        waitForToast("Invalid OTP . Please use Valid One");
        assertNull(shadowOf(otp).getNextStartedActivity());
        enterOtp(otp, issued);
        // The issued code leads back to MainActivity.
        next(otp, MainActivity.class);
    }

    @Test
    public void resendIssuesANewOtpAfterTheCountdown() throws Exception {
        OTPActivity otp = askOtp(PARENT_OF_ONE);
        TextView resend = otp.findViewById(R.id.resend);
        assertFalse(resend.isClickable());
        // Idling 121 seconds runs the countdown past its end, which relabels the view and makes it
        // tappable.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals("Resend", resend.getText().toString());
        // Clearing the map means the wait can succeed only on a newly issued code.
        ParentAppServer.otps.clear();
        resend.performClick();
        waitFor(() -> ParentAppServer.otps.containsKey(PARENT_OF_ONE));
        // The countdown starts again after a resend, so the view is not tappable again at once.
        waitFor(() -> !resend.isClickable());
        enterOtp(otp, ParentAppServer.otps.get(PARENT_OF_ONE));
        next(next(otp, MainActivity.class), StudentActivity.class);
    }

    @Test
    public void choosingAnotherStudentClearsTheOldOnesCache() throws Exception {
        StudentActivity students = login();
        // A media row is written as if cached for the first student, so the check below shows that
        // the change of student removes it.
        new DBController(app).InsertMediaMaster("2026-12-10", "cached", "", "Msg");
        row(students.findViewById(R.id.recycler_view), 1).performClick();
        next(students, MenuActivity.class);
        // The second row stores student 102 and class 3.
        assertEquals("102", new AppSharedPreferences(app).getStudentId());
        assertEquals("3", new AppSharedPreferences(app).getClassId());
        assertEquals(0, cached("TableMediaMaster"));
    }
}
