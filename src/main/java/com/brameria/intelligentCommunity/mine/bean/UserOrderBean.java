package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

public class UserOrderBean implements Serializable {

	public String color;
	public String count;
	public String img;
	public String orderid;
	public String sid;
	public String sum;
	public String title;
	public String gid;
	public String orderStatus;
    /**
     * Status codes are Strings, so compare them as text such as "0". The code tables differ
     * between tgOrderStatus and groupOrderStatus.
     */
    public String quantityFlag;//0 成功，1库存不足
    public String tgOrderStatus;//拼购 状态 7 成团失败 6 拼购成功 5 团购退款 2 待发货 1 待取件 0 待付款  10待成团
    public String groupOrderStatus;//状态 8未配货 6待自提 5已完成 4 退货 3 已退订 2待配送 1 待付款 0已付款
	public String orderNum;
	public String pid;
	public String orderTime;

    public String iswlfh;//0自营 1外采  2为网络分销    3挑货

	public String orderType;
    public String countProduct;//商品数量
    public String status;//支付状态（0：未支付 1：已支付）
    public String payType;//支付方式（1：线上支付 2：货到付款）


}
