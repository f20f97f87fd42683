/*
 * Reads the reply to a head image upload: status, message and an image URL taken from the top
 * level.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.response.UpdateHeadImgResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class UpdateHeadImgParser extends BaseParser<UpdateHeadImgResponse> {

	@Override
	public UpdateHeadImgResponse parse(String jsonData) {
		UpdateHeadImgResponse response = null;
		try {
			response = new UpdateHeadImgResponse();
			JSONObject result = JSON.parseObject(jsonData);
			response.errCode = result.getIntValue("errCode");
			response.msg = result.getString("msg");
			if(result.getString("imgUrl") != null){
				response.imgUrl = result.getString("imgUrl");
			}
			// Checked after imgUrl, so when both keys are present the imgsUrl value ends up in
			// response.imgUrl.
			if(result.getString("imgsUrl") != null){
				response.imgUrl = result.getString("imgsUrl");
			}
		} catch (Exception e) {
		}
		// Exceptions are swallowed silently, so a failed parse returns the response as filled so
		// far.
		return response;
	}

}
