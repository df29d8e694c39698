/*
 * Plain data holder; logos starts as an empty list and selected starts false, and setSelected is
 * the only way to change that flag.
 */
package com.gartelor.ahasolar.config;

import java.util.ArrayList;

/**
 * An installer offered to a customer, with its empanelment logos.
 */
public class Installer {

    public String id, installerName, address, city, state, contact, email, faxNo, rating, mnreImage, gedaImage;
    public ArrayList<String> logos = new ArrayList<>();
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
