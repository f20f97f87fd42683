package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's server: a president stocks the community shop ("社长优选") with
 * goods of the special-goods catalog and sees what the picks earn.
 * Tables: "villageStores" (id, uid = the president, vid, name, status, logoimg, frontimg, posimg),
 * "storeGoods" (storeId, pid, type 4, addTime, top = pin order, 0 = not pinned),
 * "goodsCommissions" (pid, type, newCommission, oldCommission: what a sale earns the shop),
 * the catalog "specialGoods" / "specialTypes" (SpecialGoodsApi) and the sales "orders" of kind
 * "special" (MineOrdersApi).
 */
final class ShopStockApi {

    private ShopStockApi() {
    }

    /** The goods type of the special-goods catalog. */
    private static final int SPECIAL = 4;

    static void register(StandinServer s) {
        Store store = s.store();

        // The caller's shop with its first page of goods.
        s.old("convenience/sysGetStore129.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject shop = store.find("villageStores", "uid", uid);
            JSONObject data = new JSONObject(true);
            data.put("date", date(c));
            if (shop != null) {
                data.put("brandPavilion", Lists.pick(shop, "id", "name", "status", "logoimg", "frontimg", "posimg"));
            }
            data.put("goodsList", shop == null ? new JSONArray() : Lists.page(shopGoods(store, shop), c));
            return data;
        });

        // A page of the shop's goods (pinned first).
        s.old("convenience/sysGetStoreGoods129.do", c -> {
            JSONObject shop = myShop(c);
            JSONObject data = new JSONObject(true);
            data.put("date", date(c));
            data.put("goodsList", Lists.page(shopGoods(store, shop), c));
            return data;
        });

        // Pin a goods of the shop to the top.
        s.old("convenience/topGood129.do", c -> {
            JSONObject shop = myShop(c);
            JSONObject pick = pick(store, shop, c.requireInt("pid"), c.requireInt("type"));
            if (pick == null) {
                throw ApiError.notFound("该商品不在店铺中");
            }
            int top = 0;
            for (JSONObject g : store.where("storeGoods", "storeId", shop.get("id"))) {
                top = Math.max(top, g.getIntValue("top"));
            }
            pick.put("top", top + 1);
            return null;
        });

        // Pick goods of the catalog into the shop, take them out again.
        s.old("convenience/addGoods129.do", c -> {
            JSONObject shop = myShop(c);
            for (JSONObject item : items(c)) {
                int pid = item.getIntValue("pid");
                int type = item.getIntValue("type");
                JSONObject goods = type == SPECIAL ? store.find("specialGoods", "pid", pid) : null;
                if (goods == null || goods.getIntValue("shelf") != 1) {
                    throw ApiError.notFound("商品不存在或已下架");
                }
                if (pick(store, shop, pid, type) != null) {
                    throw ApiError.alreadyExists("该商品已添加");
                }
                JSONObject row = new JSONObject(true);
                row.put("storeId", shop.getIntValue("id"));
                row.put("pid", pid);
                row.put("type", type);
                row.put("addTime", VillageApi.now());
                row.put("top", 0);
                store.insert("storeGoods", row);
            }
            return null;
        });
        s.old("convenience/delGoods129.do", c -> {
            JSONObject shop = myShop(c);
            for (JSONObject item : items(c)) {
                JSONObject pick = pick(store, shop, item.getIntValue("pid"), item.getIntValue("type"));
                if (pick == null) {
                    throw ApiError.notFound("该商品不在店铺中");
                }
                store.table("storeGoods").remove(pick);
            }
            return null;
        });

        // The shop's banner or logo.
        s.old("convenience/updateStore127.do", c -> {
            JSONObject shop = myShop(c);
            if (c.str("frontimg") != null) {
                shop.put("frontimg", c.str("frontimg"));
            }
            if (c.str("logoimg") != null) {
                shop.put("logoimg", c.str("logoimg"));
            }
            return null;
        });

        // The catalog to pick from: goods on sale, by category and name, sorted by sales (0) or
        // price (1), descending unless sortflag is 1; addFlag 1 = already in the shop.
        s.old("convenience/getGoods130.do", c -> {
            JSONObject shop = myShop(c);
            if (c.intv("type", SPECIAL) != SPECIAL) {
                JSONObject none = new JSONObject(true);
                none.put("goodsList", new JSONArray());
                return none;
            }
            int ptypeid = c.intv("ptypeid", -1);
            String name = c.str("name");
            List<JSONObject> rows = Lists.where(store.table("specialGoods"), g -> g.getIntValue("shelf") == 1
                    && (ptypeid <= 0 || g.getIntValue("ptid") == ptypeid)
                    && (name == null || name.isEmpty() || g.getString("title").contains(name)));
            String key = c.intv("sorttype", 0) == 1 ? "price" : "sales";
            rows.sort(order(Comparator.comparingDouble(g -> g.getDoubleValue(key)), c.intv("sortflag", 2)));
            JSONArray list = new JSONArray();
            for (Object o : Lists.page(rows, c)) {
                JSONObject g = (JSONObject) o;
                list.add(goods(store, g, pick(store, shop, g.getIntValue("pid"), SPECIAL) != null));
            }
            JSONObject data = new JSONObject(true);
            data.put("brandPavilion", Lists.pick(shop, "id", "name", "status", "logoimg", "frontimg", "posimg"));
            data.put("date", date(c));
            data.put("goodsList", list);
            return data;
        });

        // The categories of the catalog.
        s.old("tegong/types123.do", c -> {
            JSONArray types = new JSONArray();
            for (JSONObject t : store.table("specialTypes")) {
                JSONObject b = new JSONObject(true);
                b.put("id", t.getIntValue("tgTypeId"));
                b.put("name", t.getString("tgTypeName"));
                b.put("parentid", 0);
                b.put("list", new JSONArray());
                types.add(b);
            }
            JSONObject data = new JSONObject(true);
            data.put("typeList", types);
            return data;
        });

        // What the shop's picks earned: sold count from the paid special orders of the community
        // (vid) times the single commission. alltype 2 = on sale, 4 = off the shelf; sorttype 1 by
        // count, 2 by earnings, 3 by single commission; sortflag 1 ascending, else descending.
        s.old("tegong/pofit129.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject shop = store.find("villageStores", "uid", user.get("uid"));
            int vid = c.requireInt("vid");
            if (shop == null || shop.getIntValue("vid") != vid) {
                throw ApiError.notAllowed("不是该社区的社长");
            }
            int alltype = c.intv("alltype", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject pick : store.where("storeGoods", "storeId", shop.get("id"))) {
                JSONObject g = store.find("specialGoods", "pid", pick.get("pid"));
                if (g == null) {
                    continue;
                }
                boolean onSale = g.getIntValue("shelf") == 1;
                if ((alltype == 2 && !onSale) || (alltype == 4 && onSale)) {
                    continue;
                }
                rows.add(commissionRow(store, g, sold(store, g.getIntValue("pid"), vid)));
            }
            sortCommission(rows, c);
            return commissionPage(c, rows);
        });

        // Commissions of the whole catalog on sale (with the all-time sales), by name.
        s.old("tegong/choiceCommission129.do", c -> {
            c.requireOldUser();
            String name = c.str("name");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : store.table("specialGoods")) {
                if (g.getIntValue("shelf") == 1 && (name == null || name.isEmpty() || g.getString("title").contains(name))) {
                    rows.add(commissionRow(store, g, g.getIntValue("sales")));
                }
            }
            sortCommission(rows, c);
            return commissionPage(c, rows);
        });
    }

    private static String date(Call c) {
        String date = c.str("date");
        return date == null || date.isEmpty() ? VillageApi.now() : date;
    }

    /** The shop of the request (id), which must be the caller's. */
    private static JSONObject myShop(Call c) {
        JSONObject user = c.requireOldUser();
        JSONObject shop = c.store.find("villageStores", "id", c.requireInt("id"));
        if (shop == null) {
            throw ApiError.notFound("店铺不存在");
        }
        if (!Store.same(shop.get("uid"), user.get("uid"))) {
            throw ApiError.notAllowed("只能管理自己的店铺");
        }
        return shop;
    }

    private static List<JSONObject> items(Call c) {
        JSONArray list = c.info.getJSONArray("list");
        if (list == null || list.isEmpty()) {
            throw ApiError.badArgument("list");
        }
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (!item.containsKey("pid") || !item.containsKey("type")) {
                throw ApiError.badArgument("pid/type");
            }
            out.add(item);
        }
        return out;
    }

    private static JSONObject pick(Store store, JSONObject shop, int pid, int type) {
        for (JSONObject g : store.where("storeGoods", "storeId", shop.get("id"))) {
            if (g.getIntValue("pid") == pid && g.getIntValue("type") == type) {
                return g;
            }
        }
        return null;
    }

    /** The shop's goods as VillageShopGoods: pinned first (last pinned on top), then newest. */
    private static List<JSONObject> shopGoods(Store store, JSONObject shop) {
        List<JSONObject> picks = new ArrayList<>(store.where("storeGoods", "storeId", shop.get("id")));
        picks.sort(Comparator.<JSONObject>comparingInt(g -> g.getIntValue("top")).reversed()
                .thenComparing(g -> g.getString("addTime"), Comparator.reverseOrder()));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : picks) {
            JSONObject g = store.find("specialGoods", "pid", p.get("pid"));
            if (g != null) {
                out.add(goods(store, g, true));
            }
        }
        return out;
    }

    private static JSONObject goods(Store store, JSONObject g, boolean inShop) {
        JSONObject out = new JSONObject(true);
        out.put("pid", g.getString("pid"));
        out.put("img", g.getString("img2"));
        out.put("title", g.getString("title"));
        out.put("price", g.getString("price"));
        out.put("units", g.getString("units"));
        out.put("type", String.valueOf(SPECIAL));
        out.put("status", g.getIntValue("shelf") == 1 ? "2" : "4");
        out.put("addFlag", inShop ? "1" : "0");
        out.put("quantityFlag", inStock(g) ? "1" : "0");
        out.put("new_single_commission", money(commission(store, g.getIntValue("pid"), "newCommission")));
        return out;
    }

    private static boolean inStock(JSONObject g) {
        JSONArray stock = g.getJSONArray("stock");
        if (stock == null) {
            return false;
        }
        for (int i = 0; i < stock.size(); i++) {
            if (stock.getJSONObject(i).getIntValue("stockQuantity") > 0) {
                return true;
            }
        }
        return false;
    }

    private static double commission(Store store, int pid, String field) {
        JSONObject row = store.find("goodsCommissions", "pid", pid);
        return row == null ? 0 : row.getDoubleValue(field);
    }

    /** Pieces of the goods in paid special orders of the community. */
    private static int sold(Store store, int pid, int vid) {
        int n = 0;
        for (JSONObject o : store.table("orders")) {
            String stage = MineOrdersApi.stage(o);
            if (!"special".equals(o.getString("kind")) || o.getIntValue("vid") != vid
                    || MineOrdersApi.UNPAID.equals(stage) || MineOrdersApi.CANCELLED.equals(stage)
                    || MineOrdersApi.REFUNDED.equals(stage)) {
                continue;
            }
            JSONArray items = o.getJSONArray("items");
            for (int i = 0; items != null && i < items.size(); i++) {
                if (items.getJSONObject(i).getIntValue("pid") == pid) {
                    n += items.getJSONObject(i).getIntValue("quantity");
                }
            }
        }
        return n;
    }

    private static JSONObject commissionRow(Store store, JSONObject g, int count) {
        int pid = g.getIntValue("pid");
        double single = commission(store, pid, "newCommission");
        JSONObject row = new JSONObject(true);
        row.put("pid", String.valueOf(pid));
        row.put("type", String.valueOf(SPECIAL));
        row.put("title", g.getString("title"));
        row.put("img", g.getString("img2"));
        row.put("price", g.getString("price"));
        row.put("units", g.getString("units"));
        row.put("status", g.getIntValue("shelf") == 1 ? "2" : "4");
        row.put("numsum", String.valueOf(count));
        row.put("new_single_commission", money(single));
        row.put("old_single_commission", money(commission(store, pid, "oldCommission")));
        row.put("commision_sum", money(single * count));
        return row;
    }

    private static void sortCommission(List<JSONObject> rows, Call c) {
        int sorttype = c.intv("sorttype", 1);
        String key = sorttype == 2 ? "commision_sum" : sorttype == 3 ? "new_single_commission" : "numsum";
        rows.sort(order(Comparator.comparingDouble(r -> r.getDoubleValue(key)), c.intv("sortflag", 2)));
    }

    private static Comparator<JSONObject> order(Comparator<JSONObject> ascending, int sortflag) {
        return sortflag == 1 ? ascending : ascending.reversed();
    }

    private static JSONObject commissionPage(Call c, List<JSONObject> rows) {
        JSONObject data = new JSONObject(true);
        data.put("date", date(c));
        data.put("lableType", 0);
        data.put("list", Lists.page(rows, c));
        return data;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }
}
