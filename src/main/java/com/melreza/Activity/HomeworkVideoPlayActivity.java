/*
 * Plays a video from the URL stored under OnlineHomeWorkAdapter.HOMEWORK_IMGURL, which
 * VideosAdapter writes before opening this screen. Playback starts at once with standard media
 * controls, and back finishes the screen.
 */
package com.melreza.Activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.melreza.Adapter.OnlineHomeWorkAdapter;
import com.melreza.R;

// plays the video whose URL is stored under HOMEWORK_IMGURL
public class HomeworkVideoPlayActivity extends AppCompatActivity {
    ImageView back;
    VideoView video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        back = findViewById(R.id.back);
        video_view = findViewById(R.id.video_view);
        String url = getSharedPreferences(OnlineHomeWorkAdapter.HOMEWORK_IMGURL, Context.MODE_PRIVATE).getString(OnlineHomeWorkAdapter.HOMEWORK_IMGURL, "");
        MediaController controller = new MediaController(this);
        // Anchoring to the video view places the play, pause and seek controls over it.
        controller.setAnchorView(video_view);
        video_view.setMediaController(controller);
        video_view.setVideoURI(Uri.parse(url));
        // Can be called right after setting the URI, because VideoView begins playing once the
        // video is prepared.
        video_view.start();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
