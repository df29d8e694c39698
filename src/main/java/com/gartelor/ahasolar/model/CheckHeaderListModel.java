/*
 * Holds one checklist section as Gson reads it from the server's JSON: the section's ids, text,
 * flags and its list of CheckListModel items. Each field is matched by its SerializedName key, so
 * a Java field can be renamed without affecting parsing, but each key string must match the JSON
 * exactly.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Checklist section of an execution template. */
public class CheckHeaderListModel {
    @SerializedName("id")
    private String id;
    @SerializedName("text")
    private String text;
    @SerializedName("cust_id")
    private String cust_id;
    @SerializedName("is_external")
    private String is_external;
    @SerializedName("internal_with")
    private String internal_with;
    @SerializedName("assigned_customers")
    private String assigned_customers;
    /**
     * is_checked and is_assign are ints, so a key missing from the JSON leaves them at 0;
     * is_assign is the only field that can be changed after parsing.
     */
    @SerializedName("is_checked")
    private int is_checked;
    @SerializedName("is_assign")
    private int is_assign;
    /**
     * Stays null when the JSON has no checklist key, so code that walks the items has to handle
     * null.
     */
    @SerializedName("checklist")
    private ArrayList<CheckListModel> checklist;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getCust_id() {
        return cust_id;
    }

    public String getIs_external() {
        return is_external;
    }

    public String getInternal_with() {
        return internal_with;
    }

    public String getAssigned_customers() {
        return assigned_customers;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public int getIs_assign() {
        return is_assign;
    }

    public void setIs_assign(int is_assign) {
        this.is_assign = is_assign;
    }

    public ArrayList<CheckListModel> getChecklist() {
        return checklist;
    }
}
