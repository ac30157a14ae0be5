/*
 * Shows the chosen student's fee records, fetched by student and school code, with FeesAdapter
 * drawing one row per fee.
 */
package com.melreza.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Adapter.FeesAdapter;
import com.melreza.Model.FeesModel;

import java.util.ArrayList;

public class FeesActivity extends RecordListActivity<FeesModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load(api.ParentAppFeesDetails(StudentId, SchoolCode));
    }

    @Override
    RecyclerView.Adapter adapter(ArrayList<FeesModel> rows) {
        // FeesAdapter takes no context because its rows have no tap action.
        return new FeesAdapter(rows);
    }
}
