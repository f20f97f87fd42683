/*
 * Parses the contact-list reply into a ContactListResponse. It copies errCode and msg, then binds
 * the resultdata list array to chat-library User objects.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.domain.User;
import com.brameria.intelligentCommunity.message.response.ContactListResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class ContactListParser extends BaseParser<ContactListResponse> {
    @Override
    public ContactListResponse parse(String result) {
        ContactListResponse response = null;
        try {
            // Created before parsing, so broken text still returns an object.
            response = new ContactListResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // A missing list makes getJSONArray return null and this line throw. The catch
                // then returns the response with only errCode and msg filled.
                response.list = JSON.parseArray(jsonObject1.getJSONArray("list").toJSONString(), User.class);
            }
        } catch (Exception e) {

        }
        return response;
    }
}
