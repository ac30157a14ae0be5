/*
 * Runs the homework screens under Robolectric, from the subject list through the task list to
 * images, answer sheets and attachments. subjects opens the first dashboard tile and waits for two
 * subject rows. tasks taps a count tile in one subject row and waits for the expected number of
 * tasks. task reaches a view inside one task row. Several checks read the preference files named
 * by OnlineHomeWorkAdapter's constants, where a tap leaves the value for the next screen.
 */
package com.melreza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Activity.HomeworkImageSliderActivity;
import com.melreza.Activity.HomeworkVideoPlayActivity;
import com.melreza.Activity.OnlineHomeWorkActivity;
import com.melreza.Activity.OnlineHomeWorkMenuActivity;
import com.melreza.Activity.YoutubePlayActivity;
import com.melreza.Adapter.OnlineHomeWorkAdapter;
import com.melreza.Adapter.OnlineHomeWorkMenuAdapter;
import com.melreza.Model.OnlineHWMenuModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeworkTest extends ParentAppTestCase {
    /**
     * Row positions of the two subjects as the list shows them.
     */
    static final int SCIENCE = 0, MATHEMATICS = 1;

    static OnlineHomeWorkMenuActivity subjects() throws InterruptedException {
        OnlineHomeWorkMenuActivity subjects = open(dashboard(0), 0, OnlineHomeWorkMenuActivity.class);
        // Rows load after a server answer, so the helper waits rather than reading the list at
        // once.
        waitFor(() -> rows(subjects) == 2);
        return subjects;
    }

    /** The tasks behind a count tile (rl_assessment, rl_ques or rl_hw) of a subject. */
    static OnlineHomeWorkActivity tasks(OnlineHomeWorkMenuActivity subjects, int subject, int tile, int count) throws InterruptedException {
        // tile is the view id of the count tile inside the subject row, and count is the number of
        // task rows to wait for.
        row(subjects.findViewById(R.id.recycler_view), subject).findViewById(tile).performClick();
        OnlineHomeWorkActivity tasks = next(subjects, OnlineHomeWorkActivity.class);
        waitFor(() -> rows(tasks) == count);
        return tasks;
    }

    static View task(Activity tasks, int i, int id) {
        return row(tasks.findViewById(R.id.recycler_view), i).findViewById(id);
    }

    @Test
    public void subjectsShowTheirCountsAndOpenTheTasksOfATile() throws Exception {
        OnlineHomeWorkMenuActivity subjects = subjects();
        RecyclerView list = subjects.findViewById(R.id.recycler_view);
        assertEquals("Science", rowText(list, SCIENCE, R.id.subject_name));
        // The assessment and question counts come from the Science row, and the homework count
        // from the Mathematics row.
        assertEquals("2", rowText(list, SCIENCE, R.id.assessment_count));
        assertEquals("1", rowText(list, SCIENCE, R.id.ques_count));
        assertEquals("2", rowText(list, MATHEMATICS, R.id.hw_count));
        row(list, MATHEMATICS).findViewById(R.id.rl_assessment).performClick();
        // Tapping the Mathematics assessment tile starts no activity.
        assertNull(shadowOf(subjects).getNextStartedActivity());
        OnlineHomeWorkActivity tasks = tasks(subjects, SCIENCE, R.id.rl_assessment, 2);
        assertEquals("1", tasks.getIntent().getStringExtra("subjectId"));
        // The assessment tile sends subject id "1" and a UserSelectedType of "1" in its extras.
        assertEquals("1", tasks.getIntent().getStringExtra("UserSelectedType"));

        // a subject whose counts came empty opens nothing
        list.setAdapter(new OnlineHomeWorkMenuAdapter(subjects, new ArrayList<>(List.of(new OnlineHWMenuModel("3", "Art", "", "", "")))));
        row(list, 0).findViewById(R.id.rl_assessment).performClick();
        assertNull(shadowOf(subjects).getNextStartedActivity());
    }

    @Test
    public void anOpenTaskAwaitsItsSheetAndAPastOneHasExpired() throws Exception {
        OnlineHomeWorkActivity tasks = tasks(subjects(), SCIENCE, R.id.rl_assessment, 2);
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        assertEquals("Parts of a plant", rowText(list, 0, R.id.tv_title));
        assertEquals("Answer sheet not yet uploaded", rowText(list, 0, R.id.txt_upload));
        // An open task shows both the submission controls and the image entry.
        assertEquals(View.VISIBLE, task(tasks, 0, R.id.ln_submission).getVisibility());
        assertEquals(View.VISIBLE, task(tasks, 0, R.id.ln_img).getVisibility());
        assertEquals("Due Date Expired", rowText(list, 1, R.id.teacher_comments));
        // An expired task hides the submission controls and shows NA in place of a mark.
        assertEquals(View.GONE, task(tasks, 1, R.id.ln_submission).getVisibility());
        assertEquals("NA", rowText(list, 1, R.id.tv_mark));
        assertEquals("Draw a food chain of a pond.", rowText(list, 1, R.id.tv_desc));
    }

    @Test
    public void anUploadedAnswerSheetIsReceivedAndCanBeViewed() throws Exception {
        OnlineHomeWorkActivity tasks = tasks(subjects(), SCIENCE, R.id.rl_assessment, 2);
        task(tasks, 0, R.id.pdf_btn).performClick();
        // The PDF button asks for a file through a result activity, typed application/pdf.
        assertEquals("application/pdf", shadowOf(tasks).getNextStartedActivityForResult().intent.getType());
        task(tasks, 0, R.id.img_btn).performClick();
        Intent pick = shadowOf(tasks).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri sheet = Uri.parse("content://com.example.files/sheet.png");
        // Registering the stream lets the screen read the picked file's bytes, since no real
        // provider exists under Robolectric.
        shadowOf(app.getContentResolver()).registerInputStream(sheet, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        // Returning RESULT_OK with the sheet's URI stands for the user picking that file.
        shadowOf(tasks).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(sheet));
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        waitFor(() -> "We have received your answer sheet successfully".equals(rowText(list, 0, R.id.txt_upload)));
        // Once the sheet is received, the teacher comment turns to the evaluation message.
        assertEquals("Evaluation In-progress", rowText(list, 0, R.id.teacher_comments));

        task(tasks, 0, R.id.img_anssheet).performClick();
        HomeworkImageSliderActivity sheets = next(tasks, HomeworkImageSliderActivity.class);
        waitFor(() -> rows(sheets) == 1);
        // Opening the sheet leaves "1" under the ANSWERSHEET key.
        assertEquals("1", app.getSharedPreferences(OnlineHomeWorkAdapter.ANSWERSHEET, Context.MODE_PRIVATE).getString(OnlineHomeWorkAdapter.ANSWERSHEET, ""));

        // the row recycled for the expired message task keeps neither the sheet nor the images
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(0);
        // Rebinding the first row's holder to position 1 checks that binding resets every
        // visibility the previous bind set.
        list.getAdapter().bindViewHolder(recycled, 1);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.ln_answer).getVisibility());
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.ln_img).getVisibility());
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.ln_desc).getVisibility());
    }

    @Test
    public void theImagesOfATaskShowOneAfterAnother() throws Exception {
        OnlineHomeWorkActivity tasks = tasks(subjects(), SCIENCE, R.id.rl_assessment, 2);
        task(tasks, 0, R.id.ln_img).performClick();
        HomeworkImageSliderActivity images = next(tasks, HomeworkImageSliderActivity.class);
        waitFor(() -> rows(images) == 2);
        // Opening the images leaves the task's assessment id, 501, in preferences.
        assertEquals("501", app.getSharedPreferences(OnlineHomeWorkAdapter.ASSESSMENT_ID, Context.MODE_PRIVATE).getString(OnlineHomeWorkAdapter.ASSESSMENT_ID, ""));
        // The second image's caption is its position plus one over the total: index 1 of 2 gives
        // "2 / 2".
        assertEquals("2 / 2", rowText(images.findViewById(R.id.recycler_view), 1, R.id.tv_events_title));
    }

    @Test
    public void videoPdfAudioAndYoutubeAttachmentsOpen() throws Exception {
        OnlineHomeWorkMenuActivity subjects = subjects();
        OnlineHomeWorkActivity shared = tasks(subjects, SCIENCE, R.id.rl_hw, 1);
        task(shared, 0, R.id.ln_video).performClick();
        next(shared, HomeworkVideoPlayActivity.class);
        // The video tap stores the video URL under HOMEWORK_IMGURL before starting the player
        // screen.
        assertEquals(FILES + "video.mp4", app.getSharedPreferences(OnlineHomeWorkAdapter.HOMEWORK_IMGURL, Context.MODE_PRIVATE).getString(OnlineHomeWorkAdapter.HOMEWORK_IMGURL, ""));

        OnlineHomeWorkActivity assessments = tasks(subjects, SCIENCE, R.id.rl_ques, 1);
        task(assessments, 0, R.id.ln_pdf).performClick();
        // The PDF attachment is opened by an intent whose data is the file's URL.
        assertEquals(FILES + "circular.pdf", shadowOf(assessments).getNextStartedActivity().getDataString());

        OnlineHomeWorkActivity maths = tasks(subjects, MATHEMATICS, R.id.rl_hw, 2);
        // a clip that takes a second to load: the tap does not hold the UI thread for it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FILES + "voice.mp3"), new ShadowMediaPlayer.MediaInfo(2000, 1000));
        View audio = task(maths, 0, R.id.ln_audio);
        long tapped = SystemClock.uptimeMillis();
        audio.performClick();
        // A blocking prepare would move the shadow clock on by the delay, so an unchanged uptime
        // shows that the click returned first.
        assertEquals(tapped, SystemClock.uptimeMillis());
        // Idling the looper for that second lets preparation finish and its callback start
        // playback.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(OnlineHomeWorkActivity.mediaPlayer.isPlaying());
        task(maths, 1, R.id.ln_youtube).performClick();
        YoutubePlayActivity youtube = next(maths, YoutubePlayActivity.class);
        // The YouTube screen loads the embed form of the video link.
        assertEquals("https://www.youtube.com/embed/fraction01", shadowOf((WebView) youtube.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
