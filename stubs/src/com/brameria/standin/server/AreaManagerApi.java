package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's server: the area managers' moments ("社长圈", areamanager.*).
 * Tables: "managerTags" (id, name, type 1 supply / 2 hiring / 3 other, addTime), "managerMoments"
 * (id, uid, type, content, tags = tag ids "1,4", img = comma-separated keys, postTime,
 * provinceName, citityName, regionid = the city's fRegionid, taken from the author's default
 * community when published), "managerComments" (commentId, zid, uid, comment, postTime),
 * "managerPraises" (zid, uid); cities and provinces from "regions".
 */
final class AreaManagerApi {

    private AreaManagerApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // All moments, by tag, by city: newest first, paged.
        s.old("circle/circleList.do", c -> {
            c.requireOldUser();
            return zonePage(store, c, store.table("managerMoments"));
        });
        s.old("circle/selectByTags.do", c -> {
            c.requireOldUser();
            String tag = String.valueOf(c.requireInt("id"));
            return zonePage(store, c, Lists.where(store.table("managerMoments"), m -> tagIds(m).contains(tag)));
        });
        s.old("circle/selectByCitity.do", c -> {
            c.requireOldUser();
            int city = c.requireInt("regionid");
            return zonePage(store, c, Lists.where(store.table("managerMoments"), m -> m.getIntValue("regionid") == city));
        });

        // The tags, grouped under their type ("1", "2", "3").
        s.old("circle/selectTags.do", c -> {
            JSONObject data = new JSONObject(true);
            for (String type : new String[] {"1", "2", "3"}) {
                JSONArray list = new JSONArray();
                for (JSONObject t : store.table("managerTags")) {
                    if (type.equals(t.getString("type"))) {
                        list.add(Lists.pick(t, "addTime", "id", "name", "type"));
                    }
                }
                data.put(type, list);
            }
            return data;
        });

        // Provinces with their cities.
        s.old("circle/selectProvinces.do", c -> {
            JSONArray provinces = new JSONArray();
            for (JSONObject p : store.table("regions")) {
                if (p.getIntValue("type") != 0) {
                    continue;
                }
                JSONArray cities = new JSONArray();
                for (JSONObject r : store.table("regions")) {
                    if (r.getIntValue("type") == 1 && r.getIntValue("fPregionid") == p.getIntValue("fRegionid")) {
                        JSONObject city = new JSONObject(true);
                        city.put("fLocalname", r.getString("fLocalname"));
                        city.put("fRegionid", r.getIntValue("fRegionid"));
                        city.put("rLocalname", p.getString("fLocalname"));
                        city.put("rid", p.getIntValue("fRegionid"));
                        cities.add(city);
                    }
                }
                JSONObject province = new JSONObject(true);
                province.put("fLocalname", p.getString("fLocalname"));
                province.put("fRegionid", p.getIntValue("fRegionid"));
                province.put("regList", cities);
                provinces.add(province);
            }
            JSONObject data = new JSONObject(true);
            data.put("regList", provinces);
            return data;
        });

        // Publish a moment of the caller, placed in the city of their default community.
        s.old("circle/sendCircle1243.do", c -> {
            int uid = VillageApi.callerUid(c);
            String content = c.str("content");
            if (content == null || content.trim().isEmpty()) {
                throw ApiError.badArgument("内容不能为空");
            }
            String tags = c.require("tags");
            for (String id : tags.split(",")) {
                if (!id.trim().matches("\\d+") || store.find("managerTags", "id", Integer.parseInt(id.trim())) == null) {
                    throw ApiError.badArgument("标签不存在");
                }
            }
            int type = c.requireInt("type");
            if (type < 1 || type > 3) {
                throw ApiError.badArgument("type");
            }
            JSONObject village = VillageApi.defaultVillage(store, uid);
            JSONObject m = new JSONObject(true);
            m.put("id", store.nextId("managerMoments", "id"));
            m.put("uid", uid);
            m.put("type", type);
            m.put("content", content.trim());
            m.put("tags", tags);
            m.put("img", c.str("file") == null ? "" : c.str("file"));
            m.put("postTime", VillageApi.now());
            m.put("provinceName", village == null ? "" : village.getString("provinceName"));
            m.put("citityName", village == null ? "" : village.getString("cityName"));
            m.put("regionid", village == null ? 0 : village.getIntValue("fffregionid"));
            store.insert("managerMoments", m);
            return null;
        });

        // One manager's moments with their comments and praises.
        s.old("circle/dynamic.do", c -> {
            c.requireOldUser();
            int uid = c.requireInt("uid");
            JSONArray zoneList = new JSONArray();
            for (Object o : Lists.page(newestFirst(store.where("managerMoments", "uid", uid)), c)) {
                JSONObject m = (JSONObject) o;
                JSONObject d = Lists.pick(m, "citityName", "content", "img", "postTime", "provinceName", "tags", "uid", "id");
                JSONArray comments = new JSONArray();
                for (JSONObject k : store.where("managerComments", "zid", m.get("id"))) {
                    JSONObject out = new JSONObject(true);
                    out.put("comment", k.getString("comment"));
                    out.put("commentId", k.getIntValue("commentId"));
                    out.put("subnickname", nickname(store, k.getIntValue("uid")));
                    out.put("subuserId", k.getIntValue("uid"));
                    comments.add(out);
                }
                JSONArray praises = new JSONArray();
                for (JSONObject p : store.where("managerPraises", "zid", m.get("id"))) {
                    JSONObject out = new JSONObject(true);
                    out.put("pnickname", nickname(store, p.getIntValue("uid")));
                    out.put("puserId", p.getIntValue("uid"));
                    praises.add(out);
                }
                d.put("comment", comments);
                d.put("praises", praises);
                zoneList.add(d);
            }
            JSONObject data = new JSONObject(true);
            data.put("zoneList", zoneList);
            return data;
        });

        // A comment on a moment.
        s.old("circle/sendComment.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject m = moment(store, c.requireInt("zid"));
            String text = c.str("content");
            if (text == null || text.trim().isEmpty()) {
                throw ApiError.badArgument("评论不能为空");
            }
            JSONObject k = new JSONObject(true);
            k.put("commentId", store.nextId("managerComments", "commentId"));
            k.put("zid", m.getIntValue("id"));
            k.put("uid", uid);
            k.put("comment", text.trim());
            k.put("postTime", VillageApi.now());
            store.insert("managerComments", k);
            return null;
        });

        // A like, or taking it back when the caller has liked the moment already.
        s.old("circle/sendPraise.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject m = moment(store, c.requireInt("zid"));
            JSONObject mine = null;
            for (JSONObject p : store.where("managerPraises", "zid", m.get("id"))) {
                if (p.getIntValue("uid") == uid) {
                    mine = p;
                }
            }
            if (mine != null) {
                store.table("managerPraises").remove(mine);
            } else {
                JSONObject p = new JSONObject(true);
                p.put("zid", m.getIntValue("id"));
                p.put("uid", uid);
                store.insert("managerPraises", p);
            }
            return null;
        });

        // The author deletes a comment of theirs, a moment of theirs (with its comments and likes).
        s.old("circle/delComment.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject k = store.find("managerComments", "commentId", c.requireInt("commentId"));
            if (k == null) {
                throw ApiError.notFound("评论不存在");
            }
            if (!Store.same(k.get("uid"), user.get("uid"))) {
                throw ApiError.notAllowed("只能删除自己的评论");
            }
            store.table("managerComments").remove(k);
            return null;
        });
        s.old("circle/deleteDynamic.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject m = moment(store, c.requireInt("zid"));
            if (!Store.same(m.get("uid"), user.get("uid"))) {
                throw ApiError.notAllowed("只能删除自己的动态");
            }
            store.table("managerMoments").remove(m);
            store.delete("managerComments", "zid", m.get("id"));
            store.delete("managerPraises", "zid", m.get("id"));
            return null;
        });
    }

    private static JSONObject moment(Store store, int id) {
        JSONObject m = store.find("managerMoments", "id", id);
        if (m == null) {
            throw ApiError.notFound("动态不存在");
        }
        return m;
    }

    private static List<String> tagIds(JSONObject m) {
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(m.getString("tags")).split(",")) {
            if (id.trim().matches("\\d+")) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String nickname(Store store, int uid) {
        JSONObject u = store.find("users", "uid", uid);
        return u == null ? "" : u.getString("username");
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> b.getString("postTime").compareTo(a.getString("postTime")));
        return out;
    }

    /** A page of moments as the app's AreaManagerMoment list (zoneList). */
    private static JSONObject zonePage(Store store, Call c, List<JSONObject> rows) {
        JSONArray zoneList = new JSONArray();
        for (Object o : Lists.page(newestFirst(rows), c)) {
            JSONObject m = (JSONObject) o;
            JSONObject z = Lists.pick(m, "citityName", "content", "id", "img", "postTime", "provinceName", "tags", "type", "uid");
            JSONArray tagList = new JSONArray();
            for (String id : tagIds(m)) {
                JSONObject t = store.find("managerTags", "id", Integer.parseInt(id));
                if (t != null) {
                    tagList.add(Lists.pick(t, "name"));
                }
            }
            z.put("tagList", tagList);
            JSONObject author = store.find("users", "uid", m.get("uid"));
            if (author != null) {
                z.put("user", CircleApi.momentUser(author));
            }
            zoneList.add(z);
        }
        JSONObject data = new JSONObject(true);
        data.put("zoneList", zoneList);
        return data;
    }
}
