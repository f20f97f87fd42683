package com.brameria.intelligentCommunity.circle.bean;

import java.io.Serializable;

/**
 * 圈子详情的实体类
 */
public class CircleDetailInfo implements Serializable{

	//用户uid
	public String uid;
	//用户手机号码
	public String mobile;
	//发布内容的id
	public String id;
	//发布的内容
	public String content;
	//发布的图片
	public String img;
	//发布的时间
	public String postTime;
	//内容所属的类型的id
	public String typeid;
	//内容所属的类型的名字
	public String typename;
	/**
	 * Stored as a string, so compare its text rather than testing a boolean.
	 */
	public String isPraised;//赞的状态
}
