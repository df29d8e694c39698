/*
 * Holds the code and title of one side-menu entry as Gson reads them; both stay null when their
 * key is absent.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Side-menu entry sent with the login answer. */
public class DrawerMenu {
    @SerializedName("code")
    private String code;
    @SerializedName("title")
    private String title;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }
}
