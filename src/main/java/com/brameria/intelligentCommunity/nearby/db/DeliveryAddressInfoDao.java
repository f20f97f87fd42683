/*
 * Keeps the delivery address through BaseDao's dbUtils. insertToDB replaces the stored
 * DeliveryAddressInfo rows, find reads the first row, and deleteAll empties the table.
 */
package com.brameria.intelligentCommunity.nearby.db;

import android.content.Context;

import com.brameria.intelligentCommunity.model.BaseDao;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.lidroid.xutils.exception.DbException;

public class DeliveryAddressInfoDao extends BaseDao {

    public DeliveryAddressInfoDao(Context context) {
        super(context);
    }

    public void insertToDB(DeliveryAddressInfo deliveryAddressInfo) throws DbException {
        // The delete runs before the null check, so passing null clears the saved delivery address
        // and saves nothing.
        dbUtils.deleteAll(DeliveryAddressInfo.class);
        if (deliveryAddressInfo != null) {
            dbUtils.save(deliveryAddressInfo);
        }
    }

    public DeliveryAddressInfo find() throws DbException {
        // After insertToDB the table holds only the row just saved, so findFirst returns that row.
        return dbUtils.findFirst(DeliveryAddressInfo.class);
    }

    public void deleteAll() throws DbException {
        dbUtils.deleteAll(DeliveryAddressInfo.class);
    }
}
