/*
 * Turns a reply for one community activity into an ActiviterDetailResponse by copying errCode and
 * msg and mapping resultdata.activity onto an Activiter bean. Any exception is printed and
 * swallowed, so the caller gets whatever fields were set before the failure.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.Activiter;
import com.brameria.intelligentCommunity.nearby.response.ActiviterDetailResponse;

/**
 * 社区活动详情
 */
public class ActiviterDetailParser extends BaseParser<ActiviterDetailResponse> {


    @Override
    public ActiviterDetailResponse parse(String jsonData) {
        ActiviterDetailResponse activiterResponse = null;

        try {
            // Created before parsing so that a caught failure still returns a non-null response.
            // For example, a missing "activity" key throws below, which leaves errCode and msg set
            // and activiter unset.
            activiterResponse = new ActiviterDetailResponse();
            JSONObject jsonObject = JSONObject.parseObject(jsonData);
            activiterResponse.errCode = jsonObject.getIntValue("errCode");
            activiterResponse.msg = jsonObject.getString("msg");

            JSONObject json = jsonObject.getJSONObject("resultdata");
            if (null != json) {
                activiterResponse.activiter = JSON.parseObject(json.getJSONObject("activity").toJSONString(), Activiter.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return activiterResponse;
    }
}
