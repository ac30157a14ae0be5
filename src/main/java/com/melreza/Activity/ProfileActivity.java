/*
 * Shows one student's profile. The student, section, class and school ids are read from
 * AppSharedPreferences. The text fields come from the local SQLite table TableStudentMaster, using
 * the row whose Student_Id matches. The photo is fetched by the GetStudentPhoto task when a
 * network is active, and otherwise comes from a Base64 string cached in a private
 * SharedPreferences file. The network path writes that cache through SaveStudentPhotoPreferences,
 * and the offline path only reads it, so a photo is available offline only after one successful
 * online visit.
 */
package com.melreza.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melreza.R;
import com.melreza.Utils.AppSharedPreferences;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {

    int cnt = 0;
    SQLiteDatabase sql;
    /**
     * Holds the last decoded photo bytes. Both the offline cache path in onCreate and
     * onPostExecute of the photo task write it.
     */
    byte[] imageBytes;

    /**
     * Filled from AppSharedPreferences in onCreate. StudentId is both the photo request parameter
     * and the SQLite filter for the profile row.
     */
    String ClassId, SectionId, StudentId, SchoolCode;
    CircularImageView circularImageView;

    /**
     * Names both the preference file and the key inside it. The write in
     * SaveStudentPhotoPreferences and the read in onCreate must use the same string for the cache
     * to be found.
     */
    public static final String StudentPhoto = "StudentPhoto";


    ImageView back;
    TextView settings;
    TextView std_name, class_name, section, batch_year, roll_no, admission_no, DOB, class_name1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);


        std_name = findViewById(R.id.std_name);
        class_name = findViewById(R.id.class_name);
        section = findViewById(R.id.section);
        batch_year = findViewById(R.id.batch_year);
        roll_no = findViewById(R.id.roll_no);
        admission_no = findViewById(R.id.admission_no);
        DOB = findViewById(R.id.DOB);
        class_name1 = findViewById(R.id.class_name1);

        back = findViewById(R.id.back);
        settings = findViewById(R.id.settings);
        circularImageView = findViewById(R.id.student_pic);

        // Any exception in this block, such as a cached string that is not valid Base64, is
        // ignored. The activity still wires the buttons and loads the text fields below.
        try {
            AppSharedPreferences sharedPreferences = new AppSharedPreferences(ProfileActivity.this);
            StudentId = sharedPreferences.getStudentId();
            SectionId = sharedPreferences.getSectionId();
            ClassId = sharedPreferences.getClassId();
            SchoolCode = sharedPreferences.getSchoolCode();
            // When online, only the network fetch runs and the cached photo is not shown first, so
            // the image keeps its layout default until the task finishes.
            if (isConnected()){
                GetStudentPhoto getStudentPhoto=new GetStudentPhoto();
                getStudentPhoto.execute(StudentId,SchoolCode);
            }
            else {
                // Offline: fall back to the last photo cached as Base64
                SharedPreferences preferences = getSharedPreferences(StudentPhoto, MODE_PRIVATE);
                String image = preferences.getString("StudentPhoto", "");
                // The empty-string default means no photo has ever been saved, so a length of 0
                // leads to the "not available" toast.
                if (image.length() > 0) {
                    imageBytes = Base64.decode(image, Base64.DEFAULT);
                    Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    circularImageView.setImageBitmap(decodedImage);
                } else {
                    Toast.makeText(getApplicationContext(), "Student Photo Not Available", Toast.LENGTH_LONG).show();
                }
            }

        }catch (Exception e){}

        // Only finishes, returning to whichever activity started this one.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the student list without finishing, so going back from there returns here.
                startActivity(new Intent(ProfileActivity.this, StudentActivity.class));
            }
        });

        try {
            // This is the same database name the other activities open. If opening fails, sql
            // stays null, the query below throws, the catch ignores it, and the fields stay blank.
            sql = openOrCreateDatabase("MELREZA", MODE_PRIVATE, null);
        }catch (Exception e){}


        try {
            // String.valueOf on a null StudentId gives the text "null", which matches no real id,
            // so no row is found and the fields stay empty.
            Cursor cur2 = sql.rawQuery("SELECT Student_Name,Class_Name,Section,Batch_Year,RollNo,RegNo,DOB FROM TableStudentMaster where Student_Id=? ", new String[]{String.valueOf(StudentId)});
            // If several rows share the id, each row overwrites the fields, so the last row read
            // is the one shown.
            if (cur2.moveToFirst()) {
                do {

                    std_name.setText(cur2.getString(0));
                    class_name.setText(cur2.getString(1));
                    section.setText(cur2.getString(2));
                    batch_year.setText(cur2.getString(3));
                    roll_no.setText(cur2.getString(4));
                    admission_no.setText(cur2.getString(5));
                    DOB.setText(cur2.getString(6));
                    // Reuses column 1, so class_name1 shows the same Class_Name as class_name.
                    class_name1.setText(cur2.getString(1));

                } while (cur2.moveToNext());

            }
            cur2.close();
        }catch (Exception e){
        }

    }
    /**
     * doInBackground runs off the main thread, while onPreExecute and onPostExecute run on it. The
     * views are therefore touched only in those two methods.
     */
    class GetStudentPhoto extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(ProfileActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            // Not cancelable, so the user cannot leave the dialog up and act before the result
            // arrives. It is dismissed in onPostExecute.
            pd.setCancelable(false);
            pd.setMessage("Please Wait While Showing Student Photo...");
            pd.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // Posts the ids as form data and returns the raw response body (or the error message)
            URL url = null;
            StringBuilder sb = null;
            BufferedReader reader = null;
            String result = null;
            try {
                url = new URL("https://mobileapi.parentapp.example/Apps/ParentApp.asmx/ParentAppStudentPhoto?");
                URLConnection conn = url.openConnection();
                // setDoOutput together with writing the body makes the request a POST whose form
                // body carries the ids.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                // With ids 123 and AB, the body becomes "&StudentId=123&SchoolCode=AB". The
                // leading "&" yields an empty first field before the two named ones.
                String data ="&StudentId=" + URLEncoder.encode(String.valueOf(params[0]), "UTF-8") + "&SchoolCode=" + URLEncoder.encode(String.valueOf(params[1]), "UTF-8");
                wr.write(data);
                wr.flush();
                wr.close();
                // Lines are joined with no separator, which leaves a JSON response intact.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
            } catch (Exception e) {
                // On any failure, the exception's message becomes the result. A non-JSON message
                // then fails parsing in onPostExecute and shows "Please try again!!", and a null
                // message hits the null check.
                result = e.getMessage();
            }finally {
                try {
                    // reader is still null if the failure came before it was created. The
                    // resulting exception is caught here.
                    reader.close();
                }catch (Exception e){}
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // Covers both a null exception message and an empty response body.
                if(result==null || result.length()<=0){
                    Toast.makeText(getApplicationContext(),"Please try again!!",Toast.LENGTH_LONG).show();
                    return;

                }
            }catch (Exception e){
                pd.dismiss();
                Toast.makeText(getApplicationContext(),"Please try again!!",Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // Expects a JSON array whose first object has StudentImg set to either "0" (no
                // photo) or a Base64 image. For example, [{"StudentImg":"0"}] shows "Photo not
                // Available", while an empty array throws at getJSONObject(0) and shows "Please
                // try again!!".
                JSONArray StudentArray = new JSONArray(result);
                JSONObject StudentObj = StudentArray.getJSONObject(0);
                if(!StudentObj.getString("StudentImg").equals("0")){
                    // The cache is written before decoding, so it is replaced even if the new
                    // bytes do not decode into a bitmap.
                    SaveStudentPhotoPreferences(StudentObj.getString("StudentImg"));
                    imageBytes = Base64.decode(StudentObj.getString("StudentImg"), Base64.DEFAULT);
                    Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    circularImageView.setImageBitmap(decodedImage);
                }
                else if(StudentObj.getString("StudentImg").equals("0")){
                    Toast.makeText(getApplicationContext(),"Photo not Available",Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(getApplicationContext(),"Please try again",Toast.LENGTH_LONG).show();
                }

            }catch (Exception e){
                Toast.makeText(getApplicationContext(),"Please try again!!",Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Returns true only when an active network exists and reports itself connected. This says
     * nothing about whether the photo service answers.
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
    /**
     * commit writes synchronously and replaces any previously cached photo. Failures are ignored,
     * leaving the old value.
     */
    public void SaveStudentPhotoPreferences(String StudentImage){
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(StudentPhoto, MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("StudentPhoto", StudentImage);
            editor.commit();
        }catch (Exception e){}
    }
}
