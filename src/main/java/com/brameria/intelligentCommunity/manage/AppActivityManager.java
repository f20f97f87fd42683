package com.brameria.intelligentCommunity.manage;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities of the newer screens, from onCreate to onDestroy. exitApp finishes all of
 * them, after which the caller starts a fresh screen.
 */
public class AppActivityManager {

    private static AppActivityManager instance;

    private final List<Activity> activityStack = new ArrayList<Activity>();

    private AppActivityManager() {
    }

    public static synchronized AppActivityManager getInstance() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    /**
     * An activity is kept once, even when it registers itself a second time.
     */
    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * Finishes every registered activity, the newest first, and empties the stack.
     */
    public synchronized void exitApp() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
