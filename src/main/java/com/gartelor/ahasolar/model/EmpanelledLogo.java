/*
 * Holds the image URL of one empanelment logo, read by Gson from image_url and replaceable through
 * setImageUrl.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** Empanelment logo of an installer. */
public class EmpanelledLogo {
    @SerializedName("image_url")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
