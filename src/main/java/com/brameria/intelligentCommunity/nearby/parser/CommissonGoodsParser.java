/*
 * Maps a JSON reply into a CommissionGoodsResponse: errCode and msg from the top level, then date,
 * lableType and a CommissionGoodsList list from resultdata. Only JSONException is caught; other
 * runtime exceptions propagate.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.CommissionGoodsList;
import com.brameria.intelligentCommunity.nearby.response.CommissionGoodsResponse;

public class CommissonGoodsParser extends BaseParser<CommissionGoodsResponse>{

	@Override
	public CommissionGoodsResponse parse(String jsonData) {
		CommissionGoodsResponse response = null;
		try {
			response = new CommissionGoodsResponse();
			JSONObject jsonObject = JSON.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata !=null){
				response.date = resultdata.getString("date");
				// getInteger returns null rather than 0 when lableType is absent, unlike the
				// getIntValue used for errCode.
				response.lableType = resultdata.getInteger("lableType");
				// The list is parsed only when present, so a reply without list leaves the field
				// at its default.
				if(resultdata.getString("list")!=null){
					 response.list = JSONObject.parseArray(resultdata.getString("list"), CommissionGoodsList.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

}
