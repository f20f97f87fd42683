/*
 * Builds a CircleDetailResponse for one circle post from a JSON reply: errCode and msg at the top,
 * then author, post, praise list, comment list and three scalar strings from resultdata. All steps
 * run in order inside one try, so the first failure leaves every later field unset, though the
 * response is still returned.
 */
package com.brameria.intelligentCommunity.circle.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.circle.bean.CircleCommentList;
import com.brameria.intelligentCommunity.circle.bean.CircleDetailInfo;
import com.brameria.intelligentCommunity.circle.bean.CircleUser;
import com.brameria.intelligentCommunity.circle.response.CircleDetailResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.PraiseList;

/**
 * 圈子详情的解析类
 */
public class PersonalCommunityCircleDetailParser extends BaseParser<CircleDetailResponse> {

	@Override
	public CircleDetailResponse parse(String json) {
		CircleDetailResponse circleDetailResponse = null;
		try {
			circleDetailResponse = new CircleDetailResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			circleDetailResponse.errCode = jsonObject.getIntValue("errCode");
			circleDetailResponse.msg = jsonObject.getString("msg");
			JSONObject jsonObject2 = jsonObject.getJSONObject("resultdata");
			if (jsonObject2 != null) {
				if(jsonObject2.getString("user") != null) {
					// getString re-serializes the nested object to text, which fastjson then maps
					// onto CircleUser by field name. An absent key skips this step.
					circleDetailResponse.user = JSONObject.parseObject(jsonObject2.getString("user"), CircleUser.class);
				}
				if(jsonObject2.getString("communityCircle") != null) {
					circleDetailResponse.communityCircle = JSONObject.parseObject(jsonObject2.getString("communityCircle"), CircleDetailInfo.class);
				}
				// A missing praiseList array throws here, so commentList, totalpraises, isPraised
				// and id are all left unset even when present in the reply.
				if(jsonObject2.getJSONArray("praiseList").toJSONString() != null) {
					circleDetailResponse.praiseList = JSON.parseArray(jsonObject2.getJSONArray("praiseList").toJSONString(), PraiseList.class);
				}
				if(jsonObject2.getJSONArray("commentList").toJSONString() != null) {
					// The JSON key commentList lands in the field commentLists.
					circleDetailResponse.commentLists = JSON.parseArray(jsonObject2.getJSONArray("commentList").toJSONString(), CircleCommentList.class);
				}
				// These three are read as strings whatever their JSON type, and are null when the
				// key is absent.
				circleDetailResponse.totalpraises = jsonObject2.getString("totalpraises");
				circleDetailResponse.isPraised = jsonObject2.getString("isPraised");
				circleDetailResponse.id = jsonObject2.getString("id");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return circleDetailResponse;
	}

}
