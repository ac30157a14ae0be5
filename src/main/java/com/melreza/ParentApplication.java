package com.melreza;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Starts Firebase before the first screen, so that OTPActivity can ask FirebaseInstanceId for the
 * push token.
 */
public class ParentApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
