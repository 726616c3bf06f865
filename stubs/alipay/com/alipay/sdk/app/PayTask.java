// Stand-in for the Alipay payment SDK (PayTask): every payment ends unpaid (resultStatus "4000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * No Alipay cashier or service can be reached here, so payV2 answers "4000" (payment failed) in the result map
 * the real SDK returns.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Runs the payment for orderInfo and returns {resultStatus, result, memo}; blocks, so call off the UI thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
