/*
 * Carries one order between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the eight fields in one fixed order, and the nested goods item travels through
 * GoodsBean's own Parcelable code.
 */
package com.lorrebex.app.android.hd.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One order. status: -4 cancelled, -1 failed, 0 waiting for payment, 1 paid. fee is the amount
 * to pay, discount_fee the price before the coupon. Parcelable so it survives recreation.
 */
public class BillStatus implements Parcelable {

    private int id;
    private String sn;
    private double fee;
    private double discount_fee;
    private int status;
    private String create_at;
    private String close_at;
    private GoodsBean goods;

    public int getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public double getFee() {
        return fee;
    }

    public double getDiscount_fee() {
        return discount_fee;
    }

    public int getStatus() {
        return status;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getClose_at() {
        return close_at;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.sn);
        dest.writeDouble(this.fee);
        dest.writeDouble(this.discount_fee);
        dest.writeInt(this.status);
        dest.writeString(this.create_at);
        dest.writeString(this.close_at);
        // writeParcelable also accepts a null goods item, and readParcelable then gives null back.
        dest.writeParcelable(this.goods, flags);
    }

    /**
     * Leaves every field at its default (0 or null), because the class has no setters.
     */
    public BillStatus() {
    }

    /**
     * The reads must follow the write order exactly: int, String, double, double, int, String,
     * String, Parcelable. Swapping any two of them would shift every later read.
     */
    protected BillStatus(Parcel in) {
        this.id = in.readInt();
        this.sn = in.readString();
        this.fee = in.readDouble();
        this.discount_fee = in.readDouble();
        this.status = in.readInt();
        this.create_at = in.readString();
        this.close_at = in.readString();
        // The class loader of GoodsBean is passed so that unparceling can find GoodsBean's
        // CREATOR.
        this.goods = in.readParcelable(GoodsBean.class.getClassLoader());
    }

    /**
     * The framework looks up this static CREATOR field by name to rebuild instances, so it must
     * keep this exact name.
     */
    public static final Creator<BillStatus> CREATOR = new Creator<BillStatus>() {
        @Override
        public BillStatus createFromParcel(Parcel source) {
            return new BillStatus(source);
        }

        @Override
        public BillStatus[] newArray(int size) {
            return new BillStatus[size];
        }
    };
}
