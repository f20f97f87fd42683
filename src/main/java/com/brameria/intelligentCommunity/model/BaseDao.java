/*
 * Gives each instance an xUtils DbUtils handle on one fixed database file.
 */
package com.brameria.intelligentCommunity.model;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class BaseDao {

	public DbUtils dbUtils;

	public BaseDao(Context context) {
		dbUtils = DbUtils.create(context, "ChaoJiSheQu_yonghu3.db");
	}

}
