package com.brameria.intelligentCommunity.mine.activity;

/**
 * Applies for after-sales on a customized-life order. The customized-life screens start it with
 * the same String extras as UpAfterSalesActivity ("img", "name", "specs", "price", "count",
 * "ordernum", "pid", "type") and the same application (RequestMaker.upclSalesDetails), so the
 * form, the checks and the RESULT_OK answer are UpAfterSalesActivity's own.
 */
public class CLifeUpAfterSalesActivity extends UpAfterSalesActivity {
}
