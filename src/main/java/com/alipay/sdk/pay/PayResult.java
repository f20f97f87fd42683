package com.alipay.sdk.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The app's own Alipay helper (the demo class that sits beside the SDK, not part of it): reads the
 * text that PayTask.pay returns, "resultStatus={9000};memo={...};result={...}", into its three
 * parts. resultStatus "9000" means paid, "8000" still being confirmed, anything else not paid.
 * The newer PayTask.payV2 hands the same three parts over as a map; the second constructor reads
 * that (com.brameria.intelligentCommunity.PayResult, the name the newer code imports, is this class).
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// Parts are "key={value}" joined by ";"; a value may hold ";" itself, so split after "}".
		for (String part : rawResult.split("\\};")) {
			String value = part.endsWith("}") ? part.substring(0, part.length() - 1) : part;
			if (value.startsWith("resultStatus={")) {
				resultStatus = value.substring("resultStatus={".length());
			} else if (value.startsWith("result={")) {
				result = value.substring("result={".length());
			} else if (value.startsWith("memo={")) {
				memo = value.substring("memo={".length());
			}
		}
	}

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
