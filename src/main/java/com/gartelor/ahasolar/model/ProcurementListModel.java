/*
 * Carries one procurement row that Gson fills from JSON through the annotated public fields and
 * that Android can pass between components as a Parcelable. Most string fields are initialised to
 * "", while isCheckbox has no initial value. The parcel round trip runs through writeToParcel and
 * the Parcel constructor, which must handle the same fields in the same order. The selection flag
 * and two of the JSON fields, add_barcode and is_red, stay out of that round trip.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcurementListModel implements Parcelable {
    /**
     * Android calls createFromParcel to rebuild one instance through the Parcel constructor, and
     * newArray to allocate a typed array of the requested size.
     */
    public static final Creator<ProcurementListModel> CREATOR = new Creator<ProcurementListModel>() {
        public ProcurementListModel createFromParcel(Parcel parcel) {
            return new ProcurementListModel(parcel);
        }

        public ProcurementListModel[] newArray(int size) {
            return new ProcurementListModel[size];
        }
    };
    @Expose
    @SerializedName("add_barcode")
    public String add_barcode = "";
    @Expose
    @SerializedName("description")
    public String description = "";
    @Expose
    @SerializedName("due_date")
    public String due_date = "";
    @Expose
    @SerializedName("id")
    public String id = "";
    /**
     * Unlike the other string fields it has no initialiser, so it stays null unless something
     * assigns it.
     */
    @Expose
    @SerializedName("is_checkbox")
    public String isCheckbox;
    @Expose
    @SerializedName("is_red")
    public String is_red = "";
    /**
     * Selection flag with no JSON annotations; writeToParcel does not write it, so a copy rebuilt
     * from a parcel starts false.
     */
    boolean isSelected = false;
    @Expose
    @SerializedName("linked_activity")
    public String linked_activity = "";
    @Expose
    @SerializedName("manufacturer")
    public String manufacturer = "";
    @Expose
    @SerializedName("milestone")
    public String milestone = "";
    @Expose
    @SerializedName("quantity")
    public String quantity = "";
    @Expose
    @SerializedName("rating")
    public String rating = "";
    @Expose
    @SerializedName("receipt_date")
    public String receipt_date = "";
    @Expose
    @SerializedName("srno")
    public String srno = "";
    @Expose
    @SerializedName("total_box")
    public String total_box = "";
    @Expose
    @SerializedName("units")
    public String units = "";

    public int describeContents() {
        return 0;
    }

    /**
     * Field initialisers run before this body, so add_barcode and is_red, which are not read here,
     * come out as "" on the rebuilt copy; a string written as null comes back null.
     */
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
     * Writes thirteen strings in a fixed order; a field added here must be read at the same
     * position in the Parcel constructor, or every later read gets the wrong value.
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
