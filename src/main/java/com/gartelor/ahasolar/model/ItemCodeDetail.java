/*
 * Describes one catalogue item as read by Gson from the keys named in each @SerializedName. It
 * holds item and HSN codes, name, description, make, rate, rating and unit of measure. Every value
 * is a String except the make id. The getters return values as stored, except getMakeName, which
 * turns null into an empty string.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ItemCodeDetail {

    @SerializedName("hsncode")
    @Expose
    private String hsncode;
    @SerializedName("item_code")
    @Expose
    private String itemCode;
    @SerializedName("item_description")
    @Expose
    private String itemDescription;
    @SerializedName("item_name")
    @Expose
    private String itemName;
    @SerializedName("make_name")
    @Expose
    private String makeName;

    /**
     * This is a boxed Integer, so a response without makeid leaves it null. Callers must check for
     * null before comparing or unboxing it.
     */
    @SerializedName("makeid")
    @Expose
    private Integer makeid;

    /**
     * The rate is text, not a number. Arithmetic on it needs parsing, and the caller has to handle
     * null or non-numeric input.
     */
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("unit_of_measure")
    @Expose
    private String unitOfMeasure;
    @SerializedName("unit_of_measure_name")
    @Expose
    private String unitOfMeasureName;

    /**
     * Unlike getMakeName, this getter and the remaining ones return null when their key was
     * absent.
     */
    public String getHsncode() {
        return hsncode;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public String getItemName() {
        return itemName;
    }

    public String getMakeName() {

        // The null is replaced at read time, so the field itself can still hold null. Callers can
        // display or concatenate the make name without a null check.
        return (makeName == null) ? "" : makeName;
    }

    public Integer getMakeid() {
        return makeid;
    }

    public String getRate() {
        return rate;
    }

    public String getRating() {
        return rating;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public String getUnitOfMeasureName() {
        return unitOfMeasureName;
    }

    public void setHsncode(String hsncode) {
        this.hsncode = hsncode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public void setMakeid(Integer makeid) {
        this.makeid = makeid;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public void setUnitOfMeasureName(String unitOfMeasureName) {
        this.unitOfMeasureName = unitOfMeasureName;
    }
}
