/*
 * Holds the same five string fields as ExamTimeTableModel: subject name, exam_datetime, examdate,
 * af_sub and aftime. The two are separate types, so one cannot be passed where the other is
 * expected, and values must be copied field by field.
 */
package com.melreza.Model;

public class ProgressModel {
    private String sub_name;
    private String exam_datetime;
    private String examdate;
    private String af_sub;
    private String aftime;

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getExam_datetime() {
        return exam_datetime;
    }

    public void setExam_datetime(String exam_datetime) {
        this.exam_datetime = exam_datetime;
    }

    public String getExamdate() {
        return examdate;
    }

    public void setExamdate(String examdate) {
        this.examdate = examdate;
    }

    public String getAf_sub() {
        return af_sub;
    }

    public void setAf_sub(String af_sub) {
        this.af_sub = af_sub;
    }

    public String getAftime() {
        return aftime;
    }

    public void setAftime(String aftime) {
        this.aftime = aftime;
    }
}
