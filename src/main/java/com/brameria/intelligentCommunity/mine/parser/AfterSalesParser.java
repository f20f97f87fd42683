/*
 * Reads a reply into AfterSalesResponse: top-level errCode and msg, then, inside resultdata, an
 * optional EvaluateGoodsList list and an optional ResProductDTO object. Each part is filled
 * independently, so a reply may carry either, both or neither.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.EvaluateGoodsList;
import com.brameria.intelligentCommunity.mine.bean.ResProductDTO;
import com.brameria.intelligentCommunity.mine.response.AfterSalesResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class AfterSalesParser extends BaseParser<AfterSalesResponse> {

    @Override
    public AfterSalesResponse parse(String json) {
        AfterSalesResponse response = null;
        try {
            response = new AfterSalesResponse();
            JSONObject obj = JSON.parseObject(json);
            // A missing errCode reads as 0 through getIntValue.
            response.errCode = obj.getIntValue("errCode");
            response.msg = obj.getString("msg");
            JSONObject resultdtata = obj.getJSONObject("resultdata");
            if (resultdtata != null) {
                // getString hands back the nested value as JSON text, which parseArray then binds;
                // a missing key gives null and skips the step.
                if (resultdtata.getString("list") != null) {
                    response.list = JSONObject.parseArray(resultdtata.getString("list"),
                            EvaluateGoodsList.class);
                }
                if (resultdtata.getString("ResProductDTO") != null) {
                    response.resProductDTO = JSONObject.parseObject(resultdtata.getString("ResProductDTO"), ResProductDTO.class);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
