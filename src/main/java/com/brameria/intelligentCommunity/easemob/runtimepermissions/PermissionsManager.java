package com.brameria.intelligentCommunity.easemob.runtimepermissions;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the outcome of the runtime permission requests that activities forward to it.
 */
public class PermissionsManager {
    private static final PermissionsManager instance = new PermissionsManager();

    private final Map<String, Boolean> results = new HashMap<>();

    public static PermissionsManager getInstance() {
        return instance;
    }

    /** The last outcome of the permission: true granted, false refused, null never asked. */
    public synchronized Boolean getResult(String permission) {
        return results.get(permission);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        int size = Math.min(permissions.length, grantResults.length);
        for (int i = 0; i < size; i++) {
            results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
