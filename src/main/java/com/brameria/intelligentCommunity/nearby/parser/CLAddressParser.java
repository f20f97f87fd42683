/*
 * Parses an address reply into an AddressResponse by reading AddressInfo entries from
 * resultdata.list. AddressParser fills the same response type but expects resultdata to be the
 * array itself. Exceptions are printed and swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.response.AddressResponse;

public class CLAddressParser extends BaseParser<AddressResponse> {
    @Override
    public AddressResponse parse(String jsonData) {
        AddressResponse addressResponse = null;

        try {
            addressResponse = new AddressResponse();
            JSONObject jsonObject = JSONObject.parseObject(jsonData);
            addressResponse.errCode = jsonObject.getIntValue("errCode");
            addressResponse.msg = jsonObject.getString("msg");

            JSONObject json = jsonObject.getJSONObject("resultdata");
            // A missing resultdata or list makes this line throw, so the catch returns the
            // response with only errCode and msg.
            if (json.getJSONArray("list").toJSONString() != null) {
                addressResponse.addressInfos = JSON.parseArray(json.getJSONArray("list").toJSONString(), AddressInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return addressResponse;
    }
}
