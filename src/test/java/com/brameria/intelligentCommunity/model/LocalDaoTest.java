/*
 * Tests the app's local DAOs on Robolectric's SQLite database with a plain Application, so the
 * app's own application class does not run. Each test creates DAO instances from the same context.
 * The tests show that a new DAO instance reads what another one wrote, that the temporary and
 * saved address DAOs read and write one table, and how a null bean, an unknown key or a missing
 * mobile is handled.
 */
package com.brameria.intelligentCommunity.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.login.db.UserInfoDao;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.db.AddressInfoDao;
import com.brameria.intelligentCommunity.nearby.db.TemporaryAddressInfoDao;
import com.easemob.chatuidemo.db.ChatHistoryUser_DetailBeanDao;
import com.lidroid.xutils.exception.DbException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's local store (BaseDao and its DAOs) on the app's SQLite database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDaoTest {

    private Context context;

    @Before
    public void setUp() {
        // Every DAO in these tests is built on this one application context, which is fetched
        // again before each test.
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void userInfoDaoKeepsOnlyTheLastSavedUser() throws DbException {
        UserInfoDao dao = new UserInfoDao(context);
        // Two users with different uids are inserted; find must return only the second one, uid 8.
        dao.insertToDB(user(7, "13800000007", "first"));
        dao.insertToDB(user(8, "13800000008", "second"));

        // A second DAO instance reads the row, so the user is held in the database and not in the
        // DAO object.
        UserInfo stored = new UserInfoDao(context).find();
        assertEquals(8, stored.uid);
        assertEquals("13800000008", stored.mobile);
        assertEquals("second", stored.username);

        // A null user leaves the stored one in place; deleteAll removes it.
        dao.insertToDB(null);
        // Inserting null is a no-op for users: uid 8 is still stored.
        assertEquals(8, dao.find().uid);
        dao.deleteAll();
        // find returns null once the table is empty.
        assertNull(dao.find());
    }

    @Test
    public void temporaryAndSavedAddressShareOneRow() throws DbException {
        AddressInfo address = new AddressInfo();
        address.receiver = "Li";
        address.receiverMobile = "13800000009";
        address.detailAddress = "Room 1";
        // mrid 42 marks the row so it can be recognised when another DAO reads it.
        address.mrid = 42;
        new TemporaryAddressInfoDao(context).insertToDB(address);

        // The saved-address DAO reads the row written by the temporary one.
        AddressInfo seen = new AddressInfoDao(context).find();
        assertEquals(42, seen.mrid);
        assertEquals("Room 1", seen.detailAddress);

        // Unlike UserInfoDao, a null address empties the shared table.
        new AddressInfoDao(context).insertToDB(null);
        // Reading through the temporary DAO after the saved DAO's null insert shows that both work
        // on the same table.
        assertNull(new TemporaryAddressInfoDao(context).find());
    }

    @Test
    public void chatHistoryUpdatesKnownMobileAndAddsNewOnes() throws DbException {
        ChatHistoryUser_DetailBeanDao dao = new ChatHistoryUser_DetailBeanDao(context);
        // The same mobile is inserted twice, so the second insert must update the first row, not
        // add another.
        dao.insertToDB(moment("13900000001", "old name", "old signature", "old avatar"));
        dao.insertToDB(moment("13900000001", "new name", "new signature", "new avatar"));
        // A different mobile adds a separate row.
        dao.insertToDB(moment("13900000002", "other", "other signature", "other avatar"));

        MomentUserBean first = dao.findByMobile("13900000001");
        assertEquals("new name", first.username);
        assertEquals("new avatar", first.avatar);
        // signature is not among the columns that the update rewrites.
        assertEquals("old signature", first.signature);
        MomentUserBean second = dao.findByMobile("13900000002");
        assertNotNull(second);
        assertEquals("other", second.username);
        // An unknown mobile yields null, not an exception.
        assertNull(dao.findByMobile("13900000003"));
    }

    @Test
    public void chatHistoryRefusesUserWithoutMobile() {
        try {
            new ChatHistoryUser_DetailBeanDao(context).insertToDB(moment(null, "nameless", "", ""));
            // Reached only if the insert did not throw; the test passes only when a DbException is
            // thrown.
            fail("a user without mobile was stored");
        } catch (DbException expected) {
            // mobile is @NotNull
        }
    }

    /**
     * Builds a user with just the fields the assertions read.
     */
    private static UserInfo user(int uid, String mobile, String username) {
        UserInfo user = new UserInfo();
        user.uid = uid;
        user.mobile = mobile;
        user.username = username;
        return user;
    }

    /** Every user has type 1, the bean's @Id field, so the store must not key rows on it. */
    private static MomentUserBean moment(String mobile, String username, String signature, String avatar) {
        MomentUserBean user = new MomentUserBean();
        user.mobile = mobile;
        user.username = username;
        user.signature = signature;
        user.avatar = avatar;
        user.type = 1;
        return user;
    }
}
