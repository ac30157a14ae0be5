/*
 * Shows the chosen student's class timetable, fetched for the student, class, section and school,
 * with ClassTimeTableAdapter drawing the rows.
 */
package com.melreza.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Adapter.ClassTimeTableAdapter;
import com.melreza.Model.ClassTimeTableModel;

import java.util.ArrayList;

public class ClassTimeTableActivity extends RecordListActivity<ClassTimeTableModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which sets api and the stored ids that this request reads.
        load(api.ParentAppClassTimeTable(StudentId, ClassId, SectionId, SchoolCode));
    }

    @Override
    RecyclerView.Adapter adapter(ArrayList<ClassTimeTableModel> rows) {
        return new ClassTimeTableAdapter(this, rows);
    }
}
