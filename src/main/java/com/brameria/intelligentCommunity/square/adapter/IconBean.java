/*
 * Plain holder pairing a drawable resource id with its label for one grid cell.
 */
package com.brameria.intelligentCommunity.square.adapter;

/**
 * 广场顶部格子的一项：图标资源和名称
 */
public class IconBean {
	private int imageid;
	private String title;

	public int getImageid() {
		return imageid;
	}

	public void setImageid(int imageid) {
		this.imageid = imageid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
