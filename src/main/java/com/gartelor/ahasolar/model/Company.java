/*
 * Wraps the result array of a company search answer; Gson fills companyDetailsArrayList from the
 * result key, and it stays null when that key is absent.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Companies found by the registration company search. */
public class Company {
    @SerializedName("result")
    private ArrayList<CompanyDetails> companyDetailsArrayList;

    public ArrayList<CompanyDetails> getCompanyDetailsArrayList() {
        return companyDetailsArrayList;
    }
}
