package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The older generation's manager endpoints (issues 15/16): the president's card, changing an
 * order's price, the president's evaluation of a group-buy batch, and the supply pool list (which
 * shares its path with the activity pool).
 * Tables: "chiefs" (id, uid, vid, name, img, mobile, note, ...), "supplyPool" (GroupPurchasePool
 * rows with typeid, regionId, rregid, postTime), "batchComments", and "orders" (MineOrdersApi).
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
                            && (regid == 0 || p.getIntValue("regionId") == regid)
                            && (rregid == 0 || p.getIntValue("rregid") == rregid));
            rows.sort((a, b) -> String.valueOf(b.getString("postTime")).compareTo(String.valueOf(a.getString("postTime"))));
            JSONObject reply = new JSONObject(true);
            reply.put("groList", Lists.page(rows, c));
            return reply;
        });

        // The president's card of the caller's community (or by id).
        s.old("chief/detail122.do", c -> {
            c.requireOldUser();
            int id = c.intv("id", 0);
            JSONObject chief = id > 0 ? c.store.find("chiefs", "id", id)
                    : c.store.find("chiefs", "vid", c.requireInt("vid"));
            if (chief == null) {
                throw ApiError.notFound("社长不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("ResChiefDTO", chief);
            data.put("notepaperlist", new JSONArray());
            return data;
        });

        // The president saves their own card.
        s.old("chief/saveinfo.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject chief = c.store.find("chiefs", "id", c.requireInt("id"));
            if (chief == null) {
                throw ApiError.notFound("社长不存在");
            }
            if (!Store.same(chief.get("uid"), user.get("uid"))) {
                throw ApiError.notAllowed("只能修改自己的资料");
            }
            chief.put("mobile", c.require("mobile"));
            chief.put("note", c.str("note"));
            if (c.has("img") && c.str("img") != null) {
                chief.put("img", c.str("img"));
            }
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
}
