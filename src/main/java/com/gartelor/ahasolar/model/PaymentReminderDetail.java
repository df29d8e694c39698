/*
 * Models one payment milestone reminder: amounts, due date, completion and read-only flags read
 * from JSON, a list of PaymentMilestoneDetail receipts, and a group of unannotated fields set
 * through setters. Most getters replace null, and some also replace empty text, with "" or "0", so
 * callers can show or parse the values without null checks. getMilestone picks between two name
 * fields, and getReadOnlyDetail turns a string flag into a boolean. Because it is Serializable,
 * the whole object, list included, can be passed whole.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentReminderDetail implements Serializable {

    /**
     * These eight fields have no Gson annotations and change only through their setters. The
     * getters for receiptDate, paymentMethodId, otherPayment and waveOff replace null, while
     * getFileName, getReferenceNo, getReferenceNumber and getPaymentMethodName return null as
     * stored.
     */
    String fileName;
    String referenceNumber;
    String receiptDate;
    String referenceNo;
    String paymentMethodName;
    String paymentMethodId;
    String otherPayment;
    String waveOff;

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("milestone")
    @Expose
    private String milestone;
    @SerializedName("percentage")
    @Expose
    private String percentage;
    /**
     * The initialisers ("0", and "1" for readOnlyDetail) apply when the object is constructed, and
     * a missing JSON key leaves them in place; getAmount maps null to "", not to "0".
     */
    @SerializedName("amount")
    @Expose
    private String amount = "0";
    @SerializedName("due_date")
    @Expose
    private String dueDate;
    @SerializedName("pending_amount")
    @Expose
    private String pendingAmount;
    @SerializedName("is_last_milestone_id")
    @Expose
    private String isLastMilestoneId;
    @SerializedName("is_completed")
    @Expose
    private String isCompleted;
    @SerializedName("read_only_detail")
    @Expose
    private String readOnlyDetail = "1";
    @SerializedName("previous_pending_amount")
    @Expose
    private String previousPendingAmount = "0";
    @SerializedName("previous_receive_amount")
    @Expose
    private String previousReceiveAmount = "0";
    @SerializedName("total_receiveable_amount")
    @Expose
    private String totalReceiveableAmount = "0";
    @SerializedName("receive_amount")
    @Expose
    private String receiveAmount;
    @SerializedName("milestone_dropdown_id")
    @Expose
    private String milestoneDropdownId;
    @SerializedName("milestone_dropdown_name")
    @Expose
    private String milestoneDropdownName;

    @SerializedName("payment_milestone_detail")
    @Expose
    private List<PaymentMilestoneDetail> paymentMilestoneDetail = null;

    /**
     * Null and "" both become "0"; any other text is returned unchanged.
     */
    public String getPendingAmount() {
        return pendingAmount != null && !pendingAmount.isEmpty() ? pendingAmount : "0";
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setPaymentMethodName(String paymentMethodName) {
        this.paymentMethodName = paymentMethodName;
    }

    public void setOtherPayment(String otherPayment) {
        this.otherPayment = otherPayment;
    }

    public void setWaveOff(String waveOff) {
        this.waveOff = waveOff;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    /**
     * Null maps to "0" rather than "", so a missing id reads as a numeric zero.
     */
    public String getId() {
        return id == null ? "0" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns "" if milestoneDropdownId or milestone is null. Otherwise a dropdown id of "6" (any
     * case) yields milestone, and any other id yields milestoneDropdownName, which can itself be
     * null. For example, id "2" with name "Advance" gives "Advance" whatever milestone holds, yet
     * milestone must still be non-null.
     */
    public String getMilestone() {
        return milestoneDropdownId == null || milestone == null ? ""
                : milestoneDropdownId.equalsIgnoreCase("6") ? milestone : milestoneDropdownName;
    }

    public void setMilestone(String milestone) {
        this.milestone = milestone;
    }

    public String getPercentage() {
        return percentage == null ? "" : percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getAmount() {
        return amount == null ? "" : amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDueDate() {
        return dueDate == null ? "" : dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getIsLastMilestoneId() {
        return isLastMilestoneId == null ? "" : isLastMilestoneId;
    }

    public void setIsLastMilestoneId(String isLastMilestoneId) {
        this.isLastMilestoneId = isLastMilestoneId;
    }

    public String getIsCompleted() {
        return isCompleted != null && !isCompleted.isEmpty() ? isCompleted : "0";
    }

    public void setIsCompleted(String isCompleted) {
        this.isCompleted = isCompleted;
    }

    /**
     * Returns false only when readOnlyDetail equals "1" ignoring case; null or any other value
     * gives true. With the default "1" the result is false, while "0" gives true.
     */
    public boolean getReadOnlyDetail() {
        return readOnlyDetail != null ? !readOnlyDetail.equalsIgnoreCase("1") : true;
    }

    public void setReadOnlyDetail(String readOnlyDetail) {
        this.readOnlyDetail = readOnlyDetail;
    }

    /**
     * Null becomes "" here even though the initial value is "0", so only an explicit null, from
     * the setter or from JSON, yields "".
     */
    public String getPreviousReceiveAmount() {
        return previousReceiveAmount == null ? "" : previousReceiveAmount;
    }

    public void setPreviousReceiveAmount(String previousReceiveAmount) {
        this.previousReceiveAmount = previousReceiveAmount;
    }

    public String getReceiveAmount() {
        return receiveAmount != null && !receiveAmount.isEmpty() ? receiveAmount : "0";
    }

    public void setReceiveAmount(String receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public String getPaymentMethodId() {
        return paymentMethodId == null ? "" : paymentMethodId;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public String getReceiptDate() {
        return receiptDate == null ? "" : receiptDate;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getMilestoneDropdownId() {
        return milestoneDropdownId == null ? "" : milestoneDropdownId;
    }

    public void setMilestoneDropdownId(String milestoneDropdownId) {
        this.milestoneDropdownId = milestoneDropdownId;
    }

    public String getPreviousPendingAmount() {
        return previousPendingAmount != null && !previousPendingAmount.isEmpty() ? previousPendingAmount : "0";
    }

    public void setPreviousPendingAmount(String previousPendingAmount) {
        this.previousPendingAmount = previousPendingAmount;
    }

    public String getMilestoneDropdownName() {
        return milestoneDropdownName == null ? "" : milestoneDropdownName;
    }

    public void setMilestoneDropdownName(String milestoneDropdownName) {
        this.milestoneDropdownName = milestoneDropdownName;
    }

    /**
     * Returns the list itself, which is null when the key was absent or no list was set, because
     * the field starts as null.
     */
    public List<PaymentMilestoneDetail> getPaymentMilestoneDetail() {
        return paymentMilestoneDetail;
    }

    /**
     * Only "" is mapped to "0"; a null field fails the first test and is returned as null, which
     * differs from getPendingAmount.
     */
    public String getTotalReceiveableAmount() {
        return totalReceiveableAmount != null && totalReceiveableAmount.isEmpty() ? "0" : totalReceiveableAmount;
    }

    public void setTotalReceiveableAmount(String totalReceiveableAmount) {
        this.totalReceiveableAmount = totalReceiveableAmount;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPendingAmount(String pendingAmount) {
        this.pendingAmount = pendingAmount;
    }

    public void setPaymentMilestoneDetail(List<PaymentMilestoneDetail> paymentMilestoneDetail) {
        this.paymentMilestoneDetail = paymentMilestoneDetail;
    }

    public String getOtherPayment() {
        return otherPayment == null ? "" : otherPayment;
    }

    public String getWaveOff() {
        return waveOff != null && !waveOff.isEmpty() ? waveOff : "0";
    }
}
