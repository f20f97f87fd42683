/*
 * Parses the reminder-list reply into a ReminderListResponse. It copies errCode and msg, then
 * binds the resultdata reminderList array to ReminderListBean items.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.ReminderListBean;
import com.brameria.intelligentCommunity.message.response.ReminderListResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class ReminderListParser extends BaseParser<ReminderListResponse> {

    @Override
    public ReminderListResponse parse(String result) {
        ReminderListResponse response = null;
        try {
            // Built first, so a failure below still returns an object rather than null.
            response = new ReminderListResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // The JSON key reminderList fills the field reminderListBean. A missing key makes
                // getJSONArray return null and this line throw, and the catch keeps only errCode
                // and msg.
                response.reminderListBean = JSON.parseArray(jsonObject1.getJSONArray("reminderList").toJSONString(), ReminderListBean.class);
            }
        } catch (Exception e) {

        }
        return response;
    }
}
