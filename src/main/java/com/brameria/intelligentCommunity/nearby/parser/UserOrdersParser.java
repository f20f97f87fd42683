/*
 * Parses a reply into a PendingUserOrderResponse: errCode, msg and the resultdata type are copied,
 * and the groupbuyzf and groupbuy objects are each parsed into a PendingOrderListBean only when
 * StringUtil.isNotNull accepts their text.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.PendingOrderListBean;
import com.brameria.intelligentCommunity.nearby.response.PendingUserOrderResponse;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * 我的未完成订单数量
 *
 */
public class UserOrdersParser extends BaseParser<PendingUserOrderResponse> {

	@Override
	public PendingUserOrderResponse parse(String json) {
		PendingUserOrderResponse response = null;
		try {
			response = new PendingUserOrderResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject object = jsonObject.getJSONObject("resultdata");
			response.type=object.getIntValue("type");
			// getString returns the nested object's JSON text, or null when the key is absent; the
			// two branches are independent, so either bean can be set without the other.
			if (StringUtil.isNotNull(object.getString("groupbuyzf"))) {
				response.groupbuyzf=JSON.parseObject(object.getString("groupbuyzf"),
						PendingOrderListBean.class);
			}
			if (StringUtil.isNotNull(object.getString("groupbuy"))) {
				response.groupbuy=JSON.parseObject(object.getString("groupbuy"),
						PendingOrderListBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
