/*
 * Builds one UserDao and one MessageBeanDao from the master's DAO configs, binds both to this
 * session and registers each under its entity class, so the session's generic entity calls find
 * the matching DAO.
 */
package com.xiaoyehai.landsurvey.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.brameria.intelligentCommunity.bean.MessageBean;
import com.brameria.intelligentCommunity.greendao.User;

/**
 * Session of the app's greenDAO schema: one DAO per entity. Written by hand in the form
 * greenDAO's generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig messageBeanDaoConfig;

    private final UserDao userDao;
    private final MessageBeanDao messageBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned, so this session's identity scope (its cache of loaded entities,
        // of the given IdentityScopeType) stays apart from other sessions made from the same map;
        // the scope is set up before the DAO takes the config.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        messageBeanDaoConfig = daoConfigMap.get(MessageBeanDao.class).clone();
        messageBeanDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        messageBeanDao = new MessageBeanDao(messageBeanDaoConfig, this);

        registerDao(User.class, userDao);
        registerDao(MessageBean.class, messageBeanDao);
    }

    /**
     * Empties both identity caches, so later loads build new objects from the rows instead of
     * returning cached ones.
     */
    public void clear() {
        userDaoConfig.clearIdentityScope();
        messageBeanDaoConfig.clearIdentityScope();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public MessageBeanDao getMessageBeanDao() {
        return messageBeanDao;
    }

}
