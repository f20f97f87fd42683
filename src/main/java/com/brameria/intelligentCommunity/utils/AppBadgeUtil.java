/*
 * Sets the launcher badge count by posting one notification that carries the count. setNumber
 * serves launchers that read it, and MIUI's message count is set by reflection on the
 * notification's extraNotification field. Each call posts under the same id, so it replaces the
 * previous badge notification instead of adding another.
 */
package com.brameria.intelligentCommunity.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The number on the app's launcher icon on Xiaomi phones (unread chat messages). MIUI reads it
 * from a notification's extraNotification message count.
 */
public class AppBadgeUtil {

    private static final String TAG = "AppBadgeUtil";
    private static final String CHANNEL_ID = "badge";
    private static final int NOTIFICATION_ID = 10086;

    public void setXiaoMiBadgeNum(Activity activity, int count) {
        Context context = activity.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        // From Android O a notification needs a channel; creating an existing channel again only
        // updates its name, so doing it on every call adds nothing new.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification notification = builder
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText("您有" + count + "条未读消息")
                .setNumber(count)
                .setAutoCancel(true)
                .build();
        try {
            // The field exists only where the platform's Notification class declares it; elsewhere
            // NoSuchFieldException lands in the catch and setNumber is all that remains.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            // The count must be set before notify below, because the launcher reads it from the
            // posted notification.
            method.invoke(extraNotification, count);
        } catch (Exception e) {
            // Not MIUI: the notification's number is the badge.
            Log.d(TAG, "no MIUI badge: " + e);
        }
        // Posted whether or not reflection worked, replacing any notification already shown under
        // this id.
        manager.notify(NOTIFICATION_ID, notification);
    }
}
