/*
 * Parses a region reply into a ProvinceResponse, turning each object in resultdata.regList into a
 * ProvinceFather whose own regList is bound to ProvinceSub items. Exceptions are swallowed and the
 * partly filled response returned.
 */
package com.brameria.intelligentCommunity.areamanager.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.bean.ProvinceFather;
import com.brameria.intelligentCommunity.areamanager.bean.ProvinceSub;
import com.brameria.intelligentCommunity.areamanager.response.ProvinceResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

public class ProvinceParser extends BaseParser<ProvinceResponse> {

	@Override
	public ProvinceResponse parse(String json) {

		ProvinceResponse response = null;
		try {
			response = new ProvinceResponse();
			JSONObject object = JSONObject.parseObject(json);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			// A reply without resultdata throws here, so provinceFathers stays unassigned.
			JSONArray jsonArray = object.getJSONObject("resultdata")
					.getJSONArray("regList");
			if(jsonArray!=null){
				List<ProvinceFather> provinceFathers = new ArrayList<ProvinceFather>();
				for (int i = 0; i < jsonArray.size(); i++) {
					// Null elements are skipped, but a non-object element fails the cast and ends
					// the parse.
					JSONObject object2 = (JSONObject) jsonArray.get(i);
					if(object2!=null){
						ProvinceFather father = new ProvinceFather();
						father.fLocalname = object2.getString("fLocalname");
						father.fRegionid = object2.getIntValue("fRegionid");
						// The nested list comes from the element's regList string and lands in the
						// field rregList.
						father.rregList = JSON.parseArray(object2.getString("regList"),ProvinceSub.class);
						provinceFathers.add(father);
					}
				}
				response.provinceFathers = provinceFathers;
			}
		} catch (Exception e) {
		}
		return response;
	}

}
