/*
 * Wraps the "result" array of PaidCustomer records. The list is null when that key is absent and
 * no setter has run, so check it before use.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaidCustomerModel {
    @SerializedName("result")
    private ArrayList<PaidCustomer> paidCustomerArrayList;

    public ArrayList<PaidCustomer> getPaidCustomerArrayList() {
        return paidCustomerArrayList;
    }

    public void setPaidCustomerArrayList(ArrayList<PaidCustomer> paidCustomerArrayList) {
        this.paidCustomerArrayList = paidCustomerArrayList;
    }
}
