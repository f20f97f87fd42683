/*
 * Parses an insurance goods reply into an InsureGoodsListResponse. It reads errCode and msg, then
 * up to three independent parts of resultdata: an InsureAgent object, a flag string and a list of
 * InsuranceGoods beans. Parsing errors are printed and swallowed, and the response is returned as
 * far as it got.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.InsuranceGoods;
import com.brameria.intelligentCommunity.nearby.bean.InsureAgent;
import com.brameria.intelligentCommunity.nearby.response.InsureGoodsListResponse;

public class InsureGoodsListParser extends BaseParser<InsureGoodsListResponse> {

	@Override
	public InsureGoodsListResponse parse(String jsonData) {
		InsureGoodsListResponse response = null;
		try {
			response = new InsureGoodsListResponse();
			JSONObject jsonObject = JSON.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if (resultdata != null) {
				// The nested object is serialized back to text and re-parsed as InsureAgent. Each
				// of the three blocks is checked on its own, so a missing key only leaves that one
				// field unset.
				if (resultdata.getJSONObject("insureAgent") != null) {
					response.insureAgent = JSON.parseObject(resultdata.getJSONObject("insureAgent").toJSONString(), InsureAgent.class);
				}
				// When flag is absent, the assignment is skipped and response.flag keeps its prior
				// value.
				if (resultdata.getString("flag") != null) {
					response.flag = resultdata.getString("flag");
				}
				// The goods array also goes through text and back to become InsuranceGoods beans.
				if (resultdata.getJSONArray("goodsList") != null) {
					response.goodsList = JSON.parseArray(resultdata.getJSONArray("goodsList").toJSONString(), InsuranceGoods.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
