/*
 * Reads errCode, msg and shareUrl from the top level of the reply into a ShareUrlResponse; no
 * resultdata object is read.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;

/**
 * 生成二维码
 * 
 * 
 */
public class ShareUrlParser extends BaseParser<ShareUrlResponse> {

	@Override
	public ShareUrlResponse parse(String jsonData) {
		ShareUrlResponse response = null;
		try {
			response = new ShareUrlResponse();
			JSONObject object = JSONObject.parseObject(jsonData);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			// shareUrl is taken from the root object, not from resultdata, and a missing key
			// leaves it null.
			response.shareUrl = object.getString("shareUrl");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

}
