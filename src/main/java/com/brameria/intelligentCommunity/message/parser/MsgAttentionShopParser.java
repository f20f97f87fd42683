/*
 * Builds a MsgAttentionShopResponse from the followed-shops reply. It copies errCode and msg, then
 * walks the resultdata attenList array field by field instead of binding it automatically. Each
 * element becomes a MsgAttentionShop, and its nested shop object becomes a MsgShop. The finished
 * list is attached to the response only after every element has been read.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.MsgAttentionShop;
import com.brameria.intelligentCommunity.message.bean.MsgShop;
import com.brameria.intelligentCommunity.message.response.MsgAttentionShopResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

public class MsgAttentionShopParser extends BaseParser<MsgAttentionShopResponse>{
    @Override
    public MsgAttentionShopResponse parse(String result) {
        MsgAttentionShopResponse response = null;
        try {
            // Created before parsing, so malformed text still returns an object with default
            // fields.
            response = new MsgAttentionShopResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // A missing attenList gives null, and the null check below then leaves
                // attentionShops unset without throwing.
                JSONArray attenList = jsonObject1.getJSONArray("attenList");
                if (attenList != null) {
                    List<MsgAttentionShop> attentionShops = new ArrayList<>();
                    // Each element is cast to JSONObject. An element that is not an object throws
                    // ClassCastException, and the catch skips the assignment below, so one bad
                    // element drops the whole list.
                    for (int i = 0; i < attenList.size(); i++) {
                        JSONObject attenList1 = (JSONObject) attenList.get(i);
                        // Null array entries are skipped, so the result can hold fewer items than
                        // attenList.size().
                        if (attenList1 != null) {
                            MsgAttentionShop msgAttentionShop = new MsgAttentionShop();
                            msgAttentionShop.attentionTime = attenList1.getString("attentionTime");
                            // getIntValue gives 0 for absent or null keys, so an entry without sid
                            // gets sid 0 rather than failing.
                            msgAttentionShop.id = attenList1.getIntValue("id");
                            msgAttentionShop.sid = attenList1.getIntValue("sid");
                            msgAttentionShop.uid = attenList1.getIntValue("uid");

                            // When shop is missing, msgAttentionShop.msgShop stays unset, but the
                            // entry is still added below.
                            JSONObject shop = attenList1.getJSONObject("shop");
                            if (shop != null) {
                                MsgShop msgShop = new MsgShop();
                                msgShop.address = shop.getString("address");
                                msgShop.authInfo = shop.getString("authInfo");
                                msgShop.describes = shop.getString("describes");
                                msgShop.distance = shop.getString("distance");
                                msgShop.img = shop.getString("img");
                                msgShop.name = shop.getString("name");
                                msgShop.phone = shop.getString("phone");
                                // Keys must match the server's names exactly as written here. A
                                // misspelled key simply yields null.
                                msgShop.sendDesribe = shop.getString("sendDesribe");
                                msgShop.serviceArea = shop.getString("serviceArea");
                                msgShop.serviceOntime = shop.getString("serviceOntime");
                                msgShop.serviceStoptime = shop.getString("serviceStoptime");
                                msgShop.type = shop.getString("type");
                                // status defaults to 0 when absent, since getIntValue is used.
                                msgShop.status = shop.getIntValue("status");
                                msgAttentionShop.msgShop = msgShop;
                            }
                            attentionShops.add(msgAttentionShop);
                        }
                    }

                    // Assigned only after the loop finishes. An exception partway through
                    // therefore leaves attentionShops unset instead of partly filled.
                    response.attentionShops = attentionShops;
                }

            }
        } catch (Exception e) {

        }
        return response;
    }
}
