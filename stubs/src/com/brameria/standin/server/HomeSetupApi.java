package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The older generation's community home page set-up and insurance notices:
 * the president's four recommended slots of a village, the system services and the shops a slot
 * may point at, saving the slots, and the villages that have opened insurance.
 * Tables: "homeSlots" (a CommHomeList per village and position 1..4: vid, position, type 1 system
 * service / 2 service / 3 shop category / 4 shop / 5 gallery, maintitle, subtitle, img, sysid,
 * did, stypeid, sid, ptype, pid; a type 2 also square: type, name), "homeServices" (the system
 * services: id, maintitle, subtitle, img), "insureVillages" (vid, openTime); read: villages,
 * userVillages, shops, shopTypes, galleries, squareTypes.
 */
final class HomeSetupApi {

    /** Users of type 3 are community presidents. */
    private static final int PRESIDENT = 3;

    private HomeSetupApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // The slots of a village, by position.
        s.old("homepage/getchiefhomepage126.do", c -> {
            c.requireOldUser();
            List<JSONObject> rows = store.where("homeSlots", "vid", village(store, c).getIntValue("id"));
            rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("position")));
            JSONObject data = new JSONObject(true);
            data.put("flag", rows.isEmpty() ? "0" : "1");
            data.put("list", new JSONArray(new ArrayList<>(rows)));
            return data;
        });

        // The system services a slot may show (type 1).
        s.old("homepage/getsysservices126.do", c -> {
            village(store, c);
            JSONArray list = new JSONArray();
            for (JSONObject row : store.table("homeServices")) {
                list.add(Lists.pick(row, "id", "maintitle", "subtitle", "img"));
            }
            JSONObject data = new JSONObject(true);
            data.put("flag", list.isEmpty() ? "0" : "1");
            data.put("list", list);
            return data;
        });

        // The open shops of the village a slot may point at: by name, of a pay type (payType 0:
        // any), nearest to the village first (orderNum 1) or lowest minimum order first (2).
        s.old("homepage/getChiefShop126.do", c -> {
            JSONObject village = village(store, c);
            int payType = c.intv("payType", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject shop : Lists.search(store.where("shops", "vid", village.getIntValue("id")), c.str("name"), "name")) {
                if (shop.getIntValue("status") != 1 || (payType > 0 && shop.getIntValue("payType") != payType)) {
                    continue;
                }
                JSONObject row = Lists.pick(shop, "sid", "vid", "name", "img", "type", "count", "minSendMoney", "payType",
                        "sendDesribe", "serviceOntime", "serviceStoptime", "status");
                row.put("distance", String.valueOf(Math.round(VillageApi.distance(village.getDoubleValue("lat"),
                        village.getDoubleValue("lng"), shop.getDoubleValue("lat"), shop.getDoubleValue("lng")))));
                rows.add(row);
            }
            if (c.intv("orderNum", 1) == 2) {
                rows.sort(Comparator.comparingDouble(r -> r.getDoubleValue("minSendMoney")));
            } else {
                rows.sort(Comparator.comparingDouble(r -> r.getDoubleValue("distance")));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", Lists.page(rows, c));
            return data;
        });

        // The president saves slots of their own community: each entry replaces the slot of its
        // vid and position. Nothing is saved unless every entry is valid.
        s.old("homepage/addChiefHomePage126.do", c -> {
            JSONObject user = c.requireOldUser();
            if (user.getIntValue("type") != PRESIDENT) {
                throw ApiError.notAllowed("只有社长可以设置首页");
            }
            JSONArray list = c.info.getJSONArray("list");
            if (list == null || list.isEmpty()) {
                throw ApiError.badArgument("请先设置推荐位");
            }
            List<JSONObject> slots = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                slots.add(slot(store, user, list.getJSONObject(i)));
            }
            for (JSONObject slot : slots) {
                Predicate<JSONObject> replaced = r -> r.getIntValue("vid") == slot.getIntValue("vid")
                        && r.getIntValue("position") == slot.getIntValue("position");
                // The app sends no square: a service slot (type 2) keeps that of the service slot
                // it replaces, else it takes the first square type.
                if (slot.getIntValue("type") == 2) {
                    JSONObject square = Lists.pick(store.table("squareTypes").get(0), "type", "name");
                    for (JSONObject r : Lists.where(store.table("homeSlots"), replaced)) {
                        if (r.getIntValue("type") == 2) {
                            square = r.getJSONObject("square");
                        }
                    }
                    slot.put("square", square);
                }
                store.table("homeSlots").removeIf(replaced);
                slot.put("id", String.valueOf(store.nextId("homeSlots", "id")));
                store.insert("homeSlots", slot);
            }
            return null;
        });

        // The villages that have opened insurance, latest first: name and opening time.
        s.old("insure/insureAgentList128.do", c -> {
            List<JSONObject> rows = new ArrayList<>(store.table("insureVillages"));
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("openTime")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject row : rows) {
                JSONObject v = store.find("villages", "id", row.getIntValue("vid"));
                if (v != null) {
                    JSONObject item = new JSONObject(true);
                    item.put("name", v.getString("name"));
                    item.put("createDate", row.getString("openTime"));
                    list.add(item);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });
    }

    private static JSONObject village(Store store, Call c) {
        JSONObject v = store.find("villages", "id", c.requireInt("vid"));
        if (v == null) {
            throw ApiError.notFound("小区不存在");
        }
        return v;
    }

    /** One entry of the save request as a homeSlots row; what it points at must exist. */
    private static JSONObject slot(Store store, JSONObject user, JSONObject in) {
        int vid = in.getIntValue("vid");
        if (store.where("userVillages", "uid", user.getIntValue("uid")).stream().noneMatch(uv -> uv.getIntValue("vid") == vid)) {
            throw ApiError.notAllowed("只能设置自己社区的首页");
        }
        int position = in.getIntValue("position");
        if (position < 1 || position > 4) {
            throw ApiError.badArgument("推荐位不存在");
        }
        String title = in.getString("maintitle");
        if (title == null || title.trim().isEmpty()) {
            throw ApiError.badArgument("请输入标题");
        }
        int type = in.getIntValue("type");
        String target = type == 1 ? in.getString("sysId") : type == 3 ? in.getString("stypeid")
                : type == 4 ? in.getString("sid") : type == 5 ? in.getString("pid") : null;
        if (type < 1 || type > 5) {
            throw ApiError.badArgument("推荐类型不存在");
        } else if (type == 1 && store.find("homeServices", "id", target) == null
                || type == 3 && store.find("shopTypes", "spid", target) == null
                || type == 4 && store.where("shops", "sid", target).stream().noneMatch(sh -> sh.getIntValue("vid") == vid)
                || type == 5 && store.find("galleries", "id", target) == null) {
            throw ApiError.notFound("推荐内容不存在");
        }
        JSONObject row = new JSONObject(true);
        row.put("vid", vid);
        row.put("position", String.valueOf(position));
        row.put("type", type);
        row.put("maintitle", title);
        for (String key : new String[] {"subtitle", "img", "did", "stypeid", "sid", "ptype", "pid"}) {
            row.put(key, in.getString(key));
        }
        row.put("sysid", in.getString("sysId"));
        return row;
    }
}
