/*
 * Parses a category reply into a FenleiResponse holding three FenleiFather groups, read from
 * resultdata arrays keyed "1", "2" and "3" and given ids 1, 2 and 3 with empty names. Each group's
 * entries are copied field by field into FenleiSub items in array order. errCode and msg are set
 * first; any exception is swallowed, and fenleiFathers is assigned only if all three groups
 * parsed.
 */
package com.brameria.intelligentCommunity.areamanager.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.bean.FenleiFather;
import com.brameria.intelligentCommunity.areamanager.bean.FenleiSub;
import com.brameria.intelligentCommunity.areamanager.response.FenleiResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

public class FenleiParser extends BaseParser<FenleiResponse> {

	@Override
	public FenleiResponse parse(String json) {
		FenleiResponse response = null;
		try {
			response = new FenleiResponse();
			JSONObject object = JSONObject.parseObject(json);
			response.errCode = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			JSONObject jsonObject = object.getJSONObject("resultdata");
			if (jsonObject != null) {
				List<FenleiFather> fathers = new ArrayList<FenleiFather>();
				// If key "1" is absent, jsonArray1 is null and size() throws, so a reply must
				// carry all three keys for fenleiFathers to be set.
				JSONArray jsonArray1 = jsonObject.getJSONArray("1");
				FenleiFather father1 = new FenleiFather();
				father1.id=1;
				father1.name="";
				List<FenleiSub> subs1 = new ArrayList<FenleiSub>();
				int i = 0;
				for(i=0;i<jsonArray1.size();i++){
					// The cast assumes every element is an object; a non-object element throws and
					// abandons the whole parse.
					JSONObject object1 = (JSONObject) jsonArray1.get(i);
					FenleiSub sub = new FenleiSub();
					sub.addTime = object1.getString("addTime");
					sub.id = object1.getIntValue("id");
					sub.name = object1.getString("name");
					sub.type = object1.getIntValue("type");
					subs1.add(sub);
				}
				father1.subs = subs1;
				fathers.add(father1);
				
				
				JSONArray jsonArray2 = jsonObject.getJSONArray("2");
				FenleiFather father2 = new FenleiFather();
				father2.id=2;
				father2.name="";
				List<FenleiSub> subs2 = new ArrayList<FenleiSub>();
				// The index i is shared with the first loop and reset to 0 here.
				for(i=0;i<jsonArray2.size();i++){
					JSONObject object2 = (JSONObject) jsonArray2.get(i);
					FenleiSub sub = new FenleiSub();
					sub.addTime = object2.getString("addTime");
					sub.id = object2.getIntValue("id");
					sub.name = object2.getString("name");
					sub.type = object2.getIntValue("type");
					subs2.add(sub);
				}
				father2.subs = subs2;
				fathers.add(father2);
				
				
				JSONArray jsonArray3 = jsonObject.getJSONArray("3");
				FenleiFather father3 = new FenleiFather();
				father3.id=3;
				father3.name="";
				List<FenleiSub> subs3 = new ArrayList<FenleiSub>();
				for(i=0;i<jsonArray3.size();i++){
					JSONObject object3 = (JSONObject) jsonArray3.get(i);
					FenleiSub sub = new FenleiSub();
					sub.addTime = object3.getString("addTime");
					sub.id = object3.getIntValue("id");
					sub.name = object3.getString("name");
					sub.type = object3.getIntValue("type");
					subs3.add(sub);
				}
				father3.subs = subs3;
				fathers.add(father3);
				// Assigned last, so the fathers list is either present with all three groups or
				// not assigned at all.
				response.fenleiFathers = fathers;
			}
		} catch (Exception e) {
		}
		return response;
	}

}
