/*
 * Holds one liaisoning record as plain mutable fields. Each field has a matching getter and setter
 * that store or return the value unchanged, with no validation, parsing or derived values. Nine
 * int fields named is_* sit beside String fields with related names, and nothing here keeps a flag
 * and its text in agreement; that is up to whoever fills the object. Dates, amounts, receipt
 * numbers and document references are all Strings. Apart from edit_mode, every field starts at the
 * Java default of 0 or null until a setter or a deserializer fills it.
 */
package com.gartelor.ahasolar.model;

/**
 * No constructor is declared, so the implicit no-argument one builds an instance with default
 * values. The fields carry no serialization annotations, so a field-based mapper such as Gson
 * would match JSON keys to these exact names. That includes the upper-case CEIG_approval, and
 * renaming a field would change the key it reads.
 */
public class LiaisoningResponse
{
    /**
     * The is_* ints default to 0 when never set, so a reader cannot tell an explicit 0 from a
     * value that was never supplied. The class gives no number a meaning and accepts any int.
     */
    private int is_ceigimage1;
    private int is_ceigimage2;
    private int is_est_amount;
    private int is_est_receipt_number;
    private int is_ppa_doc;
    private int is_ppa_receipt;
    private int is_ppa_signed_doc;
    private int is_purchase_receipt_number;
    private int is_registration_receipt_number;
    /**
     * CEIG_approval is the only field with an upper-case prefix, and its accessors keep that
     * spelling as getCEIG_approval and setCEIG_approval.
     */
    private String CEIG_approval;
    private String ceig_image1;

    private String ceig_image2;
    private String document_received_date;
    private String document_submission_date;
    /**
     * This is the only field with an explicit initial value, so a new instance reports false.
     * Because it is a Boolean wrapper, it becomes null after setEdit_mode(null) or a mapper
     * writing null. Unboxing that null into a boolean throws NullPointerException.
     */
    private Boolean edit_mode=false;
    /**
     * The amount is text, not a number. A value such as "1500.50" must be parsed by the caller,
     * and non-numeric text passes through this class unchecked.
     */
    private String est_amount;
    private String est_duedate;
    private String est_paiddate;
    private String est_receipt;
    private String est_receipt_number;
    private String pcr_date;
    private String pcr_no;
    private String ppa_date;
    private String ppa_doc;
    private String ppa_receipt;
    private String ppa_signed_doc;
    private String purchase_date;
    private String purchase_receipt;
    private String purchase_receipt_number;
    private String purchase_remark;
    private String registration_date;
    private String registration_fees;
    private String registration_receipt;
    private String registration_receipt_number;
    private String selected_ceig;
    private String show_ceig_doc;
    private String subsidy_claim_no;
    private String subsidy_file_inward;
    private String subsidy_inward_amount;
    private String subsidy_inward_date;
    private String subsidy_received_amount;
    private String subsidy_received_date;
    /**
     * Declared after the Strings and, unlike the flags above, without an is_ prefix. It also reads
     * as 0 until set.
     */
    private int submissionmeter;

    /**
     * Getters hand back the stored field directly, so any String getter returns null before its
     * setter or a deserializer has supplied a value.
     */
    public String getCEIG_approval()
    {
        return this.CEIG_approval;
    }

    public String getCeig_image1()
    {
        return this.ceig_image1;
    }

    public String getCeig_image2()
    {
        return this.ceig_image2;
    }

    public String getDocument_received_date()
    {
        return this.document_received_date;
    }

    public String getDocument_submission_date()
    {
        return this.document_submission_date;
    }

    /**
     * Returns the wrapper itself: false for a fresh instance, or null only after null was stored.
     */
    public Boolean getEdit_mode()
    {
        return this.edit_mode;
    }

    public String getEst_amount()
    {
        return this.est_amount;
    }

    public String getEst_duedate()
    {
        return this.est_duedate;
    }

    public String getEst_paiddate()
    {
        return this.est_paiddate;
    }

    public String getEst_receipt()
    {
        return this.est_receipt;
    }

    public String getEst_receipt_number()
    {
        return this.est_receipt_number;
    }

    /**
     * Returns the raw int with no range check, so a stored 2 or -1 comes back exactly as given.
     */
    public int getIs_ceigimage1()
    {
        return this.is_ceigimage1;
    }

    public int getIs_ceigimage2()
    {
        return this.is_ceigimage2;
    }

    public int getIs_est_amount()
    {
        return this.is_est_amount;
    }

    public int getIs_est_receipt_number()
    {
        return this.is_est_receipt_number;
    }

    public int getIs_ppa_doc()
    {
        return this.is_ppa_doc;
    }

    public int getIs_ppa_receipt()
    {
        return this.is_ppa_receipt;
    }

    public int getIs_ppa_signed_doc()
    {
        return this.is_ppa_signed_doc;
    }

    public int getIs_purchase_receipt_number()
    {
        return this.is_purchase_receipt_number;
    }

    public int getIs_registration_receipt_number()
    {
        return this.is_registration_receipt_number;
    }

    /**
     * Dates are returned in whatever text format was stored. No parsing or normalisation happens
     * here.
     */
    public String getPcr_date()
    {
        return this.pcr_date;
    }

    public String getPcr_no()
    {
        return this.pcr_no;
    }

    public String getPpa_date()
    {
        return this.ppa_date;
    }

    public String getPpa_doc()
    {
        return this.ppa_doc;
    }

    public String getPpa_receipt()
    {
        return this.ppa_receipt;
    }

    public String getPpa_signed_doc()
    {
        return this.ppa_signed_doc;
    }

    public String getPurchase_date()
    {
        return this.purchase_date;
    }

    public String getPurchase_receipt()
    {
        return this.purchase_receipt;
    }

    public String getPurchase_receipt_number()
    {
        return this.purchase_receipt_number;
    }

    public String getPurchase_remark()
    {
        return this.purchase_remark;
    }

    public String getRegistration_date()
    {
        return this.registration_date;
    }

    public String getRegistration_fees()
    {
        return this.registration_fees;
    }

    public String getRegistration_receipt()
    {
        return this.registration_receipt;
    }

    public String getRegistration_receipt_number()
    {
        return this.registration_receipt_number;
    }

    public String getSelected_ceig()
    {
        return this.selected_ceig;
    }

    public String getShow_ceig_doc()
    {
        return this.show_ceig_doc;
    }

    /**
     * Returns 0 if no value was ever stored, the same as an explicit 0.
     */
    public int getSubmissionmeter()
    {
        return this.submissionmeter;
    }

    public String getSubsidy_claim_no()
    {
        return this.subsidy_claim_no;
    }

    public String getSubsidy_file_inward()
    {
        return this.subsidy_file_inward;
    }

    public String getSubsidy_inward_amount()
    {
        return this.subsidy_inward_amount;
    }

    public String getSubsidy_inward_date()
    {
        return this.subsidy_inward_date;
    }

    public String getSubsidy_received_amount()
    {
        return this.subsidy_received_amount;
    }

    public String getSubsidy_received_date()
    {
        return this.subsidy_received_date;
    }



    /**
     * Setters assign the argument directly with no checks. Null or malformed strings are stored as
     * given and silently replace any earlier value.
     */
    public void setCEIG_approval(String CEIG_approval)
    {
        this.CEIG_approval = CEIG_approval;
    }

    public void setCeig_image1(String ceig_image1)
    {
        this.ceig_image1 = ceig_image1;
    }

    public void setCeig_image2(String ceig_image2)
    {
        this.ceig_image2 = ceig_image2;
    }

    public void setDocument_received_date(String document_received_date)
    {
        this.document_received_date = document_received_date;
    }

    public void setDocument_submission_date(String document_submission_date)
    {
        this.document_submission_date = document_submission_date;
    }

    /**
     * Accepts null, which replaces the false default and makes getEdit_mode return null.
     */
    public void setEdit_mode(Boolean edit_mode)
    {
        this.edit_mode = edit_mode;
    }

    /**
     * No numeric check happens, so setEst_amount("abc") is stored as is and only fails where a
     * caller parses it.
     */
    public void setEst_amount(String est_amount)
    {
        this.est_amount = est_amount;
    }

    public void setEst_duedate(String est_duedate)
    {
        this.est_duedate = est_duedate;
    }

    public void setEst_paiddate(String est_paiddate)
    {
        this.est_paiddate = est_paiddate;
    }

    public void setEst_receipt(String est_receipt)
    {
        this.est_receipt = est_receipt;
    }

    public void setEst_receipt_number(String est_receipt_number)
    {
        this.est_receipt_number = est_receipt_number;
    }

    /**
     * Any int is stored. Nothing ties this flag to ceig_image1 being set, so the two can disagree.
     */
    public void setIs_ceigimage1(int is_ceigimage1)
    {
        this.is_ceigimage1 = is_ceigimage1;
    }

    public void setIs_ceigimage2(int is_ceigimage2)
    {
        this.is_ceigimage2 = is_ceigimage2;
    }

    public void setIs_est_amount(int is_est_amount)
    {
        this.is_est_amount = is_est_amount;
    }

    public void setIs_est_receipt_number(int is_est_receipt_number)
    {
        this.is_est_receipt_number = is_est_receipt_number;
    }

    public void setIs_ppa_doc(int is_ppa_doc)
    {
        this.is_ppa_doc = is_ppa_doc;
    }

    public void setIs_ppa_receipt(int is_ppa_receipt)
    {
        this.is_ppa_receipt = is_ppa_receipt;
    }

    public void setIs_ppa_signed_doc(int is_ppa_signed_doc)
    {
        this.is_ppa_signed_doc = is_ppa_signed_doc;
    }

    public void setIs_purchase_receipt_number(int is_purchase_receipt_number)
    {
        this.is_purchase_receipt_number = is_purchase_receipt_number;
    }

    public void setIs_registration_receipt_number(int is_registration_receipt_number)
    {
        this.is_registration_receipt_number = is_registration_receipt_number;
    }

    public void setPcr_date(String pcr_date)
    {
        this.pcr_date = pcr_date;
    }

    public void setPcr_no(String pcr_no)
    {
        this.pcr_no = pcr_no;
    }

    public void setPpa_date(String ppa_date)
    {
        this.ppa_date = ppa_date;
    }

    public void setPpa_doc(String ppa_doc)
    {
        this.ppa_doc = ppa_doc;
    }

    public void setPpa_receipt(String ppa_receipt)
    {
        this.ppa_receipt = ppa_receipt;
    }

    public void setPpa_signed_doc(String ppa_signed_doc)
    {
        this.ppa_signed_doc = ppa_signed_doc;
    }

    public void setPurchase_date(String purchase_date)
    {
        this.purchase_date = purchase_date;
    }

    public void setPurchase_receipt(String purchase_receipt)
    {
        this.purchase_receipt = purchase_receipt;
    }

    public void setPurchase_receipt_number(String purchase_receipt_number)
    {
        this.purchase_receipt_number = purchase_receipt_number;
    }

    public void setPurchase_remark(String purchase_remark)
    {
        this.purchase_remark = purchase_remark;
    }

    public void setRegistration_date(String registration_date)
    {
        this.registration_date = registration_date;
    }

    public void setRegistration_fees(String registration_fees)
    {
        this.registration_fees = registration_fees;
    }

    public void setRegistration_receipt(String registration_receipt)
    {
        this.registration_receipt = registration_receipt;
    }

    public void setRegistration_receipt_number(String registration_receipt_number)
    {
        this.registration_receipt_number = registration_receipt_number;
    }

    public void setSelected_ceig(String selected_ceig)
    {
        this.selected_ceig = selected_ceig;
    }

    public void setShow_ceig_doc(String show_ceig_doc)
    {
        this.show_ceig_doc = show_ceig_doc;
    }

    /**
     * Stores any int, including negative values, without bounds.
     */
    public void setSubmissionmeter(int submissionmeter)
    {
        this.submissionmeter = submissionmeter;
    }

    public void setSubsidy_claim_no(String subsidy_claim_no)
    {
        this.subsidy_claim_no = subsidy_claim_no;
    }

    public void setSubsidy_file_inward(String subsidy_file_inward)
    {
        this.subsidy_file_inward = subsidy_file_inward;
    }

    public void setSubsidy_inward_amount(String subsidy_inward_amount)
    {
        this.subsidy_inward_amount = subsidy_inward_amount;
    }

    public void setSubsidy_inward_date(String subsidy_inward_date)
    {
        this.subsidy_inward_date = subsidy_inward_date;
    }

    public void setSubsidy_received_amount(String subsidy_received_amount)
    {
        this.subsidy_received_amount = subsidy_received_amount;
    }

    /**
     * Nothing orders the subsidy setters. Each one is independent and can be called any number of
     * times, with the last value winning.
     */
    public void setSubsidy_received_date(String subsidy_received_date)
    {
        this.subsidy_received_date = subsidy_received_date;
    }
}
