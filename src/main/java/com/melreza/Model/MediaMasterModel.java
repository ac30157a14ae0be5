/*
 * Holds one media record as four strings: description, download URL, created date and type of
 * media. It can be built empty and filled through setters, or filled in one step by the
 * four-argument constructor.
 */
package com.melreza.Model;

public class MediaMasterModel {

    private String Description,DownloadURL,CreatedDate,TypeOfMedia;

    public MediaMasterModel() {

    }

    /**
     * All four arguments are strings, so a swapped pair still compiles; callers must keep the
     * order description, URL, date, type.
     */
    public MediaMasterModel(String description, String downloadURL, String CreatedDate,String TypeOfMedia) {
        Description = description;
        DownloadURL = downloadURL;
        this.CreatedDate = CreatedDate;
        this.TypeOfMedia = TypeOfMedia;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDownloadURL() {
        return DownloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        DownloadURL = downloadURL;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public String getTypeOfMedia() {
        return TypeOfMedia;
    }

    public void setTypeOfMedia(String TypeOfMedia) {
        this.TypeOfMedia = TypeOfMedia;
    }
}
