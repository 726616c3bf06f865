/*
 * A read-only goods item that can be parceled, both on its own and as the goods field inside
 * BillStatus. writeToParcel and the Parcel constructor must handle the nine fields in the same
 * order. Any field that is added needs a matching write and read at the same position.
 */
package com.lorrebex.app.android.hd.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lesson package of the course mall. title is the category it is listed under, label its own
 * name, o2o_count its lesson hours. Parcelable so it survives recreation.
 */
public class GoodsBean implements Parcelable {

    private int id;
    private int grade;
    private String title;
    private String label;
    private String desc;
    private String img;
    private int o2o_count;
    private double original_price;
    private double price;

    public int getId() {
        return id;
    }

    public int getGrade() {
        return grade;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public int getO2o_count() {
        return o2o_count;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in this order: int, int, four Strings, int, double, double.
        dest.writeInt(this.id);
        dest.writeInt(this.grade);
        dest.writeString(this.title);
        dest.writeString(this.label);
        dest.writeString(this.desc);
        dest.writeString(this.img);
        dest.writeInt(this.o2o_count);
        dest.writeDouble(this.original_price);
        dest.writeDouble(this.price);
    }

    public GoodsBean() {
    }

    /**
     * Reads mirror the writes one for one. A mismatch would corrupt this item and also every later
     * field of a BillStatus that embeds it, because BillStatus's readParcelable call lands in this
     * constructor.
     */
    protected GoodsBean(Parcel in) {
        this.id = in.readInt();
        this.grade = in.readInt();
        this.title = in.readString();
        this.label = in.readString();
        this.desc = in.readString();
        this.img = in.readString();
        this.o2o_count = in.readInt();
        this.original_price = in.readDouble();
        this.price = in.readDouble();
    }

    /**
     * BillStatus reaches this CREATOR through readParcelable, using
     * GoodsBean.class.getClassLoader.
     */
    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel source) {
            return new GoodsBean(source);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };
}
