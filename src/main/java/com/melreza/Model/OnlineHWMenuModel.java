/*
 * Holds one subject row of the OnlineHW menu as strings: subject id, subject name, assessment,
 * question and share. The empty constructor leaves every field null for setter-based filling.
 */
package com.melreza.Model;

public class OnlineHWMenuModel {
    private String Subject_Id, Subject_Name, Assessment, Question, Share;

    public OnlineHWMenuModel() {
    }

    /**
     * Takes its five values in field order: id, name, assessment, question, share; since all are
     * strings, a swapped argument still compiles, so call sites must keep this order.
     */
    public OnlineHWMenuModel(String subject_Id, String subject_Name, String assessment, String question, String share) {
        Subject_Id = subject_Id;
        Subject_Name = subject_Name;
        Assessment = assessment;
        Question = question;
        Share = share;
    }

    public String getSubject_Id() {
        return Subject_Id;
    }

    public void setSubject_Id(String subject_Id) {
        Subject_Id = subject_Id;
    }

    public String getSubject_Name() {
        return Subject_Name;
    }

    public void setSubject_Name(String subject_Name) {
        Subject_Name = subject_Name;
    }

    public String getAssessment() {
        return Assessment;
    }

    public void setAssessment(String assessment) {
        Assessment = assessment;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public String getShare() {
        return Share;
    }

    public void setShare(String share) {
        Share = share;
    }
}
