/*
 * Builds a NeighborhooMomentResponse from a JSON reply, turning each zoneList entry in resultdata
 * into a NeighborhooMoment whose fields are copied one by one. An optional nested user object is
 * copied into a MomentUserBean and attached to the moment. If resultdata or zoneList is missing,
 * managerMoment is simply left unset.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.NeighborhooMoment;
import com.brameria.intelligentCommunity.nearby.response.NeighborhooMomentResponse;

import java.util.ArrayList;
import java.util.List;

public class NeighborhooMomentParser extends BaseParser<NeighborhooMomentResponse> {

	@Override
	public NeighborhooMomentResponse parse(String result) {
		NeighborhooMomentResponse response = null;
		try {
			response = new NeighborhooMomentResponse();
			JSONObject jsonObject = JSONObject.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if (resultdata != null) {
				JSONArray zoneList = resultdata.getJSONArray("zoneList");
				if (zoneList != null) {
					List<NeighborhooMoment> managerMoment = new ArrayList<NeighborhooMoment>();
					for (int i = 0; i < zoneList.size(); i++) {
						// A non-object element throws ClassCastException. The catch at the end
						// discards it without printing, so managerMoment stays unset and the
						// response carries only errCode and msg.
						JSONObject jObject = (JSONObject) zoneList.get(i);
						NeighborhooMoment moment = new NeighborhooMoment();
						moment.content = jObject.getString("content");
						// Integer fields such as id, type, uid and vid become 0 when absent, while
						// missing string fields become null.
						moment.id = jObject.getIntValue("id");
						moment.img = jObject.getString("img");
						moment.postTime = jObject.getString("postTime");
						moment.tags = jObject.getString("tags");
						moment.tagName = jObject.getString("tagName");
						moment.type = jObject.getIntValue("type");
						moment.uid = jObject.getIntValue("uid");
						moment.vid = jObject.getIntValue("vid");
						JSONObject user = jObject.getJSONObject("user");
						// A moment without a user object keeps user unset rather than getting an
						// empty MomentUserBean.
						if (user != null) {
							MomentUserBean muser = new MomentUserBean();
							muser.avatar = user.getString("avatar");
							muser.captcha = user.getString("captcha");
							muser.contryCode = user.getString("contryCode");
							muser.mobile = user.getString("mobile");
							muser.pwd = user.getString("pwd");
							muser.signature = user.getString("signature");
							muser.username = user.getString("username");
							muser.location = user.getString("location");
							moment.user = muser;
						}
						managerMoment.add(moment);
					}
					response.managerMoment = managerMoment;
				}
			}

		} catch (Exception e) {
		}
		return response;
	}

}
