/*
 * Response for a shop view: a goods count, a date string, one VillageShop stored as brandPavilion,
 * and a list of VillageShopGoods.
 */
package com.brameria.intelligentCommunity.nearby.response;

import com.brameria.intelligentCommunity.model.response.BaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.VillageShop;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;

import java.util.List;

public class VillageShopResponse extends BaseResponse{
    public int goodsNum;
    public String date;
    public VillageShop brandPavilion;
    public List<VillageShopGoods> goodsList;

}
