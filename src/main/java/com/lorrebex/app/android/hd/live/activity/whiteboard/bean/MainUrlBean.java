/*
 * Groups three plain URL strings with three nested HomePageUrlSingleBean objects that each add
 * share details; it only stores values and does no checking or linking between them.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

public class MainUrlBean {
    private String url;

    private String brand_url;
    private String open_class_url;

    /**
     * The nested beans start as null and nothing here creates them, so callers must null-check
     * getReservation_data, getBrand_data and getOpen_class_data before reading their fields.
     */
    private HomePageUrlSingleBean reservation_data;

    /**
     * brand_url and the link inside brand_data are separate values that this class never keeps in
     * step.
     */
    private HomePageUrlSingleBean brand_data;
    private HomePageUrlSingleBean open_class_data;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBrand_url() {
        return brand_url;
    }

    public void setBrand_url(String brand_url) {
        this.brand_url = brand_url;
    }

    public String getOpen_class_url() {
        return open_class_url;
    }

    public void setOpen_class_url(String open_class_url) {
        this.open_class_url = open_class_url;
    }

    public HomePageUrlSingleBean getReservation_data() {
        return reservation_data;
    }

    public void setReservation_data(HomePageUrlSingleBean reservation_data) {
        this.reservation_data = reservation_data;
    }

    public HomePageUrlSingleBean getBrand_data() {
        return brand_data;
    }

    public void setBrand_data(HomePageUrlSingleBean brand_data) {
        this.brand_data = brand_data;
    }

    public HomePageUrlSingleBean getOpen_class_data() {
        return open_class_data;
    }

    public void setOpen_class_data(HomePageUrlSingleBean open_class_data) {
        this.open_class_data = open_class_data;
    }
}
