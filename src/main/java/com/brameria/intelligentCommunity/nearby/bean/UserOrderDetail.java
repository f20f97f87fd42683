package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class UserOrderDetail implements Serializable {
	public int orderId;
	public String order_num;
	public double sum;
	public int status;// 0待支付；1支付完成；2等待派送；3派送中；4待评价；5完成,6提现申请中
	// 7提现成功、8异常件; 9等待取货;
	public int psType; // 配送方式 -1自提0社区1物业
	public String receiver; // 收货人姓名
	public String receiverMobile; // 收货人手机号
	public String psMsg; // 配送留言
}
