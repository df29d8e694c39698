/*
 * Groups twelve String slots, one per document named by each field, behind plain getters and
 * setters with no constructor, annotations or checks. Every slot is null until its setter runs.
 * Setters store whatever they receive, null or empty included, so this class cannot tell a cleared
 * slot from one never set. The slots are independent, and filling one never affects another.
 */
package com.gartelor.ahasolar.model;

public class WorkOrderDetail {

    /**
     * aadharCard and aadharCardBack are two separate slots, each set and read on its own, so
     * having one says nothing about the other.
     */
    private String aadharCard;
    private String aadharCardBack;
    private String authorizationLetter;
    private String electBill;
    private String houseOwner;
    /**
     * otherDocOne, otherDocTwo and otherDocThree are three fixed slots rather than a list. A
     * fourth extra document has no place here unless a field and its accessors are added.
     */
    private String otherDocOne;
    private String otherDocThree;
    private String otherDocTwo;
    private String panCard;
    private String passport;
    private String paymentRecept;
    private String shadowReport;

    /**
     * Getters return the stored reference directly. Because String is immutable, a caller cannot
     * alter a slot through the returned value; only the matching setter can.
     */
    public String getAadharCard() {
        return this.aadharCard;
    }

    public String getAadharCardBack() {
        return this.aadharCardBack;
    }

    public String getAuthorizationLetter() {
        return this.authorizationLetter;
    }

    public String getElectBill() {
        return this.electBill;
    }

    public String getHouseOwner() {
        return this.houseOwner;
    }

    public String getOtherDocOne() {
        return this.otherDocOne;
    }

    public String getOtherDocThree() {
        return this.otherDocThree;
    }

    public String getOtherDocTwo() {
        return this.otherDocTwo;
    }

    public String getPanCard() {
        return this.panCard;
    }

    public String getPassport() {
        return this.passport;
    }

    public String getPaymentRecept() {
        return this.paymentRecept;
    }

    public String getShadowReport() {
        return this.shadowReport;
    }

    public void setAadharCard(String aadharCard) {
        this.aadharCard = aadharCard;
    }

    public void setAadharCardBack(String aadharCardBack) {
        this.aadharCardBack = aadharCardBack;
    }

    public void setAuthorizationLetter(String authorizationLetter) {
        this.authorizationLetter = authorizationLetter;
    }

    public void setElectBill(String electBill) {
        this.electBill = electBill;
    }

    public void setHouseOwner(String houseOwner) {
        this.houseOwner = houseOwner;
    }

    public void setOtherDocOne(String otherDocOne) {
        this.otherDocOne = otherDocOne;
    }

    public void setOtherDocThree(String otherDocThree) {
        this.otherDocThree = otherDocThree;
    }

    public void setOtherDocTwo(String otherDocTwo) {
        this.otherDocTwo = otherDocTwo;
    }

    public void setPanCard(String panCard) {
        this.panCard = panCard;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPaymentRecept(String paymentRecept) {
        this.paymentRecept = paymentRecept;
    }

    public void setShadowReport(String shadowReport) {
        this.shadowReport = shadowReport;
    }
}
