package com.brameria.intelligentCommunity;

import java.util.Map;

/**
 * The name the newer code (ui.activity.Main2Activity) imports for the Alipay result; the class is
 * com.alipay.sdk.pay.PayResult, which reads both the older text form and the payV2 map.
 */
public class PayResult extends com.alipay.sdk.pay.PayResult {

    public PayResult(Map<String, String> rawResult) {
        super(rawResult);
    }
}
