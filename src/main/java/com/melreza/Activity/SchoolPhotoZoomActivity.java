/*
 * Reads the URL that a photo tap wrote to its own preferences file, loads it into the image view
 * with Glide, and closes when back is tapped.
 */
package com.melreza.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.melreza.Adapter.PhotosAdapter;
import com.melreza.R;

// shows the photo that PhotosAdapter stored under SELECT_IMGURL1 on a screen of its own
public class SchoolPhotoZoomActivity extends AppCompatActivity {
    ImageView back, photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_zoom);
        back = findViewById(R.id.back);
        photo = findViewById(R.id.photo);
        // The preferences file and its key share one name, so the writer must use the same
        // constant for both.
        String url = getSharedPreferences(PhotosAdapter.SELECT_IMGURL1, Context.MODE_PRIVATE).getString(PhotosAdapter.SELECT_IMGURL1, "");
        // Glide.with(this) ties the load to this activity's lifecycle, so the load is cancelled
        // when the activity is destroyed.
        Glide.with(this).load(url).into(photo);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
