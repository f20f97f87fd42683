/*
 * Adds one count field, kept as a String rather than a number.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

public class NativeCartNumResponse extends BaseResponse {

    public String count;   // 购物车商品数量

}
