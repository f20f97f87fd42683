/*
 * Holds one static list of CircleList shared by every caller in the process.
 */
package com.brameria.intelligentCommunity.circle.db;

import com.brameria.intelligentCommunity.circle.bean.CircleList;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新邻里圈的数据
 */
public class ChangeCircleList {
	
	/**
	 * Not synchronized, and this class neither fills nor clears it.
	 */
	public static List<CircleList> changeCircleList = new ArrayList<CircleList>();
}
