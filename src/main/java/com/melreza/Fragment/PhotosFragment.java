/*
 * Shows a one-column list of photo entries for the school code saved in AppSharedPreferences, each
 * entry an image URL and a text. When a network is active, onCreateView starts GetEventsDetails,
 * which posts the school code to a web service, parses the JSON array reply, stores each entry
 * through DBController and builds the list. When offline, it fills the list from the TablePhotos
 * table of the local database instead. The sync button reruns the same download. The static
 * modelvalue list and event item are shared state, replaced by whichever path runs last.
 */
package com.melreza.Fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Adapter.PhotosAdapter;
import com.melreza.Database.DBController;
import com.melreza.Model.PhotosModel;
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

public class PhotosFragment extends Fragment {
    ImageView sync,back;
    TextView title;
    RecyclerView recyclerView;
    /**
     * Static, so it outlives one fragment instance and can be read by other classes; each load
     * assigns a fresh ArrayList instead of clearing the old one.
     */
    public static ArrayList<PhotosModel> modelvalue;
    /**
     * Scratch item, overwritten with each row built by either the offline loop or onPostExecute.
     */
    public static PhotosModel event;
    RecyclerView.Adapter madapter;
    /**
     * Opened in onCreateView and queried only by the offline branch; the online path writes
     * through DBController instead.
     */
    SQLiteDatabase sql;
    /**
     * Row count of TablePhotos from the offline branch; it stays 0 when the online path runs.
     */
    int cnt = 0;
    /**
     * Filled from AppSharedPreferences in onCreateView; SchoolCode is the only request parameter
     * and schoolname becomes the header title.
     */
    String SchoolCode,StudentId,SectionId,ClassId,schoolname;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.activity_photos, container, false);
        recyclerView = v.findViewById(R.id.recycler_view);
        title = v.findViewById(R.id.title);
        back = v.findViewById(R.id.back);
        sync = v.findViewById(R.id.sync);
        // Reset on every view creation, so items from an earlier load do not carry over into this
        // one.
        modelvalue = new ArrayList<>();
        AppSharedPreferences spf = new AppSharedPreferences(getContext());
        StudentId = spf.getStudentId();
        SectionId = spf.getSectionId();
        ClassId = spf.getClassId();
        SchoolCode = spf.getSchoolCode();
        schoolname=spf.getSchoolName();
        title.setText(schoolname);
        try {
            // Opens or creates the app's private SQLite database before the connectivity check, so
            // the offline branch can query it.
            sql = getActivity().openOrCreateDatabase("MELREZA", Context.MODE_PRIVATE, null);
            // Online, the list is filled later, in onPostExecute, once the download ends; offline,
            // the cached table is used at once.
            if(isConnected()){
                /* Execute URL */
                new GetEventsDetails().execute(SchoolCode);
            }
            else {
                // This first query only counts rows; cnt then decides between showing the cached
                // list and showing the no-record dialog.
                Cursor cursor = sql.rawQuery("SELECT * FROM TablePhotos", null);
                if (cursor.getCount() >= 1) {
                    cnt = cursor.getCount();
                } else {
                    cnt = 0;
                }
                cursor.close();
                if (cnt >= 1) {
                    modelvalue = new ArrayList<PhotosModel>();
                    // Column 0 feeds each item's image and column 1 its title.
                    Cursor cursor1 = sql.rawQuery("SELECT Event_Image_URL,EventDescription FROM TablePhotos", null);
                    // moveToFirst returns false on an empty result, in which case no adapter is
                    // set.
                    if (cursor1.moveToFirst()) {
                        do {
                            event = new PhotosModel();
                            event.setImg(cursor1.getString(0));
                            event.setTitle(cursor1.getString(1));
                            modelvalue.add(event);
                        } while (cursor1.moveToNext());
                        madapter = new PhotosAdapter(getActivity(), modelvalue);
                        recyclerView.setAdapter(madapter);
                        // The layout manager is attached after the adapter; RecyclerView lays out
                        // nothing until it has both.
                        populateList();
                    }
                    cursor1.close();
                } else {
                    appNoRecordDialog();
                }
                // This toast shows whether or not cached rows were found.
                Toast.makeText(getActivity(), "No internet connection \n Check your mobile data or Wi-Fi", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e){
            // Any failure while opening or querying the database, or while starting the task, ends
            // in the same no-record dialog.
            appNoRecordDialog();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each press while online starts a new GetEventsDetails task.
                    if (isConnected()) {
                        /* Execute URL */
                        new GetEventsDetails().execute(SchoolCode);
                    } else {
                        Toast.makeText(getActivity(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }catch(Exception e){

                }
            }
        });
        return v;
    }

    /**
     * Dialog if no Photos
     */
    private void appNoRecordDialog(){
        // A cancelable dialog whose single OK button only dismisses it; it changes no data.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.pop_info));
        alertDialogBuilder.setMessage("Hi , We couldn't find any Photos. You may sync to view more Photos");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Find the Internet connectivity is available or not
     * @return True value or false value
     */
    public boolean isConnected() {
        // Only the active network is checked: no network gives null and false, and a network that
        // exists but is not connected also gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * show the list way
     */
    public void populateList(){

        // A GridLayoutManager with one column lays items out as a plain vertical list.
        int columns = 1;
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), columns);
        recyclerView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that changes to its items do not change its own bounds.
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready to reuse without binding them again.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    /**
     * Method name:ParentAppPhotosDetails
     * Method Description:Display the Photos Data
     * Parameters:SchoolCode
     */
    class GetEventsDetails extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute; it is not cancelable, so the
         * screen stays blocked until the request ends.
         */
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(getActivity(), android.app.AlertDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please Wait While Showing Photos...");
            pd.show();
        }
        @Override
        protected String doInBackground(String... param) {
            // Declared outside the try so the finally block can close it.
            BufferedReader reader = null;
            try {

                URL url = new URL("https://mobileapi.schoolapp.example/SchoolApps/ParentApp.asmx/ParentAppPhotosDetails?");

                URLConnection connection = url.openConnection();
                // Enabling output makes the connection send the written body, so the school code
                // goes in the request body as a POST.
                connection.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());

                //parameters as read from the Service doc file
                wr.write("&SchoolCode=" + param[0]);
                // The body is flushed and closed before getInputStream, which sends the request
                // and waits for the reply.
                wr.flush();
                wr.close();
                // readLine strips line breaks, so the reply is joined into one string without
                // them; JSON parsing does not need them.
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } catch (Exception e) {
                // Any network or IO failure yields null, which onPostExecute treats the same as an
                // empty reply.
                return null;

            } finally {

                try {
                    // Close errors are swallowed so they cannot replace the value already
                    // returned.
                    reader.close();
                } catch (Exception ex) {
                }
            }

        }
        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);
            try {
                DBController dbController = new DBController(getActivity());
                // Dismissed first so the dialog goes away on success; the catch below dismisses it
                // if anything threw before this line.
                pd.dismiss();

                // For a null or empty reply nothing is deleted, so the cached rows and the list on
                // screen stay as they were.
                if (r != null && r.length() > 0) {
                    modelvalue = new ArrayList<PhotosModel>();
                    // The reply must be a JSON array; if it does not parse, the catch shows a
                    // retry toast and the table is untouched, because deletion runs only after a
                    // successful parse.
                    JSONArray contents = new JSONArray(r);
                    // Runs once per successful parse, before any entry is inserted.
                    dbController.DeleteEventstables(0);
                    for (int i = 0; i < contents.length(); i++) {
                        JSONObject dataObj = contents.getJSONObject(i);
                        try {
                            // Entries whose Event_Image_URL has length 0 or 1 are neither stored
                            // nor shown; "" and "x" are dropped, while "ab" is kept.
                            if (dataObj.getString("Event_Image_URL").length() > 1) {
                                dbController.InsertTablePhotos(dataObj.getString("Event_Image_URL"), dataObj.getString("Event_Title"));
                                dbController.close();
                                event = new PhotosModel();
                                event.setImg(dataObj.getString("Event_Image_URL"));
                                event.setTitle(dataObj.getString("Event_Title"));
                                modelvalue.add(event);
                            }
                        } catch (Exception e) {
                            // getString throws when a key is missing, so a bad entry shows this
                            // toast and the loop goes on with the next one.
                            Toast.makeText(getActivity(), "Please try again!!", Toast.LENGTH_LONG).show();
                        }
                    }
                    // The adapter is rebuilt even when every entry was skipped, which shows an
                    // empty list.
                    madapter = new PhotosAdapter(getActivity(), modelvalue);
                    recyclerView.setAdapter(madapter);
                    populateList();
                }else{
                    Toast.makeText(getActivity(), "Please try again!!", Toast.LENGTH_LONG).show();
                }
            }catch (Exception ex){
                // Reached when the reply is not a JSON array or any other step in this method
                // throws.
                pd.dismiss();
                Toast.makeText(getActivity(), "Please try again!!", Toast.LENGTH_LONG).show();
            }

        }

    }

}
