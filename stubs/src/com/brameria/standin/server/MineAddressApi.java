package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's server: the caller's delivery addresses (the list itself is
 * NearbyShopApi's address/receAddre126.do) and the pick-up points a manager keeps (older API).
 * A user has at most one default of each: making one the default clears the others.
 *
 * <p>Tables: addresses ({mrid, uid, receiver, receiverMobile, province_id, city_id, district_id,
 * addressPrefix, addressSuffix, detailAddress = prefix + suffix, isDefault, isModify "1" complete /
 * "0" still to complete, rangflag}),
 * pickupPoints ({id, uid, name, linkman, mobile, addressPrefix, addressSuffix, detailAddress,
 * province_id, city_id, district_id, lat, lng, gpsaddress, remark, serviceOntime,
 * serviceStoptime, isDefault, isFetch}).
 */
final class MineAddressApi {

    private MineAddressApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        s.old("address/addAddress126.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject a = new JSONObject(true);
            a.put("mrid", store.nextId("addresses", "mrid"));
            a.put("uid", uid);
            a.put("rangflag", "1");
            fillAddress(c, a);
            int isDefault = c.intv("isDefault", 0);
            // The first address is the default whatever was asked.
            if (store.where("addresses", "uid", uid).isEmpty()) {
                isDefault = 1;
            }
            store.insert("addresses", a);
            setDefault(store.where("addresses", "uid", uid), "mrid", a, isDefault, "isDefault");
            return null;
        });

        s.old("address/updateAddress126.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject a = mine(store, "addresses", "mrid", c.requireInt("mrid"), uid, "地址不存在");
            fillAddress(c, a);
            setDefault(store.where("addresses", "uid", uid), "mrid", a, c.intv("isDefault", a.getIntValue("isDefault")),
                    "isDefault");
            return null;
        });

        s.old("address/delAddress125.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject a = mine(store, "addresses", "mrid", c.requireInt("mrid"), uid, "地址不存在");
            store.table("addresses").remove(a);
            promoteDefault(store.where("addresses", "uid", uid), "mrid");
            return null;
        });

        s.old("address/UpdateIsDefault.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject a = mine(store, "addresses", "mrid", c.requireInt("mrid"), uid, "地址不存在");
            setDefault(store.where("addresses", "uid", uid), "mrid", a, 1, "isDefault");
            return null;
        });

        // ---- pick-up points ----

        s.old("address/fetchAddre131.do", c -> {
            int uid = VillageApi.callerUid(c);
            List<JSONObject> rows = new ArrayList<>(store.where("pickupPoints", "uid", uid));
            rows.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("isDefault")).reversed()
                    .thenComparingInt(p -> p.getIntValue("id")));
            JSONArray list = new JSONArray();
            for (Object o : Lists.page(rows, c)) {
                list.add(pickupRow((JSONObject) o));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });

        s.old("address/addFetchAddress131.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject p = new JSONObject(true);
            p.put("id", store.nextId("pickupPoints", "id"));
            p.put("uid", uid);
            p.put("isFetch", "1");
            p.put("name", c.require("name"));
            p.put("linkman", c.require("linkman"));
            p.put("mobile", mobile(c));
            fillPlace(c, p, true);
            int isDefault = store.where("pickupPoints", "uid", uid).isEmpty() ? 1 : 0;
            store.insert("pickupPoints", p);
            setDefault(store.where("pickupPoints", "uid", uid), "id", p, isDefault, "isDefault");
            return null;
        });

        // Changes the fields that came (a default switch sends only id, uid and isDefault).
        s.old("address/updateFetchAddress131.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject p = mine(store, "pickupPoints", "id", c.requireInt("id"), uid, "提货点不存在");
            if (c.has("name")) {
                p.put("name", c.str("name"));
            }
            if (c.has("linkman")) {
                p.put("linkman", c.str("linkman"));
            }
            if (c.has("mobile")) {
                p.put("mobile", mobile(c));
            }
            fillPlace(c, p, false);
            setDefault(store.where("pickupPoints", "uid", uid), "id", p, c.intv("isDefault", p.getIntValue("isDefault")),
                    "isDefault");
            return null;
        });

        s.old("address/delFetchAddress125.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject p = mine(store, "pickupPoints", "id", c.requireInt("id"), uid, "提货点不存在");
            store.table("pickupPoints").remove(p);
            promoteDefault(store.where("pickupPoints", "uid", uid), "id");
            return null;
        });

        s.old("address/UpdateIsDefaultForFetchAddr.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject p = mine(store, "pickupPoints", "id", c.requireInt("id"), uid, "提货点不存在");
            setDefault(store.where("pickupPoints", "uid", uid), "id", p, 1, "isDefault");
            return null;
        });
    }

    private static JSONObject mine(Store store, String table, String idField, int id, int uid, String missing) {
        JSONObject row = store.find(table, idField, id);
        if (row == null || !Store.same(row.get("uid"), uid)) {
            throw ApiError.notFound(missing);
        }
        return row;
    }

    private static String mobile(Call c) {
        String mobile = c.require("mobile").trim();
        if (!mobile.matches("1\\d{10}") && !mobile.matches("0\\d{2,3}-?\\d{7,8}")) {
            throw ApiError.badArgument("请输入正确的手机号！");
        }
        return mobile;
    }

    /** Receiver, mobile, the region ids and the address (prefix = the area, suffix = the rest). */
    private static void fillAddress(Call c, JSONObject a) {
        String receiver = c.require("receiver").trim();
        if (receiver.length() < 2 || receiver.length() > 10) {
            throw ApiError.badArgument("收货人姓名为2到10位");
        }
        String prefix = c.require("address_prefix");
        String suffix = c.require("address_suffix");
        a.put("receiver", receiver);
        a.put("receiverMobile", mobile(c));
        a.put("province_id", String.valueOf(c.intv("province_id", 0)));
        a.put("city_id", String.valueOf(c.intv("city_id", 0)));
        a.put("district_id", String.valueOf(c.intv("district_id", 0)));
        a.put("addressPrefix", prefix);
        a.put("addressSuffix", suffix);
        a.put("detailAddress", prefix + suffix);
        // "1": a complete address (its area picked), which the checkout may use.
        a.put("isModify", "1");
    }

    private static void fillPlace(Call c, JSONObject p, boolean all) {
        if (all || c.has("address_prefix")) {
            p.put("addressPrefix", all ? c.require("address_prefix") : c.str("address_prefix"));
        }
        if (all || c.has("address_suffix")) {
            p.put("addressSuffix", all ? c.require("address_suffix") : c.str("address_suffix"));
        }
        p.put("detailAddress", (p.getString("addressPrefix") == null ? "" : p.getString("addressPrefix"))
                + (p.getString("addressSuffix") == null ? "" : p.getString("addressSuffix")));
        for (String key : new String[] {"province_id", "city_id", "district_id"}) {
            if (all || c.has(key)) {
                p.put(key, c.intv(key, 0));
            }
        }
        if (all || c.has("lat")) {
            p.put("lat", c.doublev("lat", 0));
        }
        if (all || c.has("lng")) {
            p.put("lng", c.doublev("lng", 0));
        }
        for (String key : new String[] {"gpsaddress", "remark", "serviceOntime", "serviceStoptime"}) {
            if (all || c.str(key) != null) {
                p.put(key, c.str(key) == null ? "" : c.str(key));
            }
        }
        if (all && (p.getDoubleValue("lat") == 0 || p.getDoubleValue("lng") == 0)) {
            throw ApiError.badArgument("请选择地图定位");
        }
    }

    /** isDefault 1 makes row the only default among rows; 0 just clears it. */
    private static void setDefault(List<JSONObject> rows, String idField, JSONObject row, int isDefault, String field) {
        if (isDefault == 1) {
            for (JSONObject r : rows) {
                r.put(field, Store.same(r.get(idField), row.get(idField)) ? 1 : 0);
            }
        } else {
            row.put(field, 0);
        }
    }

    /** After a default went: the oldest remaining becomes the default. */
    private static void promoteDefault(List<JSONObject> rows, String idField) {
        for (JSONObject r : rows) {
            if (r.getIntValue("isDefault") == 1) {
                return;
            }
        }
        rows.stream().min(Comparator.comparingInt(r -> r.getIntValue(idField))).ifPresent(r -> r.put("isDefault", 1));
    }

    private static JSONObject pickupRow(JSONObject p) {
        JSONObject row = Lists.pick(p, "id", "uid", "name", "linkman", "mobile", "addressPrefix", "addressSuffix",
                "detailAddress", "province_id", "city_id", "district_id", "lat", "lng", "gpsaddress", "remark",
                "serviceOntime", "serviceStoptime", "isDefault", "isFetch");
        row.put("location", p.getString("gpsaddress"));
        return row;
    }
}
