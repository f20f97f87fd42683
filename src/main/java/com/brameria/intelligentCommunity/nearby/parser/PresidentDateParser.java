/*
 * Builds a PresidentDateResponse from a JSON reply whose profit object and rankingList and settled
 * arrays sit at the top level, not under resultdata. Each is bound to its bean class: Profit,
 * RankingList or Settled.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.Profit;
import com.brameria.intelligentCommunity.nearby.bean.RankingList;
import com.brameria.intelligentCommunity.nearby.bean.Settled;
import com.brameria.intelligentCommunity.nearby.response.PresidentDateResponse;

public class PresidentDateParser extends BaseParser<PresidentDateResponse> {

	@Override
	public PresidentDateResponse parse(String result) {
		PresidentDateResponse response = null;
		try {
			response = new PresidentDateResponse();
			JSONObject jsonObject = JSONObject.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			// The three reads run in order. If profit is absent none of the later fields are set;
			// if only settled is absent, profit and rankingList are kept.
			response.profit = JSON.parseObject(jsonObject.getJSONObject("profit").toJSONString(), Profit.class);
			response.rankingList = JSON.parseArray(jsonObject.getJSONArray("rankingList").toJSONString(),	RankingList.class);
			response.settled = JSON.parseArray(jsonObject.getJSONArray("settled").toJSONString(), Settled.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
