/*
 * Holds one carousel service entry: an image value, a flag string, a link, and an id and type.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 轮播图服务
 */
public class LocationList implements Serializable {

    public String positionIndex; //定位之前服务--轮播图片
    public String flag; //0不让跳转页面，1可以跳转页面
    public String linkurl; //服务链接地址
    public String id;
    public String type;

	@Override
	public String toString() {
		// Prints only positionIndex, flag and linkurl; id and type are left out.
		return "LocationList{" +
				"positionIndex='" + positionIndex + '\'' +
				", flag='" + flag + '\'' +
				", linkurl='" + linkurl + '\'' +
				'}';
	}
}
