/*
 * Reads the JSON reply to a QR-code order request into a QrCodeOrderResponse. It copies errCode
 * and msg and, when present, maps resultdata.groupBuy onto a QrCodeOrder.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.QrCodeOrder;
import com.brameria.intelligentCommunity.nearby.response.QrCodeOrderResponse;

/**
 * 生成二维码订单
 * 
 * 
 */
public class QrCodeOrderParser extends BaseParser<QrCodeOrderResponse> {

	@Override
	public QrCodeOrderResponse parse(String jsonData) {
		QrCodeOrderResponse response = null;
		try {
			response = new QrCodeOrderResponse();
			JSONObject object = JSONObject.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject dataJsonObject = object
					.getJSONObject("resultdata");
			// A resultdata without "groupBuy" leaves groupBuy unset.
			if (dataJsonObject != null && dataJsonObject.getJSONObject("groupBuy") != null) {
				// The nested object is written back to JSON text and parsed again, so fastjson
				// binds its fields onto QrCodeOrder.
				response.groupBuy = JSON.parseObject(dataJsonObject.getJSONObject("groupBuy").toJSONString(),
						QrCodeOrder.class);
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, so any other runtime exception, such as a
			// NullPointerException, reaches the caller instead of producing a response.
			e.printStackTrace();
		}

		return response;
	}
}
