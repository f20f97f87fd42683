/*
 * Serializable record of one posted item with uid, text, image, post time, id and colorvalue.
 */
package com.brameria.intelligentCommunity.circle.bean;

import java.io.Serializable;

public class MyDynamic implements Serializable {
	public String uid;
	public String content;// 动态内容
	public String img;// 动态图片
	public String postTime;// 动态时间
	public String id;
	public String colorvalue;
}
