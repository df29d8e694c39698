/*
 * Pairs a commissioning parameter with the path of the image chosen for it; it has no Gson keys,
 * so both fields stay null until their setters run.
 */
package com.gartelor.ahasolar.model;

/** Image picked for a commissioning parameter. */
public class CommissioningSelectedImageModel {
    private String imageParameter;
    private String imagePath;

    public String getImageParameter() {
        return imageParameter;
    }

    public void setImageParameter(String imageParameter) {
        this.imageParameter = imageParameter;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
