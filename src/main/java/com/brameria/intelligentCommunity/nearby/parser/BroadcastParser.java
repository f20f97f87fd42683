/*
 * Parses a radio list reply into a BroadcastResponse by mapping resultdata.radiolist to RadioBean
 * entries, which are stored in the ResRadioDTO field. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.RadioBean;
import com.brameria.intelligentCommunity.nearby.response.BroadcastResponse;

public class BroadcastParser extends BaseParser<BroadcastResponse> {

    @Override
    public BroadcastResponse parse(String jsonData) {
        BroadcastResponse broadcastResponse = null;
        try {
            broadcastResponse = new BroadcastResponse();
            JSONObject jsonObject = JSONObject.parseObject(jsonData);
            broadcastResponse.errCode = jsonObject.getIntValue("errCode");
            broadcastResponse.msg = jsonObject.getString("msg");
            JSONObject json = jsonObject.getJSONObject("resultdata");
            // The JSON key is radiolist while the field is ResRadioDTO. If resultdata is present
            // but lacks radiolist, the next line throws and the catch leaves ResRadioDTO unset.
            if (json != null) {
                broadcastResponse.ResRadioDTO = JSON.parseArray(json.getJSONArray("radiolist").toJSONString(), RadioBean.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return broadcastResponse;
    }


}
