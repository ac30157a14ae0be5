/*
 * Lists the student's audio entries, fetched through a Retrofit ParentAppMediaMaster call with
 * media type "Audio". The local TableMediaMaster table serves as the fallback. The cache is read
 * only when there is no network; a non-empty successful response replaces the cached audio rows
 * and the displayed list. The sync button repeats the request, but it replaces the list instead of
 * appending to it. A public static MediaPlayer is shared beyond this instance. Each onCreate
 * releases the previous player and makes a new one. onStop, onResume and onBackPressed stop any
 * playback still running.
 */
package com.melreza.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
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

import com.melreza.Adapter.VoiceCallAdapter;
import com.melreza.Database.DBController;
import com.melreza.Model.MediaMasterModel;
import com.melreza.Model.VoiceCallModel;
import com.melreza.R;
import com.melreza.Server.ApiClient;
import com.melreza.Server.ApiInterface;
import com.melreza.Utils.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceCallActivity extends AppCompatActivity {
    /**
     * Writes each fetched audio entry into the cache table.
     */
    DBController controller = new DBController(this);
    ImageView back,sync;
    SQLiteDatabase sql;
    public static VoiceCallModel voiceCall;
    String StudentId,SectionId,ClassId,SchoolCode;
    int cnt=0;
    /**
     * Backing list for the adapter; the first load appends to it, while sync swaps in a new list.
     */
    private List<MediaMasterModel> mediaMasterModels;
    private VoiceCallAdapter adapter;
    VoiceCallAdapter voiceCallAdapter;
    /**
     * Static, so it outlives any single activity instance and can be reached from other classes.
     */
    public static MediaPlayer mediaPlayer;
    private static ArrayList<VoiceCallModel> voiceCallModelArrayList;
    RecyclerView.Adapter madapter;
    RecyclerView recyclerView;
    LinearLayout no_record;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voicecall);
        recyclerView = findViewById(R.id.recycler_view);
        back = findViewById(R.id.back);
        sync= findViewById(R.id.sync);
        no_record= findViewById(R.id.no_record);
        // Frees the player left by an earlier instance before a new one replaces it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer=new MediaPlayer();
        voiceCallModelArrayList=new ArrayList<>();
        try{
            // On failure sql stays null; later cache statements throw and land in the surrounding
            // catch blocks.
            sql = openOrCreateDatabase("MELREZA", Context.MODE_PRIVATE, null);
        }catch(Exception e)
        {

        }        mediaMasterModels=new ArrayList<>();
        // An empty adapter and layout are set at once, so the list is ready before any data
        // arrives.
        adapter=new VoiceCallAdapter(VoiceCallActivity.this,mediaMasterModels);
        recyclerView.setAdapter(adapter);
        populateList();
        try {
            AppSharedPreferences pref = new AppSharedPreferences(this);
            StudentId = pref.getStudentId();
            SectionId = pref.getSectionId();
            ClassId = pref.getClassId();
            SchoolCode =pref.getSchoolCode();
            if (isConnected())
            {
                // The call carries "Audio", StudentId and SchoolCode; enqueue runs it off the main
                // thread, and Retrofit delivers the callbacks on Android's main thread.
                Call<List<MediaMasterModel>> call = ApiClient.getClient(VoiceCallActivity.this).create(ApiInterface.class).ParentAppMediaMaster("Audio",StudentId,SchoolCode);
                // Final so both callbacks can dismiss it; it is not cancelable, so the screen
                // stays blocked until a callback runs.
                final ProgressDialog pd = new ProgressDialog(VoiceCallActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                pd.setCancelable(false);
                pd.setMessage("Please Wait...");
                pd.show();
                call.enqueue(new Callback<List<MediaMasterModel>>() {
                    @Override
                    public void onResponse(Call<List<MediaMasterModel>> call, Response<List<MediaMasterModel>> response)
                    {
                        try
                        {
                            // Dismissed first, so the dialog closes whatever branch follows.
                            pd.dismiss();
                            if(response.isSuccessful())
                            {
                                // An empty list switches to the empty-state view; the cached audio
                                // rows are left untouched in that case.
                                if(response.body().size()!=0)
                                {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    no_record.setVisibility(View.GONE);
                                    // Appends to the list created in onCreate, which is still
                                    // empty on this first load.
                                    mediaMasterModels.addAll(response.body());

                                    String strQuery = "delete from TableMediaMaster where MediaType='Audio' ";
                                    // Deletes the old audio rows before inserting every returned
                                    // item as type "Audio", so the cache matches the latest
                                    // non-empty response.
                                    sql.execSQL(strQuery);
                                    for(int i=0;i<response.body().size();i++){
                                        controller.InsertMediaMaster(response.body().get(i).getCreatedDate(), response.body().get(i).getDescription(), response.body().get(i).getDownloadURL(), "Audio");
                                        controller.close();
                                    }
                                }
                                else
                                {
                                    no_record.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                                // Rebuilt for every successful response, empty or not.
                                adapter=new VoiceCallAdapter(VoiceCallActivity.this,mediaMasterModels);
                                recyclerView.setAdapter(adapter);
                                populateList();
                            }
                            else{
                                // An unsuccessful HTTP status only shows a toast; the views stay
                                // as they were.
                                Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();
                            }
                        }catch(Exception e){
                            // Errors such as a null body are only logged; the dialog has already
                            // been dismissed.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Call<List<MediaMasterModel>> call, Throwable t) {
                        // Called for network or conversion failures; closes the dialog and asks
                        // for a retry.
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();
                    }
                });
            }
            else {
                Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                // offline: show the cached audio entries
                Cursor c = sql.rawQuery("SELECT * FROM TableMediaMaster where MediaType='Audio' ", null);
                if (c.getCount() >= 1) {
                    cnt = c.getCount();
                } else {
                    cnt = 0;
                }c.close();
                if (cnt >= 1) {
                    mediaMasterModels = new ArrayList<>();
                    // The column order maps 0 MediaDate to CreatedDate, 1 MediaText to Description
                    // and 2 MediaURL to DownloadURL.
                    Cursor c1 = sql.rawQuery("SELECT MediaDate,MediaText,MediaURL FROM TableMediaMaster where MediaType='Audio' ", null);
                    if (c1.moveToFirst()) {
                        do {
                            MediaMasterModel mediaMasterModel = new MediaMasterModel();
                            mediaMasterModel.setCreatedDate(c1.getString(0));
                            mediaMasterModel.setDescription(c1.getString(1));
                            mediaMasterModel.setDownloadURL(c1.getString(2));
                            // Cached rows get TypeOfMedia "Msg", while server rows keep whatever
                            // value the response carried.
                            mediaMasterModel.setTypeOfMedia("Msg");
                            mediaMasterModels.add(mediaMasterModel);
                        } while (c1.moveToNext());
                        // Built only when moveToFirst found at least one row.
                        adapter = new VoiceCallAdapter(VoiceCallActivity.this, mediaMasterModels);
                        recyclerView.setAdapter(adapter);
                        populateList();
                    }
                    c1.close();
                } else {
                    no_record.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }
        }
        catch (Exception e)
        {
            // Any setup exception, including a null sql, shows the empty state.
            no_record.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Repeats the request using the IDs read in onCreate; on an unsuccessful status it also
        // switches to the empty-state view, unlike the first load.
        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (isConnected())
                    {
                        Call<List<MediaMasterModel>> call = ApiClient.getClient(VoiceCallActivity.this).create(ApiInterface.class).ParentAppMediaMaster("Audio",StudentId,SchoolCode);
                        final ProgressDialog pd = new ProgressDialog(VoiceCallActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                        pd.setCancelable(false);
                        pd.setMessage("Please Wait...");
                        pd.show();
                        call.enqueue(new Callback<List<MediaMasterModel>>() {
                            @Override
                            public void onResponse(Call<List<MediaMasterModel>> call, Response<List<MediaMasterModel>> response)
                            {
                                try
                                {
                                    pd.dismiss();
                                    if(response.isSuccessful())
                                    {
                                        if(response.body().size()!=0)
                                        {
                                            // A fresh list on each sync, so repeated syncs do not
                                            // add the same entries again.
                                            mediaMasterModels=new ArrayList<>();
                                            recyclerView.setVisibility(View.VISIBLE);
                                            no_record.setVisibility(View.GONE);
                                            mediaMasterModels.addAll(response.body());

                                            String strQuery = "delete from TableMediaMaster where MediaType='Audio' ";
                                            sql.execSQL(strQuery);
                                            for(int i=0;i<response.body().size();i++){
                                                controller.InsertMediaMaster(response.body().get(i).getCreatedDate(), response.body().get(i).getDescription(), response.body().get(i).getDownloadURL(), "Audio");
                                                controller.close();
                                            }
                                        }
                                        else
                                        {
                                            no_record.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                        }
                                      // A new adapter is needed because mediaMasterModels may now
                                      // point to a different list.
                                      adapter=new VoiceCallAdapter(VoiceCallActivity.this,mediaMasterModels);
                                        recyclerView.setAdapter(adapter);
                                        populateList();
                                    }
                                    else
                                    {
                                        no_record.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                        Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();
                                    }
                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onFailure(Call<List<MediaMasterModel>> call, Throwable t) {
                                pd.dismiss();
                                Toast.makeText(getApplicationContext(), "Info \n Please try Again", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    else
                        Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                }catch (Exception e){
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a cancelable information dialog whose OK button just cancels it.
     */
    private void appNoRecordDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(VoiceCallActivity.this);
        builder.setTitle(getString(R.string.pop_info));
        builder.setMessage("Hi , We couldn't find any VoiceCall. You may sync to view more VoiceCall");
        builder.setCancelable(true);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }


    /**
     * getActiveNetworkInfo returns null with no active network, so that is checked before
     * isConnected; true only for a connected active network.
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

    /**
     * A GridLayoutManager with span count 1 gives a single vertical column, with fixed size, a
     * 20-view offscreen cache and a high-quality drawing cache.
     */
    public void populateList()
    {
        GridLayoutManager llm = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }
    /**
     * Stops playback once the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
        }
    }

    /**
     * Stops any clip still playing when the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // The super call finishes the activity first; the player is stopped right after.
        super.onBackPressed();
        if(mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
        }
    }
}
