package com.brameria.standin.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the app's server: the older start (version check, welcome ad) and the default
 * chat group of a village (older API). Seed: appVersion (shared with the newer API's
 * version/getVersion.do), firstAds, chatGroups.
 */
final class OldStartApi {

    /** errCode of checkdefault.do when the village has no group (VillageListActivity shows its msg). */
    static final int NO_GROUP = -2;

    private OldStartApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // The latest version (type "1" = the Android app), read by UpdateVersionParser at the top
        // level under "version". updateType 1 = forced.
        s.oldTop("setUp/version.do", c -> {
            JSONObject v = store.object("appVersion");
            JSONObject version = new JSONObject(true);
            version.put("id", v.getString("id"));
            version.put("version", v.getString("version"));
            version.put("content", v.getString("upContent"));
            version.put("url", v.getString("appUrl"));
            version.put("uploadtime", v.getString("uploadtime"));
            version.put("type", c.str("type"));
            version.put("updateType", v.getIntValue("updateType"));
            JSONObject data = new JSONObject(true);
            data.put("version", version);
            return data;
        });

        // The welcome ad of a type: status "1" = shown; targetType and the columns say where a tap goes.
        s.old("adsense/firstAd126.do", c -> {
            JSONObject ad = store.find("firstAds", "type", c.requireInt("type"));
            if (ad == null) {
                throw ApiError.notFound("没有开屏广告");
            }
            return Lists.pick(ad, "status", "targetType", "imgurl", "firstColumn", "secondColumn", "name");
        });

        // The default chat group of a village, as ResChatGroupDTO {groupid, groupname}.
        s.old("chatgroup/checkdefault.do", c -> {
            c.require("u_mobile");
            int vid = c.requireInt("vid");
            for (JSONObject g : store.where("chatGroups", "vid", vid)) {
                if (g.getIntValue("isDefault") == 1) {
                    JSONObject data = new JSONObject(true);
                    data.put("ResChatGroupDTO", Lists.pick(g, "groupid", "groupname"));
                    return data;
                }
            }
            throw new ApiError(NO_GROUP, "E10004", "该小区暂无群组");
        });
    }
}
