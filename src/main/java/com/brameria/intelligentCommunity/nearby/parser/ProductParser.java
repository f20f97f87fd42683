/*
 * Builds a ProductResponse from a JSON reply. From resultdata it reads the service on and stop
 * times, product types from listType, and two Promotion lists, proList and specialPro.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.ProductType;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.nearby.response.ProductResponse;

public class ProductParser extends BaseParser<ProductResponse> {

	@Override
	public ProductResponse parse(String result) {
		ProductResponse response = null;
		try {
			response = new ProductResponse();
			JSONObject jsonObject = JSONObject.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if (resultdata != null) {
				response.serviceOntime = resultdata.getString("serviceOntime");
				response.serviceStoptime = resultdata
						.getString("serviceStoptime");
				// The three arrays are converted in order, and a missing array throws. For
				// example, an absent proList leaves proList and specialPro unset, while types and
				// both times are kept. The JSON key listType fills the field types.
				response.types = JSON.parseArray(resultdata
						.getJSONArray("listType").toJSONString(),
						ProductType.class);
				response.proList = JSON.parseArray(resultdata
						.getJSONArray("proList").toJSONString(),
						Promotion.class);
				response.specialPro = JSON.parseArray(resultdata
						.getJSONArray("specialPro").toJSONString(),
						Promotion.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
