/*
 * Parses a profit summary reply into a WeekProfitBean held by the response, reading the amounts
 * from resultdata under the keys "1" to "5".
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.WeekProfitBean;
import com.brameria.intelligentCommunity.mine.response.WeekProfitResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class WeekProfitParser extends BaseParser<WeekProfitResponse> {

	@Override
	public WeekProfitResponse parse(String jsonData) {
		WeekProfitResponse response = null;
		try {
			response = new WeekProfitResponse();
			JSONObject result = JSONObject.parseObject(jsonData);
			response.errCode = result.getIntValue("errCode");
			response.msg = result.getString("msg");
			JSONObject resultdata = result.getJSONObject("resultdata");
			// The bean is created only when resultdata exists, so without it
			// response.weekProfitBean stays unset.
			if (resultdata != null) {
				WeekProfitBean weekProfitBean = new WeekProfitBean();
				// Keys map by position: "1" group, "2" platform, "3" merchant, "4" month, "5"
				// recommend. getDoubleValue gives 0.0 for a missing key, so a resultdata of only
				// {"1": 12.5} yields group 12.5 and the rest 0.0.
				weekProfitBean.group = resultdata.getDoubleValue("1");
				weekProfitBean.platform = resultdata.getDoubleValue("2");
				weekProfitBean.merchant = resultdata.getDoubleValue("3");
				weekProfitBean.month = resultdata.getDoubleValue("4");
				weekProfitBean.recommend = resultdata.getDoubleValue("5");
				response.weekProfitBean = weekProfitBean;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
