package com.melreza.Interface;

public interface PositionClickListener {
    void itemClicked(String title,String img);
}
