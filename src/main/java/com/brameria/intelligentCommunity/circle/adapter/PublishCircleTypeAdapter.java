/*
 * Adds nothing to CircleTypeTopAdapter, so the publish grid binds each cell exactly as the top row
 * does.
 */
package com.brameria.intelligentCommunity.circle.adapter;

import android.app.Activity;

/**
 * 发布菜单里的分类格子（选一个分类去发布），每格与顶部分类一样显示图标和名称
 */
public class PublishCircleTypeAdapter extends CircleTypeTopAdapter {

	public PublishCircleTypeAdapter(Activity context) {
		super(context);
	}
}
