// Stand-in for MultiTypeFilePicker (not served here): a picked file.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseFile implements Parcelable {
    /**
     * Only the path is kept; the library's file holds more fields.
     */
    private String path;

    public BaseFile() {
    }

    protected BaseFile(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
