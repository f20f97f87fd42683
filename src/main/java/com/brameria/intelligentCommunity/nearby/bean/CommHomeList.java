/*
 * Serializable home-menu entry whose int type decides how a tap is handled. It carries the ids and
 * link each kind of target needs, an optional nested SquareBean, and a selected flag that starts
 * false. Most ids are strings, while vid is an int.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import com.brameria.intelligentCommunity.square.bean.SquareBean;

import java.io.Serializable;

public class CommHomeList implements Serializable {
	public String id;
	public int type;//转向类型1-13(每种类型需不同处理)
	public String sysType;//对应展示(1:本社区,2:附近,3默认)
	public String maintitle;
	public String subtitle;
	public String img;//regulat_pigeon_head.png
	public String did;//社区详情id
	public String stypeid;//社区分类id
	//社区论坛详情
	// 社区黄页详情
	//社区便民详情
	public String sid; //贵州温泉亲子
	//商品详情
	public String pid;
    //已删除的菜单
	public String ptype;

	//跳转WebView
	public String service; // (1表示不显示头部,0表示显示)
	public String linkurl;
	public String sysid;	//云来村对应id (配合sysType和本地systemId(本地读取)确定广告栏位置)
	public String position;//跳转到细选详情以及自定义的位置（位置现在传的是1仅此一个状态）
	public int vid;//所在小区（修改常用服务时随菜单提交）
	public SquareBean square;
	public boolean selected = false;

	public String imgPath;

	@Override
	public String toString() {
		// Leaves out vid and square, so neither the community id nor the nested SquareBean appears
		// in logged output.
		return "CommHomeList{" +
				"id='" + id + '\'' +
				", type=" + type +
				", sysType='" + sysType + '\'' +
				", maintitle='" + maintitle + '\'' +
				", subtitle='" + subtitle + '\'' +
				", img='" + img + '\'' +
				", did='" + did + '\'' +
				", stypeid='" + stypeid + '\'' +
				", sid='" + sid + '\'' +
				", ptype='" + ptype + '\'' +
				", pid='" + pid + '\'' +
				", service='" + service + '\'' +
				", linkurl='" + linkurl + '\'' +
				", sysid='" + sysid + '\'' +
				", position='" + position + '\'' +
				", selected=" + selected +
				", imgPath='" + imgPath + '\'' +
				'}';
	}
}
