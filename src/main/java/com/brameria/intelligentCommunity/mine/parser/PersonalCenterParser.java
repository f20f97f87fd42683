/*
 * Builds a PersonalCenterResponse from the personal-center reply: status and message at the top
 * level, then user, village, tags and carousel image URLs from resultdata. Each piece is filled
 * only when its key holds the expected object or array.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.mine.bean.TagsSub;
import com.brameria.intelligentCommunity.mine.response.PersonalCenterResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;

public class PersonalCenterParser extends BaseParser<PersonalCenterResponse> {

	@Override
	public PersonalCenterResponse parse(String jsonData) {
		PersonalCenterResponse response = null;
		try {
			response = new PersonalCenterResponse();
			JSONObject result = JSON.parseObject(jsonData);
			response.errCode = result.getIntValue("errCode");
			response.msg = result.getString("msg");

			JSONObject resultdata = result.getJSONObject("resultdata");

			if(resultdata != null){
				if (null != resultdata.getJSONObject("user")) {
					// Each nested object is written back to JSON text and rebound to its bean
					// class, so fields map by the bean's property names.
					response.user = JSON.parseObject(resultdata.getJSONObject("user").toJSONString(),UserInfo.class);
				}

				// user的小区
				if (null != resultdata.getJSONObject("MyVillage")) {
					response.MyVillage = JSON.parseObject(resultdata
							.getJSONObject("MyVillage").toJSONString(),MyVillage.class);
				}

				// 用户的标签
				if (null != resultdata.getJSONArray("tags")) {
					response.tags = JSON.parseArray(
							resultdata.getJSONArray("tags").toJSONString(),TagsSub.class);
				}

				// 用户的图片轮播图片
				if(null != resultdata.getJSONArray("TopImages")){
					JSONArray imgsArray = resultdata.getJSONArray("TopImages");
					for(int i = 0; i < imgsArray.size();i++){
						// URLs are appended in array order to the list the response already holds;
						// the list is never replaced here.
						response.TopImages.add(imgsArray.getString(i));
					}
				}
			}

		} catch (Exception e) {
			// Any exception is caught here, not only JSON errors, so the returned response may be
			// filled only up to the step that failed.
			e.printStackTrace();
		}
		return response;
	}

}
