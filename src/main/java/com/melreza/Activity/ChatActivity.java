/*
 * Shows the chat page for the stored school and student inside a WebView. onCreate reads the ids
 * from AppSharedPreferences and, when a network is connected, enables JavaScript, loads the page
 * with the school code and student id as query parameters, and keeps followed links inside the
 * WebView; when offline it only shows a toast. renderWebPage is a separate loader that turns on
 * caching and dismisses progressDialog when a page finishes.
 */
package com.melreza.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melreza.R;
import com.melreza.Utils.AppSharedPreferences;

public class ChatActivity extends AppCompatActivity {

    WebView web;
    ImageView back;
    String StudentId, SectionId, ClassId, SchoolCode;
    /**
     * Only renderWebPage touches it, dismissing it inside a try, so a null value prints a stack
     * trace instead of crashing.
     */
    ProgressDialog progressDialog;
    ImageView sync;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        back = findViewById(R.id.back);
        web = findViewById(R.id.web_view);
        try {

            AppSharedPreferences pref = new AppSharedPreferences(ChatActivity.this);
            StudentId = pref.getStudentId();
            SectionId = pref.getSectionId();
            ClassId = pref.getClassId();
            SchoolCode = pref.getSchoolCode();

            if (isConnected()) {

                web.getSettings().setJavaScriptEnabled(true);
                web.setBackgroundColor(Color.TRANSPARENT);

                // The query string is built by plain concatenation of SchoolCode and StudentId as
                // read from preferences.
                web.loadUrl("https://www.parentapp.example/studentmobile/chat_messanger?schoolcode="+SchoolCode+"&student_id="+StudentId);

                // Installed after loadUrl; it governs links the user follows, not the initial
                // load.
                web.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // keep navigation inside this WebView: loaded here, so the WebView does not load it again
                        view.loadUrl(url);
                        return true;
                    }
                });

            } else {
                Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ex)
        {}

        // Wired after the try block, so the back button still works even when setup above threw.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.this.finish();
            }
        });

    }

    /**
     * Replaces any client set in onCreate, so after this call followed links are no longer forced
     * to load in this WebView.
     */
    protected void renderWebPage(String urlToRender) {


        web.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

                try {
                    progressDialog.dismiss();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
        });

        web.setWebChromeClient(new WebChromeClient() {


            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setAppCacheEnabled(true);
        // The cache lives in the app's own cache directory, and LOAD_DEFAULT lets the WebView use
        // cached pages under normal HTTP rules.
        web.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getPath());
        web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        web.loadUrl(urlToRender);
    }

    /**
     * Same connectivity test as in the attendance screen: false when there is no active network.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

}
