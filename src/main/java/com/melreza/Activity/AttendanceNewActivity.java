/*
 * Shows one student's attendance status for a single day, read from a local SQLite table or
 * fetched from a web service. onCreate reads the student and school ids from AppSharedPreferences
 * and opens the MELREZA database. It then looks for today's row in TableAttendance: if one exists
 * it is shown, and if not, today is fetched over the network when connected. Picking a day on the
 * calendar always goes to the network, through the Getstudentattendance task. That task posts the
 * ids and a one-day date range, parses the JSON array reply, stores each dated entry through
 * DBController and writes entries into the same two text views. An "Absent" status gets one text
 * colour and every other status another.
 */
package com.melreza.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.melreza.Database.DBController;
import com.melreza.R;
import com.melreza.Utils.AppSharedPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceNewActivity extends AppCompatActivity {
    /**
     * Built at field initialisation with this activity as its context; only onPostExecute uses it,
     * to write fetched rows.
     */
    DBController controller = new DBController(this);
    SQLiteDatabase sql;
    /**
     * Number of TableAttendance rows found for today in onCreate; it picks between showing local
     * data and fetching from the network.
     */
    int cnt = 0;
    TextView attendance_date;
    TextView attendance_status;
    /**
     * sdf_db gives the day-month-year text shown to the user, while sdf_fmt gives the
     * year-month-day text stored in the table and sent to the service.
     */
    SimpleDateFormat sdf_db = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat sdf_fmt = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf_fmt1 = new SimpleDateFormat("yyyy-MM-dd");
    int notifypendingbatch = 0;

    CalendarView calendarView;
    ImageView back;

    /**
     * Filled once in onCreate from preferences; StudentId and SchoolCode become the first two
     * parameters of every Getstudentattendance call.
     */
    String StudentId, SectionId, ClassId, SchoolCode;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendarview);

        attendance_date = findViewById(R.id.attendance_date);
        attendance_status = findViewById(R.id.attendance_status);
        calendarView = findViewById(R.id.calendarView);
        back = findViewById(R.id.back);

        AppSharedPreferences pref = new AppSharedPreferences(AttendanceNewActivity.this);
        StudentId = pref.getStudentId();
        SectionId = pref.getSectionId();
        ClassId = pref.getClassId();
        SchoolCode = pref.getSchoolCode();

        // CalendarView reports a zero-based month and Calendar.MONTH takes a zero-based month, so
        // it is passed straight through; for example day 5 with month index 2 formats as
        // "...-03-05".
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {

                try {
                    String myFormat = "yyyy-MM-dd";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, month);
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    String CalDate = sdf.format(cal.getTime());

                    if (isConnected()) {

                        // The same date is sent as both bounds, so the service is asked for
                        // exactly one day.
                        new Getstudentattendance().execute(StudentId, SchoolCode, CalDate, CalDate);
                    }
                    else{

                        // When offline, nothing is read from the local table for the picked day;
                        // only an error text is shown.
                        attendance_date.setText("Ops!!");
                        attendance_status.setTextColor(Color.parseColor("#C0D210"));
                        attendance_status.setText("Unable to get Attendance Status");

                        Toast.makeText(getApplicationContext(), "No internet connection \n Check your mobile data or Wi-Fi", Toast.LENGTH_LONG).show();
                    }

                }catch (Exception e){
                }

            }
        });

        try
        {
            // If opening fails, sql stays null, the rawQuery below throws, and the empty catch at
            // the end of this block leaves the views blank.
            sql = openOrCreateDatabase("MELREZA", MODE_PRIVATE, null);
        }catch (Exception e1)
        {

        }
        try
        {

            Calendar newCalendar = Calendar.getInstance();
            String CalDate = sdf_fmt.format(newCalendar.getTime());

            // BETWEEN with equal bounds matches only rows whose AttendanceDate string equals
            // today's yyyy-MM-dd text, so stored dates must use that exact format.
            Cursor Attendancecnt = sql.rawQuery("SELECT * FROM TableAttendance where AttendanceDate BETWEEN '"+ CalDate +"' AND '"+ CalDate +"' ", null);
            // On an empty result the count is 0 either way; the branch only copies the count into
            // cnt.
            if (Attendancecnt.getCount() >= 1)
                cnt = Attendancecnt.getCount();
            else
                cnt = 0;
            Attendancecnt.close();

            if(cnt >= 1)
            {
                // Each loop pass overwrites both views, so the last row visited is the one
                // displayed.
                Cursor Attendance = sql.rawQuery("SELECT AttendanceDate,AttendanceStatus FROM TableAttendance where AttendanceDate BETWEEN '"+ CalDate +"' AND '"+ CalDate +"' order by AttendanceDate desc ", null);

                if (Attendance.moveToFirst()) {
                    do {
                        // A stored year-month-day value is reparsed and shown as day-month-year; a
                        // value that does not parse throws into the outer catch, leaving the views
                        // as they were.
                        Date date = sdf_fmt.parse(Attendance.getString(0));
                        attendance_date.setText(sdf_db.format(date));
                        attendance_status.setText(Attendance.getString(1));

                        if(Attendance.getString(1).equalsIgnoreCase("Absent")){
                            attendance_status.setTextColor(Color.parseColor("#f98da5"));
                        }
                        else{
                            attendance_status.setTextColor(Color.parseColor("#C0D210"));
                        }

                    } while (Attendance.moveToNext());

                }
                Attendance.close();
            }

            else
            {
                // No local row for today, so today is requested from the service instead.
                if (isConnected()) {

                    Calendar calendar = Calendar.getInstance();
                    String CalDates2 = sdf_fmt.format(calendar.getTime());

                    new Getstudentattendance().execute(StudentId, SchoolCode, CalDates2, CalDates2);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "No internet connection \n Check your mobile data or Wi-Fi", Toast.LENGTH_LONG).show();
                }
            }

        }catch (Exception e)
        {

        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendanceNewActivity.this.finish();
            }
        });

    }

    /**
     * Parameters are, in order: student id, school code, from date, to date. The dialog is shown
     * on the UI thread before the request, and onPostExecute always dismisses it, on both its
     * success and its failure paths.
     */
    class Getstudentattendance extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(AttendanceNewActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setCancelable(false);
            pd.setMessage("Please Wait While Collecting Attendance Reports...");
            pd.show();
        }
        @Override
        protected String doInBackground(String... params) {

            BufferedReader reader = null;
            try {

                URL url = new URL("https://mobileapi.parentapp.example/ParentApps/ParentApp.asmx/ParentAppAttendanceCustomized?");

                URLConnection conn = url.openConnection();

                // With output enabled, an HTTP connection sends the written parameters as a POST
                // body rather than issuing a GET.
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());


                // Parameters are written as a form-style body in the order given to execute.
                wr.write("&StudentId=" + params[0]+"&SchoolCode=" + params[1]+"&frdate=" + params[2]+"&todate=" + params[3]);
                wr.flush();
                wr.close();

                // Reading the response after closing the writer is what sends the request and
                // waits for the reply.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder sb = new StringBuilder();

                String line = null;
                // Lines are joined with no separator, which keeps a JSON reply intact.
                while ((line = reader.readLine()) != null){
                    sb.append(line);
                }

                return sb.toString();

            }
            catch (Exception ex) {
                // The exception message becomes the result. If it is null, onPostExecute takes its
                // empty-result branch; otherwise JSON parsing of the message fails and its outer
                // catch shows the error.
                return ex.getMessage();
            }
            finally {
                try {
                    // reader is still null when the failure happened before it was created; the
                    // resulting exception is swallowed here.
                    reader.close();
                }
                catch (Exception ex) {
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try
            {
                pd.dismiss();

                if(result == null || result.length() <= 0) {

                    attendance_status.setText("Ops!!");
                    attendance_status.setTextColor(Color.parseColor("#C0D210"));
                    attendance_date.setText("Unable to get Attendance Status");

                    Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // The reply must be a JSON array of objects with AttendanceDate and
                    // AttendanceStatus; any other text throws to the outer catch.
                    JSONArray response = new JSONArray(result);
                    // Called once, only after the reply parsed as an array and before any row is
                    // inserted.
                    controller.Deletattendancetables(0);
                    for (int i = 0; i < response.length(); i++) {

                        JSONObject obj = response.getJSONObject(i);

                        try
                        {
                            // Entries with an empty date are skipped without changing the views.
                            if (obj.getString("AttendanceDate").length() > 0)
                            {
                                // A date of "N" (any case) is treated as the service saying there
                                // is no record for the range.
                                if(obj.getString("AttendanceDate").equalsIgnoreCase("N"))
                                {
                                    attendance_status.setText("Ops!!");
                                    attendance_status.setTextColor(Color.parseColor("#C0D210"));
                                    attendance_date.setText("No record found.");
                                }

                                else{
                                    // Each dated entry is inserted and then displayed, so with
                                    // several entries the last one wins; the date is shown as
                                    // received, not reformatted like the local path.
                                    controller.InsertTableAttendance(obj.getString("AttendanceDate"), obj.getString("AttendanceStatus"));
                                    controller.close();

                                    attendance_date.setText(obj.getString("AttendanceDate"));
                                    attendance_status.setText(obj.getString("AttendanceStatus"));

                                    if(obj.getString("AttendanceStatus").equalsIgnoreCase("Absent")){
                                        attendance_status.setTextColor(Color.parseColor("#f98da5"));
                                    }
                                    else{
                                        attendance_status.setTextColor(Color.parseColor("#C0D210"));
                                    }

                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            // A bad entry shows the error and a toast, but the loop goes on and
                            // later entries can overwrite this text.
                            attendance_status.setText("Ops!!");
                            attendance_status.setTextColor(Color.parseColor("#C0D210"));
                            attendance_date.setText("Unable to get Attendance Status");

                            Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            catch (Exception ex) {

                // Reached for unparseable replies, including exception messages returned by
                // doInBackground.
                pd.dismiss();

                attendance_status.setText("Ops!!");
                attendance_status.setTextColor(Color.parseColor("#C0D210"));
                attendance_date.setText("Unable to get Attendance Status");

                Toast.makeText(getApplicationContext(), "Please try again!!", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Builds a cancelable info dialog whose OK button just cancels it.
     */
    private void appNoRecordDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AttendanceNewActivity.this);
        alertDialog.setTitle(getString(R.string.pop_info));
        alertDialog.setMessage("Hi , We couldn't find Attendance for you.");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * means offline.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

}
