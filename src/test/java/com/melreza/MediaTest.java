/*
 * Checks the attendance, notification, voice-call and video screens of the first student's
 * dashboard, first against ParentAppServer and then with the network cut, so that only the app's
 * SQLite cache can answer. Each test logs in through dashboard(0), opens a tile by its list
 * position and then calls waitFor until background requests have filled the screen. offline() and
 * online() switch the shadow connectivity, and online() restores only the network that an earlier
 * offline() saved. Playback is checked through Robolectric's MediaPlayer and VideoView shadows,
 * not by decoding media.
 */
package com.melreza;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.widget.CalendarView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Activity.AttendanceNewActivity;
import com.melreza.Activity.HomeworkVideoPlayActivity;
import com.melreza.Activity.MenuActivity;
import com.melreza.Activity.TextNotificationsActivity;
import com.melreza.Activity.VideosActivity;
import com.melreza.Activity.VoiceCallActivity;
import com.melreza.Adapter.OnlineHomeWorkAdapter;
import com.melreza.Database.DBController;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubs.ParentAppServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends ParentAppTestCase {

    /**
     * Selects a day on the attendance calendar as a tap would, by calling the activity's date
     * listener directly. The month is zero-based, as in CalendarView: pick(attendance, 2026, 11,
     * 3) asks for 3 December 2026, and the screen then shows "2026-12-03".
     */
    static void pick(AttendanceNewActivity attendance, int year, int month, int day) {
        CalendarView calendar = attendance.findViewById(R.id.calendarView);
        // CalendarView has no public getter for its date-change listener, so reflection reads it
        // from the field of the view's internal delegate. Renaming those fields in a newer
        // platform version breaks this line.
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        listener.onSelectedDayChange(calendar, year, month, day);
    }

    @Test
    public void todaysAttendanceComesFromTheServerThenFromTheCache() throws Exception {
        MenuActivity menu = dashboard(0);
        AttendanceNewActivity attendance = open(menu, 4, AttendanceNewActivity.class);
        // Opening the screen asks the server for today's status, which arrives on a background
        // thread, so the test polls instead of asserting at once.
        waitFor(() -> text(attendance, R.id.attendance_status).equals("Present"));
        assertEquals(LocalDate.now().toString(), text(attendance, R.id.attendance_date));
        // Loading the status from the server also stores today's single row in the attendance
        // table, which the offline half of the test depends on.
        assertEquals(1, cached("TableAttendance"));

        // From here the screen can only answer from TableAttendance. The date comes back in
        // day-month-year form, not the ISO form that the server path shows.
        offline();
        AttendanceNewActivity cached = open(menu, 4, AttendanceNewActivity.class);
        assertEquals("Present", text(cached, R.id.attendance_status));
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(cached, R.id.attendance_date));
    }

    @Test
    public void aPickedDayShowsItsStatusOrThatItHasNone() throws Exception {
        AttendanceNewActivity attendance = open(dashboard(0), 4, AttendanceNewActivity.class);
        waitFor(() -> text(attendance, R.id.attendance_status).equals("Present"));
        // ParentAppServer marks this day absent in its school data, so the status changes from
        // Present to Absent.
        pick(attendance, 2026, 11, 3);
        waitFor(() -> text(attendance, R.id.attendance_status).equals("Absent"));
        assertEquals("2026-12-03", text(attendance, R.id.attendance_date));
        // For a day that ParentAppServer lists nothing for, it answers a single row with
        // AttendanceDate "N", and the screen reports that in the date field.
        pick(attendance, 2026, 0, 5);
        waitFor(() -> text(attendance, R.id.attendance_date).equals("No record found."));
        offline();
        // With no network the screen shows the error at once, without a request, which is why this
        // check needs no waitFor.
        pick(attendance, 2026, 11, 4);
        assertEquals("Unable to get Attendance Status", text(attendance, R.id.attendance_status));
    }

    @Test
    public void notificationsAreListedAndCachedForOffline() throws Exception {
        MenuActivity menu = dashboard(0);
        TextNotificationsActivity notifications = open(menu, 7, TextNotificationsActivity.class);
        // Two notifications come from the server. Row 1 is the second of them, read after row()
        // has laid it out.
        waitFor(() -> rows(notifications) == 2);
        assertEquals("Parent-teacher meeting on Saturday at 10 am.", rowText(notifications.findViewById(R.id.recycler_view), 1, R.id.tv_hw));
        offline();
        // The reopened screen gets both rows from the cache that the first visit filled.
        assertEquals(2, rows(open(menu, 7, TextNotificationsActivity.class)));
    }

    @Test
    public void withNothingCachedOfflineNotificationsShowNoRecordUntilSynced() throws Exception {
        MenuActivity menu = dashboard(0);
        // The network is cut before the screen is ever opened online, so the cache for this screen
        // is empty.
        offline();
        TextNotificationsActivity notifications = open(menu, 7, TextNotificationsActivity.class);
        assertEquals(View.VISIBLE, notifications.findViewById(R.id.no_record).getVisibility());
        // online() restores the network saved by offline() just above. The sync button then
        // fetches, hides no_record and fills TableMediaMaster with both rows.
        online();
        notifications.findViewById(R.id.sync).performClick();
        waitFor(() -> rows(notifications) == 2);
        assertEquals(View.GONE, notifications.findViewById(R.id.no_record).getVisibility());
        assertEquals(2, cached("TableMediaMaster"));
    }

    @Test
    public void aVoiceCallPlaysAndStopsAndIsCachedAndSynced() throws Exception {
        MenuActivity menu = dashboard(0);
        // Registers the voice file with Robolectric's MediaPlayer shadow as a 2000 ms clip that
        // takes 1000 ms to prepare, so the player can load the URL that the server gives for the
        // call.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILES + "voice.mp3"), new ShadowMediaPlayer.MediaInfo(2000, 1000));
        VoiceCallActivity voice = open(menu, 10, VoiceCallActivity.class);
        waitFor(() -> rows(voice) == 1);
        RecyclerView list = voice.findViewById(R.id.recycler_view);
        assertEquals("Message from the class teacher", rowText(list, 0, R.id.tv_text));
        View call = row(list, 0);
        // The shadow clock does not move during the click, so preparation (1000 ms) has not yet
        // finished when performClick returns.
        long tapped = SystemClock.uptimeMillis();
        call.performClick();
        assertEquals(tapped, SystemClock.uptimeMillis());
        // Advancing the main looper by one second runs past the preparation delay, so the player
        // reaches the playing state.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The activity keeps its player in a static field, which is the only way the test can
        // reach it.
        MediaPlayer player = VoiceCallActivity.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(FILES + "voice.mp3"), shadowOf(player).getDataSource());
        // Tapping the same row a second time stops the player that the first tap started.
        row(list, 0).performClick();
        assertFalse(player.isPlaying());

        offline();
        VoiceCallActivity cached = open(menu, 10, VoiceCallActivity.class);
        assertEquals(1, rows(cached));
        // Clears the cached history tables through DBController, so the sync below has to refill
        // TableMediaMaster itself. The screen still shows the one call it read while offline.
        new DBController(app).DeleteStudentHistorytables(0);
        online();
        cached.findViewById(R.id.sync).performClick();
        waitFor(() -> cached("TableMediaMaster") == 1);
    }

    @Test
    public void aVideoTapPlaysItsUrlAndTheListStaysOffline() throws Exception {
        MenuActivity menu = dashboard(0);
        VideosActivity videos = open(menu, 11, VideosActivity.class);
        waitFor(() -> rows(videos) == 1);
        // Tapping a video saves its URL in shared preferences, whose file name and key are both
        // HOMEWORK_IMGURL, and starts the player screen, which reads it back.
        row(videos.findViewById(R.id.recycler_view), 0).performClick();
        assertEquals(FILES + "video.mp4", app.getSharedPreferences(OnlineHomeWorkAdapter.HOMEWORK_IMGURL, Context.MODE_PRIVATE).getString(OnlineHomeWorkAdapter.HOMEWORK_IMGURL, ""));
        // The player screen is built from the intent that the list started. Its VideoView shadow
        // records the URI it was given and the START state left by the call to start().
        HomeworkVideoPlayActivity player = next(videos, HomeworkVideoPlayActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(FILES + "video.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // a failed sync keeps the cached list
        ParentAppServer.down = true;
        // With ParentAppServer.down set, every service method answers 503, so the sync fails and
        // shows the retry toast.
        videos.findViewById(R.id.sync).performClick();
        waitForToast("Please try again!!");
        offline();
        // The list cached by the first load survives the failed sync and still shows its one video
        // offline.
        assertEquals(1, rows(open(menu, 11, VideosActivity.class)));
    }
}
