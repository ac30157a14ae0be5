/*
 * Wraps one private preferences file with a getter and setter per key. Every setter writes through
 * put, so each value is on disk before the setter returns.
 */
package com.melreza.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login's school and the chosen student, kept between starts. Every id is "" until it is set.
 */
public class AppSharedPreferences {
    private final SharedPreferences pref;

    public AppSharedPreferences(Context context) {
        // Every instance opens the same named file, so any screen's new AppSharedPreferences sees
        // values written by another.
        pref = context.getSharedPreferences("AppSharedPreferences", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // commit writes synchronously on the calling thread, so a screen started right after a
        // setter reads the new value.
        pref.edit().putString(key, value).commit();
    }

    public String getSchoolCode() {
        // The getter and setter of each value must use the same key string, or reads fall back to
        // "".
        return pref.getString("SchoolCode", "");
    }

    public void setSchoolCode(String schoolCode) {
        put("SchoolCode", schoolCode);
    }

    public String getSchoolName() {
        return pref.getString("SchoolName", "");
    }

    public void setSchoolName(String schoolName) {
        put("SchoolName", schoolName);
    }

    public String getStudentId() {
        return pref.getString("StudentId", "");
    }

    public void setStudentId(String studentId) {
        put("StudentId", studentId);
    }

    public String getStudentName() {
        return pref.getString("StudentName", "");
    }

    public void setStudentName(String studentName) {
        put("StudentName", studentName);
    }

    public String getClassId() {
        return pref.getString("ClassId", "");
    }

    public void setClassId(String classId) {
        put("ClassId", classId);
    }

    public String getSectionId() {
        return pref.getString("SectionId", "");
    }

    public void setSectionId(String sectionId) {
        put("SectionId", sectionId);
    }
}
