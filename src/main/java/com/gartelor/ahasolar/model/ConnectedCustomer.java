/*
 * Holds the name, mobile, email and connection date of one connected customer as Gson reads them.
 * All four are strings, the date included, so it is kept in whatever format the server sends and
 * is not parsed here.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Customer connected to the installer. */
public class ConnectedCustomer {
    @SerializedName("customer_name")
    private String customer_name;
    @SerializedName("customer_mobile")
    private String customer_mobile;
    @SerializedName("customer_email")
    private String customer_email;
    @SerializedName("connected_date")
    private String connected_date;

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public String getConnected_date() {
        return connected_date;
    }
}
