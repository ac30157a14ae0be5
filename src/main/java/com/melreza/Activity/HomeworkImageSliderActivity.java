/*
 * Reads the assessment id and answer-sheet flag that OnlineHomeWorkAdapter stored in shared
 * preferences, fetches the matching images, and turns them into PhotosModel pages in a horizontal
 * pager.
 */
package com.melreza.Activity;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Adapter.OnlineHomeWorkAdapter;
import com.melreza.Adapter.PhotosAdapter;
import com.melreza.Model.HomeworkSliderModel;
import com.melreza.Model.PhotosModel;

import java.util.ArrayList;

/**
 * The images of one homework, or the answer sheets uploaded for it (ANSWERSHEET "1"), one page
 * each; a tap opens an image on its own screen.
 */
public class HomeworkImageSliderActivity extends RecordListActivity<HomeworkSliderModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the vertical layout manager set by RecordListActivity, so pages sit side by
        // side.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each fling snaps to exactly one page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        String AssessmentId = getSharedPreferences(OnlineHomeWorkAdapter.ASSESSMENT_ID, Context.MODE_PRIVATE).getString(OnlineHomeWorkAdapter.ASSESSMENT_ID, "");
        // A missing flag defaults to "0", which requests the homework images rather than answer
        // sheets.
        String AnswerSheet = getSharedPreferences(OnlineHomeWorkAdapter.ANSWERSHEET, Context.MODE_PRIVATE).getString(OnlineHomeWorkAdapter.ANSWERSHEET, "0");
        load(api.ParentAppHomeWorkImages(AssessmentId, StudentId, SchoolCode, AnswerSheet));
    }

    @Override
    RecyclerView.Adapter adapter(ArrayList<HomeworkSliderModel> rows) {
        ArrayList<PhotosModel> images = new ArrayList<>();
        for (HomeworkSliderModel row : rows) {
            PhotosModel image = new PhotosModel();
            image.setImg(row.getImageUrl());
            // The title is the page's 1-based position over the total: the second of five rows is
            // built while images holds one item, so it gets "2 / 5".
            image.setTitle((images.size() + 1) + " / " + rows.size());
            images.add(image);
        }
        return new PhotosAdapter(this, images);
    }
}
