/*
 * Reads a type list reply into a BagListResponse by filling errCode and msg and mapping
 * resultdata.typeList to BagList entries, which are stored in orderList. Exceptions are printed
 * and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.BagList;
import com.brameria.intelligentCommunity.nearby.response.BagListResponse;

public class AddBagListParser extends BaseParser<BagListResponse> {


	@Override
	public BagListResponse parse(String jsonData) {
		BagListResponse bagListResponse = null;
		try {
			bagListResponse = new BagListResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			bagListResponse.errCode = jsonObject.getIntValue("errCode");
			bagListResponse.msg = jsonObject.getString("msg");
			JSONObject json =jsonObject.getJSONObject("resultdata");
			if (json != null) {
				// Calling toString on the fetched string throws when typeList is absent, so that
				// case ends in the catch with orderList unset.
				if (json.getString("typeList").toString() != null) {
					bagListResponse.orderList = JSONObject.parseArray(json.getString("typeList").toString(), BagList.class);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		return bagListResponse;
	}
}
