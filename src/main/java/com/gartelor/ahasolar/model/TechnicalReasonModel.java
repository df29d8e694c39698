/*
 * Holds one technical reason built in code with an id, a name and an initial selected flag. Only
 * selected can change afterwards, through setSelected, so the list keeps which reasons are ticked.
 */
package com.gartelor.ahasolar.model;

/** Technical reason that can be ticked on an inspection. */
public class TechnicalReasonModel {
    private int id;
    private String name;
    private boolean selected;

    public TechnicalReasonModel(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
