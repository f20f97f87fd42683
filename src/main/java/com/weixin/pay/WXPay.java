package com.weixin.pay;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * The app's own WeChat Pay helper (the demo class beside the open SDK, not part of it): hands an
 * order to the WeChat app. The answer would come back through the app's WXPayEntryActivity into
 * SoftApplication.setWxerrCode (0 = paid), which the pay screens read in onResume; until then the
 * order stays unpaid.
 */
public class WXPay {

	/** The app id the app registers with WeChat (AppRegister, Main2Activity). */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private final Context context;
	private final IWXAPI api;

	private WXPay(Context context) {
		this.context = context;
		this.api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
	}

	public static WXPay newInstance(Context context) {
		return new WXPay(context);
	}

	/**
	 * Sends the payment request for one order: outTradeNo is the app's trade number, totalPrice
	 * the sum in yuan, payNumber the order's pay number (kept in extData so the answer can be
	 * matched to it). When WeChat does not take the request, says so and nothing is paid.
	 */
	public void doPay(String outTradeNo, String totalPrice, String payNumber) {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.extData = outTradeNo + "," + payNumber + "," + totalPrice;
		if (!api.sendReq(req)) {
			Toast.makeText(context, "微信支付未能发起，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
