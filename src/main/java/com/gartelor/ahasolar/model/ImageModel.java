/*
 * Image or attachment record that moves between Android components through Parcelable and can also
 * go through Java serialization. Fields are public and also exposed through getters and setters.
 * writeToParcel and the protected Parcel constructor form a pair that must stay in lockstep.
 * CREATOR lets the framework rebuild instances from a Parcel.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageModel implements Parcelable, Serializable {

    /**
     * Most string fields start as "", so a fresh instance returns empty strings. model_type and
     * is_project_sync have no initializer and start null.
     */
    public String image_type = "";
    public String pdf_view = "";
    public String image_id = "";
    public String proj_id = "";
    public String server_proj_id = "";
    public String image_path = "";
    public String building_id = "";
    public String cus_id = "";
    public String mLatestRecieptImage = "";
    public String mAdharCardImage = "";
    public String mRecentBillImage = "";
    public String is_sync = "";
    public String key = "";
    public String installationId = "";
    /**
     * Default false; writeToParcel carries it as a single byte.
     */
    public boolean isUploaded = false;
    public String model_type;
    public String is_project_sync;


    public String getBuilding_id() {
        return building_id;
    }

    public String getCus_id() {
        return cus_id;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getImage_type() {
        return image_type;
    }

    public String getInstallationId() {
        return installationId;
    }

    public String getIs_project_sync() {
        return is_project_sync;
    }

    public String getIs_sync() {
        return is_sync;
    }

    public String getKey() {
        return key;
    }

    public String getModel_type() {
        return model_type;
    }

    public String getPdf_view() {
        return pdf_view;
    }

    public String getProj_id() {
        return proj_id;
    }

    public String getServer_proj_id() {
        return server_proj_id;
    }


    public String getmAdharCardImage() {
        return mAdharCardImage;
    }

    public String getmLatestRecieptImage() {
        return mLatestRecieptImage;
    }

    public String getmRecentBillImage() {
        return mRecentBillImage;
    }

    /**
     * A boolean getter named isUploaded next to a public field of the same name. Reflective tools
     * may see both.
     */
    public boolean isUploaded() {
        return isUploaded;
    }


    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public void setCus_id(String cus_id) {
        this.cus_id = cus_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public void setIs_project_sync(String is_project_sync) {
        this.is_project_sync = is_project_sync;
    }

    public void setIs_sync(String is_sync) {
        this.is_sync = is_sync;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    public void setPdf_view(String pdf_view) {
        this.pdf_view = pdf_view;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public void setServer_proj_id(String server_proj_id) {
        this.server_proj_id = server_proj_id;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public void setmAdharCardImage(String mAdharCardImage) {
        this.mAdharCardImage = mAdharCardImage;
    }

    public void setmLatestRecieptImage(String mLatestRecieptImage) {
        this.mLatestRecieptImage = mLatestRecieptImage;
    }

    public void setmRecentBillImage(String mRecentBillImage) {
        this.mRecentBillImage = mRecentBillImage;
    }

    /**
     * Android requires a public static CREATOR field named exactly this to unparcel the class.
     * createFromParcel delegates to the protected constructor below.
     */
    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    /**
     * Needed explicitly: declaring the Parcel constructor removes Java's implicit no-arg
     * constructor, and callers build empty instances with this one.
     */
    public ImageModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(image_type);
        parcel.writeString(pdf_view);
        parcel.writeString(image_id);
        parcel.writeString(proj_id);
        parcel.writeString(server_proj_id);
        parcel.writeString(image_path);
        parcel.writeString(building_id);
        parcel.writeString(cus_id);
        parcel.writeString(mLatestRecieptImage);
        parcel.writeString(mAdharCardImage);
        parcel.writeString(mRecentBillImage);
        parcel.writeString(is_sync);
        parcel.writeString(key);
        parcel.writeString(installationId);
        // Parcel has no plain boolean write used here, so the flag becomes 1 or 0. For example,
        // true writes 1, and the reader turns any non-zero byte back into true.
        parcel.writeByte((byte) (isUploaded ? 1 : 0));
        parcel.writeString(model_type);
        parcel.writeString(is_project_sync);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A field written as null reads back as null,
     * overriding the "" initializers above.
     */
    protected ImageModel(Parcel in) {
        image_type = in.readString();
        pdf_view = in.readString();
        image_id = in.readString();
        proj_id = in.readString();
        server_proj_id = in.readString();
        image_path = in.readString();
        building_id = in.readString();
        cus_id = in.readString();
        mLatestRecieptImage = in.readString();
        mAdharCardImage = in.readString();
        mRecentBillImage = in.readString();
        is_sync = in.readString();
        key = in.readString();
        installationId = in.readString();
        isUploaded = in.readByte() != 0;
        model_type = in.readString();
        is_project_sync = in.readString();
    }


}
