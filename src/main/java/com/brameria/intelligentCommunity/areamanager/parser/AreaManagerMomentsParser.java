/*
 * Builds an AreaManagerMomentsResponse from a JSON reply by walking resultdata.zoneList and
 * copying each object's fields by hand into an AreaManagerMoment, with its tag list and optional
 * nested user. errCode and msg are read first, so they survive if a later step throws; the catch
 * swallows every exception and returns the partly built response. Missing string keys become null
 * and missing int keys 0, as fastjson's getString and getIntValue give.
 */
package com.brameria.intelligentCommunity.areamanager.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.bean.AreaManagerMoment;
import com.brameria.intelligentCommunity.areamanager.bean.MomentTag;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.areamanager.response.AreaManagerMomentsResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

public class AreaManagerMomentsParser extends BaseParser<AreaManagerMomentsResponse> {

	@Override
	public AreaManagerMomentsResponse parse(String json) {
		AreaManagerMomentsResponse result = null;
		try {
			result = new AreaManagerMomentsResponse();
			JSONObject object = JSONObject.parseObject(json);
			result.errCode = object.getIntValue("errCode");
			result.msg = object.getString("msg");
			// With no resultdata or no zoneList, managerMoment is never assigned, whereas an empty
			// zoneList yields an empty list.
			JSONObject jsonObject = object.getJSONObject("resultdata");
			if (jsonObject != null) {
				JSONArray jsonArray = jsonObject.getJSONArray("zoneList");
				if (jsonArray != null) {
					List<AreaManagerMoment> managerMoment = new ArrayList<AreaManagerMoment>();
					// Elements that are not objects are skipped, so the remaining entries are kept.
					for (int i = 0; i < jsonArray.size(); i++) {
						Object element = jsonArray.get(i);
						if (!(element instanceof JSONObject)) {
							continue;
						}
						JSONObject object2 = (JSONObject) element;
						AreaManagerMoment moment = new AreaManagerMoment();
						// Keys such as citityName and contryCode are read exactly as spelled, so
						// they have to match the field names in the reply.
						moment.citityName = object2.getString("citityName");
						moment.content = object2.getString("content");
						moment.id = object2.getIntValue("id");
						moment.img = object2.getString("img");
						moment.postTime = object2.getString("postTime");
						moment.provinceName = object2.getString("provinceName");
						moment.tags = object2.getString("tags");
						moment.type = object2.getIntValue("type");
						moment.uid = object2.getIntValue("uid");
						// An entry without tagList gets an empty tag list.
						JSONArray tagArray = object2.getJSONArray("tagList");
						moment.tagList = tagArray == null ? new ArrayList<MomentTag>() : JSON.parseArray(tagArray.toJSONString(), MomentTag.class);
						// A moment without a user object keeps moment.user unassigned rather than
						// getting an empty bean.
						JSONObject object3 = object2.getJSONObject("user");
						if(object3!=null){
							MomentUserBean momentUser = new MomentUserBean();
							momentUser.avatar = object3.getString("avatar");
							momentUser.captcha = object3.getString("captcha");
							momentUser.contryCode = object3.getString("contryCode");
							momentUser.mobile = object3.getString("mobile");
							momentUser.pwd = object3.getString("pwd");
							momentUser.signature = object3.getString("signature");
							momentUser.username = object3.getString("username");
							momentUser.uid = object3.getIntValue("uid");
							momentUser.level = object3.getIntValue("level");
							moment.user = momentUser;
						}
						managerMoment.add(moment);
					}
					// The list is assigned only after the loop, so an exception inside it drops
					// every moment parsed so far.
					result.managerMoment = managerMoment;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

}
