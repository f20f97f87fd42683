/*
 * Parses an address list reply into an AddressResponse, where resultdata is itself the JSON array
 * of AddressInfo entries rather than an object holding a list. Exceptions are printed and
 * swallowed.
 */
package com.brameria.intelligentCommunity.nearby.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.parser.BaseParser;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.response.AddressResponse;

public class AddressParser extends BaseParser<AddressResponse> {
    @Override
    public AddressResponse parse(String jsonData) {
        AddressResponse addressResponse = null;

        try {
            addressResponse = new AddressResponse();
            JSONObject jsonObject = JSON.parseObject(jsonData);
            addressResponse.errCode = jsonObject.getIntValue("errCode");
            addressResponse.msg = jsonObject.getString("msg");

            // A reply without a resultdata key gives null here, so addressInfos stays unset
            // without passing through the catch.
            JSONArray json = jsonObject.getJSONArray("resultdata");
            if (json != null) {
                addressResponse.addressInfos = JSON.parseArray(json.toJSONString(), AddressInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return addressResponse;
    }
}
