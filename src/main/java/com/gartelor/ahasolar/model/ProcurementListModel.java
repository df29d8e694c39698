package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import c.g.d.x.a_2;
import c.g.d.x.c_2;

public class ProcurementListModel implements Parcelable {
    public static final Creator<ProcurementListModel> CREATOR = new Creator<ProcurementListModel>() {
        public ProcurementListModel createFromParcel(Parcel parcel) {
            return new ProcurementListModel(parcel);
        }

        public ProcurementListModel[] newArray(int size) {
            return new ProcurementListModel[size];
        }
    };
    @a_2
    @c_2("add_barcode")
    public String add_barcode = "";
    @a_2
    @c_2("description")
    public String description = "";
    @a_2
    @c_2("due_date")
    public String due_date = "";
    @a_2
    @c_2("id")
    public String id = "";
    /**
     * Unlike its neighbours, isCheckbox has no "" initial value, so it reads null until set.
     */
    @a_2
    @c_2("is_checkbox")
    public String isCheckbox;
    @a_2
    @c_2("is_red")
    public String is_red = "";
    /**
     * Only the thirteen fields in writeToParcel cross a parcel. isSelected, add_barcode and is_red
     * keep their initial false, "" and "" in the rebuilt copy.
     */
    boolean isSelected = false;
    @a_2
    @c_2("linked_activity")
    public String linked_activity = "";
    @a_2
    @c_2("manufacturer")
    public String manufacturer = "";
    @a_2
    @c_2("milestone")
    public String milestone = "";
    @a_2
    @c_2("quantity")
    public String quantity = "";
    @a_2
    @c_2("rating")
    public String rating = "";
    @a_2
    @c_2("receipt_date")
    public String receipt_date = "";
    @a_2
    @c_2("srno")
    public String srno = "";
    @a_2
    @c_2("total_box")
    public String total_box = "";
    @a_2
    @c_2("units")
    public String units = "";

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    protected ProcurementListModel(Parcel parcel) {
        // Reads in the same order as writeToParcel writes
        this.id = parcel.readString();
        this.srno = parcel.readString();
        this.milestone = parcel.readString();
        this.manufacturer = parcel.readString();
        this.rating = parcel.readString();
        this.total_box = parcel.readString();
        this.units = parcel.readString();
        this.quantity = parcel.readString();
        this.due_date = parcel.readString();
        this.receipt_date = parcel.readString();
        this.linked_activity = parcel.readString();
        this.isCheckbox = parcel.readString();
        this.description = parcel.readString();
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * All thirteen values are strings, so writing in a different order from the parcel constructor
     * raises no error. It moves values into the wrong fields on the other side. A null written
     * here reads back as null, replacing the "" default.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.srno);
        parcel.writeString(this.milestone);
        parcel.writeString(this.manufacturer);
        parcel.writeString(this.rating);
        parcel.writeString(this.total_box);
        parcel.writeString(this.units);
        parcel.writeString(this.quantity);
        parcel.writeString(this.due_date);
        parcel.writeString(this.receipt_date);
        parcel.writeString(this.linked_activity);
        parcel.writeString(this.isCheckbox);
        parcel.writeString(this.description);
    }
}
