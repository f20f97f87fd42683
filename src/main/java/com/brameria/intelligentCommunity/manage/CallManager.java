/*
 * Builds an ACTION_CALL intent on a "tel:" uri made from the given number and starts it on the
 * held context; a null or empty number returns at once.
 */
package com.brameria.intelligentCommunity.manage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Places a phone call. Used only after CALL_PHONE was granted.
 */
public class CallManager {

    private final Context context;

    public CallManager(Context context) {
        this.context = context;
    }

    public void call(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        // A non-activity context has no task to start into, so without FLAG_ACTIVITY_NEW_TASK
        // startActivity would throw.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
