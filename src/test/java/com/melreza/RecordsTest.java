/*
 * Checks the screens that list the first student's records: class timetable, exam timetable,
 * progress record and fees, plus the empty fee list of the second student. Each test opens a
 * dashboard tile, waits for the server's rows and then reads the text of laid-out rows. The server
 * builds these rows from its school data, for example pairing subjects for the progress record and
 * working out fee balances.
 */
package com.melreza;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Activity.ClassTimeTableActivity;
import com.melreza.Activity.ExamTimeTableActivity;
import com.melreza.Activity.FeesActivity;
import com.melreza.Activity.ProgressRecordActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordsTest extends ParentAppTestCase {

    @Test
    public void theClassTimetableListsThePeriodsAndOpensAnActivity() throws Exception {
        ClassTimeTableActivity timetable = open(dashboard(0), 2, ClassTimeTableActivity.class);
        assertEquals("Class Timetable", text(timetable, R.id.title));
        waitFor(() -> rows(timetable) == 3);
        RecyclerView list = timetable.findViewById(R.id.recycler_view);
        assertEquals("Mathematics", rowText(list, 0, R.id.tv_subject));
        assertEquals("Mrs. Iyer", rowText(list, 0, R.id.tv_teacher));
        // Tapping the first period starts nothing, while the second period starts an ACTION_VIEW
        // intent for its activity link. The same tap on the row both checks the row's link and is
        // the only trigger.
        row(list, 0).performClick();
        assertNull(shadowOf(timetable).getNextStartedActivity());
        row(list, 1).performClick();
        Intent activity = shadowOf(timetable).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, activity.getAction());
        assertEquals("http://www.parentapp.example/activity/science-lab", activity.getDataString());
    }

    @Test
    public void theExamTimetableListsTheExamsOfTheClass() throws Exception {
        ExamTimeTableActivity exams = open(dashboard(0), 3, ExamTimeTableActivity.class);
        waitFor(() -> rows(exams) == 2);
        RecyclerView list = exams.findViewById(R.id.recycler_view);
        // The first exam row shows its date in day-month-year form and its time in 12-hour form
        // with AM or PM.
        assertEquals("02-03-2027", rowText(list, 0, R.id.tv_exam_dt));
        assertEquals("English", rowText(list, 0, R.id.tv_sub));
        assertEquals("02:00 PM", rowText(list, 0, R.id.tv_time1));
    }

    @Test
    public void theProgressRecordPairsEachSubjectWithItsMarks() throws Exception {
        ProgressRecordActivity progress = open(dashboard(0), 5, ProgressRecordActivity.class);
        // The server packs two subjects into each row under the exam's name, so three rows hold up
        // to six subject marks. The first subject goes in the tv_sub1 and tv_time1 views and the
        // second in tv_sub and tv_time, as rows 0 and 1 show.
        waitFor(() -> rows(progress) == 3);
        RecyclerView list = progress.findViewById(R.id.recycler_view);
        assertEquals("Term 1", rowText(list, 0, R.id.tv_exam_dt));
        assertEquals("Mathematics", rowText(list, 0, R.id.tv_sub1));
        assertEquals("91/100", rowText(list, 0, R.id.tv_time1));
        assertEquals("Science", rowText(list, 1, R.id.tv_sub));
        assertEquals("85/100", rowText(list, 1, R.id.tv_time));
    }

    @Test
    public void eachFeeShowsItsBalance() throws Exception {
        FeesActivity fees = open(dashboard(0), 6, FeesActivity.class);
        waitFor(() -> rows(fees) == 2);
        RecyclerView list = fees.findViewById(R.id.recycler_view);
        assertEquals("Tuition Fee", rowText(list, 0, R.id.tv_fees_name));
        // The server works out each balance as total minus paid minus discount, and the screen
        // prefixes it with "Balance : ". The second fee is fully settled and shows 0.
        assertEquals("Balance : 10000", rowText(list, 0, R.id.tv_balance));
        assertEquals("Balance : 0", rowText(list, 1, R.id.tv_balance));
        fees.findViewById(R.id.back).performClick();
        assertTrue(fees.isFinishing());
    }

    @Test
    public void anEmptyAnswerShowsNoRecord() throws Exception {
        // The second student has no fees in the school data, so the server answers with an empty
        // list. The screen shows no_record and hides the list entirely.
        FeesActivity fees = open(dashboard(1), 6, FeesActivity.class);
        waitFor(() -> fees.findViewById(R.id.no_record).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fees.findViewById(R.id.recycler_view).getVisibility());
    }
}
