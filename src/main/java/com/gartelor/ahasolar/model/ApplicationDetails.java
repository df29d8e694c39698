/*
 * A Gson model for one application record that is also Parcelable. It holds an int id, a long edit
 * value and fifteen strings, each bound to a JSON key by @SerializedName. writeToParcel and the
 * Parcel constructor must use the same order and the same value types, and AppliedApplications
 * depends on CREATOR to rebuild the records in its list.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ApplicationDetails implements Parcelable {

    @SerializedName("name")
    private String name;

    /**
     * A primitive int, so a missing key leaves 0 rather than null.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("payment_status")
    private String payment_status;

    @SerializedName("pv_capacity")
    private String pv_capacity;

    @SerializedName("roof_of_proposed")
    private String roof_of_proposed;

    @SerializedName("installer_name")
    private String installer_name;

    @SerializedName("created")
    private String created;

    @SerializedName("app_form_id")
    private String app_form_id;

    @SerializedName("app_id_encode")
    private String app_id_encode;

    @SerializedName("payment_mode")
    private String payment_mode;

    /**
     * The annotation spelling "varify_otp" is what Gson matches against the JSON, so it must stay
     * as the server sends it.
     */
    @SerializedName("varify_otp")
    private String varify_otp;

    @SerializedName("payment_text")
    private String payment_text;

    @SerializedName("consumer_no")
    private String consumer_no;

    /**
     * Kept as text rather than a boolean, so callers have to compare the string value.
     */
    @SerializedName("is_payment_required")
    private String is_payment_required;

    @SerializedName("discom_application_no")
    private String discom_application_no;

    @SerializedName("discom_application_status")
    private String discom_application_status;

    /**
     * A primitive long that defaults to 0 when the key is absent. It is parceled with writeLong
     * and readLong.
     */
    @SerializedName("edit")
    private long edit;

    /**
     * Leaves every string null, id at 0 and edit at 0 until the setters or Gson fill them.
     */
    public ApplicationDetails() {
    }

    public String getApp_form_id() {
        return app_form_id;
    }

    public String getApp_id_encode() {
        return app_id_encode;
    }

    public String getConsumer_no() {
        return consumer_no;
    }

    public String getCreated() {
        return created;
    }

    public String getDiscom_application_no() {
        return discom_application_no;
    }

    public String getDiscom_application_status() {
        return discom_application_status;
    }

    public long getEdit() {
        return edit;
    }

    public int getId() {
        return id;
    }

    public String getInstaller_name() {
        return installer_name;
    }

    public String getIs_payment_required() {
        return is_payment_required;
    }

    public String getName() {
        return name;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getPayment_text() {
        return payment_text;
    }

    public String getPv_capacity() {
        return pv_capacity;
    }

    public String getRoof_of_proposed() {
        return roof_of_proposed;
    }

    public String getVarify_otp() {
        return varify_otp;
    }

    public void setApp_form_id(String app_form_id) {
        this.app_form_id = app_form_id;
    }

    public void setApp_id_encode(String app_id_encode) {
        this.app_id_encode = app_id_encode;
    }

    public void setConsumer_no(String consumer_no) {
        this.consumer_no = consumer_no;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDiscom_application_no(String discom_application_no) {
        this.discom_application_no = discom_application_no;
    }

    public void setDiscom_application_status(String discom_application_status) {
        this.discom_application_status = discom_application_status;
    }

    public void setEdit(long edit) {
        this.edit = edit;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstaller_name(String installer_name) {
        this.installer_name = installer_name;
    }

    public void setIs_payment_required(String is_payment_required) {
        this.is_payment_required = is_payment_required;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public void setPayment_text(String payment_text) {
        this.payment_text = payment_text;
    }

    public void setPv_capacity(String pv_capacity) {
        this.pv_capacity = pv_capacity;
    }

    public void setRoof_of_proposed(String roof_of_proposed) {
        this.roof_of_proposed = roof_of_proposed;
    }

    public void setVarify_otp(String varify_otp) {
        this.varify_otp = varify_otp;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, then id with writeInt, then fourteen strings, then edit with writeLong. The
     * constructor must call readInt and readLong at exactly those positions. If edit were read
     * with readInt, for example, it would take only part of the eight bytes written and every
     * later read would be shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeString(this.payment_status);
        dest.writeString(this.pv_capacity);
        dest.writeString(this.roof_of_proposed);
        dest.writeString(this.installer_name);
        dest.writeString(this.created);
        dest.writeString(this.app_form_id);
        dest.writeString(this.app_id_encode);
        dest.writeString(this.payment_mode);
        dest.writeString(this.varify_otp);
        dest.writeString(this.payment_text);
        dest.writeString(this.consumer_no);
        dest.writeString(this.is_payment_required);
        dest.writeString(this.discom_application_no);
        dest.writeString(this.discom_application_status);
        dest.writeLong(this.edit);
    }

    /**
     * Mirrors writeToParcel read for read. Any new field has to be added at the same position,
     * with the matching read and write methods.
     */
    protected ApplicationDetails(Parcel in) {
        this.name = in.readString();
        this.id = in.readInt();
        this.payment_status = in.readString();
        this.pv_capacity = in.readString();
        this.roof_of_proposed = in.readString();
        this.installer_name = in.readString();
        this.created = in.readString();
        this.app_form_id = in.readString();
        this.app_id_encode = in.readString();
        this.payment_mode = in.readString();
        this.varify_otp = in.readString();
        this.payment_text = in.readString();
        this.consumer_no = in.readString();
        this.is_payment_required = in.readString();
        this.discom_application_no = in.readString();
        this.discom_application_status = in.readString();
        this.edit = in.readLong();
    }

    /**
     * AppliedApplications passes this CREATOR to createTypedArrayList, which rebuilds each element
     * of its list through the Parcel constructor.
     */
    public static final Parcelable.Creator<ApplicationDetails> CREATOR = new Parcelable.Creator<ApplicationDetails>() {
        @Override
        public ApplicationDetails createFromParcel(Parcel source) {
            return new ApplicationDetails(source);
        }

        @Override
        public ApplicationDetails[] newArray(int size) {
            return new ApplicationDetails[size];
        }
    };
}
