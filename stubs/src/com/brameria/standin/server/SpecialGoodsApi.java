package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: the origin-goods mall ("tegong"): its types, goods, comments,
 * brand halls and galleries; collecting goods and following brands; the goods cart and the
 * orders made from it; promotion limits (older API). Seed tables: specialTypes, specialGoods
 * (ppgid = brand id; jinhuo_price is what a buyer pays, price the market price; shelf 1 on
 * sale; stock [{color, stockQuantity, stockLimit "1" = limited}]; promotion {cid, status 2
 * active / 1 ended, price, limit per user, ...}), specialComments,
 * brands, galleries, goodsCollections, brandFollows, specialCart. Orders go into "orders" with
 * kind "special" (see NearbyShopApi).
 */
final class SpecialGoodsApi {

    /** errCode of a product no longer on sale (check/checkProduct119.do), and of a cart holding one. */
    static final int INVALID = 1;
    /** errCode of an order or payment whose goods, stock or promotion changed meanwhile. */
    static final int CHANGED = -5;

    private SpecialGoodsApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        s.oldTop("tegongType/list.do", c -> {
            List<JSONObject> rows = new ArrayList<>(store.table("specialTypes"));
            rows.sort(Comparator.comparingInt(r -> r.getIntValue("ordernum")));
            JSONArray list = new JSONArray();
            list.addAll(rows);
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });

        // The goods on sale of one type (ptid 0: of every type), with the type's heading.
        s.oldTop("tegong/list.do", c -> {
            int ptid = c.intv("ptid", 0);
            JSONObject type = ptid == 0 ? null : store.find("specialTypes", "tgTypeId", ptid);
            if (ptid != 0 && type == null) {
                throw ApiError.notFound("分类不存在");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : store.table("specialGoods")) {
                if (g.getIntValue("shelf") == 1 && (ptid == 0 || g.getIntValue("ptid") == ptid)) {
                    rows.add(listItem(g));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("title", type == null ? "原产地精选" : type.getString("tgTypeName"));
            data.put("subtitle", "产地直供");
            data.put("status", "1");
            data.put("imgUrl", "");
            data.put("typeid", String.valueOf(ptid));
            data.put("list", Lists.page(rows, c));
            return data;
        });

        // One product with its specs, stock, promotion and whether the caller collected it.
        s.oldTop("tegong/details123.do", c -> {
            JSONObject g = good(store, c.requireInt("pid"));
            JSONObject user = c.oldUser();
            JSONObject bean = Lists.pick(g, "uid", "pid", "price", "jinhuo_price", "sales", "title", "img", "units",
                    "address", "sendType", "logo", "guige", "checkTime", "shelflifeTime", "sendTimeMemo", "sendArea",
                    "notice", "detail", "jianjie", "add_time", "area", "auditOpinion", "city", "last_modify_time",
                    "ordernum", "productTime", "province", "content", "img2", "ptid", "shopName", "ppgid", "asmian",
                    "isppg");
            JSONArray stock = new JSONArray();
            for (Object o : g.getJSONArray("stock")) {
                JSONObject q = Lists.pick((JSONObject) o, "color", "stockQuantity", "stockLimit");
                q.put("pid", String.valueOf(g.getIntValue("pid")));
                stock.add(q);
            }
            bean.put("stockQuantitys", stock);
            bean.put("quantityFlag", g.getIntValue("shelf") == 1 && inStock(g) ? "1" : "0");
            bean.put("issc", user != null && collected(store, user.getIntValue("uid"), g.getIntValue("pid")) != null
                    ? "1" : "0");
            JSONObject promotion = promotionInfo(g);
            if (promotion != null) {
                bean.put("promotionInfo", promotion);
            }
            JSONObject data = new JSONObject(true);
            data.put("bean", bean);
            return data;
        });

        s.oldTop("tegong/commendList.do", c -> {
            good(store, c.requireInt("pid"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject cm : store.where("specialComments", "pid", c.requireInt("pid"))) {
                JSONObject row = Lists.pick(cm, "content", "star", "uid", "post_time");
                JSONObject u = store.find("users", "uid", cm.get("uid"));
                row.put("username", u == null ? "" : u.getString("username"));
                if (u != null) {
                    row.put("user", Lists.pick(u, "uid", "username", "avatar", "mobile", "sex", "type", "level"));
                }
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("post_time")).reversed());
            JSONObject data = new JSONObject(true);
            data.put("commentList", Lists.page(rows, c));
            return data;
        });

        // Whether the caller may still buy the product at its promotion price: "1" with the
        // number left (cheapNum) under the promotion's limit, "2" when the limit is used up,
        // "3" when there is no running promotion.
        s.old("promotion/getCheapFlag.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject g = good(store, c.requireInt("pid"));
            JSONObject data = new JSONObject(true);
            JSONObject promotion = g.getJSONObject("promotion");
            if (promotion == null || promotion.getIntValue("status") != 2) {
                data.put("cheapFlag", "3");
                return data;
            }
            int left = promotion.getIntValue("limit") - bought(store, uid, promotion.getIntValue("cid"));
            data.put("cheapFlag", left > 0 ? "1" : "2");
            data.put("cheapNum", String.valueOf(Math.max(0, left)));
            return data;
        });

        // Whether the product can still be bought (errCode 1: no longer on sale).
        s.old("check/checkProduct119.do", c -> {
            JSONObject g = store.find("specialGoods", "pid", c.requireInt("id"));
            if (g == null || g.getIntValue("shelf") != 1) {
                throw new ApiError(INVALID, "E10004", "商品已失效");
            }
            return null;
        });

        // The page of the product's running promotion (empty when there is none).
        s.old("promotion/getPageUrl133.do", c -> {
            JSONObject g = good(store, c.requireInt("pid"));
            JSONObject promotion = g.getJSONObject("promotion");
            JSONObject data = new JSONObject(true);
            data.put("url", promotion != null && promotion.getIntValue("status") == 2
                    ? c.base + "h5/special/list.html?cid=" + promotion.getIntValue("cid") + "&" : "");
            return data;
        });

        // Collect (type 1) or stop collecting (type 2) a product.
        s.old("tegong/collection123.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject g = good(store, c.requireInt("pid"));
            JSONObject mine = collected(store, uid, g.getIntValue("pid"));
            int type = c.requireInt("type");
            if (type == 1) {
                if (mine != null) {
                    throw ApiError.alreadyExists("已收藏");
                }
                JSONObject row = new JSONObject(true);
                row.put("id", store.nextId("goodsCollections", "id"));
                row.put("uid", uid);
                row.put("pid", g.getIntValue("pid"));
                row.put("addTime", VillageApi.now());
                store.insert("goodsCollections", row);
            } else if (type == 2) {
                if (mine == null) {
                    throw ApiError.notFound("没有收藏该商品");
                }
                store.table("goodsCollections").remove(mine);
            } else {
                throw ApiError.badArgument("未知的 type " + type);
            }
            return null;
        });

        // My collected goods, newest first; goods taken off sale come with issx "1".
        s.old("tegong/goodsScList123.do", c -> {
            int uid = VillageApi.callerUid(c);
            List<JSONObject> mine = new ArrayList<>(store.where("goodsCollections", "uid", uid));
            mine.sort(Comparator.comparing((JSONObject r) -> r.getString("addTime")).reversed());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : mine) {
                JSONObject g = store.find("specialGoods", "pid", m.get("pid"));
                if (g == null) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("id", String.valueOf(m.getIntValue("id")));
                row.put("pid", String.valueOf(g.getIntValue("pid")));
                row.put("title", g.getString("title"));
                row.put("img", firstImg(g));
                row.put("newprice", price(g.getDoubleValue("jinhuo_price")));
                row.put("marketprice", price(g.getDoubleValue("price")));
                row.put("sales", String.valueOf(g.getIntValue("sales")));
                row.put("issx", g.getIntValue("shelf") == 1 ? "0" : "1");
                row.put("quantityFlag", inStock(g) ? "1" : "0");
                JSONObject promotion = promotionInfo(g);
                if (promotion != null) {
                    row.put("promotionInfo", promotion);
                }
                rows.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", Lists.page(rows, c));
            return data;
        });

        // The brand halls I follow, with how many goods each has on sale.
        s.old("tegong/brandPavilionGjList123.do", c -> {
            int uid = VillageApi.callerUid(c);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : store.where("brandFollows", "uid", uid)) {
                JSONObject b = store.find("brands", "id", f.get("brandId"));
                if (b == null) {
                    continue;
                }
                int count = 0;
                for (JSONObject g : store.where("specialGoods", "ppgid", b.get("id"))) {
                    count += g.getIntValue("shelf") == 1 ? 1 : 0;
                }
                JSONObject row = new JSONObject(true);
                row.put("id", String.valueOf(b.getIntValue("id")));
                row.put("name", b.getString("name"));
                row.put("img", b.getString("img"));
                row.put("count", String.valueOf(count));
                rows.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", Lists.page(rows, c));
            return data;
        });

        // The brand halls (galleries) to browse; errCode 1 when there are none.
        s.oldTop("homepage/getpavilions126.do", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : store.table("galleries")) {
                rows.add(Lists.pick(g, "id", "title", "note", "img", "type"));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", Lists.page(rows, c));
            JSONObject reply = new JSONObject(true);
            if (rows.isEmpty()) {
                reply.put("errCode", INVALID);
                reply.put("msg", "暂无展馆");
            }
            reply.put("resultdata", data);
            return reply;
        });

        // ---- the cart ----

        // How many pieces the cart holds (100 at most: the app shows "99+").
        s.old("shoppingCart/selectCount123.do", c -> {
            int uid = VillageApi.callerUid(c);
            int count = 0;
            for (JSONObject line : store.where("specialCart", "uid", uid)) {
                count += line.getIntValue("count");
            }
            JSONObject data = new JSONObject(true);
            data.put("count", String.valueOf(Math.min(100, count)));
            return data;
        });

        // Put pieces of one spec of a product in the cart (joined with a line of the same spec).
        s.old("shoppingCart/add123.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject g = good(store, c.requireInt("pid"));
            if (g.getIntValue("shelf") != 1) {
                throw new ApiError(INVALID, "E10004", "商品已失效");
            }
            String color = c.require("color");
            JSONObject spec = spec(g, color);
            int count = c.requireInt("count");
            if (count <= 0) {
                throw ApiError.badArgument("数量不正确");
            }
            JSONObject line = null;
            for (JSONObject l : store.where("specialCart", "uid", uid)) {
                if (l.getIntValue("pid") == g.getIntValue("pid") && color.equals(l.getString("color"))) {
                    line = l;
                }
            }
            int total = count + (line == null ? 0 : line.getIntValue("count"));
            checkStock(spec, total);
            if (line == null) {
                line = new JSONObject(true);
                line.put("id", store.nextId("specialCart", "id"));
                line.put("uid", uid);
                line.put("pid", g.getIntValue("pid"));
                line.put("color", color);
                line.put("isSelect", "1");
                line.put("addTime", VillageApi.now());
                store.insert("specialCart", line);
            }
            line.put("count", total);
            return null;
        });

        // The cart, one group per brand hall.
        s.old("shoppingCart/list123.do", c -> {
            int uid = VillageApi.callerUid(c);
            Map<String, JSONObject> shops = new LinkedHashMap<>();
            for (JSONObject line : store.where("specialCart", "uid", uid)) {
                JSONObject g = store.find("specialGoods", "pid", line.get("pid"));
                if (g == null) {
                    continue;
                }
                String shopId = g.getString("ppgid");
                JSONObject shop = shops.computeIfAbsent(shopId, k -> {
                    JSONObject sh = new JSONObject(true);
                    sh.put("id", k);
                    sh.put("type", "1");
                    sh.put("remarks", g.getString("shopName"));
                    sh.put("goods", new JSONArray());
                    return sh;
                });
                shop.getJSONArray("goods").add(cartGoods(store, uid, line, g));
            }
            JSONArray list = new JSONArray();
            for (JSONObject shop : shops.values()) {
                BigDecimal sum = BigDecimal.ZERO;
                int counts = 0;
                for (Object o : shop.getJSONArray("goods")) {
                    JSONObject goods = (JSONObject) o;
                    counts += goods.getIntValue("count");
                    sum = sum.add(new BigDecimal(goods.getString("price")).multiply(BigDecimal.valueOf(goods.getIntValue("count"))));
                }
                shop.put("sum", sum.toPlainString());
                shop.put("counts", counts);
                list.add(shop);
            }
            JSONObject data = new JSONObject(true);
            data.put("shops", list);
            return data;
        });

        // The number of pieces of one cart line.
        s.old("shoppingCart/updateGoodsCount123.do", c -> {
            JSONObject line = cartLine(store, c);
            int count = c.requireInt("count");
            if (count <= 0) {
                throw ApiError.badArgument("数量不正确");
            }
            checkStock(spec(good(store, line.getIntValue("pid")), line.getString("color")), count);
            line.put("count", count);
            return null;
        });

        // Choose (type "0") or leave out (type "1") one line (isqx "0") or every line.
        s.old("shoppingCart/check123.do", c -> {
            int uid = VillageApi.callerUid(c);
            String select = "0".equals(c.require("type")) ? "1" : "0";
            if ("0".equals(c.require("isqx"))) {
                JSONObject line = cartLine(store, c);
                line.put("isSelect", select);
            } else {
                for (JSONObject line : store.where("specialCart", "uid", uid)) {
                    line.put("isSelect", select);
                }
            }
            return null;
        });

        // Before paying: the chosen lines must all still be on sale (errCode 1 otherwise).
        s.old("shoppingCart/selectSxGoods123.do", c -> {
            int uid = VillageApi.callerUid(c);
            boolean any = false;
            for (JSONObject line : store.where("specialCart", "uid", uid)) {
                if (!"1".equals(line.getString("isSelect"))) {
                    continue;
                }
                any = true;
                JSONObject g = store.find("specialGoods", "pid", line.get("pid"));
                if (g == null || g.getIntValue("shelf") != 1) {
                    throw new ApiError(INVALID, "E10004", "购物车中有已失效的商品");
                }
            }
            if (!any) {
                throw ApiError.badArgument("请选择要结算的商品");
            }
            return null;
        });

        // Take lines out of the caller's cart (ids comma-joined).
        s.old("shoppingCart/deleteGoods123.do", c -> {
            JSONObject user = c.requireOldUser();
            String ids = c.require("ids");
            for (String id : ids.split(",")) {
                JSONObject line = store.find("specialCart", "id", id.trim());
                if (line == null || !Store.same(line.get("uid"), user.get("uid"))) {
                    throw ApiError.notFound("购物车中没有该商品");
                }
            }
            for (String id : ids.split(",")) {
                store.delete("specialCart", "id", id.trim());
            }
            return null;
        });

        // The counts of several lines at once, after editing the cart.
        s.old("shoppingCart/complete123.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONArray goods = c.info.getJSONArray("goods");
            if (goods == null || goods.isEmpty()) {
                throw ApiError.badArgument("缺少参数 goods");
            }
            List<Object[]> changes = new ArrayList<>();
            for (Object o : goods) {
                JSONObject change = (JSONObject) o;
                JSONObject line = store.find("specialCart", "id", change.getString("id"));
                if (line == null || !Store.same(line.get("uid"), user.get("uid"))) {
                    throw ApiError.notFound("购物车中没有该商品");
                }
                int count = change.getIntValue("count");
                if (count <= 0) {
                    throw ApiError.badArgument("数量不正确");
                }
                checkStock(spec(good(store, line.getIntValue("pid")), line.getString("color")), count);
                changes.add(new Object[]{line, count});
            }
            for (Object[] change : changes) {
                ((JSONObject) change[0]).put("count", change[1]);
            }
            return null;
        });

        // An order of cart goods, one part per brand hall: every line on sale, in stock, at
        // its present price (the promotion price only within the caller's limit), each part's
        // sum the sum of its lines. The ordered lines leave the cart and their stock is taken.
        s.oldTop("shoppingCart/addGoods123.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONArray parts = c.info.getJSONArray("shops");
            if (parts == null || parts.isEmpty()) {
                throw ApiError.badArgument("请选择要购买的商品");
            }
            JSONObject address = NearbyShopApi.address(store, uid, c.requireInt("mrid"));
            JSONArray items = new JSONArray();
            List<JSONObject> ordered = new ArrayList<>();
            Map<Integer, Integer> promotionUse = new LinkedHashMap<>();
            BigDecimal sum = BigDecimal.ZERO;
            int count = 0;
            for (Object p : parts) {
                JSONObject part = (JSONObject) p;
                BigDecimal partSum = BigDecimal.ZERO;
                for (Object o : part.getJSONArray("goods")) {
                    JSONObject line = (JSONObject) o;
                    JSONObject g = store.find("specialGoods", "pid", line.getIntValue("id"));
                    if (g == null || g.getIntValue("shelf") != 1) {
                        throw new ApiError(CHANGED, "E10007", "部分商品已下架，请重新选择商品");
                    }
                    int n = line.getIntValue("count");
                    if (n <= 0) {
                        throw ApiError.badArgument("数量不正确");
                    }
                    JSONObject spec = spec(g, line.getString("color"));
                    if ("1".equals(spec.getString("stockLimit")) && n > spec.getIntValue("stockQuantity")) {
                        throw new ApiError(CHANGED, "E10007", "部分商品剩余库存不足，请重新选择商品数量");
                    }
                    BigDecimal price = NearbyShopApi.money(g.getDoubleValue("jinhuo_price"));
                    if (line.containsKey("promotionId")) {
                        JSONObject promotion = g.getJSONObject("promotion");
                        if (promotion == null || promotion.getIntValue("status") != 2
                                || promotion.getIntValue("cid") != line.getIntValue("promotionId")) {
                            throw new ApiError(CHANGED, "E10007", "部分商品促销信息已变更，请确认后再进行结算");
                        }
                        int cid = promotion.getIntValue("cid");
                        int used = promotionUse.merge(cid, n, Integer::sum);
                        if (used + bought(store, uid, cid) > promotion.getIntValue("limit")) {
                            throw new ApiError(CHANGED, "E10007", "超出促销限购数量");
                        }
                        price = NearbyShopApi.money(promotion.getString("price"));
                    }
                    if (NearbyShopApi.money(line.getString("newprice")).compareTo(price) != 0) {
                        throw new ApiError(CHANGED, "E10007", "部分商品价格已变更，请确认后再进行结算");
                    }
                    BigDecimal lineSum = price.multiply(BigDecimal.valueOf(n));
                    partSum = partSum.add(lineSum);
                    count += n;
                    JSONObject item = new JSONObject(true);
                    item.put("pid", g.getIntValue("pid"));
                    item.put("proName", g.getString("title"));
                    item.put("img", firstImg(g));
                    item.put("color", spec.getString("color"));
                    item.put("quantity", n);
                    item.put("price", price);
                    item.put("brandId", part.getString("id"));
                    if (line.containsKey("promotionId")) {
                        item.put("promotionId", line.getIntValue("promotionId"));
                    }
                    items.add(item);
                    if (line.containsKey("sid")) {
                        JSONObject cartLine = store.find("specialCart", "id", line.getString("sid"));
                        if (cartLine != null && Store.same(cartLine.get("uid"), uid)) {
                            ordered.add(cartLine);
                        }
                    }
                }
                if (NearbyShopApi.money(part.getString("sum")).compareTo(partSum) != 0) {
                    throw ApiError.badArgument("订单金额不符");
                }
                sum = sum.add(partSum);
            }
            for (Object o : items) {
                JSONObject item = (JSONObject) o;
                JSONObject spec = spec(good(store, item.getIntValue("pid")), item.getString("color"));
                if ("1".equals(spec.getString("stockLimit"))) {
                    spec.put("stockQuantity", String.valueOf(spec.getIntValue("stockQuantity") - item.getIntValue("quantity")));
                }
            }
            store.table("specialCart").removeAll(ordered);
            JSONObject order = NearbyShopApi.newOrder(store, "special", uid, c.intv("vid", 0), items, sum, count,
                    c.intv("pay_type", 1), address, null);
            JSONObject data = new JSONObject(true);
            data.put("orderNum", order.getString("orderNum"));
            return data;
        });

        // Before paying an origin-goods order: its promotions must still run (-5 otherwise).
        s.old("promotion/checkPromotionInfo133.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject order = NearbyShopApi.unpaidOrder(store, user.getIntValue("uid"), c.require("orderNum"));
            for (Object o : order.getJSONArray("items")) {
                JSONObject item = (JSONObject) o;
                if (!item.containsKey("promotionId")) {
                    continue;
                }
                JSONObject g = store.find("specialGoods", "pid", item.get("pid"));
                JSONObject promotion = g == null ? null : g.getJSONObject("promotion");
                if (promotion == null || promotion.getIntValue("status") != 2
                        || promotion.getIntValue("cid") != item.getIntValue("promotionId")) {
                    throw new ApiError(CHANGED, "E10007", "订单中的优惠活动已结束，请重新下单");
                }
            }
            return null;
        });

        // The public profile of a user (the seller of a product), read under "resultdate".
        s.oldTop("user/mobileInfo.do", c -> {
            JSONObject u = store.find("users", "uid", c.requireInt("uid"));
            if (u == null) {
                throw ApiError.notFound("用户不存在");
            }
            JSONObject user = Lists.pick(u, "uid", "username", "avatar", "mobile", "signature", "sex", "type",
                    "location", "level", "status", "cityName", "contryCode", "intitime");
            user.put("phone", u.getString("mobile"));
            JSONObject wrapper = new JSONObject(true);
            wrapper.put("user", user);
            JSONObject data = new JSONObject(true);
            data.put("resultdate", wrapper);
            return data;
        });
    }

    // ---- rows ---------------------------------------------------------------------------------

    private static JSONObject good(Store store, int pid) {
        JSONObject g = store.find("specialGoods", "pid", pid);
        if (g == null) {
            throw ApiError.notFound("商品不存在");
        }
        return g;
    }

    private static JSONObject spec(JSONObject g, String color) {
        for (Object o : g.getJSONArray("stock")) {
            JSONObject q = (JSONObject) o;
            if (q.getString("color").equals(color)) {
                return q;
            }
        }
        throw ApiError.badArgument("没有这个规格: " + color);
    }

    private static void checkStock(JSONObject spec, int count) {
        if ("1".equals(spec.getString("stockLimit")) && count > spec.getIntValue("stockQuantity")) {
            throw ApiError.notAllowed("库存不足，剩余" + spec.getIntValue("stockQuantity") + "件");
        }
    }

    /** Some spec left: unlimited, or a limited one with stock. */
    private static boolean inStock(JSONObject g) {
        for (Object o : g.getJSONArray("stock")) {
            JSONObject q = (JSONObject) o;
            if (!"1".equals(q.getString("stockLimit")) || q.getIntValue("stockQuantity") > 0) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject promotionInfo(JSONObject g) {
        JSONObject p = g.getJSONObject("promotion");
        if (p == null) {
            return null;
        }
        JSONObject info = Lists.pick(p, "cid", "status", "price", "type", "ptype", "title", "tag", "playbillImg",
                "playbillDesc", "startTime", "endTime");
        info.put("pid", g.getIntValue("pid"));
        info.put("nowTime", VillageApi.now());
        return info;
    }

    /** Pieces of a promotion the user has ordered so far (cancelled, closed or refunded orders aside). */
    private static int bought(Store store, int uid, int cid) {
        int n = 0;
        for (JSONObject order : store.where("orders", "uid", uid)) {
            String stage = order.getString("stage");
            if (MineOrdersApi.CANCELLED.equals(stage) || MineOrdersApi.CLOSED.equals(stage)
                    || MineOrdersApi.REFUNDED.equals(stage)) {
                continue;
            }
            JSONArray items = order.getJSONArray("items");
            for (int i = 0; items != null && i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.containsKey("promotionId") && item.getIntValue("promotionId") == cid) {
                    n += item.getIntValue("quantity");
                }
            }
        }
        return n;
    }

    private static JSONObject collected(Store store, int uid, int pid) {
        for (JSONObject m : store.where("goodsCollections", "uid", uid)) {
            if (m.getIntValue("pid") == pid) {
                return m;
            }
        }
        return null;
    }

    static JSONObject listItem(JSONObject g) {
        JSONObject row = new JSONObject(true);
        row.put("pid", g.getIntValue("pid"));
        row.put("title", g.getString("title"));
        row.put("img", firstImg(g));
        row.put("price", price(g.getDoubleValue("price")));
        row.put("jinhuo_price", price(g.getDoubleValue("jinhuo_price")));
        row.put("sales", String.valueOf(g.getIntValue("sales")));
        row.put("quantityFlag", inStock(g) ? "1" : "0");
        row.put("status", "1");
        JSONObject promotion = promotionInfo(g);
        if (promotion != null) {
            row.put("promotionInfo", promotion);
        }
        return row;
    }

    private static JSONObject cartLine(Store store, Call c) {
        JSONObject user = c.requireOldUser();
        JSONObject line = store.find("specialCart", "id", c.require("id"));
        if (line == null || !Store.same(line.get("uid"), user.get("uid"))) {
            throw ApiError.notFound("购物车中没有该商品");
        }
        return line;
    }

    /** A cart line as the app's NativeGoods. */
    private static JSONObject cartGoods(Store store, int uid, JSONObject line, JSONObject g) {
        JSONObject spec = null;
        for (Object o : g.getJSONArray("stock")) {
            if (((JSONObject) o).getString("color").equals(line.getString("color"))) {
                spec = (JSONObject) o;
            }
        }
        JSONObject goods = new JSONObject(true);
        goods.put("id", String.valueOf(g.getIntValue("pid")));
        goods.put("sGoodId", String.valueOf(line.getIntValue("id")));
        goods.put("img", firstImg(g));
        goods.put("title", g.getString("title"));
        goods.put("color", line.getString("color"));
        goods.put("price", price(g.getDoubleValue("jinhuo_price")));
        goods.put("count", line.getIntValue("count"));
        goods.put("issx", g.getIntValue("shelf") == 1 && spec != null ? "0" : "1");
        goods.put("isSelect", line.getString("isSelect"));
        goods.put("shopsId", g.getString("ppgid"));
        goods.put("type", "1");
        goods.put("quantity", String.valueOf(g.getIntValue("sales")));
        goods.put("stockQuantity", spec == null ? "0" : spec.getString("stockQuantity"));
        goods.put("stockLimit", spec == null ? "1" : spec.getString("stockLimit"));
        JSONObject promotion = g.getJSONObject("promotion");
        if (promotion != null && promotion.getIntValue("status") == 2) {
            int left = promotion.getIntValue("limit") - bought(store, uid, promotion.getIntValue("cid"));
            goods.put("cheapFlag", left > 0 ? "1" : "2");
            goods.put("cheapNum", String.valueOf(Math.max(0, left)));
        } else {
            goods.put("cheapFlag", "3");
        }
        JSONObject info = promotionInfo(g);
        if (info != null) {
            goods.put("promotionInfo", info);
        }
        return goods;
    }

    private static String firstImg(JSONObject g) {
        String img = g.getString("img");
        return img == null ? "" : img.split(",")[0];
    }

    /** A price as the app's two-decimal text. */
    private static String price(double value) {
        return NearbyShopApi.money(value).toPlainString();
    }
}
