/*
 * Pairs a sid string with a list of NativeShops and declares no methods.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.NativeShops;

import java.util.List;

public class NativeGoodsResponse extends BaseResponse {
    public String sid;
    public List<NativeShops> shops;

   
}
