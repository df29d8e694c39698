/*
 * Represents one payment received against a project milestone, with each field mapped from a
 * snake_case JSON key. It is Serializable, so it can be passed whole, and Java serialization of
 * PaymentReminderDetail needs it because that class holds a list of these. Four getters (receipt
 * date, receive amount, payment method name, reference number) turn an empty string into a "-"
 * placeholder; the others return stored values unchanged.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMilestoneDetail implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("project_id")
    @Expose
    private String projectId;
    @SerializedName("milestone_id")
    @Expose
    private String milestoneId;
    @SerializedName("milestone")
    @Expose
    private String milestone;
    @SerializedName("receipt_date")
    @Expose
    private String receiptDate;
    @SerializedName("receive_amount")
    @Expose
    private String receiveAmount;
    @SerializedName("file_name")
    @Expose
    private String fileName;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("payment_methodname")
    @Expose
    private String paymentMethodname;
    @SerializedName("reference_no")
    @Expose
    private String referenceNo;
    @SerializedName("payment_receipt_link")
    @Expose
    private String paymentReceiptLink;
    /**
     * waveOff is returned unchanged here, whereas PaymentReminderDetail.getWaveOff turns null or
     * "" into "0".
     */
    @SerializedName("wave_off")
    @Expose
    private String waveOff;
    /**
     * These two keys share their names with the dropdown fields in PaymentReminderDetail.
     */
    @SerializedName("milestone_dropdown_id")
    @Expose
    private String milestoneDropdownId;
    @SerializedName("milestone_dropdown_name")
    @Expose
    private String milestoneDropdownName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public void setMilestoneId(String milestoneId) {
        this.milestoneId = milestoneId;
    }

    public String getMilestone() {
        return milestone;
    }

    public void setMilestone(String milestone) {
        this.milestone = milestone;
    }

    /**
     * Expects a non-null receiptDate, since isEmpty() is called on it directly; "" becomes "-",
     * and any other text, whitespace included, is returned as stored.
     */
    public String getReceiptDate() {
        return receiptDate.isEmpty() ? "-" : receiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    /**
     * Uses the same rule, so "" comes back as "-", and a caller that parses the amount as a number
     * has to handle "-" first.
     */
    public String getReceiveAmount() {
        return receiveAmount.isEmpty() ? "-" : receiveAmount;
    }

    public void setReceiveAmount(String receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Applies the same "" to "-" rule, and it also requires the field to be non-null.
     */
    public String getPaymentMethodname() {
        return paymentMethodname.isEmpty() ? "-" : paymentMethodname;
    }

    public void setPaymentMethodname(String paymentMethodname) {
        this.paymentMethodname = paymentMethodname;
    }

    /**
     * Applies the same "" to "-" rule to the reference number, which must be non-null.
     */
    public String getReferenceNo() {
        return referenceNo.isEmpty() ? "-" : referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getPaymentReceiptLink() {
        return paymentReceiptLink;
    }

    public void setPaymentReceiptLink(String paymentReceiptLink) {
        this.paymentReceiptLink = paymentReceiptLink;
    }

    public String getWaveOff() {
        return waveOff;
    }

    public void setWaveOff(String waveOff) {
        this.waveOff = waveOff;
    }

    public String getMilestoneDropdownId() {
        return milestoneDropdownId;
    }

    public void setMilestoneDropdownId(String milestoneDropdownId) {
        this.milestoneDropdownId = milestoneDropdownId;
    }

    public String getMilestoneDropdownName() {
        return milestoneDropdownName;
    }

    public void setMilestoneDropdownName(String milestoneDropdownName) {
        this.milestoneDropdownName = milestoneDropdownName;
    }
}
