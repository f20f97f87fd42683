package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's server: villages (residential compounds), the regions above them and
 * each user's list of villages with one default (older API). Seed tables: regions, villages,
 * userVillages.
 */
final class VillageApi {

    private VillageApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // One path, four calls, told apart by their fields: list (uid, type 1, paging), add (uid,
        // vid, vname), set default (uid, vid, type 2).
        s.old("user/userVillage.do", c -> {
            int uid = callerUid(c);
            if (c.has("vid") && !c.has("type")) {
                int vid = c.requireInt("vid");
                if (store.find("villages", "id", vid) == null) {
                    throw ApiError.notFound("小区不存在");
                }
                if (mine(store, uid, vid) == null) {
                    JSONObject uv = new JSONObject(true);
                    uv.put("mvid", store.nextId("userVillages", "mvid"));
                    uv.put("uid", uid);
                    uv.put("vid", vid);
                    uv.put("isDefalut", store.where("userVillages", "uid", uid).isEmpty() ? 1 : 0);
                    uv.put("state", 0);
                    uv.put("addTime", now());
                    store.insert("userVillages", uv);
                }
                return null;
            }
            int type = c.requireInt("type");
            if (type == 1) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject uv : store.where("userVillages", "uid", uid)) {
                    rows.add(myVillage(store, uv));
                }
                JSONObject data = new JSONObject(true);
                data.put("myVillList", Lists.page(rows, c));
                return data;
            }
            if (type == 2) {
                JSONObject chosen = mine(store, uid, c.requireInt("vid"));
                if (chosen == null) {
                    throw ApiError.notFound("该小区不在我的小区中");
                }
                for (JSONObject uv : store.where("userVillages", "uid", uid)) {
                    uv.put("isDefalut", uv == chosen ? 1 : 0);
                }
                return null;
            }
            throw ApiError.badArgument("未知的 type " + type);
        });

        s.old("village/delVillage.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject uv = store.find("userVillages", "mvid", c.requireInt("mvid"));
            if (uv == null || !Store.same(uv.get("uid"), user.get("uid"))) {
                throw ApiError.notFound("该小区不在我的小区中");
            }
            store.table("userVillages").remove(uv);
            return null;
        });

        // Villages by name and region, nearest first when the caller's position is given.
        s.old("village/searchVillage126.do", c -> {
            List<JSONObject> rows = Lists.search(store.table("villages"), c.str("name"), "name");
            int region = c.intv("fRegionid", 0);
            if (region != 0) {
                rows = Lists.where(rows, v -> v.getIntValue("fregionid") == region || v.getIntValue("ffregionid") == region
                        || v.getIntValue("fffregionid") == region || v.getIntValue("pregionid") == region);
            }
            double lat = c.doublev("lat", Double.NaN);
            double lng = c.doublev("lng", Double.NaN);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject v : rows) {
                JSONObject copy = Lists.pick(v, "id", "name", "regionid", "fregionid", "ffregionid", "lat", "lng",
                        "citityName", "provinceName", "bs");
                copy.put("distance", Double.isNaN(lat) || Double.isNaN(lng) ? 0
                        : Math.round(distance(lat, lng, v.getDoubleValue("lat"), v.getDoubleValue("lng"))));
                out.add(copy);
            }
            out.sort(Comparator.comparingDouble(v -> v.getDoubleValue("distance")));
            JSONObject data = new JSONObject(true);
            data.put("villList", Lists.page(out, c));
            JSONObject regionRow = region != 0 ? store.find("regions", "fRegionid", region)
                    : rows.isEmpty() ? null : store.find("regions", "fRegionid", nearestCity(rows, out));
            if (regionRow != null) {
                data.put("regions", Lists.pick(regionRow, "fRegionid", "fLocalname", "fPregionid"));
            }
            return data;
        });

        // Cities to choose from (type 1), and a city search by name.
        s.old("user/findHome.do", c -> regions(Lists.filter(store.table("regions"), c, "type")));
        s.old("user/searchCity.do", c -> regions(Lists.where(Lists.search(store.table("regions"), c.require("cityname"),
                "fLocalname"), r -> r.getIntValue("type") == 1)));
    }

    /** The uid the request is about (info.uid), which must be the signed-in caller's. */
    static int callerUid(Call c) {
        JSONObject user = c.requireOldUser();
        int uid = c.requireInt("uid");
        if (uid != user.getIntValue("uid")) {
            throw ApiError.notAllowed("不能操作其他用户的数据");
        }
        return uid;
    }

    private static JSONObject mine(Store store, int uid, int vid) {
        for (JSONObject uv : store.where("userVillages", "uid", uid)) {
            if (uv.getIntValue("vid") == vid) {
                return uv;
            }
        }
        return null;
    }

    /** The user's default village as the app's MyVillage, or null. */
    static JSONObject defaultVillage(Store store, int uid) {
        for (JSONObject uv : store.where("userVillages", "uid", uid)) {
            if (uv.getIntValue("isDefalut") == 1) {
                return myVillage(store, uv);
            }
        }
        return null;
    }

    /** A userVillages row joined with its village, in the fields of the app's MyVillage. */
    static JSONObject myVillage(Store store, JSONObject uv) {
        JSONObject v = store.find("villages", "id", uv.get("vid"));
        JSONObject out = new JSONObject(true);
        out.putAll(uv);
        if (v != null) {
            out.put("id", v.get("id"));
            out.put("villageName", v.getString("name"));
            out.put("regionid", v.get("regionid"));
            out.put("fregionid", v.get("fregionid"));
            out.put("ffregionid", v.get("ffregionid"));
            out.put("fffregionid", v.get("fffregionid"));
            out.put("pregionid", v.get("pregionid"));
            out.put("provinceName", v.getString("provinceName"));
            out.put("cityName", v.getString("citityName"));
        }
        return out;
    }

    private static int nearestCity(List<JSONObject> rows, List<JSONObject> sorted) {
        JSONObject nearest = sorted.get(0);
        for (JSONObject v : rows) {
            if (Store.same(v.get("id"), nearest.get("id"))) {
                return v.getIntValue("fffregionid");
            }
        }
        return 0;
    }

    private static JSONObject regions(List<JSONObject> rows) {
        JSONArray list = new JSONArray();
        for (JSONObject r : rows) {
            list.add(Lists.pick(r, "fRegionid", "fLocalname", "fPregionid"));
        }
        JSONObject data = new JSONObject(true);
        data.put("rgeList", list);
        return data;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
