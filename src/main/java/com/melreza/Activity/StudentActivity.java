/*
 * Lists every student stored in the local TableStudentMaster table in a single-column RecyclerView
 * through StudentAdapter. Each row becomes a StudentModel, collected in the static modelvalue
 * list. Back returns to MenuActivity explicitly.
 */
package com.melreza.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Adapter.StudentAdapter;
import com.melreza.Database.DBController;
import com.melreza.Model.StudentModel;
import com.melreza.R;

import java.util.ArrayList;

public class StudentActivity extends AppCompatActivity {
    DBController controller = new DBController(this);
    private SQLiteDatabase db;

    ImageView back, sync;
    /**
     * Both fields are public static, so other classes can reach the last built model and the full
     * list. Each onCreate replaces the list with a new one.
     */
    public static StudentModel student;
    public static ArrayList<StudentModel> modelvalue;
    RecyclerView recyclerView;
    RecyclerView.Adapter madapter;
    SQLiteDatabase sql;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student);

        recyclerView = findViewById(R.id.recycler_view);

        back = findViewById(R.id.back);
        sync = findViewById(R.id.sync);

        modelvalue = new ArrayList<StudentModel>();

        try {
            sql = openOrCreateDatabase("MELREZA", MODE_PRIVATE, null);
        }catch (Exception e){}

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MenuActivity before finishing, so the menu appears even when this screen
                // was reached from somewhere else, such as the profile.
                startActivity(new Intent(StudentActivity.this, MenuActivity.class));
                finish();
            }
        });
        try {
            // There is no WHERE clause, so every stored student is listed.
            Cursor cur2 = sql.rawQuery("SELECT Student_Id,Student_Name,RollNo,RegNo,Class_Name,Class_Id,Section_Id FROM TableStudentMaster", null);
            if (cur2.moveToFirst()) {
                do {
                    student = new StudentModel();
                    student.setStudentId(cur2.getString(0));
                    student.setStudentName(cur2.getString(1));
                    student.setRollNo(cur2.getString(2));
                    student.setRegNo(cur2.getString(3));
                    student.setClassName(cur2.getString(4));
                    student.setClass_Id(cur2.getString(5));
                    student.setSection_Id(cur2.getString(6));
                    modelvalue.add(student);
                } while (cur2.moveToNext());
                // The adapter is set only when at least one row exists. With an empty table, the
                // RecyclerView gets no adapter and stays blank.
                madapter = new StudentAdapter(StudentActivity.this, modelvalue);
                recyclerView.setAdapter(madapter);
                // The layout manager is attached after the adapter. RecyclerView lays out nothing
                // until both are present, so this order is harmless.
                populateList();
            }
            cur2.close();
        }catch (Exception e){
        }
    }
    public void populateList() {
        // A span count of 1 turns the grid into a plain vertical list.
        GridLayoutManager gmanager = new GridLayoutManager(getApplicationContext(),1 );
        recyclerView.setLayoutManager(gmanager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }
}
