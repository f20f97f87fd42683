/*
 * Reads an order-detail reply into a GroupUserOrderDetailResponse. It takes the order object from
 * resultdata under either tgOrder or grouobuyOrder and binds it onto GroupOrderListBean.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.GroupOrderListBean;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.response.GroupUserOrderDetailResponse;

/**
 * @description 我团购的订单详情
 */
public class SpecialOrderDetailParser extends
		BaseParser<GroupUserOrderDetailResponse> {

	@Override
	public GroupUserOrderDetailResponse parse(String jsonData) {
		GroupUserOrderDetailResponse response = null;
		try {
			response = new GroupUserOrderDetailResponse();
			JSONObject object = JSONObject.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject resultdata = object.getJSONObject("resultdata");
			// resultdata is not null-checked, so a reply without it throws here and the catch
			// returns just errCode and msg.
			if (resultdata.getString("tgOrder") != null) {
				response.grouobuyOrder = JSON.parseObject(
						resultdata.getString("tgOrder"), GroupOrderListBean.class);
			}
			// This key is checked after tgOrder, so if both keys are present the grouobuyOrder
			// object overwrites the one parsed from tgOrder.
			if (resultdata.getString("grouobuyOrder") != null) {
				response.grouobuyOrder = JSON.parseObject(
						resultdata.getString("grouobuyOrder"),
						GroupOrderListBean.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
