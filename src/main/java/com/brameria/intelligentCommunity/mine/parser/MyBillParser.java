/*
 * Builds a MyBillResponse whose MyBillBean takes three doubles from resultdata under the
 * numeric-string keys 1, 2 and 3.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.MyBillBean;
import com.brameria.intelligentCommunity.mine.response.MyBillResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class MyBillParser extends BaseParser<MyBillResponse> {

	@Override
	public MyBillResponse parse(String json) {
		MyBillResponse myBillResponse = null;
		try {
			myBillResponse = new MyBillResponse();
			JSONObject obj = JSONObject.parseObject(json);

			myBillResponse.errCode = obj.getIntValue("errCode");
			myBillResponse.msg = obj.getString("msg");
			JSONObject obj1 = obj.getJSONObject("resultdata");
			// No resultdata leaves myBillBean unset rather than a bean of zeros.
			if (obj1!=null) {
				MyBillBean myBillBean = new MyBillBean();
				// getDoubleValue gives 0.0 for any of the three keys that is missing, so a partial
				// resultdata still yields a full bean.
				myBillBean.weekCount = obj1.getDoubleValue("1");
				myBillBean.allCount = obj1.getDoubleValue("2");
				myBillBean.useCount = obj1.getDoubleValue("3");
				myBillResponse.myBillBean = myBillBean;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return myBillResponse;

	}

}
