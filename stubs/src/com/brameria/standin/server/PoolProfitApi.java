package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older generation's supply pool as a president uses it, the pool's orders as supplier or
 * buyer, and the presidents' profit shares and rankings. Tables:
 * "supplyPool" (goods offered to presidents, see ManagerApi; uid = the supplier), "myGroupBuys"
 * (pool goods a president listed in the community, forwardId = the pool gid, and the president's
 * own group buys, forwardId 0), "orders" (a purchase from the pool is an order of kind "pool",
 * uid = the buyer, supplier = the goods' supplier), "closeReasons", "logisticsCompanies",
 * "chiefSales" (one row per settled sale of a president: uid, username, vName, mobile, imgUrl,
 * sum, postTime) and "commissions" (a president's profit shares: entrytype, inMoney, orderTime).
 * The rankings' week and month, and the shares' week and day, end at the latest row of their
 * table (the stand-in's sales clock), so the seed's periods stay filled whatever today's date is.
 */
final class PoolProfitApi {

    private PoolProfitApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // The manager's goods list: my group buys, grouping (status 1: not yet ended) or ended
        // (status 2); type 0 all, 1 my own, 2 listed from the supply pool.
        s.old("activity/goodsList122.do", c -> {
            int uid = VillageApi.callerUid(c);
            String status = c.require("status");
            int type = c.intv("type", 0);
            String now = VillageApi.now();
            List<JSONObject> rows = Lists.where(store.table("myGroupBuys"), g -> Store.same(g.get("uid"), uid)
                    && ("1".equals(status) ? !ended(g, now) : ended(g, now))
                    && (type == 0 || (type == 2) == (g.getIntValue("forwardId") > 0)));
            rows.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("top")).thenComparing(g -> g.getString("postTime")).reversed());
            JSONArray goodsList = new JSONArray();
            for (Object o : Lists.page(rows, c)) {
                JSONObject g = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("gid", g.getIntValue("gid"));
                row.put("forward_id", g.getIntValue("forwardId"));
                row.put("title", g.getString("title"));
                row.put("newprice", g.getString("newprice"));
                row.put("cost_price", g.getDoubleValue("costPrice") > 0 ? g.getString("costPrice") : "");
                row.put("issj", ended(g, now) && relisted(store, g) ? 1 : 0);
                row.put("img", g.getString("asmian"));
                row.put("status", ended(g, now) ? 2 : 1);
                goodsList.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("iskq", 0);
            data.put("goodsList", goodsList);
            data.put("advertisingList", new JSONArray());
            return data;
        });

        // One goods of the supply pool (its id shares the path with the activity pool's detail,
        // which answers any id that is not a pool goods). isforward 1: the caller may still list
        // it; 2: the caller has listed it already.
        StandinServer.Handler activityPool = s.oldHandler("activity/publicListDetail120.do");
        s.old("activity/publicListDetail120.do", c -> {
            JSONObject pool = store.find("supplyPool", "gid", c.intv("id", 0));
            if (pool == null) {
                return activityPool.handle(c);
            }
            int uid = VillageApi.callerUid(c);
            JSONObject goods = new JSONObject(true);
            goods.putAll(pool);
            JSONArray userList = new JSONArray();
            boolean listed = false;
            for (JSONObject g : store.where("myGroupBuys", "forwardId", pool.get("gid"))) {
                listed |= Store.same(g.get("uid"), uid);
                JSONObject user = store.find("users", "uid", g.get("uid"));
                if (user != null) {
                    userList.add(CircleApi.momentUser(user));
                }
            }
            goods.put("isforward", listed ? 2 : 1);
            goods.put("forwardCount", userList.size());
            JSONObject seller = store.find("users", "uid", pool.get("uid"));
            if (seller != null) {
                JSONObject user = Lists.pick(seller, "avatar", "mobile", "username", "signature", "location");
                user.put("phone", seller.getString("mobile"));
                user.put("userAddress", seller.getString("location"));
                goods.put("user", user);
            }
            JSONObject data = new JSONObject(true);
            data.put("groupBuy", goods);
            data.put("userList", userList);
            data.put("commList", new JSONArray());
            return data;
        });

        // Searching the supply pool by the goods' title.
        s.old("activity/search118.do", c -> {
            List<JSONObject> rows = Lists.search(store.table("supplyPool"), c.str("name"), "title");
            rows.sort(Comparator.comparing((JSONObject p) -> p.getString("postTime")).reversed());
            JSONObject data = new JSONObject(true);
            data.put("groList", Lists.page(rows, c));
            return data;
        });

        // The freight of count pieces of a pool goods. shipping_type 1 carries
        // "pieces|price|more pieces|more price"; 0 (free) and 2 (other carrier) cost nothing here.
        s.oldTop("activity/orderFreight118.do", c -> {
            JSONObject reply = new JSONObject(true);
            reply.put("freight", freight(poolGoods(store, c.requireInt("gid")), c.requireInt("count")));
            return reply;
        });

        // A president buys from the pool at the settlement price: an unpaid order of kind "pool".
        s.oldTop("batch/directOrder120.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject pool = poolGoods(store, c.requireInt("gid"));
            int count = c.requireInt("count");
            if (count < Math.max(1, pool.getIntValue("mini_num"))) {
                throw ApiError.badArgument("最少选择" + Math.max(1, pool.getIntValue("mini_num")) + "件商品");
            }
            JSONObject address = store.find("addresses", "mrid", c.intv("mrid", 0));
            if (address == null || !Store.same(address.get("uid"), user.get("uid"))) {
                throw ApiError.badArgument("请选择收货地址");
            }
            BigDecimal sum = pool.getBigDecimal("costPrice").multiply(BigDecimal.valueOf(count))
                    .add(BigDecimal.valueOf(freight(pool, count)));
            if (sum.compareTo(new BigDecimal(c.require("sum"))) != 0) {
                throw ApiError.badArgument("订单金额有误");
            }
            JSONObject item = new JSONObject(true);
            item.put("gid", pool.getIntValue("gid"));
            item.put("title", pool.getString("title"));
            item.put("img", pool.getString("asmian"));
            item.put("color", c.str("color"));
            item.put("quantity", count);
            item.put("price", pool.getBigDecimal("costPrice"));
            JSONArray items = new JSONArray();
            items.add(item);
            return insertPoolOrder(store, c, user.getIntValue("uid"), pool, null, c.str("color"), items, sum, count, address);
        });

        // The presidents' ranking: type 1 by amount, 2 by number of sales; state 1 week, 2 month,
        // 0 all time. osum/ocount/orownum are the caller's own figures and place (0: not ranked).
        s.oldTop("index/rankingList119.do", c -> {
            int uid = VillageApi.callerUid(c);
            int type = c.requireInt("type");
            int state = c.requireInt("state");
            if (type != 1 && type != 2) {
                throw ApiError.badArgument("未知的排行类型 " + type);
            }
            if (state < 0 || state > 2) {
                throw ApiError.badArgument("未知的排行时段 " + state);
            }
            List<JSONObject> ranking = ranking(store.table("chiefSales"), type, state);
            JSONObject reply = new JSONObject(true);
            reply.put("rankingList", Lists.page(ranking, c));
            reply.put("osum", "0");
            reply.put("ocount", "0");
            reply.put("orownum", 0);
            for (JSONObject r : ranking) {
                if (r.getIntValue("uid") == uid) {
                    reply.put("osum", r.getString("osum"));
                    reply.put("ocount", r.getString("ocount"));
                    reply.put("orownum", r.getIntValue("rownum"));
                }
            }
            reply.put("type", type);
            return reply;
        });

        // The president's commissions: entrytype 1 credited, 2 pending (goods still on sale), 3
        // withdrawn after sale; cycletype 0 all, 1 the week, 2 the day (ending at the table's
        // latest order). summoney adds up every matching row, not only the page.
        s.old("bill/getCommission132.do", c -> {
            int uid = VillageApi.callerUid(c);
            int entry = c.requireInt("entrytype");
            int cycle = c.requireInt("cycletype");
            if (entry < 1 || entry > 3 || cycle < 0 || cycle > 2) {
                throw ApiError.badArgument("entrytype/cycletype");
            }
            List<JSONObject> all = store.table("commissions");
            String from = cycle == 0 ? "" : cycle == 1 ? daysBefore(latest(all, "orderTime"), 7)
                    : latest(all, "orderTime").substring(0, 10);
            List<JSONObject> rows = Lists.where(all, r -> Store.same(r.get("uid"), uid)
                    && r.getIntValue("entrytype") == entry && r.getString("orderTime").compareTo(from) > 0);
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("orderTime")).reversed());
            BigDecimal sum = BigDecimal.ZERO;
            for (JSONObject r : rows) {
                sum = sum.add(r.getBigDecimal("inMoney"));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", Lists.page(rows, c));
            data.put("summoney", sum.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            return data;
        });

        // A president's orders of the supply pool: businessType 1 those of the goods the caller
        // supplies, 2 those the caller bought (3 is the customized-life list). type 1 all, 2
        // origin goods, 3 pool supply (the pool's orders are all type 3); status 1 all, 2 unpaid,
        // 3 to ship, 4 shipped, 5 to evaluate, 6 done, 7 cancelled, refunded or closed.
        s.old("order/orderPresidentList123.do", c -> {
            int uid = VillageApi.callerUid(c);
            int business = c.requireInt("businessType");
            int type = c.intv("type", 1);
            int tab = c.intv("status", 1);
            if (business < 1 || business > 2 || type < 1 || type > 3 || tab < 1 || tab > 7) {
                throw ApiError.badArgument("businessType/type/status");
            }
            List<JSONObject> rows = Lists.where(store.table("orders"), o -> "pool".equals(o.getString("kind"))
                    && Store.same(o.get(business == 1 ? "supplier" : "uid"), uid) && type != 2
                    && inTab(batchStatus(o), tab));
            rows.sort(Comparator.comparing((JSONObject o) -> o.getString("addTime")).reversed());
            JSONArray list = new JSONArray();
            for (Object o : Lists.page(rows, c)) {
                list.add(managerRow((JSONObject) o, business));
            }
            JSONObject data = new JSONObject(true);
            data.put("orderPresidentList119", list);
            return data;
        });

        // The reasons a supplier may give for closing an order (dict_entry_id 1).
        s.old("batch/closeItem118.do", c -> {
            JSONObject data = new JSONObject(true);
            data.put("list", new JSONArray(new ArrayList<Object>(store.where("closeReasons", "dictEntryId",
                    c.requireInt("dict_entry_id")))));
            return data;
        });

        // The supplier closes an unpaid order of the goods they supply, giving a reason.
        s.old("batch/closeOrder118.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject o = suppliedOrder(store, c.require("order_num"), uid);
            if (c.requireInt("status") != 7) {
                throw ApiError.badArgument("status");
            }
            if (store.find("closeReasons", "dictItemCode", c.requireInt("dict_item_code")) == null) {
                throw ApiError.badArgument("请您选择关闭理由");
            }
            if (!MineOrdersApi.UNPAID.equals(MineOrdersApi.stage(o))) {
                throw ApiError.notAllowed("只能关闭未付款的订单");
            }
            MineOrdersApi.setStage(o, MineOrdersApi.CLOSED);
            o.put("closeReason", c.requireInt("dict_item_code"));
            return null;
        });

        // One pool order as its supplier (or its buyer) sees it.
        s.old("order/batchOrder119.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject o = store.find("orders", "orderNum", c.require("orderNum"));
            if (o == null || !"pool".equals(o.getString("kind"))) {
                throw ApiError.notFound("订单不存在");
            }
            if (!Store.same(o.get("supplier"), user.get("uid")) && !Store.same(o.get("uid"), user.get("uid"))) {
                throw ApiError.notAllowed("不能查看其他用户的订单");
            }
            JSONObject item = o.getJSONArray("items").getJSONObject(0);
            JSONObject detail = new JSONObject(true);
            detail.put("orderid", o.getIntValue("orderid"));
            detail.put("orderNum", o.getString("orderNum"));
            detail.put("payNumber", o.getString("orderNum"));
            detail.put("gid", o.getIntValue("gid"));
            detail.put("title", o.getString("title"));
            detail.put("asmian", item.getString("img"));
            detail.put("img", item.getString("img"));
            detail.put("count", o.getIntValue("count"));
            detail.put("sum", o.getDoubleValue("sum"));
            detail.put("original_price", o.getDoubleValue("sum"));
            detail.put("price", item.getDoubleValue("price"));
            detail.put("status", batchStatus(o));
            detail.put("payType", o.getIntValue("payType"));
            detail.put("psType", 0);
            detail.put("freight", o.getDoubleValue("sum") - item.getDoubleValue("price") * o.getIntValue("count"));
            detail.put("iswlfh", o.containsKey("logisticalId") ? 1 : 0);
            detail.put("psMsg", o.getString("address"));
            detail.put("userMsg", o.getString("receiver") + " " + o.getString("mobile"));
            detail.put("memo", o.getString("message"));
            detail.put("orderTime", o.getString("addTime"));
            detail.put("pay_time", o.getString("payTime"));
            detail.put("cancel_time", o.getString("cancelTime"));
            detail.put("refound_time", o.getString("refundTime"));
            JSONArray colors = new JSONArray();
            JSONObject color = new JSONObject(true);
            color.put("color", o.getString("color"));
            color.put("count", o.getIntValue("count"));
            color.put("img", item.getString("img"));
            color.put("price", item.getString("price"));
            colors.add(color);
            detail.put("list", colors);
            JSONObject buyer = store.find("users", "uid", o.get("uid"));
            if (buyer != null) {
                detail.put("buyersUser", CircleApi.momentUser(buyer));
            }
            JSONObject data = new JSONObject(true);
            data.put("batchOrder", detail);
            return data;
        });

        // The logistics companies a seller ships with.
        s.oldTop("Logistical/getLogisticalList.do", c -> {
            JSONObject reply = new JSONObject(true);
            reply.put("LogisticaList", Lists.page(store.table("logisticsCompanies"), c));
            return reply;
        });

        // The supplier enters the carrier and waybill of a pool order still to ship (type 3); the
        // app then marks it shipped (batch/updateOrderStaus.do, status 4).
        s.old("Logistical/saveOrderLogistical.do", c -> {
            int uid = c.requireOldUser().getIntValue("uid");
            if (c.requireInt("type") != 3) {
                throw ApiError.badArgument("不支持的订单类型");
            }
            JSONObject o = suppliedOrder(store, c.require("order_num"), uid);
            if (!MineOrdersApi.TO_SHIP.equals(MineOrdersApi.stage(o))) {
                throw ApiError.notAllowed("只有待发货的订单可以发货");
            }
            JSONObject company = store.find("logisticsCompanies", "id", c.requireInt("logisticalId"));
            if (company == null || !company.getString("ShipperCode").equals(c.str("shipperCode"))) {
                throw ApiError.badArgument("请选择物流公司");
            }
            JSONObject log = new JSONObject(true);
            log.put("state", "0");
            log.put("company", company.getString("name"));
            log.put("number", c.require("barcodeLogistics"));
            log.put("phone", "");
            log.put("track", new JSONArray());
            o.put("logistics", log);
            o.put("logisticalId", company.getIntValue("id"));
            o.put("sellerRemark", c.str("sellerRemark"));
            return null;
        });

        // A pool order (bid = its id) moves on: 4 shipped (by its supplier, from to ship), 5
        // received (by its buyer, from shipped), 2 refunded (by its buyer, before shipping).
        s.old("batch/updateOrderStaus.do", c -> {
            int uid = c.requireOldUser().getIntValue("uid");
            JSONObject o = store.find("orders", "orderid", c.requireInt("bid"));
            if (o == null || !"pool".equals(o.getString("kind"))) {
                throw ApiError.notFound("订单不存在");
            }
            int status = c.requireInt("status");
            String from = status == 4 ? MineOrdersApi.TO_SHIP : status == 5 ? MineOrdersApi.SHIPPED
                    : status == 2 ? MineOrdersApi.TO_SHIP : null;
            if (from == null) {
                throw ApiError.badArgument("不支持的状态 " + status);
            }
            if (!Store.same(o.get(status == 4 ? "supplier" : "uid"), uid)) {
                throw ApiError.notAllowed("不能操作其他用户的订单");
            }
            if (!from.equals(MineOrdersApi.stage(o))) {
                throw ApiError.notAllowed("订单状态已改变");
            }
            MineOrdersApi.setStage(o, status == 4 ? MineOrdersApi.SHIPPED
                    : status == 5 ? MineOrdersApi.TO_EVALUATE : MineOrdersApi.REFUNDED);
            return null;
        });
    }

    /** The batchOrderStatus of a pool order: 0 unpaid, 1 cancelled, 2 refunded, 3 to ship,
     * 4 shipped, 5 to evaluate, 6 done, 7 closed. */
    static int batchStatus(JSONObject o) {
        switch (MineOrdersApi.stage(o)) {
            case MineOrdersApi.UNPAID:
                return 0;
            case MineOrdersApi.CANCELLED:
                return 1;
            case MineOrdersApi.REFUNDED:
                return 2;
            case MineOrdersApi.TO_SHIP:
                return 3;
            case MineOrdersApi.SHIPPED:
                return 4;
            case MineOrdersApi.TO_EVALUATE:
                return 5;
            case MineOrdersApi.DONE:
                return 6;
            default:
                return 7;
        }
    }

    private static boolean inTab(int batchStatus, int tab) {
        switch (tab) {
            case 1:
                return true;
            case 2:
                return batchStatus == 0;
            case 7:
                return batchStatus == 1 || batchStatus == 2 || batchStatus == 7;
            default:
                return batchStatus == tab;
        }
    }

    private static JSONObject suppliedOrder(Store store, String orderNum, int uid) {
        JSONObject o = store.find("orders", "orderNum", orderNum);
        if (o == null || !"pool".equals(o.getString("kind")) || !Store.same(o.get("supplier"), uid)) {
            throw ApiError.notFound("订单不存在");
        }
        return o;
    }

    /** A ManagerOrderList row of a pool order. */
    private static JSONObject managerRow(JSONObject o, int business) {
        JSONObject row = new JSONObject(true);
        row.put("orderid", o.getString("orderid"));
        row.put("order_num", o.getString("orderNum"));
        row.put("payNumber", o.getString("orderNum"));
        row.put("img", o.getJSONArray("items").getJSONObject(0).getString("img"));
        row.put("consignee", o.getString("receiver"));
        row.put("order_time", o.getString("addTime"));
        row.put("payType", "0");
        row.put("businessType", String.valueOf(business));
        row.put("order_type", "3");
        row.put("tgOrderStatus", "0");
        row.put("batchOrderStatus", String.valueOf(batchStatus(o)));
        row.put("iswlfh", o.containsKey("logisticalId") ? "1" : "0");
        row.put("title", o.getString("title"));
        row.put("sum", o.getString("sum"));
        row.put("quantityFlag", "1");
        row.put("color", o.getString("color"));
        row.put("count", o.getString("count"));
        row.put("gid", o.getString("gid"));
        row.put("bid", o.getString("orderid"));
        row.put("pid", o.getString("gid"));
        row.put("address", MineOrdersApi.address(o));
        return row;
    }

    private static String latest(List<JSONObject> rows, String field) {
        String latest = "";
        for (JSONObject r : rows) {
            latest = r.getString(field).compareTo(latest) > 0 ? r.getString(field) : latest;
        }
        return latest;
    }

    private static String daysBefore(String time, int days) {
        if (time.isEmpty()) {
            return time;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return format.format(new java.util.Date(format.parse(time).getTime() - days * DAY_MS));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject poolGoods(Store store, int gid) {
        JSONObject pool = store.find("supplyPool", "gid", gid);
        if (pool == null) {
            throw ApiError.notFound("商品不存在");
        }
        return pool;
    }

    /**
     * Stores an unpaid supply order (kind "pool") of uid for the pool goods and replies with its
     * number. groupGid is the group buy a restock is for (null for a direct order); color is the
     * chosen colour of a direct order (a restock's items carry theirs).
     */
    static JSONObject insertPoolOrder(Store store, Call c, int uid, JSONObject pool, Integer groupGid, String color,
            JSONArray items, BigDecimal sum, int count, JSONObject address) {
        JSONObject order = new JSONObject(true);
        int id = store.nextId("orders", "orderid");
        order.put("orderid", id);
        order.put("orderNum", "PO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
                + String.format("%04d", id));
        order.put("kind", "pool");
        order.put("uid", uid);
        order.put("supplier", pool.getIntValue("uid"));
        order.put("gid", pool.getIntValue("gid"));
        if (groupGid != null) {
            order.put("groupGid", groupGid);
        }
        order.put("title", pool.getString("title"));
        if (color != null) {
            order.put("color", color);
        }
        order.put("items", items);
        order.put("sum", sum);
        order.put("count", count);
        order.put("payType", c.intv("payType", 0));
        order.put("status", NearbyShopApi.UNPAID);
        order.put("stage", MineOrdersApi.UNPAID);
        order.put("mrid", address.getIntValue("mrid"));
        order.put("address", address.getString("detailAddress"));
        order.put("mobile", address.getString("receiverMobile"));
        order.put("receiver", address.getString("receiver"));
        order.put("message", c.str("message") == null ? "" : c.str("message"));
        order.put("addTime", VillageApi.now());
        store.insert("orders", order);
        JSONObject reply = new JSONObject(true);
        reply.put("orderNum", order.getString("orderNum"));
        return reply;
    }

    static double freight(JSONObject pool, int count) {
        if (pool.getIntValue("shipping_type") != 1) {
            return 0;
        }
        String[] rule = pool.getString("shipping_type_detail").split("\\|");
        int base = Integer.parseInt(rule[0]);
        double price = Double.parseDouble(rule[1]);
        int step = Integer.parseInt(rule[2]);
        double more = Double.parseDouble(rule[3]);
        int extra = Math.max(0, count - base);
        return price + ((extra + step - 1) / step) * more;
    }

    private static boolean ended(JSONObject g, String now) {
        String end = g.getString("endTime");
        return end != null && end.compareTo(now) < 0;
    }

    /** An ended group buy whose goods the president has listed again since. */
    private static boolean relisted(Store store, JSONObject g) {
        int forward = g.getIntValue("forwardId");
        if (forward <= 0) {
            return false;
        }
        for (JSONObject other : store.where("myGroupBuys", "forwardId", forward)) {
            if (other != g && Store.same(other.get("uid"), g.get("uid"))
                    && other.getString("postTime").compareTo(g.getString("postTime")) > 0) {
                return true;
            }
        }
        return false;
    }

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * The presidents ranked over the period, best first: amount (type 1) or number of sales
     * (type 2), ties going to the larger other figure. Each row is a RankingList with the sum
     * shown (amount or count), its place (rownum) and both figures (osum, ocount).
     */
    static List<JSONObject> ranking(List<JSONObject> sales, int type, int state) {
        String from = state == 0 ? "" : daysBefore(latest(sales, "postTime"), state == 1 ? 7 : 30);
        Map<Integer, JSONObject> byUid = new LinkedHashMap<>();
        for (JSONObject sale : sales) {
            if (sale.getString("postTime").compareTo(from) <= 0) {
                continue;
            }
            JSONObject r = byUid.computeIfAbsent(sale.getIntValue("uid"), k -> {
                JSONObject row = Lists.pick(sale, "uid", "username", "vName", "mobile", "imgUrl");
                row.put("amount", BigDecimal.ZERO);
                row.put("count", 0);
                return row;
            });
            r.put("amount", r.getBigDecimal("amount").add(sale.getBigDecimal("sum")));
            r.put("count", r.getIntValue("count") + 1);
        }
        List<JSONObject> rows = new ArrayList<>(byUid.values());
        Comparator<JSONObject> byAmount = Comparator.comparing(r -> r.getBigDecimal("amount"));
        Comparator<JSONObject> byCount = Comparator.comparingInt(r -> r.getIntValue("count"));
        rows.sort((type == 2 ? byCount.thenComparing(byAmount) : byAmount.thenComparing(byCount)).reversed());
        for (int i = 0; i < rows.size(); i++) {
            JSONObject r = rows.get(i);
            r.put("rownum", i + 1);
            r.put("osum", r.getBigDecimal("amount").toPlainString());
            r.put("ocount", String.valueOf(r.getIntValue("count")));
            r.put("sum", type == 2 ? r.getString("ocount") : r.getString("osum"));
            r.remove("amount");
            r.remove("count");
        }
        return rows;
    }
}
