/*
 * Parses an advertisement reply into an AdvertisementResponse by copying errCode and msg and
 * mapping resultdata.list to Advertisement entries. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.Advertisement;
import com.brameria.intelligentCommunity.nearby.response.AdvertisementResponse;

public class AdvertisementParser extends BaseParser<AdvertisementResponse> {

	@Override
	public AdvertisementResponse parse(String jsonData) {
		AdvertisementResponse advertisementResponse = null;
		try {
			advertisementResponse = new AdvertisementResponse();
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			advertisementResponse.errCode = jsonObject.getIntValue("errCode");
			advertisementResponse.msg = jsonObject.getString("msg");
			// A reply without resultdata makes the next line throw. The catch absorbs it, leaving
			// list unset but errCode and msg filled.
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if (resultdata.getString("list")!=null) {
				advertisementResponse.list = JSON.parseArray(resultdata.getString("list") , Advertisement.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return advertisementResponse;
	}

}
