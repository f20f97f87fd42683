/*
 * Persists the user's chosen MyVillage through BaseDao's dbUtils. insertToDB swaps the stored row
 * for a new one, find reads the first row, and deleteAll clears the table.
 */
package com.brameria.intelligentCommunity.nearby.db;

import android.content.Context;

import com.brameria.intelligentCommunity.model.BaseDao;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.lidroid.xutils.exception.DbException;

public class MyVillageDao extends BaseDao {

	public MyVillageDao(Context context) {
		super(context);
	}

	public void insertToDB(MyVillage userAddress) throws DbException {
		// Null input is ignored and the stored village stays, which differs from the address DAOs,
		// where null clears the table.
		if (userAddress != null) {
			// Clearing first means the saved village is the only row, so find returns it.
			dbUtils.deleteAll(MyVillage.class);
			dbUtils.save(userAddress);
		}
	}

	public MyVillage find() throws DbException {
		return dbUtils.findFirst(MyVillage.class);
	}

	public void deleteAll() throws DbException {
		dbUtils.deleteAll(MyVillage.class);
	}

}
