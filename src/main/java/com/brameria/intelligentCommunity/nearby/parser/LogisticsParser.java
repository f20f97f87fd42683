/*
 * Parses a logistics reply into a LogisticsResponse. errCode and msg are read, then a
 * LogisticaList array is turned into Logistics beans. Exceptions are printed and the partly filled
 * response is returned.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.Logistics;
import com.brameria.intelligentCommunity.nearby.response.LogisticsResponse;

public class LogisticsParser extends BaseParser<LogisticsResponse> {

	@Override
	public LogisticsResponse parse(String jsonData) {
		LogisticsResponse response=null;
		try {
			response=new LogisticsResponse();
			JSONObject jsonObject=JSONObject.parseObject(jsonData);
			response.errCode=jsonObject.getIntValue("errCode");
			response.msg=jsonObject.getString("msg");
			
			if (jsonObject!=null) {
				
				// LogisticaList is read from the top level of the reply, not from resultdata. A
				// missing array throws and is caught, leaving only errCode and msg set.
				response.LogisticaList=JSON.parseArray(jsonObject.getJSONArray("LogisticaList").toJSONString(), Logistics.class);

			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
