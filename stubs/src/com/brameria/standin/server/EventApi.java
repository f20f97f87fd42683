package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the app's server: community events and building broadcasts (older API). A
 * village's activities, signing up and cancelling, the organiser's lists, check-in and delete;
 * the city-wide activity pool and forwarding one into my village; broadcasts of a village with
 * likes, pinning, deleting and publishing.
 *
 * <p>Seed tables: activities ({aid, vid, uid = organiser, aname, asmian, imgs, aAddress, adetail,
 * activityTime and aendTime "yyyy-MM-dd HH:mm", places = most sign-ups, 0 = no limit,
 * postTime}), activitySigns ({id, aid, uid, uname, uphone, bz, isqd: 1 = checked in, addTime}),
 * activityPool ({aid, regid = ffregionid of its city district, uid, vid, title, asmian, img,
 * detail, activityTime, location, places, postTime}), radios ({id, uid, vid, title, content,
 * imgs, url, posttime, tags (ids, comma-joined), top: 1 = pinned}), radioTags ({id, name}), radioPraises
 * ({rid, uid}). Created: poolForwards ({aid, vid, uid, activity}).
 *
 * <p>An activity runs until its end (astatus 1), then it has ended (2). For a user its atype is
 * 1 may sign up, 2 full, 3 checked in, 4 ended, 5 signed up (may cancel). A broadcast's istop
 * is "0" when it is pinned and "1" when not: the app shows its "pinned" mark (and offers to unpin)
 * for "0", and sets that mark itself after a successful pin.
 */
final class EventApi {

    static final String TIME = "yyyy-MM-dd HH:mm";
    static final int MAX_TAGS = 3;

    private EventApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // A village's activities (vid) or an organiser's (uid); status 1 = all, 2 = running only.
        s.old("activity/activityList119.do", c -> {
            int status = c.requireInt("status");
            List<JSONObject> rows;
            if (c.has("uid")) {
                int uid = VillageApi.callerUid(c);
                rows = store.where("activities", "uid", uid);
            } else {
                rows = store.where("activities", "vid", CircleApi.village(store, c.requireInt("vid")).get("id"));
            }
            if (status == 2) {
                rows = Lists.where(rows, a -> running(a));
            } else if (status != 1) {
                throw ApiError.badArgument("未知的 status " + status);
            }
            rows.sort(Comparator.comparing((JSONObject a) -> a.getString("activityTime")).reversed());
            JSONArray activityList = new JSONArray();
            for (Object a : Lists.page(rows, c)) {
                activityList.add(activiter(store, (JSONObject) a, 0, false));
            }
            JSONObject data = new JSONObject(true);
            data.put("activityList", activityList);
            return data;
        });

        // One activity with its sign-ups and, for the caller (uid), what the button offers.
        s.old("activity/activity119.do", c -> {
            JSONObject activity = activity(store, c.requireInt("aid"));
            JSONObject data = new JSONObject(true);
            data.put("activity", activiter(store, activity, c.intv("uid", 0), true));
            return data;
        });

        // Signing up (atype 1: uname, uphone, bz) or cancelling (atype 5).
        s.old("activity/activityEnrol119.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject activity = activity(store, c.requireInt("aid"));
            if (!running(activity)) {
                throw ApiError.notAllowed("活动已结束");
            }
            JSONObject sign = sign(store, activity, uid);
            int atype = c.requireInt("atype");
            if (atype == 1) {
                if (sign != null) {
                    throw ApiError.alreadyExists("您已报名");
                }
                if (full(store, activity)) {
                    throw ApiError.notAllowed("报名人数已满");
                }
                String uname = c.require("uname").trim();
                String uphone = c.require("uphone").trim();
                if (!uphone.matches("1\\d{10}")) {
                    throw ApiError.badArgument("请输入正确的手机号");
                }
                JSONObject row = new JSONObject(true);
                row.put("id", store.nextId("activitySigns", "id"));
                row.put("aid", activity.getIntValue("aid"));
                row.put("uid", uid);
                row.put("uname", uname);
                row.put("uphone", uphone);
                row.put("bz", c.has("bz") ? c.str("bz") : "");
                row.put("isqd", 0);
                row.put("addTime", VillageApi.now());
                store.insert("activitySigns", row);
            } else if (atype == 5) {
                if (sign == null) {
                    throw ApiError.notFound("您尚未报名");
                }
                if (sign.getIntValue("isqd") == 1) {
                    throw ApiError.notAllowed("已签到，不能取消报名");
                }
                store.table("activitySigns").remove(sign);
            } else {
                throw ApiError.badArgument("未知的 atype " + atype);
            }
            return null;
        });

        // The sign-ups of an activity, as the members list.
        s.old("activity/activityUser119.do", c -> {
            JSONObject activity = activity(store, c.requireInt("aid"));
            JSONObject data = new JSONObject(true);
            data.put("bmList", Lists.page(members(store, activity), c));
            return data;
        });

        // The organiser's view of the sign-ups, with contact and check-in state (isqd2 1 =
        // check-in possible, while it runs).
        s.old("activity/activitySignList119.do", c -> {
            JSONObject activity = activity(store, c.requireInt("aid"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject sign : store.where("activitySigns", "aid", activity.get("aid"))) {
                JSONObject user = store.find("users", "uid", sign.get("uid"));
                JSONObject out = Lists.pick(sign, "aid", "uid", "uname", "uphone", "bz", "isqd");
                out.put("userNane", user == null ? "" : user.getString("username"));
                out.put("isqd2", running(activity) ? 1 : 0);
                rows.add(out);
            }
            JSONObject data = new JSONObject(true);
            data.put("activitySignList", Lists.page(rows, c));
            return data;
        });

        // The organiser checks a member in (type 1) or takes it back (type 2); info.uid is the
        // member.
        s.old("activity/activitySign119.do", c -> {
            JSONObject activity = organised(store, c);
            if (!running(activity)) {
                throw ApiError.notAllowed("活动已结束");
            }
            JSONObject sign = sign(store, activity, c.requireInt("uid"));
            if (sign == null) {
                throw ApiError.notFound("该用户未报名");
            }
            int type = c.requireInt("type");
            if (type != 1 && type != 2) {
                throw ApiError.badArgument("未知的 type " + type);
            }
            sign.put("isqd", type == 1 ? 1 : 0);
            return null;
        });

        s.old("activity/activityDelete119.do", c -> {
            VillageApi.callerUid(c);
            JSONObject activity = organised(store, c);
            store.table("activities").remove(activity);
            store.delete("activitySigns", "aid", activity.get("aid"));
            return null;
        });

        // ---- the activity pool ----

        // One activity of the pool, with the users who brought it to their villages.
        s.old("activity/publicListDetail120.do", c -> {
            JSONObject pool = poolRow(store, c.requireInt("id"));
            JSONArray userList = new JSONArray();
            for (JSONObject f : store.where("poolForwards", "aid", pool.get("aid"))) {
                JSONObject user = store.find("users", "uid", f.get("uid"));
                if (user != null) {
                    userList.add(CircleApi.momentUser(user));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("activity", pool(store, pool));
            data.put("userList", userList);
            return data;
        });

        // Forwarding (type 0: an activity of the pool) into my village: it becomes one of the
        // village's activities, organised by the forwarder, at the given location.
        s.old("activity/forward.do", c -> {
            int uid = VillageApi.callerUid(c);
            if (c.requireInt("type") != 0) {
                throw ApiError.badArgument("不支持的转发类型");
            }
            JSONObject village = CircleApi.village(store, c.requireInt("vid"));
            JSONObject pool = poolRow(store, c.requireInt("id"));
            for (JSONObject f : store.where("poolForwards", "aid", pool.get("aid"))) {
                if (Store.same(f.get("vid"), village.get("id"))) {
                    throw ApiError.alreadyExists("该活动已转发到本小区");
                }
            }
            JSONObject a = new JSONObject(true);
            a.put("aid", store.nextId("activities", "aid"));
            a.put("vid", village.getIntValue("id"));
            a.put("uid", uid);
            a.put("aname", pool.getString("title"));
            a.put("asmian", pool.getString("asmian"));
            a.put("imgs", pool.getString("img"));
            a.put("aAddress", c.has("location") ? c.str("location") : pool.getString("location"));
            a.put("adetail", pool.getString("detail"));
            a.put("activityTime", pool.getString("activityTime"));
            a.put("aendTime", pool.getString("aendTime"));
            a.put("places", pool.getIntValue("places"));
            a.put("postTime", VillageApi.now());
            store.insert("activities", a);
            JSONObject f = new JSONObject(true);
            f.put("aid", pool.getIntValue("aid"));
            f.put("vid", village.getIntValue("id"));
            f.put("uid", uid);
            f.put("activity", a.getIntValue("aid"));
            store.insert("poolForwards", f);
            return null;
        });

        // ---- building broadcasts ----

        // A resident's list: the broadcasts of the village.
        s.old("radio/userlist122.do", c -> {
            int uid = VillageApi.callerUid(c);
            int vid = CircleApi.village(store, c.requireInt("vid")).getIntValue("id");
            return radioPage(store, c, vid, uid);
        });

        // A manager's list: the broadcasts of the manager's (default) village.
        s.old("radio/syslist122.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject village = VillageApi.defaultVillage(store, uid);
            if (village == null) {
                throw ApiError.notFound("您还没有选择小区");
            }
            return radioPage(store, c, village.getIntValue("vid"), uid);
        });

        s.old("radio/top122.do", c -> {
            ownRadio(store, c, VillageApi.callerUid(c)).put("top", 1);
            return null;
        });

        s.old("radio/canceltop122.do", c -> {
            ownRadio(store, c, VillageApi.callerUid(c)).put("top", 0);
            return null;
        });

        s.old("radio/delete122.do", c -> {
            JSONObject radio = ownRadio(store, c, c.requireOldUser().getIntValue("uid"));
            store.table("radios").remove(radio);
            store.delete("radioPraises", "rid", radio.get("id"));
            return null;
        });

        // Likes a broadcast (praiseid = the caller's uid), or takes the like back.
        s.old("radio/sendPraise.do", c -> {
            int uid = c.requireOldUser().getIntValue("uid");
            if (c.requireInt("praiseid") != uid) {
                throw ApiError.notAllowed("不能操作其他用户的数据");
            }
            JSONObject radio = radio(store, c.requireInt("id"));
            List<JSONObject> praises = store.table("radioPraises");
            boolean removed = praises.removeIf(p -> Store.same(p.get("rid"), radio.get("id")) && p.getIntValue("uid") == uid);
            if (!removed) {
                JSONObject p = new JSONObject(true);
                p.put("rid", radio.getIntValue("id"));
                p.put("uid", uid);
                praises.add(p);
            }
            JSONObject data = new JSONObject(true);
            data.put("totalpraises", String.valueOf(store.where("radioPraises", "rid", radio.get("id")).size()));
            data.put("ispraise", removed ? "0" : "1");
            return data;
        });

        s.old("radio/taglist.do", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject t : store.table("radioTags")) {
                JSONObject tag = new JSONObject(true);
                tag.put("name", t.getString("name"));
                tag.put("id", t.getString("id"));
                list.add(tag);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });

        // A new broadcast of a manager for the manager's village: a title, one of text, pictures
        // (file: OSS keys) or link, and one to three tags.
        s.old("radio/add1243.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject user = store.find("users", "uid", uid);
            if (user.getIntValue("type") == 1) {
                throw ApiError.notAllowed("只有社长可以发布广播");
            }
            JSONObject village = VillageApi.defaultVillage(store, uid);
            if (village == null) {
                throw ApiError.notFound("您还没有选择小区");
            }
            String title = c.require("title").trim();
            String content = c.has("content") ? c.str("content").trim() : "";
            String file = c.has("file") ? c.str("file") : "";
            String url = c.has("url") ? c.str("url").trim() : "";
            if (content.isEmpty() && file.isEmpty() && url.isEmpty()) {
                throw ApiError.badArgument("内容,图片，链接不能同时为空！");
            }
            String tags = c.require("tags").trim();
            String[] ids = tags.split(",");
            if (ids.length > MAX_TAGS) {
                throw ApiError.badArgument("最多只能选择三个标签");
            }
            for (String id : ids) {
                if (store.find("radioTags", "id", id.trim()) == null) {
                    throw ApiError.badArgument("标签不存在: " + id);
                }
            }
            JSONObject radio = new JSONObject(true);
            radio.put("id", store.nextId("radios", "id"));
            radio.put("uid", uid);
            radio.put("vid", village.getIntValue("vid"));
            radio.put("title", title);
            radio.put("content", content);
            radio.put("imgs", file);
            radio.put("url", url);
            radio.put("posttime", VillageApi.now());
            radio.put("tags", tags);
            radio.put("top", 0);
            store.insert("radios", radio);
            return null;
        });
    }

    /** The activity pool of a city district (ffregionid; 0 = every district), newest first. */
    static JSONObject poolPage(Store store, Call c) {
        int region = c.requireInt("ffregionid");
        List<JSONObject> rows = Lists.where(store.table("activityPool"), p -> region == 0 || p.getIntValue("regid") == region);
        rows.sort(Comparator.comparing((JSONObject p) -> p.getString("postTime")).reversed());
        JSONArray actList = new JSONArray();
        for (Object p : Lists.page(rows, c)) {
            actList.add(pool(store, (JSONObject) p));
        }
        JSONObject data = new JSONObject(true);
        data.put("actList", actList);
        return data;
    }

    // ---- activities ---------------------------------------------------------------------------

    private static JSONObject activity(Store store, int aid) {
        JSONObject a = store.find("activities", "aid", aid);
        if (a == null) {
            throw ApiError.notFound("活动不存在");
        }
        return a;
    }

    /** The activity info.aid, which the caller must have organised. */
    private static JSONObject organised(Store store, Call c) {
        JSONObject user = c.requireOldUser();
        JSONObject a = activity(store, c.requireInt("aid"));
        if (!Store.same(a.get("uid"), user.get("uid"))) {
            throw ApiError.notAllowed("只有活动发起人可以操作");
        }
        return a;
    }

    private static JSONObject sign(Store store, JSONObject activity, int uid) {
        for (JSONObject s : store.where("activitySigns", "aid", activity.get("aid"))) {
            if (s.getIntValue("uid") == uid) {
                return s;
            }
        }
        return null;
    }

    private static boolean full(Store store, JSONObject activity) {
        int places = activity.getIntValue("places");
        return places > 0 && store.where("activitySigns", "aid", activity.get("aid")).size() >= places;
    }

    /** Whether the activity has not ended yet (its end, or its start when it has no end). */
    static boolean running(JSONObject activity) {
        String end = activity.getString("aendTime");
        Date until = parse(end == null || end.isEmpty() ? activity.getString("activityTime") : end);
        return until != null && until.after(new Date());
    }

    private static Date parse(String time) {
        try {
            return time == null ? null : new SimpleDateFormat(TIME).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String week(String time) {
        Date d = parse(time);
        if (d == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return "周" + "日一二三四五六".charAt(cal.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /** An activity as the app's Activiter; with the viewer's atype and members when asked. */
    private static JSONObject activiter(Store store, JSONObject a, int viewer, boolean withMembers) {
        JSONObject out = Lists.pick(a, "aid", "vid", "uid", "aname", "asmian", "imgs", "aAddress", "adetail",
                "activityTime", "aendTime", "places", "postTime");
        JSONObject village = store.find("villages", "id", a.get("vid"));
        List<JSONObject> signs = store.where("activitySigns", "aid", a.get("aid"));
        int checkedIn = Lists.where(signs, s -> s.getIntValue("isqd") == 1).size();
        boolean running = running(a);
        out.put("title", a.getString("aname"));
        out.put("villageName", village == null ? "" : village.getString("name"));
        out.put("astatus", running ? 1 : 2);
        out.put("status", running ? 1 : 2);
        out.put("indexWeek", week(a.getString("activityTime")));
        out.put("bmCount", signs.size());
        out.put("register", signs.size());
        out.put("qdCount", checkedIn);
        out.put("activityCount", signs.size());
        if (withMembers) {
            JSONObject mine = sign(store, a, viewer);
            int atype = !running ? 4 : mine != null && mine.getIntValue("isqd") == 1 ? 3 : mine != null ? 5
                    : full(store, a) ? 2 : 1;
            out.put("atype", atype);
            out.put("bmList", members(store, a));
        }
        return out;
    }

    /** The sign-ups as the app's ActiviterDetail rows, in order of signing up. */
    private static List<JSONObject> members(Store store, JSONObject activity) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : store.where("activitySigns", "aid", activity.get("aid"))) {
            JSONObject user = store.find("users", "uid", s.get("uid"));
            JSONObject m = Lists.pick(s, "id", "aid", "uid", "uname", "isqd");
            m.put("uimg", user == null ? "" : user.getString("avatar"));
            m.put("avatar", user == null ? "" : user.getString("avatar"));
            m.put("mobile", user == null ? "" : user.getString("mobile"));
            m.put("isRegister", 1);
            rows.add(m);
        }
        return rows;
    }

    private static JSONObject poolRow(Store store, int aid) {
        JSONObject p = store.find("activityPool", "aid", aid);
        if (p == null) {
            throw ApiError.notFound("活动不存在");
        }
        return p;
    }

    /** A pool row as the app's ActiviterPool. */
    private static JSONObject pool(Store store, JSONObject p) {
        JSONObject out = Lists.pick(p, "aid", "regid", "uid", "vid", "title", "asmian", "img", "detail", "activityTime",
                "location", "postTime", "type");
        JSONObject village = store.find("villages", "id", p.get("vid"));
        JSONObject user = store.find("users", "uid", p.get("uid"));
        out.put("places", p.getString("places"));
        out.put("register", store.where("poolForwards", "aid", p.get("aid")).size());
        out.put("state", running(p) ? 1 : 2);
        out.put("villageName", village == null ? "" : village.getString("name"));
        out.put("userName", user == null ? "" : user.getString("username"));
        return out;
    }

    // ---- broadcasts ---------------------------------------------------------------------------

    private static JSONObject radio(Store store, int id) {
        JSONObject r = store.find("radios", "id", id);
        if (r == null) {
            throw ApiError.notFound("广播不存在");
        }
        return r;
    }

    /** The broadcast info.id, which the caller (uid) must have published. */
    private static JSONObject ownRadio(Store store, Call c, int uid) {
        JSONObject r = radio(store, c.requireInt("id"));
        if (r.getIntValue("uid") != uid) {
            throw ApiError.notAllowed("只能操作自己发布的广播");
        }
        return r;
    }

    /** The village's broadcasts, pinned first, then newest first. */
    private static JSONObject radioPage(Store store, Call c, int vid, int viewer) {
        List<JSONObject> rows = store.where("radios", "vid", vid);
        rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("top")).reversed()
                .thenComparing(Comparator.comparing((JSONObject r) -> r.getString("posttime")).reversed()));
        JSONArray radiolist = new JSONArray();
        for (Object o : Lists.page(rows, c)) {
            JSONObject r = (JSONObject) o;
            JSONObject out = Lists.pick(r, "title", "content", "imgs", "url", "posttime");
            List<JSONObject> praises = store.where("radioPraises", "rid", r.get("id"));
            out.put("uid", r.getString("uid"));
            out.put("id", r.getString("id"));
            out.put("istop", r.getIntValue("top") == 1 ? "0" : "1");
            out.put("totalpraises", String.valueOf(praises.size()));
            out.put("ispraise", Lists.where(praises, p -> p.getIntValue("uid") == viewer).isEmpty() ? "0" : "1");
            JSONArray taglist = new JSONArray();
            for (String id : r.getString("tags").split(",")) {
                JSONObject t = store.find("radioTags", "id", id.trim());
                if (t != null) {
                    JSONObject tag = new JSONObject(true);
                    tag.put("name", t.getString("name"));
                    tag.put("id", t.getString("id"));
                    taglist.add(tag);
                }
            }
            out.put("taglist", taglist);
            radiolist.add(out);
        }
        JSONObject data = new JSONObject(true);
        data.put("radiolist", radiolist);
        return data;
    }
}
