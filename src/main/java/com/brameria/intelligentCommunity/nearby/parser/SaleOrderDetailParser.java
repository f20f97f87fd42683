/*
 * Reads an order-detail reply into a GroupUserOrderDetailResponse. It binds the
 * resultdata.batchOrder object onto GroupOrderListBean and stores it in grouobuyOrder.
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
public class SaleOrderDetailParser extends BaseParser<GroupUserOrderDetailResponse> {

	@Override
	public GroupUserOrderDetailResponse parse(String jsonData) {
		GroupUserOrderDetailResponse response = null;
		try {
			response = new GroupUserOrderDetailResponse();
			JSONObject object = JSONObject.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject resultdata = object.getJSONObject("resultdata");
			// resultdata is used here without a null check, so a reply that lacks it throws.
			// catch(Exception) absorbs that, and the caller gets errCode and msg with
			// grouobuyOrder unset.
			if (resultdata.getString("batchOrder") != null) {
				// getString returns the nested object as JSON text, which parseObject then maps
				// field by field.
				response.grouobuyOrder = JSON.parseObject(
						resultdata.getString("batchOrder"),
						GroupOrderListBean.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
