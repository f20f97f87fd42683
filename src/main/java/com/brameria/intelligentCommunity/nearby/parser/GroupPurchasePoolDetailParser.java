/*
 * Maps a JSON reply into a GroupPurchasePoolDetailResponse. errCode and msg come from the top
 * level. From resultdata come an optional groupBuy object as a GroupPurchasePool, an optional
 * userList of MomentUserBean and a commList of GroupPurchaseDetail beans. The parts are set in
 * that order, and an exception is printed with the fields filled so far kept.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchaseDetail;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchasePoolDetailResponse;

public class GroupPurchasePoolDetailParser extends BaseParser<GroupPurchasePoolDetailResponse> {
	@Override
	public GroupPurchasePoolDetailResponse parse(String jsonData) {
		GroupPurchasePoolDetailResponse response = null;
		try {
			response = new GroupPurchasePoolDetailResponse();
			
			JSONObject jsonObject = JSONObject.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata !=null){
				// groupBuy is checked as a string, so a missing key skips parsing instead of
				// throwing.
				if (resultdata.getString("groupBuy") != null) {
					response.groupBuy = JSONObject.parseObject(resultdata.getString("groupBuy"),
							GroupPurchasePool.class);
				}

				// userList is optional. An absent key leaves it unset and commList is still
				// read.
				if (resultdata.getJSONArray("userList") != null) {
					response.userList = JSON.parseArray(resultdata.getJSONArray("userList").toJSONString()
							, MomentUserBean.class);
				}
				// The check calls toJSONString on the array itself, so a missing commList throws
				// here. The catch keeps groupBuy and userList if they were already set.
				if (resultdata.getJSONArray("commList").toJSONString() != null) {
					response.commList = JSON.parseArray(resultdata.getJSONArray("commList").toJSONString()
							, GroupPurchaseDetail.class);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
