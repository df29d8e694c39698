package com.gartelor.ahasolar.model;

import c.g.d.x.c_2;

import java.util.ArrayList;

public class PaidCustomerModel {
    /**
     * The list stays null until it is set, so check it before iterating.
     */
    @c_2("result")
    private ArrayList<PaidCustomer> paidCustomerArrayList;

    public ArrayList<PaidCustomer> getPaidCustomerArrayList() {
        return paidCustomerArrayList;
    }

    public void setPaidCustomerArrayList(ArrayList<PaidCustomer> paidCustomerArrayList) {
        this.paidCustomerArrayList = paidCustomerArrayList;
    }
}
