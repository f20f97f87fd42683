/*
 * Parses a ranking reply into an AllRankListResponse. Unlike most sibling parsers, it reads
 * rankingList, osum, ocount, orownum and type from the top level rather than from resultdata.
 * Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.RankingList;
import com.brameria.intelligentCommunity.nearby.response.AllRankListResponse;

public class AllRankListParser extends BaseParser<AllRankListResponse> {

	@Override
	public AllRankListResponse parse(String jsonData) {
		AllRankListResponse response = null;
		try {
			response = new AllRankListResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode=jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			// Runs before the scalar fields, so a missing rankingList throws here and leaves osum,
			// ocount, orownum and type unset as well.
			response.rankingList = JSON.parseArray(jsonObject.getJSONArray("rankingList").toJSONString(),RankingList.class);
            response.osum=jsonObject.getString("osum");
			response.ocount=jsonObject.getString("ocount");
			// getIntValue yields 0 for a missing key, so an absent orownum or type reads as 0
			// rather than failing.
			response.orownum=jsonObject.getIntValue("orownum");
			response.type=jsonObject.getIntValue("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
