/*
 * Stores the app's offline data in a SQLite file named MELREZA, at schema version 1, with four
 * tables whose columns are all TEXT. Each Insert method maps its arguments one to one onto the
 * columns that onCreate declares and appends one row. The Delete methods empty whole tables
 * through the shared delete helper. The first call to getWritableDatabase creates the file and
 * runs onCreate, so any insert or delete may be the call that builds the schema.
 */
package com.melreza.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local store "MELREZA": the students of the logged-in number and the cached
 * attendance, media and photo rows. The activities also open this file directly by its name.
 */
public class DBController extends SQLiteOpenHelper {

    public DBController(Context context) {
        // Passing null as the cursor factory uses the default cursors; version 1 means onUpgrade
        // runs only if this number is raised.
        super(context, "MELREZA", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated run harmless. No table has a key or a constraint, so
        // inserting the same values twice stores two identical rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS TableStudentMaster (Student_Id TEXT, Student_Name TEXT, RollNo TEXT, RegNo TEXT, DOB TEXT, PresentAddress TEXT,"
                + " Student_Mobile TEXT, Father_Mobile TEXT, Gender TEXT, Class_Name TEXT, Class_Id TEXT, Section TEXT, Section_Id TEXT, Batch_Year TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS TableAttendance (AttendanceDate TEXT, AttendanceStatus TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS TableMediaMaster (MediaDate TEXT, MediaText TEXT, MediaURL TEXT, MediaType TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS TablePhotos (Event_Image_URL TEXT, EventDescription TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void InsertStudentMaster(String Student_Id, String Student_Name, String RollNo, String RegNo, String DOB, String PresentAddress,
                                    String Student_Mobile, String Father_Mobile, String Gender, String Class_Name, String Class_Id,
                                    String Section, String Section_Id, String Batch_Year) {
        // Each key must match a column name in onCreate exactly. A null argument is stored as SQL
        // NULL.
        ContentValues values = new ContentValues();
        values.put("Student_Id", Student_Id);
        values.put("Student_Name", Student_Name);
        values.put("RollNo", RollNo);
        values.put("RegNo", RegNo);
        values.put("DOB", DOB);
        values.put("PresentAddress", PresentAddress);
        values.put("Student_Mobile", Student_Mobile);
        values.put("Father_Mobile", Father_Mobile);
        values.put("Gender", Gender);
        values.put("Class_Name", Class_Name);
        values.put("Class_Id", Class_Id);
        values.put("Section", Section);
        values.put("Section_Id", Section_Id);
        values.put("Batch_Year", Batch_Year);
        getWritableDatabase().insert("TableStudentMaster", null, values);
    }

    public void InsertTableAttendance(String AttendanceDate, String AttendanceStatus) {
        ContentValues values = new ContentValues();
        values.put("AttendanceDate", AttendanceDate);
        values.put("AttendanceStatus", AttendanceStatus);
        getWritableDatabase().insert("TableAttendance", null, values);
    }

    public void InsertMediaMaster(String MediaDate, String MediaText, String MediaURL, String MediaType) {
        ContentValues values = new ContentValues();
        values.put("MediaDate", MediaDate);
        values.put("MediaText", MediaText);
        values.put("MediaURL", MediaURL);
        values.put("MediaType", MediaType);
        getWritableDatabase().insert("TableMediaMaster", null, values);
    }

    public void InsertTablePhotos(String Event_Image_URL, String EventDescription) {
        ContentValues values = new ContentValues();
        values.put("Event_Image_URL", Event_Image_URL);
        values.put("EventDescription", EventDescription);
        getWritableDatabase().insert("TablePhotos", null, values);
    }

    /** A new login: the old students and everything cached for them and their school go. */
    public void DeleteHistorytables(int flag) {
        // Clears all four tables, the student list included.
        delete("TableStudentMaster", "TableAttendance", "TableMediaMaster", "TablePhotos");
    }

    /** Another student is chosen: the rows cached for the old one go. */
    public void DeleteStudentHistorytables(int flag) {
        // Keeps TableStudentMaster and TablePhotos, so the login's student list and the photos
        // survive the change of student.
        delete("TableAttendance", "TableMediaMaster");
    }

    public void Deletattendancetables(int flag) {
        delete("TableAttendance");
    }

    public void DeleteEventstables(int flag) {
        delete("TablePhotos");
    }

    private void delete(String... tables) {
        SQLiteDatabase db = getWritableDatabase();
        for (String table : tables) {
            // A null where clause deletes every row. Tables are cleared one at a time outside any
            // transaction, so if a later one fails, the earlier ones stay empty.
            db.delete(table, null, null);
        }
    }
}
