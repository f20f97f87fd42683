/*
 * Keeps at most one UserInfo row in the local database through the inherited dbUtils: saving
 * clears the table first, reading takes the first row, and deleting empties the table.
 */
package com.brameria.intelligentCommunity.login.db;

import android.content.Context;

import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.model.BaseDao;
import com.lidroid.xutils.exception.DbException;

/**
 * 
 用户信息的持久化类
*/
public class UserInfoDao extends BaseDao {
	public UserInfoDao(Context context) {
		super(context);
	}

	/** 保存或更新用户信息 */
	public void insertToDB(UserInfo bean) throws DbException {
		// A null bean is ignored, so any stored user stays in place.
		if (bean != null) {
			dbUtils.deleteAll(UserInfo.class);
			dbUtils.save(bean);
		}
	}

	/** 获取保存在本地的用户信息 */
	public UserInfo find() throws DbException {
		return dbUtils.findFirst(UserInfo.class);
	}
	
	/**
	 * 删除用户信息
	 */
	public void deleteAll() throws DbException{
		dbUtils.deleteAll(UserInfo.class);
	}
}
