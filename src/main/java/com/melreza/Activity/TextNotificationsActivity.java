/*
 * Shows the student's text messages, stored as media items of type "Msg". On start, when online,
 * it requests the list through Retrofit's ParentAppMediaMaster, displays it, and replaces the
 * cached "Msg" rows in TableMediaMaster through DBController. When offline, it shows those cached
 * rows instead. The sync button repeats the online fetch but does nothing beyond a toast when
 * offline. The callbacks share mediaMasterModels, adapter, sql and the visibility of recyclerView
 * and no_record, which are always toggled as a pair.
 */
package com.melreza.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Adapter.TextNotificationAdapter;
import com.melreza.Database.DBController;
import com.melreza.Model.MediaMasterModel;
import com.melreza.Model.TextNotificationModel;
import com.melreza.R;
import com.melreza.Server.ApiClient;
import com.melreza.Server.ApiInterface;
import com.melreza.Utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TextNotificationsActivity extends AppCompatActivity {

    DBController controller = new DBController(this);
    /**
     * Holds the number of cached "Msg" rows counted on the offline path. It only decides between
     * the list and the no-record view.
     */
    int cnt = 0;

    ImageView back, sync;
    public static TextNotificationModel textNotification;
    public static ArrayList<TextNotificationModel> modelvalue;
    RecyclerView recyclerView;
    RecyclerView.Adapter madapter;

    SQLiteDatabase sql;
    String ClassId, SectionId, StudentId, SchoolCode;
    LinearLayout no_record;

    private TextNotificationAdapter adapter;
    /**
     * Backs the current adapter. The first online load appends to the list made in onCreate, while
     * sync and the offline path swap in a new list.
     */
    private List<MediaMasterModel> mediaMasterModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textnotification);


        recyclerView = findViewById(R.id.recycler_view);

        back = findViewById(R.id.back);
        sync = findViewById(R.id.sync);

        no_record = findViewById(R.id.no_record);

        modelvalue = new ArrayList<TextNotificationModel>();
        mediaMasterModels = new ArrayList<>();
        // An empty adapter is attached before any data arrives, so the RecyclerView has an adapter
        // and layout from the start.
        adapter = new TextNotificationAdapter(this, mediaMasterModels);
        recyclerView.setAdapter(adapter);
        populateList();

        try {
            // Opened before the request is enqueued, because onResponse later uses sql to clear
            // the cache. Retrofit delivers that callback on the main thread after enqueue returns.
            sql = openOrCreateDatabase("MELREZA", MODE_PRIVATE, null);
        } catch (Exception e) {
        }

        try {

            AppSharedPreferences sharedPreferences = new AppSharedPreferences(TextNotificationsActivity.this);
            StudentId = sharedPreferences.getStudentId();
            SectionId = sharedPreferences.getSectionId();
            ClassId = sharedPreferences.getClassId();
            // StudentId and SchoolCode are also read later by the sync listener, so they must be
            // set here first.
            SchoolCode = sharedPreferences.getSchoolCode();

            if (isConnected()){
                // "Msg" selects text messages. It is the same type string used when deleting and
                // inserting rows in TableMediaMaster.
                Call<List<MediaMasterModel>> mediasourceCall = ApiClient.getClient(TextNotificationsActivity.this).create(ApiInterface.class).ParentAppMediaMaster("Msg", StudentId, SchoolCode);
                final ProgressDialog pd = new ProgressDialog(TextNotificationsActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                pd.setCancelable(false);
                pd.setMessage("Please Wait...");
                pd.show();
                mediasourceCall.enqueue(new Callback<List<MediaMasterModel>>() {
                    @Override
                    public void onResponse(Call<List<MediaMasterModel>> call, Response<List<MediaMasterModel>> response) {
                        try {
                            // Dismissing first keeps the dialog from staying up if the code below
                            // throws, for example on a null body.
                            pd.dismiss();
                            if (response.isSuccessful()) {
                                // The cache is cleared only when the server returns at least one
                                // item. An empty list leaves the old cached messages in place.
                                if (response.body().size() != 0) {

                                    mediaMasterModels.addAll(response.body());

                                    // Replace the cached messages with the fresh ones
                                    sql.execSQL("delete from TableMediaMaster where MediaType='Msg' ");
                                    for (int i = 0; i < response.body().size(); i++) {
                                        // Only the date, description and download URL are stored,
                                        // each under type "Msg".
                                        controller.InsertMediaMaster(response.body().get(i).getCreatedDate(), response.body().get(i).getDescription(), response.body().get(i).getDownloadURL(), "Msg");
                                        controller.close();
                                    }
                                    recyclerView.setVisibility(View.VISIBLE);
                                    no_record.setVisibility(View.GONE);
                                } else {

                                    no_record.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);

                                }
                                // The adapter is rebuilt on every successful response, so the list
                                // shown is whatever mediaMasterModels holds now.
                                adapter = new TextNotificationAdapter(TextNotificationsActivity.this, mediaMasterModels);
                                recyclerView.setAdapter(adapter);
                                populateList();
                            } else {
                                // A non-success HTTP status leaves the list and cache untouched.
                                Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<MediaMasterModel>> call, Throwable t) {
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();
                    }
                });
            }else{
                // The offline path warns first, then falls back to whatever the last successful
                // fetch cached.
                Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                Cursor cur1 = sql.rawQuery("SELECT * FROM TableMediaMaster where MediaType='Msg' ", null);
                // getCount is used only to choose between showing the list and showing no_record.
                if (cur1.getCount() >= 1) {
                    cnt = cur1.getCount();
                } else {
                    cnt = 0;
                }
                cur1.close();

                if (cnt >= 1) {

                    mediaMasterModels = new ArrayList<>();
                    // Only date and text are selected, so the download URL is set to empty and the
                    // type is fixed to "Msg".
                    Cursor cur2 = sql.rawQuery("SELECT MediaDate,MediaText FROM TableMediaMaster where MediaType='Msg'", null);
                    if (cur2.moveToFirst()) {
                        do {
                            MediaMasterModel model = new MediaMasterModel();
                            model.setCreatedDate(cur2.getString(0));
                            model.setDescription(cur2.getString(1));
                            model.setDownloadURL("");
                            model.setTypeOfMedia("Msg");
                            mediaMasterModels.add(model);
                        } while (cur2.moveToNext());
                        adapter = new TextNotificationAdapter(TextNotificationsActivity.this, mediaMasterModels);
                        recyclerView.setAdapter(adapter);
                        populateList();
                    }
                    cur2.close();

                    // These run whenever cached rows exist, matching the online path's visibility
                    // for a non-empty result.
                    recyclerView.setVisibility(View.VISIBLE);
                    no_record.setVisibility(View.GONE);

                } else {
                    no_record.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }


        }catch (Exception e){}

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only finishes, returning to the previous activity.
                finish();
            }
        });
        // Same request and handling as the startup fetch, except the list is replaced rather than
        // appended to, and no cache fallback is used when offline.
        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    if (isConnected()){
                        Call<List<MediaMasterModel>> mediasourceCall = ApiClient.getClient(TextNotificationsActivity.this).create(ApiInterface.class).ParentAppMediaMaster("Msg", StudentId, SchoolCode);
                        final ProgressDialog pd = new ProgressDialog(TextNotificationsActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                        pd.setCancelable(false);
                        pd.setMessage("Please Wait...");
                        pd.show();
                        mediasourceCall.enqueue(new Callback<List<MediaMasterModel>>() {
                            @Override
                            public void onResponse(Call<List<MediaMasterModel>> call, Response<List<MediaMasterModel>> response) {
                                try {
                                    pd.dismiss();
                                    if (response.isSuccessful()) {
                                        if (response.body().size() != 0) {

                                            // A fresh list makes the sync result replace what is
                                            // shown instead of adding to it.
                                            mediaMasterModels = new ArrayList<>();
                                            mediaMasterModels.addAll(response.body());

                                            // Replace the cached messages with the fresh ones
                                            sql.execSQL("delete from TableMediaMaster where MediaType='Msg' ");
                                            for (int i = 0; i < response.body().size(); i++) {
                                                controller.InsertMediaMaster(response.body().get(i).getCreatedDate(), response.body().get(i).getDescription(), response.body().get(i).getDownloadURL(), "Msg");
                                                controller.close();
                                            }
                                            recyclerView.setVisibility(View.VISIBLE);
                                            no_record.setVisibility(View.GONE);
                                        } else {

                                            // On an empty response, mediaMasterModels still holds
                                            // the previous list and is passed to the new adapter,
                                            // but the RecyclerView is hidden behind no_record.
                                            no_record.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);

                                        }
                                        adapter = new TextNotificationAdapter(TextNotificationsActivity.this, mediaMasterModels);
                                        recyclerView.setAdapter(adapter);
                                        populateList();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<List<MediaMasterModel>> call, Throwable t) {
                                pd.dismiss();
                                Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();
                            }
                        });
                    }else{
                        Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){}


            }
        });
    }

    /**
     * Builds a cancelable info dialog suggesting a sync. Its OK button only cancels the dialog.
     */
    private void appNoRecordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TextNotificationsActivity.this);
        builder.setTitle(getString(R.string.pop_info));
        builder.setMessage("Hi , We couldn't find any Text Notifications. You may sync to view more Notifications");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * True only when an active network exists and reports itself connected. Both the startup fetch
     * and the sync button branch on it.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        } else {
            return false;
        }

    }

    public void populateList() {
        // A span count of 1 gives a single-column list. The layout manager is replaced on every
        // call.
        GridLayoutManager gmanager = new GridLayoutManager(getApplicationContext(),1 );
        recyclerView.setLayoutManager(gmanager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }
}
