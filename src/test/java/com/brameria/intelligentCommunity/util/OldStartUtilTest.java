package com.brameria.intelligentCommunity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brameria.intelligentCommunity.login.bean.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Rules of the older screens' helpers that the start screens depend on: the input checks of log
 * in and register, the saved accounts of the log-in screen, the order close time and the money
 * text.
 */
@RunWith(RobolectricTestRunner.class)
public class OldStartUtilTest {

    @Test
    public void loginAndRegisterInputChecks() {
        assertTrue(VerifyCheck.isMobilePhoneVerify("13800000001"));
        assertFalse(VerifyCheck.isMobilePhoneVerify("1380000000"));
        assertFalse(VerifyCheck.isMobilePhoneVerify("23800000001"));
        assertTrue(VerifyCheck.isPasswordVerify("abc123"));
        assertTrue(VerifyCheck.isPasswordVerify("abcdef123456"));
        assertFalse(VerifyCheck.isPasswordVerify("abc12"));
        assertFalse(VerifyCheck.isPasswordVerify("abcdef1234567"));
        assertFalse(VerifyCheck.isPasswordVerify("abc 123"));
        assertTrue(VerifyCheck.isIDCardVerify("33010619900101123X"));
        assertFalse(VerifyCheck.isIDCardVerify("3301061990010112"));

        assertFalse(StringUtil.isNotNull(null));
        assertFalse(StringUtil.isNotNull("  "));
        assertFalse(StringUtil.isNotNull("null"));
        assertTrue(StringUtil.isNotNull("0"));
    }

    @Test
    public void savedAccountsSurviveARestartAndOneAccountIsKeptOnce() throws Exception {
        // the helper keeps the first context it was given: bind it to this test's application
        Field instance = SharedPreUtil.class.getDeclaredField("s_SharedPreUtil");
        instance.setAccessible(true);
        instance.set(null, null);
        SharedPreUtil.initSharedPreference(RuntimeEnvironment.getApplication());
        List<UserEntity> accounts = new ArrayList<>();
        accounts.add(account("13800000001", "abc123"));
        accounts.add(account("13800000002", "xyz789"));
        SharedPreUtil.getInstance().putUserList(accounts);

        // a restart: the cached list is gone, the stored text is read back
        Field cache = SharedPreUtil.class.getDeclaredField("s_User");
        cache.setAccessible(true);
        cache.set(null, null);
        List<UserEntity> read = SharedPreUtil.getInstance().getUserList();
        assertEquals(2, read.size());
        assertEquals("xyz789", read.get(1).pwd);

        // the log-in screen finds an account by its name whatever password it carries
        assertTrue(read.contains(account("13800000001", "")));
        read.remove(account("13800000001", ""));
        assertEquals(1, read.size());
    }

    @Test
    public void orderCloseTimeAndMoneyText() {
        assertEquals("2020-01-02 10:30:00", DateUtil.getEndTime("2020-01-01 10:30:00", "24"));
        assertEquals("2020-01-01 12:00:00", DateUtil.getEndTime("2020-01-01 10:30:00", "1.5"));
        // no close time: the order time itself
        assertEquals("2020-01-01 10:30:00", DateUtil.getEndTime("2020-01-01 10:30:00", null));
        assertEquals(3600000L, DateUtil.getbetween("2020-01-01 11:00:00", "2020-01-01 10:00:00"));

        assertEquals("1234.50", StringUtil.getmoney("1234.5"));
        assertNull(StringUtil.getmoney(null));
        assertEquals("abc", StringUtil.getmoney("abc"));
        assertEquals("0.10", StringUtil.get2BitsDoubleValue(0.1));
        assertEquals("2.68", StringUtil.get2BitsDoubleValue(2.675));
    }

    private static UserEntity account(String name, String pwd) {
        UserEntity user = new UserEntity();
        user.setUsername(name);
        user.setPwd(pwd);
        return user;
    }
}
