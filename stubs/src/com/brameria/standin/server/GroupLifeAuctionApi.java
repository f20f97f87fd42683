package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the app's server: the older generation's community group purchases, the
 * customized-life services (types, service and pick-up addresses, sub-orders, evaluations) and the
 * auction reminders and their switches. Seed tables: groupBuys (one row per group purchase: gid,
 * vid, uid of the poster, title, asmian, newprice, quantity, sales, state 1 running), groupComments
 * (gid), clTypes (typeid, typename, img, listtype), clPickAddresses (pid = the service they serve),
 * clSubOrders (bigOrderNum, status), auctionReminders (uid); value clBanner. Created: orders (kind
 * "group"), clComments; state auctionSwitches (uid -> {appFlag, smsFlag}).
 */
final class GroupLifeAuctionApi {

    /** errCode of an order for more than is left of a group purchase. */
    static final int SOLD_OUT = 4;
    /** errCode of an order whose sum is not price x count. */
    static final int WRONG_SUM = 5;
    /** errCode of a group purchase that has ended. */
    static final int ENDED = 6;

    private GroupLifeAuctionApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // The running group purchases of a village, newest first.
        s.old("activity/groupBuyUserList127.do", c -> {
            int vid = c.requireInt("vid");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : store.where("groupBuys", "vid", vid)) {
                if (g.getIntValue("state") == 1) {
                    rows.add(g);
                }
            }
            rows.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("gid")).reversed());
            JSONObject data = new JSONObject(true);
            data.put("groList", Lists.page(rows, c));
            return data;
        });

        // One group purchase with its buyers' comments.
        s.old("activity/groupBuyUser119.do", c -> {
            JSONObject g = store.find("groupBuys", "gid", c.requireInt("gid"));
            if (g == null) {
                throw ApiError.notFound("拼团不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("groupBuy", g);
            data.put("commList", new JSONArray(new ArrayList<Object>(store.where("groupComments", "gid", g.get("gid")))));
            return data;
        });

        // Joins a group purchase: an unpaid order of count pieces at the group price; the pieces
        // are taken from what is left.
        s.oldTop("activity/addBuyOrderUser119.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject g = store.find("groupBuys", "gid", c.requireInt("gid"));
            if (g == null) {
                throw ApiError.notFound("拼团不存在");
            }
            if (g.getIntValue("state") != 1) {
                throw new ApiError(ENDED, "E10006", "拼团已结束");
            }
            int count = c.requireInt("count");
            if (count <= 0) {
                throw ApiError.badArgument("count");
            }
            int left = g.getIntValue("quantity") - g.getIntValue("sales");
            if (count > left) {
                throw new ApiError(SOLD_OUT, "E10004", "库存不足，仅剩" + left + "件");
            }
            BigDecimal sum = g.getBigDecimal("newprice").multiply(BigDecimal.valueOf(count));
            if (sum.compareTo(new BigDecimal(c.require("sum"))) != 0) {
                throw new ApiError(WRONG_SUM, "E10005", "订单金额有误");
            }
            if (c.intv("mrid", 0) > 0 && store.find("addresses", "mrid", c.intv("mrid", 0)) == null) {
                throw ApiError.notFound("收货地址不存在");
            }
            g.put("sales", g.getIntValue("sales") + count);
            g.put("count", g.getIntValue("count") + count);
            String orderNum = "GB" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + store.nextId("orders", "orderid");
            JSONObject order = new JSONObject(true);
            order.put("orderid", store.nextId("orders", "orderid"));
            order.put("orderNum", orderNum);
            order.put("kind", "group");
            order.put("uid", user.get("uid"));
            order.put("vid", c.intv("vid", 0));
            order.put("gid", g.get("gid"));
            order.put("title", g.get("title"));
            order.put("color", c.str("color"));
            order.put("count", count);
            order.put("sum", sum.toPlainString());
            order.put("payType", c.intv("payType", 0));
            order.put("status", NearbyShopApi.UNPAID);
            order.put("mrid", c.intv("mrid", 0));
            order.put("mobile", c.str("mobile"));
            order.put("location", c.str("location"));
            order.put("message", c.str("memo"));
            store.insert("orders", order);
            JSONObject reply = new JSONObject(true);
            reply.put("orderNum", orderNum);
            return reply;
        });

        // The customized-life types with their sub-types, and the banner.
        s.old("customlife/typeList130.do", c -> {
            JSONObject data = new JSONObject(true);
            data.put("list", new JSONArray(new ArrayList<Object>(store.table("clTypes"))));
            Object banner = store.value("clBanner");
            if (banner != null) {
                data.put("img", banner);
            }
            return data;
        });

        // The caller's addresses a service can be booked to.
        s.old("customlife/receAddre129.do", c -> {
            JSONObject user = c.requireOldUser();
            c.require("pid");
            JSONObject data = new JSONObject(true);
            data.put("list", Lists.page(store.where("addresses", "uid", user.get("uid")), c));
            return data;
        });

        // The pick-up points of a service; the one nearest the chosen address comes first.
        s.old("customlife/fetchlist131.do", c -> {
            String pid = c.require("pid");
            JSONObject address = store.find("addresses", "mrid", c.requireInt("mrid"));
            if (address == null) {
                throw ApiError.notFound("收货地址不存在");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : store.where("clPickAddresses", "pid", pid)) {
                JSONObject row = new JSONObject(true);
                row.putAll(p);
                row.put("selected", false);
                rows.add(row);
            }
            if (address.containsKey("lat") && address.containsKey("lng")) {
                double lat = address.getDoubleValue("lat");
                double lng = address.getDoubleValue("lng");
                rows.sort(Comparator.comparingDouble(r -> VillageApi.distance(lat, lng,
                        r.getDoubleValue("lat"), r.getDoubleValue("lng"))));
            }
            if (!rows.isEmpty()) {
                rows.get(0).put("selected", true);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", new JSONArray(new ArrayList<Object>(rows)));
            return data;
        });

        // The sub-orders (one per service date) of a customized-life order; orderFlag 0 = all,
        // otherwise only that status.
        s.old("customlife/orderMessageList129.do", c -> {
            String orderNum = c.require("orderNum");
            int flag = c.intv("orderFlag", 0);
            List<JSONObject> rows = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            for (JSONObject o : store.where("clSubOrders", "bigOrderNum", orderNum)) {
                if (flag == 0 || o.getIntValue("status") == flag) {
                    rows.add(o);
                    sum = sum.add(o.getBigDecimal("price") == null ? BigDecimal.ZERO : o.getBigDecimal("price"));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("list", Lists.page(rows, c));
            data.put("bigOrderNum", orderNum);
            data.put("sum", sum.toPlainString());
            return data;
        });

        // Evaluates one service of an order: 1 to 5 stars and a text, once.
        s.old("customlife/submitComment129.do", c -> {
            JSONObject user = c.requireOldUser();
            String content = c.str("content");
            int star = c.requireInt("star");
            if (content == null || content.trim().isEmpty()) {
                throw ApiError.badArgument("评价内容不能为空");
            }
            if (star < 1 || star > 5) {
                throw ApiError.badArgument("star");
            }
            String orderid = c.require("orderid");
            String pid = c.require("pid");
            for (JSONObject done : store.where("clComments", "orderid", orderid)) {
                if (Store.same(done.get("pid"), pid) && Store.same(done.get("uid"), user.get("uid"))) {
                    throw ApiError.alreadyExists("已评价");
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("id", store.nextId("clComments", "id"));
            row.put("uid", user.get("uid"));
            row.put("orderid", orderid);
            row.put("pid", pid);
            row.put("guige", c.str("guige"));
            row.put("star", star);
            row.put("content", content);
            store.insert("clComments", row);
            return null;
        });

        // The caller's auction reminder switches (app on, SMS off until set).
        s.old("auction/getSetupRemind134.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject data = new JSONObject(true);
            data.put("bean", switches(store, user));
            return data;
        });

        s.old("auction/setupRemind134.do", c -> {
            JSONObject user = c.requireOldUser();
            String app = c.require("appFlag");
            String sms = c.require("smsFlag");
            if (!isFlag(app) || !isFlag(sms)) {
                throw ApiError.badArgument("appFlag/smsFlag");
            }
            JSONObject bean = switches(store, user);
            bean.put("appFlag", app);
            bean.put("smsFlag", sms);
            return null;
        });

        // The caller's auction reminders, newest first.
        s.old("msg/auctionMsg134.do", c -> {
            JSONObject user = c.requireOldUser();
            List<JSONObject> rows = new ArrayList<>(store.where("auctionReminders", "uid", user.get("uid")));
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("postTime")).reversed());
            JSONObject data = new JSONObject(true);
            data.put("msgList", Lists.page(rows, c));
            return data;
        });
    }

    private static boolean isFlag(String v) {
        return "0".equals(v) || "1".equals(v);
    }

    private static JSONObject switches(Store store, JSONObject user) {
        return store.<JSONObject>map("auctionSwitches").computeIfAbsent(user.getString("uid"), k -> {
            JSONObject bean = new JSONObject(true);
            bean.put("appFlag", "1");
            bean.put("smsFlag", "0");
            return bean;
        });
    }
}
