package com.lorrebex.app.android.hd.live.bean;

/**
 * Detail of an order: the coupon used on it, if any.
 */
public class OrderDetail {

    private CouponDetailDtoBean couponDetailDto;

    public CouponDetailDtoBean getCouponDetailDto() {
        return couponDetailDto;
    }

    /**
     * useRuleArgs is a JSON array text such as "[{cut:n}]"; empty when no coupon was used.
     */
    public static class CouponDetailDtoBean {
        private String title;
        private String useRuleArgs;

        public String getTitle() {
            return title;
        }

        public String getUseRuleArgs() {
            return useRuleArgs;
        }
    }
}
