/*
 * Reads errCode and msg from the reply and, when resultdata holds ResCustomerServiceDTO, binds
 * that object with the ResProductDTO class into resCustomerServiceDTO.
 */
package com.brameria.intelligentCommunity.mine.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.bean.ResProductDTO;
import com.brameria.intelligentCommunity.mine.response.AgainSalesResponse;
import com.brameria.intelligentCommunity.model.parser.BaseParser;

public class AgainSalesParser extends BaseParser<AgainSalesResponse> {

    @Override
    public AgainSalesResponse parse(String json) {
        AgainSalesResponse response = null;
        try {
            // Created first, so a JSONException from any later step still returns it, with
            // resCustomerServiceDTO left at its default.
            response = new AgainSalesResponse();
            JSONObject obj = JSON.parseObject(json);
            response.errCode = obj.getIntValue("errCode");
            response.msg = obj.getString("msg");
            JSONObject resultdtata = obj.getJSONObject("resultdata");
            if (resultdtata != null) {
                // Only the exact key ResCustomerServiceDTO is picked up, and its JSON text is
                // rebound as a typed object.
                if (resultdtata.getString("ResCustomerServiceDTO") != null) {
                    response.resCustomerServiceDTO = JSONObject.parseObject(
                            resultdtata.getString("ResCustomerServiceDTO"), ResProductDTO.class);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

}
