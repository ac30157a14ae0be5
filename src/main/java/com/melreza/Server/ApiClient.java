/*
 * Builds one Retrofit instance on the first call and returns that same instance afterwards. Gson
 * turns the service's JSON into the model types, and callbacks are posted to the main looper.
 */
package com.melreza.Server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the school's web service. Answers come back on the main thread, as the screens'
 * callbacks touch their views.
 */
public class ApiClient {
    public static final String BASE_URL = "https://mobileapi.parentapp.example/Apps/ParentApp.asmx/";
    private static Retrofit retrofit;

    public static Retrofit getClient(Context context) {
        if (retrofit == null) {
            // The Handler is bound to the main looper, whichever thread makes the first call.
            final Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // post queues each callback behind the UI work already pending, so an
                            // enqueue callback never runs inline on a network thread.
                            main.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
