/*
 * Logs the current user into the Hyphenate chat client, using the stored mobile number and a fixed
 * password, and can keep retrying on a background thread. loginHx blocks on a latch until the
 * asynchronous login reports back, then returns the shared static Constants.isLogin flag, which
 * here reads true after a failure or a missing number and false after success. main starts a
 * thread that loops on that result.
 */
package com.brameria.intelligentCommunity.util;

import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.brameria.intelligentCommunity.model.Constants;
import com.brameria.intelligentCommunity.model.SoftApplication;

public class HXlogin {
    public HXlogin() {
    }

    /**
     * Returns at once; every attempt, including the first, runs on the started thread.
     */
    public static void main() {
        (new Thread() {
            public void run() {
                super.run();

                // Retry the login every five minutes until it succeeds
                while(HXlogin.loginHx()) {
                    try {
                        this.sleep(300000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    /**
     * With an empty or null mobile number no login is attempted and true is returned, so the loop
     * in main keeps sleeping and trying again.
     */
    public static boolean loginHx() {
        if (!TextUtils.isEmpty(SoftApplication.softApplication.getUserInfo().mobile)) {
            final CountDownLatch latch = new CountDownLatch(1);
            EMClient.getInstance().login(SoftApplication.softApplication.getUserInfo().mobile, "123456", new EMCallBack() {
                public void onSuccess() {
                    Constants.isLogin = false;
                    // countDown comes before the nickname update, so the waiting thread can resume
                    // while the nickname is still being set.
                    latch.countDown();
                    EMClient.getInstance().updateCurrentUserNick(SoftApplication.softApplication.getUserInfo().username.trim());
                }

                public void onProgress(int i, String s) {
                }

                public void onError(int i, String s) {
                    Constants.isLogin = true;
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // If the wait is interrupted, this returns whatever isLogin holds at that moment.
            return Constants.isLogin;
        } else {
            Constants.isLogin = true;
            return Constants.isLogin;
        }
    }
}
