/*
 * Parses the goods-recommendation reply into a GoodsRecommendBeanResponse. It copies errCode and
 * msg, then binds the resultdata messageList array to GoodsRecommendBean items.
 */
package com.brameria.intelligentCommunity.message.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.bean.GoodsRecommendBean;
import com.brameria.intelligentCommunity.message.response.GoodsRecommendBeanResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class GoodsRecommendParser extends BaseParser<GoodsRecommendBeanResponse> {

    @Override
    public GoodsRecommendBeanResponse parse(String result) {
        GoodsRecommendBeanResponse response = null;
        try {
            // Created before parsing, so malformed input still returns an object with default
            // fields.
            response = new GoodsRecommendBeanResponse();
            JSONObject jsonObject = JSON.parseObject(result);
            response.errCode = jsonObject.getIntValue("errCode");
            response.msg = jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("resultdata");
            if (jsonObject1 != null) {
                // The array is re-serialized and parsed into typed items. A missing messageList
                // gives null here, and the resulting exception leaves messageList unset while
                // errCode and msg remain.
                response.messageList = JSON.parseArray(jsonObject1.getJSONArray("messageList").toJSONString(), GoodsRecommendBean.class);
            }
        } catch (Exception e) {

        }
        return response;
    }
}
