/*
 * Combines banner entries, one default NearbyShop, a shop list and two int values on top of
 * BaseResponse. toString prints every field, listing avtivity before groupBuy even though they are
 * declared in the opposite order.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.Banner;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;

import java.util.List;

public class NearbyShopResponse extends BaseResponse {
    public List<Banner> banners; // 轮播图
    public NearbyShop defaultShop; // 默认的门店
    public List<NearbyShop> shopList; // 门店列表
    public int groupBuy;
    public int avtivity;

    @Override
    public String toString() {
        return "NearbyShopResponse [banners=" + banners + ", defaultShop=" + defaultShop
                + ", avtivity=" + avtivity + ", groupBuy=" + groupBuy
                + ", shopList=" + shopList + "]";
    }

}
