/*
 * Holds one student's details as strings: student id, name, RollNo, RegNo, class name, class id
 * and section id. Ids are text, not numbers, so comparisons are string comparisons and leading
 * zeros are kept. No field is required or validated, and a new object has all seven fields null
 * until they are set.
 */
package com.melreza.Model;

public class StudentModel {
    private String StudentId;
    private String StudentName;
    private String RollNo;
    private String RegNo;
    private String ClassName;
    private String class_Id;
    private String Section_Id;

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getRollNo() {
        return RollNo;
    }

    public void setRollNo(String rollNo) {
        RollNo = rollNo;
    }

    public String getRegNo() {
        return RegNo;
    }

    public void setRegNo(String regNo) {
        RegNo = regNo;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getClass_Id() {
        return class_Id;
    }

    public void setClass_Id(String class_Id) {
        this.class_Id = class_Id;
    }

    public String getSection_Id() {
        return Section_Id;
    }

    public void setSection_Id(String section_Id) {
        Section_Id = section_Id;
    }
}
