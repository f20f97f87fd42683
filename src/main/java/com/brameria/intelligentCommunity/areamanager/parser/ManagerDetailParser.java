/*
 * Parses a zone listing into a ManagerDetailResponse, turning each object in resultdata.zoneList
 * into a ManagerDetail with its comments and praises, and flags entries the logged-in user has
 * praised. The current uid is read from SoftApplication before parsing; other failures are
 * swallowed and the partly filled response returned.
 */
package com.brameria.intelligentCommunity.areamanager.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.bean.ManagerDetail;
import com.brameria.intelligentCommunity.areamanager.bean.ManagerDetailComment;
import com.brameria.intelligentCommunity.areamanager.bean.Praise;
import com.brameria.intelligentCommunity.areamanager.response.ManagerDetailResponse;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

public class ManagerDetailParser extends BaseParser<ManagerDetailResponse> {

	@Override
	public ManagerDetailResponse parse(String json) {
		// Read outside the try block, so anything thrown here reaches the caller instead of being
		// swallowed.
		int uid=SoftApplication.softApplication.getUserInfo().uid;
		ManagerDetailResponse response = null;
		try {
			response = new ManagerDetailResponse();
			JSONObject object = JSON.parseObject(json);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			// A reply without resultdata throws here, leaving managerDetails unassigned.
			JSONArray jsonArray = object.getJSONObject("resultdata")
					.getJSONArray("zoneList");
			if(jsonArray!=null){
				List<ManagerDetail> details = new ArrayList<ManagerDetail>();
				for (int i = 0; i < jsonArray.size(); i++) {
					if (!(jsonArray.get(i) instanceof JSONObject)) {
						continue;
					}
					JSONObject object2 = (JSONObject) jsonArray.get(i);
					ManagerDetail detail=new ManagerDetail();
					detail.citityName=object2.getString("citityName");
					detail.content=object2.getString("content");
					detail.img=object2.getString("img");
					detail.postTime=object2.getString("postTime");
					detail.provinceName=object2.getString("provinceName");
					detail.tags=object2.getString("tags");
					detail.uid=object2.getIntValue("uid");
					detail.id=object2.getIntValue("id");
					// Both comment and praises must be present on every entry: a missing array
					// throws and drops the whole list, not just this entry.
					detail.comment = JSON.parseArray(object2.getJSONArray(
							"comment").toJSONString(),ManagerDetailComment.class);
					detail.praises = JSON.parseArray(object2.getJSONArray(
							"praises").toJSONString(),Praise.class);
					// mark the entry as praised if the current user is among the praisers
					for(int j=0;j<detail.praises.size();j++){
						Praise  praise=detail.praises.get(j);
						// For example, with uid 7 and praises from users 3 and 7, the loop stops
						// at the second praise and sets isPraised.
						if(praise.puserId==uid){
							detail.isPraised=true;
							break;
						}
					}
					details.add(detail);
				}
				response.managerDetails =details;
			}
		} catch (Exception e) {
		}
		return response;
	}

}
