/*
 * Describes one survey media item and makes it Parcelable so Android can pass it between
 * components. It holds three ints (id, media type and index) and six Strings (path, project id,
 * media id, title, type text and thumbnail name). writeToParcel and the Parcel constructor must
 * handle those fields in exactly the same order. CREATOR is the entry point Android uses to
 * rebuild single items and arrays from a Parcel.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SurveyMediaModel implements Parcelable {

    private int id;
    private int mediaType;
    private int mediaIndex;
    private String mediaPath;
    private String projectId;
    private String mediaId;
    private String title;
    private String type;
    private String thumb_name;

    /**
     * The no-arg constructor leaves ints at 0 and Strings at null, for callers that fill the model
     * through its setters.
     */
    public SurveyMediaModel() {
    }

    public int getId() {
        return id;
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getMediaIndex() {
        return mediaIndex;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getThumb_name() {
        return thumb_name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaIndex(int mediaIndex) {
        this.mediaIndex = mediaIndex;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setThumb_name(String thumb_name) {
        this.thumb_name = thumb_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the Parcel layout: three ints, then six Strings. Adding or moving a
        // field means changing the Parcel constructor the same way, or every later value is read
        // into the wrong field. Null Strings are written and read back as null.
        dest.writeInt(this.id);
        dest.writeInt(this.mediaType);
        dest.writeInt(this.mediaIndex);
        dest.writeString(this.mediaPath);
        dest.writeString(this.projectId);
        dest.writeString(this.mediaId);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.thumb_name);
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them; it is protected so that
     * outside code rebuilds items through CREATOR.
     */
    protected SurveyMediaModel(Parcel in) {
        this.id = in.readInt();
        this.mediaType = in.readInt();
        this.mediaIndex = in.readInt();
        this.mediaPath = in.readString();
        this.projectId = in.readString();
        this.mediaId = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.thumb_name = in.readString();
    }

    public static final Parcelable.Creator<SurveyMediaModel> CREATOR = new Parcelable.Creator<SurveyMediaModel>() {
        @Override
        public SurveyMediaModel createFromParcel(Parcel source) {
            return new SurveyMediaModel(source);
        }

        @Override
        public SurveyMediaModel[] newArray(int size) {
            // Only allocates an array of the requested size, with every slot null.
            return new SurveyMediaModel[size];
        }
    };
}
