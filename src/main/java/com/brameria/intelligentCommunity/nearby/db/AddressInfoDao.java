/*
 * Stores, reads and clears AddressInfo rows through the dbUtils inherited from BaseDao. insertToDB
 * replaces all existing rows with the given object, and find returns the first stored row.
 */
package com.brameria.intelligentCommunity.nearby.db;

import android.content.Context;

import com.brameria.intelligentCommunity.model.BaseDao;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.lidroid.xutils.exception.DbException;

public class AddressInfoDao extends BaseDao {

	public AddressInfoDao(Context context) {
		super(context);
	}

	public void insertToDB(AddressInfo addressInfo) throws DbException {
		dbUtils.deleteAll(AddressInfo.class);
		// Because the table is cleared before this null check, insertToDB(null) acts the same as
		// deleteAll.
		if (addressInfo != null) {
			dbUtils.save(addressInfo);
		}
	}

	public AddressInfo find() throws DbException {
		return dbUtils.findFirst(AddressInfo.class);
	}

	public void deleteAll() throws DbException {
		dbUtils.deleteAll(AddressInfo.class);
	}
}
