/*
 * Builds the dashboard from stored preferences and fixed lists: the school name in the title, a
 * one-row profile list holding the student's name, and a three-column grid of menu tiles. Each
 * tile pairs a label with the name of an icon resource, and the grid lays the tiles out in list
 * order. The two header buttons open the chat and vehicle screens directly.
 */
package com.melreza.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Adapter.MenuAdapter;
import com.melreza.Adapter.ProfileAdapter;
import com.melreza.Model.MenuModel;
import com.melreza.R;
import com.melreza.Utils.AppSharedPreferences;

import java.util.ArrayList;

/**
 * The dashboard of the chosen student: the profile row, the twelve tiles in MenuAdapter's order,
 * and the chat and vehicle tracking buttons of the header.
 */
public class MenuActivity extends AppCompatActivity {
    RecyclerView recyclerView, profile_view;
    TextView title;
    Button chat, vehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        recyclerView = findViewById(R.id.recycler_view);
        profile_view = findViewById(R.id.profile_view);
        title = findViewById(R.id.title);
        chat = findViewById(R.id.chat);
        vehicle = findViewById(R.id.vehicle);

        AppSharedPreferences pref = new AppSharedPreferences(this);
        // The school name is the one saved from the login reply.
        title.setText(pref.getSchoolName());

        ArrayList<MenuModel> profile = new ArrayList<>();
        // The second argument, used as an icon name in the menu list, is left empty for the
        // profile row.
        profile.add(new MenuModel(pref.getStudentName(), ""));
        profile_view.setLayoutManager(new LinearLayoutManager(this));
        profile_view.setAdapter(new ProfileAdapter(this, profile));

        ArrayList<MenuModel> menu = new ArrayList<>();
        menu.add(new MenuModel("Homework", "ic_menu_homework"));
        menu.add(new MenuModel("Assessment", "ic_menu_assessment"));
        menu.add(new MenuModel("Class Timetable", "ic_menu_class_timetable"));
        menu.add(new MenuModel("Exam Timetable", "ic_menu_exam_timetable"));
        menu.add(new MenuModel("Attendance", "ic_menu_attendance"));
        menu.add(new MenuModel("Progress", "ic_menu_progress"));
        menu.add(new MenuModel("Fees", "ic_menu_fees"));
        menu.add(new MenuModel("Notifications", "ic_menu_notifications"));
        menu.add(new MenuModel("Circulars", "ic_menu_pdf"));
        menu.add(new MenuModel("Photos", "ic_menu_photos"));
        menu.add(new MenuModel("Voice", "ic_menu_voice"));
        menu.add(new MenuModel("Videos", "ic_menu_videos"));
        // With three columns, the twelve tiles fill four full rows; Homework, Assessment and Class
        // Timetable form the first row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new MenuAdapter(this, menu));

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, ChatActivity.class));
            }
        });
        vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, VehicleActivity.class));
            }
        });
    }
}
