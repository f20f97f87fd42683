package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;

/**
 * 是否有优惠券
 *
 */
public class CheapFlagResponse extends BaseResponse {
    /**
     * 是否有优惠券
     */
    public String cheapFlag;
    /**
     * 购物券个数
     */
    public String cheapNum;
}
