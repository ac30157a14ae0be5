/*
 * Base for the list screens. onCreate inflates the shared layout, reads the student, section,
 * class and school ids from preferences and builds the API client; a subclass then calls load with
 * its call after super.onCreate. load checks connectivity and shows a blocking dialog. On success
 * it copies the rows, toggles the list and the empty view, and asks the subclass's adapter method
 * for the adapter. Each failure ends in a toast and leaves the list untouched.
 */
package com.melreza.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.R;
import com.melreza.Server.ApiClient;
import com.melreza.Server.ApiInterface;
import com.melreza.Utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A screen that lists the rows of one method of the web service: a header with the activity's
 * label and a back button, the list, and a no-record view when the answer is empty.
 */
public abstract class RecordListActivity<T> extends AppCompatActivity {
    /**
     * Filled in onCreate from preferences; subclasses build their calls from them, so they are
     * unset until super.onCreate has run.
     */
    String StudentId, SectionId, ClassId, SchoolCode;
    ApiInterface api;
    RecyclerView recyclerView;
    LinearLayout no_record;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        recyclerView = findViewById(R.id.recycler_view);
        no_record = findViewById(R.id.no_record);
        back = findViewById(R.id.back);
        ((TextView) findViewById(R.id.title)).setText(getTitle());
        // A default vertical list, which a subclass may replace after super.onCreate, as the image
        // slider does.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        AppSharedPreferences pref = new AppSharedPreferences(this);
        StudentId = pref.getStudentId();
        SectionId = pref.getSectionId();
        ClassId = pref.getClassId();
        SchoolCode = pref.getSchoolCode();
        api = ApiClient.getClient(this).create(ApiInterface.class);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /** The adapter that shows the rows of an answer. */
    abstract RecyclerView.Adapter adapter(ArrayList<T> rows);

    /**
     * Must be called after onCreate has set api and the views; it returns at once, and the list
     * fills in later from the callback.
     */
    void load(Call<List<T>> call) {
        if (!isConnected()) {
            Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
            // Without a connection the call is not enqueued, so the screen stays empty.
            return;
        }
        final ProgressDialog pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        pd.setCancelable(false);
        pd.setMessage("Please Wait...");
        pd.show();
        call.enqueue(new Callback<List<T>>() {
            @Override
            public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    // Copies into an ArrayList because the adapter method takes that type; an
                    // empty reply shows the no-record view instead of the list.
                    ArrayList<T> rows = new ArrayList<>(response.body());
                    recyclerView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
                    no_record.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    // Set even for an empty list, so any earlier adapter is replaced.
                    recyclerView.setAdapter(adapter(rows));
                } else {
                    Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<T>> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only the active network is checked; having none, or one not yet connected, counts as
     * offline.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
