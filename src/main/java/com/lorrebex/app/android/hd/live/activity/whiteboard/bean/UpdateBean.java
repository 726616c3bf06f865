/*
 * Carries the version record and moves it through a Parcel: writeToParcel flattens the four
 * fields, the Parcel constructor reads them back, and CREATOR is the hook Android calls to rebuild
 * one.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Latest app version. enforce 1 makes the update compulsory. Parcelable so the update dialog can
 * keep it across recreation.
 */
public class UpdateBean implements Parcelable {

    private String verson_name;
    private int enforce;
    private String content;
    private String download_url;

    public String getVerson_name() {
        return verson_name;
    }

    public int getEnforce() {
        return enforce;
    }

    public String getContent() {
        return content;
    }

    public String getDownload_url() {
        return download_url;
    }

    @Override
    public int describeContents() {
        // Zero because only strings and an int are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order; a new field goes at the same
        // position in both, or later values land in the wrong field.
        dest.writeString(this.verson_name);
        dest.writeInt(this.enforce);
        dest.writeString(this.content);
        dest.writeString(this.download_url);
    }

    /**
     * Leaves the strings null and enforce 0 until the fields are filled.
     */
    public UpdateBean() {
    }

    protected UpdateBean(Parcel in) {
        this.verson_name = in.readString();
        this.enforce = in.readInt();
        this.content = in.readString();
        this.download_url = in.readString();
    }

    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel source) {
            return new UpdateBean(source);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };
}
