/*
 * Shares order-confirmation state through static fields, so every caller in the process reads and
 * writes the same product, promotions, minimum amount and business hours.
 */
package com.brameria.intelligentCommunity.nearby.db;

import com.brameria.intelligentCommunity.nearby.bean.GoodsDetails;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodsShopCart {
    public static GoodsDetails product; // 确认订单商品信息
    /**
     * addList and promotion2 start non-null. product and the two time strings stay null until
     * assigned.
     */
    public static List<Promotion> addList = new ArrayList<Promotion>();
    public static double minSendMoney; // 用户起送价
    public static Promotion promotion2 = new Promotion();
    public static String serviceOntime; //营业开始时间
    public static String serviceStoptime; //营业结束时间

}
