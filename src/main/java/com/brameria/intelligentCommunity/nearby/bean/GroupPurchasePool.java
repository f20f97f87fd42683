/*
 * Holds one group purchase item as a flat set of public fields. Pricing is held partly as doubles
 * and partly as strings, and times are strings. Status flags are ints, and there are seller
 * contact fields, forwarding counters and a shipping type. The nested GroupUser submitter is
 * Serializable too, so the whole item can travel through Java serialization. toString prints
 * nearly every field, including the nested user.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 拼单
 */
public class GroupPurchasePool implements Serializable {
	public String address;
	public String asmian;//图片轮播
	public int regionId;
	public int gid;
	/**
	 * These prices are doubles, while new_price_start and new_price_end further down are strings,
	 * so comparing values across the two sets needs parsing.
	 */
	public double newprice;
	public double oldprice;
	public double costPrice;//结算价格
	public double sugprice;// 推荐语价格
	public String color;//项目颜色
	public double profit;//收益
	public double sumProfit;//总收益
	public String endTime;//结束时间
	public String startTime;//开始时间
	public String dqTime;//到期时间
	public String jsTime;//结束时间
	/**
	 * Flags such as recommend, isOnstore and ispass are ints and hold 0 until assigned.
	 */
	public int recommend;//是否推荐
	public int isOnstore;//是否上架
	public int isforward;
	public int ispass;//审核是否通过
	public String detail;//项目详情
	public int EMS;//是否支持邮寄
	public int sendType;//用于后台判断项目是否上线
	public int firstPaged;
	public String img;//图片编码
	public String img2;//说明书图片
	/**
	 * Nested submitter; when unset it stays null, and string concatenation in toString prints it
	 * as null instead of failing.
	 */
	public GroupUser user;
	public String note;//推荐语
	public String title;//项目标题
	public String postTime;//提交时间
	public int quantity;//数量
	public int sales;
	public int state;
	public int type;
	public int uid;//项目提交人
	public int vid;
	public String villageName;
	public String units;
	public int forwardCount;
	public int batch;// 最小起订数
	public int  price_range; //批发价格范围 0--无范围 1--有范围
	public String price_range_detail; //批发价格范围描述
	public String product_detail;
	public int isspxq;
	public String msg;//最低单价

	//商品留言
	public String location;//商品图片坐标
	
	//拼单留言
	public String seller;
	public String sphone;
	public String smoblie;
	public String simg;
	
	//评论数量
	public int differenceCount;
	public int count;

	public int status;
	/**
	 * 評伶图标，添加图标
	 */
	public int types;

	public int forwardNum;
	public int forwardUid;
	public int forwardId;

	public int mini_num;   //团采数

	public int min_group_num;//头领接单数

	public String new_price_start; //新版拼购 最小价格

	public String new_price_end; //新版拼购 最大价格

	public int shipping_type; //配送类型 0--同城 1--全国

	public String shipping_type_detail; //配送类型描述

	public String shipping_note;//配送说明

	@Override
	public String toString() {
		// Omits isspxq, forwardNum, new_price_start, new_price_end and shipping_note; the nested
		// user is printed through GroupUser.toString.
		return "GroupPurchasePool [newprice=" + newprice + ", oldprice=" + oldprice + ", costPrice=" + costPrice + ", sugprice=" + sugprice + ", endTime=" + endTime + ", startTime="
				+ startTime + ", recommend=" + recommend + ", asmian=" + asmian + ", color=" + color + ", detail=" + detail + ", firstPaged=" + firstPaged + ", gid=" + gid + ", img=" + img
				+ ", note=" + note + ", forwardUid=" + forwardUid + ", postTime=" + postTime + ", quantity=" + quantity + ", sales=" + sales + ", state=" + state + ", title=" + title + ", type="
				+ type + ", uid=" + uid + ", vid=" + vid + ", villageName=" + villageName + ", ispass=" + ispass + ", units=" + units + ", regionId=" + regionId + ", isOnstore=" + isOnstore
				+ ", EMS=" + EMS + ", sendType=" + sendType + ", forwardCount=" + forwardCount + ", location=" + location + ", address=" + address + ", user=" + user + ", batch=" + batch
				+ ", mini_num=" + mini_num + ", min_group_num=" + min_group_num + ", price_range=" + price_range + ", price_range_detail=" + price_range_detail
				+ ", shipping_type=" + shipping_type + ", shipping_type_detail=" + shipping_type_detail + ", product_detail="
				+ product_detail + ", img2=" + img2 + ", status=" + status + ", seller=" + seller + ", sphone=" + sphone + ", simg=" + simg + ", smoblie=" + smoblie
				+ ", dqTime=" + dqTime + ", jsTime=" + jsTime + ", isforward=" + isforward + ", forwardId=" + forwardId + ", count=" + count + ", differenceCount=" + differenceCount
				+ ", types=" + types + ", profit=" + profit + ", sumProfit=" + sumProfit + ", msg="+msg +"]";
	}
}
