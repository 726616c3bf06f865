package com.lorrebex.app.android.hd.live.bean;

/**
 * A coupon offered for a goods item. useRuleArgs ("[{cut:n}]"), useRuleDescription and
 * disMatchReason are JSON array texts; match says whether it applies. Times are epoch ms.
 */
public class CouponBean {

    private int id;
    private String title;
    private boolean match;
    private String useRuleArgs;
    private String useRuleDescription;
    private long startedAt;
    private long expiredAt;
    private String disMatchReason;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMatch() {
        return match;
    }

    public String getUseRuleArgs() {
        return useRuleArgs;
    }

    public String getUseRuleDescription() {
        return useRuleDescription;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public String getDisMatchReason() {
        return disMatchReason;
    }
}
