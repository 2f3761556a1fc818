/*
 * Holds one entry's thumbnail id, page URL, title and group marker, and can pass between
 * activities as a Parcelable. The Parcel constructor reads three strings and then a byte, in
 * exactly the order writeToParcel writes them. The two methods must therefore change together.
 */
package com.calvinix.youtux.VideoLoad;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved page of a library. Lists of it are stored by Gson as JSON in preferences, so the
 * fields stay plain.
 */
public class VideoListItem implements Parcelable {
    private String mVideoIcon; // video id, or "NoIcon" for a group entry
    private String mVideoUrl;
    private String mNameText;
    private boolean mGroupUrl;

    public VideoListItem(String videoIcon, String videoUrl, String nameText, boolean groupUrl) {
        mVideoIcon = videoIcon;
        mVideoUrl = videoUrl;
        mNameText = nameText;
        mGroupUrl = groupUrl;
    }

    protected VideoListItem(Parcel in) {
        mVideoIcon = in.readString();
        mVideoUrl = in.readString();
        mNameText = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        mGroupUrl = in.readByte() != 0;
    }

    public static final Creator<VideoListItem> CREATOR = new Creator<VideoListItem>() {
        @Override
        public VideoListItem createFromParcel(Parcel in) {
            return new VideoListItem(in);
        }

        @Override
        public VideoListItem[] newArray(int size) {
            return new VideoListItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVideoIcon);
        dest.writeString(mVideoUrl);
        dest.writeString(mNameText);
        dest.writeByte((byte) (mGroupUrl ? 1 : 0));
    }

    public String getmVideoIcon() {
        return mVideoIcon;
    }

    public String getmVideoUrl() {
        return mVideoUrl;
    }

    public String getmNameText() {
        return mNameText;
    }

    public boolean getmGroupUrl() {
        return mGroupUrl;
    }
}
