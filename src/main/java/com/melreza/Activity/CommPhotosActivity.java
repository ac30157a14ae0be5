/*
 * A bare screen that only inflates its layout, so anything it shows or loads comes from the views
 * declared in that layout.
 */
package com.melreza.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melreza.R;

// the school's photos: its layout holds PhotosFragment
public class CommPhotosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_photos);
    }
}
