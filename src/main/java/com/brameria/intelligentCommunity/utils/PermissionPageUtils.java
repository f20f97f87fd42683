package com.brameria.intelligentCommunity.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page of this app's permissions and notifications as soon as it is made. The
 * page is started for result with REQUEST_CODE, so the caller can read the permissions again when
 * the user comes back.
 */
public class PermissionPageUtils {

    public static final int REQUEST_CODE = 201;

    private final Activity activity;

    public PermissionPageUtils(Activity activity) {
        this.activity = activity;
        jumpPermissionPage();
    }

    private void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
