/*
 * Holds the data of one online application as plain fields: applicant, contact and address,
 * installer, category, fees and payment, module and inverter details, document references, bank
 * details and location, and lets it travel between Android components through a Parcel. The
 * getters and setters only read and write the fields, with no checks or conversions. The protected
 * Parcel constructor and writeToParcel form one fixed sequence of 107 values, three ints and the
 * rest Strings. Each value is read back purely by its position, so a field added, removed or moved
 * in one method must be changed at the same position in the other. CREATOR is the entry point the
 * framework uses to rebuild an instance from that sequence.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementing Parcelable lets an instance be put into a Bundle or Intent and rebuilt on the other
 * side through CREATOR. The copy's contents are exactly what writeToParcel wrote and the
 * constructor read, field by field.
 */
public class ApplyOnlineVO implements Parcelable {

    /**
     * app_id is a String, while application_id and project_id below are ints. The two kinds go
     * through different Parcel calls (writeString/readString versus writeInt/readInt). Changing a
     * field's type means changing both calls at its position, or every later value is read with
     * the wrong call.
     */
    public String app_id = "";
    /**
     * An int field starts at 0 on a new object and round-trips as 0. A getter returning 0 cannot
     * tell "never set" apart from an explicit 0.
     */
    public int application_id;
    public int project_id;
    public String encoded_application_id = "";
    public String discom_id = "";
    public String discom = "";
    public String discom_name = "";
    public String division_id = "";
    public String division_name = "";
    public String installer_name = "";
    public int installer_id;
    /**
     * state_id and state_name have no initializer, so they are null on a new object, unlike the ""
     * defaults around them. Parcel.writeString accepts null and readString returns null, so a null
     * here survives the round trip as null.
     */
    public String  state_id;
    public String  state_name;
    /**
     * check_disclaim is kept as free text, not a boolean. Whatever String the caller stores is
     * carried unchanged, and it is null until set.
     */
    public String check_disclaim;
    public String tv_prifix_apply = "";
    public String edt_consumer_name = "";
    public String edt_mobile_apply = "";
    public String edt_landline_apply = "";
    public String edt_email_apply = "";
    public String edt_address_one_apply = "";
    public String edt_add_two = "";
    public String edt_text_city = "";
    public String edt_house_tax = "";
    public String tv_select_state_apply = "";
    public String edt_pincodee = "";
    public String edttxt_communication = "";
    public String edt_id_proof = "";
    public String edt_id_proof_pan = "";
    public String total_fee = "";
    public String edt_discon_name = "";
    public String edt_consumer_no = "";
    public String edt_sanction = "";
    public String tv_select_category_apply = "";
    public String edt_pv_capacity = "";
    public String edt_location_rooftop = "";
    public String dropdown_prifix_apply = "";
    public String spinner_select_category_apply = "";
    public String spinner_select_discom_apply = "";
    public String dropdown_select_installer = "";
    public String cat_id = "";
    public String edtt_account_no = "";
    public String edtt_check_no = "";
    public String edt_proce_fee = "";
    public String edtt_disvcom_app = "";
    public String edttxt_energy_consumed = "";
    public String edttxt_monthly_bill = "";
    public String check_communicatio_address = "";
    public String checkSocialConsumer = "";
    public String check_house_tax = "";
    public String is_consumer = "";
    public String is_consumer_third_party = "";
    public String check_terms_conditions = "";
    /**
     * aadharNo is public and has no initializer, so it starts as null. Code reading it, through
     * the field or through getAadharNo, has to allow for null.
     */
    public String aadharNo;
    /**
     * lastname and middleName are declared here, but in the parcel sequence they come after dd_no,
     * not after aadharNo. The stream follows the order inside writeToParcel and the Parcel
     * constructor, never the order of the field declarations.
     */
    private String lastname="" ;
    private String middleName ="";
    /**
     * From aadhar_card_photo down to dd_no, none of these private fields has an initializer. Each
     * is null until its setter runs or a parcel fills it.
     */
    private String aadhar_card_photo;
    private String pancard_photo;
    private String document_photo;
    private String documentImageone;
    private String recent_bill_photo;
    private String latest_receipt_photo;
    private String bank_account_no;
    private String account_holder;
    private String bank;
    private String ifsc_code;
    private String is_online;
    private String dd_no;
    /**
     * The module and inverter fields start as "". A fresh object therefore writes empty strings
     * for them and reads empty strings back, not null.
     */
    private String module_capacity = "";
    private String module_count = "";
    private String module_make = "";
    private String module_type = "";
    private String module_other = "";
    private String inverters_capacity = "";
    private String inverters_count = "";
    private String inverters_make_type = "";
    private String inverters_type = "";
    private String inverters_type_other = "";
    private String inverters_make_other = "";
    /**
     * mProfilePic through otherDocThreeText sit at the end of the parcel sequence, in the order
     * they are declared here. These private ones are reachable only through their getters and
     * setters.
     */
    private String mProfilePic = "";
    private String consumerEmail = "";
    private String consumerMobile = "";

    private String installerMobile = "";
    private String installerEmail = "";
    private String transmissionLine = "";

    /**
     * tNo, taluka and district start as "", and their accessors are gettNo/settNo,
     * getTaluka/setTaluka and getDistrict/setDistrict.
     */
    private String tNo = "";
    private String taluka = "";
    private String district = "";

    private String isGovernmentAgency = "";
    private String netmeterProvider = "";
    private String disclaimer_subsidy = "";
    private String premises_owner = "";
    private String isCommonMeter = "";
    private String gst_no = "";
    private String companyCetrificate = "";
    private String proposedDocument = "";
    /**
     * appDoNotRenewable and its answer field have no initializer, so both are null on a new object
     * and are written as null unless set.
     */
    private String appDoNotRenewable;
    private String appDoNotRenewableAnswer;
    /**
     * latitude and longitude share one declaration and both start as null. They are kept as text
     * with no numeric parsing anywhere in this class, so any String, including a non-numeric one,
     * is accepted and carried as is.
     */
    private String latitude, longitude;
    /**
     * These public fields start as "". They can be assigned directly as well as through their
     * setters, and both routes change the same storage that writeToParcel later reads.
     */
    public String consumer_is = "";
    public String consumer_connection = "";
    public String obc_sc_st_file = "";
    /**
     * The document fields here are otherDocTwo and otherDocThree. The three text fields below
     * cover One through Three, and all five are written in this declared order at the end of the
     * parcel.
     */
    public String otherDocTwo = "";
    public String otherDocThree = "";

    public String otherDocOneText = "";
    public String otherDocTwoText = "";
    public String otherDocThreeText = "";

    /**
     * The no-argument constructor leaves every field at its declared default: "" where one is
     * given, null for Strings without one, and 0 for the three ints. Callers fill the object
     * through setters or public fields.
     */
    public ApplyOnlineVO() {

    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. For
     * example, the first readString gets app_id and the next readInt gets application_id. If one
     * extra writeString were inserted between those two writes, readInt would consume that
     * string's data, and every field after it would receive its neighbour's value. Being
     * protected, it is normally reached through CREATOR.
     */
    protected ApplyOnlineVO(Parcel in) {
        app_id = in.readString();
        // readInt here pairs with writeInt(application_id). The same int/string pairing must hold
        // at every position for the reads to stay aligned.
        application_id = in.readInt();
        project_id = in.readInt();
        encoded_application_id = in.readString();
        discom_id = in.readString();
        discom = in.readString();
        discom_name = in.readString();
        division_id = in.readString();
        division_name = in.readString();
        installer_name = in.readString();
        // installer_id is the third and last int in the sequence. All the remaining positions are
        // Strings.
        installer_id = in.readInt();
        // readString can return null here, because state_id may have been null when written. The
        // "" defaults of other fields are also overwritten by whatever was written, null included.
        state_id = in.readString();
        state_name = in.readString();
        check_disclaim = in.readString();
        tv_prifix_apply = in.readString();
        edt_consumer_name = in.readString();
        edt_mobile_apply = in.readString();
        edt_landline_apply = in.readString();
        edt_email_apply = in.readString();
        edt_address_one_apply = in.readString();
        edt_add_two = in.readString();
        edt_text_city = in.readString();
        edt_house_tax = in.readString();
        tv_select_state_apply = in.readString();
        edt_pincodee = in.readString();
        edttxt_communication = in.readString();
        edt_id_proof = in.readString();
        edt_id_proof_pan = in.readString();
        total_fee = in.readString();
        edt_discon_name = in.readString();
        edt_consumer_no = in.readString();
        edt_sanction = in.readString();
        tv_select_category_apply = in.readString();
        edt_pv_capacity = in.readString();
        edt_location_rooftop = in.readString();
        dropdown_prifix_apply = in.readString();
        spinner_select_category_apply = in.readString();
        spinner_select_discom_apply = in.readString();
        dropdown_select_installer = in.readString();
        cat_id = in.readString();
        edtt_account_no = in.readString();
        edtt_check_no = in.readString();
        edt_proce_fee = in.readString();
        edtt_disvcom_app = in.readString();
        edttxt_energy_consumed = in.readString();
        edttxt_monthly_bill = in.readString();
        check_communicatio_address = in.readString();
        checkSocialConsumer = in.readString();
        check_house_tax = in.readString();
        is_consumer = in.readString();
        is_consumer_third_party = in.readString();
        check_terms_conditions = in.readString();
        // Public and private fields are interleaved in this sequence. Visibility makes no
        // difference to the Parcel, only the position does.
        aadharNo = in.readString();
        aadhar_card_photo = in.readString();
        pancard_photo = in.readString();
        document_photo = in.readString();
        documentImageone = in.readString();
        recent_bill_photo = in.readString();
        latest_receipt_photo = in.readString();
        bank_account_no = in.readString();
        account_holder = in.readString();
        bank = in.readString();
        ifsc_code = in.readString();
        is_online = in.readString();
        dd_no = in.readString();
        // lastname and middleName are read after dd_no because writeToParcel writes them there.
        // Moving either line alone would swap their values with the neighbouring bank and module
        // fields.
        lastname = in.readString();
        middleName = in.readString();
        module_capacity = in.readString();
        module_count = in.readString();
        module_make = in.readString();
        module_type = in.readString();
        module_other = in.readString();
        inverters_capacity = in.readString();
        inverters_count = in.readString();
        inverters_make_type = in.readString();
        inverters_type = in.readString();
        inverters_type_other = in.readString();
        inverters_make_other = in.readString();
        mProfilePic = in.readString();
        consumerEmail = in.readString();
        consumerMobile = in.readString();
        installerMobile = in.readString();
        installerEmail = in.readString();
        transmissionLine = in.readString();
        tNo = in.readString();
        taluka = in.readString();
        district = in.readString();
        isGovernmentAgency = in.readString();
        netmeterProvider = in.readString();
        disclaimer_subsidy = in.readString();
        premises_owner = in.readString();
        isCommonMeter = in.readString();
        gst_no = in.readString();
        companyCetrificate = in.readString();
        proposedDocument = in.readString();
        appDoNotRenewable = in.readString();
        appDoNotRenewableAnswer = in.readString();
        // latitude and longitude are read back as Strings, so the copy holds the same text the
        // original held, or null.
        latitude = in.readString();
        longitude = in.readString();
        consumer_is = in.readString();
        consumer_connection = in.readString();
        obc_sc_st_file = in.readString();
        otherDocTwo = in.readString();
        otherDocThree = in.readString();
        otherDocOneText = in.readString();
        otherDocTwoText = in.readString();
        // This is the last read, and it pairs with the last write of otherDocThreeText. A field
        // appended to writeToParcel needs a matching read appended here, or its value stays unread
        // and the field keeps its default.
        otherDocThreeText = in.readString();
    }

    /**
     * The Parcelable contract requires this public static final field named CREATOR. The framework
     * looks it up by that name to create instances and typed arrays when unparceling.
     */
    public static final Creator<ApplyOnlineVO> CREATOR = new Creator<ApplyOnlineVO>() {
        @Override
        public ApplyOnlineVO createFromParcel(Parcel in) {
            // Delegates straight to the Parcel constructor, so all ordering rules live in that
            // constructor and in writeToParcel.
            return new ApplyOnlineVO(in);
        }

        @Override
        public ApplyOnlineVO[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The framework fills the
            // slots afterwards.
            return new ApplyOnlineVO[size];
        }
    };

    /**
     * Returns null until set, because appDoNotRenewable has no initializer. The same holds for
     * getAppDoNotRenewableAnswer below.
     */
    public String getAppDoNotRenewable() {
        return appDoNotRenewable;
    }

    public void setAppDoNotRenewable(String appDoNotRenewable) {
        this.appDoNotRenewable = appDoNotRenewable;
    }

    public String getAppDoNotRenewableAnswer() {
        return appDoNotRenewableAnswer;
    }

    public void setAppDoNotRenewableAnswer(String appDoNotRenewableAnswer) {
        this.appDoNotRenewableAnswer = appDoNotRenewableAnswer;
    }

    /**
     * Returns the stored text unparsed, null on a new object. Converting it to a number is left to
     * the caller.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getProposedDocument() {
        return proposedDocument;
    }

    public void setProposedDocument( String proposedDocument) {
        this.proposedDocument = proposedDocument;
    }
    /**
     * These accessors cover private fields that start as "". A fresh object returns "" from them,
     * never null, unless a setter stored null.
     */
    public String getPremises_owner() {
        return premises_owner;
    }

    public void setPremises_owner(String premises_owner) {
        this.premises_owner = premises_owner;
    }

    public String getIsCommonMeter() {
        return isCommonMeter;
    }

    public void setIsCommonMeter(String isCommonMeter) {
        this.isCommonMeter = isCommonMeter;
    }

    public String getGst_no() {
        return gst_no;
    }

    public void setGst_no(String gst_no) {
        this.gst_no = gst_no;
    }

    public String getCompanyCetrificate() {
        return companyCetrificate;
    }

    public void setCompanyCetrificate(String companyCetrificate) {
        this.companyCetrificate = companyCetrificate;
    }

    public String getNetmeterProvider() {
        return netmeterProvider;
    }

    public void setNetmeterProvider(String netmeterProvider) {
        this.netmeterProvider = netmeterProvider;
    }

    public String getDisclaimer_subsidy() {
        return disclaimer_subsidy;
    }

    public void setDisclaimer_subsidy(String disclaimer_subsidy) {
        this.disclaimer_subsidy = disclaimer_subsidy;
    }

    public String getIsGovernmentAgency() {
        return isGovernmentAgency;
    }

    public void setIsGovernmentAgency(String isGovernmentAgency) {
        this.isGovernmentAgency = isGovernmentAgency;
    }

    /**
     * Returns "" on a new object, since tNo starts empty. The accessor names mirror the field name
     * tNo exactly.
     */
    public String gettNo() {
        return tNo;
    }

    public void settNo(String tNo) {
        this.tNo = tNo;
    }
    public String getTaluka() {
        return taluka;
    }

    public void setTaluka(String taluka) {
        this.taluka = taluka;
    }
    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
    public String getTransmissionLine() {
        return transmissionLine;
    }

    public void setTransmissionLine(String transmissionLine) {
        this.transmissionLine = transmissionLine;
    }

    /**
     * Returns "" until set, because mProfilePic starts empty.
     */
    public String getmProfilePic() {
        return mProfilePic;
    }

    public void setmProfilePic(String mProfilePic) {
        this.mProfilePic = mProfilePic;
    }

    public String getConsumerEmail() {
        return consumerEmail;
    }

    public void setConsumerEmail(String consumerEmail) {
        this.consumerEmail = consumerEmail;
    }

    public String getConsumerMobile() {
        return consumerMobile;
    }

    public void setConsumerMobile(String consumerMobile) {
        this.consumerMobile = consumerMobile;
    }

    public String getInstallerMobile() {
        return installerMobile;
    }

    public void setInstallerMobile(String installerMobile) {
        this.installerMobile = installerMobile;
    }

    public String getInstallerEmail() {
        return installerEmail;
    }

    public void setInstallerEmail(String installerEmail) {
        this.installerEmail = installerEmail;
    }

    public String getModule_capacity() {
        return module_capacity;
    }

    public void setModule_capacity(String module_capacity) {
        this.module_capacity = module_capacity;
    }

    public String getModule_count() {
        return module_count;
    }

    public void setModule_count(String module_count) {
        this.module_count = module_count;
    }

    public String getModule_make() {
        return module_make;
    }

    public void setModule_make(String module_make) {
        this.module_make = module_make;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public String getModule_other() {
        return module_other;
    }

    public void setModule_other(String module_other) {
        this.module_other = module_other;
    }

    public String getInverters_capacity() {
        return inverters_capacity;
    }

    public void setInverters_capacity(String inverters_capacity) {
        this.inverters_capacity = inverters_capacity;
    }

    public String getInverters_count() {
        return inverters_count;
    }

    public void setInverters_count(String inverters_count) {
        this.inverters_count = inverters_count;
    }

    public String getInverters_make_type() {
        return inverters_make_type;
    }

    public void setInverters_make_type(String inverters_make_type) {
        this.inverters_make_type = inverters_make_type;
    }

    public String getInverters_type() {
        return inverters_type;
    }

    public void setInverters_type(String inverters_type) {
        this.inverters_type = inverters_type;
    }

    public String getInverters_type_other() {
        return inverters_type_other;
    }

    public void setInverters_type_other(String inverters_type_other) {
        this.inverters_type_other = inverters_type_other;
    }

    public String getInverters_make_other() {
        return inverters_make_other;
    }

    public void setInverters_make_other(String inverters_make_other) {
        this.inverters_make_other = inverters_make_other;
    }

    /**
     * app_id is also a public field, so this getter and direct field access read the same value. A
     * direct assignment is returned here and also written by writeToParcel.
     */
    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    /**
     * Returns 0 when nothing was set, since application_id is a primitive int with no sentinel
     * value.
     */
    public int getApplication_id() {
        return application_id;
    }

    public void setApplication_id(int application_id) {
        this.application_id = application_id;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public String getEncoded_application_id() {
        return encoded_application_id;
    }

    public void setEncoded_application_id(String encoded_application_id) {
        this.encoded_application_id = encoded_application_id;
    }

    public String getDiscom_id() {
        return discom_id;
    }

    public void setDiscom_id(String discom_id) {
        this.discom_id = discom_id;
    }

    public String getDiscom() {
        return discom;
    }

    public void setDiscom(String discom) {
        this.discom = discom;
    }

    public String getDiscom_name() {
        return discom_name;
    }

    public void setDiscom_name(String discom_name) {
        this.discom_name = discom_name;
    }

    public String getDivision_id() {
        return division_id;
    }

    public void setDivision_id(String division_id) {
        this.division_id = division_id;
    }

    public String getDivision_name() {
        return division_name;
    }

    public void setDivision_name(String division_name) {
        this.division_name = division_name;
    }

    public String getInstaller_name() {
        return installer_name;
    }

    public void setInstaller_name(String installer_name) {
        this.installer_name = installer_name;
    }

    /**
     * Returns 0 for an unset installer_id, the same default as the other two int fields.
     */
    public int getInstaller_id() {
        return installer_id;
    }

    public void setInstaller_id(int installer_id) {
        this.installer_id = installer_id;
    }

    /**
     * Returns null on a new object, because state_id has no initializer. state_name behaves the
     * same.
     */
    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    /**
     * Despite the is-prefix, this returns the stored String unchanged, with no boolean conversion,
     * and it is null until set. Callers must compare the text themselves.
     */
    public String isCheck_disclaim() {
        return check_disclaim;
    }

    public void setCheck_disclaim(String check_disclaim) {
        this.check_disclaim = check_disclaim;
    }

    public String getTv_prifix_apply() {
        return tv_prifix_apply;
    }

    public void setTv_prifix_apply(String tv_prifix_apply) {
        this.tv_prifix_apply = tv_prifix_apply;
    }

    public String getEdt_consumer_name() {
        return edt_consumer_name;
    }

    public void setEdt_consumer_name(String edt_consumer_name) {
        this.edt_consumer_name = edt_consumer_name;
    }

    public String getEdt_mobile_apply() {
        return edt_mobile_apply;
    }

    public void setEdt_mobile_apply(String edt_mobile_apply) {
        this.edt_mobile_apply = edt_mobile_apply;
    }

    public String getEdt_landline_apply() {
        return edt_landline_apply;
    }

    public void setEdt_landline_apply(String edt_landline_apply) {
        this.edt_landline_apply = edt_landline_apply;
    }

    public String getEdt_email_apply() {
        return edt_email_apply;
    }

    public void setEdt_email_apply(String edt_email_apply) {
        this.edt_email_apply = edt_email_apply;
    }

    public String getEdt_address_one_apply() {
        return edt_address_one_apply;
    }

    public void setEdt_address_one_apply(String edt_address_one_apply) {
        this.edt_address_one_apply = edt_address_one_apply;
    }

    public String getEdt_add_two() {
        return edt_add_two;
    }

    public void setEdt_add_two(String edt_add_two) {
        this.edt_add_two = edt_add_two;
    }

    public String getEdt_text_city() {
        return edt_text_city;
    }

    public void setEdt_text_city(String edt_text_city) {
        this.edt_text_city = edt_text_city;
    }

    public String getEdt_house_tax() {
        return edt_house_tax;
    }

    public void setEdt_house_tax(String edt_house_tax) {
        this.edt_house_tax = edt_house_tax;
    }

    public String getTv_select_state_apply() {
        return tv_select_state_apply;
    }

    public void setTv_select_state_apply(String tv_select_state_apply) {
        this.tv_select_state_apply = tv_select_state_apply;
    }

    /**
     * Returns the postal code text as stored, "" by default. No length or digit check is made in
     * this class.
     */
    public String getEdt_pincodee() {
        return edt_pincodee;
    }

    public void setEdt_pincodee(String edt_pincodee) {
        this.edt_pincodee = edt_pincodee;
    }

    public String getEdttxt_communication() {
        return edttxt_communication;
    }

    public void setEdttxt_communication(String edttxt_communication) {
        this.edttxt_communication = edttxt_communication;
    }

    public String getEdt_id_proof() {
        return edt_id_proof;
    }

    public void setEdt_id_proof(String edt_id_proof) {
        this.edt_id_proof = edt_id_proof;
    }

    public String getEdt_id_proof_pan() {
        return edt_id_proof_pan;
    }

    public void setEdt_id_proof_pan(String edt_id_proof_pan) {
        this.edt_id_proof_pan = edt_id_proof_pan;
    }

    /**
     * total_fee is kept as a String. Arithmetic on it needs parsing by the caller, and "" on a new
     * object would not parse as a number.
     */
    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getEdt_discon_name() {
        return edt_discon_name;
    }

    public void setEdt_discon_name(String edt_discon_name) {
        this.edt_discon_name = edt_discon_name;
    }

    public String getEdt_consumer_no() {
        return edt_consumer_no;
    }

    public void setEdt_consumer_no(String edt_consumer_no) {
        this.edt_consumer_no = edt_consumer_no;
    }

    public String getEdt_sanction() {
        return edt_sanction;
    }

    public void setEdt_sanction(String edt_sanction) {
        this.edt_sanction = edt_sanction;
    }

    public String getTv_select_category_apply() {
        return tv_select_category_apply;
    }

    public void setTv_select_category_apply(String tv_select_category_apply) {
        this.tv_select_category_apply = tv_select_category_apply;
    }

    public String getEdt_pv_capacity() {
        return edt_pv_capacity;
    }

    public void setEdt_pv_capacity(String edt_pv_capacity) {
        this.edt_pv_capacity = edt_pv_capacity;
    }

    public String getEdt_location_rooftop() {
        return edt_location_rooftop;
    }

    public void setEdt_location_rooftop(String edt_location_rooftop) {
        this.edt_location_rooftop = edt_location_rooftop;
    }

    public String getDropdown_prifix_apply() {
        return dropdown_prifix_apply;
    }

    public void setDropdown_prifix_apply(String dropdown_prifix_apply) {
        this.dropdown_prifix_apply = dropdown_prifix_apply;
    }

    public String getSpinner_select_category_apply() {
        return spinner_select_category_apply;
    }

    public void setSpinner_select_category_apply(String spinner_select_category_apply) {
        this.spinner_select_category_apply = spinner_select_category_apply;
    }

    public String getSpinner_select_discom_apply() {
        return spinner_select_discom_apply;
    }

    public void setSpinner_select_discom_apply(String spinner_select_discom_apply) {
        this.spinner_select_discom_apply = spinner_select_discom_apply;
    }

    public String getDropdown_select_installer() {
        return dropdown_select_installer;
    }

    public void setDropdown_select_installer(String dropdown_select_installer) {
        this.dropdown_select_installer = dropdown_select_installer;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getEdtt_account_no() {
        return edtt_account_no;
    }

    public void setEdtt_account_no(String edtt_account_no) {
        this.edtt_account_no = edtt_account_no;
    }

    public String getEdtt_check_no() {
        return edtt_check_no;
    }

    public void setEdtt_check_no(String edtt_check_no) {
        this.edtt_check_no = edtt_check_no;
    }

    public String getEdt_proce_fee() {
        return edt_proce_fee;
    }

    public void setEdt_proce_fee(String edt_proce_fee) {
        this.edt_proce_fee = edt_proce_fee;
    }

    public String getEdtt_disvcom_app() {
        return edtt_disvcom_app;
    }

    public void setEdtt_disvcom_app(String edtt_disvcom_app) {
        this.edtt_disvcom_app = edtt_disvcom_app;
    }

    public String getEdttxt_energy_consumed() {
        return edttxt_energy_consumed;
    }

    public void setEdttxt_energy_consumed(String edttxt_energy_consumed) {
        this.edttxt_energy_consumed = edttxt_energy_consumed;
    }

    public String getEdttxt_monthly_bill() {
        return edttxt_monthly_bill;
    }

    public void setEdttxt_monthly_bill(String edttxt_monthly_bill) {
        this.edttxt_monthly_bill = edttxt_monthly_bill;
    }

    /**
     * Like isCheck_disclaim, this returns the raw String, here "" by default, rather than a
     * boolean.
     */
    public String isCheck_communicatio_address() {
        return check_communicatio_address;
    }

    public void setCheck_communicatio_address(String check_communicatio_address) {
        this.check_communicatio_address = check_communicatio_address;
    }

    public String getCheckSocialConsumer() {
        return checkSocialConsumer;
    }

    public void setCheckSocialConsumer(String checkSocialConsumer) {
        this.checkSocialConsumer = checkSocialConsumer;
    }

    public String getCheck_house_tax() {
        return check_house_tax;
    }

    public void setCheck_house_tax(String check_house_tax) {
        this.check_house_tax = check_house_tax;
    }

    public String getIs_consumer() {
        return is_consumer;
    }

    public void setIs_consumer(String is_consumer) {
        this.is_consumer = is_consumer;
    }

    public String getIs_consumer_third_party() {
        return is_consumer_third_party;
    }

    public void setIs_consumer_third_party(String is_consumer_third_party) {
        this.is_consumer_third_party = is_consumer_third_party;
    }

    /**
     * Returns the raw String of check_terms_conditions, "" by default, with no boolean meaning
     * applied in this class.
     */
    public String isCheck_terms_conditions() {
        return check_terms_conditions;
    }

    public void setCheck_terms_conditions(String check_terms_conditions) {
        this.check_terms_conditions = check_terms_conditions;
    }

    /**
     * Returns null until set, unlike most public fields here, because aadharNo has no initializer.
     */
    public String getAadharNo() {
        return aadharNo;
    }

    public void setAadharNo(String aadharNo) {
        this.aadharNo = aadharNo;
    }

    /**
     * The photo and document getters from here to getDocumentImageone return null on a new object,
     * since those fields have no initializer.
     */
    public String getAadhar_card_photo() {
        return aadhar_card_photo;
    }

    public void setAadhar_card_photo(String aadhar_card_photo) {
        this.aadhar_card_photo = aadhar_card_photo;
    }

    public String getPancard_photo() {
        return pancard_photo;
    }

    public void setPancard_photo(String pancard_photo) {
        this.pancard_photo = pancard_photo;
    }

    public String getDocument_photo() {
        return document_photo;
    }

    public void setDocument_photo(String document_photo) {
        this.document_photo = document_photo;
    }

    public String getDocumentImageone() {
        return documentImageone;
    }

    public void setDocumentImageone(String documentImageone) {
        this.documentImageone = documentImageone;
    }

    public String getRecent_bill_photo() {
        return recent_bill_photo;
    }

    public void setRecent_bill_photo(String recent_bill_photo) {
        this.recent_bill_photo = recent_bill_photo;
    }

    public String getLatest_receipt_photo() {
        return latest_receipt_photo;
    }

    public void setLatest_receipt_photo(String latest_receipt_photo) {
        this.latest_receipt_photo = latest_receipt_photo;
    }

    /**
     * The bank fields from bank_account_no to ifsc_code are null until set, and they are written
     * to the parcel as null if still unset.
     */
    public String getBank_account_no() {
        return bank_account_no;
    }

    public void setBank_account_no(String bank_account_no) {
        this.bank_account_no = bank_account_no;
    }

    public String getAccount_holder() {
        return account_holder;
    }

    public void setAccount_holder(String account_holder) {
        this.account_holder = account_holder;
    }

    /**
     * The getter for lastname sits apart from setLastname further down. Both act on the same
     * private field, which starts as "".
     */
    public String getLastname() {
        return lastname;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public void setIfsc_code(String ifsc_code) {
        this.ifsc_code = ifsc_code;
    }

    /**
     * Returns null until set, because is_online has no initializer.
     */
    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    public String getDd_no() {
        return dd_no;
    }

    public void setDd_no(String dd_no) {
        this.dd_no = dd_no;
    }

    /**
     * Accepts null as well. A null stored here is written by writeString and read back as null, so
     * the copy does not fall back to the "" default.
     */
    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    /**
     * consumer_is and consumer_connection start as "" and are among the last fields in the parcel
     * sequence.
     */
    public String getConsumer_is() {
        return consumer_is;
    }

    public void setConsumer_is(String consumer_is) {
        this.consumer_is = consumer_is;
    }

    public String getConsumer_connection() {
        return consumer_connection;
    }

    public void setConsumer_connection(String consumer_connection) {
        this.consumer_connection = consumer_connection;
    }

    public String getObc_sc_st_file() {
        return obc_sc_st_file;
    }

    public void setObc_sc_st_file(String obc_sc_st_file) {
        this.obc_sc_st_file = obc_sc_st_file;
    }

    /**
     * These document accessors appear in a different order than the fields, which has no effect.
     * Only the order in writeToParcel and the Parcel constructor matters.
     */
    public String getOtherDocThree() {
        return otherDocThree;
    }

    public void setOtherDocThree(String otherDocThree) {
        this.otherDocThree = otherDocThree;
    }

    public String getOtherDocTwo() {
        return otherDocTwo;
    }

    public void setOtherDocTwo(String otherDocTwo) {
        this.otherDocTwo = otherDocTwo;
    }

    public String getOtherDocOneText() {
        return otherDocOneText;
    }

    public void setOtherDocOneText(String otherDocOneText) {
        this.otherDocOneText = otherDocOneText;
    }

    public String getOtherDocTwoText() {
        return otherDocTwoText;
    }

    public void setOtherDocTwoText(String otherDocTwoText) {
        this.otherDocTwoText = otherDocTwoText;
    }

    public String getOtherDocThreeText() {
        return otherDocThreeText;
    }

    public void setOtherDocThreeText(String otherDocThreeText) {
        this.otherDocThreeText = otherDocThreeText;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors, which matches writeToParcel
     * writing only ints and Strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor mirrors one-to-one. flags is
     * not consulted, so the output is the same whatever flags the framework passes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // app_id must be the first value, because the constructor's first readString assigns it.
        dest.writeString(app_id);
        // writeInt for application_id and project_id pairs with the constructor's readInt calls.
        // Using writeString here would misalign every later read.
        dest.writeInt(application_id);
        dest.writeInt(project_id);
        dest.writeString(encoded_application_id);
        dest.writeString(discom_id);
        dest.writeString(discom);
        dest.writeString(discom_name);
        dest.writeString(division_id);
        dest.writeString(division_name);
        dest.writeString(installer_name);
        // installer_id is written with writeInt between two Strings, mirroring the readInt at the
        // same position in the constructor.
        dest.writeInt(installer_id);
        // state_id may be null here, and writeString records that null so it reads back as null.
        dest.writeString(state_id);
        dest.writeString(state_name);
        dest.writeString(check_disclaim);
        dest.writeString(tv_prifix_apply);
        dest.writeString(edt_consumer_name);
        dest.writeString(edt_mobile_apply);
        dest.writeString(edt_landline_apply);
        dest.writeString(edt_email_apply);
        dest.writeString(edt_address_one_apply);
        dest.writeString(edt_add_two);
        dest.writeString(edt_text_city);
        dest.writeString(edt_house_tax);
        dest.writeString(tv_select_state_apply);
        dest.writeString(edt_pincodee);
        dest.writeString(edttxt_communication);
        dest.writeString(edt_id_proof);
        dest.writeString(edt_id_proof_pan);
        dest.writeString(total_fee);
        dest.writeString(edt_discon_name);
        dest.writeString(edt_consumer_no);
        dest.writeString(edt_sanction);
        dest.writeString(tv_select_category_apply);
        dest.writeString(edt_pv_capacity);
        dest.writeString(edt_location_rooftop);
        dest.writeString(dropdown_prifix_apply);
        dest.writeString(spinner_select_category_apply);
        dest.writeString(spinner_select_discom_apply);
        dest.writeString(dropdown_select_installer);
        dest.writeString(cat_id);
        dest.writeString(edtt_account_no);
        dest.writeString(edtt_check_no);
        dest.writeString(edt_proce_fee);
        dest.writeString(edtt_disvcom_app);
        dest.writeString(edttxt_energy_consumed);
        dest.writeString(edttxt_monthly_bill);
        dest.writeString(check_communicatio_address);
        dest.writeString(checkSocialConsumer);
        dest.writeString(check_house_tax);
        dest.writeString(is_consumer);
        dest.writeString(is_consumer_third_party);
        dest.writeString(check_terms_conditions);
        // aadharNo and the private photo and bank fields after it may still be null, and each is
        // written as null in that case.
        dest.writeString(aadharNo);
        dest.writeString(aadhar_card_photo);
        dest.writeString(pancard_photo);
        dest.writeString(document_photo);
        dest.writeString(documentImageone);
        dest.writeString(recent_bill_photo);
        dest.writeString(latest_receipt_photo);
        dest.writeString(bank_account_no);
        dest.writeString(account_holder);
        dest.writeString(bank);
        dest.writeString(ifsc_code);
        dest.writeString(is_online);
        dest.writeString(dd_no);
        // lastname and middleName go after dd_no, matching their read position in the constructor,
        // not their declaration position.
        dest.writeString(lastname);
        dest.writeString(middleName);
        dest.writeString(module_capacity);
        dest.writeString(module_count);
        dest.writeString(module_make);
        dest.writeString(module_type);
        dest.writeString(module_other);
        dest.writeString(inverters_capacity);
        dest.writeString(inverters_count);
        dest.writeString(inverters_make_type);
        dest.writeString(inverters_type);
        dest.writeString(inverters_type_other);
        dest.writeString(inverters_make_other);
        dest.writeString(mProfilePic);
        dest.writeString(consumerEmail);
        dest.writeString(consumerMobile);
        dest.writeString(installerMobile);
        dest.writeString(installerEmail);
        dest.writeString(transmissionLine);
        dest.writeString(tNo);
        dest.writeString(taluka);
        dest.writeString(district);
        dest.writeString(isGovernmentAgency);
        dest.writeString(netmeterProvider);
        dest.writeString(disclaimer_subsidy);
        dest.writeString(premises_owner);
        dest.writeString(isCommonMeter);
        dest.writeString(gst_no);
        dest.writeString(companyCetrificate);
        dest.writeString(proposedDocument);
        dest.writeString(appDoNotRenewable);
        dest.writeString(appDoNotRenewableAnswer);
        // latitude and longitude are written as text, null included, and read back the same way.
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(consumer_is);
        dest.writeString(consumer_connection);
        dest.writeString(obc_sc_st_file);
        dest.writeString(otherDocTwo);
        dest.writeString(otherDocThree);
        dest.writeString(otherDocOneText);
        dest.writeString(otherDocTwoText);
        // otherDocThreeText is the last value written and pairs with the final readString in the
        // constructor. A new field must be appended after it in both methods.
        dest.writeString(otherDocThreeText);
    }
}
