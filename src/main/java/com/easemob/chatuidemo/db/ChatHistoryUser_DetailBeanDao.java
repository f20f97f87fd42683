/*
 * Stores MomentUserBean rows through the DbUtils instance inherited from BaseDao. Mobile number is
 * the lookup key for upserts.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.model.BaseDao;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class ChatHistoryUser_DetailBeanDao extends BaseDao {

    public ChatHistoryUser_DetailBeanDao(Context context) {
        super(context);
    }

    /**
     * 在Db中新增一条记录
     */
    public void insertToDB(MomentUserBean user_detail) throws DbException {
        // Null input is silently ignored.
        if (user_detail != null) {
            String mobile = user_detail.mobile;
            // Upsert: if a row with this mobile exists, only its avatar, username, uid and mobile
            // columns are overwritten; otherwise a new row is saved.
            MomentUserBean user_detail2 = findByMobile(mobile);
            if (user_detail2 != null) {
                dbUtils.update(user_detail, WhereBuilder.b("mobile", "=", user_detail.getMobile()),
                        "avatar", "username", "uid", "mobile");
            } else {
                dbUtils.save(user_detail);
            }
        }
    }

    /**
     * 从Db中查找信息
     */
    public MomentUserBean find() throws DbException {
        // Returns whichever row the query yields first, with no ordering or filter applied.
        MomentUserBean dbUser_detailBean = dbUtils.findFirst(MomentUserBean.class);
        return dbUser_detailBean;
    }

    /**
     * 删除所有记录
     */
    public void deleteAll() throws DbException {
        dbUtils.deleteAll(MomentUserBean.class);
    }

    /**
     * 根据手机号在Db中查找信息
     */
    public MomentUserBean findByMobile(String mobile) throws DbException {
        // Exact match on mobile; if several rows share it, only the first is returned.
        MomentUserBean list = dbUtils.findFirst(Selector.from(MomentUserBean.class).where("mobile", "=", mobile));

        return list;
    }
}
