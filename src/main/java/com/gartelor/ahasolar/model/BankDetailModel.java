/*
 * Plain holder for four text fields of a bank account, filled through setters and read back
 * through getters; no server keys are named, and nothing is checked or formatted here.
 */
package com.gartelor.ahasolar.model;

/** Bank account entered on the apply-online form. */
public class BankDetailModel {
    private String accountNo;
    private String accountHolderName;
    private String bankName;
    /**
     * Held as entered, with no format check.
     */
    private String ifscCode;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }
}
