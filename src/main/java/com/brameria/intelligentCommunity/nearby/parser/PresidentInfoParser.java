/*
 * Builds a PresidentInfoResponse from a JSON reply, binding resultdata's ResChiefDTO object to
 * PresidentInfo and its notepaperlist array to Notepaperlist beans.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.Notepaperlist;
import com.brameria.intelligentCommunity.nearby.bean.PresidentInfo;
import com.brameria.intelligentCommunity.nearby.response.PresidentInfoResponse;

public class PresidentInfoParser extends BaseParser<PresidentInfoResponse> {

	@Override
	public PresidentInfoResponse parse(String result) {
		PresidentInfoResponse response = null;
		// Only JSONException is caught. A missing resultdata leaves ResChiefDTO unset and the error
		// code is still returned.
		try {
			response = new PresidentInfoResponse();
			JSONObject jsonObject = JSON.parseObject(result);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			// 话题、楼长信息
			if (resultdata != null && resultdata.getJSONObject("ResChiefDTO") != null) {
				response.ResChiefDTO = JSON.parseObject(resultdata.getJSONObject("ResChiefDTO").toJSONString(),
						PresidentInfo.class);
				// notepaperlist is read only when ResChiefDTO is present, so a reply without
				// ResChiefDTO leaves both unset. If notepaperlist alone is absent, the
				// NullPointerException is not a JSONException, so it reaches the caller and no
				// response is returned.
				response.notepaperlist = JSON.parseArray(resultdata.getJSONArray("notepaperlist").toJSONString(),
						Notepaperlist.class);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}
}
