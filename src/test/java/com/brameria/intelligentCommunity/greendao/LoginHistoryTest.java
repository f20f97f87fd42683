/*
 * Checks the greenDAO User table behind the saved logins. insertOrReplace on an existing key
 * overwrites that row, and the rows reach the HISTORY_USER database file, where a second
 * DevOpenHelper connection can query them.
 */
package com.brameria.intelligentCommunity.greendao;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.brameria.intelligentCommunity.MyApplication;
import com.xiaoyehai.landsurvey.greendao.DaoMaster;
import com.xiaoyehai.landsurvey.greendao.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The login screen's saved accounts (history_user.db), as LoginActivity keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHistoryTest {

    @Test
    public void savingAUserAgainReplacesItsRowAndTheRowsStayOnDisk() {
        // Uses the application's shared DaoSession rather than opening one of its own.
        UserDao dao = MyApplication.getmDaoSession().getUserDao();
        dao.insertOrReplace(new User(7L, "13800000007", "old"));
        dao.insertOrReplace(new User(8L, "13800000008", "pw8"));
        // Same key 7 as the first insert, so the row is replaced rather than added: two rows, not
        // three.
        dao.insertOrReplace(new User(7L, "13800000007", "new"));

        List<User> saved = dao.loadAll();
        assertEquals(2, saved.size());

        // A second connection to the same file sees what the app saved.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(),
                MyApplication.HISTORY_USER).getWritableDatabase();
        // Filters by account rather than by key, so a single match also shows that the account has
        // no duplicate row.
        List<User> fromDisk = new DaoMaster(db).newSession().getUserDao().queryBuilder()
                .where(UserDao.Properties.Account.eq("13800000007")).list();
        assertEquals(1, fromDisk.size());
        assertEquals("new", fromDisk.get(0).getPassword());

        // Deletes by the loaded entity; the count drops from 2 to 1.
        dao.delete(saved.get(0));
        assertEquals(1, dao.loadAll().size());
    }
}
