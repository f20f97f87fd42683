package com.brameria.standin.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: the people lists behind the manager workbench's figures
 * (nearby.fragment.PresidentFragment and its pager, PeopleNumListActivity,
 * CommissionPeopleNumListActivity, PeopleDetailListActivity) and the pick-up point flag of its
 * pick-up order button.
 *
 * A president's (type 3) community is their default village; a commissioner's (type 4) district is
 * the ffregionid of their default village, and their lists hold one row per village of it (vuid =
 * the village's president, 0 if none). The lists of a village, by the list type the app sends
 * (1, 2, 3), agree with the workbench's figures (index/landing119.do in HomeTabApi): 1 the
 * residents who moved in (userVillages.state 1) other than the president, 2 all who moved in,
 * 3 the visitors of its pages, from HomeTabApi's "villageVisits" ({vid, uid, visitTime}, one row
 * per visit), most visits first; rcount of list 3 counts visits, the figure counts visitors.
 */
final class WorkbenchApi {

    private WorkbenchApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // "1" when the caller has a pick-up point, else "0".
        s.old("customlife/getFetchAddressFlag131.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject data = new JSONObject(true);
            data.put("flag", store.where("pickupPoints", "uid", uid).isEmpty() ? "0" : "1");
            return data;
        });

        String[] village = {"index/addUserDetail119.do", "index/settledDetail119.do", "index/browseDetail119.do"};
        String[] district = {"index/addUserDetailBydqzy119.do", "index/settledDetailBydqzy119.do",
                "index/browseDetailBydqzy119.do"};
        for (int i = 0; i < 3; i++) {
            final int type = i + 1;
            s.old(village[i], c -> villagePeople(store, c, type));
            s.old(district[i], c -> districtVillages(store, c, type));
        }
    }

    /** The total of the list type of the village of the president (uid): people, or visits for 3. */
    private static int total(Store store, int vid, int president, int type) {
        return type == 3 ? store.where("villageVisits", "vid", vid).size() : members(store, vid, president, type).size();
    }

    /** The residents who moved in (type 1: other than the president), newest first. */
    private static List<JSONObject> members(Store store, int vid, int president, int type) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject uv : store.where("userVillages", "vid", vid)) {
            if (uv.getIntValue("state") == 1 && (type != 1 || uv.getIntValue("uid") != president)) {
                rows.add(uv);
            }
        }
        rows.sort(Comparator.comparing((JSONObject uv) -> String.valueOf(uv.getString("addTime"))).reversed());
        return rows;
    }

    /** Visits per visitor of the village, in order of first visit. */
    private static Map<Integer, Integer> visits(Store store, int vid) {
        Map<Integer, Integer> out = new LinkedHashMap<>();
        for (JSONObject b : store.where("villageVisits", "vid", vid)) {
            out.merge(b.getIntValue("uid"), 1, Integer::sum);
        }
        return out;
    }

    /** The caller, who must be a manager (type 3 or 4). */
    private static JSONObject manager(Call c) {
        JSONObject user = c.requireOldUser();
        int type = user.getIntValue("type");
        if (type != 3 && type != 4) {
            throw ApiError.notAllowed("仅社长或专员可查看");
        }
        return user;
    }

    private static int defaultVid(Store store, int uid) {
        JSONObject v = VillageApi.defaultVillage(store, uid);
        if (v == null) {
            throw ApiError.notFound("还没有默认小区");
        }
        return v.getIntValue("id");
    }

    /**
     * A president's list: userList of the people of their village (uid = the caller, or for a
     * commissioner the president of one of the villages of their district).
     */
    private static JSONObject villagePeople(Store store, Call c, int type) {
        JSONObject caller = manager(c);
        int uid = c.requireInt("uid");
        JSONObject president = store.find("users", "uid", uid);
        if (president == null) {
            throw ApiError.notFound("用户不存在");
        }
        int vid = defaultVid(store, uid);
        if (uid != caller.getIntValue("uid")
                && (caller.getIntValue("type") != 4 || districtOf(store, caller) != districtOfVillage(store, vid))) {
            throw ApiError.notAllowed("不能查看其他社区的数据");
        }
        Map<Integer, Integer> visits = visits(store, vid);
        List<JSONObject> rows = new ArrayList<>();
        if (type == 3) {
            List<Map.Entry<Integer, Integer>> visitors = new ArrayList<>(visits.entrySet());
            visitors.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed());
            for (Map.Entry<Integer, Integer> e : visitors) {
                rows.add(person(store, e.getKey(), e.getValue(), type));
            }
        } else {
            for (JSONObject uv : members(store, vid, uid, type)) {
                int member = uv.getIntValue("uid");
                rows.add(person(store, member, visits.getOrDefault(member, 0), type));
            }
        }
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rindex", i + 1);
        }
        JSONObject data = new JSONObject(true);
        data.put("rcount", total(store, vid, uid, type));
        data.put("userList", Lists.page(rows, c));
        return data;
    }

    private static JSONObject person(Store store, int uid, int visits, int type) {
        JSONObject u = store.find("users", "uid", uid);
        JSONObject row = new JSONObject(true);
        row.put("ruid", uid);
        row.put("rname", u == null ? "" : u.getString("username"));
        row.put("rimg", u == null ? "" : u.getString("avatar"));
        row.put("mobile", u == null ? "" : u.getString("mobile"));
        row.put("lyzcs", visits);
        row.put("type", type);
        return row;
    }

    /** A commissioner's list: vUserList of the villages of their district, largest figure first. */
    private static JSONObject districtVillages(Store store, Call c, int type) {
        JSONObject caller = manager(c);
        if (caller.getIntValue("type") != 4) {
            throw ApiError.notAllowed("仅专员可查看");
        }
        if (c.requireInt("uid") != caller.getIntValue("uid")) {
            throw ApiError.notAllowed("不能操作其他用户的数据");
        }
        int district = districtOf(store, caller);
        List<JSONObject> rows = new ArrayList<>();
        int sum = 0;
        for (JSONObject v : store.table("villages")) {
            if (v.getIntValue("ffregionid") != district) {
                continue;
            }
            int vid = v.getIntValue("id");
            JSONObject president = presidentOf(store, vid);
            JSONObject row = new JSONObject(true);
            row.put("vuid", president == null ? 0 : president.getIntValue("uid"));
            row.put("vname", v.getString("name"));
            row.put("vimg", president == null ? "" : president.getString("avatar"));
            row.put("vmobile", president == null ? "" : president.getString("mobile"));
            row.put("vcount", total(store, vid, president == null ? 0 : president.getIntValue("uid"), type));
            row.put("type", type);
            sum += row.getIntValue("vcount");
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("vcount")).reversed());
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("vindex", i + 1);
        }
        JSONObject data = new JSONObject(true);
        data.put("rcount", sum);
        data.put("vUserList", Lists.page(rows, c));
        return data;
    }

    private static int districtOf(Store store, JSONObject user) {
        return districtOfVillage(store, defaultVid(store, user.getIntValue("uid")));
    }

    private static int districtOfVillage(Store store, int vid) {
        JSONObject v = store.find("villages", "id", vid);
        return v == null ? 0 : v.getIntValue("ffregionid");
    }

    /** The village's president: a member of type 3. */
    private static JSONObject presidentOf(Store store, int vid) {
        for (JSONObject uv : store.where("userVillages", "vid", vid)) {
            JSONObject u = store.find("users", "uid", uv.get("uid"));
            if (u != null && u.getIntValue("type") == 3) {
                return u;
            }
        }
        return null;
    }
}
