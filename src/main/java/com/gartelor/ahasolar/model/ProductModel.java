/*
 * Describes one product line, two int ids plus sixteen string attributes such as price, tax,
 * discount and units, and lets Android pass it between components as a Parcelable. Instances are
 * built either empty through the no-arg constructor and filled by setters, or rebuilt from a
 * parcel. writeToParcel and the Parcel constructor move every field, ints first and then strings,
 * in one shared order. Only getUnits replaces null; every other getter returns the field as
 * stored.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductModel implements Parcelable {
    /**
     * Android uses createFromParcel to rebuild an instance through the Parcel constructor, and
     * newArray to allocate a typed array of the given size.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        public ProductModel createFromParcel(Parcel parcel) {
            return new ProductModel(parcel);
        }

        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
    /**
     * String fields start null; numeric-looking values such as price, tax and discount are kept as
     * text, so nothing here checks or parses them.
     */
    private String additional_data;
    /**
     * Primitive ints, so they read 0 until set or read from a parcel.
     */
    private int breakup_id;
    private int category_id;
    private String description;
    private String discount;
    private String discount_type;
    private String eqp_id;
    private String eqp_name;
    private String hsncode;
    private String item_code;
    private String make;
    private String other;
    private String price;
    private String tax;
    private String tax_type;
    private String unit_measurement;
    private String units;
    private String wp;

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public String getAdditional_data() {
        return this.additional_data;
    }

    public int getBreakup_id() {
        return this.breakup_id;
    }

    public int getCategory_id() {
        return this.category_id;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDiscount() {
        return this.discount;
    }

    public String getDiscount_type() {
        return this.discount_type;
    }

    public String getEqp_id() {
        return this.eqp_id;
    }

    public String getEqp_name() {
        return this.eqp_name;
    }

    public String getHsncode() {
        return this.hsncode;
    }

    public String getItem_code() {
        return this.item_code;
    }

    public String getMake() {
        return this.make;
    }

    public String getOther() {
        return this.other;
    }

    public String getPrice() {
        return this.price;
    }

    public String getTax() {
        return this.tax;
    }

    public String getTax_type() {
        return this.tax_type;
    }

    public String getUnit_measurement() {
        return this.unit_measurement;
    }

    /**
     * Returns "" when units is null, so a product whose units were never set yields "" rather than
     * null; the other getters have no such fallback.
     */
    public String getUnits() {
        String units = this.units;
        return units == null ? "" : units;
    }

    public String getWp() {
        return this.wp;
    }

    public void setAdditional_data(String additional_data) {
        this.additional_data = additional_data;
    }

    public void setBreakup_id(int breakup_id) {
        this.breakup_id = breakup_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public void setEqp_id(String eqp_id) {
        this.eqp_id = eqp_id;
    }

    public void setEqp_name(String eqp_name) {
        this.eqp_name = eqp_name;
    }

    public void setHsncode(String hsncode) {
        this.hsncode = hsncode;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setTax_type(String tax_type) {
        this.tax_type = tax_type;
    }

    public void setUnit_measurement(String unit_measurement) {
        this.unit_measurement = unit_measurement;
    }

    /**
     * Accepts null; getUnits still reports "", but writeToParcel writes the raw null and it comes
     * back null on the rebuilt copy.
     */
    public void setUnits(String units) {
        this.units = units;
    }

    public void setWp(String wp) {
        this.wp = wp;
    }

    /**
     * Order is breakup_id, category_id, then sixteen strings; the Parcel constructor reads the
     * same sequence, so any change must be made at the same position in both.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.breakup_id);
        parcel.writeInt(this.category_id);
        parcel.writeString(this.description);
        parcel.writeString(this.discount);
        parcel.writeString(this.tax);
        parcel.writeString(this.price);
        parcel.writeString(this.wp);
        parcel.writeString(this.units);
        parcel.writeString(this.eqp_name);
        parcel.writeString(this.tax_type);
        parcel.writeString(this.discount_type);
        parcel.writeString(this.unit_measurement);
        parcel.writeString(this.hsncode);
        parcel.writeString(this.make);
        parcel.writeString(this.other);
        parcel.writeString(this.eqp_id);
        parcel.writeString(this.additional_data);
        parcel.writeString(this.item_code);
    }

    /**
     * Leaves every string null and both ints 0 until setters run.
     */
    public ProductModel() {
    }

    /**
     * The two readInt calls must come first to match the writes; reading a string before them, or
     * swapping any two reads, would shift values into the wrong fields.
     */
    protected ProductModel(Parcel parcel) {
        // Reads in the same order as writeToParcel writes
        this.breakup_id = parcel.readInt();
        this.category_id = parcel.readInt();
        this.description = parcel.readString();
        this.discount = parcel.readString();
        this.tax = parcel.readString();
        this.price = parcel.readString();
        this.wp = parcel.readString();
        this.units = parcel.readString();
        this.eqp_name = parcel.readString();
        this.tax_type = parcel.readString();
        this.discount_type = parcel.readString();
        this.unit_measurement = parcel.readString();
        this.hsncode = parcel.readString();
        this.make = parcel.readString();
        this.other = parcel.readString();
        this.eqp_id = parcel.readString();
        this.additional_data = parcel.readString();
        this.item_code = parcel.readString();
    }
}
