/*
 * Holds one checklist item as Gson reads it: its text, start and end dates, who completes it, the
 * planned and achieved quantity, the achieved percent, an image value and a delete flag. Only
 * quantity and is_assign can be changed after parsing.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

/** One checklist item of an execution section. */
public class CheckListModel {
    /**
     * The item id is an int, while the section id in CheckHeaderListModel is a String, so the two
     * are not compared directly.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("text")
    private String text;
    @SerializedName("start_date")
    private String start_date;
    @SerializedName("end_date")
    private String end_date;
    @SerializedName("complete_by")
    private String complete_by;
    /**
     * Quantity, achieved quantity and percent are kept as the strings the server sends; no number
     * is parsed or checked here, and setQuantity replaces only this local copy.
     */
    @SerializedName("quantity")
    private String quantity;
    @SerializedName("quantity_achieved")
    private String quantity_achieved;
    @SerializedName("percent_achieved")
    private String percent_achieved;
    @SerializedName("checklistimage")
    private String checklistimage;
    @SerializedName("is_checklist_delete")
    private String is_checklist_delete;
    /**
     * An int, so a missing key leaves 0.
     */
    @SerializedName("is_assign")
    private int is_assign;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getComplete_by() {
        return complete_by;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity_achieved() {
        return quantity_achieved;
    }

    public String getPercent_achieved() {
        return percent_achieved;
    }

    public String getChecklistimage() {
        return checklistimage;
    }

    public String getIs_checklist_delete() {
        return is_checklist_delete;
    }

    public int getIs_assign() {
        return is_assign;
    }

    public void setIs_assign(int is_assign) {
        this.is_assign = is_assign;
    }
}
