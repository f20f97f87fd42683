/*
 * Checks the server rules behind group purchase, customized life and auction reminders without any
 * screen: each test sends RequestMaker requests through the app's network layer and reads the
 * parsed responses. setUp restores the server's seeded data and logs in, copying the session id,
 * uid and mobile into SoftApplication so that later requests carry them. send waits here by
 * draining the main looper itself instead of using NearbySteps.
 */
package com.brameria.intelligentCommunity.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brameria.intelligentCommunity.auction.response.AuctionSettingResponse;
import com.brameria.intelligentCommunity.login.response.LoginResponse;
import com.brameria.intelligentCommunity.message.response.AuctionReminderListResponse;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchaseDetailresponse;
import com.brameria.intelligentCommunity.nearby.response.GroupPurchaseResponse;
import com.brameria.intelligentCommunity.nearby.response.MakeOrderResponse;
import com.brameria.intelligentCommunity.nearby.response.SubOrderResponse;
import com.brameria.standin.server.StandinServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The rules behind group purchase, customized life and auction reminders, through
 * the app's RequestMaker against the stand-in server: stock and sum of a group order, paging and
 * filtering of the lists, and the checks of the reminder switches.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupLifeAuctionRulesTest {

    @BeforeClass
    public static void startServer() {
        // Starts the server once for the whole class.
        StandinServer.startForTests();
    }

    @Before
    public void setUp() {
        // Restores the seeded data before each test, so stock, sales, evaluations and switches
        // changed by one test do not reach the next.
        StandinServer.resetForTests();
        // Logs in as the seeded user, with the second argument passed exactly as given.
        LoginResponse result = send(RequestMaker.getInstance().getLogin("13800000001", "e9a5b934db6905019371cfe0d9a9ede8"));
        // The session and user must be in place before any test request, since the requests carry
        // them.
        SoftApplication.appInfo.sessionid = result.userInfo.sessionid;
        SoftApplication.appInfo.uid = "" + result.userInfo.uid;
        SoftApplication.appInfo.mobile = result.userInfo.mobile;
        SoftApplication.softApplication.setUserInfo(result.userInfo);
        SoftApplication.softApplication.setLoginStatus(true);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T send(Request request) {
        final AtomicReference<Object> result = new AtomicReference<>();
        final boolean[] done = {false};
        SoftApplication.softApplication.requestNetWork(request, new HttpRequestAsyncTask.OnCompleteListener() {
            @Override
            public void onComplete(Object r) {
                result.set(r);
                done[0] = true;
            }
        });
        // At most 400 rounds with a 20 ms pause is about 8 s, the limit the failure message names;
        // idling the main looper in each round lets queued work, such as the completion callback,
        // run.
        for (int i = 0; i < 400 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done[0]) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupted wait fails the test instead of being swallowed.
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue("no reply within 8 s", done[0]);
        return (T) result.get();
    }

    @Test
    public void groupPurchasesArePagedAndAnEndedOneTakesNoOrder() {
        // Page size 1 with page indexes 0 and 1 returns one purchase per page, 502 first and 501
        // second.
        GroupPurchaseResponse first = send(RequestMaker.getInstance().getGroupPurchaseList(1, 1, 0));
        GroupPurchaseResponse second = send(RequestMaker.getInstance().getGroupPurchaseList(1, 1, 1));
        assertEquals(502, first.groupPurchases.get(0).gid);
        assertEquals(501, second.groupPurchases.get(0).gid);

        // The ended purchase 503 can still be read.
        GroupPurchaseDetailresponse rice = send(RequestMaker.getInstance().getGroupPurchaseDetails(503));
        assertEquals(0, rice.errCode);
        MakeOrderResponse order = send(RequestMaker.getInstance().groupPurchaseCreatOrderT(rice.groupPurchase,
                "10kg", 1, 1, 88, 1, "13800000001", 1, "", ""));
        // Code 6 is the server's answer for an order on an ended purchase.
        assertEquals(6, order.errCode);
        assertEquals("拼团已结束", order.msg);
    }

    @Test
    public void aJoinedGroupPurchaseShowsTheNewSalesAndItsComments() {
        GroupPurchaseDetailresponse oranges = send(RequestMaker.getInstance().getGroupPurchaseDetails(501));
        // The detail of 501 comes with its two seeded comments.
        assertEquals(2, oranges.purchaseDetails.size());

        // Three boxes at 29.9 each sum to 89.7, which passes the sum check.
        MakeOrderResponse order = send(RequestMaker.getInstance().groupPurchaseCreatOrderT(oranges.groupPurchase,
                "5斤装", 3, 1, 89.7, 1, "13800000001", 1, "", ""));
        assertEquals(0, order.errCode);

        GroupPurchaseDetailresponse after = send(RequestMaker.getInstance().getGroupPurchaseDetails(501));
        // The seeded 12 sales plus the 3 just ordered give 15.
        assertEquals(15, after.groupPurchase.sales);
    }

    @Test
    public void subOrdersAreFilteredByStatusAndSummed() {
        // Status 0 returns both sub-orders of the order and their sum, 120.00.
        SubOrderResponse all = send(RequestMaker.getInstance().getSubOrder("CL202005010001", 0, 10, 0));
        assertEquals(2, all.list.size());
        assertEquals("120.00", all.sum);

        // Status 2 keeps only sub-order 802.
        SubOrderResponse done = send(RequestMaker.getInstance().getSubOrder("CL202005010001", 2, 10, 0));
        assertEquals(1, done.list.size());
        assertEquals("802", done.list.get(0).orderid);
    }

    @Test
    public void anEvaluationNeedsOneToFiveStars() {
        int uid = SoftApplication.softApplication.getUserInfo().uid;
        // Six stars is out of the 1 to 5 range and is refused; five stars on the same order is
        // accepted.
        SubBaseResponse six = send(RequestMaker.getInstance().getclpurevaluation("很好", 6, uid, 801, 701, "2小时"));
        assertTrue(six.errCode != 0);
        SubBaseResponse five = send(RequestMaker.getInstance().getclpurevaluation("很好", 5, uid, 801, 701, "2小时"));
        assertEquals(0, five.errCode);
    }

    @Test
    public void onlyTheCallersAuctionRemindersComeNewestFirst() {
        int uid = SoftApplication.softApplication.getUserInfo().uid;
        // Only the logged-in user's reminders come back, the one with id 2 first.
        AuctionReminderListResponse list = send(RequestMaker.getInstance().getauctionReminderList(uid, 10, 0));
        assertEquals(2, list.auctionRemind.size());
        assertEquals(2, list.auctionRemind.get(0).id);

        AuctionSettingResponse before = send(RequestMaker.getInstance().getmsgswitch(uid));
        assertEquals("1", before.bean.appFlag);
        // After reset the seeded switches are app on and SMS off.
        assertEquals("0", before.bean.smsFlag);
        // The second argument sets the app flag and the third the SMS flag, as the reading after
        // it shows.
        SubBaseResponse set = send(RequestMaker.getInstance().setmsgswitch(uid, "0", "1"));
        assertEquals(0, set.errCode);
        AuctionSettingResponse after = send(RequestMaker.getInstance().getmsgswitch(uid));
        assertEquals("0", after.bean.appFlag);
        assertEquals("1", after.bean.smsFlag);
    }
}
