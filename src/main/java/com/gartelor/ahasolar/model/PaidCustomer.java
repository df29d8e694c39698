/*
 * Plain customer record holding string dates, name, email, role and state, plus an int customer id
 * and a selection flag. No field carries a SerializedName, so when Gson reads it the JSON keys
 * must match the field names. cust_id stays 0 and the strings stay null when their keys are
 * missing.
 */
package com.gartelor.ahasolar.model;

public class PaidCustomer {
    private String start_date;
    private String expiry_date;
    private String name;
    private int cust_id;
    private String email;
    private String user_role;
    private String state;
    /**
     * Starts false and changes only through setSelected, unless the JSON supplies an "isSelected"
     * key.
     */
    private boolean isSelected=false;

    public int getCust_id() {
        return cust_id;
    }

    public String getEmail() {
        return email;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public String getName() {
        return name;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getState() {
        return state;
    }

    public String getUser_role() {
        return user_role;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }
}
