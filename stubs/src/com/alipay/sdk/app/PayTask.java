package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the Alipay SDK: nothing is ever paid. Every payment answers resultStatus 6001
 * (the user cancelled), so the app treats the order as unpaid.
 */
public class PayTask {

    /** Status of a payment the user cancelled. */
    public static final String STATUS_CANCELLED = "6001";
    private static final String MEMO = "Alipay is not available in this build (stand-in); nothing was paid";

    public PayTask(Activity activity) {
    }

    /** The result as "resultStatus={6001};memo={...};result={}". */
    public String pay(String orderInfo) {
        return "resultStatus={" + STATUS_CANCELLED + "};memo={" + MEMO + "};result={}";
    }

    /** The result with the keys resultStatus (6001), memo and result (empty). */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("memo", MEMO);
        result.put("result", "");
        return result;
    }
}
