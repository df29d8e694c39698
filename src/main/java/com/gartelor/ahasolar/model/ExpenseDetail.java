/*
 * Holds one expense's id, item, name, date, amount, remark and creator, plus a list of
 * ExpenseMedia files read from "file_data". It implements Parcelable so it can travel in Android
 * Bundles and Intents. writeToParcel and the Parcel constructor must handle fields in the same
 * order, and the media list is parceled through ExpenseMedia's own CREATOR.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExpenseDetail implements Parcelable {
    private String exp_id;
    private String item;
    private String expense_name;
    private String e_date;
    private String amount;
    private String remark;
    private String created_by;

    /**
     * Null when the JSON lacks "file_data". writeTypedList writes a null marker for it and
     * createTypedArrayList returns null again, so callers must check for null.
     */
    @SerializedName("file_data")
    private ArrayList<ExpenseMedia> expenseMediaArrayList;

    public ExpenseDetail() {
    }

    public String getAmount() {
        return amount;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getE_date() {
        return e_date;
    }

    public String getExp_id() {
        return exp_id;
    }

    public ArrayList<ExpenseMedia> getExpenseMediaArrayList() {
        return expenseMediaArrayList;
    }

    public String getExpense_name() {
        return expense_name;
    }

    public String getItem() {
        return item;
    }

    public String getRemark() {
        return remark;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setE_date(String e_date) {
        this.e_date = e_date;
    }

    public void setExp_id(String exp_id) {
        this.exp_id = exp_id;
    }

    public void setExpenseMediaArrayList(ArrayList<ExpenseMedia> expenseMediaArrayList) {
        this.expenseMediaArrayList = expenseMediaArrayList;
    }

    public void setExpense_name(String expense_name) {
        this.expense_name = expense_name;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Android uses CREATOR to rebuild instances, and it passes each Parcel to the protected
     * constructor below.
     */
    public static final Parcelable.Creator<ExpenseDetail> CREATOR = new Parcelable.Creator<ExpenseDetail>() {
        @Override
        public ExpenseDetail createFromParcel(Parcel source) {
            return new ExpenseDetail(source);
        }

        @Override
        public ExpenseDetail[] newArray(int size) {
            return new ExpenseDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the seven strings in declaration order and then the media list. Any added field must
     * be written here and read at the same position in the Parcel constructor, or later values
     * shift and are read into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exp_id);
        dest.writeString(this.item);
        dest.writeString(this.expense_name);
        dest.writeString(this.e_date);
        dest.writeString(this.amount);
        dest.writeString(this.remark);
        dest.writeString(this.created_by);
        dest.writeTypedList(this.expenseMediaArrayList);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote them: exp_id through created_by, then
     * the media list.
     */
    protected ExpenseDetail(Parcel in) {
        this.exp_id = in.readString();
        this.item = in.readString();
        this.expense_name = in.readString();
        this.e_date = in.readString();
        this.amount = in.readString();
        this.remark = in.readString();
        this.created_by = in.readString();
        this.expenseMediaArrayList = in.createTypedArrayList(ExpenseMedia.CREATOR);
    }
}
