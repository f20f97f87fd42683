/*
 * Parses a reply into an AttentionListResponse by copying errCode and msg and mapping
 * resultdata.list to AttentionBean entries. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.AttentionBean;
import com.brameria.intelligentCommunity.nearby.response.AttentionListResponse;

public class AttentionListParser extends BaseParser<AttentionListResponse> {
    @Override
    public AttentionListResponse parse(String jsonData) {
        AttentionListResponse attentionListResponse = null;
        try {
            attentionListResponse = new AttentionListResponse();
            JSONObject jsonObject = JSONObject.parseObject(jsonData);
            attentionListResponse.errCode = jsonObject.getIntValue("errCode");
            attentionListResponse.msg = jsonObject.getString("msg");
            JSONObject json = jsonObject.getJSONObject("resultdata");
            // Without resultdata the list stays unset and no exception occurs. With resultdata
            // present but no list key, the conversion below throws, and the catch returns the
            // response with only errCode and msg.
            if (null != json) {
                attentionListResponse.list = JSON.parseArray(json.getJSONArray("list").toJSONString(), AttentionBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attentionListResponse;
    }
}
