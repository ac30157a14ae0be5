/*
 * Holds one timetable period as plain strings: period number, timetable text, teacher and an
 * activity URL. Each getter returns exactly what its setter stored, with no parsing or checks, and
 * unset fields stay null.
 */
package com.melreza.Model;

public class ClassTimeTableModel {
    private String period_No;
    private String Timetable;
    private String teacher;
    private String Activity_URL;

    public String getActivity_URL() {
        return Activity_URL;
    }

    public void setActivity_URL(String activity_URL) {
        Activity_URL = activity_URL;
    }

    public String getPeriod_No() {
        return period_No;
    }

    public void setPeriod_No(String period_No) {
        this.period_No = period_No;
    }

    public String getTimetable() {
        return Timetable;
    }

    public void setTimetable(String timetable) {
        Timetable = timetable;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }


}
