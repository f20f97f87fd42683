/*
 * Turns a bank-card reply into an AddBankCardResponse: errCode and msg from the top level, plus an
 * AddBankCard list from resultdata.rgeList when present.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.AddBankCard;
import com.brameria.intelligentCommunity.mine.response.AddBankCardResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

/**
 * 添加银行卡
 */
public class AddBankCardParser extends BaseParser<AddBankCardResponse> {

    @Override
    public AddBankCardResponse parse(String json) {
        AddBankCardResponse response = null;

        try {
            // Built before parsing, so malformed text, which makes fastjson throw JSONException,
            // still returns this object with default fields.
            response = new AddBankCardResponse();
            JSONObject jsonObject = JSONObject.parseObject(json);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null && jsonObject1.getJSONArray("rgeList") != null) {
                // The array is written back to text so parseArray can bind each element to
                // AddBankCard.
                response.rgeList = JSON.parseArray(jsonObject1.getJSONArray("rgeList").toJSONString(),
                        AddBankCard.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }
}
