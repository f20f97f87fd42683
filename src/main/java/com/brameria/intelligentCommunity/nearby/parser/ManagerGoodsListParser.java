/*
 * Parses a reply into a ManagerGoodsListResponse. It takes errCode and msg, then up to four
 * independent parts of resultdata: the iskq integer, goodsList and list (both as GoodsList beans)
 * and advertisingList as AdvertisingList beans. Parsing errors are printed and the partly filled
 * response is returned.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.activity.AdvertisingList;
import com.brameria.intelligentCommunity.nearby.bean.GoodsList;
import com.brameria.intelligentCommunity.nearby.response.ManagerGoodsListResponse;

public class ManagerGoodsListParser extends BaseParser<ManagerGoodsListResponse> {

	@Override
	public ManagerGoodsListResponse parse(String jsonData) {
		ManagerGoodsListResponse response = null;
		try {
			response = new ManagerGoodsListResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// getInteger returns a boxed value that is null when iskq is absent, so response.iskq
			// is untouched in that case. resultdata itself is not null-checked; if it is missing,
			// this throws into the catch.
			if (resultdata.getInteger("iskq")!=null) {
				response.iskq=resultdata.getInteger("iskq");
			}
			// getString hands each array over as JSON text for parseArray. Each key is checked
			// separately, so any subset of the lists may be present.
			if (resultdata.getString("goodsList") != null) {
				response.goodsList = JSON.parseArray(resultdata.getString("goodsList"), GoodsList.class);

			}
			if (resultdata.getString("advertisingList") != null) {
				response.advertisingList = JSON.parseArray(resultdata.getString("advertisingList"), AdvertisingList.class);
			}
			// list is parsed into the same GoodsList type as goodsList but kept in its own field.
			if (resultdata.getString("list") != null) {
				response.list = JSON.parseArray(resultdata.getString("list"), GoodsList.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
