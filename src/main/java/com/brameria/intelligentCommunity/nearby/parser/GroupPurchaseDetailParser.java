/*
 * Maps a JSON reply into a GroupPurchaseDetailresponse. errCode and msg come from the top level.
 * From resultdata, the groupBuy object becomes a GroupPurchasePool and the commList array becomes
 * GroupPurchaseDetail beans. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchaseDetail;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchaseDetailresponse;

public class GroupPurchaseDetailParser extends BaseParser<GroupPurchaseDetailresponse>{

	@Override
	public GroupPurchaseDetailresponse parse(String jsonData) {
		GroupPurchaseDetailresponse response = null;
		try {
			response = new GroupPurchaseDetailresponse();
			
			JSONObject jsonObject = JSON.parseObject(jsonData);
			response.errCode = jsonObject.getIntValue("errCode");
			response.msg = jsonObject.getString("msg");
			
			JSONObject resultdata = jsonObject.getJSONObject("resultdata");
			if(resultdata !=null){
				response.groupPurchase = JSON.parseObject(resultdata.getJSONObject("groupBuy").toJSONString(),
						GroupPurchasePool.class);
				// commList is read only after groupBuy has been parsed. If groupBuy is missing,
				// the throw skips this step and purchaseDetails stays unset.
				response.purchaseDetails = JSON.parseArray(resultdata.getJSONArray("commList").toJSONString()
						, GroupPurchaseDetail.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
}
