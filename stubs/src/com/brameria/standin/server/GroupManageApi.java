package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app's server: a president runs the community's group buys:
 * the group-buy order lists, a group buy's members' orders, disbanding it, pinning and deleting a group buy, and the three advertising slots of
 * the group-buy page with their open/closed switch.
 * Tables: "myGroupBuys" (ManagerApi / PoolProfitApi; a pin sets "top", a disband "disbanded"),
 * "groupAdSlots" (uid, position 1-3, gid), "groupAdSwitch" (uid, iskq 1 = the slots are shown),
 * the members' orders = "orders" of kind "group" whose gid is the group buy's (a disband refunds
 * the paid ones), restocks = supply orders (kind "pool", groupGid = the group buy), "disbandReasons" (reasonId, type 1 pool-listed / 2 own, context).
 * Registered after PoolProfitApi: the manager's goods list (activity/goodsList122.do) is that
 * file's, with this file's slots and switch filled in.
 */
final class GroupManageApi {

    private GroupManageApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        StandinServer.Handler goodsList = s.oldHandler("activity/goodsList122.do");
        s.old("activity/goodsList122.do", c -> {
            JSONObject data = goodsList.handle(c);
            int uid = c.requireOldUser().getIntValue("uid");
            data.put("iskq", iskq(store, uid));
            data.put("advertisingList", slots(store, uid));
            return data;
        });

        // The group-buy order lists: type 1 to do (not disbanded, grouping or with members'
        // orders), 2 all; status 1 every group buy, 2 those listed from the supply pool, 3 my own.
        s.old("activity/grouobuylist119.do", c -> {
            int uid = VillageApi.callerUid(c);
            int type = c.requireInt("type");
            int status = c.intv("status", 1);
            String now = VillageApi.now();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : mine(store, uid)) {
                boolean forwarded = g.getIntValue("forwardId") > 0;
                if ((status == 2 && !forwarded) || (status == 3 && forwarded)) {
                    continue;
                }
                int count = ordered(store, g);
                if (type == 1 && (g.getIntValue("disbanded") == 1 || (ended(g, now) && count == 0))) {
                    continue;
                }
                JSONObject row = Lists.pick(g, "gid", "title", "asmian", "img", "newprice", "oldprice", "costPrice",
                        "units", "mini_num", "endTime", "postTime", "forwardId", "vid", "uid");
                double profit = forwarded ? g.getDoubleValue("newprice") - g.getDoubleValue("costPrice") : 0;
                row.put("count", count);
                row.put("profit", Math.round(profit * 100) / 100.0);
                row.put("sumProfit", Math.round(profit * count * 100) / 100.0);
                row.put("type", forwarded ? 1 : 2);
                row.put("types", types(g, count, now));
                row.put("differenceCount", Math.max(0, g.getIntValue("mini_num") - count));
                row.put("isspxq", forwarded && store.find("supplyPool", "gid", g.get("forwardId")) == null ? 1 : 0);
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("postTime")).reversed());
            JSONObject data = new JSONObject(true);
            data.put("groupbuyList", Lists.page(rows, c));
            return data;
        });

        // Pin a group buy of mine to the top of my goods list.
        s.old("activity/top122.do", c -> {
            JSONObject g = myGroupBuy(c);
            int top = 0;
            for (JSONObject other : mine(store, g.getIntValue("uid"))) {
                top = Math.max(top, other.getIntValue("top"));
            }
            g.put("top", top + 1);
            return null;
        });

        // Delete a group buy of mine that no member has ordered; it leaves its slot too.
        s.old("activity/deleteGroupbuy122.do", c -> {
            JSONObject g = myGroupBuy(c);
            if (ordered(store, g) > 0) {
                throw ApiError.notAllowed("已有用户下单，不能删除");
            }
            store.table("myGroupBuys").remove(g);
            store.table("groupAdSlots").removeIf(slot -> Store.same(slot.get("gid"), g.get("gid")));
            return null;
        });

        // The group buys that may fill a slot: mine, still grouping.
        s.old("activity/advertisingGoodsList122.do", c -> {
            int uid = VillageApi.callerUid(c);
            String now = VillageApi.now();
            JSONArray list = new JSONArray();
            for (Object o : Lists.page(Lists.where(mine(store, uid), g -> !ended(g, now)
                    && g.getIntValue("disbanded") != 1), c)) {
                JSONObject g = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("gid", g.getIntValue("gid"));
                row.put("forward_id", g.getIntValue("forwardId"));
                row.put("title", g.getString("title"));
                row.put("newprice", g.getString("newprice"));
                row.put("cost_price", g.getDoubleValue("costPrice") > 0 ? g.getString("costPrice") : "");
                row.put("img", g.getString("asmian"));
                row.put("status", 1);
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });

        // Fill an empty slot, or put another group buy in a filled one. While the slots are
        // shown no group buy may stand in two of them.
        s.old("activity/saveAdvertisingGoods122.do", c -> {
            int uid = VillageApi.callerUid(c);
            int position = position(c);
            if (slot(store, uid, position) != null) {
                throw ApiError.alreadyExists("该广告位已有商品");
            }
            JSONObject row = new JSONObject(true);
            row.put("uid", uid);
            row.put("position", position);
            row.put("gid", slotGoods(store, c, uid, position).getIntValue("gid"));
            store.insert("groupAdSlots", row);
            return null;
        });
        s.old("activity/updateAdvertisingGoods122.do", c -> {
            int uid = VillageApi.callerUid(c);
            int position = position(c);
            JSONObject slot = slot(store, uid, position);
            if (slot == null) {
                throw ApiError.notFound("该广告位还没有商品");
            }
            slot.put("gid", slotGoods(store, c, uid, position).getIntValue("gid"));
            return null;
        });

        // Show (1) or hide (0) the slots; showing needs three different group buys in them.
        s.old("activity/updateAdvertisingStatus122.do", c -> {
            int uid = VillageApi.callerUid(c);
            int status = c.requireInt("status");
            if (status != 0 && status != 1) {
                throw ApiError.badArgument("status");
            }
            if (status == 1) {
                Set<Integer> gids = new HashSet<>();
                for (JSONObject slot : store.where("groupAdSlots", "uid", uid)) {
                    gids.add(slot.getIntValue("gid"));
                }
                if (store.where("groupAdSlots", "uid", uid).size() != 3 || gids.size() != 3) {
                    throw ApiError.badArgument("请在三个广告位放入不同的商品");
                }
            }
            JSONObject sw = store.find("groupAdSwitch", "uid", uid);
            if (sw == null) {
                sw = new JSONObject(true);
                sw.put("uid", uid);
                store.insert("groupAdSwitch", sw);
            }
            sw.put("iskq", status);
            return null;
        });

        // One group buy of mine as the order screen's summary: type 1 (listed from the pool,
        // under groupbuyzf) or 2 (my own, under groupbuy); is_group 1 grouping, 2 ended full,
        // 3 ended short, 4 disbanded. No restock order yet: no status.
        s.old("activity/grouobuy119.do", c -> {
            JSONObject g = myGroupBuy(c);
            String now = VillageApi.now();
            int count = ordered(store, g);
            boolean forwarded = g.getIntValue("forwardId") > 0;
            double profit = forwarded ? g.getDoubleValue("newprice") - g.getDoubleValue("costPrice") : 0;
            JSONObject b = Lists.pick(g, "gid", "forwardId", "title", "units", "postTime", "endTime", "newprice",
                    "oldprice", "color", "asmian", "img", "vid", "uid");
            int state = types(g, count, now);
            b.put("cost_price", g.getDoubleValue("costPrice"));
            b.put("costPrice", g.getDoubleValue("costPrice"));
            b.put("countNum", count);
            b.put("count", count);
            b.put("countPirce", money(g.getDoubleValue("newprice") * count));
            b.put("countCostPrice", money(g.getDoubleValue("costPrice") * count));
            b.put("sumPrice", money(g.getDoubleValue("costPrice") * count));
            b.put("freightPrice", 0);
            b.put("profit", money(profit));
            b.put("sumProfit", money(profit * count));
            b.put("min_group_num", g.getIntValue("mini_num"));
            JSONObject source = forwarded ? store.find("supplyPool", "gid", g.get("forwardId")) : null;
            b.put("mini_num", source == null ? g.getIntValue("mini_num") : source.getIntValue("mini_num"));
            b.put("is_group", state);
            b.put("types", state);
            b.put("typeName", TYPE_NAMES[state]);
            b.put("sysTime", now);
            b.put("colorList", colors(store, g));
            JSONArray all = new JSONArray();
            for (String color : String.valueOf(g.getString("color")).split(",")) {
                JSONObject row = new JSONObject(true);
                row.put("name", color);
                row.put("count", 0);
                all.add(row);
            }
            b.put("allcolorList", all);
            b.put("shipping_type", source == null ? "0" : String.valueOf(source.getIntValue("shipping_type")));
            b.put("forward_uid", source == null ? 0 : source.getIntValue("uid"));
            b.put("check_time", now);
            JSONObject restock = restock(store, g);
            if (restock != null) {
                String stage = MineOrdersApi.stage(restock);
                int status = MineOrdersApi.DONE.equals(stage) ? 5 : RESTOCK_STATES.indexOf(stage);
                b.put("status", String.valueOf(status < 0 ? 1 : status));
                b.put("bid", restock.getIntValue("orderid"));
                b.put("orderNum", restock.getString("orderNum"));
                b.put("order_time", restock.getString("addTime"));
                b.put("sumPrice", restock.getString("sum"));
            }
            JSONObject data = new JSONObject(true);
            data.put("type", forwarded ? 1 : 2);
            data.put(forwarded ? "groupbuyzf" : "groupbuy", b);
            return data;
        });

        // The members' orders of a group buy of mine; count = the pieces ordered.
        s.old("order/grouobuyOrderlist119.do", c -> {
            JSONObject g = myGroupBuy(c);
            List<JSONObject> rows = Lists.where(store.where("orders", "gid", g.get("gid")),
                    o -> "group".equals(o.getString("kind")));
            rows.sort(Comparator.comparing((JSONObject o) -> o.getString("addTime")).reversed());
            JSONArray list = new JSONArray();
            for (Object x : Lists.page(rows, c)) {
                JSONObject o = (JSONObject) x;
                JSONObject row = new JSONObject(true);
                row.put("orderId", o.getIntValue("orderid"));
                row.put("order_num", o.getString("orderNum"));
                row.put("sum", o.getDoubleValue("sum"));
                row.put("status", MEMBER_STATES.indexOf(MineOrdersApi.stage(o)));
                row.put("psType", o.getIntValue("psType"));
                row.put("receiver", o.getString("receiver"));
                row.put("receiverMobile", o.getString("mobile"));
                row.put("psMsg", o.getString("address"));
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("count", ordered(store, g));
            data.put("orderList", list);
            return data;
        });

        // Restock a group buy listed from the pool: the president orders the pieces the members
        // ordered (data) plus any more (dataBh) from the supplier at the settlement price, at
        // least the supplier's minimum, as an unpaid supply order (kind "pool", groupGid = the
        // group buy). A new restock replaces an unpaid one.
        s.oldTop("batch/addOrderMemo120.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject g = myGroupBuy(c);
            JSONObject pool = g.getIntValue("forwardId") > 0 ? store.find("supplyPool", "gid", g.get("forwardId")) : null;
            if (pool == null) {
                throw ApiError.notFound("货源方已下架");
            }
            if (g.getIntValue("disbanded") == 1) {
                throw ApiError.notAllowed("已散团");
            }
            JSONArray items = new JSONArray();
            int count = 0;
            for (String key : new String[] {"data", "dataBh"}) {
                String text = c.str(key);
                JSONArray rows = text == null || text.isEmpty() ? new JSONArray() : JSONArray.parseArray(text);
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject r = rows.getJSONObject(i);
                    if (r.getIntValue("quantity") <= 0) {
                        continue;
                    }
                    JSONObject item = new JSONObject(true);
                    item.put("gid", pool.getIntValue("gid"));
                    item.put("title", pool.getString("title"));
                    item.put("img", pool.getString("asmian"));
                    item.put("color", r.getString("color"));
                    item.put("quantity", r.getIntValue("quantity"));
                    item.put("price", pool.getBigDecimal("costPrice"));
                    item.put("restock", "dataBh".equals(key));
                    items.add(item);
                    count += r.getIntValue("quantity");
                }
            }
            if (count != c.requireInt("count")) {
                throw ApiError.badArgument("进货数量有误");
            }
            int least = Math.max(1, pool.getIntValue("mini_num"));
            if (count < least) {
                throw ApiError.badArgument("货源方最小起订量" + least + pool.getString("units"));
            }
            java.math.BigDecimal sum = pool.getBigDecimal("costPrice").multiply(java.math.BigDecimal.valueOf(count))
                    .add(java.math.BigDecimal.valueOf(PoolProfitApi.freight(pool, count)));
            if (sum.compareTo(new java.math.BigDecimal(c.require("sum"))) != 0) {
                throw ApiError.badArgument("订单金额有误");
            }
            JSONObject address = store.find("addresses", "mrid", c.intv("mrid", 0));
            if (address == null || !Store.same(address.get("uid"), uid)) {
                throw ApiError.badArgument("请选择收货地址");
            }
            JSONObject old = restock(store, g);
            if (old != null && MineOrdersApi.UNPAID.equals(MineOrdersApi.stage(old))) {
                MineOrdersApi.setStage(old, MineOrdersApi.CANCELLED);
            }
            return PoolProfitApi.insertPoolOrder(store, c, uid, pool, g.getIntValue("gid"), null, items, sum, count, address);
        });

        // Reasons for disbanding: type 1 a group buy listed from the pool, 2 my own.
        s.oldTop("activity/selectGroupReason119.do", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject r : store.where("disbandReasons", "type", c.requireInt("type"))) {
                list.add(Lists.pick(r, "reasonId", "context"));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("reasonList", list);
            return reply;
        });

        // Disband a group buy of mine: it leaves the slots, and the members' paid orders are refunded.
        s.old("activity/updateGroup119.do", c -> {
            JSONObject g = myGroupBuy(c);
            if (g.getIntValue("disbanded") == 1) {
                throw ApiError.notAllowed("已散团");
            }
            if (store.find("disbandReasons", "reasonId", c.requireInt("reasonId")) == null) {
                throw ApiError.badArgument("请您选择关闭理由");
            }
            g.put("disbanded", 1);
            g.put("disbandReason", c.requireInt("reasonId"));
            store.table("groupAdSlots").removeIf(slot -> Store.same(slot.get("gid"), g.get("gid")));
            for (JSONObject o : store.where("orders", "gid", g.get("gid"))) {
                String stage = MineOrdersApi.stage(o);
                if ("group".equals(o.getString("kind")) && MineOrdersApi.TO_SHIP.equals(stage)) {
                    MineOrdersApi.setStage(o, MineOrdersApi.REFUNDED);
                } else if ("group".equals(o.getString("kind")) && MineOrdersApi.UNPAID.equals(stage)) {
                    MineOrdersApi.setStage(o, MineOrdersApi.CANCELLED);
                }
            }
            return null;
        });
    }

    /** A restock order as UserOrderDetailActivity reads its status ("0" unpaid ... "5" received). */
    private static final List<String> RESTOCK_STATES = java.util.Arrays.asList(MineOrdersApi.UNPAID,
            MineOrdersApi.CANCELLED, MineOrdersApi.REFUNDED, MineOrdersApi.TO_SHIP, MineOrdersApi.SHIPPED,
            MineOrdersApi.TO_EVALUATE);

    /** The latest restock order of the group buy, or null. */
    private static JSONObject restock(Store store, JSONObject g) {
        JSONObject latest = null;
        for (JSONObject o : store.where("orders", "groupGid", g.get("gid"))) {
            if ("pool".equals(o.getString("kind"))
                    && (latest == null || o.getIntValue("orderid") > latest.getIntValue("orderid"))) {
                latest = o;
            }
        }
        return latest;
    }

    private static final String[] TYPE_NAMES = {"", "团购中", "已满件", "未满件", "已散团"};

    /** A member's order as UserPendingOrderAdapter counts its status (0 to 6). */
    private static final List<String> MEMBER_STATES = java.util.Arrays.asList(MineOrdersApi.UNPAID,
            MineOrdersApi.CANCELLED, MineOrdersApi.REFUNDED, MineOrdersApi.TO_SHIP, MineOrdersApi.SHIPPED,
            MineOrdersApi.TO_EVALUATE, MineOrdersApi.DONE);

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    /** Pieces the members ordered, by colour. */
    private static JSONArray colors(Store store, JSONObject g) {
        java.util.Map<String, Integer> byColor = new java.util.LinkedHashMap<>();
        for (JSONObject o : store.where("orders", "gid", g.get("gid"))) {
            String stage = MineOrdersApi.stage(o);
            if ("group".equals(o.getString("kind")) && !MineOrdersApi.UNPAID.equals(stage)
                    && !MineOrdersApi.CANCELLED.equals(stage) && !MineOrdersApi.REFUNDED.equals(stage)) {
                String color = o.getString("color") == null ? g.getString("color") : o.getString("color");
                byColor.merge(color, o.getIntValue("count"), Integer::sum);
            }
        }
        JSONArray out = new JSONArray();
        for (java.util.Map.Entry<String, Integer> e : byColor.entrySet()) {
            JSONObject row = new JSONObject(true);
            row.put("name", e.getKey());
            row.put("count", e.getValue());
            out.add(row);
        }
        return out;
    }

    private static List<JSONObject> mine(Store store, int uid) {
        return store.where("myGroupBuys", "uid", uid);
    }

    private static JSONObject myGroupBuy(Call c) {
        JSONObject user = c.requireOldUser();
        JSONObject g = c.store.find("myGroupBuys", "gid", c.requireInt("gid"));
        if (g == null) {
            throw ApiError.notFound("团购不存在");
        }
        if (!Store.same(g.get("uid"), user.get("uid"))) {
            throw ApiError.notAllowed("只能管理自己的团购");
        }
        return g;
    }

    private static int position(Call c) {
        int position = c.requireInt("position");
        if (position < 1 || position > 3) {
            throw ApiError.badArgument("position");
        }
        return position;
    }

    private static JSONObject slot(Store store, int uid, int position) {
        for (JSONObject slot : store.where("groupAdSlots", "uid", uid)) {
            if (slot.getIntValue("position") == position) {
                return slot;
            }
        }
        return null;
    }

    /** The group buy the request puts into a slot: mine, grouping, and not in another slot while shown. */
    private static JSONObject slotGoods(Store store, Call c, int uid, int position) {
        JSONObject g = store.find("myGroupBuys", "gid", c.requireInt("gid"));
        if (g == null || !Store.same(g.get("uid"), uid) || ended(g, VillageApi.now()) || g.getIntValue("disbanded") == 1) {
            throw ApiError.notFound("只能选择团购中的商品");
        }
        if (iskq(store, uid) == 1) {
            for (JSONObject slot : store.where("groupAdSlots", "uid", uid)) {
                if (slot.getIntValue("position") != position && Store.same(slot.get("gid"), g.get("gid"))) {
                    throw ApiError.alreadyExists("广告位请勿提交重复商品！");
                }
            }
        }
        return g;
    }

    private static int iskq(Store store, int uid) {
        JSONObject sw = store.find("groupAdSwitch", "uid", uid);
        return sw == null ? 0 : sw.getIntValue("iskq");
    }

    /** The filled slots as the app's AdvertisingList. */
    private static JSONArray slots(Store store, int uid) {
        String now = VillageApi.now();
        List<JSONObject> filled = new ArrayList<>(store.where("groupAdSlots", "uid", uid));
        filled.sort(Comparator.comparingInt(slot -> slot.getIntValue("position")));
        JSONArray out = new JSONArray();
        for (JSONObject slot : filled) {
            JSONObject g = store.find("myGroupBuys", "gid", slot.get("gid"));
            if (g == null) {
                continue;
            }
            JSONObject ad = new JSONObject(true);
            ad.put("gid", g.getIntValue("gid"));
            ad.put("position", slot.getIntValue("position"));
            ad.put("title", g.getString("title"));
            ad.put("img", g.getString("asmian"));
            ad.put("newprice", g.getString("newprice"));
            ad.put("units", g.getString("units"));
            ad.put("differenceCount", Math.max(0, g.getIntValue("mini_num") - ordered(store, g)));
            ad.put("isjs", ended(g, now) ? "1" : "0");
            out.add(ad);
        }
        return out;
    }

    /** Pieces the members ordered (paid, not cancelled or refunded) of the group buy. */
    static int ordered(Store store, JSONObject g) {
        int n = 0;
        for (JSONObject o : store.where("orders", "gid", g.get("gid"))) {
            String stage = MineOrdersApi.stage(o);
            if (!"group".equals(o.getString("kind")) || MineOrdersApi.UNPAID.equals(stage)
                    || MineOrdersApi.CANCELLED.equals(stage) || MineOrdersApi.REFUNDED.equals(stage)) {
                continue;
            }
            n += o.getIntValue("count");
        }
        return n;
    }

    private static boolean ended(JSONObject g, String now) {
        String end = g.getString("endTime");
        return end != null && end.compareTo(now) < 0;
    }

    /** ManagerGropAdapter's state: 1 grouping, 2 ended full, 3 ended short, 4 disbanded. */
    private static int types(JSONObject g, int count, String now) {
        if (g.getIntValue("disbanded") == 1) {
            return 4;
        }
        if (!ended(g, now)) {
            return 1;
        }
        return count >= g.getIntValue("mini_num") ? 2 : 3;
    }
}
