/*
 * Plain bean holding one lead record as a flat set of strings, with a getter and setter per field
 * and no logic between them. There are no serialization annotations, so any JSON mapping relies on
 * the snake_case field names themselves. Every value, including coordinates, amounts and flags, is
 * stored as text and returned exactly as set. Unset fields stay null.
 */
package com.gartelor.ahasolar.model;

public class GenLeadsModel {
    /**
     * Fields are only assigned through the setters below or by reflection. Nothing here validates
     * them, so empty or malformed strings pass through unchanged.
     */
    private String category_name;
    private String area_type;
    private String organization;
    private String lead_other;
    private String source_lead_name;
    private String creator_name;
    private String lead_reference;
    /**
     * A flag kept as a String rather than a boolean, so callers compare it as text and must allow
     * for null when it was never set.
     */
    private String is_sync;
    /**
     * Consumption, bill and load values are text, so any arithmetic needs a parse step. A value
     * such as "1,200" or "" would make Integer.parseInt or Double.parseDouble throw.
     */
    private String avg_energy_consum;
    private String category_id;
    private String lead_cold_calling;
    private String location;
    private String area;
    private String status_name;
    private String avg_monthly_bill;
    private String contract_load;
    /**
     * The identifier is a String here, so ids are compared with equals rather than numerically.
     */
    private String id;
    private String source_lead;
    private String customer_id;
    /**
     * Latitude and longitude are separate strings with no pairing check, so one can be set while
     * the other stays null.
     */
    private String latitude;
    private String note;
    private String project_name;
    private String longitude;
    /**
     * Two independent image slots, each holding whatever string the caller stores. They are
     * numbered in reverse declaration order, which has no effect on behaviour.
     */
    private String leads_image2;
    private String leads_image1;
    /**
     * status, status_name and status_archived are three independent fields, and setting one does
     * not update the others.
     */
    private String status;
    private String status_archived;

    /**
     * Getters return the stored reference directly, with no default, so null comes back for
     * anything never set.
     */
    public String getArea() {
        return area;
    }

    public String getArea_type() {
        return area_type;
    }

    public String getAvg_energy_consum() {
        return avg_energy_consum;
    }

    public String getAvg_monthly_bill() {
        return avg_monthly_bill;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getContract_load() {
        return contract_load;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getId() {
        return id;
    }

    public String getIs_sync() {
        return is_sync;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLead_cold_calling() {
        return lead_cold_calling;
    }

    public String getLead_other() {
        return lead_other;
    }

    public String getLead_reference() {
        return lead_reference;
    }

    public String getLeads_image1() {
        return leads_image1;
    }

    public String getLeads_image2() {
        return leads_image2;
    }

    public String getLocation() {
        return location;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNote() {
        return note;
    }

    public String getOrganization() {
        return organization;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getSource_lead() {
        return source_lead;
    }

    public String getSource_lead_name() {
        return source_lead_name;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_archived() {
        return status_archived;
    }

    public String getStatus_name() {
        return status_name;
    }


    /**
     * Setters assign without checks; passing null clears the field, and the last call wins.
     */
    public void setArea(String area) {
        this.area = area;
    }

    public void setArea_type(String area_type) {
        this.area_type = area_type;
    }

    public void setAvg_energy_consum(String avg_energy_consum) {
        this.avg_energy_consum = avg_energy_consum;
    }

    public void setAvg_monthly_bill(String avg_monthly_bill) {
        this.avg_monthly_bill = avg_monthly_bill;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setContract_load(String contract_load) {
        this.contract_load = contract_load;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_sync(String is_sync) {
        this.is_sync = is_sync;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLead_cold_calling(String lead_cold_calling) {
        this.lead_cold_calling = lead_cold_calling;
    }

    public void setLead_other(String lead_other) {
        this.lead_other = lead_other;
    }

    public void setLead_reference(String lead_reference) {
        this.lead_reference = lead_reference;
    }

    public void setLeads_image1(String leads_image1) {
        this.leads_image1 = leads_image1;
    }

    public void setLeads_image2(String leads_image2) {
        this.leads_image2 = leads_image2;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public void setSource_lead(String source_lead) {
        this.source_lead = source_lead;
    }

    public void setSource_lead_name(String source_lead_name) {
        this.source_lead_name = source_lead_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_archived(String status_archived) {
        this.status_archived = status_archived;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

}
