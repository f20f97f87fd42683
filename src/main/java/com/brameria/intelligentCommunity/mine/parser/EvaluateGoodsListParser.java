/*
 * Parses a reply into EvaluateGoodsListResponse; the EvaluateGoodsList array may arrive under
 * resultdata.goodsList or resultdata.list, and both fill the same goodsList field.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.EvaluateGoodsList;
import com.brameria.intelligentCommunity.mine.response.EvaluateGoodsListResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class EvaluateGoodsListParser extends BaseParser<EvaluateGoodsListResponse> {

    @Override
    public EvaluateGoodsListResponse parse(String json) {
        EvaluateGoodsListResponse response = null;
        try {
            response = new EvaluateGoodsListResponse();
            JSONObject obj = JSON.parseObject(json);
            response.errCode = obj.getIntValue("errCode");
            response.msg = obj.getString("msg");
            JSONObject resultdtata = obj.getJSONObject("resultdata");
            if (resultdtata != null) {
                // getString returns the array as JSON text; a missing key gives null and skips the
                // step.
                if (resultdtata.getString("goodsList") != null) {
                    response.goodsList = JSONObject.parseArray(resultdtata.getString("goodsList"),
                            EvaluateGoodsList.class);
                }
                // Runs after the goodsList branch, so when both keys are present the list array
                // wins: goodsList with 2 items and list with 5 leaves goodsList holding 5.
                if (resultdtata.getString("list") != null) {
                    response.goodsList = JSONObject.parseArray(resultdtata.getString("list"),
                            EvaluateGoodsList.class);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
