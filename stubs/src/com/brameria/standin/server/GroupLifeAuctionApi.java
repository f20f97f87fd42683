package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the app's server: the older generation's community group purchases, the
 * customized-life services (types, service and pick-up addresses, sub-orders, evaluations) and the
 * auction reminders and their switches. Seed tables: groupBuys (one row per group purchase: gid,
 * vid, uid of the poster, title, asmian, newprice, quantity, sales, state 1 running), groupComments
 * (gid), clTypes (typeid, typename, img, listtype), clServices (pid, title, img, areas = the
 * ids of the districts it serves, specs [{guige, price}]), clPickAddresses (pid = the service they
 * serve), clSubOrders (bigOrderNum, status), auctionReminders (uid), auctionLots (pid, title,
 * startPrice, step, currentPrice, bids, status 1 running / 2 ended), auctionBids (pid, uid, price),
 * auctionOrders (the lots' orders, kind "auction": orderNum, uid, pid, ordertype as the page hands
 * it to the pay screen, sum, status, stage and logistics as in "orders"; paid and tracked through
 * NearbyShopApi and MineOrdersApi); value clBanner. Created: orders (kind "group"), clOrders (kind
 * "clife", booked by the detail page) with their clSubOrders, clComments; state auctionSwitches
 * (uid -> {appFlag, smsFlag}).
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
            JSONObject row = new JSONObject(true);
            row.putAll(g);
            // on sale while it runs: the detail screen takes orders only then
            row.put("isOnstore", g.getIntValue("state") == 1 ? 1 : 0);
            // the server's time, against which the screen counts down to endTime
            row.put("dqTime", VillageApi.now());
            JSONObject data = new JSONObject(true);
            data.put("groupBuy", row);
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

        // The caller's addresses a service can be booked to; rangflag "0" where the service
        // serves the address's area, "1" where it does not.
        s.old("customlife/receAddre129.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject service = service(store, c.require("pid"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : store.where("addresses", "uid", user.get("uid"))) {
                JSONObject row = new JSONObject(true);
                row.putAll(a);
                row.put("rangflag", serves(service, a) ? "0" : "1");
                rows.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", Lists.page(rows, c));
            return data;
        });

        // The booking the customized-life detail page (h5/clife/detail.html, an H5 page of this
        // server) sends when its user confirms: the app has no booking request of its own, the page
        // books and hands the app the order number in its cldetail "ordersure" message. count
        // services of one spec, a week apart from psdate, to an address of the caller (mrid, as
        // the app's address picker answered the page) or a pick-up point of the service (fetchid).
        // Makes an unpaid order (table clOrders, kind "clife") with one sub-order per service.
        s.old("customlife/book.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject service = service(store, c.require("pid"));
            String guige = c.require("guige");
            JSONObject spec = null;
            for (Object o : service.getJSONArray("specs")) {
                if (guige.equals(((JSONObject) o).getString("guige"))) {
                    spec = (JSONObject) o;
                }
            }
            if (spec == null) {
                throw ApiError.badArgument("请选择规格");
            }
            int count = c.requireInt("count");
            if (count < 1) {
                throw ApiError.badArgument("count");
            }
            LocalDate first;
            try {
                first = LocalDate.parse(c.require("psdate"));
            } catch (DateTimeParseException e) {
                throw ApiError.badArgument("psdate");
            }
            String receiver;
            int mrid = c.intv("mrid", 0);
            int fetchid = c.intv("fetchid", 0);
            if (mrid > 0) {
                JSONObject address = store.find("addresses", "mrid", mrid);
                if (address == null || !Store.same(address.get("uid"), user.get("uid"))) {
                    throw ApiError.notFound("收货地址不存在");
                }
                if (!serves(service, address)) {
                    throw ApiError.badArgument("地址不在配送范围");
                }
                receiver = address.getString("receiver");
            } else if (fetchid > 0) {
                JSONObject point = store.find("clPickAddresses", "id", fetchid);
                if (point == null || !Store.same(point.get("pid"), service.get("pid"))) {
                    throw ApiError.notFound("自提点不存在");
                }
                receiver = user.getString("username");
            } else {
                throw ApiError.badArgument("请选择服务地址");
            }
            BigDecimal price = spec.getBigDecimal("price");
            BigDecimal sum = price.multiply(BigDecimal.valueOf(count));
            int orderid = store.nextId("clOrders", "orderid");
            String now = VillageApi.now();
            String orderNum = "CL" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + orderid;
            String title = service.getString("title");
            JSONObject order = new JSONObject(true);
            order.put("orderid", orderid);
            order.put("orderNum", orderNum);
            order.put("kind", "clife");
            order.put("uid", user.get("uid"));
            order.put("pid", service.get("pid"));
            order.put("title", title);
            order.put("guige", guige);
            order.put("count", count);
            order.put("sum", sum.toPlainString());
            order.put("payType", 0);
            order.put("status", NearbyShopApi.UNPAID);
            order.put("mrid", mrid);
            order.put("fetchid", fetchid);
            order.put("addTime", now);
            store.insert("clOrders", order);
            for (int i = 0; i < count; i++) {
                JSONObject sub = new JSONObject(true);
                sub.put("orderid", String.valueOf(store.nextId("clSubOrders", "orderid")));
                sub.put("bigOrderNum", orderNum);
                sub.put("subOrderNum", orderNum + "-" + (i + 1));
                sub.put("title", title + " " + guige);
                sub.put("orderTime", now);
                sub.put("psdate", first.plusWeeks(i).toString());
                sub.put("username", receiver);
                sub.put("img", service.getString("img"));
                sub.put("status", "1");
                sub.put("price", price.toPlainString());
                sub.put("uid", user.get("uid"));
                store.insert("clSubOrders", sub);
            }
            JSONObject data = new JSONObject(true);
            data.put("ordernum", orderNum);
            data.put("ordertype", "6");
            data.put("sumprice", sum.toPlainString());
            data.put("proname", title);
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

        // A bid, sent by the auction page itself (the app has no bid request of its own): at least
        // the start price, then at least the step above the current price, on a running lot.
        s.old("auction/bid.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject lot = store.find("auctionLots", "pid", c.requireInt("pid"));
            if (lot == null) {
                throw ApiError.notFound("拍品不存在");
            }
            if (lot.getIntValue("status") != 1) {
                throw new ApiError(ENDED, "E10006", "拍卖已结束");
            }
            BigDecimal price = NearbyShopApi.money(c.require("price"));
            BigDecimal least = lot.getIntValue("bids") == 0 ? lot.getBigDecimal("startPrice")
                    : lot.getBigDecimal("currentPrice").add(lot.getBigDecimal("step"));
            if (price.compareTo(least) < 0) {
                throw ApiError.badArgument("出价不能低于" + least.toPlainString() + "元");
            }
            JSONObject bid = new JSONObject(true);
            bid.put("id", store.nextId("auctionBids", "id"));
            bid.put("pid", lot.get("pid"));
            bid.put("uid", user.get("uid"));
            bid.put("price", price.toPlainString());
            bid.put("time", VillageApi.now());
            store.insert("auctionBids", bid);
            lot.put("currentPrice", price.toPlainString());
            lot.put("bids", lot.getIntValue("bids") + 1);
            return Lists.pick(lot, "pid", "currentPrice", "bids");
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

    private static JSONObject service(Store store, String pid) {
        JSONObject service = store.find("clServices", "pid", pid);
        if (service == null) {
            throw ApiError.notFound("服务不存在");
        }
        return service;
    }

    /** Whether the service serves the address's area: its district's id, as the address form sends it. */
    private static boolean serves(JSONObject service, JSONObject address) {
        JSONArray areas = service.getJSONArray("areas");
        return areas != null && areas.contains(address.getString("district_id"));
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
