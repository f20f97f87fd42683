/*
 * Parses an activity management list into the same ActiviterResponse type used for activity lists.
 * It reads the array from resultdata.activityList and maps each element to an Activiter.
 * Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.Activiter;
import com.brameria.intelligentCommunity.nearby.response.ActiviterResponse;

public class ActivityManagementParser extends BaseParser<ActiviterResponse> {
    @Override
    public ActiviterResponse parse(String jsonData) {
        ActiviterResponse activiterResponse = null;
        try {
            activiterResponse = new ActiviterResponse();
            JSONObject jsonObject = JSONObject.parseObject(jsonData);
            activiterResponse.errCode = jsonObject.getIntValue("errCode");
            activiterResponse.msg = jsonObject.getString("msg");
            JSONObject resultdata = jsonObject.getJSONObject("resultdata");
            // Throws when resultdata or activityList is missing, and the catch below then returns
            // the response with only errCode and msg set.
            String activityList = resultdata.getJSONArray("activityList").toJSONString();
            if (null != activityList) {
                activiterResponse.activiters = JSON.parseArray(activityList, Activiter.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activiterResponse;
    }
}
