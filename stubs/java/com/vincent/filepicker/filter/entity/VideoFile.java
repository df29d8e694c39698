// Stand-in for MultiTypeFilePicker (not served here): a picked video file and its length in ms.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoFile extends BaseFile {
    public static final Parcelable.Creator<VideoFile> CREATOR = new Parcelable.Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel in) {
            return new VideoFile(in);
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };
    private long duration;

    public VideoFile() {
    }

    protected VideoFile(Parcel in) {
        super(in);
        duration = in.readLong();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(duration);
    }
}
