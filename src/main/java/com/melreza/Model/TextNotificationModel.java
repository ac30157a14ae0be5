/*
 * Holds two strings, hw and hw_dt, with the same shape as HomeWorkModel but as a separate type.
 */
package com.melreza.Model;

public class TextNotificationModel {
    private String hw;
    private String hw_dt;

    public String getHw_dt() {
        return hw_dt;
    }

    public void setHw_dt(String hw_dt) {
        this.hw_dt = hw_dt;
    }

    public String getHw() {
        return hw;
    }

    public void setHw(String hw) {
        this.hw = hw;
    }
}
