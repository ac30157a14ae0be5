/*
 * Treats the value stored under HOMEWORK_IMGURL as a YouTube video id and loads that id's embed
 * page in a WebView with JavaScript on; back finishes the screen. VideosAdapter stores a full URL
 * under the same key for the file player instead.
 */
package com.melreza.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.melreza.Adapter.OnlineHomeWorkAdapter;
import com.melreza.R;

// plays the YouTube video whose id is stored under HOMEWORK_IMGURL on its embed page
public class YoutubePlayActivity extends AppCompatActivity {
    ImageView back;
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        back = findViewById(R.id.back);
        web = findViewById(R.id.web_view);
        String videoId = getSharedPreferences(OnlineHomeWorkAdapter.HOMEWORK_IMGURL, Context.MODE_PRIVATE).getString(OnlineHomeWorkAdapter.HOMEWORK_IMGURL, "");
        // The embed player needs JavaScript to run.
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links and redirects inside this WebView instead of handing
        // them to a browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl("https://www.youtube.com/embed/" + videoId);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
