/*
 * Plain holder for one record with seven text fields, a checked flag and a list of email strings,
 * reachable both as public fields and through getters and setters. Text fields start as "" and the
 * list as an empty ArrayList, so an untouched instance returns no nulls.
 */
package com.gartelor.ahasolar.model;

import java.util.ArrayList;

public class ProposalVO {

    public String address ="";
    public String email ="";
    public String name ="";
    public String state ="";
    public String cust_id ="";
    public String userrights ="";
    public String city ="";

    /**
     * Read by isChecked() and written by setChecked(); it starts false.
     */
    public boolean  isChecked = false;
    /**
     * getEmailArraylist returns this live list and setEmailArraylist stores the passed reference.
     * A caller adding to either list therefore changes this object, and passing null makes the
     * getter return null.
     */
    public ArrayList<String>  emailArraylist = new ArrayList<>();

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCust_id() {
        return cust_id;
    }

    public String getEmail() {
        return email;
    }

    public ArrayList<String> getEmailArraylist() {
        return emailArraylist;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getUserrights() {
        return userrights;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailArraylist(ArrayList<String> emailArraylist) {
        this.emailArraylist = emailArraylist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserrights(String userrights) {
        this.userrights = userrights;
    }
}
