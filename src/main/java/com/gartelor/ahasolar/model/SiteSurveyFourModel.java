/*
 * Holds one site-survey step as a plain mutable record: meter and connection details, contract and
 * load values, energy and fixed charge bands, duties, surcharges, a rebate, notes and comments.
 * Each getter returns its field and each setter overwrites it with no validation, parsing or
 * cross-field check, so the order of set calls never changes the end state. Six values are int and
 * the rest, including amounts and band limits, are String, so callers must parse text themselves
 * and handle null or empty input. A fresh instance has every String null except common_meter,
 * which starts as "0", and every int at 0.
 */
package com.gartelor.ahasolar.model;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every value is
 * filled in afterwards through the setters.
 */
public class SiteSurveyFourModel {

   /**
    * Read by getmIsSnaction and written by setmIsSnaction; it stays 0 until set, and any int is
    * accepted.
    */
   private int mIsSnaction;
   /**
    * Kept as String, so whatever the caller passes, null or empty included, is stored unchanged.
    */
   private String service_cus_no_survey_four;
   private String dist_comp_name_survey_four;
   /**
    * MeterType and meter_type_specify_survey_four are stored independently: setting one never
    * clears or checks the other, so a caller that wants them consistent must set both.
    */
   private int MeterType;
   private String meter_type_specify_survey_four;
   /**
    * Same arrangement as the meter type: the int MeterAccu and the text
    * meter_accu_class_specify_survey_four are kept apart with no link between them.
    */
   private int MeterAccu;
   private String meter_accu_class_specify_survey_four;
   /**
    * Held as text, so a value such as "12.5" is kept exactly as typed, and any arithmetic needs
    * the caller to parse it first while guarding against null or non-numeric input.
    */
   private String snaction_load_survey_four;
   /**
    * Written by setmIsContract and read by getmIsContract; 0 on a fresh instance.
    */
   private int mIsContract;
   /**
    * capacity and contract_demand_survey_four are separate Strings; nothing here compares them or
    * derives one from the other.
    */
   private String capacity;
   private String contract_demand_survey_four;
   /**
    * Stored as an int with no range check, so a negative or very large value passed to
    * setBillingCycle is kept as is.
    */
   private int BillingCycle;
   /**
    * Energy charges come as pairs of Strings, one with rupee in its name and one without; each is
    * set on its own, so a pair can be half filled with the other side still null.
    */
   private String energy_charges_upto_rupee_survey_four;
   private String energy_charges_upto_survey_four;
   private String energy_charges_more_then_rupee_survey_four;
   private String energy_charges_more_then_survey_four;
   /**
    * notes and comment_site_survey_four are distinct fields with their own accessors; writing one
    * leaves the other untouched.
    */
   private String notes;
   private String fixed_charges_upto_rupee_survey_four;
   private String fixed_charges_upto_survey_four;
   private String fixed_charges_more_then_rupee_survey_four;
   private String fixed_charges_more_then_survey_four;
   /**
    * Duty, surcharge and rebate values are independent Strings, and no total is computed from them
    * here.
    */
   private String electicity_duty_survey_four;
   private String fuel_surcharge_survey_four;
   private String other_rebate_two_survey_four;
   private String other_surcharge_one_survey_four;
   private String other_surcharge_two_survey_four;
   /**
    * Each between band is three Strings: from, to and rupee. No check keeps from below to or stops
    * bands from overlapping, and comparing the limits as text misorders them, since
    * "1000".compareTo("500") is negative; parse them as numbers before comparing.
    */
   private String energy_charges_between_1_from;
   private String energy_charges_between_1_to;
   private String energy_charges_between_1_rupee;
   private String energy_charges_between_2_from;
   private String energy_charges_between_2_to;
   private String energy_charges_between_2_rupee;
   /**
    * Fixed charge bands use the same from, to and rupee layout as the energy bands, with the same
    * lack of ordering checks.
    */
   private String fixed_charges_between_1_from;
   private String fixed_charges_between_1_to;
   private String fixed_charges_between_1_rupee;
   private String fixed_charges_between_2_from;
   private String fixed_charges_between_2_to;
   private String fixed_charges_between_2_rupee;
   /**
    * The only field given an initial value: getCommon_meter returns "0" on a fresh instance,
    * whereas every other String getter returns null until its setter runs.
    */
   private String common_meter = "0";
   /**
    * As with every int here, an unset value reads as 0 and cannot be told apart from an explicit
    * setCustomerType(0).
    */
   private int CustomerType;
   /**
    * Only holds what setAnnual_bill receives; nothing in this class fills it from the charge
    * fields.
    */
   private String annual_bill;
   private String comment_site_survey_four;

    public String getAnnual_bill() {
        return annual_bill;
    }

    public int getBillingCycle() {
        return BillingCycle;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getComment_site_survey_four() {
        return comment_site_survey_four;
    }

    public String getCommon_meter() {
        return common_meter;
    }

    public String getContract_demand_survey_four() {
        return contract_demand_survey_four;
    }

    public int getCustomerType() {
        return CustomerType;
    }

    public String getDist_comp_name_survey_four() {
        return dist_comp_name_survey_four;
    }

    public String getElecticity_duty_survey_four() {
        return electicity_duty_survey_four;
    }

    public String getEnergy_charges_between_1_from() {
        return energy_charges_between_1_from;
    }

    public String getEnergy_charges_between_1_rupee() {
        return energy_charges_between_1_rupee;
    }

    public String getEnergy_charges_between_1_to() {
        return energy_charges_between_1_to;
    }

    public String getEnergy_charges_between_2_from() {
        return energy_charges_between_2_from;
    }

    public String getEnergy_charges_between_2_rupee() {
        return energy_charges_between_2_rupee;
    }

    public String getEnergy_charges_between_2_to() {
        return energy_charges_between_2_to;
    }

    public String getEnergy_charges_more_then_rupee_survey_four() {
        return energy_charges_more_then_rupee_survey_four;
    }

    public String getEnergy_charges_more_then_survey_four() {
        return energy_charges_more_then_survey_four;
    }

    public String getEnergy_charges_upto_rupee_survey_four() {
        return energy_charges_upto_rupee_survey_four;
    }

    public String getEnergy_charges_upto_survey_four() {
        return energy_charges_upto_survey_four;
    }

    public String getFixed_charges_between_1_from() {
        return fixed_charges_between_1_from;
    }

    public String getFixed_charges_between_1_rupee() {
        return fixed_charges_between_1_rupee;
    }

    public String getFixed_charges_between_1_to() {
        return fixed_charges_between_1_to;
    }

    public String getFixed_charges_between_2_from() {
        return fixed_charges_between_2_from;
    }

    public String getFixed_charges_between_2_rupee() {
        return fixed_charges_between_2_rupee;
    }

    public String getFixed_charges_between_2_to() {
        return fixed_charges_between_2_to;
    }

    public String getFixed_charges_more_then_rupee_survey_four() {
        return fixed_charges_more_then_rupee_survey_four;
    }

    public String getFixed_charges_more_then_survey_four() {
        return fixed_charges_more_then_survey_four;
    }

    public String getFixed_charges_upto_rupee_survey_four() {
        return fixed_charges_upto_rupee_survey_four;
    }

    public String getFixed_charges_upto_survey_four() {
        return fixed_charges_upto_survey_four;
    }

    public String getFuel_surcharge_survey_four() {
        return fuel_surcharge_survey_four;
    }

    public int getMeterAccu() {
        return MeterAccu;
    }

    public int getMeterType() {
        return MeterType;
    }

    public String getMeter_accu_class_specify_survey_four() {
        return meter_accu_class_specify_survey_four;
    }

    public String getMeter_type_specify_survey_four() {
        return meter_type_specify_survey_four;
    }

    public String getNotes() {
        return notes;
    }

    public String getOther_rebate_two_survey_four() {
        return other_rebate_two_survey_four;
    }

    public String getOther_surcharge_one_survey_four() {
        return other_surcharge_one_survey_four;
    }

    public String getOther_surcharge_two_survey_four() {
        return other_surcharge_two_survey_four;
    }

    public String getService_cus_no_survey_four() {
        return service_cus_no_survey_four;
    }

    public String getSnaction_load_survey_four() {
        return snaction_load_survey_four;
    }

    public int getmIsContract() {
        return mIsContract;
    }

    public int getmIsSnaction() {
        return mIsSnaction;
    }

    public void setAnnual_bill(String annual_bill) {
        this.annual_bill = annual_bill;
    }

    /**
     * The field BillingCycle is capitalised and the parameter is not, so this assignment reaches
     * the field without this.; renaming the parameter to BillingCycle would turn it into a
     * self-assignment and leave the field at 0.
     */
    public void setBillingCycle(int billingCycle) {
        BillingCycle = billingCycle;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setComment_site_survey_four(String comment_site_survey_four) {
        this.comment_site_survey_four = comment_site_survey_four;
    }

    /**
     * Passing null here replaces the "0" default, after which getCommon_meter returns null like
     * the other unset Strings.
     */
    public void setCommon_meter(String common_meter) {
        this.common_meter = common_meter;
    }

    public void setContract_demand_survey_four(String contract_demand_survey_four) {
        this.contract_demand_survey_four = contract_demand_survey_four;
    }

    /**
     * Same case-only difference as setBillingCycle: CustomerType is the field and customerType the
     * parameter.
     */
    public void setCustomerType(int customerType) {
        CustomerType = customerType;
    }

    public void setDist_comp_name_survey_four(String dist_comp_name_survey_four) {
        this.dist_comp_name_survey_four = dist_comp_name_survey_four;
    }

    public void setElecticity_duty_survey_four(String electicity_duty_survey_four) {
        this.electicity_duty_survey_four = electicity_duty_survey_four;
    }

    public void setEnergy_charges_between_1_from(String energy_charges_between_1_from) {
        this.energy_charges_between_1_from = energy_charges_between_1_from;
    }

    public void setEnergy_charges_between_1_rupee(String energy_charges_between_1_rupee) {
        this.energy_charges_between_1_rupee = energy_charges_between_1_rupee;
    }

    public void setEnergy_charges_between_1_to(String energy_charges_between_1_to) {
        this.energy_charges_between_1_to = energy_charges_between_1_to;
    }

    public void setEnergy_charges_between_2_from(String energy_charges_between_2_from) {
        this.energy_charges_between_2_from = energy_charges_between_2_from;
    }

    public void setEnergy_charges_between_2_rupee(String energy_charges_between_2_rupee) {
        this.energy_charges_between_2_rupee = energy_charges_between_2_rupee;
    }

    public void setEnergy_charges_between_2_to(String energy_charges_between_2_to) {
        this.energy_charges_between_2_to = energy_charges_between_2_to;
    }

    public void setEnergy_charges_more_then_rupee_survey_four(String energy_charges_more_then_rupee_survey_four) {
        this.energy_charges_more_then_rupee_survey_four = energy_charges_more_then_rupee_survey_four;
    }

    public void setEnergy_charges_more_then_survey_four(String energy_charges_more_then_survey_four) {
        this.energy_charges_more_then_survey_four = energy_charges_more_then_survey_four;
    }

    public void setEnergy_charges_upto_rupee_survey_four(String energy_charges_upto_rupee_survey_four) {
        this.energy_charges_upto_rupee_survey_four = energy_charges_upto_rupee_survey_four;
    }

    public void setEnergy_charges_upto_survey_four(String energy_charges_upto_survey_four) {
        this.energy_charges_upto_survey_four = energy_charges_upto_survey_four;
    }

    public void setFixed_charges_between_1_from(String fixed_charges_between_1_from) {
        this.fixed_charges_between_1_from = fixed_charges_between_1_from;
    }

    public void setFixed_charges_between_1_rupee(String fixed_charges_between_1_rupee) {
        this.fixed_charges_between_1_rupee = fixed_charges_between_1_rupee;
    }

    public void setFixed_charges_between_1_to(String fixed_charges_between_1_to) {
        this.fixed_charges_between_1_to = fixed_charges_between_1_to;
    }

    public void setFixed_charges_between_2_from(String fixed_charges_between_2_from) {
        this.fixed_charges_between_2_from = fixed_charges_between_2_from;
    }

    public void setFixed_charges_between_2_rupee(String fixed_charges_between_2_rupee) {
        this.fixed_charges_between_2_rupee = fixed_charges_between_2_rupee;
    }

    public void setFixed_charges_between_2_to(String fixed_charges_between_2_to) {
        this.fixed_charges_between_2_to = fixed_charges_between_2_to;
    }

    public void setFixed_charges_more_then_rupee_survey_four(String fixed_charges_more_then_rupee_survey_four) {
        this.fixed_charges_more_then_rupee_survey_four = fixed_charges_more_then_rupee_survey_four;
    }

    public void setFixed_charges_more_then_survey_four(String fixed_charges_more_then_survey_four) {
        this.fixed_charges_more_then_survey_four = fixed_charges_more_then_survey_four;
    }

    public void setFixed_charges_upto_rupee_survey_four(String fixed_charges_upto_rupee_survey_four) {
        this.fixed_charges_upto_rupee_survey_four = fixed_charges_upto_rupee_survey_four;
    }

    public void setFixed_charges_upto_survey_four(String fixed_charges_upto_survey_four) {
        this.fixed_charges_upto_survey_four = fixed_charges_upto_survey_four;
    }

    public void setFuel_surcharge_survey_four(String fuel_surcharge_survey_four) {
        this.fuel_surcharge_survey_four = fuel_surcharge_survey_four;
    }

    /**
     * Only letter case separates the field MeterAccu from the parameter meterAccu, as in
     * setBillingCycle.
     */
    public void setMeterAccu(int meterAccu) {
        MeterAccu = meterAccu;
    }

    /**
     * Relies on the same case difference between MeterType and meterType.
     */
    public void setMeterType(int meterType) {
        MeterType = meterType;
    }

    public void setMeter_accu_class_specify_survey_four(String meter_accu_class_specify_survey_four) {
        this.meter_accu_class_specify_survey_four = meter_accu_class_specify_survey_four;
    }

    public void setMeter_type_specify_survey_four(String meter_type_specify_survey_four) {
        this.meter_type_specify_survey_four = meter_type_specify_survey_four;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOther_rebate_two_survey_four(String other_rebate_two_survey_four) {
        this.other_rebate_two_survey_four = other_rebate_two_survey_four;
    }

    public void setOther_surcharge_one_survey_four(String other_surcharge_one_survey_four) {
        this.other_surcharge_one_survey_four = other_surcharge_one_survey_four;
    }

    public void setOther_surcharge_two_survey_four(String other_surcharge_two_survey_four) {
        this.other_surcharge_two_survey_four = other_surcharge_two_survey_four;
    }

    public void setService_cus_no_survey_four(String service_cus_no_survey_four) {
        this.service_cus_no_survey_four = service_cus_no_survey_four;
    }

    public void setSnaction_load_survey_four(String snaction_load_survey_four) {
        this.snaction_load_survey_four = snaction_load_survey_four;
    }

    /**
     * Unlike the capitalised int fields, this setter needs this. because the field and parameter
     * share the name mIsContract.
     */
    public void setmIsContract(int mIsContract) {
        this.mIsContract = mIsContract;
    }

    public void setmIsSnaction(int mIsSnaction) {
        this.mIsSnaction = mIsSnaction;
    }
}
