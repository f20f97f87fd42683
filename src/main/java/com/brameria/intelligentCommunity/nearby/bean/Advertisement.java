package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * Advertisement slot. Every field, including targetType, is a String.
 */
public class Advertisement implements Serializable {
	/**
	 * targetType : 1
	 * title : 网络返回标题
	 * imgurl : zhijuan.png  没有网络环境的图片（ios一样）
	 * firstColumn :     / 一级栏目 // 飞速温泉亲子,小区论坛,特色推荐,正在促销,超低售价
	 * secondColumn :   /// 二级目录 //飞速温泉亲子,小区论坛
	 * second : 贵州四日自由玩 //飞速温泉亲子详细地址
	 * name : 展示图片的名字
	 */
	public String targetType;//广告规则 7 可插广告在某一个位置
	public String title;
	public String imgurl;
	public String firstColumn;
	public String secondColumn;
	public String second;
	public String name;

	/**
	 * name is left out of this output.
	 */
	@Override
	public String toString() {
		return "Advertisement{" +
				"targetType='" + targetType + '\'' +
				", title='" + title + '\'' +
				", imgurl='" + imgurl + '\'' +
				", firstColumn='" + firstColumn + '\'' +
				", secondColumn='" + secondColumn + '\'' +
				", second='" + second + '\'' +
				'}';
	}
}
