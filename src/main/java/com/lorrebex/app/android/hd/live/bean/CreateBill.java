/*
 * Holds a newly made order's number and fee, parceled as one String followed by one double.
 */
package com.lorrebex.app.android.hd.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new order: its number and the amount to pay. Parcelable so it survives recreation.
 */
public class CreateBill implements Parcelable {

    private String sn;
    private double fee;

    public String getSn() {
        return sn;
    }

    public double getFee() {
        return fee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sn);
        dest.writeDouble(this.fee);
    }

    public CreateBill() {
    }

    /**
     * Reads sn and then fee, mirroring writeToParcel. Reading the double first would misread the
     * string's bytes as the fee.
     */
    protected CreateBill(Parcel in) {
        this.sn = in.readString();
        this.fee = in.readDouble();
    }

    /**
     * The static field that the framework looks up by name to rebuild a CreateBill from a Parcel.
     */
    public static final Creator<CreateBill> CREATOR = new Creator<CreateBill>() {
        @Override
        public CreateBill createFromParcel(Parcel source) {
            return new CreateBill(source);
        }

        @Override
        public CreateBill[] newArray(int size) {
            return new CreateBill[size];
        }
    };
}
