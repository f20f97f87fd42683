/*
 * Broadcast receiver whose onReceive returns without reading the intent or the context.
 */
package com.brameria.intelligentCommunity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeleteMemberReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
