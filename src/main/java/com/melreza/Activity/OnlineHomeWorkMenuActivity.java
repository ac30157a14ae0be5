/*
 * Shows the homework menu for the chosen student, fetched by student and school code and drawn by
 * OnlineHomeWorkMenuAdapter, which receives this activity as its context.
 */
package com.melreza.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Adapter.OnlineHomeWorkMenuAdapter;
import com.melreza.Model.OnlineHWMenuModel;

import java.util.ArrayList;

public class OnlineHomeWorkMenuActivity extends RecordListActivity<OnlineHWMenuModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        load(api.ParentAppHomeWorkMenu(StudentId, SchoolCode));
    }

    @Override
    RecyclerView.Adapter adapter(ArrayList<OnlineHWMenuModel> rows) {
        return new OnlineHomeWorkMenuAdapter(this, rows);
    }
}
