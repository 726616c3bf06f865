package com.lorrebex.app.android.hd.live.eventbus;

/**
 * The coupon picked in the coupon dialog: its id, the amount it cuts and its title.
 */
public class CouponEvent {

    private int couponId;
    private String couponPrice;
    private String couponTitle;

    public CouponEvent(int couponId, String couponPrice, String couponTitle) {
        this.couponId = couponId;
        this.couponPrice = couponPrice;
        this.couponTitle = couponTitle;
    }

    public int getCouponId() {
        return couponId;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getCouponTitle() {
        return couponTitle;
    }
}
