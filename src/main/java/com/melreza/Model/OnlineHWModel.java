/*
 * Holds one OnlineHW item as strings: message type, subject, title, description, an image URL, a
 * pdf value, total and obtained marks, due date, answer sheet count, remaining task days, comments
 * and an assessment id. Nothing is parsed or checked, so marks, counts and days stay text, and
 * callers must convert them before comparing or adding them. Every field is null until set.
 */
package com.melreza.Model;

public class OnlineHWModel {
    private String msg_type,sub,title,desc,url_img,pdf,TotalMarks,DueDate,AnswerSheetCount,RemainingTaskDays;
    private String TotalObtainedMarks;

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    /**
     * Declared after its accessors; where a field is declared inside the class does not change
     * behavior.
     */
    private String Comments;

    public String getTotalObtainedMarks() {
        return TotalObtainedMarks;
    }

    public void setTotalObtainedMarks(String totalObtainedMarks) {
        TotalObtainedMarks = totalObtainedMarks;
    }

    public String getAssessmentId() {
        return AssessmentId;
    }

    public void setAssessmentId(String assessmentId) {
        AssessmentId = assessmentId;
    }

    /**
     * Like Comments, declared below its accessors, which changes nothing at runtime.
     */
    private String AssessmentId;

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }


    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl_img() {
        return url_img;
    }

    public void setUrl_img(String url_img) {
        this.url_img = url_img;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getTotalMarks() {
        return TotalMarks;
    }

    public void setTotalMarks(String totalMarks) {
        TotalMarks = totalMarks;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }

    public String getAnswerSheetCount() {
        return AnswerSheetCount;
    }

    public void setAnswerSheetCount(String answerSheetCount) {
        AnswerSheetCount = answerSheetCount;
    }

    public String getRemainingTaskDays() {
        return RemainingTaskDays;
    }

    public void setRemainingTaskDays(String remainingTaskDays) {
        RemainingTaskDays = remainingTaskDays;
    }
}
