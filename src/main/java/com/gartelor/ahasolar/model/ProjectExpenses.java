/*
 * Wraps the JSON "result" array as a list of ExpenseDetail; the field is null until the key or a
 * setter supplies a list, and the getter returns that same list object.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProjectExpenses {
    @SerializedName("result")
    private ArrayList<ExpenseDetail> expenseDetailArrayList;

    public ArrayList<ExpenseDetail> getExpenseDetailArrayList() {
        return this.expenseDetailArrayList;
    }

    public void setExpenseDetailArrayList(ArrayList<ExpenseDetail> expenseDetailArrayList) {
        this.expenseDetailArrayList = expenseDetailArrayList;
    }
}
