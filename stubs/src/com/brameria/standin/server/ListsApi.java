package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app's server: the remaining older-API lists,
 * computed from the tables other areas keep. The supply pool's region filter (the cities and
 * districts of "regions") and its categories ("poolTypes": id, name, parentid); the pool's orders
 * (orders of kind "pool", PoolProfitApi) bought by the caller (batch lists), sold by the caller
 * (sales list) and of one goods (details); the catalog a shop picks from (ShopStockApi's list);
 * the customized-life categories ("clTypes") and services ("clServices") a shop may list; and the
 * open shops of a village with whether the caller follows them ("shops", "shopAttentions").
 */
final class ListsApi {

    private ListsApi() {
    }

    /** The goods type of the customized-life services in a shop's goods list. */
    private static final int CUSTOM_LIFE = 5;

    static void register(StandinServer s) {
        Store store = s.store();

        // The region filter of the supply pool: "全部", then each city with "全部" and its
        // districts (rid 0 stands for the whole level).
        s.oldTop("index/selectProvinces119.do", c -> {
            JSONArray regList = new JSONArray();
            regList.add(region(0, "全部", null));
            for (JSONObject city : store.where("regions", "type", 1)) {
                JSONObject province = store.find("regions", "fRegionid", city.get("fPregionid"));
                JSONObject father = region(city.getIntValue("fRegionid"), city.getString("fLocalname"), province);
                JSONArray subs = new JSONArray();
                subs.add(region(0, "全部", city));
                for (JSONObject district : store.where("regions", "fPregionid", city.get("fRegionid"))) {
                    subs.add(region(district.getIntValue("fRegionid"), district.getString("fLocalname"), city));
                }
                father.put("rregList", subs);
                regList.add(father);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("regList", regList);
            return reply;
        });

        // The categories of the supply pool, each with its sub-categories.
        s.oldTop("index/getBagList119.do", c -> {
            JSONObject reply = new JSONObject(true);
            reply.put("typeList", bagList(store.table("poolTypes"), "id", "name", "parentid"));
            return reply;
        });

        // The pool goods the caller bought: with type (0) all of them, without type those not
        // yet finished (unpaid, to ship, shipped, to evaluate). Newest first.
        s.oldTop("batch/batchList118.do", c -> {
            int uid = VillageApi.callerUid(c);
            boolean all = c.has("type");
            List<JSONObject> rows = Lists.where(poolOrders(store), o -> Store.same(o.get("uid"), uid)
                    && (all || unfinished(PoolProfitApi.batchStatus(o))));
            JSONArray list = new JSONArray();
            JSONArray complete = new JSONArray();
            for (Object o : Lists.page(rows, c)) {
                JSONObject row = orderRow((JSONObject) o);
                // the caller's pool purchases: PendingOrdersAdapter shows types 1 with its cost,
                // profit and purchase button, and PendingOrdersFragment hands on its batch
                row.put("types", 1);
                list.add(row);
                // CompleteOrderList (resultdata) holds the address as text, PendingOrderListBean as an object.
                JSONObject flat = new JSONObject(true);
                flat.putAll(row);
                flat.put("adress", ((JSONObject) o).getString("address"));
                complete.add(flat);
            }
            JSONObject data = new JSONObject(true);
            data.put("date", VillageApi.now());
            data.put("list", complete);
            JSONObject reply = new JSONObject(true);
            reply.put("checkDateTime", VillageApi.now());
            reply.put("list", list);
            reply.put("resultdata", data);
            return reply;
        });

        // The orders of one pool goods (gid) the caller bought or supplies; batch 0 = every batch.
        s.old("batch/details.do", c -> {
            int uid = c.requireOldUser().getIntValue("uid");
            int gid = c.requireInt("gid");
            int batch = c.intv("batch", 0);
            List<JSONObject> rows = Lists.where(poolOrders(store), o -> o.getIntValue("gid") == gid
                    && (batch == 0 || o.getIntValue("batch") == batch)
                    && (Store.same(o.get("uid"), uid) || Store.same(o.get("supplier"), uid)));
            JSONArray list = new JSONArray();
            for (Object o : Lists.page(rows, c)) {
                JSONObject row = orderRow((JSONObject) o);
                row.put("orderid", row.getIntValue("bid"));
                row.put("receiver", ((JSONObject) o).getString("receiver"));
                row.put("receive_address", ((JSONObject) o).getString("address"));
                row.put("receive_mobile", ((JSONObject) o).getString("mobile"));
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("date", VillageApi.now());
            data.put("list", list);
            return data;
        });

        // The pool orders of the goods the caller supplies (type 1) or bought (type 2).
        s.old("batch/salesList118.do", c -> {
            int uid = VillageApi.callerUid(c);
            int type = c.requireInt("type");
            if (type != 1 && type != 2) {
                throw ApiError.badArgument("type");
            }
            List<JSONObject> rows = Lists.where(poolOrders(store), o -> Store.same(o.get(type == 1 ? "supplier" : "uid"), uid));
            JSONArray list = new JSONArray();
            for (Object o : Lists.page(rows, c)) {
                JSONObject order = (JSONObject) o;
                JSONObject row = orderRow(order);
                row.put("count", order.getString("count"));
                row.put("receiver", order.getString("receiver"));
                row.put("receive_mobile", order.getString("mobile"));
                row.put("receive_address", order.getString("address"));
                row.put("message", order.getString("message"));
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });

        // The catalog of the shop (id) by name: the catalog list of the shop's "add goods".
        StandinServer.Handler catalog = s.oldHandler("convenience/getGoods130.do");
        s.old("convenience/getGoods129.do", catalog::handle);

        // The customized-life categories a shop may list services of.
        s.old("customlife/types130.do", c -> {
            JSONArray types = new JSONArray();
            for (JSONObject t : store.table("clTypes")) {
                JSONObject b = new JSONObject(true);
                b.put("id", t.getIntValue("typeid"));
                b.put("name", t.getString("typename"));
                b.put("parentid", 0);
                JSONArray subs = new JSONArray();
                for (Object o : t.getJSONArray("listtype")) {
                    JSONObject sub = (JSONObject) o;
                    JSONObject d = new JSONObject(true);
                    d.put("id", sub.getIntValue("typeid"));
                    d.put("name", sub.getString("typename"));
                    d.put("parentid", t.getIntValue("typeid"));
                    subs.add(d);
                }
                b.put("list", subs);
                types.add(b);
            }
            JSONObject data = new JSONObject(true);
            data.put("typeList", types);
            return data;
        });

        // The shop's goods list of type 5: the customized-life services, by category (ptypeid)
        // and sub-category (subtypeid); addFlag 1 = already in the shop. Other types as before.
        s.old("convenience/getGoods130.do", c -> {
            if (c.intv("type", 0) != CUSTOM_LIFE) {
                return catalog.handle(c);
            }
            JSONObject user = c.requireOldUser();
            JSONObject shop = store.find("villageStores", "id", c.requireInt("id"));
            if (shop == null || !Store.same(shop.get("uid"), user.get("uid"))) {
                throw ApiError.notFound("店铺不存在");
            }
            Set<Integer> subtypes = subtypes(store, c.intv("ptypeid", -1), c.intv("subtypeid", 0));
            String name = c.str("name");
            List<JSONObject> rows = Lists.where(store.table("clServices"), v ->
                    (subtypes == null || subtypes.contains(v.getIntValue("typeid")))
                            && (name == null || name.isEmpty() || v.getString("title").contains(name)));
            if (c.intv("sorttype", 1) == 2) {
                Comparator<JSONObject> byPrice = Comparator.comparingDouble(ListsApi::lowestPrice);
                rows.sort(c.intv("sortflag", 2) == 1 ? byPrice : byPrice.reversed());
            }
            JSONArray list = new JSONArray();
            for (Object o : Lists.page(rows, c)) {
                JSONObject v = (JSONObject) o;
                JSONObject g = new JSONObject(true);
                g.put("pid", v.getString("pid"));
                g.put("img", v.getString("img"));
                g.put("title", v.getString("title"));
                g.put("price", String.format("%.2f", lowestPrice(v)));
                g.put("units", "");
                g.put("type", String.valueOf(CUSTOM_LIFE));
                g.put("status", "2");
                g.put("addFlag", picked(store, shop, v.getIntValue("pid")) ? "1" : "0");
                g.put("quantityFlag", "1");
                g.put("new_single_commission", "0.00");
                list.add(g);
            }
            JSONObject data = new JSONObject(true);
            data.put("brandPavilion", Lists.pick(shop, "id", "name", "status", "logoimg", "frontimg", "posimg"));
            data.put("date", c.str("date") == null || c.str("date").isEmpty() ? VillageApi.now() : c.str("date"));
            data.put("goodsList", list);
            return data;
        });

        // The open shops of the village, with whether the caller follows each.
        s.old("msg/aroundShop.do", c -> {
            int vid = c.requireInt("vid");
            if (store.find("villages", "id", vid) == null) {
                throw ApiError.badArgument("小区不存在");
            }
            int uid = c.intv("uid", 0);
            List<JSONObject> rows = Lists.where(store.where("shops", "vid", vid), shop -> shop.getIntValue("status") == 1);
            JSONArray list = new JSONArray();
            for (Object o : Lists.page(rows, c)) {
                JSONObject shop = (JSONObject) o;
                JSONObject row = Lists.pick(shop, "sid", "vid", "mid", "name", "img", "addTime", "address", "authInfo",
                        "describes", "lat", "lng", "minSendMoney", "payType", "phone", "sendDesribe", "serviceArea",
                        "serviceOntime", "serviceStoptime", "status", "timeCost", "type", "couponed", "count");
                boolean follows = false;
                for (JSONObject a : store.where("shopAttentions", "uid", uid)) {
                    follows |= Store.same(a.get("sid"), shop.get("sid"));
                }
                row.put("isAttention", follows ? 1 : 0);
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("shopList", list);
            return data;
        });
    }

    private static JSONObject region(int rid, String name, JSONObject parent) {
        JSONObject r = new JSONObject(true);
        r.put("rid", rid);
        r.put("rLocalname", name);
        r.put("fRegionid", parent == null ? 0 : parent.getIntValue("fRegionid"));
        r.put("fLocalname", parent == null ? "" : parent.getString("fLocalname"));
        return r;
    }

    /** BagList rows of the top-level types, each with its children as BagDetailList. */
    private static JSONArray bagList(List<JSONObject> types, String id, String name, String parent) {
        JSONArray out = new JSONArray();
        for (JSONObject t : types) {
            if (t.getIntValue(parent) != 0) {
                continue;
            }
            JSONObject b = Lists.pick(t, id, name, parent);
            JSONArray subs = new JSONArray();
            for (JSONObject sub : types) {
                if (sub.getIntValue(parent) == t.getIntValue(id) && t.getIntValue(id) != 0) {
                    subs.add(Lists.pick(sub, id, name, parent));
                }
            }
            b.put("list", subs);
            out.add(b);
        }
        return out;
    }

    /** The pool's orders, newest first. */
    private static List<JSONObject> poolOrders(Store store) {
        List<JSONObject> rows = Lists.where(store.table("orders"), o -> "pool".equals(o.getString("kind")));
        rows.sort(Comparator.comparing((JSONObject o) -> o.getString("addTime"))
                .thenComparingInt(o -> o.getIntValue("orderid")).reversed());
        return rows;
    }

    private static boolean unfinished(int batchStatus) {
        return batchStatus == 0 || batchStatus == 3 || batchStatus == 4 || batchStatus == 5;
    }

    /** A pool order as the batch lists show it (CompleteOrderList, PendingOrderListBean, ShipmentOrdersList). */
    private static JSONObject orderRow(JSONObject o) {
        JSONObject item = o.getJSONArray("items").getJSONObject(0);
        JSONObject row = new JSONObject(true);
        row.put("bid", o.getIntValue("orderid"));
        row.put("gid", o.getIntValue("gid"));
        row.put("uid", o.getIntValue("uid"));
        row.put("batch", o.getIntValue("batch"));
        row.put("orderNum", o.getString("orderNum"));
        row.put("payNumber", o.getString("orderNum"));
        row.put("title", o.getString("title"));
        row.put("img", item.getString("img"));
        row.put("asmian", item.getString("img"));
        row.put("color", o.getString("color"));
        row.put("count", o.getIntValue("count"));
        row.put("price", item.getDoubleValue("price"));
        row.put("sum", o.getDoubleValue("sum"));
        row.put("sumPrice", o.getDoubleValue("sum"));
        row.put("countPrice", o.getDoubleValue("sum"));
        row.put("original_price", o.getDoubleValue("sum"));
        row.put("freight", o.getDoubleValue("sum") - item.getDoubleValue("price") * o.getIntValue("count"));
        row.put("payType", o.getIntValue("payType"));
        row.put("status", PoolProfitApi.batchStatus(o));
        row.put("iswlfh", o.containsKey("logisticalId") ? 1 : 0);
        row.put("mrid", o.getIntValue("mrid"));
        row.put("mobile", o.getString("mobile"));
        row.put("adress", MineOrdersApi.address(o));
        row.put("orderTime", o.getString("addTime"));
        row.put("order_time", o.getString("addTime"));
        row.put("pay_time", o.getString("payTime"));
        return row;
    }

    /** The sub-types a category (and sub-category) covers; null = every type. */
    private static Set<Integer> subtypes(Store store, int ptypeid, int subtypeid) {
        if (subtypeid > 0) {
            return Set.of(subtypeid);
        }
        if (ptypeid <= 0) {
            return null;
        }
        Set<Integer> out = new HashSet<>();
        for (JSONObject t : store.table("clTypes")) {
            if (t.getIntValue("typeid") == ptypeid) {
                for (Object o : t.getJSONArray("listtype")) {
                    out.add(((JSONObject) o).getIntValue("typeid"));
                }
            }
        }
        return out;
    }

    private static double lowestPrice(JSONObject service) {
        double low = Double.MAX_VALUE;
        for (Object o : service.getJSONArray("specs")) {
            low = Math.min(low, ((JSONObject) o).getDoubleValue("price"));
        }
        return low == Double.MAX_VALUE ? 0 : low;
    }

    private static boolean picked(Store store, JSONObject shop, int pid) {
        for (JSONObject g : store.where("storeGoods", "storeId", shop.get("id"))) {
            if (g.getIntValue("pid") == pid && g.getIntValue("type") == CUSTOM_LIFE) {
                return true;
            }
        }
        return false;
    }
}
