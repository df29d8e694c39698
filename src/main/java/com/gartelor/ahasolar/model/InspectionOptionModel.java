/*
 * Selectable option carrying an id, a selection flag, a name and two execution strings, passed
 * between Android components via Parcelable. The five-argument constructor is the only public way
 * to build one. The Parcel pair rebuilds instances through CREATOR, and setSelected lets UI code
 * toggle the flag in place.
 */
package com.gartelor.ahasolar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InspectionOptionModel implements Parcelable {

    private int id;
    private boolean isSelected;
    private String name;
    /**
     * Package-private, unlike the other fields, so classes in this package can read or assign them
     * without the accessors.
     */
    String executionAllowed,executionText;

    /**
     * The last parameter is stored into executionText. All five values must be supplied because
     * there is no no-arg constructor.
     */
    public InspectionOptionModel(int id, boolean isSelected, String name, String executionAllowed, String exectuText) {
        this.id = id;
        this.isSelected = isSelected;
        this.name = name;
        this.executionAllowed = executionAllowed;
        this.executionText = exectuText;
    }

    public String getExecutionAllowed() {
        return executionAllowed;
    }

    public String getExecutionText() {
        return executionText;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setExecutionAllowed(String executionAllowed) {
        this.executionAllowed = executionAllowed;
    }

    public void setExecutionText(String executionText) {
        this.executionText = executionText;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Mutates the instance in place. A parcelled copy keeps the flag as it was when written.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Required by Android under this exact name; createFromParcel delegates to the protected
     * constructor.
     */
    public static final Creator<InspectionOptionModel> CREATOR = new Creator<InspectionOptionModel>() {
        @Override
        public InspectionOptionModel createFromParcel(Parcel in) {
            return new InspectionOptionModel(in);
        }

        @Override
        public InspectionOptionModel[] newArray(int size) {
            return new InspectionOptionModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, isSelected, name, executionAllowed and executionText. InspectionOptionModel(Parcel)
     * must read the values in this same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        // The boolean travels as one byte: true becomes 1, and the reader treats any non-zero byte
        // as true.
        parcel.writeByte((byte) (isSelected ? 1 : 0));
        parcel.writeString(name);
        parcel.writeString(executionAllowed);
        parcel.writeString(executionText);
    }

    protected InspectionOptionModel(Parcel in) {
        id = in.readInt();
        isSelected = in.readByte() != 0;
        name = in.readString();
        executionAllowed = in.readString();
        executionText = in.readString();
    }

}
