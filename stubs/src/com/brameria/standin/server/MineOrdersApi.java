package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's server: "my orders" of the older API. The buyer's order list and counts,
 * the detail of a shop, origin-goods ("tegong") or group-buy order, the buyer's state changes
 * (cancel, refund before shipping, confirm receipt), the reminder to ship, the parcel tracking,
 * the goods to evaluate and their evaluation, and after-sales applications (apply, edit, cancel,
 * look up).
 *
 * <p>Orders are the rows of "orders" (see NearbyShopApi: kind "shop", "special", and "group" for
 * group buys). Where an order is in its life is its "stage": unpaid, cancelled, toShip, shipped,
 * toEvaluate, done, refunded or closed. A row without a stage is unpaid while its status is
 * NearbyShopApi.UNPAID (how the checkout screens make them). Leaving "unpaid" also moves status
 * off UNPAID, so the pay screens no longer take the order. Each kind shows its stage as the
 * number its screens expect (see {@link #code}). Times: payTime, sendTime, receiveTime,
 * cancelTime, refundTime. A shipped origin-goods order may carry "logistics" {company, number,
 * phone, state (2 on the way, 3 signed), track [{context, time}]} and iswlfh 1.
 *
 * <p>Seed tables: orders, afterSales ({id, uid, ordernum, type, pid, specs, refundType 0 refund
 * / 1 return, refundAmount, remark, img, node 1 waiting / 2 refused / 3 withdrawn / 4 refunded,
 * reason, opt_time}). Created: orderReminders, and the comments in specialComments / shopComments.
 */
final class MineOrdersApi {

    /** errCode of an after-sales application more than {@link #AFTER_SALES_DAYS} days after receipt. */
    static final int EXPIRED = 1;
    static final int AFTER_SALES_DAYS = 3;

    static final String UNPAID = "unpaid";
    static final String CANCELLED = "cancelled";
    static final String TO_SHIP = "toShip";
    static final String SHIPPED = "shipped";
    static final String TO_EVALUATE = "toEvaluate";
    static final String DONE = "done";
    static final String REFUNDED = "refunded";
    static final String CLOSED = "closed";

    /**
     * Node of an after-sales application: waiting for the seller (may be edited or withdrawn),
     * refused or withdrawn (may apply again), refunded (finished).
     */
    static final int NODE_WAITING = 1;
    static final int NODE_REFUSED = 2;
    static final int NODE_CANCELLED = 3;
    static final int NODE_REFUNDED = 4;

    private MineOrdersApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // The caller's orders of a kind (type 1 all, 2 shop, 3 group buy, 4 origin goods) in a
        // tab (status 1 all, 2 unpaid, 3 to ship, 4 to receive, 5 to evaluate, 6 done, 7 cancelled,
        // refunded or closed), newest first, one row per order.
        s.old("order/orderUserList123.do", c -> {
            int uid = VillageApi.callerUid(c);
            int type = c.intv("type", 1);
            int tab = c.intv("status", 1);
            if (type < 1 || type > 4 || tab < 1 || tab > 7) {
                throw ApiError.badArgument("type/status");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : newestFirst(store.where("orders", "uid", uid))) {
                if ((type == 1 || appType(o) == type) && inTab(stage(o), tab)) {
                    rows.add(listRow(store, o));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("orderUserList", Lists.page(rows, c));
            return data;
        });

        // Badges of the mine tab: unpaid, to ship, to receive, to evaluate.
        s.old("order/counts122.do", c -> {
            int uid = VillageApi.callerUid(c);
            int[] n = new int[4];
            for (JSONObject o : store.where("orders", "uid", uid)) {
                String st = stage(o);
                n[0] += UNPAID.equals(st) ? 1 : 0;
                n[1] += TO_SHIP.equals(st) ? 1 : 0;
                n[2] += SHIPPED.equals(st) ? 1 : 0;
                n[3] += TO_EVALUATE.equals(st) ? 1 : 0;
            }
            JSONObject data = new JSONObject(true);
            data.put("dfkCount", badge(n[0]));
            data.put("dfhCount", badge(n[1]));
            data.put("dshCount", badge(n[2]));
            data.put("dpjCount", badge(n[3]));
            return data;
        });

        s.old("order/order119.do", c -> {
            JSONObject o = myOrder(store, c, c.require("orderNum"), "shop");
            JSONObject data = new JSONObject(true);
            data.put("order", shopDetail(store, o));
            return data;
        });
        s.old("order/tgOrder124.do", c -> {
            JSONObject o = myOrder(store, c, c.require("orderNum"), "special");
            JSONObject data = new JSONObject(true);
            data.put("tgOrder", goodsDetail(store, o));
            return data;
        });
        s.old("order/grouobuyOrder119.do", c -> {
            JSONObject o = myOrder(store, c, c.require("orderNum"), "group");
            JSONObject data = new JSONObject(true);
            data.put("grouobuyOrder", goodsDetail(store, o));
            return data;
        });

        // The buyer moves an order on: the wanted status, in the numbers of that kind.
        s.old("order/updateOrderStaus.do", c -> changeStage(store, c, "shop"));
        s.old("activity/updateOrderStaus.do", c -> changeStage(store, c, "group"));
        s.old("tegong/updateStatus.do", c -> changeStage(store, c, "special"));

        // Before paying: the goods of an origin-goods order (type 4, pids joined by commas) are
        // all still on sale; a group buy (type 1, its gid) is still open.
        s.old("check/checkOrder119.do", c -> {
            int type = c.requireInt("type");
            if (type == 4) {
                for (String pid : c.require("pid").split(",")) {
                    JSONObject g = store.find("specialGoods", "pid", pid.trim());
                    if (g == null || g.getIntValue("shelf") != 1) {
                        throw new ApiError(SpecialGoodsApi.INVALID, "E10007", "订单中有商品已下架");
                    }
                }
                return null;
            }
            if (type == 1) {
                JSONObject group = store.find("groupPurchases", "gid", c.require("id"));
                if (group == null) {
                    throw ApiError.notFound("该拼团不存在");
                }
                if (group.getIntValue("state") != 1) {
                    throw new ApiError(SpecialGoodsApi.INVALID, "E10007", "该拼团已结束");
                }
                return null;
            }
            throw ApiError.badArgument("type");
        });

        // Remind the seller to ship: once per order and day.
        s.old("customerservice/delivery124.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject o = store.find("orders", "orderNum", c.require("ordernum"));
            if (o == null || !Store.same(o.get("uid"), uid)) {
                throw ApiError.notFound("订单不存在");
            }
            if (!TO_SHIP.equals(stage(o))) {
                throw ApiError.notAllowed("只有待发货的订单可以提醒发货");
            }
            String today = VillageApi.now().substring(0, 10);
            for (JSONObject r : store.where("orderReminders", "ordernum", o.getString("orderNum"))) {
                if (r.getString("time").startsWith(today)) {
                    throw ApiError.notAllowed("今天已经提醒过卖家了");
                }
            }
            JSONObject r = new JSONObject(true);
            r.put("id", store.nextId("orderReminders", "id"));
            r.put("ordernum", o.getString("orderNum"));
            r.put("uid", uid);
            r.put("time", VillageApi.now());
            store.insert("orderReminders", r);
            return null;
        });

        // Tracking of a shipped order or auction order, by order_num (id is the order id).
        s.old("Logistical/selectOrderLogistical125.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject o = store.find("orders", "orderNum", c.require("order_num"));
            if (o == null) {
                o = store.find("auctionOrders", "orderNum", c.require("order_num"));
            }
            if (o == null) {
                throw ApiError.notFound("订单不存在");
            }
            if (!Store.same(o.get("uid"), user.get("uid")) && !Store.same(sellerUid(store, o), user.get("uid"))) {
                throw ApiError.notAllowed("不能查看其他用户的订单");
            }
            JSONObject log = o.getJSONObject("logistics");
            if (log == null) {
                throw ApiError.notFound("该订单暂无物流信息");
            }
            JSONObject data = new JSONObject(true);
            data.put("state", log.getString("state"));
            data.put("Logistical", log.getString("company"));
            data.put("number", log.getString("number"));
            data.put("phone", log.getString("phone"));
            JSONObject first = items(o).isEmpty() ? new JSONObject() : items(o).get(0);
            JSONObject products = new JSONObject(true);
            products.put("Imgs", first.getString("img"));
            products.put("CommodityName", first.getString("proName"));
            data.put("products", products);
            JSONObject body = new JSONObject(true);
            JSONArray steps = log.getJSONArray("track");
            body.put("data", steps == null ? new JSONArray() : steps);
            JSONObject track = new JSONObject(true);
            track.put("showapi_res_code", 0);
            track.put("showapi_res_error", "");
            track.put("showapi_res_body", body);
            data.put("track", track);
            return data;
        });

        // The goods of an order still to evaluate (type 1: an origin-goods order).
        s.old("order/goodsDetails123.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject o = store.find("orders", "orderid", c.requireInt("orderid"));
            if (o == null || !Store.same(o.get("uid"), user.get("uid"))) {
                throw ApiError.notFound("订单不存在");
            }
            List<JSONObject> rows = new ArrayList<>();
            if (TO_EVALUATE.equals(stage(o))) {
                for (JSONObject item : items(o)) {
                    if (!item.getBooleanValue("evaluated")) {
                        rows.add(goodsRow(o, item));
                    }
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("goodsList", Lists.page(rows, c));
            return data;
        });

        // The evaluation of one product of an origin-goods order; the last one completes it.
        s.old("tegong/addCommend123.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject o = store.find("orders", "orderid", c.requireInt("orderid"));
            if (o == null || !Store.same(o.get("uid"), uid) || !"special".equals(o.getString("kind"))) {
                throw ApiError.notFound("订单不存在");
            }
            if (!TO_EVALUATE.equals(stage(o))) {
                throw ApiError.notAllowed("该订单不能评价");
            }
            int star = c.requireInt("star");
            if (star < 1 || star > 5) {
                throw ApiError.badArgument("请选择评分");
            }
            String content = c.str("content") == null ? "" : c.str("content").trim();
            if (content.isEmpty()) {
                throw ApiError.badArgument("请填写评价内容");
            }
            JSONObject item = item(o, c.requireInt("pid"), c.str("color"));
            if (item == null) {
                throw ApiError.notFound("订单中没有该商品");
            }
            if (item.getBooleanValue("evaluated")) {
                throw ApiError.alreadyExists("该商品已评价");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("id", store.nextId("specialComments", "id"));
            comment.put("pid", item.getIntValue("pid"));
            comment.put("uid", uid);
            comment.put("content", content);
            comment.put("star", star);
            comment.put("color", item.getString("color"));
            comment.put("post_time", VillageApi.now());
            store.insert("specialComments", comment);
            item.put("evaluated", true);
            if (allEvaluated(o)) {
                setStage(o, DONE);
            }
            return null;
        });

        // The evaluation of a group-buy order (one product).
        s.old("activity/submitComment.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject o = store.find("orders", "orderid", c.requireInt("orderid"));
            if (o == null || !Store.same(o.get("uid"), uid) || !"group".equals(o.getString("kind"))) {
                throw ApiError.notFound("订单不存在");
            }
            if (!TO_EVALUATE.equals(stage(o))) {
                throw ApiError.notAllowed("该订单不能评价");
            }
            int star = c.requireInt("star");
            if (star < 1 || star > 5) {
                throw ApiError.badArgument("请选择评分");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("id", store.nextId("groupComments", "id"));
            comment.put("gid", c.intv("gid", o.getIntValue("gid")));
            comment.put("orderid", o.getIntValue("orderid"));
            comment.put("uid", uid);
            comment.put("content", c.require("content"));
            comment.put("star", star);
            comment.put("postTime", VillageApi.now());
            store.insert("groupComments", comment);
            for (JSONObject item : items(o)) {
                item.put("evaluated", true);
            }
            setStage(o, DONE);
            return null;
        });

        // The goods of an order with where their after-sales stand: status "0" none yet (may
        // apply), else the node of the latest application (its details tell what may be done).
        s.old("customerservice/tgList124.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject o = store.find("orders", "orderNum", c.require("ordernum"));
            if (o == null || !Store.same(o.get("uid"), user.get("uid"))) {
                throw ApiError.notFound("订单不存在");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject item : items(o)) {
                JSONObject row = goodsRow(o, item);
                List<JSONObject> apps = applications(store, o.getString("orderNum"), item);
                row.put("status", apps.isEmpty() ? "0" : String.valueOf(apps.get(apps.size() - 1).getIntValue("node")));
                row.put("uid", String.valueOf(o.getIntValue("uid")));
                rows.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("goodsList", Lists.page(rows, c));
            return data;
        });

        // May the buyer still apply? Only within AFTER_SALES_DAYS of receipt (errCode 1 after).
        s.old("customerservice/checkExpire124.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject o = store.find("orders", "orderNum", c.require("ordernum"));
            if (o == null || !Store.same(o.get("uid"), user.get("uid"))) {
                throw ApiError.notFound("订单不存在");
            }
            checkCanApply(o);
            if (item(o, c.requireInt("pid"), c.str("specs")) == null) {
                throw ApiError.notFound("订单中没有该商品");
            }
            return null;
        });

        // A new application for one product of an order.
        s.old("customerservice/add129.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject o = store.find("orders", "orderNum", c.require("ordernum"));
            if (o == null || !Store.same(o.get("uid"), uid)) {
                throw ApiError.notFound("订单不存在");
            }
            checkCanApply(o);
            JSONObject item = item(o, c.requireInt("pid"), c.str("specs"));
            if (item == null) {
                throw ApiError.notFound("订单中没有该商品");
            }
            JSONObject latest = latestApplication(store, o.getString("orderNum"), item);
            if (latest != null && (latest.getIntValue("node") == NODE_WAITING || latest.getIntValue("node") == NODE_REFUNDED)) {
                throw ApiError.alreadyExists("该商品已申请售后");
            }
            JSONObject a = new JSONObject(true);
            a.put("id", store.nextId("afterSales", "id"));
            a.put("uid", uid);
            a.put("ordernum", o.getString("orderNum"));
            a.put("type", c.str("type"));
            a.put("pid", item.getIntValue("pid"));
            a.put("specs", specsOf(item));
            fillApplication(a, c, item);
            store.insert("afterSales", a);
            return null;
        });

        // One application, to edit it.
        s.old("customerservice/detail124.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject a = myApplication(store, c.requireInt("id"), user.getIntValue("uid"));
            JSONObject o = store.find("orders", "orderNum", a.getString("ordernum"));
            JSONObject data = new JSONObject(true);
            data.put("ResCustomerServiceDTO", productDto(o, a));
            return data;
        });

        // The buyer changes an application still waiting for the seller.
        s.old("customerservice/modify124.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject a = myApplication(store, c.requireInt("id"), user.getIntValue("uid"));
            if (a.getIntValue("node") != NODE_WAITING) {
                throw ApiError.notAllowed("该售后申请已处理，不能修改");
            }
            JSONObject o = store.find("orders", "orderNum", a.getString("ordernum"));
            fillApplication(a, c, item(o, a.getIntValue("pid"), a.getString("specs")));
            return null;
        });

        // The buyer withdraws an application still waiting for the seller.
        s.old("customerservice/cancel124.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject a = myApplication(store, c.requireInt("id"), uid);
            if (a.getIntValue("node") != NODE_WAITING) {
                throw ApiError.notAllowed("该售后申请已处理，不能取消");
            }
            a.put("node", NODE_CANCELLED);
            a.put("opt_time", VillageApi.now());
            return null;
        });

        // The applications for one product of an order, newest first, with the product.
        s.old("customerservice/detailList124.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject o = store.find("orders", "orderNum", c.require("ordernum"));
            if (o == null || !Store.same(o.get("uid"), user.get("uid"))) {
                throw ApiError.notFound("订单不存在");
            }
            JSONObject item = item(o, c.requireInt("pid"), c.str("specs"));
            if (item == null) {
                throw ApiError.notFound("订单中没有该商品");
            }
            List<JSONObject> mine = applications(store, o.getString("orderNum"), item);
            JSONArray list = new JSONArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JSONObject a = mine.get(i);
                JSONObject row = goodsRow(o, item);
                row.put("id", String.valueOf(a.getIntValue("id")));
                row.put("type", a.getString("type"));
                row.put("node", String.valueOf(a.getIntValue("node")));
                row.put("status", String.valueOf(a.getIntValue("refundType")));
                row.put("refundAmount", a.getString("refundAmount"));
                row.put("sum", a.getString("refundAmount"));
                row.put("remark", a.getString("remark"));
                row.put("reason", a.getString("reason"));
                row.put("opt_time", a.getString("opt_time"));
                row.put("img", a.getString("img"));
                row.put("uid", String.valueOf(a.getIntValue("uid")));
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            data.put("ResProductDTO", productDto(o, mine.isEmpty() ? null : mine.get(mine.size() - 1), item));
            return data;
        });

        // The older "my orders" pages (MyOrderActivity): shop orders, group-buy orders and
        // origin-goods orders, each in its own shape.
        s.old("order/orderListNew.do", c -> {
            int uid = VillageApi.callerUid(c);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : newestFirst(store.where("orders", "uid", uid))) {
                if ("shop".equals(o.getString("kind"))) {
                    rows.add(shopListRow(store, o));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("orderList", Lists.page(rows, c));
            return data;
        });
        s.old("activity/orderLists.do", c -> {
            int uid = VillageApi.callerUid(c);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : newestFirst(store.where("orders", "uid", uid))) {
                if ("group".equals(o.getString("kind"))) {
                    rows.add(goodsDetail(store, o));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("date", VillageApi.now());
            data.put("orderList", Lists.page(rows, c));
            return data;
        });
        s.old("tegong/salesList.do", c -> {
            int uid = VillageApi.callerUid(c);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : newestFirst(store.where("orders", "uid", uid))) {
                if ("special".equals(o.getString("kind"))) {
                    rows.add(specialListRow(store, o));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("list", Lists.page(rows, c));
            return data;
        });
    }

    // ---- stages -------------------------------------------------------------------------------

    static String stage(JSONObject o) {
        String st = o.getString("stage");
        if (st != null) {
            return st;
        }
        return o.getIntValue("status") == NearbyShopApi.UNPAID ? UNPAID : TO_SHIP;
    }

    static void setStage(JSONObject o, String st) {
        o.put("stage", st);
        if (!UNPAID.equals(st) && o.getIntValue("status") == NearbyShopApi.UNPAID) {
            o.put("status", NearbyShopApi.UNPAID + 1);
        }
        String now = VillageApi.now();
        switch (st) {
            case CANCELLED:
            case CLOSED:
                o.put("cancelTime", now);
                break;
            case REFUNDED:
                o.put("refundTime", now);
                break;
            case SHIPPED:
                o.put("sendTime", now);
                break;
            case TO_EVALUATE:
                o.put("receiveTime", now);
                break;
            default:
                break;
        }
    }

    /** The app's order type: 2 shop, 3 group buy, 4 origin goods. */
    static int appType(JSONObject o) {
        String kind = o.getString("kind");
        return "group".equals(kind) ? 3 : "special".equals(kind) ? 4 : 2;
    }

    private static final String[] SHOP_CODES = {UNPAID, CANCELLED, TO_SHIP, SHIPPED, TO_EVALUATE, DONE, REFUNDED, CLOSED};
    private static final String[] GROUP_CODES = {UNPAID, CANCELLED, REFUNDED, TO_SHIP, SHIPPED, TO_EVALUATE, DONE, CLOSED};

    private static String[] codes(String kind) {
        return "group".equals(kind) ? GROUP_CODES : SHOP_CODES;
    }

    /** The status number a stage has for orders of a kind (shop and origin goods share theirs). */
    static int code(String kind, String stage) {
        String[] codes = codes(kind);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(stage)) {
                return i;
            }
        }
        return codes.length - 1;
    }

    private static boolean inTab(String st, int tab) {
        switch (tab) {
            case 1:
                return true;
            case 2:
                return UNPAID.equals(st);
            case 3:
                return TO_SHIP.equals(st);
            case 4:
                return SHIPPED.equals(st);
            case 5:
                return TO_EVALUATE.equals(st);
            case 6:
                return DONE.equals(st);
            default:
                return CANCELLED.equals(st) || REFUNDED.equals(st) || CLOSED.equals(st);
        }
    }

    /**
     * What the buyer may do: cancel an unpaid order, have a paid one refunded before it ships,
     * confirm receipt. The seller of an origin-goods order ships it.
     */
    private static JSONObject changeStage(Store store, Call c, String kind) {
        JSONObject user = c.requireOldUser();
        if (c.has("uid") && c.intv("uid", 0) != user.getIntValue("uid")) {
            throw ApiError.notAllowed("不能操作其他用户的数据");
        }
        JSONObject o = store.find("orders", "orderid", c.requireInt("orderid"));
        if (o == null || !kind.equals(o.getString("kind"))) {
            throw ApiError.notFound("订单不存在");
        }
        int wanted = c.requireInt("status");
        String[] codes = codes(kind);
        if (wanted < 0 || wanted >= codes.length) {
            throw ApiError.badArgument("status");
        }
        String from = stage(o);
        String to = codes[wanted];
        boolean buyer = Store.same(o.get("uid"), user.get("uid"));
        boolean seller = Store.same(sellerUid(store, o), user.get("uid"));
        boolean ok;
        if (buyer) {
            ok = (UNPAID.equals(from) && (CANCELLED.equals(to) || CLOSED.equals(to)))
                    || (TO_SHIP.equals(from) && REFUNDED.equals(to))
                    || (SHIPPED.equals(from) && TO_EVALUATE.equals(to));
        } else if (seller) {
            ok = TO_SHIP.equals(from) && SHIPPED.equals(to);
        } else {
            throw ApiError.notFound("订单不存在");
        }
        if (!ok) {
            throw ApiError.notAllowed("订单状态已变化，请刷新后重试");
        }
        setStage(o, to);
        return null;
    }

    // ---- rows ---------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    static List<JSONObject> items(JSONObject o) {
        JSONArray items = o.getJSONArray("items");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; items != null && i < items.size(); i++) {
            out.add(items.getJSONObject(i));
        }
        return out;
    }

    private static String specsOf(JSONObject item) {
        String color = item.getString("color");
        return color == null ? "" : color;
    }

    /** The item of the order with that pid (and spec, when given). */
    private static JSONObject item(JSONObject o, int pid, String specs) {
        if (o == null) {
            return null;
        }
        for (JSONObject item : items(o)) {
            if (item.getIntValue("pid") == pid && (specs == null || specs.isEmpty() || specs.equals(specsOf(item)))) {
                return item;
            }
        }
        return null;
    }

    private static boolean allEvaluated(JSONObject o) {
        for (JSONObject item : items(o)) {
            if (!item.getBooleanValue("evaluated")) {
                return false;
            }
        }
        return true;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JSONObject o) -> String.valueOf(o.getString("addTime"))).reversed()
                .thenComparing(Comparator.comparingInt((JSONObject o) -> o.getIntValue("orderid")).reversed()));
        return out;
    }

    private static String badge(int n) {
        return n >= 99 ? "99" : String.valueOf(n);
    }

    private static JSONObject myOrder(Store store, Call c, String orderNum, String kind) {
        JSONObject user = c.requireOldUser();
        JSONObject o = store.find("orders", "orderNum", orderNum);
        if (o == null || !kind.equals(o.getString("kind"))
                || (!Store.same(o.get("uid"), user.get("uid")) && !Store.same(sellerUid(store, o), user.get("uid")))) {
            throw ApiError.notFound("订单不存在");
        }
        return o;
    }

    static Object sellerUid(Store store, JSONObject o) {
        if (o.containsKey("sellerUid")) {
            return o.get("sellerUid");
        }
        if ("shop".equals(o.getString("kind"))) {
            JSONObject shop = store.find("shops", "sid", o.get("sid"));
            return shop == null ? null : shop.get("uid");
        }
        List<JSONObject> items = items(o);
        if (!items.isEmpty()) {
            JSONObject g = store.find("specialGoods", "pid", items.get(0).get("pid"));
            return g == null ? null : g.get("uid");
        }
        return null;
    }

    private static JSONObject sellerUser(Store store, JSONObject o) {
        JSONObject seller = new JSONObject(true);
        JSONObject u = store.find("users", "uid", sellerUid(store, o));
        if (u != null) {
            seller.putAll(Lists.pick(u, "uid", "username", "avatar", "mobile"));
            seller.put("phone", u.getString("mobile"));
        }
        if ("shop".equals(o.getString("kind"))) {
            JSONObject shop = store.find("shops", "sid", o.get("sid"));
            if (shop != null) {
                seller.put("phone", shop.getString("phone"));
                if (!seller.containsKey("username")) {
                    seller.put("username", shop.getString("name"));
                }
            }
        }
        return seller;
    }

    private static String count(JSONObject o) {
        int n = 0;
        for (JSONObject item : items(o)) {
            n += item.getIntValue("quantity");
        }
        return String.valueOf(n);
    }

    private static String title(JSONObject item) {
        String t = item.getString("proName");
        return t != null ? t : item.getString("title");
    }

    /** One order as a row of the order list (UserOrderBean). */
    private static JSONObject listRow(Store store, JSONObject o) {
        List<JSONObject> items = items(o);
        JSONObject first = items.isEmpty() ? new JSONObject() : items.get(0);
        JSONObject row = new JSONObject(true);
        int type = appType(o);
        String code = String.valueOf(code(o.getString("kind"), stage(o)));
        row.put("orderid", String.valueOf(o.getIntValue("orderid")));
        row.put("orderNum", o.getString("orderNum"));
        row.put("orderType", String.valueOf(type));
        row.put("orderTime", o.getString("addTime"));
        row.put("title", type == 3 && o.containsKey("title") ? o.getString("title") : title(first));
        row.put("img", first.getString("img"));
        row.put("color", first.getString("color"));
        row.put("count", count(o));
        row.put("countProduct", String.valueOf(items.size()));
        row.put("pid", first.containsKey("pid") ? String.valueOf(first.getIntValue("pid")) : "");
        row.put("sid", String.valueOf(o.getIntValue("sid")));
        row.put("gid", String.valueOf(o.getIntValue("gid")));
        row.put("sum", NearbyShopApi.money(o.getDoubleValue("sum")).toPlainString());
        row.put("payType", String.valueOf(o.getIntValue("payType")));
        row.put("iswlfh", String.valueOf(o.getIntValue("iswlfh")));
        row.put("quantityFlag", "1");
        row.put("status", code);
        row.put(type == 2 ? "orderStatus" : type == 3 ? "groupOrderStatus" : "tgOrderStatus", code);
        return row;
    }

    /** A shop order as the detail screen's Order. */
    private static JSONObject shopDetail(Store store, JSONObject o) {
        JSONObject d = new JSONObject(true);
        d.put("orderid", o.getIntValue("orderid"));
        d.put("orderNum", o.getString("orderNum"));
        d.put("order_time", o.getString("addTime"));
        d.put("payType", o.getIntValue("payType"));
        d.put("status", code("shop", stage(o)));
        d.put("sum", NearbyShopApi.money(o.getDoubleValue("sum")));
        d.put("sid", o.getIntValue("sid"));
        d.put("message", o.getString("message"));
        d.put("userMsg", userMsg(o));
        d.put("psMsg", o.getString("psMsg"));
        d.put("psDate", sendDate(o));
        d.put("pay_time", o.getString("payTime"));
        d.put("send_time", o.getString("sendTime"));
        d.put("receive_time", o.getString("receiveTime"));
        d.put("cancel_time", o.getString("cancelTime"));
        d.put("refound_time", o.getString("refundTime"));
        d.put("sysTime", VillageApi.now());
        JSONArray lines = new JSONArray();
        for (JSONObject item : items(o)) {
            JSONObject line = new JSONObject(true);
            line.put("pid", item.getIntValue("pid"));
            line.put("img", item.getString("img"));
            line.put("pro_name", title(item));
            line.put("quantity", String.valueOf(item.getIntValue("quantity")));
            line.put("price", NearbyShopApi.money(item.getDoubleValue("price")).toPlainString());
            lines.add(line);
        }
        d.put("orderdetail", lines);
        d.put("sellerUser", sellerUser(store, o));
        return d;
    }

    /** When a shop order is to come: "1" = at once, else the chosen slot. */
    private static String sendDate(JSONObject o) {
        String when = o.getString("isSendNow");
        if (when == null || "1".equals(when)) {
            return "1";
        }
        switch (when) {
            case "2":
                return "今天上午";
            case "3":
                return "今天下午";
            case "4":
                return "明天上午";
            case "5":
                return "明天下午";
            default:
                return when;
        }
    }

    private static String userMsg(JSONObject o) {
        String receiver = o.getString("receiver");
        String mobile = o.getString("mobile");
        String address = o.getString("address");
        return (receiver == null ? "" : receiver + " ") + (mobile == null ? "" : mobile + " ") + (address == null ? "" : address);
    }

    /** An origin-goods or group-buy order as GroupOrderListBean. */
    private static JSONObject goodsDetail(Store store, JSONObject o) {
        List<JSONObject> items = items(o);
        JSONObject first = items.isEmpty() ? new JSONObject() : items.get(0);
        JSONObject d = new JSONObject(true);
        d.put("orderid", o.getIntValue("orderid"));
        d.put("orderNum", o.getString("orderNum"));
        d.put("orderTime", o.getString("addTime"));
        d.put("sysTime", VillageApi.now());
        d.put("status", code(o.getString("kind"), stage(o)));
        d.put("sum", NearbyShopApi.money(o.getDoubleValue("sum")));
        d.put("payType", o.getIntValue("payType"));
        d.put("gid", o.getIntValue("gid"));
        d.put("title", o.containsKey("title") ? o.getString("title") : title(first));
        d.put("img", first.getString("img"));
        d.put("color", first.getString("color"));
        d.put("count", Integer.parseInt(count(o)));
        d.put("price", NearbyShopApi.money(first.getDoubleValue("price")));
        d.put("iswlfh", o.getIntValue("iswlfh"));
        d.put("memo", o.getString("message"));
        d.put("psMsg", o.getString("psMsg"));
        d.put("userMsg", userMsg(o));
        d.put("sellerRemark", o.getString("sellerRemark"));
        d.put("pay_time", o.getString("payTime"));
        d.put("sendTime", o.getString("sendTime"));
        d.put("receive_time", o.getString("receiveTime"));
        d.put("cancel_time", o.getString("cancelTime"));
        d.put("refound_time", o.getString("refundTime"));
        d.put("receiver", o.getString("receiver"));
        d.put("receive_mobile", o.getString("mobile"));
        d.put("receive_address", o.getString("address"));
        d.put("adress", address(o));
        JSONArray list = new JSONArray();
        for (JSONObject item : items) {
            JSONObject line = new JSONObject(true);
            line.put("pid", item.getIntValue("pid"));
            line.put("name", title(item));
            line.put("color", item.getString("color"));
            line.put("img", item.getString("img"));
            line.put("price", NearbyShopApi.money(item.getDoubleValue("price")).toPlainString());
            line.put("quantity", String.valueOf(item.getIntValue("quantity")));
            line.put("count", item.getIntValue("quantity"));
            line.put("quantityFlag", "1");
            list.add(line);
        }
        d.put("list", list);
        d.put("colorList", list);
        d.put("sellerUser", sellerUser(store, o));
        JSONObject buyer = store.find("users", "uid", o.get("uid"));
        if (buyer != null) {
            d.put("buyersUser", Lists.pick(buyer, "uid", "username", "avatar", "mobile"));
        }
        return d;
    }

    /** A shop order as OrderListBean (MyOrderActivity's shop tab). */
    private static JSONObject shopListRow(Store store, JSONObject o) {
        JSONObject row = new JSONObject(true);
        row.put("orderid", o.getIntValue("orderid"));
        row.put("orderNum", o.getString("orderNum"));
        row.put("orderTime", o.getString("addTime"));
        row.put("sendTime", o.containsKey("sendTime") ? o.getString("sendTime") : o.getString("addTime"));
        row.put("isSendNow", o.containsKey("isSendNow") ? o.getString("isSendNow") : "1");
        row.put("status", code("shop", stage(o)));
        row.put("sum", NearbyShopApi.money(o.getDoubleValue("sum")));
        row.put("count", Integer.parseInt(count(o)));
        row.put("sid", o.getIntValue("sid"));
        row.put("vid", o.getIntValue("vid"));
        row.put("uid", o.getIntValue("uid"));
        row.put("mrid", o.getIntValue("mrid"));
        row.put("payType", o.getIntValue("payType"));
        row.put("message", o.getString("message"));
        JSONArray details = new JSONArray();
        for (JSONObject item : items(o)) {
            JSONObject line = new JSONObject(true);
            line.put("orderid", o.getIntValue("orderid"));
            line.put("pid", item.getIntValue("pid"));
            line.put("proName", title(item));
            line.put("quantity", item.getIntValue("quantity"));
            line.put("price", item.getDoubleValue("price"));
            line.put("img", item.getString("img"));
            details.add(line);
        }
        row.put("details", details);
        return row;
    }

    /** An origin-goods order as SpecialOrdersList (MyOrderActivity's origin-goods tab). */
    private static JSONObject specialListRow(Store store, JSONObject o) {
        List<JSONObject> items = items(o);
        JSONObject first = items.isEmpty() ? new JSONObject() : items.get(0);
        JSONObject row = new JSONObject(true);
        row.put("orderid", o.getIntValue("orderid"));
        row.put("order_num", o.getString("orderNum"));
        row.put("order_time", o.getString("addTime"));
        row.put("status", code("special", stage(o)));
        row.put("sum", NearbyShopApi.money(o.getDoubleValue("sum")));
        row.put("pay_type", o.getIntValue("payType"));
        row.put("title", title(first));
        row.put("img", first.getString("img"));
        row.put("guige", first.getString("color"));
        row.put("count", count(o));
        row.put("pid", first.getIntValue("pid"));
        row.put("iswlfh", o.getIntValue("iswlfh"));
        row.put("mrid", o.getIntValue("mrid"));
        row.put("uid", o.getIntValue("uid"));
        return row;
    }

    /** One product of an order as EvaluateGoodsList. */
    private static JSONObject goodsRow(JSONObject o, JSONObject item) {
        JSONObject row = new JSONObject(true);
        // The evaluation screens take the product's id from "id".
        row.put("id", String.valueOf(item.getIntValue("pid")));
        row.put("orderid", String.valueOf(o.getIntValue("orderid")));
        row.put("ordernum", o.getString("orderNum"));
        row.put("type", String.valueOf(appType(o)));
        row.put("pid", String.valueOf(item.getIntValue("pid")));
        row.put("name", title(item));
        row.put("pname", title(item));
        row.put("img", item.getString("img"));
        row.put("color", specsOf(item));
        row.put("specs", specsOf(item));
        row.put("price", NearbyShopApi.money(item.getDoubleValue("price")).toPlainString());
        row.put("count", String.valueOf(item.getIntValue("quantity")));
        return row;
    }

    // ---- after-sales --------------------------------------------------------------------------

    private static void checkCanApply(JSONObject o) {
        String st = stage(o);
        if (UNPAID.equals(st) || CANCELLED.equals(st) || CLOSED.equals(st) || REFUNDED.equals(st)) {
            throw ApiError.notAllowed("该订单不能申请售后");
        }
        String received = o.getString("receiveTime");
        if (received != null && !received.isEmpty()) {
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long days = (f.parse(VillageApi.now()).getTime() - f.parse(received).getTime()) / (24L * 3600 * 1000);
                if (days >= AFTER_SALES_DAYS) {
                    throw new ApiError(EXPIRED, "E10007", "商品确认收货已超过" + AFTER_SALES_DAYS + "天，不能再申请售后");
                }
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** refundType 0 or 1, refundAmount in (0, price x quantity], a reason; photos as given. */
    private static void fillApplication(JSONObject a, Call c, JSONObject item) {
        int refundType = c.requireInt("refundType");
        if (refundType != 0 && refundType != 1) {
            throw ApiError.badArgument("请选择售后类型");
        }
        BigDecimal amount = NearbyShopApi.money(c.require("refundAmount"));
        BigDecimal max = item == null ? null
                : NearbyShopApi.money(item.getDoubleValue("price")).multiply(BigDecimal.valueOf(item.getIntValue("quantity")));
        if (amount.signum() <= 0 || (max != null && amount.compareTo(max) > 0)) {
            throw ApiError.badArgument("退款金额不正确");
        }
        a.put("refundType", refundType);
        a.put("refundAmount", amount.toPlainString());
        a.put("remark", c.require("remark"));
        a.put("img", c.str("img") == null ? "" : c.str("img"));
        a.put("node", NODE_WAITING);
        a.put("reason", "");
        a.put("opt_time", VillageApi.now());
    }

    private static List<JSONObject> applications(Store store, String orderNum, JSONObject item) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : store.where("afterSales", "ordernum", orderNum)) {
            if (a.getIntValue("pid") == item.getIntValue("pid") && specsOf(item).equals(a.getString("specs") == null ? "" : a.getString("specs"))) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparingInt(a -> a.getIntValue("id")));
        return out;
    }

    private static JSONObject latestApplication(Store store, String orderNum, JSONObject item) {
        List<JSONObject> all = applications(store, orderNum, item);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getIntValue("node") != NODE_CANCELLED) {
                return all.get(i);
            }
        }
        return null;
    }

    private static JSONObject myApplication(Store store, int id, int uid) {
        JSONObject a = store.find("afterSales", "id", id);
        if (a == null || a.getIntValue("uid") != uid) {
            throw ApiError.notFound("售后申请不存在");
        }
        return a;
    }

    private static JSONObject productDto(JSONObject o, JSONObject a) {
        JSONObject item = item(o, a.getIntValue("pid"), a.getString("specs"));
        return productDto(o, a, item == null ? new JSONObject() : item);
    }

    /** The product (and the application, when there is one) as ResProductDTO. */
    private static JSONObject productDto(JSONObject o, JSONObject a, JSONObject item) {
        JSONObject d = new JSONObject(true);
        d.put("pid", String.valueOf(item.getIntValue("pid")));
        d.put("pname", title(item));
        d.put("pimg", item.getString("img"));
        d.put("specs", specsOf(item));
        d.put("price", NearbyShopApi.money(item.getDoubleValue("price")).toPlainString());
        d.put("count", String.valueOf(item.getIntValue("quantity")));
        if (a != null) {
            d.put("id", String.valueOf(a.getIntValue("id")));
            d.put("refundType", String.valueOf(a.getIntValue("refundType")));
            d.put("refundAmount", a.getString("refundAmount"));
            d.put("remark", a.getString("remark"));
            d.put("img", a.getString("img"));
            d.put("status", String.valueOf(a.getIntValue("node")));
        }
        return d;
    }

    /** The order's delivery address as the order parsers read it (an object, not the text). */
    static JSONObject address(JSONObject o) {
        JSONObject address = new JSONObject(true);
        address.put("detailAddress", o.getString("address"));
        address.put("receiver", o.getString("receiver"));
        address.put("receiverMobile", o.getString("mobile"));
        address.put("uid", o.getIntValue("uid"));
        address.put("mrid", o.getIntValue("mrid"));
        return address;
    }
}
