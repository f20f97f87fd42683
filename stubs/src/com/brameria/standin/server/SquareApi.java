package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's server: the square (older API). Its service kinds and the providers of
 * each kind near a village (with likes), the neighbour-help team (joining with ID photos as a
 * multipart upload, the helper's profile, help requests) and the community government affairs.
 *
 * <p>Seed tables: squareTypes ({type, name, img}), squareProviders ({sid, type, vid, name, phone,
 * img, address, content, lat, lng, addTime, uid}), squarePraises ({sid, uid}), helpCategories
 * ({id, parentid, name, addtime}; parentid 0 = a group), helpers ({id, uid, vid, username, card,
 * cardimg, address, phone, helptime, typeid, status, addtime}; status 0 waiting, 1 checking, 2
 * passed, 3 refused), affairs ({id, level_one_id, name, url}). Created: helpOrders,
 * affairFeedbacks; the uploaded ID photos are kept as files (served at /files/&lt;key&gt;).
 */
final class SquareApi {

    /** The square's first grid holds this many kinds; more kinds put a "more" cell after them. */
    static final int FIXED_KINDS = 23;

    private SquareApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // The square's grid: up to FIXED_KINDS kinds with isgd "1" when there are more of them
        // (the app adds the "more" cell), else every kind with isgd "2".
        s.old("square/squareList120.do", c -> {
            CircleApi.village(store, c.requireInt("vid"));
            List<JSONObject> kinds = store.table("squareTypes");
            boolean more = kinds.size() > FIXED_KINDS;
            JSONArray squareList = new JSONArray();
            for (JSONObject k : more ? kinds.subList(0, FIXED_KINDS) : kinds) {
                squareList.add(kind(k));
            }
            JSONObject data = new JSONObject(true);
            data.put("squareList", squareList);
            data.put("isgd", more ? "1" : "2");
            return data;
        });

        // Every kind, paged.
        s.old("square/squareListGd120.do", c -> {
            CircleApi.village(store, c.requireInt("vid"));
            JSONArray squareList = new JSONArray();
            for (Object k : Lists.page(store.table("squareTypes"), c)) {
                squareList.add(kind((JSONObject) k));
            }
            JSONObject data = new JSONObject(true);
            data.put("squareList", squareList);
            return data;
        });

        // The providers of one kind for a village, nearest first, with their likes and whether
        // the caller (uid) likes them (flag).
        s.old("square/square120.do", c -> {
            JSONObject village = CircleApi.village(store, c.requireInt("vid"));
            int type = c.requireInt("type");
            int uid = c.intv("uid", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : store.table("squareProviders")) {
                if (p.getIntValue("type") == type && Store.same(p.get("vid"), village.get("id"))) {
                    JSONObject out = Lists.pick(p, "sid", "type", "uid", "name", "phone", "img", "address", "content",
                            "lat", "lng", "addTime");
                    List<JSONObject> praises = store.where("squarePraises", "sid", p.get("sid"));
                    out.put("count", praises.size());
                    out.put("flag", Lists.where(praises, r -> r.getIntValue("uid") == uid).isEmpty() ? 0 : 1);
                    out.put("distance", String.valueOf(Math.round(VillageApi.distance(village.getDoubleValue("lat"),
                            village.getDoubleValue("lng"), p.getDoubleValue("lat"), p.getDoubleValue("lng")))));
                    rows.add(out);
                }
            }
            rows.sort(Comparator.comparingDouble(r -> Double.parseDouble(r.getString("distance"))));
            JSONObject data = new JSONObject(true);
            data.put("list", Lists.page(rows, c));
            return data;
        });

        // Likes a provider, or takes the like back.
        s.old("square/sendPraise.do", c -> {
            int uid = VillageApi.callerUid(c);
            int sid = c.requireInt("sid");
            if (store.find("squareProviders", "sid", sid) == null) {
                throw ApiError.notFound("服务不存在");
            }
            List<JSONObject> praises = store.table("squarePraises");
            if (!praises.removeIf(r -> r.getIntValue("sid") == sid && r.getIntValue("uid") == uid)) {
                JSONObject r = new JSONObject(true);
                r.put("sid", sid);
                r.put("uid", uid);
                praises.add(r);
            }
            return null;
        });

        // ---- the neighbour-help team ----

        // The help categories: groups, each with its categories under "list".
        s.old("serviceuser/typeList.do", c -> {
            JSONObject data = new JSONObject(true);
            data.put("rgeList", categories(store, null));
            return data;
        });

        // Whether the user has joined (isService 1) and the check of the application (status).
        s.old("serviceuser/isService.do", c -> {
            JSONObject helper = store.find("helpers", "uid", VillageApi.callerUid(c));
            JSONObject data = new JSONObject(true);
            data.put("isService", helper == null ? 0 : 1);
            data.put("status", helper == null ? 4 : helper.getIntValue("status"));
            return data;
        });

        // Joining, with the ID photos as "file" parts of a multipart body; the application then
        // waits for its check (status 0).
        s.old("serviceuser/registerService.do", c -> {
            int uid = VillageApi.callerUid(c);
            if (store.find("helpers", "uid", uid) != null) {
                throw ApiError.alreadyExists("您已加入过帮忙团");
            }
            JSONObject village = CircleApi.village(store, c.requireInt("vid"));
            String card = c.require("card").trim();
            if (!card.matches("\\d{17}[\\dXx]|\\d{15}")) {
                throw ApiError.badArgument("身份证格式有误");
            }
            String phone = c.require("phone").trim();
            if (!phone.matches("1\\d{10}")) {
                throw ApiError.badArgument("手机号格式有误");
            }
            int helptime = c.requireInt("helptime");
            if (helptime < 0 || helptime > 2) {
                throw ApiError.badArgument("服务时间有误");
            }
            String typeid = checkedTypeids(store, c.require("typeid"));
            List<String> keys = new ArrayList<>();
            for (Call.Upload file : c.files) {
                if ("file".equals(file.field) && file.bytes.length > 0) {
                    String key = "serviceuser/" + uid + "/" + (keys.size() + 1) + ".jpg";
                    FilesApi.save(store, key, file.bytes);
                    keys.add(key);
                }
            }
            if (keys.isEmpty()) {
                throw ApiError.badArgument("请添加照片");
            }
            JSONObject helper = new JSONObject(true);
            helper.put("id", store.nextId("helpers", "id"));
            helper.put("uid", uid);
            helper.put("vid", village.getIntValue("id"));
            helper.put("username", c.require("username").trim());
            helper.put("card", card);
            helper.put("cardimg", String.join(",", keys));
            helper.put("address", c.require("address").trim());
            helper.put("phone", phone);
            helper.put("helptime", helptime);
            helper.put("typeid", typeid);
            helper.put("status", 0);
            helper.put("addtime", VillageApi.now());
            store.insert("helpers", helper);
            return null;
        });

        // The helper's profile, with the chosen categories by group under "list".
        s.old("serviceuser/findServiceDetail.do", c -> {
            JSONObject helper = helper(store, VillageApi.callerUid(c));
            JSONObject profile = Lists.pick(helper, "id", "uid", "vid", "username", "card", "cardimg", "address", "phone",
                    "helptime", "typeid", "status", "addtime");
            profile.put("list", categories(store, helper.getString("typeid")));
            JSONObject data = new JSONObject(true);
            data.put("rgeList", profile);
            return data;
        });

        // One path for three edits of the profile, told apart by their key: phone, typeid or
        // helptime.
        s.old("serviceuser/updateService.do", c -> {
            JSONObject helper = helper(store, VillageApi.callerUid(c));
            if (c.has("phone")) {
                String phone = c.str("phone").trim();
                if (!phone.matches("1\\d{10}")) {
                    throw ApiError.badArgument("手机号格式有误");
                }
                helper.put("phone", phone);
            } else if (c.has("typeid")) {
                helper.put("typeid", checkedTypeids(store, c.str("typeid")));
            } else if (c.has("helptime")) {
                int helptime = c.intv("helptime", -1);
                if (helptime < 0 || helptime > 2) {
                    throw ApiError.badArgument("服务时间有误");
                }
                helper.put("helptime", helptime);
            } else {
                throw ApiError.badArgument("没有要修改的内容");
            }
            return null;
        });

        // A help request (start and end come as times in milliseconds).
        s.old("serviceorder/sendOrder.do", c -> {
            JSONObject user = c.requireOldUser();
            if (!Store.same(c.require("poster"), user.get("uid"))) {
                throw ApiError.notAllowed("不能操作其他用户的数据");
            }
            long start = Long.parseLong(c.require("starttime"));
            long end = Long.parseLong(c.require("endtime"));
            if (end <= start) {
                throw ApiError.badArgument("结束时间须晚于开始时间");
            }
            double price = c.doublev("price", -1);
            if (price <= 0) {
                throw ApiError.badArgument("价格有误");
            }
            JSONObject order = new JSONObject(true);
            order.put("id", store.nextId("helpOrders", "id"));
            order.put("poster", user.getIntValue("uid"));
            order.put("starttime", start);
            order.put("endtime", end);
            order.put("price", price);
            order.put("typeid", checkedTypeids(store, c.require("typeid")));
            order.put("phone", c.require("phone"));
            order.put("message", c.has("message") ? c.str("message") : "");
            order.put("status", 0);
            store.insert("helpOrders", order);
            return null;
        });

        // ---- community government affairs ----

        s.old("index/affairs120.do", c -> {
            CircleApi.village(store, c.requireInt("vid"));
            JSONArray affairsList = new JSONArray();
            for (JSONObject a : store.where("affairs", "level_one_id", c.requireInt("level_one_id"))) {
                JSONObject one = Lists.pick(a, "name", "url");
                one.put("id", a.getString("id"));
                affairsList.add(one);
            }
            JSONObject data = new JSONObject(true);
            data.put("affairsList", affairsList);
            return data;
        });

        s.old("index/affairsFeedback120.do", c -> {
            int uid = VillageApi.callerUid(c);
            if (store.find("affairs", "id", c.require("level_two_id")) == null) {
                throw ApiError.notFound("事项不存在");
            }
            String content = c.require("content").trim();
            if (content.isEmpty()) {
                throw ApiError.badArgument("反馈内容不能为空");
            }
            JSONObject f = new JSONObject(true);
            f.put("id", store.nextId("affairFeedbacks", "id"));
            f.put("uid", uid);
            f.put("level_two_id", c.intv("level_two_id", 0));
            f.put("content", content);
            f.put("addTime", VillageApi.now());
            store.insert("affairFeedbacks", f);
            return null;
        });
    }

    private static JSONObject kind(JSONObject k) {
        JSONObject out = Lists.pick(k, "name", "img");
        out.put("type", k.getString("type"));
        return out;
    }

    private static JSONObject helper(Store store, int uid) {
        JSONObject helper = store.find("helpers", "uid", uid);
        if (helper == null) {
            throw ApiError.notFound("您还没有加入帮忙团");
        }
        return helper;
    }

    /** The comma-joined category ids, each of which must be a category (not a group). */
    private static String checkedTypeids(Store store, String typeid) {
        String ids = typeid.trim();
        if (ids.isEmpty()) {
            throw ApiError.badArgument("您尚未选择服务类型");
        }
        for (String id : ids.split(",")) {
            JSONObject cat = store.find("helpCategories", "id", id.trim());
            if (cat == null || cat.getIntValue("parentid") == 0) {
                throw ApiError.badArgument("服务类型不存在: " + id);
            }
        }
        return ids;
    }

    /** The groups with their categories; with chosen ids, only those categories and their groups. */
    private static JSONArray categories(Store store, String chosen) {
        List<String> ids = new ArrayList<>();
        if (chosen != null) {
            for (String id : chosen.split(",")) {
                ids.add(id.trim());
            }
        }
        JSONArray groups = new JSONArray();
        for (JSONObject g : store.where("helpCategories", "parentid", 0)) {
            JSONArray list = new JSONArray();
            for (JSONObject cat : store.where("helpCategories", "parentid", g.get("id"))) {
                if (chosen == null || ids.contains(cat.getString("id"))) {
                    list.add(Lists.pick(cat, "id", "parentid", "name"));
                }
            }
            if (chosen == null || !list.isEmpty()) {
                JSONObject group = Lists.pick(g, "id", "parentid", "name", "addtime");
                group.put("list", list);
                groups.add(group);
            }
        }
        return groups;
    }
}
