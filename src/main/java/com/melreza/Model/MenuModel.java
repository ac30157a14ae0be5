/*
 * Holds one menu entry as a label text and an image string; the only constructor requires both,
 * and setters can replace them later.
 */
package com.melreza.Model;

public class MenuModel {
    private String text_menu;
    private String img;
    public MenuModel(String text_menu,String img){
        this.text_menu=text_menu;
        this.img=img;
    }
 public String getText_menu(){
        return text_menu;
    }
    public String getImg(){
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setText_menu(String text_menu) {
        this.text_menu = text_menu;
    }
}
