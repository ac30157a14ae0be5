package com.melreza.Model;

/** A media row with its date: the URL in img, the text in title. */
public class CommPhotosModel extends PhotosModel {
    private String imgdate;

    public String getImgdate() {
        return imgdate;
    }

    public void setImgdate(String imgdate) {
        this.imgdate = imgdate;
    }
}
