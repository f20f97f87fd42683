package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: the neighbourhood circle (older API). Posts of a village, their
 * comments and likes, the circle types, one user's posts, the unread reactions on my posts, and
 * the older "neighbour" views of the same posts (tags, zone lists), moving into a village's circle
 * and its president.
 *
 * <p>Seed tables: circleTypes ({id, name, img, grp: 1..3 = the neighbour tag group, publish: 1 =
 * one can post under it; ids -1 and -2 are the "同城" and "社长" entries of the type strip}),
 * circles (posts: {id, uid, vid, typeid, content, img (OSS keys, comma-joined), postTime,
 * issync: 1 = also shown city-wide}), circleComments ({id, cid, uid, content, commentTime}),
 * circlePraises ({cid, uid, time}); neighborTags and userVillages are shared with the profile.
 *
 * <p>Lists are newest first and anchored: the first page answers with a "date" (to the
 * millisecond) that the later pages send back, and posts or comments made after it stay out of
 * those pages (rows made here keep their time to the millisecond in "postedAt"/"commentedAt"). A user's "unread" posts are
 * the own posts that others commented on or liked after the user last opened the unread list
 * (state "circleSeen").
 */
final class CircleApi {

    /** The form of the lists' anchor. */
    static final String ANCHOR = "yyyy-MM-dd HH:mm:ss.SSS";

    /** Posts may carry at most this many pictures. */
    static final int MAX_IMAGES = 9;

    private CircleApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // The type strip (list: every type, the special entries first) and the types one can post
        // under (listtop).
        s.old("community/typelist128.do", c -> {
            JSONArray list = new JSONArray();
            JSONArray listtop = new JSONArray();
            for (JSONObject t : store.table("circleTypes")) {
                JSONObject type = Lists.pick(t, "id", "name", "img");
                list.add(type);
                if (t.getIntValue("publish") == 1) {
                    listtop.add(type);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            data.put("listtop", listtop);
            return data;
        });

        // Posts of a village (type 1; typeid 0 = every type) or synced posts of the village's
        // city (type 2).
        s.old("community/circlelist128.do", c -> {
            JSONObject village = village(store, c.requireInt("vid"));
            int type = c.requireInt("type");
            int typeid = c.intv("typeid", 0);
            List<JSONObject> rows;
            if (type == 1) {
                rows = Lists.where(store.table("circles"), p -> Store.same(p.get("vid"), village.get("id"))
                        && (typeid == 0 || p.getIntValue("typeid") == typeid));
            } else if (type == 2) {
                rows = Lists.where(store.table("circles"), p -> p.getIntValue("issync") == 1
                        && sameCity(store, p.getIntValue("vid"), village));
            } else {
                throw ApiError.badArgument("未知的 type " + type);
            }
            return circlePage(store, c, rows, c.intv("uid", 0));
        });

        // My posts with reactions I have not seen; opening the first page marks them seen.
        s.old("community/noviewlist128.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject data = circlePage(store, c, unread(store, uid), uid);
            if (c.intv("firstResult", 0) == 0) {
                store.<String>map("circleSeen").put(String.valueOf(uid), VillageApi.now());
            }
            return data;
        });

        s.old("community/newmessage128.do", c -> {
            JSONObject data = new JSONObject(true);
            data.put("number", unread(store, VillageApi.callerUid(c)).size());
            return data;
        });

        s.old("community/detail128.do", c -> {
            JSONObject post = post(store, c.requireInt("cid"));
            JSONObject item = circleItem(store, post, c.intv("uid", 0));
            JSONObject data = new JSONObject(true);
            data.put("user", item.get("user"));
            data.put("communityCircle", item.get("communityCircle"));
            data.put("praiseList", item.get("praiseList"));
            data.put("commentList", item.get("commentList"));
            data.put("totalpraises", item.get("totalpraises"));
            data.put("isPraised", item.get("isPraised"));
            data.put("id", item.get("id"));
            return data;
        });

        s.old("community/getcommentuserlist128.do", c -> {
            JSONObject post = post(store, c.requireInt("cid"));
            String date = anchor(c);
            long until = millis(date);
            List<JSONObject> rows = Lists.where(comments(store, post), m -> madeAt(m, "commentTime") <= until);
            JSONArray list = new JSONArray();
            for (Object m : Lists.page(rows, c)) {
                list.add(comment(store, (JSONObject) m));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            data.put("date", date);
            return data;
        });

        s.old("community/sendComment128.do", c -> {
            addComment(store, VillageApi.callerUid(c), post(store, c.requireInt("cid")), c);
            return null;
        });

        s.old("community/sendPraise128.do", c -> {
            return togglePraise(store, VillageApi.callerUid(c), post(store, c.requireInt("cid")));
        });

        s.old("community/delete128.do", c -> {
            deletePost(store, VillageApi.callerUid(c), post(store, c.requireInt("cid")));
            return null;
        });

        // A new post (typeid 0 = no type; img: OSS keys).
        s.old("community/add128.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject village = village(store, c.requireInt("vid"));
            String content = c.require("content").trim();
            if (content.isEmpty()) {
                throw ApiError.badArgument("内容不能为空");
            }
            if (content.length() > 2000) {
                throw ApiError.badArgument("最多输入2000字");
            }
            int typeid = c.intv("typeid", 0);
            if (typeid != 0) {
                JSONObject type = store.find("circleTypes", "id", typeid);
                if (type == null || type.getIntValue("publish") != 1) {
                    throw ApiError.badArgument("不能在该分类下发布");
                }
            }
            String img = c.has("img") ? c.str("img") : "";
            if (!img.isEmpty() && img.split(",").length > MAX_IMAGES) {
                throw ApiError.badArgument("照片数量不能超过" + MAX_IMAGES + "张");
            }
            JSONObject post = new JSONObject(true);
            post.put("id", store.nextId("circles", "id"));
            post.put("uid", uid);
            post.put("vid", village.getIntValue("id"));
            post.put("typeid", typeid);
            post.put("content", content);
            post.put("img", img);
            post.put("postTime", VillageApi.now());
            post.put("postTimeAt", System.currentTimeMillis());
            post.put("issync", c.intv("issync", 0) == 1 ? 1 : 0);
            store.insert("circles", post);
            return null;
        });

        // My own posts, as MyDynamic rows.
        s.old("community/mydynamic128.do", c -> {
            int uid = VillageApi.callerUid(c);
            return dynamicPage(store, c, Lists.where(store.table("circles"), p -> p.getIntValue("uid") == uid));
        });

        // One user's posts (by userMobile): as MyDynamic rows under "list" (and "date") for the
        // timeline, and as the older zone list under "zoneList" for the neighbour page.
        s.old("community/dynamic128.do", c -> {
            c.requireOldUser();
            JSONObject user = store.find("users", "mobile", c.require("userMobile"));
            if (user == null) {
                throw ApiError.notFound("用户不存在");
            }
            List<JSONObject> rows = Lists.where(store.table("circles"), p -> Store.same(p.get("uid"), user.get("uid")));
            JSONObject data = dynamicPage(store, c, rows);
            JSONArray zoneList = new JSONArray();
            for (Object o : Lists.page(newestFirst(rows), c)) {
                zoneList.add(zoneDetail(store, (JSONObject) o));
            }
            data.put("zoneList", zoneList);
            return data;
        });

        // ---- the older neighbour views of the same posts ----

        s.old("neighbor/circleList118.do", c -> {
            int vid = village(store, c.requireInt("vid")).getIntValue("id");
            return zonePage(store, c, Lists.where(store.table("circles"), p -> p.getIntValue("vid") == vid));
        });

        // The village's posts whose type is in the tag group "type" (1..3).
        s.old("neighbor/byTags118.do", c -> {
            int vid = village(store, c.requireInt("vid")).getIntValue("id");
            int group = c.requireInt("type");
            return zonePage(store, c, Lists.where(store.table("circles"), p -> p.getIntValue("vid") == vid
                    && group(store, p.getIntValue("typeid")) == group));
        });

        // The publishable types, by tag group "1", "2" and "3".
        s.old("neighbor/selectTags.do", c -> {
            JSONObject data = new JSONObject(true);
            for (int g = 1; g <= 3; g++) {
                JSONArray subs = new JSONArray();
                for (JSONObject t : store.table("circleTypes")) {
                    if (t.getIntValue("publish") == 1 && t.getIntValue("grp") == g) {
                        JSONObject sub = new JSONObject(true);
                        sub.put("addTime", t.getString("addTime"));
                        sub.put("id", t.getIntValue("id"));
                        sub.put("name", t.getString("name"));
                        sub.put("type", g);
                        subs.add(sub);
                    }
                }
                data.put(String.valueOf(g), subs);
            }
            return data;
        });

        s.old("neighbor/sendPraise.do", c -> {
            togglePraise(store, VillageApi.callerUid(c), post(store, c.requireInt("zid")));
            return null;
        });

        s.old("neighbor/sendComment.do", c -> {
            addComment(store, VillageApi.callerUid(c), post(store, c.requireInt("zid")), c);
            return null;
        });

        // A comment goes by its author or by the post's owner.
        s.old("neighbor/delComment.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject comment = store.find("circleComments", "id", c.requireInt("id"));
            if (comment == null) {
                throw ApiError.notFound("评论不存在");
            }
            JSONObject post = store.find("circles", "id", comment.get("cid"));
            if (!Store.same(comment.get("uid"), user.get("uid"))
                    && (post == null || !Store.same(post.get("uid"), user.get("uid")))) {
                throw ApiError.notAllowed("只能删除自己的评论");
            }
            store.table("circleComments").remove(comment);
            return null;
        });

        s.old("neighbor/deleteDynamic.do", c -> {
            deletePost(store, c.requireOldUser().getIntValue("uid"), post(store, c.requireInt("zid")));
            return null;
        });

        // The labels one can choose when moving into a village's circle.
        s.old("neighbor/ApplyStation.do", c -> {
            JSONArray tagList = new JSONArray();
            for (JSONObject t : store.table("neighborTags")) {
                tagList.add(Lists.pick(t, "addTime", "id", "name", "type"));
            }
            JSONObject data = new JSONObject(true);
            data.put("tagList", tagList);
            return data;
        });

        // Moving into one of my villages' circle: floor number, note and up to three labels.
        s.old("neighbor/station.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject uv = store.find("userVillages", "mvid", c.requireInt("mvid"));
            if (uv == null || !Store.same(uv.get("uid"), user.get("uid"))) {
                throw ApiError.notFound("小区不存在");
            }
            if (uv.getIntValue("state") == 1) {
                throw ApiError.alreadyExists("您已入驻该小区");
            }
            String number = c.require("number").trim();
            String tags = c.has("tags") ? c.str("tags").trim() : "";
            String[] ids = tags.isEmpty() ? new String[0] : tags.split(",");
            if (ids.length > MineProfileApi.MAX_TAGS) {
                throw ApiError.badArgument("最多选择" + MineProfileApi.MAX_TAGS + "个标签");
            }
            for (String id : ids) {
                if (store.find("neighborTags", "id", id.trim()) == null) {
                    throw ApiError.badArgument("标签不存在: " + id);
                }
            }
            uv.put("number", number);
            uv.put("signatrue", c.has("signatrue") ? c.str("signatrue") : "");
            uv.put("tags", tags);
            uv.put("state", 1);
            return null;
        });

        // The president of a village (a type 3 user whose default village it is), read at
        // "resultdate.user".
        s.oldTop("user/searchManager.do", c -> {
            int vid = village(store, c.requireInt("vid")).getIntValue("id");
            for (JSONObject uv : store.where("userVillages", "vid", vid)) {
                JSONObject user = store.find("users", "uid", uv.get("uid"));
                if (user != null && user.getIntValue("type") == 3 && uv.getIntValue("isDefalut") == 1) {
                    JSONObject wrap = new JSONObject(true);
                    wrap.put("user", momentUser(user));
                    JSONObject data = new JSONObject(true);
                    data.put("resultdate", wrap);
                    return data;
                }
            }
            throw ApiError.notFound("该小区暂无社长");
        });
    }

    // ---- shared by the handlers ---------------------------------------------------------------

    static JSONObject village(Store store, int vid) {
        JSONObject v = store.find("villages", "id", vid);
        if (v == null) {
            throw ApiError.notFound("小区不存在");
        }
        return v;
    }

    private static boolean sameCity(Store store, int vid, JSONObject village) {
        JSONObject v = store.find("villages", "id", vid);
        return v != null && Store.same(v.get("fffregionid"), village.get("fffregionid"));
    }

    private static JSONObject post(Store store, int id) {
        JSONObject post = store.find("circles", "id", id);
        if (post == null) {
            throw ApiError.notFound("动态不存在");
        }
        return post;
    }

    private static int group(Store store, int typeid) {
        JSONObject t = store.find("circleTypes", "id", typeid);
        return t == null ? 0 : t.getIntValue("grp");
    }

    /** The page's anchor: the request's date, or now on a first page. */
    private static String anchor(Call c) {
        return c.has("date") ? c.str("date") : new SimpleDateFormat(ANCHOR).format(new Date());
    }

    /** An anchor's time; a date given to the second counts to the end of that second. */
    private static long millis(String date) {
        try {
            return new SimpleDateFormat(ANCHOR).parse(date).getTime();
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(ANCHOR.substring(0, 19)).parse(date).getTime() + 999;
            } catch (ParseException again) {
                throw ApiError.badArgument("date 格式有误: " + date);
            }
        }
    }

    /** When a row was made: its field's "...At" milliseconds, else its time text. */
    private static long madeAt(JSONObject row, String field) {
        return row.containsKey(field + "At") ? row.getLongValue(field + "At") : millis(row.getString(field)) - 999;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JSONObject p) -> p.getString("postTime")).reversed()
                .thenComparing(Comparator.comparingInt((JSONObject p) -> p.getIntValue("id")).reversed()));
        return out;
    }

    private static List<JSONObject> anchored(List<JSONObject> rows, String date) {
        long until = millis(date);
        return Lists.where(newestFirst(rows), p -> madeAt(p, "postTime") <= until);
    }

    private static JSONObject circlePage(Store store, Call c, List<JSONObject> rows, int viewer) {
        String date = anchor(c);
        JSONArray list = new JSONArray();
        for (Object p : Lists.page(anchored(rows, date), c)) {
            list.add(circleItem(store, (JSONObject) p, viewer));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("date", date);
        return data;
    }

    private static JSONObject dynamicPage(Store store, Call c, List<JSONObject> rows) {
        String date = anchor(c);
        JSONArray list = new JSONArray();
        for (Object o : Lists.page(anchored(rows, date), c)) {
            JSONObject p = (JSONObject) o;
            JSONObject d = new JSONObject(true);
            d.put("uid", p.getString("uid"));
            d.put("content", p.getString("content"));
            d.put("img", p.getString("img"));
            d.put("postTime", p.getString("postTime"));
            d.put("id", p.getString("id"));
            d.put("colorvalue", "");
            list.add(d);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("date", date);
        return data;
    }

    /** One post as the app's CircleList, seen by the viewer (for isPraised). */
    private static JSONObject circleItem(Store store, JSONObject post, int viewer) {
        JSONObject author = store.find("users", "uid", post.get("uid"));
        JSONObject user = new JSONObject(true);
        user.put("uid", post.getString("uid"));
        user.put("mobile", author == null ? "" : author.getString("mobile"));
        user.put("img", author == null ? "" : author.getString("avatar"));
        user.put("name", author == null ? "" : author.getString("username"));
        List<JSONObject> praises = store.where("circlePraises", "cid", post.get("id"));
        boolean praised = false;
        JSONArray praiseList = new JSONArray();
        for (JSONObject pr : praises) {
            JSONObject u = store.find("users", "uid", pr.get("uid"));
            JSONObject p = new JSONObject(true);
            p.put("uid", pr.getString("uid"));
            p.put("img", u == null ? "" : u.getString("avatar"));
            p.put("mobile", u == null ? "" : u.getString("mobile"));
            p.put("userName", u == null ? "" : u.getString("username"));
            praiseList.add(p);
            praised |= pr.getIntValue("uid") == viewer;
        }
        JSONArray commentList = new JSONArray();
        for (JSONObject m : comments(store, post)) {
            commentList.add(comment(store, m));
        }
        JSONObject type = store.find("circleTypes", "id", post.get("typeid"));
        JSONObject circle = new JSONObject(true);
        circle.put("uid", post.getString("uid"));
        circle.put("mobile", user.getString("mobile"));
        circle.put("id", post.getString("id"));
        circle.put("content", post.getString("content"));
        circle.put("img", post.getString("img"));
        circle.put("postTime", post.getString("postTime"));
        circle.put("typeid", post.getString("typeid"));
        circle.put("typename", type == null ? "" : type.getString("name"));
        circle.put("isPraised", praised ? "1" : "0");
        JSONObject item = new JSONObject(true);
        item.put("id", post.getString("id"));
        item.put("user", user);
        item.put("communityCircle", circle);
        item.put("praiseList", praiseList);
        item.put("commentList", commentList);
        item.put("totalpraises", String.valueOf(praises.size()));
        item.put("isPraised", praised ? "1" : "0");
        return item;
    }

    /** The post's comments, newest first. */
    private static List<JSONObject> comments(Store store, JSONObject post) {
        List<JSONObject> rows = store.where("circleComments", "cid", post.get("id"));
        rows.sort(Comparator.comparing((JSONObject m) -> m.getString("commentTime")).reversed()
                .thenComparing(Comparator.comparingInt((JSONObject m) -> m.getIntValue("id")).reversed()));
        return rows;
    }

    private static JSONObject comment(Store store, JSONObject m) {
        JSONObject u = store.find("users", "uid", m.get("uid"));
        JSONObject out = new JSONObject(true);
        out.put("uid", m.getString("uid"));
        out.put("mobile", u == null ? "" : u.getString("mobile"));
        out.put("img", u == null ? "" : u.getString("avatar"));
        out.put("name", u == null ? "" : u.getString("username"));
        out.put("content", m.getString("content"));
        out.put("commentTime", m.getString("commentTime"));
        out.put("id", m.getString("id"));
        return out;
    }

    private static void addComment(Store store, int uid, JSONObject post, Call c) {
        String content = c.require("content").trim();
        if (content.isEmpty()) {
            throw ApiError.badArgument("评论不能为空");
        }
        JSONObject m = new JSONObject(true);
        m.put("id", store.nextId("circleComments", "id"));
        m.put("cid", post.getIntValue("id"));
        m.put("uid", uid);
        m.put("content", content);
        m.put("commentTime", VillageApi.now());
        m.put("commentTimeAt", System.currentTimeMillis());
        store.insert("circleComments", m);
    }

    /** Likes, or takes back the like; answers ispraise (1 = now liked) and totalpraises. */
    private static JSONObject togglePraise(Store store, int uid, JSONObject post) {
        List<JSONObject> praises = store.table("circlePraises");
        boolean removed = praises.removeIf(p -> Store.same(p.get("cid"), post.get("id")) && p.getIntValue("uid") == uid);
        if (!removed) {
            JSONObject p = new JSONObject(true);
            p.put("cid", post.getIntValue("id"));
            p.put("uid", uid);
            p.put("time", VillageApi.now());
            praises.add(p);
        }
        JSONObject data = new JSONObject(true);
        data.put("ispraise", removed ? "0" : "1");
        data.put("totalpraises", store.where("circlePraises", "cid", post.get("id")).size());
        return data;
    }

    private static void deletePost(Store store, int uid, JSONObject post) {
        if (post.getIntValue("uid") != uid) {
            throw ApiError.notAllowed("只能删除自己的动态");
        }
        store.table("circles").remove(post);
        store.delete("circleComments", "cid", post.get("id"));
        store.delete("circlePraises", "cid", post.get("id"));
    }

    /** My posts that others reacted to after I last looked. */
    private static List<JSONObject> unread(Store store, int uid) {
        Map<String, String> seen = store.map("circleSeen");
        String since = seen.getOrDefault(String.valueOf(uid), "");
        return Lists.where(store.table("circles"), p -> p.getIntValue("uid") == uid
                && (reactedSince(store.where("circleComments", "cid", p.get("id")), uid, "commentTime", since)
                || reactedSince(store.where("circlePraises", "cid", p.get("id")), uid, "time", since)));
    }

    private static boolean reactedSince(List<JSONObject> rows, int owner, String timeField, String since) {
        for (JSONObject r : rows) {
            if (r.getIntValue("uid") != owner && r.getString(timeField).compareTo(since) > 0) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject zonePage(Store store, Call c, List<JSONObject> rows) {
        JSONArray zoneList = new JSONArray();
        for (Object o : Lists.page(newestFirst(rows), c)) {
            JSONObject p = (JSONObject) o;
            JSONObject type = store.find("circleTypes", "id", p.get("typeid"));
            JSONObject m = new JSONObject(true);
            m.put("content", p.getString("content"));
            m.put("id", p.getIntValue("id"));
            m.put("img", p.getString("img"));
            m.put("postTime", p.getString("postTime"));
            m.put("tags", p.getString("typeid"));
            m.put("tagName", type == null ? "" : type.getString("name"));
            m.put("type", type == null ? 0 : type.getIntValue("grp"));
            m.put("uid", p.getIntValue("uid"));
            m.put("vid", p.getIntValue("vid"));
            JSONObject author = store.find("users", "uid", p.get("uid"));
            if (author != null) {
                m.put("user", momentUser(author));
            }
            zoneList.add(m);
        }
        JSONObject data = new JSONObject(true);
        data.put("zoneList", zoneList);
        return data;
    }

    /** One post in the older detail shape (comment / praises lists). */
    private static JSONObject zoneDetail(Store store, JSONObject p) {
        JSONObject village = store.find("villages", "id", p.get("vid"));
        JSONObject m = new JSONObject(true);
        m.put("citityName", village == null ? "" : village.getString("citityName"));
        m.put("provinceName", village == null ? "" : village.getString("provinceName"));
        m.put("content", p.getString("content"));
        m.put("img", p.getString("img"));
        m.put("postTime", p.getString("postTime"));
        m.put("tags", p.getString("typeid"));
        m.put("uid", p.getIntValue("uid"));
        m.put("id", p.getIntValue("id"));
        for (JSONObject uv : store.where("userVillages", "uid", p.get("uid"))) {
            if (Store.same(uv.get("vid"), p.get("vid"))) {
                m.put("myVillage", VillageApi.myVillage(store, uv));
            }
        }
        JSONArray comment = new JSONArray();
        for (JSONObject r : comments(store, p)) {
            JSONObject u = store.find("users", "uid", r.get("uid"));
            JSONObject one = new JSONObject(true);
            one.put("comment", r.getString("content"));
            one.put("commentId", r.getIntValue("id"));
            one.put("subnickname", u == null ? "" : u.getString("username"));
            one.put("subuserId", r.getIntValue("uid"));
            comment.add(one);
        }
        JSONArray praises = new JSONArray();
        for (JSONObject r : store.where("circlePraises", "cid", p.get("id"))) {
            JSONObject u = store.find("users", "uid", r.get("uid"));
            JSONObject one = new JSONObject(true);
            one.put("pnickname", u == null ? "" : u.getString("username"));
            one.put("puserId", r.getIntValue("uid"));
            praises.add(one);
        }
        m.put("comment", comment);
        m.put("praises", praises);
        return m;
    }

    /** A user in the fields of the app's MomentUserBean. */
    static JSONObject momentUser(JSONObject user) {
        JSONObject u = Lists.pick(user, "uid", "avatar", "mobile", "username", "signature", "location", "sex", "type",
                "level", "status", "cityName", "contryCode", "intitime");
        u.put("phone", user.getString("mobile"));
        return u;
    }
}
