/*
 * Parses the group-buy reminder reply into a GroupReminderListResponse. It copies errCode and msg,
 * then binds the resultdata groupBuyRemind array to GroupReminderListBean items.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.GroupReminderListBean;
import com.brameria.intelligentCommunity.message.response.GroupReminderListResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class GroupReminderListParser extends BaseParser<GroupReminderListResponse> {

    @Override
    public GroupReminderListResponse parse(String result) {
        GroupReminderListResponse response = null;
        try {
            // Created before parsing, so broken text still returns an object with default fields.
            response = new GroupReminderListResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // If groupBuyRemind is absent, getJSONArray returns null and this call throws. The
                // catch then returns the response with groupBuyRemind unset.
                if (jsonObject1.getJSONArray("groupBuyRemind").toJSONString() != null) {
                    // The array is serialized once more and re-parsed so that each element is
                    // bound by field name.
                    response.groupBuyRemind = JSON.parseArray(jsonObject1.getJSONArray("groupBuyRemind").toJSONString(), GroupReminderListBean.class);
                }
            }
        } catch (Exception e) {

        }
        return response;
    }
}
