package com.brameria.intelligentCommunity.circle.bean;

import java.io.Serializable;

/**
 * 用户的实体类
 */
public class CircleUser implements Serializable{

	//用户的uid
	public String uid;
	//用户的手机号码
	public String mobile;
	//用户的头像
	public String img;
	//用户的姓名
	public String name;
}
