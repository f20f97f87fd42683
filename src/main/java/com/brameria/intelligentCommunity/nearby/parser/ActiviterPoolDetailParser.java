/*
 * Reads a neighbourhood activity detail reply into an ActiviterPoolDetailResponse. It copies
 * errCode and msg, then maps resultdata.activity to an ActiviterPool and resultdata.userList to
 * MomentUserBean entries. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.ActiviterPool;
import com.brameria.intelligentCommunity.nearby.response.ActiviterPoolDetailResponse;

/**
 * 邻里活动详情
 */
public class ActiviterPoolDetailParser extends BaseParser<ActiviterPoolDetailResponse> {
    @Override
    public ActiviterPoolDetailResponse parse(String jsonData) {
        ActiviterPoolDetailResponse activiterPoolDetailResponse = null;
        try {
            activiterPoolDetailResponse = new ActiviterPoolDetailResponse();
            JSONObject jsonObject = JSONObject.parseObject(jsonData);
            activiterPoolDetailResponse.errCode = jsonObject.getIntValue("errCode");
            activiterPoolDetailResponse.msg = jsonObject.getString("msg");
            JSONObject json = jsonObject.getJSONObject("resultdata");
            if (null != json) {
                // The activity is fetched as a string and re-parsed into the bean, and it is
                // assigned before userList is touched.
                activiterPoolDetailResponse.activity = JSONObject.parseObject(json.getString("activity"), ActiviterPool.class);
                // If userList is absent this line throws and is caught, leaving activity filled
                // but userList unset. The order of these two lines decides which field survives
                // such a failure.
                activiterPoolDetailResponse.userList = JSON.parseArray(json.getJSONArray("userList").toJSONString(), MomentUserBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activiterPoolDetailResponse;
    }
}
