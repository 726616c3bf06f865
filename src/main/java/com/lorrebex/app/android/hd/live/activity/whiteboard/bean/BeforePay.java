/*
 * Carries four integer amounts (alipay, wepay, dayipoint and point) between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor move the fields in one fixed order.
 * CREATOR is the hook the platform uses to rebuild an instance from a Parcel.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BeforePay implements Parcelable {
    private int alipay;
    private int wepay;
    private int dayipoint;
    private int point;

    public int getAlipay() {
        return alipay;
    }

    public void setAlipay(int alipay) {
        this.alipay = alipay;
    }

    public int getWepay() {
        return wepay;
    }

    public void setWepay(int wepay) {
        this.wepay = wepay;
    }

    public int getDayipoint() {
        return dayipoint;
    }

    public void setDayipoint(int dayipoint) {
        this.dayipoint = dayipoint;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.alipay);
        dest.writeInt(this.wepay);
        dest.writeInt(this.dayipoint);
        dest.writeInt(this.point);
    }

    public BeforePay() {
    }

    protected BeforePay(Parcel in) {
        this.alipay = in.readInt();
        this.wepay = in.readInt();
        this.dayipoint = in.readInt();
        this.point = in.readInt();
    }

    public static final Creator<BeforePay> CREATOR = new Creator<BeforePay>() {
        @Override
        public BeforePay createFromParcel(Parcel source) {
            return new BeforePay(source);
        }

        @Override
        public BeforePay[] newArray(int size) {
            return new BeforePay[size];
        }
    };
}
