/*
 * Carries one lead record that Gson fills from the JSON keys named in the SerializedName
 * annotations and that Android passes between components as a Parcelable. writeToParcel and the
 * protected Parcel constructor copy every instance field in one fixed sequence. The constructor
 * must read each slot in the same position, with the same type it was written, or every later
 * field shifts. Some getters turn null into "", "0" or an empty list, while most return the raw
 * field. The nested NoteLeads follows the same write-then-read pattern for each note in the notes
 * list.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lead record that can be passed as a Parcelable or as a Serializable. Only the fields written in
 * writeToParcel survive a parcel round trip, and the getters below turn some nulls into defaults.
 */
public class MyLeadsDetails implements Serializable, Parcelable
{
    /**
     * Android finds this public static CREATOR by name when unparcelling. createFromParcel hands
     * the Parcel to the protected constructor, and newArray returns an array of the requested size
     * with every slot null.
     */
    public static final Creator<MyLeadsDetails> CREATOR = new Creator<MyLeadsDetails>() {
        @Override
        public MyLeadsDetails createFromParcel(Parcel in) {
            return new MyLeadsDetails(in);
        }

        @Override
        public MyLeadsDetails[] newArray(int size) {
            return new MyLeadsDetails[size];
        }
    };
    @SerializedName("created_by")
    private String created_by;
    @SerializedName("status")
    private String status;
    @SerializedName("assigned_to")
    private String assigned_to;
    @SerializedName("project_name")
    private String project_name;
    @SerializedName("pv_capacity")
    private String pv_capacity;
    @SerializedName("location")
    private String location;
    @SerializedName("category_id")
    private String category_id;
    @SerializedName("source_lead")
    private String source_lead;
    @SerializedName("avg_monthly_bill")
    private String avg_monthly_bill;
    @SerializedName("installer_id")
    private String installer_id;
    @SerializedName("modified")
    private String modified;
    @SerializedName("id")
    private String id;
    @SerializedName("avg_energy_consum")
    private String avg_energy_consum;
    @SerializedName("contract_load")
    private String contract_load;
    @SerializedName("organization")
    private String organization;
    @SerializedName("lead_cold_calling")
    private String lead_cold_calling;
    @SerializedName("category_name")
    private String category_name;
    @SerializedName("status_name")
    private String status_name;
    @SerializedName("source_lead_name")
    private String source_lead_name;
    @SerializedName("modified_by")
    private String modified_by;
    @SerializedName("created")
    private String created;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("createdDate")
    private String createdDate;
    @SerializedName("area")
    private String area;
    @SerializedName("status_message")
    private String status_message;
    @SerializedName("area_type")
    private String area_type;
    @SerializedName("creator_name")
    private String creator_name;
    @SerializedName("contact_no")
    private String contact_no;
    @SerializedName("email")
    private String email;
    /**
     * Null until Gson sees "allnotes", a setter runs or getAllnotes is called. getAllnotes stores
     * the empty list it creates, so items added to the returned list stay on this record.
     */
    @SerializedName("allnotes")
    private ArrayList<NoteLeads> allnotes;
    /**
     * Unlike allnotes, its getter does not replace null, so a lead whose JSON lacks "leadDoc"
     * returns null from getLeadDocArrayList.
     */
    @SerializedName("leadDoc")
    private ArrayList<LeadDoc> leadDocArrayList;
    /**
     * This is a primitive int, so an unset value reads as 0. It is parcelled, so a set value
     * survives a parcel round trip.
     */
    @SerializedName("displayAssigned")
    private int displayAssigned;
    @SerializedName("status_archived")
    private String status_archived;
    @SerializedName("lead_other")
    private String lead_other;
    @SerializedName("lead_reference")
    private String lead_reference;
    /**
     * The JSON key is existing_capacity while the field and its accessors use existingCapacity.
     * Only the annotation ties the two together; parcelling goes by the field itself.
     */
    @SerializedName("existing_capacity")
    private String existingCapacity;
    @SerializedName("comman_meter")
    private String comman_meter;
    @SerializedName("dealer_id")
    private String dealerId;
    @SerializedName("branch_id")
    private String branchId;
    @SerializedName("branch_name")
    private String branchName;
    @SerializedName("capacity_kw")
    private String capacity_kw;
    @SerializedName("unique_id")
    private String unique_id;
    @SerializedName("dealer_name")
    private String dealer_name;
    @SerializedName("allow_delete_option")
    private String allowDeleteOption;
    @SerializedName("is_enhancement")
    private String isEnhancement;
    @SerializedName("is_followup")
    private String is_followup;
    @SerializedName("project_type")
    private String project_type;
    /**
     * Has no SerializedName, so under Gson's default naming it is matched by the field name
     * itself. The same holds for leads_image1, leads_image2 and imageModelArrayList below.
     */
    private String note;
    @SerializedName("loan_required")
    private String loanRequired;
    @SerializedName("network")
    private String network;

    private String leads_image1;

    private String leads_image2;
    @SerializedName("mobile_no")
    private String mobile_no;

    /**
     * Null unless set or parcelled in, and getImageModelArrayList returns it unchanged, so callers
     * must handle null.
     */
    private ArrayList<ImageModel> imageModelArrayList;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one is
     * what lets code and Gson create an empty record. Every field then starts as null, except
     * displayAssigned, which starts at 0.
     */
    public MyLeadsDetails() {
    }

    /**
     * Creates the list on first read. Parcelling a null list comes back as null from
     * createTypedArrayList, but callers still get an empty list here rather than null.
     */
    public ArrayList<NoteLeads> getAllnotes() {
        if (allnotes == null) allnotes = new ArrayList<>();
        return allnotes;
    }

    /**
     * Null reads as "0". This field is parcelled, so a set value survives a parcel round trip.
     */
    public String getAllowDeleteOption() {
        if(allowDeleteOption==null)
        {
            return "0";
        }
        return allowDeleteOption;
    }

    public String getArea() {
        return area;
    }

    public String getArea_type() {
        return area_type;
    }

    /**
     * getAssignedTo and getAssigned_to return the same field, so both change together. assigned_to
     * is parcelled, so both keep a set value after a round trip.
     */
    public String getAssignedTo() {
        return assigned_to;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public String getAvg_energy_consum() {
        return avg_energy_consum;
    }

    public String getAvg_monthly_bill() {
        return avg_monthly_bill;
    }

    /**
     * Null reads as "", so callers can compare or concatenate without a null check. An
     * empty-string id from the server reads the same as a missing one.
     */
    public String getBranchId() {
        if(branchId==null)
        {
            return "";
        }
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    /**
     * Same "" default as getBranchId. comman_meter is parcelled, so a set value survives a round
     * trip.
     */
    public String getComman_meter() {
        if(comman_meter==null)
        {
            return "";
        }
        return comman_meter;
    }

    public String getContact_no() {
        return contact_no;
    }

    public String getContract_load() {
        return contract_load;
    }

    public String getCreated() {
        return created;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getCreator_name() {
        return creator_name;
    }

    /**
     * Null reads as "". A record built with the no-arg constructor and never given a dealer id
     * therefore returns "" here but null from getDealer_name.
     */
    public String getDealerId() {
        if(dealerId==null)
        {
            return "";
        }
        return dealerId;
    }

    public String getDealer_name() {
        return dealer_name;
    }

    public int getDisplayAssigned() {
        return displayAssigned;
    }

    public String getEmail() {
        return email;
    }

    public String getExistingCapacity() {
        return existingCapacity;
    }

    public String getId() {
        return id;
    }

    public ArrayList<ImageModel> getImageModelArrayList() {
        return imageModelArrayList;
    }

    public String getInstaller_id() {
        return installer_id;
    }

    public String getIsEnhancement() {
        return isEnhancement;
    }

    /**
     * Null reads as "0". is_followup is parcelled, so a set value survives a round trip.
     */
    public String getIsFollowup() {
        if(is_followup==null)
        {
            return "0";
        }
        return is_followup;
    }

    public String getLatitude() {
        return latitude;
    }

    public ArrayList<LeadDoc> getLeadDocArrayList() {
        return leadDocArrayList;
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

    public String getLoanRequired() {
        return loanRequired;
    }

    public String getLocation() {
        return location;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getModified() {
        return modified;
    }

    public String getModified_by() {
        return modified_by;
    }

    /**
     * Null reads as "0". Like the "0" defaults above, network is parcelled, so a non-null value
     * survives a round trip.
     */
    public String getNetwork() {
        if(network==null)
        {
            return "0";
        }
        return network;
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

    public String getProject_type() {
        return project_type;
    }

    /**
     * Null reads as "". pv_capacity is parcelled, so a set value survives a round trip.
     */
    public String getPv_capacity() {
        if(pv_capacity==null)
        {
            return "";
        }
        return pv_capacity;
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

    /**
     * Null reads as "". status_message is parcelled, so a set value survives a round trip.
     */
    public String getStatus_message() {
        if(status_message==null)
        {
            return "";
        }
        return status_message;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getUnique_id() {
        return unique_id;
    }

    /**
     * Null reads as "", matching getBranchId and getDealerId. capacity_kw is parcelled, so a set
     * value survives a round trip.
     */
    public String getcapacity_kw() {
        if(capacity_kw==null)
        {
            return "";
        }
        return capacity_kw;
    }

    /**
     * Passing null clears the list, and the next getAllnotes call replaces it with a fresh empty
     * list. The list passed in is stored as given, so later changes the caller makes to it show up
     * here.
     */
    public void setAllnotes(ArrayList<NoteLeads> allnotes) {
        this.allnotes = allnotes;
    }

    public void setAllowDeleteOption(String allowDeleteOption) {
        this.allowDeleteOption = allowDeleteOption;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setArea_type(String area_type) {
        this.area_type = area_type;
    }

    /**
     * Writes the same field as setAssigned_to, so whichever of the two runs last wins.
     */
    public void setAssignedTo(String assignedTo) {
        this.assigned_to = assignedTo;
    }

    public void setAssigned_to(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    public void setAvg_energy_consum(String avg_energy_consum) {
        this.avg_energy_consum = avg_energy_consum;
    }

    public void setAvg_monthly_bill(String avg_monthly_bill) {
        this.avg_monthly_bill = avg_monthly_bill;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setComman_meter(String comman_meter) {
        this.comman_meter = comman_meter;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public void setContract_load(String contract_load) {
        this.contract_load = contract_load;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public void setDealer_name(String dealer_name) {
        this.dealer_name = dealer_name;
    }

    public void setDisplayAssigned(int displayAssigned) {
        this.displayAssigned = displayAssigned;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExistingCapacity(String existingCapacity) {
        this.existingCapacity = existingCapacity;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageModelArrayList(ArrayList<ImageModel> imageModelArrayList) {
        this.imageModelArrayList = imageModelArrayList;
    }

    public void setInstaller_id(String installer_id) {
        this.installer_id = installer_id;
    }

    public void setIsEnhancement(String isEnhancement) {
        this.isEnhancement = isEnhancement;
    }

    public void setIsFollowup(String is_followup) {
        this.is_followup = is_followup;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLeadDocArrayList(ArrayList<LeadDoc> leadDocArrayList) {
        this.leadDocArrayList = leadDocArrayList;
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

    public void setLoanRequired(String loanRequired) {
        this.loanRequired = loanRequired;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setModified_by(String modified_by) {
        this.modified_by = modified_by;
    }

    public void setNetwork(String network) {
        this.network = network;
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

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public void setPv_capacity(String pv_capacity) {
        this.pv_capacity = pv_capacity;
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

    public void setStatus_message(String status_message) {
        this.status_message = status_message;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public void setcapacity_kw(String capacity_kw) {
        this.capacity_kw = capacity_kw;
    }

    /**
     * Note attached to a lead. It implements Parcelable and Serializable, and its parcel order is notes,
     * created_date, leadid, createdName.
     */
    public static class NoteLeads implements Parcelable, Serializable
    {
        @SerializedName("notes")
        private String notes;
        @SerializedName("created_date")
        private String created_date;
        @SerializedName("leadid")
        private String leadid;
        @SerializedName("created_name")
        private String createdName;

        /**
         * createTypedArrayList in the enclosing Parcel constructor uses this to rebuild each note.
         * createFromParcel reads one note starting at the parcel's current position.
         */
        public static final Creator<NoteLeads> CREATOR = new Creator<NoteLeads>() {
            @Override
            public NoteLeads createFromParcel(Parcel in) {
                return new NoteLeads(in);
            }

            @Override
            public NoteLeads[] newArray(int size) {
                return new NoteLeads[size];
            }
        };
        /**
         * Needed because the Parcel constructor removes the implicit one; Gson and callers create
         * empty notes through it.
         */
        public NoteLeads()
        {}

        public String getCreatedName() {
            return createdName;
        }

        public String getCreated_date() {
            return created_date;
        }


        public String getLeadid() {
            return leadid;
        }

        public String getNotes() {
            return notes;
        }

        public void setCreatedName(String createdName) {
            this.createdName = createdName;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public void setLeadid(String leadid) {
            this.leadid = leadid;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        /**
         * Returns 0 because the parcel holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the four strings in the order the Parcel constructor reads them, and the flags
         * argument is not used. A null string is written as null and reads back as null.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(notes);
            parcel.writeString(created_date);
            parcel.writeString(leadid);
            parcel.writeString(createdName);
        }
        /**
         * Reads the four strings back in write order. Each readString consumes one slot, so
         * reordering either side would put, for example, the creation date into leadid.
         */
        protected NoteLeads(Parcel in) {
            notes = in.readString();
            created_date = in.readString();
            leadid = in.readString();
            createdName = in.readString();
        }
    }

    /**
     * Returns 0 because only strings, an int and typed lists are written, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored, so the same sequence is written in every case. Each
     * writeString fills one slot. A null field writes a null marker that reads back as null, so
     * getter defaults such as "0" still apply after a round trip. Any new field must be added here
     * and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(created_by);
        dest.writeString(status_archived);
        dest.writeString(project_name);
        dest.writeString(lead_other);
        dest.writeString(status);
        dest.writeString(location);
        dest.writeString(category_id);
        dest.writeString(source_lead);
        dest.writeString(avg_monthly_bill);
        dest.writeString(lead_reference);
        dest.writeString(installer_id);
        dest.writeString(modified);
        dest.writeString(id);
        dest.writeString(avg_energy_consum);
        dest.writeString(contract_load);
        dest.writeString(organization);
        dest.writeString(lead_cold_calling);
        dest.writeString(category_name);
        dest.writeString(status_name);
        dest.writeString(source_lead_name);
        dest.writeString(modified_by);
        dest.writeString(created);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(createdDate);
        dest.writeString(area);
        dest.writeString(area_type);
        dest.writeString(creator_name);
        dest.writeString(contact_no);
        dest.writeString(email);
        // writeTypedList writes the size, or -1 for a null list, and then each element through its
        // own writeToParcel. Its signature requires Parcelable elements, and the constructor
        // rebuilds them with LeadDoc.CREATOR and ImageModel.CREATOR.
        dest.writeTypedList(allnotes);
        dest.writeTypedList(leadDocArrayList);
        dest.writeTypedList(imageModelArrayList);
        dest.writeString(note);
        dest.writeString(leads_image1);
        dest.writeString(leads_image2);
        dest.writeString(mobile_no);
        dest.writeString(dealerId);
        dest.writeString(branchId);
        dest.writeString(branchName);
        dest.writeString(project_type);
        dest.writeString(unique_id);
        dest.writeString(comman_meter);
        dest.writeString(network);
        dest.writeString(capacity_kw);
        dest.writeString(loanRequired);
        dest.writeString(assigned_to);
        dest.writeString(pv_capacity);
        dest.writeString(status_message);
        // The one int slot in the sequence. It is read back with readInt at the same position;
        // reading it as a string would misalign every field after it.
        dest.writeInt(displayAssigned);
        dest.writeString(existingCapacity);
        dest.writeString(dealer_name);
        dest.writeString(allowDeleteOption);
        dest.writeString(isEnhancement);
        dest.writeString(is_followup);
    }
    /**
     * Protected, so code outside the class and package reaches it only through CREATOR. Each
     * assignment consumes the next slot written by writeToParcel.
     */
    protected MyLeadsDetails(Parcel in) {
        created_by=in.readString();
        status_archived=in.readString();
        project_name=in.readString();
        lead_other=in.readString();
        status=in.readString();
        location=in.readString();
        category_id=in.readString();
        source_lead=in.readString();
        avg_monthly_bill=in.readString();
        lead_reference=in.readString();
        installer_id=in.readString();
        modified=in.readString();
        id=in.readString();
        avg_energy_consum=in.readString();
        contract_load=in.readString();
        organization=in.readString();
        lead_cold_calling=in.readString();
        category_name=in.readString();
        status_name=in.readString();
        source_lead_name=in.readString();
        modified_by=in.readString();
        created=in.readString();
        longitude=in.readString();
        latitude=in.readString();
        createdDate=in.readString();
        area=in.readString();
        area_type=in.readString();
        creator_name=in.readString();
        contact_no=in.readString();
        email=in.readString();
        // Returns null when -1 was written for a null list; otherwise it returns a new ArrayList
        // whose elements are built by the given CREATOR.
        allnotes = in.createTypedArrayList(MyLeadsDetails.NoteLeads.CREATOR);
        leadDocArrayList = in.createTypedArrayList(LeadDoc.CREATOR);
        imageModelArrayList = in.createTypedArrayList(ImageModel.CREATOR);
        note=in.readString();
        leads_image1=in.readString();
        leads_image2=in.readString();
        mobile_no=in.readString();
        dealerId=in.readString();
        branchId=in.readString();
        branchName=in.readString();
        project_type=in.readString();
        unique_id=in.readString();
        comman_meter=in.readString();
        network=in.readString();
        capacity_kw=in.readString();
        loanRequired=in.readString();
        assigned_to=in.readString();
        pv_capacity=in.readString();
        status_message=in.readString();
        // Reads the int slot written for displayAssigned; an unset value arrives as 0.
        displayAssigned=in.readInt();
        existingCapacity=in.readString();
        dealer_name=in.readString();
        allowDeleteOption=in.readString();
        isEnhancement=in.readString();
        is_followup=in.readString();
    }
}
