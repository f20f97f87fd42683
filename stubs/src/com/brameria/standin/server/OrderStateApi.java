package com.brameria.standin.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the app's server: the state changes a group-buy organiser or a community president
 * makes to the orders of others: refunding a member's paid
 * group-buy order (GroupOrderDetailsActivity) or an order of a batch (PendingOrdersActivity),
 * shipping a resident's customized-life service with or without logistics (the president's
 * CustomLifeOrderListFragment and LogisticsDeliveryActivity), and a group-buy order looked up by
 * the number its pick-up QR code carries (CustomerOrderActivity).
 *
 * <p>Group-buy orders are the rows of "orders" of kind "group" (MineOrdersApi's stages; the
 * organiser is the row's seller, MineOrdersApi.sellerUid; of a supply-pool order, kind "pool",
 * its "supplier"); only they refund, and only an order paid and not yet shipped. Customized-life services are the rows of "clSubOrders"
 * (status 1 to deliver, 2 delivered; their order in "clOrders", GroupLifeAuctionApi); the
 * president of the village the resident lives in ships them once the order is paid. A shipment
 * with logistics keeps "logistics" {company, shipperCode, number}, "sellerRemark" and iswlfh "1"
 * on the sub-order.
 */
final class OrderStateApi {

    /** The status number of a refunded group-buy order, the one the refund screens send. */
    static final int GROUP_REFUNDED = 2;
    /** The type of sendLogistical for a customized-life service. */
    static final int LIFE_SHIPMENT = 5;

    private OrderStateApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // The organiser refunds a member's paid group-buy order.
        s.old("activity/updateOrderStausTk119.do", c -> refund(store, c, false));
        // The same for an order of a batch (PendingOrdersActivity, whose list, batch/details.do,
        // also holds supply-pool orders: kind "pool", refunded by their supplier): the order
        // must be of that batch.
        s.old("activity/updateOrderStausTk118.do", c -> refund(store, c, true));

        // The president ships a customized-life service of a resident: wlflag 0 without
        // logistics, 1 with a carrier (logisticalId, shipperCode) and waybill number.
        s.old("Logistical/saveDzOrderLogistical129.do", c -> {
            JSONObject user = c.requireOldUser();
            if (c.requireInt("type") != LIFE_SHIPMENT) {
                throw ApiError.badArgument("type");
            }
            JSONObject sub = store.find("clSubOrders", "subOrderNum", c.require("order_num"));
            if (sub == null || !presidentOf(store, user, sub.get("uid"))) {
                throw ApiError.notFound("订单不存在");
            }
            JSONObject order = store.find("clOrders", "orderNum", sub.getString("bigOrderNum"));
            if (order != null && order.getIntValue("status") == NearbyShopApi.UNPAID) {
                throw ApiError.notAllowed("订单尚未付款，不能发货");
            }
            if (sub.getIntValue("status") != 1) {
                throw ApiError.notAllowed("订单状态已变化，请刷新后重试");
            }
            int wlflag = c.requireInt("wlflag");
            if (wlflag == 1) {
                JSONObject company = store.find("logisticsCompanies", "id", c.requireInt("logisticalId"));
                if (company == null || !company.getString("ShipperCode").equals(c.require("shipperCode"))) {
                    throw ApiError.badArgument("请选择物流公司");
                }
                String number = c.str("barcodeLogistics");
                if (number == null || number.trim().isEmpty()) {
                    throw ApiError.badArgument("请输入物流单号");
                }
                JSONObject logistics = new JSONObject(true);
                logistics.put("company", company.getString("name"));
                logistics.put("shipperCode", company.getString("ShipperCode"));
                logistics.put("number", number.trim());
                sub.put("logistics", logistics);
                sub.put("sellerRemark", c.str("sellerRemark"));
                sub.put("iswlfh", "1");
            } else if (wlflag == 0) {
                sub.put("iswlfh", "0");
            } else {
                throw ApiError.badArgument("wlflag");
            }
            sub.put("status", "2");
            sub.put("sendTime", VillageApi.now());
            return null;
        });

        // A group-buy order by the number of its pick-up QR code, for its organiser.
        s.old("activity/scanQRCode.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject o = store.find("orders", "orderNum", c.require("orderNum"));
            if (o == null || !"group".equals(o.getString("kind")) || !Store.same(MineOrdersApi.sellerUid(store, o), uid)) {
                throw ApiError.notFound("订单不存在");
            }
            JSONObject g = store.find("myGroupBuys", "gid", o.get("gid"));
            if (g == null) {
                g = store.find("groupBuys", "gid", o.get("gid"));
            }
            String stage = MineOrdersApi.stage(o);
            JSONObject b = new JSONObject(true);
            b.put("orderid", o.getIntValue("orderid"));
            b.put("orderNum", o.getString("orderNum"));
            b.put("gid", o.getIntValue("gid"));
            b.put("uid", o.getIntValue("uid"));
            b.put("vid", o.getIntValue("vid"));
            b.put("poster", uid);
            b.put("title", o.getString("title"));
            b.put("color", o.getString("color"));
            b.put("asmain", g == null ? null : g.getString("asmian"));
            b.put("count", o.getIntValue("count"));
            b.put("sum", o.getDoubleValue("sum"));
            b.put("payType", o.getIntValue("payType"));
            b.put("status", MineOrdersApi.code("group", stage));
            b.put("batch", o.getIntValue("batch"));
            b.put("mobile", o.getString("mobile"));
            b.put("orderTime", o.getString("addTime"));
            b.put("arriverTime", o.getString("receiveTime"));
            b.put("qrcode", o.getString("orderNum"));
            b.put("useqrcode", MineOrdersApi.TO_EVALUATE.equals(stage) || MineOrdersApi.DONE.equals(stage) ? "1" : "0");
            JSONObject data = new JSONObject(true);
            data.put("groupBuy", b);
            return data;
        });
    }

    private static JSONObject refund(Store store, Call c, boolean ofBatch) {
        JSONObject user = c.requireOldUser();
        JSONObject o = store.find("orders", "orderid", c.requireInt("orderid"));
        boolean pool = ofBatch && o != null && "pool".equals(o.getString("kind"));
        if (o == null || !("group".equals(o.getString("kind")) || pool)
                || !Store.same(pool ? o.get("supplier") : MineOrdersApi.sellerUid(store, o), user.get("uid"))
                || (ofBatch && o.getIntValue("batch") != c.requireInt("batch"))) {
            throw ApiError.notFound("订单不存在");
        }
        if (c.requireInt("status") != GROUP_REFUNDED) {
            throw ApiError.badArgument("status");
        }
        if (!MineOrdersApi.TO_SHIP.equals(MineOrdersApi.stage(o))) {
            throw ApiError.notAllowed("只有已付款未发货的订单可以退款");
        }
        MineOrdersApi.setStage(o, MineOrdersApi.REFUNDED);
        return null;
    }

    /** Whether the user is the president of a village the resident lives in. */
    private static boolean presidentOf(Store store, JSONObject user, Object residentUid) {
        if (user.getIntValue("type") != 3) {
            return false;
        }
        for (JSONObject mine : store.where("userVillages", "uid", user.get("uid"))) {
            for (JSONObject theirs : store.where("userVillages", "uid", residentUid)) {
                if (mine.getIntValue("state") == 1 && theirs.getIntValue("state") == 1
                        && mine.getIntValue("vid") == theirs.getIntValue("vid")) {
                    return true;
                }
            }
        }
        return false;
    }
}
