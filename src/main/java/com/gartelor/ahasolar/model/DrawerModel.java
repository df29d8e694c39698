/*
 * Describes one drawer row built in code rather than parsed. The id, image value and title are
 * fixed at construction, and count starts at 0 and is the only field changed afterwards.
 */
package com.gartelor.ahasolar.model;

/** Entry of a navigation drawer. */
public class DrawerModel {
    private int id;
    private int image;
    private String title;
    private int count;

    public DrawerModel(int id, int image, String title) {
        this.id = id;
        this.image = image;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
