/*
 * Shows the student's progress record, fetched by student and school code; the rows share
 * ExamTimeTableModel and ProgressAdapter with the exam timetable screen, so a change to either
 * affects both.
 */
package com.melreza.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Adapter.ProgressAdapter;
import com.melreza.Model.ExamTimeTableModel;

import java.util.ArrayList;

public class ProgressRecordActivity extends RecordListActivity<ExamTimeTableModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load(api.ParentAppProgressRecord(StudentId, SchoolCode));
    }

    @Override
    RecyclerView.Adapter adapter(ArrayList<ExamTimeTableModel> rows) {
        return new ProgressAdapter(this, rows);
    }
}
