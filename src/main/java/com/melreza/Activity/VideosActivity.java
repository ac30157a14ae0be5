/*
 * Lists the student's video entries from a local SQLite cache and from a server request. onCreate
 * opens the MELREZA database and reads the IDs from preferences. If online, it starts
 * GetVideoInfo, then at once draws the cached TableMediaMaster rows of type 'Video' through
 * VideosAdapter. GetVideoInfo posts StudentId and SchoolCode on a background thread. Its
 * onPostExecute replaces the cached video rows with the parsed JSON and rebuilds the list. The
 * sync button reruns the same task. The static modelvalue and video fields hold the current list
 * and the last item built.
 */
package com.melreza.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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

import com.melreza.Adapter.VideosAdapter;
import com.melreza.Database.DBController;
import com.melreza.Model.CommPhotosModel;
import com.melreza.R;
import com.melreza.Utils.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// this page is used to get videos and display videos
public class VideosActivity extends AppCompatActivity {

    /**
     * Reassigned on every load; each adapter keeps the list instance it was given, so a new
     * adapter is set whenever the list is replaced.
     */
    public static ArrayList<CommPhotosModel> modelvalue;
    /**
     * Used by onPostExecute to insert each fetched video into the cache table.
     */
    DBController controller = new DBController(this);
    RecyclerView recyclerView;
    LinearLayout no_record;
    RecyclerView.Adapter madapter;
    public static CommPhotosModel video;
    SQLiteDatabase sql;
    String StudentId,SectionId,ClassId,SchoolCode;
    /**
     * Number of cached video rows; decides between showing the list and the empty-state view.
     */
    int cnt = 0;
    ImageView back,sync;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        recyclerView = findViewById(R.id.recycler_view);
        back = findViewById(R.id.back);
        sync= findViewById(R.id.sync);
        no_record= findViewById(R.id.no_record);
        modelvalue = new ArrayList<>();
        try {
            // If opening fails, sql stays null, and the cache query below throws into the catch
            // that shows the empty-state view.
            sql = openOrCreateDatabase("MELREZA", Context.MODE_PRIVATE, null);
        } catch (Exception e) {

        }
        try {
            AppSharedPreferences pref = new AppSharedPreferences(this);
            StudentId = pref.getStudentId();
            SectionId = pref.getSectionId();
            ClassId = pref.getClassId();
            SchoolCode = pref.getSchoolCode();
            // The task result is delivered on the main thread only after onCreate returns, so the
            // cached list drawn below appears first and is then replaced by the server data.
            if (isConnected())
                new GetVideoInfo().execute(StudentId, SchoolCode);
            else
                Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();

            // Counts the cached video rows first, so an empty cache goes straight to the
            // empty-state view.
            Cursor c = sql.rawQuery("SELECT * FROM TableMediaMaster where MediaType='Video' ", null);
            if (c.getCount() >= 1) {
                cnt = c.getCount();
            } else {
                cnt = 0;
            }
            c.close();
            if (cnt >= 1) {
                modelvalue = new ArrayList<>();

                // The column order fixes the indexes: 0 MediaURL goes to img, 1 MediaText to
                // title, 2 MediaDate to imgdate.
                Cursor c1 = sql.rawQuery("SELECT MediaURL,MediaText,MediaDate FROM TableMediaMaster where MediaType='Video' ", null);
                if (c1.moveToFirst()) {
                    do {

                        video = new CommPhotosModel();
                        video.setImg(c1.getString(0));
                        video.setTitle(c1.getString(1));
                        video.setImgdate(c1.getString(2));
                        modelvalue.add(video);
                    }
                    while (c1.moveToNext());
                    // The adapter is built once after the loop, and only when moveToFirst found at
                    // least one row.
                    madapter = new VideosAdapter(VideosActivity.this, modelvalue);
                    recyclerView.setAdapter(madapter);
                    // Sets a one-column layout manager; a RecyclerView lays out nothing until it
                    // has one.
                    populateList();
                    recyclerView.setVisibility(View.VISIBLE);
                    no_record.setVisibility(View.GONE);
                }

                c1.close();
            } else {
               no_record.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure reading preferences or the cache leaves the screen in its empty state.
            no_record.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

         // Sync only repeats the server fetch; the cache is not reread here, because onPostExecute
         // rebuilds the list itself.
         sync.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {


                try{
                        if (isConnected())
                        {
                            new GetVideoInfo().execute(StudentId, SchoolCode);
                        }
                        else
                            Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    }catch (Exception e){

                }
             }
         });
    }
    /**
     * Builds a cancelable information dialog whose OK button just cancels it.
     */
    private void appNoRecordDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(VideosActivity.this);
        builder.setTitle(getString(R.string.pop_info));
        builder.setMessage("Hi , We couldn't find any Photos. You may sync to view more Photos");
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
    * params[0] is StudentId and params[1] is SchoolCode; the result is the raw response body, or
    * null on any error.
    */
   class GetVideoInfo  extends AsyncTask<String, String, String> {
       ProgressDialog pd;
       @Override
       protected void onPreExecute() {
           super.onPreExecute();
           // Not cancelable, so the user waits until onPostExecute dismisses it.
           pd = new ProgressDialog(VideosActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
           pd.setCancelable(false);
           pd.setMessage("Please Wait While Collecting Videos ...");
           pd.show();
       }
       @Override
       protected String doInBackground(String... params) {
           BufferedReader reader = null;
           try {
               //Defined URL  where to send data
               URL url = new URL("https://mobileapi.example/Apps/ParentApp.asmx/ParentAppMediaMaster?");
               // Send POST data request
               URLConnection conn = url.openConnection();
               // Enabling output makes the connection send a request body, which for HTTP turns
               // the request into a POST.
               conn.setDoOutput(true);
               OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
               // Form body built by plain concatenation; for StudentId "12" and SchoolCode "S1" it
               // is "&MediaType=Video&StudentId=12&SchoolCode=S1".
               String data = "&MediaType=Video&StudentId="+params[0]+"&SchoolCode="+ params[1];
               wr.write(data);
               wr.flush();
               wr.close();
               // Get the server response
               reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
               // Lines are joined without separators, which still leaves a JSON body parseable.
               StringBuilder sb = new StringBuilder();
               String line = null;
               // Read Server Response
               while ((line = reader.readLine()) != null) {
                   // Append server response in string
                   sb.append(line);
               }
               return sb.toString();
           } catch (Exception e) {
               // Network or IO errors become null, which onPostExecute reports with a retry toast.
               return null;
           }

           finally{
               // Close errors are ignored, including the case where the reader was never created.
               try{reader.close();}
               catch(Exception ex) {}
           }
       }

       @Override
       protected void onPostExecute(String result) {
           super.onPostExecute(result);
           try {
               pd.dismiss();

               // With no body, the list, the views and the cache are all left as they were.
               if (result == null || result.length() <= 0) {
                   Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();

               } else {

                   modelvalue = new ArrayList<>();
                   // Parsing comes before the delete, so a body that is not a JSON array throws to
                   // the outer catch and leaves the cached rows intact.
                   JSONArray jArray = new JSONArray(result);
                   // Clears every cached video row so the cache mirrors only this response.
                   sql.execSQL("delete from TableMediaMaster where MediaType='Video' ");
                   // Set to "1" once any entry is accepted; it picks list or empty state after the
                   // loop.
                   String c = "";
                   for (int i = 0; i < jArray.length(); i++) {
                       JSONObject json_data = jArray.getJSONObject(i);
                       try {
                           // Entries whose DownloadURL has 0 or 1 characters are skipped; "" or
                           // "x" is dropped, "a.mp4" is kept.
                           if(json_data.getString("DownloadURL").length()>1) {
                               c = "1";
                               // Each accepted entry goes both into the cache as type Video and
                               // into the in-memory list.
                               controller.InsertMediaMaster(json_data.getString("CreatedDate"), json_data.getString("Description"), json_data.getString("DownloadURL"), "Video");
                               controller.close();
                               video = new CommPhotosModel();
                               video.setImg(json_data.getString("DownloadURL"));
                               video.setTitle(json_data.getString("Description"));
                               video.setImgdate(json_data.getString("CreatedDate"));
                               modelvalue.add(video);
                           }
                       }catch (Exception ex)
                       {
                           // A bad entry, such as one missing a key, shows a toast, but the loop
                           // carries on with the next one.
                           Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();
                       }
                   }
                   // The adapter is rebuilt even when nothing was accepted; visibility is then
                   // chosen by c.
                   madapter = new VideosAdapter(VideosActivity.this, modelvalue);
                   recyclerView.setAdapter(madapter);
                   populateList();
                   if(c.equals("1")) {
                       recyclerView.setVisibility(View.VISIBLE);
                       no_record.setVisibility(View.GONE);
                   }else{
                       no_record.setVisibility(View.VISIBLE);
                       recyclerView.setVisibility(View.GONE);
                   }
                   }
           }
           catch (Exception exp)
           {
               // Dismissed again here, so the dialog closes whichever step threw.
               pd.dismiss();
               Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();
           }
       }
   }
            /**
             * A GridLayoutManager with span count 1 gives a single vertical column; fixed size, a
             * 20-view offscreen cache and a high-quality drawing cache apply to the list.
             */
            public void populateList() {
                GridLayoutManager llm = new GridLayoutManager(getApplicationContext(), 1);
                recyclerView.setLayoutManager(llm);
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            }


}
