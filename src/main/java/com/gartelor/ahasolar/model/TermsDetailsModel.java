/*
 * Holds one flat record of thirty-eight String values that Gson maps to and from JSON using the
 * snake_case key in each @SerializedName. Callers read and change the values only through getter
 * and setter pairs. No method combines, checks or converts fields, so each value stays the raw
 * text the JSON carried. Any numeric, date or percentage handling is left to callers. Ten of the
 * keys come as an _id and _value pair, which the class stores side by side without linking them.
 */
package com.gartelor.ahasolar.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and callers use the implicit no-argument one and every field
 * starts as null. A key missing from the JSON leaves its field null, so any getter here may return
 * null.
 */
public class TermsDetailsModel {

    @Expose
    @SerializedName("fees_deposits_id")
    private String feesDepositsId;
    /**
     * This is the value half of the first _id/_value pair. The two halves are separate fields with
     * separate setters, so nothing here keeps an id and its value in step when only one of them is
     * changed.
     */
    @Expose
    @SerializedName("fees_deposits_value")
    private String feesDepositsValue;
    @Expose
    @SerializedName("taxes_duties_id")
    private String taxesDutiesId;
    @Expose
    @SerializedName("taxes_duties_value")
    private String taxesDutiesValue;
    @Expose
    @SerializedName("taxes_safeguard_duties_id")
    private String taxesSafeguardDutiesId;
    @Expose
    @SerializedName("taxes_safeguard_duties_value")
    private String taxesSafeguardDutiesValue;
    @Expose
    @SerializedName("project_start_date_id")
    private String projectStartDateId;
    @Expose
    @SerializedName("project_start_date_value")
    private String projectStartDateValue;
    @Expose
    @SerializedName("insurance_charges_id")
    private String insuranceChargesId;
    @Expose
    @SerializedName("insurance_charges_value")
    private String insuranceChargesValue;
    /**
     * Gson binds by field, not by accessor, so this field answers to the o_n_m_escalation key
     * whatever its getter and setter are called. Renaming those accessors never changes the JSON.
     */
    @Expose
    @SerializedName("o_n_m_escalation")
    private String oNMEscalation;
    @Expose
    @SerializedName("transport_charges_id")
    private String transportChargesId;
    @Expose
    @SerializedName("transport_charges_value")
    private String transportChargesValue;
    /**
     * Like every field here, this is a String. Gson stores a JSON number or boolean given for the
     * key as its text, so 25 becomes "25" and true becomes "true". A JSON null leaves the field
     * null, and a nested object or array for the key makes parsing fail.
     */
    @Expose
    @SerializedName("module_output_warranty")
    private String moduleOutputWarranty;
    @Expose
    @SerializedName("system_workship_warranty")
    private String systemWorkshipWarranty;
    @Expose
    @SerializedName("inverter_warranty")
    private String inverterWarranty;
    @Expose
    @SerializedName("amc_duration")
    private String amcDuration;
    @Expose
    @SerializedName("visit_during_amc")
    private String visitDuringAmc;
    @Expose
    @SerializedName("approx_generation")
    private String approxGeneration;
    @Expose
    @SerializedName("less_gen_penalty_charges")
    private String lessGenPenaltyCharges;
    @Expose
    @SerializedName("proj_penalty_charges")
    private String projPenaltyCharges;
    @Expose
    @SerializedName("cable_loss")
    private String cableLoss;
    @Expose
    @SerializedName("wind_velocity")
    private String windVelocity;
    /**
     * This _id/_value pair and the three that follow behave like the pairs above: each half is
     * read, set and serialized on its own.
     */
    @Expose
    @SerializedName("solar_plant_id")
    private String solarPlantId;
    @Expose
    @SerializedName("solar_plant_value")
    private String solarPlantValue;
    @Expose
    @SerializedName("geo_technical_survey_id")
    private String geoTechnicalSurveyId;
    @Expose
    @SerializedName("geo_technical_survey_value")
    private String geoTechnicalSurveyValue;
    @Expose
    @SerializedName("soil_test_id")
    private String soilTestId;
    @Expose
    @SerializedName("soil_test_value")
    private String soilTestValue;
    @Expose
    @SerializedName("structural_audit_id")
    private String structuralAuditId;
    @Expose
    @SerializedName("structural_audit_value")
    private String structuralAuditValue;
    @Expose
    @SerializedName("extra_visit_charges")
    private String extraVisitCharges;
    @Expose
    @SerializedName("sim_card_charges")
    private String simCardCharges;
    @Expose
    @SerializedName("data_logger_charges")
    private String dataLoggerCharges;
    /**
     * Under default Gson settings, a field left null is omitted from the serialized JSON rather
     * than written as null. It is written as null only when the Gson instance is configured with
     * serializeNulls.
     */
    @Expose
    @SerializedName("offer_validity")
    private String offerValidity;
    @Expose
    @SerializedName("cleaning_contract")
    private String cleaningContract;
    @Expose
    @SerializedName("jurisdiction")
    private String jurisdiction;
    @Expose
    @SerializedName("project_completion_period")
    private String projectCompletionPeriod;

    /**
     * Getters hand back the stored String reference. Because Strings are immutable, a caller
     * cannot change this object through a returned value; only the setters write fields.
     */
    public String getAmcDuration() {
        return this.amcDuration;
    }

    public String getApproxGeneration() {
        return this.approxGeneration;
    }

    public String getCableLoss() {
        return this.cableLoss;
    }

    public String getCleaningContract() {
        return this.cleaningContract;
    }

    public String getDataLoggerCharges() {
        return this.dataLoggerCharges;
    }

    public String getExtraVisitCharges() {
        return this.extraVisitCharges;
    }

    public String getFeesDepositsId() {
        return this.feesDepositsId;
    }

    public String getFeesDepositsValue() {
        return this.feesDepositsValue;
    }

    public String getGeoTechnicalSurveyId() {
        return this.geoTechnicalSurveyId;
    }

    public String getGeoTechnicalSurveyValue() {
        return this.geoTechnicalSurveyValue;
    }

    public String getInsuranceChargesId() {
        return this.insuranceChargesId;
    }

    public String getInsuranceChargesValue() {
        return this.insuranceChargesValue;
    }

    public String getInverterWarranty() {
        return this.inverterWarranty;
    }

    public String getJurisdiction() {
        return this.jurisdiction;
    }

    public String getLessGenPenaltyCharges() {
        return this.lessGenPenaltyCharges;
    }

    public String getModuleOutputWarranty() {
        return this.moduleOutputWarranty;
    }

    public String getOfferValidity() {
        return this.offerValidity;
    }

    public String getProjPenaltyCharges() {
        return this.projPenaltyCharges;
    }

    public String getProjectCompletionPeriod() {
        return this.projectCompletionPeriod;
    }

    public String getProjectStartDateId() {
        return this.projectStartDateId;
    }

    public String getProjectStartDateValue() {
        return this.projectStartDateValue;
    }

    public String getSimCardCharges() {
        return this.simCardCharges;
    }

    public String getSoilTestId() {
        return this.soilTestId;
    }

    public String getSoilTestValue() {
        return this.soilTestValue;
    }

    public String getSolarPlantId() {
        return this.solarPlantId;
    }

    public String getSolarPlantValue() {
        return this.solarPlantValue;
    }

    public String getStructuralAuditId() {
        return this.structuralAuditId;
    }

    public String getStructuralAuditValue() {
        return this.structuralAuditValue;
    }

    public String getSystemWorkshipWarranty() {
        return this.systemWorkshipWarranty;
    }

    public String getTaxesDutiesId() {
        return this.taxesDutiesId;
    }

    public String getTaxesDutiesValue() {
        return this.taxesDutiesValue;
    }

    public String getTaxesSafeguardDutiesId() {
        return this.taxesSafeguardDutiesId;
    }

    public String getTaxesSafeguardDutiesValue() {
        return this.taxesSafeguardDutiesValue;
    }

    public String getTransportChargesId() {
        return this.transportChargesId;
    }

    public String getTransportChargesValue() {
        return this.transportChargesValue;
    }

    public String getVisitDuringAmc() {
        return this.visitDuringAmc;
    }

    public String getWindVelocity() {
        return this.windVelocity;
    }

    /**
     * Setters store the argument as given, with no trimming, null check or format check. An empty
     * string and null are both kept, and they serialize differently: under default Gson settings
     * an empty string is written as "" while null is left out.
     */
    public void setAmcDuration(String amcDuration) {
        this.amcDuration = amcDuration;
    }

    public void setApproxGeneration(String approxGeneration) {
        this.approxGeneration = approxGeneration;
    }

    public void setCableLoss(String cableLoss) {
        this.cableLoss = cableLoss;
    }

    public void setCleaningContract(String cleaningContract) {
        this.cleaningContract = cleaningContract;
    }

    public void setDataLoggerCharges(String dataLoggerCharges) {
        this.dataLoggerCharges = dataLoggerCharges;
    }

    public void setExtraVisitCharges(String extraVisitCharges) {
        this.extraVisitCharges = extraVisitCharges;
    }

    public void setFeesDepositsId(String feesDepositsId) {
        this.feesDepositsId = feesDepositsId;
    }

    public void setFeesDepositsValue(String feesDepositsValue) {
        this.feesDepositsValue = feesDepositsValue;
    }

    public void setGeoTechnicalSurveyId(String geoTechnicalSurveyId) {
        this.geoTechnicalSurveyId = geoTechnicalSurveyId;
    }

    public void setGeoTechnicalSurveyValue(String geoTechnicalSurveyValue) {
        this.geoTechnicalSurveyValue = geoTechnicalSurveyValue;
    }

    public void setInsuranceChargesId(String insuranceChargesId) {
        this.insuranceChargesId = insuranceChargesId;
    }

    public void setInsuranceChargesValue(String insuranceChargesValue) {
        this.insuranceChargesValue = insuranceChargesValue;
    }

    public void setInverterWarranty(String inverterWarranty) {
        this.inverterWarranty = inverterWarranty;
    }

    public void setJurisdiction(String jurisdiction) {
        this.jurisdiction = jurisdiction;
    }

    public void setLessGenPenaltyCharges(String lessGenPenaltyCharges) {
        this.lessGenPenaltyCharges = lessGenPenaltyCharges;
    }

    public void setModuleOutputWarranty(String moduleOutputWarranty) {
        this.moduleOutputWarranty = moduleOutputWarranty;
    }

    public void setOfferValidity(String offerValidity) {
        this.offerValidity = offerValidity;
    }

    public void setProjPenaltyCharges(String projPenaltyCharges) {
        this.projPenaltyCharges = projPenaltyCharges;
    }

    public void setProjectCompletionPeriod(String projectCompletionPeriod) {
        this.projectCompletionPeriod = projectCompletionPeriod;
    }

    public void setProjectStartDateId(String projectStartDateId) {
        this.projectStartDateId = projectStartDateId;
    }

    public void setProjectStartDateValue(String projectStartDateValue) {
        this.projectStartDateValue = projectStartDateValue;
    }

    public void setSimCardCharges(String simCardCharges) {
        this.simCardCharges = simCardCharges;
    }

    public void setSoilTestId(String soilTestId) {
        this.soilTestId = soilTestId;
    }

    public void setSoilTestValue(String soilTestValue) {
        this.soilTestValue = soilTestValue;
    }

    public void setSolarPlantId(String solarPlantId) {
        this.solarPlantId = solarPlantId;
    }

    public void setSolarPlantValue(String solarPlantValue) {
        this.solarPlantValue = solarPlantValue;
    }

    public void setStructuralAuditId(String structuralAuditId) {
        this.structuralAuditId = structuralAuditId;
    }

    public void setStructuralAuditValue(String structuralAuditValue) {
        this.structuralAuditValue = structuralAuditValue;
    }

    public void setSystemWorkshipWarranty(String systemWorkshipWarranty) {
        this.systemWorkshipWarranty = systemWorkshipWarranty;
    }

    public void setTaxesDutiesId(String taxesDutiesId) {
        this.taxesDutiesId = taxesDutiesId;
    }

    public void setTaxesDutiesValue(String taxesDutiesValue) {
        this.taxesDutiesValue = taxesDutiesValue;
    }

    public void setTaxesSafeguardDutiesId(String taxesSafeguardDutiesId) {
        this.taxesSafeguardDutiesId = taxesSafeguardDutiesId;
    }

    public void setTaxesSafeguardDutiesValue(String taxesSafeguardDutiesValue) {
        this.taxesSafeguardDutiesValue = taxesSafeguardDutiesValue;
    }

    public void setTransportChargesId(String transportChargesId) {
        this.transportChargesId = transportChargesId;
    }

    public void setTransportChargesValue(String transportChargesValue) {
        this.transportChargesValue = transportChargesValue;
    }

    public void setVisitDuringAmc(String visitDuringAmc) {
        this.visitDuringAmc = visitDuringAmc;
    }

    public void setWindVelocity(String windVelocity) {
        this.windVelocity = windVelocity;
    }

    /**
     * Bean-introspection tools derive the property name oNMEscalation from this accessor name,
     * matching the field. Gson ignores accessors entirely.
     */
    public String getoNMEscalation() {
        return oNMEscalation;
    }

    public void setoNMEscalation(String oNMEscalation) {
        this.oNMEscalation = oNMEscalation;
    }
}
