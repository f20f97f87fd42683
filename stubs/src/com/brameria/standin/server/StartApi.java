package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Stand-in for the app's server: what the two starts ask first. Platform info
 * (queryInitPlatInfo: the platform row of the asked appName, with this server's own address as
 * apiDomain, wapUserUrl base and imgUrlPrefix), the client configuration list, the agreement
 * list, the splash advertisement, and the older API's URL dictionary (dict/getItems.do).
 */
final class StartApi {

    private StartApi() {
    }

    static void register(StandinServer s) {
        s.api("/user/pro/apiapp/app/multiPlatfrom/queryInitPlatInfo.do",
                c -> platform(c, s.store().find("platforms", "appName", c.require("appName"))));
        s.api("/user/pro/apiapp/app/multiPlatfrom/queryPlatInfoByPlatCode.do",
                c -> platform(c, s.store().find("platforms", "platCode", c.require("platCode"))));

        s.api("/user/pro/apiapp/app/config/list.do", c -> {
            JSONObject data = new JSONObject(true);
            data.put("configVersion", String.valueOf(s.store().value("configVersion")));
            JSONArray list = new JSONArray();
            for (JSONObject row : s.store().table("configs")) {
                list.add(Lists.pick(row, "itemKey", "itemVal"));
            }
            data.put("configList", list);
            return data;
        });

        s.api("/user/pro/apiapp/app/config/agreeList.do", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject row : Lists.filter(s.store().table("agreements"), c, "type")) {
                list.add(Lists.pick(row, "type", "title", "url"));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });

        s.api("/user/pro/apiapp/app/advertisement/queryAdvertisement.do", c -> {
            int type = c.requireInt("type");
            JSONObject data = new JSONObject(true);
            List<JSONObject> ads = s.store().where("ads", "type", type);
            if (!ads.isEmpty()) {
                data.put("adInfo", Lists.pick(ads.get(0), "img", "linkUrl", "keepTime"));
            }
            return data;
        });

        // Older API: the URL items of one group (itemCode), or of every group for itemCode 0.
        s.old("dict/getItems.do", c -> {
            int group = c.requireInt("itemCode");
            JSONArray list = new JSONArray();
            for (JSONObject row : s.store().table("dictItems")) {
                JSONArray groups = row.getJSONArray("groups");
                if (group == 0 || (groups != null && groups.contains(group))) {
                    list.add(Lists.pick(row, "itemCode", "itemValue", "desc"));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });
    }

    private static JSONObject platform(Call c, JSONObject row) {
        if (row == null) {
            throw ApiError.notFound("没有这个平台");
        }
        JSONObject data = Lists.pick(row, "platCode", "appName", "mainColor", "platName");
        data.put("apiDomain", c.base);
        data.put("wapUserUrl", c.base + row.getString("wapPath"));
        data.put("imgUrlPrefix", c.base);
        JSONObject ad = row.getJSONObject("adInfo");
        if (ad != null) {
            data.put("adInfo", Lists.pick(ad, "img", "linkUrl", "keepTime"));
        }
        return data;
    }
}
