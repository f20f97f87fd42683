/*
 * Fills a BagListResponse the way AddBagListParser does, but reads typeList from the top level of
 * the reply instead of from resultdata and stores the BagList entries in orderList. Exceptions are
 * printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.BagList;
import com.brameria.intelligentCommunity.nearby.response.BagListResponse;

public class BagListParser extends BaseParser<BagListResponse> {


	@Override
	public BagListResponse parse(String jsonData) {
		BagListResponse bagListResponse = null;
		try {
			bagListResponse = new BagListResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			bagListResponse.errCode = jsonObject.getIntValue("errCode");
			bagListResponse.msg = jsonObject.getString("msg");
			if (jsonObject != null) {
				// A reply without typeList throws at toString and ends in the catch with orderList
				// unset.
				if (jsonObject.getString("typeList").toString() != null) {
					bagListResponse.orderList = JSONObject.parseArray(jsonObject.getString("typeList").toString(), BagList.class);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		return bagListResponse;
	}
}
