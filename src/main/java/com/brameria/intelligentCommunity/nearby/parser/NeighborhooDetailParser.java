/*
 * Converts a JSON reply into a ManagerDetailResponse holding one ManagerDetail per zoneList entry.
 * Post fields are copied by hand, and myVillage, comment and praises are bound to their bean
 * classes. The current user's uid is read from the application's user info before parsing and
 * compared with each praise to set isPraised. An exception in any entry ends the loop, so
 * managerDetails stays unset and only errCode and msg are returned.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.bean.ManagerDetail;
import com.brameria.intelligentCommunity.areamanager.bean.ManagerDetailComment;
import com.brameria.intelligentCommunity.areamanager.bean.Praise;
import com.brameria.intelligentCommunity.areamanager.response.ManagerDetailResponse;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;

import java.util.ArrayList;
import java.util.List;

public class NeighborhooDetailParser extends BaseParser<ManagerDetailResponse> {

	@Override
	public ManagerDetailResponse parse(String result) {
		// This read happens outside the try block, so any exception here reaches the caller
		// instead of being printed.
		int uid = SoftApplication.softApplication.getUserInfo().uid;
		ManagerDetailResponse response = null;
		try {
			response = new ManagerDetailResponse();
			JSONObject jsonObject = JSON.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// resultdata must be present. If it is absent, the exception is logged and
			// swallowed, and only errCode and msg are set.
			JSONArray zoneList = resultdata.getJSONArray("zoneList");
			if (zoneList != null) {
				List<ManagerDetail> managerDetails = new ArrayList<ManagerDetail>();
				for (int i = 0; i < zoneList.size(); i++) {
					// Each element is cast to JSONObject; a non-object element throws
					// ClassCastException, which the catch below handles.
					JSONObject jObject = (JSONObject) zoneList.get(i);
					ManagerDetail managerDetail = new ManagerDetail();
					managerDetail.citityName = jObject.getString("citityName");
					managerDetail.content = jObject.getString("content");
					managerDetail.img = jObject.getString("img");
					managerDetail.postTime = jObject.getString("postTime");
					managerDetail.provinceName = jObject
							.getString("provinceName");
					managerDetail.tags = jObject.getString("tags");
					managerDetail.uid = jObject.getIntValue("uid");
					managerDetail.id = jObject.getIntValue("id");
					if (jObject.getJSONObject("myVillage") != null) {
						managerDetail.myVillage = JSON.parseObject(
								jObject.getJSONObject("myVillage")
										.toJSONString(), MyVillage.class);
					}
					// comment and praises are needed in every entry. If either is absent, that
					// entry throws and the whole list is dropped.
					managerDetail.comment = JSON.parseArray(jObject.getJSONArray("comment").toJSONString(), ManagerDetailComment.class);
					managerDetail.praises = JSON.parseArray(jObject.getJSONArray("praises").toJSONString(), Praise.class);
					// Stops at the first praise whose puserId equals the current uid. For example,
					// with praises from users 5 and 9 and uid 9, isPraised is set on the second
					// check.
					for (int j = 0; j < managerDetail.praises.size(); j++) {
						Praise bean = managerDetail.praises.get(j);
						if (bean.puserId == uid) {
							managerDetail.isPraised = true;// 已赞
							break;
						}
					}
					managerDetails.add(managerDetail);
				}
				response.managerDetails = managerDetails;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
