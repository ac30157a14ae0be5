/*
 * Pairs an assessment id with an image URL for one slider item. The no-argument constructor leaves
 * both null so setters can fill them, while the two-argument constructor sets both at once.
 */
package com.melreza.Model;

public class HomeworkSliderModel {
    private String assessmentid;
    private String imageUrl;

    public HomeworkSliderModel() {
    }

    public HomeworkSliderModel(String assessmentid, String imageUrl) {
        this.assessmentid  = assessmentid;
        this.imageUrl = imageUrl;
    }

    public String getAssessmentid() {
        return assessmentid;
    }

    public void setAssessmentid(String assessmentid) {
        this.assessmentid = assessmentid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
