package com.brameria.intelligentCommunity.utils;

import com.brameria.intelligentCommunity.MyApplication;
import com.brameria.intelligentCommunity.bean.MessageBean;
import com.xiaoyehai.landsurvey.greendao.MessageBeanDao;

import java.util.List;

/**
 * The local cache of chat partners (message.db): name and avatar per chat id.
 */
public class UtilsDao {

    private static MessageBeanDao dao() {
        return MyApplication.getMessageDaoSession().getMessageBeanDao();
    }

    /**
     * The rows saved for this chat id; empty when there are none.
     */
    public static List<MessageBean> query(String chatId) {
        return dao().queryBuilder().where(MessageBeanDao.Properties.ChatId.eq(chatId)).list();
    }

    public static void insert(String username, String avatar, String chatId) {
        dao().insert(new MessageBean(null, chatId, username, avatar));
    }
}
