/*
 * Verifies a one-time password for a mobile number and, once the server accepts it, stores the
 * returned student records locally and opens the main screen. onCreate reads the school code from
 * preferences and the number from the launching intent, then starts a two-minute countdown that
 * keeps the resend link disabled. The resend link runs UserMobileValidation, which asks the server
 * again and restarts the countdown when the number is confirmed. The verify button runs
 * OTPValidation with the entered code and the device's Firebase token; an accepted reply clears
 * stored history, inserts each accepted student row and opens MainActivity. Both tasks post form
 * fields to a web service and read the reply as a JSON array.
 */
package com.melreza.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.chaos.view.PinView;
import com.google.firebase.iid.FirebaseInstanceId;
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

public class OTPActivity extends AppCompatActivity {
    Button verify;
    TextView resend;
    PinView otp;
    /**
     * Handle to the local "MELREZA" database; it stays null if opening it fails in onCreate.
     */
    SQLiteDatabase sql;
    public static final String FCMKEYVAL="FCMKEYVAL";
    /**
     * Built when the activity object is constructed, with the activity itself as context;
     * OTPValidation writes student rows through it.
     */
    DBController controller=new DBController(this);
    /**
     * Filled from the "MobileNo" extra; it stays null when the intent has no extras, and string
     * concatenation then sends the text "null" in both requests.
     */
    String UserMobNo;
    String SchoolCode;
    /**
     * Replaced by each startTimer call; onDestroy relies on it being non-null, which holds because
     * onCreate always calls startTimer.
     */
    CountDownTimer countDown;
    private String text;
    private String mobileNumber;
    boolean delete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        verify = findViewById(R.id.verify);
        resend = findViewById(R.id.resend);
        otp = findViewById(R.id.otp);
        // The school code is read once here and reused by both the resend and the verify requests.
        AppSharedPreferences appSharedPreferences = new AppSharedPreferences(this);
        SchoolCode = appSharedPreferences.getSchoolCode();
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null)
        {
            UserMobNo = bundle.getString("MobileNo");
        }
        // A failure to open the database is swallowed, so the screen still loads without the
        // handle.
        try {
            sql = openOrCreateDatabase("MELREZA", MODE_PRIVATE, null);
        } catch (Exception e) {

        }
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks reach here only after the countdown finishes, because startTimer marks
                // the view unclickable until onFinish.
                new UserMobileValidation().execute(UserMobNo, SchoolCode);
            }
        });
        // After setOnClickListener, which makes the view clickable again.
        startTimer();

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes shorter than four characters are rejected before any network check; longer
                // codes are passed on unchanged.
                if (otp.getText().length() >= 4) {
                    if (isConnected()) {
                        // The token is sent with the OTP as the fourth parameter, so the server
                        // receives it during login.
                        String FCMKey = FirebaseInstanceId.getInstance().getToken();
                        new OTPValidation().execute(UserMobNo, otp.getText().toString(), SchoolCode, FCMKey);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Valid OTP Number", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which is treated as
        // offline.
        return (networkInfo != null && networkInfo.isConnected());
    }

    private void startTimer() {
        // Disabled first so resend cannot fire while the countdown runs.
        resend.setClickable(false);
        resend.setFocusable(false);

        // Counts down 120 seconds in one-second ticks; for example, 45500 ms remaining shows "45
        // sec" because of integer division.
        countDown = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millis) {
                resend.setText("OTP Auto resend in " + millis / 1000 + " sec");
            }

            @Override
            public void onFinish() {
                resend.setText("Resend");
                // Only here does the resend link become usable again.
                resend.setClickable(true);
                resend.setFocusable(true);
            }
        };
        countDown.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update the views of a destroyed activity.
        countDown.cancel();
    }


    /**
     * Asks the server again for the stored number; params[0] is the mobile number and params[1]
     * the school code.
     */
    class UserMobileValidation extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            pd = new ProgressDialog(OTPActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please Wait While Validating Mobile Number...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            BufferedReader bufferedReader = null;
            try {

                URL url = new URL("https://api.parentapp.example/Apps/ParentApp.asmx/StudentLogin?");
                URLConnection con = url.openConnection();
                // With output enabled, writing the body makes the HTTP connection send a POST, so
                // the fields travel as a form body rather than in the query string.
                con.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream()); // request parameters go to the output stream
                wr.write("&MobNo=" + params[0] + "&SchoolCode=" + params[1]);
                wr.flush();
                wr.close();
                // Get the server response
                bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream())); // getinputStream - url response receives data
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                // readLine drops line breaks, so a reply spread over several lines is joined into
                // one string before JSON parsing.
                result = sb.toString();
            } catch (Exception e) {
                // The exception message becomes the result. In onPostExecute the JSON parse
                // failure, or a null message, takes a "try again" branch.
                result = e.getMessage();
            } finally {
                // If the request failed before the reader was created, bufferedReader is null; the
                // resulting exception is absorbed by the empty catch.
                try {
                    bufferedReader.close();
                } catch (Exception ex) {
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String mobileResult) {
            super.onPostExecute(mobileResult);
            try {
                pd.dismiss();
                if (mobileResult != null && mobileResult.length() > 0) {
                    try {
                        // Expects an array whose first object carries MobileStatus; an empty array
                        // makes getJSONObject(0) throw, which lands in the catch below.
                        JSONArray FillArray = new JSONArray(mobileResult);
                        JSONObject MobileResponse = FillArray.getJSONObject(0);
                        String MobStatus = MobileResponse.getString("MobileStatus");
                        if (MobStatus.equals("1")) {
                            // Status "1" confirms the number; restarting the countdown disables
                            // resend again for another two minutes.
                            startTimer();
                        } else if (MobStatus.equals("0")) {
                            Toast.makeText(getApplicationContext(), "Your Mobile Number Not Register with us", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Reached when the reply is empty or the exception message was null.
                    Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                pd.dismiss();
                Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Parameters are the mobile number, the entered OTP, the school code and the Firebase token,
     * in that order.
     */
    class OTPValidation extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(OTPActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please Wait While Validating OTP Number...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String res = null;
            BufferedReader bufferedReader = null;
            try {

                URL url = new URL("https://api.parentapp.example/Apps/ParentApp.asmx/ParentAppotpvalidation?");
                URLConnection con = url.openConnection();
                con.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream()); // request parameters go to the output stream
                // Follows the same POST form pattern as UserMobileValidation, with two more
                // fields.
                wr.write("&MobNo=" + params[0] + "&OTP=" + params[1] + "&SchoolCode=" + params[2] + "&FCMKey=" + params[3]);
                wr.flush();
                wr.close();
                // Get the server response
                bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream())); // getinputStream - url response receives data
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                res = sb.toString();
            } catch (Exception e) {
                // As in UserMobileValidation, an exception message replaces the reply; it then
                // fails JSON parsing below and reaches the outer catch.
                res = e.getMessage();
            } finally {
                try {
                    bufferedReader.close();
                } catch (Exception ex) {
                }
            }
            return res;
        }

        @Override
        protected void onPostExecute(String Response) {
            super.onPostExecute(Response);
            try {
                pd.dismiss();

                if (Response != null && Response.length() > 0) {
                    String otpval = "";
                    JSONArray result = new JSONArray(Response);
                    // Each row is handled on its own. For example, a reply with two accepted rows
                    // for two students clears history once and inserts both, while a row missing a
                    // field only shows a toast and the loop moves on.
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject OtpResponse = result.getJSONObject(i);
                        try {

                            if (OtpResponse.getString("OTPStatus").equals("1")) {
                                // The first accepted row replaces the stored history.
                                if (!otpval.equals("1")) {
                                    controller.DeleteHistorytables(0);
                                }
                                // Once set to "1" it stays so, because only accepted rows assign
                                // it.
                                otpval = OtpResponse.getString("OTPStatus");
                                controller.InsertStudentMaster(OtpResponse.getString("Student_Id"), OtpResponse.getString("Student_Name"), OtpResponse.getString("RollNo"),
                                        OtpResponse.getString("RegNo"), OtpResponse.getString("DOB"), OtpResponse.getString("PresentAddress"), OtpResponse.getString("Student_Mobile"),
                                        OtpResponse.getString("Father_Mobile"), OtpResponse.getString("Gender"), OtpResponse.getString("Class_Name"), OtpResponse.getString("Class_Id"),
                                        OtpResponse.getString("Section"), OtpResponse.getString("Section_Id"), OtpResponse.getString("Batch_Year"));
                                controller.close();
                            } else if (OtpResponse.getString("OTPStatus").equals("0")) {
                                // Rejected rows leave otpval unchanged, so a reply with no
                                // accepted row keeps the user on this screen.
                                Toast.makeText(getApplicationContext(), "Invalid OTP . Please use Valid One", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Your Mobile Number Not Register with us", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();

                        }
                    }

                    // Navigation happens only if at least one row was accepted; finish removes
                    // this screen so the back button does not return to it.
                    if (otpval.equals("1")) {
                        startActivity(new Intent(OTPActivity.this, MainActivity.class));
                        OTPActivity.this.finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();

                }
            } catch (Exception ex) {
                // A reply that is not a JSON array, such as an exception message, ends here after
                // the dialog has been dismissed.
                pd.dismiss();
                Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();

            }
        }
    }
}
