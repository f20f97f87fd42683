/*
 * Parses the auction-reminder reply into an AuctionReminderListResponse. It copies errCode and
 * msg, then binds the resultdata msgList array to AuctionReminderListBean items.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.AuctionReminderListBean;
import com.brameria.intelligentCommunity.message.response.AuctionReminderListResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class AuctionReminderListParser extends BaseParser<AuctionReminderListResponse> {
    @Override
    public AuctionReminderListResponse parse(String result) {
        AuctionReminderListResponse response = null;
        try {
            // Built first, so a parse failure still returns an object with default fields.
            response = new AuctionReminderListResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // A missing msgList makes getJSONArray return null, so this call throws. The catch
                // then returns the response with auctionRemind unset.
                if (jsonObject1.getJSONArray("msgList").toJSONString() != null) {
                    // The array is serialized again and re-parsed so that each element is bound by
                    // field name.
                    response.auctionRemind = JSON.parseArray(jsonObject1.getJSONArray("msgList").toJSONString(), AuctionReminderListBean.class);
                }
            }
        } catch (Exception e) {

        }
        return response;
    }
}
