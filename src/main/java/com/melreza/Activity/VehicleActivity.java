/*
 * Shows a vehicle-tracking web page inside a WebView, with a back button that closes the screen.
 * onCreate reads the student, section, class and school values from AppSharedPreferences and
 * checks connectivity with isConnected. Only when a network is up does it configure the WebView
 * and load a fixed tracking address; offline, it shows a toast instead. WebViewController keeps
 * followed links inside the same WebView. Setup exceptions are swallowed, so the back listener is
 * still attached afterwards.
 */
package com.melreza.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melreza.R;
import com.melreza.Utils.AppSharedPreferences;

public class VehicleActivity extends AppCompatActivity {
    /**
     * Filled from preferences in onCreate.
     */
    String StudentId,SectionId,ClassId,SchoolCode;

    private ProgressDialog progDailog;
    ImageView back,sync;
    /**
     * Loading the URL into the same view and returning true keeps link navigation inside this
     * WebView instead of handing it to another app.
     */
    public class WebViewController extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


    WebView web;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle);


        back = findViewById(R.id.back);
        web = findViewById(R.id.web_view);


        try {
            AppSharedPreferences pref = new AppSharedPreferences(this);
            StudentId = pref.getStudentId();
            SectionId = pref.getSectionId();
            ClassId = pref.getClassId();
           SchoolCode = pref.getSchoolCode();
            // The WebView is set up and loaded only when online; offline it stays empty and only
            // the toast appears.
            if (isConnected()) {
                web.getSettings().setJavaScriptEnabled(true);
                WebSettings webSettings = web.getSettings();
                webSettings.setJavaScriptEnabled(true);
                // Wide viewport together with overview mode makes the page zoom out to fit the
                // screen width.
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                // DOM storage lets page scripts use localStorage and sessionStorage.
                webSettings.setDomStorageEnabled(true);
                web.setWebViewClient(new WebViewController());
                web.loadUrl("http://gpsvts.net/gps/public/track?vehicleId=YOUR_VEHICLE_ID&maps=track&userID=DEMO");


            } else {
                Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }

        // Attached after the try block, so the back button still works when setup threw.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, so that check comes
     * first; true only for an active network that reports itself connected.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;

    }
}
