/*
 * Reads a reply into HelpMissionInformationResponse, copying the resultdata.rgeList object field
 * by field into one HelpMissionInformation, including a CategoryList array from its list key. Any
 * exception is printed and the response returned with whatever was set before it.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.HelpMissionInformation;
import com.brameria.intelligentCommunity.mine.response.HelpMissionInformationResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.square.bean.CategoryList;

public class HelpMissionInformationParser extends BaseParser<HelpMissionInformationResponse> {
	
	@Override
	public HelpMissionInformationResponse parse(String json) {
		HelpMissionInformationResponse responser = null;
		try {
			responser = new HelpMissionInformationResponse();
			JSONObject object = JSON.parseObject(json);
			responser.errCode = object.getIntValue("errCode");
			responser.msg = object.getString("msg");
			JSONObject resultdata = object.getJSONObject("resultdata");
			if (resultdata!=null) {
				// rgeList is read as a single JSON object here, not an array.
				JSONObject ResHelpDTO = resultdata.getJSONObject("rgeList");
				if (ResHelpDTO!=null) {
					HelpMissionInformation helpMissionInformation = new HelpMissionInformation();
					helpMissionInformation.address = ResHelpDTO.getString("address");
					helpMissionInformation.addtime = ResHelpDTO.getString("addtime");
					helpMissionInformation.card = ResHelpDTO.getString("card");
					helpMissionInformation.cardimg = ResHelpDTO.getString("cardimg");
					helpMissionInformation.phone = ResHelpDTO.getString("phone");
					helpMissionInformation.username = ResHelpDTO.getString("username");
					// getIntValue gives 0 for absent keys; a value that cannot be read as an int
					// throws, which the broad catch absorbs.
					helpMissionInformation.helptime = ResHelpDTO.getIntValue("helptime");
					helpMissionInformation.id = ResHelpDTO.getIntValue("id");
					helpMissionInformation.status = ResHelpDTO.getIntValue("status");
					// typeid is kept as a string while the neighbouring ids are ints.
					helpMissionInformation.typeid = ResHelpDTO.getString("typeid");
					helpMissionInformation.uid = ResHelpDTO.getIntValue("uid");
					helpMissionInformation.vid = ResHelpDTO.getIntValue("vid");
					helpMissionInformation.list = JSON.parseArray(ResHelpDTO.getString("list"), CategoryList.class);
					// Attached only after every field is copied, so a failure midway leaves
					// rgeList at its default instead of half filled.
					responser.rgeList  = helpMissionInformation;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return responser;
	}
}
