package com.brameria.standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's server: the shops of a village and their goods, comments, followers and
 * reports; the orders made at a shop; pay types, the Alipay order string and the pay-type change
 * of an order (older API). Seed tables: shopTypes, shops (each with its vid; status 1 open, 0
 * paused), productTypes, products (isOnstore 1 on sale), shopComments, shopAttentions, payTypes
 * (+ value payRemark), addresses (shared with the log-in). Created: reports, orders.
 *
 * <p>Rows of "orders" (also written by SpecialGoodsApi): orderNum, kind ("shop" = orders at a
 * nearby shop, pay-type change type 1; "special" = origin-goods orders, type 3), uid, vid, sid,
 * items [{pid, quantity, price, proName, img, ...}], sum, count, payType, status (1 unpaid),
 * mrid, address, mobile, message, addTime.
 */
final class NearbyShopApi {

    /** errCode of a list with nothing in it (the screens show msg and an empty list). */
    static final int NO_DATA = 1;
    /** errCode of an order with goods that are no longer on sale. */
    static final int GOODS_OFF_SHELF = 2;
    /** errCode of an order at a shop that has paused its business. */
    static final int SHOP_PAUSED = 3;
    /** Order status: made, not paid. */
    static final int UNPAID = 1;

    private NearbyShopApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // The open shops of a village, optionally of one type (spid), nearest first (sortId 1)
        // or most popular first (sortId 2). With the caller's position each shop gets its
        // distance in metres. Nothing at all: errCode 1 with an empty list.
        s.oldTop("msg/aroundShopOrder.do", c -> {
            int vid = c.requireInt("vid");
            if (store.find("villages", "id", vid) == null) {
                throw ApiError.badArgument("小区不存在");
            }
            JSONObject user = c.oldUser();
            int type = c.intv("type", 0);
            double lat = c.doublev("lat", Double.NaN);
            double lng = c.doublev("lng", Double.NaN);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject shop : store.where("shops", "vid", vid)) {
                if (shop.getIntValue("status") != 1 || (type > 0 && shop.getIntValue("spid") != type)) {
                    continue;
                }
                JSONObject row = nearbyShop(store, shop, user);
                if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
                    row.put("distance", String.valueOf(Math.round(VillageApi.distance(lat, lng,
                            shop.getDoubleValue("lat"), shop.getDoubleValue("lng")))));
                }
                rows.add(row);
            }
            if (c.intv("sortId", 1) == 2) {
                rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("count")).reversed());
            } else if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
                rows.sort(Comparator.comparingDouble(r -> r.getDoubleValue("distance")));
            }
            JSONObject data = new JSONObject(true);
            data.put("shopList", Lists.page(rows, c));
            JSONObject reply = new JSONObject(true);
            if (rows.isEmpty()) {
                reply.put("errCode", NO_DATA);
                reply.put("msg", "附近暂无商家");
            }
            reply.put("resultdata", data);
            return reply;
        });

        s.old("msg/getShopType.do", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject t : store.table("shopTypes")) {
                list.add(Lists.pick(t, "spid", "name"));
            }
            JSONObject data = new JSONObject(true);
            data.put("reminderList", list);
            return data;
        });

        // The shop itself (name, minimum order, hours).
        s.old("shopping/selectShop.do", c -> {
            JSONObject data = new JSONObject(true);
            data.put("shop", shopDetail(store, shop(store, c.requireInt("sid")), c.oldUser(), false));
            return data;
        });

        // The shop page: details, whether the caller follows it, its latest comments.
        s.old("shopping/shopDetails125.do", c -> {
            JSONObject user = c.oldUser();
            JSONObject data = new JSONObject(true);
            data.put("shopDetails", shopDetail(store, shop(store, c.requireInt("sid")), user, true));
            return data;
        });

        // The goods on sale at a shop, their types, and the special offers among them.
        s.old("shopping/productDetails.do", c -> {
            JSONObject shop = shop(store, c.requireInt("sid"));
            if (shop.getIntValue("status") != 1) {
                throw new ApiError(SHOP_PAUSED, "E10007", "该商铺已暂停营业");
            }
            JSONArray proList = new JSONArray();
            JSONArray specialPro = new JSONArray();
            for (JSONObject p : store.where("products", "sid", shop.get("sid"))) {
                if (p.getIntValue("isOnstore") != 1) {
                    continue;
                }
                JSONObject row = promotion(shop, p);
                proList.add(row);
                if (p.getIntValue("specialPrice") == 1) {
                    specialPro.add(row);
                }
            }
            JSONArray types = new JSONArray();
            for (JSONObject t : store.where("productTypes", "sid", shop.get("sid"))) {
                types.add(Lists.pick(t, "ptid", "sid", "uid", "typeName"));
            }
            JSONObject data = new JSONObject(true);
            data.put("serviceOntime", shop.getString("serviceOntime"));
            data.put("serviceStoptime", shop.getString("serviceStoptime"));
            data.put("listType", types);
            data.put("proList", proList);
            data.put("specialPro", specialPro);
            return data;
        });

        // One product (GoodsDetails); goods taken off sale still answer, with is_onstore 0. No
        // count: the screen counts the pieces the user adds from 0, as the shop's goods list does.
        s.old("shopping/productDetails125.do", c -> {
            JSONObject p = store.find("products", "pid", c.requireInt("pid"));
            if (p == null) {
                throw ApiError.notFound("商品不存在");
            }
            JSONObject product = Lists.pick(p, "pid", "sid", "price", "discountPrice", "asmian", "img", "is_onstore",
                    "detail", "mid", "add_time", "last_modify_time", "ptid", "sales", "title", "specialPrice",
                    "discount");
            product.put("is_onstore", p.getIntValue("isOnstore"));
            product.put("type", p.getIntValue("type"));
            JSONObject data = new JSONObject(true);
            data.put("product", product);
            return data;
        });

        // The comments on a shop, newest first (read at the top level).
        s.oldTop("shopping/shopComments.do", c -> {
            shop(store, c.requireInt("sid"));
            List<JSONObject> rows = comments(store, c.requireInt("sid"));
            JSONObject data = new JSONObject(true);
            data.put("shopComments", Lists.page(rows, c));
            return data;
        });

        // One path, three calls: follow (username, mid), unfollow (type 2), my followed shops
        // (type 1, paging).
        s.old("msg/attentionShop.do", c -> {
            int uid = VillageApi.callerUid(c);
            if (c.has("pageSize")) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject a : store.where("shopAttentions", "uid", uid)) {
                    JSONObject shop = store.find("shops", "sid", a.get("sid"));
                    if (shop == null) {
                        continue;
                    }
                    JSONObject row = Lists.pick(a, "id", "sid", "uid", "attentionTime");
                    JSONObject info = Lists.pick(shop, "address", "authInfo", "describes", "img", "name", "phone",
                            "sendDesribe", "serviceArea", "serviceOntime", "serviceStoptime", "type", "status");
                    info.put("distance", "");
                    row.put("shop", info);
                    rows.add(row);
                }
                rows.sort(Comparator.comparing((JSONObject r) -> r.getString("attentionTime")).reversed());
                JSONObject data = new JSONObject(true);
                data.put("attenList", Lists.page(rows, c));
                return data;
            }
            JSONObject shop = shop(store, c.requireInt("sid"));
            JSONObject following = attention(store, uid, shop.getIntValue("sid"));
            if (c.has("username")) {
                if (following != null) {
                    throw ApiError.alreadyExists("您已关注该商家");
                }
                JSONObject a = new JSONObject(true);
                a.put("id", store.nextId("shopAttentions", "id"));
                a.put("uid", uid);
                a.put("sid", shop.getIntValue("sid"));
                a.put("attentionTime", VillageApi.now());
                store.insert("shopAttentions", a);
                return null;
            }
            if (c.intv("type", 0) == 2) {
                if (following == null) {
                    throw ApiError.notFound("您还没有关注该商家");
                }
                store.table("shopAttentions").remove(following);
                return null;
            }
            throw ApiError.badArgument("未知的 type " + c.str("type"));
        });

        // A report on a shop (type 0) or a user (other types); the content must say something.
        s.old("report/reportUser.do", c -> {
            int uid = VillageApi.callerUid(c);
            int type = c.requireInt("type");
            int trid = c.requireInt("trid");
            String content = c.str("content");
            if (content == null || content.trim().isEmpty()) {
                throw ApiError.badArgument("请填写举报内容");
            }
            if (type == 0 ? store.find("shops", "sid", trid) == null : store.find("users", "uid", trid) == null) {
                throw ApiError.notFound("举报对象不存在");
            }
            JSONObject r = new JSONObject(true);
            r.put("id", store.nextId("reports", "id"));
            r.put("uid", uid);
            r.put("trid", trid);
            r.put("type", type);
            r.put("content", content.trim());
            r.put("addTime", VillageApi.now());
            store.insert("reports", r);
            return null;
        });

        // The special offers (specialPrice 1) or all goods on sale in the shops of a village.
        s.old("shopping/searchProduct.do", c -> {
            int vid = c.requireInt("vid");
            List<JSONObject> rows = villageGoods(store, vid, c.intv("specialPrice", 0) == 1, null);
            JSONObject data = new JSONObject(true);
            data.put("porList", Lists.page(rows, c));
            return data;
        });

        // Goods and shops of a village whose title or name holds the keyword.
        s.old("shopping/searchByKeywordNew.do", c -> {
            int vid = c.requireInt("vid");
            String keyword = c.require("keyword").trim();
            List<JSONObject> goods = villageGoods(store, vid, c.intv("specialPrice", 0) == 1, keyword);
            List<JSONObject> shops = new ArrayList<>();
            for (JSONObject shop : Lists.search(store.where("shops", "vid", vid), keyword, "name")) {
                if (shop.getIntValue("status") == 1) {
                    shops.add(nearbyShop(store, shop, c.oldUser()));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("proList", Lists.page(goods, c));
            data.put("shopList", Lists.page(shops, c));
            return data;
        });

        // A link to share a page: the share page of the resource type with the app's query text.
        s.oldTop("share/getShareUrl.do", c -> {
            int resourceType = c.requireInt("resourceType");
            String remark = c.str("remark") == null ? "" : c.str("remark");
            JSONObject data = new JSONObject(true);
            data.put("shareUrl", c.base + "h5/share.html?resourceType=" + resourceType + "&shareType="
                    + c.intv("shareType", 1) + (remark.isEmpty() ? "" : "&" + remark));
            return data;
        });

        // The caller's delivery addresses, default first (resultdata is the array itself).
        s.oldTop("address/receAddre126.do", c -> {
            int uid = VillageApi.callerUid(c);
            List<JSONObject> rows = new ArrayList<>(store.where("addresses", "uid", uid));
            rows.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("isDefault")).reversed());
            JSONObject data = new JSONObject(true);
            data.put("resultdata", Lists.page(rows, c));
            return data;
        });

        // An order at one shop: every product must be on sale at its present price, the shop
        // open, the sum the sum of the lines and at least the shop's minimum, the address the
        // caller's. Answers the new order number at the top level.
        s.oldTop("order/addOrderMemo.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject shop = shop(store, c.requireInt("sid"));
            JSONArray lines = parseArray(c.require("data"), "data");
            if (lines.isEmpty()) {
                throw ApiError.badArgument("请选择您要购买的商品");
            }
            JSONObject address = address(store, uid, c.requireInt("mrid"));
            if (shop.getIntValue("status") != 1) {
                throw new ApiError(SHOP_PAUSED, "E10007", "该商铺已暂停营业");
            }
            BigDecimal sum = BigDecimal.ZERO;
            int count = 0;
            JSONArray items = new JSONArray();
            for (Object o : lines) {
                JSONObject line = (JSONObject) o;
                JSONObject p = store.find("products", "pid", line.getIntValue("pid"));
                if (p == null || p.getIntValue("isOnstore") != 1 || !Store.same(p.get("sid"), shop.get("sid"))) {
                    throw new ApiError(GOODS_OFF_SHELF, "E10007", "您选择的某个商品已下架");
                }
                int quantity = line.getIntValue("quantity");
                if (quantity <= 0) {
                    throw ApiError.badArgument("商品数量不正确");
                }
                BigDecimal price = money(p.getIntValue("specialPrice") == 1 ? p.getDoubleValue("discountPrice")
                        : p.getDoubleValue("price"));
                if (money(line.getDoubleValue("price")).compareTo(price) != 0) {
                    throw ApiError.badArgument("商品价格已变动，请重新下单");
                }
                sum = sum.add(price.multiply(BigDecimal.valueOf(quantity)));
                count += quantity;
                JSONObject item = Lists.pick(p, "pid", "title", "img");
                item.put("proName", p.getString("title"));
                item.put("quantity", quantity);
                item.put("price", price);
                items.add(item);
            }
            if (money(c.doublev("sum", -1)).compareTo(sum) != 0) {
                throw ApiError.badArgument("订单金额不符");
            }
            if (sum.compareTo(money(shop.getDoubleValue("minSendMoney"))) < 0) {
                throw ApiError.badArgument("未达到起送价" + shop.getDoubleValue("minSendMoney") + "元");
            }
            JSONObject order = newOrder(store, "shop", uid, c.intv("vid", 0), items, sum, count, c.intv("payType", 1),
                    address, c.str("message"));
            order.put("sid", shop.getIntValue("sid"));
            order.put("isSendNow", c.str("isSendNow"));
            JSONObject data = new JSONObject(true);
            data.put("orderNum", order.getString("orderNum"));
            return data;
        });

        s.old("commprpt/getPayTypeList125.do", c -> {
            VillageApi.callerUid(c);
            List<JSONObject> rows = new ArrayList<>(store.table("payTypes"));
            rows.sort(Comparator.comparingInt(r -> r.getIntValue("sortNum")));
            JSONArray list = new JSONArray();
            list.addAll(rows);
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            data.put("remark", store.value("payRemark"));
            return data;
        });

        // The pay type of an unpaid order of the caller; type says which kind of order
        // (1 shop order, 3 origin-goods order, 4 group buy, 5 customized-life order, 7 and 8 an
        // auction order).
        s.old("commprpt/modifyPayType125.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject order = unpaidOrder(store, uid, c.require("orderNum"));
            String kind = kindOfPayType(c.requireInt("type"));
            if (!kind.equals(order.getString("kind"))) {
                throw ApiError.badArgument("订单类型不符");
            }
            String payType = c.require("payType");
            if (store.find("payTypes", "type", payType) == null) {
                throw ApiError.badArgument("不支持的支付方式 " + payType);
            }
            order.put("payType", Integer.parseInt(payType));
            return null;
        });

        // The Alipay order string of an unpaid order of the caller, for the amount it costs.
        s.oldTop("Alipay/getSignData.do", c -> {
            int uid = VillageApi.callerUid(c);
            String orderNum = c.require("orderNum");
            JSONObject order = unpaidOrder(store, uid, orderNum);
            BigDecimal sum = money(c.doublev("sum", -1));
            if (sum.compareTo(order.getBigDecimal("sum")) != 0) {
                throw ApiError.badArgument("支付金额与订单金额不符");
            }
            String subject = c.str("proName") == null ? orderNum : c.str("proName");
            String biz = "{\"out_trade_no\":\"" + orderNum + "\",\"total_amount\":\"" + sum.toPlainString()
                    + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String unsigned = "app_id=standin&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&notify_url=" + c.base + "app/Alipay/notify.do&sign_type=MD5&timestamp=" + VillageApi.now()
                    + "&version=1.0";
            JSONObject data = new JSONObject(true);
            data.put("payLink", unsigned + "&sign=" + Call.md5(unsigned));
            return data;
        });
    }

    // ---- rows ---------------------------------------------------------------------------------

    static JSONObject shop(Store store, int sid) {
        JSONObject shop = store.find("shops", "sid", sid);
        if (shop == null) {
            throw ApiError.notFound("商家不存在");
        }
        return shop;
    }

    /** A shop as the app's NearbyShop (no distance), with whether the caller follows it. */
    private static JSONObject nearbyShop(Store store, JSONObject shop, JSONObject user) {
        JSONObject row = Lists.pick(shop, "sid", "vid", "mid", "name", "img", "asmian", "addTime", "address",
                "authInfo", "describes", "lat", "lng", "minSendMoney", "payType", "phone", "sendDesribe", "serviceArea",
                "serviceOntime", "serviceStoptime", "status", "timeCost", "type", "couponed", "count");
        row.put("distance", "");
        row.put("isAttention", user != null && attention(store, user.getIntValue("uid"), shop.getIntValue("sid")) != null
                ? 1 : 0);
        return row;
    }

    private static JSONObject shopDetail(Store store, JSONObject shop, JSONObject user, boolean withComments) {
        JSONObject row = nearbyShop(store, shop, user);
        row.put("shopName", shop.getString("shopName"));
        row.put("address_detail", shop.getString("address_detail"));
        if (withComments) {
            List<JSONObject> comments = comments(store, shop.getIntValue("sid"));
            JSONArray list = new JSONArray();
            list.addAll(comments.subList(0, Math.min(3, comments.size())));
            row.put("commentList", list);
        }
        return row;
    }

    private static List<JSONObject> comments(Store store, int sid) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject cm : store.where("shopComments", "sid", sid)) {
            JSONObject row = Lists.pick(cm, "id", "sid", "uid", "content", "star", "postTime");
            row.put("post_time", cm.getString("postTime"));
            JSONObject u = store.find("users", "uid", cm.get("uid"));
            row.put("avatar", u == null ? "" : u.getString("avatar"));
            row.put("mobile", u == null ? "" : u.getString("mobile"));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("postTime")).reversed());
        return rows;
    }

    private static JSONObject attention(Store store, int uid, int sid) {
        for (JSONObject a : store.where("shopAttentions", "uid", uid)) {
            if (a.getIntValue("sid") == sid) {
                return a;
            }
        }
        return null;
    }

    /** A product as the app's Promotion, with its shop's name. */
    private static JSONObject promotion(JSONObject shop, JSONObject p) {
        JSONObject row = Lists.pick(p, "pid", "sid", "ptid", "title", "img", "asmian", "price", "specialPrice",
                "discountPrice", "discount", "isOnstore", "mid", "type");
        row.put("addTime", p.getString("add_time"));
        row.put("lastModifyTime", p.getString("last_modify_time"));
        row.put("shopName", shop.getString("name"));
        row.put("uid", shop.getIntValue("uid"));
        return row;
    }

    private static List<JSONObject> villageGoods(Store store, int vid, boolean specialOnly, String keyword) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject shop : store.where("shops", "vid", vid)) {
            if (shop.getIntValue("status") != 1) {
                continue;
            }
            for (JSONObject p : Lists.search(store.where("products", "sid", shop.get("sid")), keyword, "title")) {
                if (p.getIntValue("isOnstore") == 1 && (!specialOnly || p.getIntValue("specialPrice") == 1)) {
                    rows.add(promotion(shop, p));
                }
            }
        }
        return rows;
    }

    // ---- orders -------------------------------------------------------------------------------

    static JSONObject address(Store store, int uid, int mrid) {
        JSONObject address = store.find("addresses", "mrid", mrid);
        if (address == null || !Store.same(address.get("uid"), uid)) {
            throw ApiError.badArgument("请选择收货地址");
        }
        return address;
    }

    static JSONObject newOrder(Store store, String kind, int uid, int vid, JSONArray items, BigDecimal sum, int count,
                               int payType, JSONObject address, String message) {
        JSONObject order = new JSONObject(true);
        int id = store.nextId("orders", "orderid");
        order.put("orderid", id);
        order.put("orderNum", (kind.equals("shop") ? "SO" : "TG")
                + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + String.format("%04d", id));
        order.put("kind", kind);
        order.put("uid", uid);
        order.put("vid", vid);
        order.put("items", items);
        order.put("sum", sum);
        order.put("count", count);
        order.put("payType", payType);
        order.put("status", UNPAID);
        order.put("mrid", address.getIntValue("mrid"));
        order.put("address", address.getString("detailAddress"));
        order.put("mobile", address.getString("receiverMobile"));
        order.put("receiver", address.getString("receiver"));
        order.put("message", message == null ? "" : message);
        order.put("addTime", VillageApi.now());
        return store.insert("orders", order);
    }

    static JSONObject unpaidOrder(Store store, int uid, String orderNum) {
        JSONObject order = store.find("orders", "orderNum", orderNum);
        if (order == null) {
            // a customized-life order (GroupLifeAuctionApi's customlife/book.do)
            order = store.find("clOrders", "orderNum", orderNum);
        }
        if (order == null) {
            // an auction order (GroupLifeAuctionApi's auctionOrders, paid from the auction page)
            order = store.find("auctionOrders", "orderNum", orderNum);
        }
        if (order == null || !Store.same(order.get("uid"), uid)) {
            throw ApiError.notFound("订单不存在");
        }
        if (order.getIntValue("status") != UNPAID) {
            throw ApiError.notAllowed("订单已支付或已关闭");
        }
        return order;
    }

    /** The kind of order a pay-type change's type names. */
    private static String kindOfPayType(int type) {
        switch (type) {
            case 1:
                return "shop";
            case 3:
                return "special";
            case 4:
                return "group";
            case 5:
                return "clife";
            case 7:
            case 8:
                return "auction";
            default:
                throw ApiError.notFound("没有这类订单: type " + type);
        }
    }

    static JSONArray parseArray(String text, String key) {
        try {
            JSONArray a = JSON.parseArray(text);
            return a == null ? new JSONArray() : a;
        } catch (RuntimeException e) {
            throw ApiError.badArgument(key + " is not a JSON array");
        }
    }

    /** An amount in yuan, to the cent. */
    static BigDecimal money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal money(String value) {
        try {
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            throw ApiError.badArgument("金额不正确: " + value);
        }
    }
}
