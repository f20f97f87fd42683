/*
 * Parses a reply into a VillageShopResponse: besides errCode and msg, resultdata supplies a
 * brandPavilion object read as one VillageShop, a date string, and a goodsList array read as
 * VillageShopGoods objects.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.VillageShop;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;
import com.brameria.intelligentCommunity.nearby.response.VillageShopResponse;

/**
 * 小区店铺及商品数据
 *
 */
public class VillageShopParser extends BaseParser<VillageShopResponse> {

	@Override
	public VillageShopResponse parse(String json) {
		VillageShopResponse response = null;
		try {
			response = new VillageShopResponse();
			JSONObject jsonObject = JSON.parseObject(json);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// The three parts are checked separately, so a reply with only goodsList still fills
			// goodsList while brandPavilion and date keep their defaults.
			if (resultdata != null) {
				if (resultdata.getJSONObject("brandPavilion") != null) {
					// The object is serialized back to text and re-parsed so fastjson maps it onto
					// VillageShop's fields.
					response.brandPavilion = JSON.parseObject(resultdata.getJSONObject("brandPavilion").toJSONString(),
							VillageShop.class);
				}
				if (resultdata.getString("date") != null) {
					response.date = resultdata.getString("date");
				}
				if (resultdata.getJSONArray("goodsList") != null) {
					response.goodsList = JSON.parseArray(resultdata.getJSONArray("goodsList").toJSONString(),
							VillageShopGoods.class);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
