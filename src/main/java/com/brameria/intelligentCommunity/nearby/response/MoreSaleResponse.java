/*
 * Carries a single url string. toString puts it in single quotes, so an unset url shows as 'null'.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * desc : 更多家乡特产响应列表
 */
public class MoreSaleResponse extends BaseResponse {

    public String url;

    @Override
    public String toString() {
        return "MoreSaleResponse{" +
                "url='" + url + '\'' +
                '}';
    }
}
