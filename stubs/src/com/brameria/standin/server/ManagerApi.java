package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The older generation's manager endpoints: the president's card, changing an
 * order's price, the president's evaluation of a group-buy batch, and the supply pool list (which
 * shares its path with the activity pool).
 * Tables: "users" (a president is a user of type 3; the card's phone and note are kept as
 * chiefMobile/chiefNote), "userVillages", "supplyPool" (GroupPurchasePool
 * rows with typeid, regionId, rregid, postTime), "myGroupBuys" (supply goods listed in a
 * community: a copy of the pool row with its own gid and forwardId = the pool gid),
 * "batchComments", and "orders" (MineOrdersApi).
 */
final class ManagerApi {

    private ManagerApi() {
    }

    static void register(StandinServer s) {
        // One path, two lists: the activity pool (request has ffregionid, reply under resultdata)
        // and the supply pool (groList at the top level).
        s.oldTop("index/commodityPool119.do", c -> {
            if (c.has("ffregionid")) {
                JSONObject reply = new JSONObject(true);
                reply.put("resultdata", EventApi.poolPage(c.store, c));
                return reply;
            }
            int typeid = c.intv("typeid", 0);
            int regid = c.intv("regid", 0);
            int rregid = c.intv("rregid", 0);
            List<JSONObject> rows = Lists.where(c.store.table("supplyPool"), p ->
                    (typeid == 0 || p.getIntValue("typeid") == typeid)
                            && inRegion(p, regid) && inRegion(p, rregid));
            rows.sort((a, b) -> String.valueOf(b.getString("postTime")).compareTo(String.valueOf(a.getString("postTime"))));
            JSONObject reply = new JSONObject(true);
            reply.put("groList", Lists.page(rows, c));
            return reply;
        });

        // The president's card of the caller's community (or by id = the president's uid).
        s.old("chief/detail122.do", c -> {
            c.requireOldUser();
            int id = c.intv("id", 0);
            JSONObject chief = id > 0 ? chiefByUid(c.store, id) : chiefOfVillage(c.store, c.requireInt("vid"));
            if (chief == null) {
                throw ApiError.notFound("社长不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("ResChiefDTO", card(chief));
            data.put("notepaperlist", new JSONArray());
            return data;
        });

        // The president saves their own card.
        s.old("chief/saveinfo.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject chief = chiefByUid(c.store, c.requireInt("id"));
            if (chief == null) {
                throw ApiError.notFound("社长不存在");
            }
            if (!Store.same(chief.get("uid"), user.get("uid"))) {
                throw ApiError.notAllowed("只能修改自己的资料");
            }
            chief.put("chiefMobile", c.require("mobile"));
            chief.put("chiefNote", c.str("note"));
            if (c.str("img") != null && !c.str("img").isEmpty()) {
                chief.put("avatar", c.str("img"));
            }
            return null;
        });

        // List a supply-pool goods (id) in the caller's community (vid): a new group buy of mine.
        s.old("activity/upGoods119.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject pool = c.store.find("supplyPool", "gid", c.requireInt("id"));
            if (pool == null) {
                throw ApiError.notFound("商品不存在");
            }
            double newprice = c.doublev("newprice", -1);
            if (newprice < pool.getDoubleValue("costPrice")) {
                throw ApiError.badArgument("团购价不能低于结算价");
            }
            JSONObject mine = new JSONObject(true);
            mine.putAll(pool);
            int gid = c.store.nextId("myGroupBuys", "gid");
            mine.put("gid", gid);
            mine.put("forwardId", pool.getIntValue("gid"));
            mine.put("uid", user.getIntValue("uid"));
            mine.put("vid", c.requireInt("vid"));
            mine.put("newprice", newprice);
            mine.put("oldprice", c.doublev("oldprice", pool.getDoubleValue("oldprice")));
            mine.put("sugprice", c.doublev("sugprice", newprice));
            mine.put("sendType", c.intv("sendType", 0));
            mine.put("fetchAddrId", c.intv("fetchAddrId", 0));
            mine.put("endTime", c.require("endTime"));
            mine.put("mini_num", Integer.parseInt(c.require("min_group_num")));
            mine.put("postTime", VillageApi.now());
            c.store.insert("myGroupBuys", mine);
            JSONObject data = new JSONObject(true);
            data.put("gid", gid);
            return data;
        });

        // One group buy of mine, to relist it.
        s.old("activity/selectGroupBuyBySj119.do", c -> {
            c.requireOldUser();
            JSONObject mine = c.store.find("myGroupBuys", "gid", c.requireInt("gid"));
            if (mine == null) {
                throw ApiError.notFound("团购不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("groupBuy", mine);
            data.put("userList", new JSONArray());
            data.put("commList", new JSONArray());
            return data;
        });

        // Relist (change) a group buy of mine.
        s.old("activity/updateGroupbuyShelve118.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject mine = c.store.find("myGroupBuys", "gid", c.requireInt("gid"));
            if (mine == null) {
                throw ApiError.notFound("团购不存在");
            }
            if (!Store.same(mine.get("uid"), user.get("uid"))) {
                throw ApiError.notAllowed("只能修改自己的团购");
            }
            mine.put("newprice", c.doublev("newprice", mine.getDoubleValue("newprice")));
            mine.put("oldprice", c.doublev("oldprice", mine.getDoubleValue("oldprice")));
            mine.put("endTime", c.require("endTime"));
            mine.put("sendType", c.intv("sendType", 0));
            mine.put("fetchAddrId", c.intv("fetchAddrId", 0));
            mine.put("mini_num", c.requireInt("min_group_num"));
            return null;
        });

        // A new sum for an unpaid order.
        s.old("batch/changePrice118.do", c -> {
            c.requireOldUser();
            JSONObject o = c.store.find("orders", "orderNum", c.require("order_num"));
            if (o == null) {
                throw ApiError.notFound("订单不存在");
            }
            if (!MineOrdersApi.UNPAID.equals(MineOrdersApi.stage(o))) {
                throw ApiError.notAllowed("只能修改未付款订单的价格");
            }
            double sum = c.doublev("sum", -1);
            if (sum <= 0) {
                throw ApiError.badArgument("价格必须大于0");
            }
            o.put("sum", sum);
            return null;
        });

        // The president's evaluation of a group-buy batch.
        s.old("batch/submitComment.do", c -> {
            int uid = VillageApi.callerUid(c);
            int star = c.requireInt("star");
            if (star < 1 || star > 5) {
                throw ApiError.badArgument("请选择评分");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("id", c.store.nextId("batchComments", "id"));
            comment.put("gid", c.requireInt("gid"));
            comment.put("bid", c.requireInt("bid"));
            comment.put("uid", uid);
            comment.put("content", c.require("content"));
            comment.put("star", star);
            comment.put("postTime", VillageApi.now());
            c.store.insert("batchComments", comment);
            return null;
        });
    }

    /** Users of type 3 are community presidents. */
    /** A pool goods lies in a region (0: anywhere) given as its city (rregid) or its district (regionId). */
    private static boolean inRegion(JSONObject p, int region) {
        return region == 0 || p.getIntValue("regionId") == region || p.getIntValue("rregid") == region;
    }

    static final int PRESIDENT = 3;

    static JSONObject chiefByUid(Store store, int uid) {
        JSONObject u = store.find("users", "uid", uid);
        return u != null && u.getIntValue("type") == PRESIDENT ? u : null;
    }

    static JSONObject chiefOfVillage(Store store, int vid) {
        for (JSONObject uv : store.where("userVillages", "vid", vid)) {
            JSONObject u = chiefByUid(store, uv.getIntValue("uid"));
            if (u != null) {
                return u;
            }
        }
        return null;
    }

    /** The PresidentInfo of a president user: the card's own phone and note once saved. */
    static JSONObject card(JSONObject u) {
        JSONObject card = new JSONObject(true);
        card.put("id", String.valueOf(u.getIntValue("uid")));
        card.put("uid", String.valueOf(u.getIntValue("uid")));
        card.put("account", u.getString("mobile"));
        card.put("name", u.getString("username"));
        card.put("img", u.getString("avatar"));
        card.put("mobile", u.containsKey("chiefMobile") ? u.getString("chiefMobile") : u.getString("mobile"));
        card.put("note", u.containsKey("chiefNote") ? u.getString("chiefNote") : u.getString("signature"));
        card.put("level", u.getIntValue("level"));
        card.put("frontcover", u.getString("frontcover"));
        return card;
    }
}
