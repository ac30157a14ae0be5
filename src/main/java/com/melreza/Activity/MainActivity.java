/*
 * Chooses the first screen from stored data: a non-empty student table sends the user on to the
 * dashboard or the student chooser and closes this screen. Otherwise it shows the login form,
 * saves the school code, and posts the mobile number and school code to the web service on a
 * background task. The MobileStatus field of the JSON reply decides between opening OTPActivity
 * with the number as an extra and showing an error toast.
 */
package com.melreza.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melreza.Database.DBController;
import com.melreza.R;
import com.melreza.Utils.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher. Once students are stored it goes on to the chooser, or to the dashboard when one
 * is chosen; before that it is the first login step: the school code and the mobile number, to
 * which the server sends an OTP for OTPActivity.
 */
public class MainActivity extends AppCompatActivity {
    EditText school_code, mobile_no;
    Button login;
    /**
     * Closed in onCreate right after the student count is read.
     */
    DBController controller = new DBController(this);
    AppSharedPreferences appPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPref = new AppSharedPreferences(this);
        // Only the row count matters: any stored student means login was completed earlier.
        Cursor students = controller.getReadableDatabase().rawQuery("SELECT Student_Id FROM TableStudentMaster", null);
        int cnt = students.getCount();
        students.close();
        controller.close();
        if (cnt > 0) {
            // A non-empty stored student id means a student was already chosen, so the dashboard
            // opens; otherwise the chooser does.
            startActivity(new Intent(this, appPref.getStudentId().length() > 0 ? MenuActivity.class : StudentActivity.class));
            finish();
            // Returning skips setContentView, so the login views are not built for a screen that
            // is finishing.
            return;
        }

        setContentView(R.layout.activity_main);
        school_code = findViewById(R.id.school_code);
        mobile_no = findViewById(R.id.mobile_no);
        login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String SchoolCode = school_code.getText().toString().trim();
                String MobNo = mobile_no.getText().toString().trim();
                // Both fields were trimmed, so input made only of spaces counts as empty.
                if (SchoolCode.length() == 0 || MobNo.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter School Code and Mobile Number", Toast.LENGTH_LONG).show();
                } else {
                    // The school code is saved before the request, because OTPActivity receives
                    // only the mobile number as an extra.
                    appPref.setSchoolCode(SchoolCode);
                    new StudentLogin().execute(MobNo, SchoolCode);
                }
            }
        });
    }

    /**
     * Asks the server to send an OTP to the mobile number; on MobileStatus "1" OTPActivity takes it.
     */
    class StudentLogin extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        /**
         * Kept from the first parameter so onPostExecute can pass it to OTPActivity.
         */
        String MobNo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(MainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            // The dialog cannot be dismissed by the user; onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.setMessage("Please Wait While Validating Mobile Number...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            MobNo = params[0];
            BufferedReader bufferedReader = null;
            try {
                URL url = new URL("https://api.parentapp.example/Apps/ParentApp.asmx/StudentLogin?");
                URLConnection con = url.openConnection();
                // Allowing output makes the connection send a request body, so the request goes
                // out as a POST.
                con.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
                // The fields are sent in the body as form data: params[0] is the mobile number and
                // params[1] the school code, matching the order of the execute call.
                wr.write("&MobNo=" + params[0] + "&SchoolCode=" + params[1]);
                wr.flush();
                wr.close();
                bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                return sb.toString();
            } catch (Exception e) {
                // The exception message becomes the result, so onPostExecute fails to parse it as
                // JSON and shows the "Please try again!!" toast.
                return e.getMessage();
            } finally {
                try {
                    bufferedReader.close();
                } catch (Exception ex) {
                }
            }
        }

        @Override
        protected void onPostExecute(String mobileResult) {
            super.onPostExecute(mobileResult);
            pd.dismiss();
            try {
                // Expects a JSON array whose first object carries MobileStatus and, on success,
                // SchoolName.
                JSONObject MobileResponse = new JSONArray(mobileResult).getJSONObject(0);
                String MobStatus = MobileResponse.getString("MobileStatus");
                if (MobStatus.equals("1")) {
                    appPref.setSchoolName(MobileResponse.getString("SchoolName"));
                    Intent otp = new Intent(MainActivity.this, OTPActivity.class);
                    otp.putExtra("MobileNo", MobNo);
                    startActivity(otp);
                    // Finishing removes the login screen from the back stack.
                    finish();
                } else if (MobStatus.equals("0")) {
                    Toast.makeText(getApplicationContext(), "Your Mobile Number Not Register with us", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
