package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/** Plain stand-in for JPush: there is no push service here; alias and tags go nowhere. */
public class JPushInterface {

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
    }
}
