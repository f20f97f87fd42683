/*
 * Stores, reads and clears AddressInfo rows with the same dbUtils calls that AddressInfoDao uses,
 * on the same entity class.
 */
package com.brameria.intelligentCommunity.nearby.db;

import android.content.Context;

import com.brameria.intelligentCommunity.model.BaseDao;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.lidroid.xutils.exception.DbException;

public class TemporaryAddressInfoDao extends BaseDao{

	public TemporaryAddressInfoDao(Context context) {
		super(context);
	}
	public void insertToDB(AddressInfo addressInfo) throws DbException{
		// Removes every AddressInfo row, including any saved through AddressInfoDao when both use
		// one database, then saves the new row if it is not null.
		dbUtils.deleteAll(AddressInfo.class);
		if(addressInfo!=null){
			dbUtils.save(addressInfo);
		}
	}
	public AddressInfo find() throws DbException{
		return dbUtils.findFirst(AddressInfo.class);
	}
	public void deleteAll() throws DbException{
		dbUtils.deleteAll(AddressInfo.class);
	}

}
