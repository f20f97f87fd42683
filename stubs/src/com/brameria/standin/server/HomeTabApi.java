package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's server: what the older generation's community home tab
 * (nearby.fragment.NearbyFragment) reads: its adverts, the president's four recommended
 * slots, the origin-goods and group-buy strips, the building broadcasts, the reserved web
 * section and the festival icons.
 * Tables read: "homeSlots" and "homeServices" (kept by HomeSetupApi: what a president saves is
 * what residents see), "specialGoods" (SpecialGoodsApi), "groupBuys" (GroupLifeAuctionApi),
 * "radios" and "radioTags" (EventApi), "villages". Own seed tables: "homeAdverts" (id, type,
 * position, status "1" shown, ordernum, and the Advertisement fields targetType, title, imgurl,
 * firstColumn, secondColumn, second, name), "homePositions" (the reserved home sections: id,
 * type, positionIndex, flag "1" shown, linkurl), "festivalIcons" (type, kind, isdefault, desc,
 * img; the app loads these images from its own fixed CDN host, so the seed holds none).
 * Also the older workbench's figures (index/landing119.do, PresidentFragment): reads
 * "incomes", "chiefSales" (PoolProfitApi's ranking), "userVillages", "shops", and its own seed
 * table "villageVisits" (vid, uid, visitTime: who looked at a village's pages); and the
 * president's customized-life order list (customlife/orderPresidentList129.do,
 * ManagerOrderFragmentActivity): reads "clSubOrders" and "clOrders" (GroupLifeAuctionApi).
 */
final class HomeTabApi {

    private HomeTabApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // The adverts shown at a place (type, position), in their order.
        s.old("adsense/adsense128.do", c -> {
            int type = c.requireInt("type");
            int position = c.requireInt("position");
            List<JSONObject> rows = Lists.where(store.table("homeAdverts"), a -> a.getIntValue("type") == type
                    && a.getIntValue("position") == position && "1".equals(a.getString("status")));
            rows.sort(Comparator.comparingInt(a -> a.getIntValue("ordernum")));
            JSONArray list = new JSONArray();
            for (JSONObject a : rows) {
                list.add(Lists.pick(a, "targetType", "title", "imgurl", "firstColumn", "secondColumn", "second", "name"));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });

        // A resident's view of the village's recommended slots, as the president set them up
        // (homepage/addChiefHomePage126.do). A system-service slot (type 1) carries where its
        // service leads (sysType, service, linkurl). flag as in getchiefhomepage126.do.
        s.old("homepage/gethomepage128.do", c -> {
            c.requireInt("uid");
            int vid = village(store, c).getIntValue("id");
            List<JSONObject> rows = store.where("homeSlots", "vid", vid);
            rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("position")));
            JSONArray list = new JSONArray();
            for (JSONObject slot : rows) {
                JSONObject item = new JSONObject(true);
                item.putAll(slot);
                if (slot.getIntValue("type") == 1) {
                    JSONObject service = store.find("homeServices", "id", slot.getString("sysid"));
                    item.put("sysType", service == null ? "" : service.getString("sysType"));
                    item.put("service", service == null ? "" : service.getString("service"));
                    item.put("linkurl", service == null ? "" : service.getString("linkurl"));
                }
                list.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("flag", list.isEmpty() ? "0" : "1");
            data.put("list", list);
            return data;
        });

        // The origin goods on sale (the mall is the same for every village), best selling first.
        s.old("homepage/tegongindex120.do", c -> {
            village(store, c);
            List<JSONObject> goods = Lists.where(store.table("specialGoods"), g -> g.getIntValue("shelf") == 1);
            goods.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("sales")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject g : goods) {
                list.add(SpecialGoodsApi.listItem(g));
            }
            return strip("原产地精选", "产地直供", list);
        });

        // The running group purchases of the village, newest first. status "0" = still grouping.
        s.old("homepage/groupbuyindex120.do", c -> {
            int vid = village(store, c).getIntValue("id");
            List<JSONObject> rows = Lists.where(store.where("groupBuys", "vid", vid), g -> g.getIntValue("state") == 1);
            rows.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("gid")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject g : rows) {
                JSONObject item = new JSONObject(true);
                item.put("pid", g.getIntValue("gid"));
                item.put("title", g.getString("title"));
                item.put("img", g.getString("asmian"));
                item.put("price", g.getString("newprice"));
                item.put("jinhuo_price", g.getString("oldprice"));
                item.put("sales", String.valueOf(g.getIntValue("sales")));
                item.put("min_group_num", String.valueOf(g.getIntValue("min_group_num")));
                item.put("quantityFlag", g.getIntValue("sales") < g.getIntValue("quantity") ? "1" : "0");
                item.put("status", "0");
                list.add(item);
            }
            return strip("社区拼团", "邻里一起拼", list);
        });

        // The village's building broadcasts for the home ticker: pinned first, then newest; name
        // is the broadcast's first tag.
        s.old("radio/homepagelist122.do", c -> {
            int vid = village(store, c).getIntValue("id");
            List<JSONObject> rows = store.where("radios", "vid", vid);
            rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("top")).reversed()
                    .thenComparing(Comparator.comparing((JSONObject r) -> r.getString("posttime")).reversed()));
            JSONArray list = new JSONArray();
            for (JSONObject r : rows) {
                JSONObject item = new JSONObject(true);
                item.put("id", r.getString("id"));
                item.put("title", r.getString("title"));
                String tags = r.getString("tags") == null ? "" : r.getString("tags");
                JSONObject tag = store.find("radioTags", "id", tags.split(",")[0].trim());
                item.put("name", tag == null ? "广播" : tag.getString("name"));
                String imgs = r.getString("imgs") == null ? "" : r.getString("imgs");
                item.put("imgurl", imgs.split(",")[0]);
                item.put("firstColumn", r.getString("url"));
                list.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });

        // The reserved home sections, by their place on the page.
        s.old("homepage/pageindex128.do", c -> {
            List<JSONObject> rows = new ArrayList<>(store.table("homePositions"));
            rows.sort(Comparator.comparingInt(r -> r.getIntValue("positionIndex")));
            JSONArray list = new JSONArray();
            for (JSONObject r : rows) {
                list.add(Lists.pick(r, "positionIndex", "flag", "linkurl", "id", "type"));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });

        // The festival icons of a screen (type 1 home tab, 2 workbench, 7/8 galleries).
        s.old("homepage/getFestivalImages.do", c -> {
            int type = c.requireInt("type");
            JSONArray list = new JSONArray();
            for (JSONObject r : store.where("festivalIcons", "type", type)) {
                list.add(Lists.pick(r, "kind", "isdefault", "desc", "img"));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });

        registerWorkbench(s);
    }

    /** The older workbench's (nearby.fragment.PresidentFragment) figures; registered with the home tab's. */
    private static void registerWorkbench(StandinServer s) {
        Store store = s.store();

        // The president's figures (state: the app sends 1): profit = all income and today's,
        // rankingList = the week's and the month's best president by amount, settled = residents
        // who joined the president's village, its open shops, and its visitors.
        s.oldTop("index/landing119.do", c -> {
            int uid = VillageApi.callerUid(c);
            c.requireInt("state");
            JSONObject user = store.find("users", "uid", uid);
            String today = VillageApi.now().substring(0, 10);
            BigDecimal sum = BigDecimal.ZERO;
            BigDecimal todaySum = BigDecimal.ZERO;
            for (JSONObject in : store.where("incomes", "uid", uid)) {
                sum = sum.add(in.getBigDecimal("money"));
                if (in.getString("paytime").startsWith(today)) {
                    todaySum = todaySum.add(in.getBigDecimal("money"));
                }
            }
            JSONObject profit = new JSONObject(true);
            profit.put("name", "累计收益");
            profit.put("todayname", "今日收益");
            profit.put("imgUrl", user.getString("avatar"));
            profit.put("sum", sum.doubleValue());
            profit.put("todaysum", todaySum.doubleValue());

            JSONArray rankingList = new JSONArray();
            for (int period = 1; period <= 2; period++) {
                List<JSONObject> ranking = PoolProfitApi.ranking(store.table("chiefSales"), 1, period);
                if (!ranking.isEmpty()) {
                    rankingList.add(ranking.get(0));
                }
            }

            JSONObject village = VillageApi.defaultVillage(store, uid);
            int vid = village == null ? 0 : village.getIntValue("vid");
            JSONArray settled = new JSONArray();
            settled.add(settled("新增居民", Lists.where(store.where("userVillages", "vid", vid),
                    uv -> uv.getIntValue("state") == 1 && uv.getIntValue("uid") != uid).size()));
            settled.add(settled("入驻商家", Lists.where(store.where("shops", "vid", vid),
                    shop -> shop.getIntValue("status") == 1).size()));
            settled.add(settled("浏览人数", (int) store.where("villageVisits", "vid", vid).stream()
                    .map(v -> v.getString("uid")).distinct().count()));

            JSONObject reply = new JSONObject(true);
            reply.put("profit", profit);
            reply.put("rankingList", rankingList);
            reply.put("settled", settled);
            return reply;
        });

        // The president's customized-life orders: the sub-orders of the residents of the
        // president's village ordered in the month (yyyy-MM) on a tab (status 0 unpaid, 1 to
        // deliver, 2 delivered, 3 done, 4 closed), newest first. date is when the first page was
        // read; later pages (which send it back) leave out what was ordered after it.
        s.old("customlife/orderPresidentList129.do", c -> {
            int uid = VillageApi.callerUid(c);
            int tab = c.requireInt("status");
            if (tab < 0 || tab > 4) {
                throw ApiError.badArgument("status");
            }
            String shown = new String[] {"0", "1", "2", "4", "5"}[tab];
            String month = c.str("month") == null ? "" : c.str("month");
            String date = c.str("date") == null || c.str("date").isEmpty() ? VillageApi.now() : c.str("date");
            JSONObject village = VillageApi.defaultVillage(store, uid);
            int vid = village == null ? 0 : village.getIntValue("vid");
            List<JSONObject> rows = Lists.where(store.table("clSubOrders"), sub -> sub.getString("orderTime").startsWith(month)
                    && sub.getString("orderTime").compareTo(date) <= 0
                    && store.where("userVillages", "uid", sub.get("uid")).stream()
                            .anyMatch(uv -> uv.getIntValue("vid") == vid && uv.getIntValue("state") == 1)
                    && shown.equals(managerStatus(store, sub)));
            rows.sort(Comparator.comparing((JSONObject sub) -> sub.getString("orderTime")).reversed()
                    .thenComparing(sub -> sub.getString("subOrderNum")));
            JSONArray list = new JSONArray();
            for (Object o : Lists.page(rows, c)) {
                JSONObject sub = (JSONObject) o;
                JSONObject order = store.find("clOrders", "orderNum", sub.getString("bigOrderNum"));
                JSONObject item = new JSONObject(true);
                item.put("title", sub.getString("title"));
                item.put("bigOrderid", order == null ? "" : order.getString("orderid"));
                item.put("bigOrderNum", sub.getString("bigOrderNum"));
                item.put("subOrderid", sub.getString("orderid"));
                item.put("subOrderNum", sub.getString("subOrderNum"));
                item.put("orderTime", sub.getString("orderTime"));
                item.put("psDate", sub.getString("psdate"));
                item.put("sum", sub.getString("price"));
                item.put("userName", sub.getString("username"));
                item.put("guige", order == null ? "" : order.getString("guige"));
                item.put("count", "1");
                item.put("img", sub.getString("img"));
                item.put("iswlfh", "1".equals(sub.getString("iswlfh")) ? "1" : "0");
                item.put("refundFlag", "0");
                item.put("orderStatus", managerStatus(store, sub));
                item.put("psType", order != null && order.getIntValue("fetchid") > 0 ? "1" : "0");
                list.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("date", date);
            data.put("month", month);
            data.put("list", list);
            return data;
        });
    }

    /**
     * A sub-order's status as the manager's list shows it: "0" unpaid (its order, if booked
     * through customlife/book.do, is unpaid), "1" to deliver, "2" delivered, "4" done, "5" closed
     * (sub-order status 1, 2, 3, 4).
     */
    private static String managerStatus(Store store, JSONObject sub) {
        JSONObject order = store.find("clOrders", "orderNum", sub.getString("bigOrderNum"));
        if (order != null && order.getIntValue("status") == NearbyShopApi.UNPAID) {
            return "0";
        }
        switch (sub.getIntValue("status")) {
            case 2:
                return "2";
            case 3:
                return "4";
            case 4:
                return "5";
            default:
                return "1";
        }
    }

    private static JSONObject settled(String name, int count) {
        JSONObject row = new JSONObject(true);
        row.put("name", name);
        row.put("count", count);
        return row;
    }

    private static JSONObject village(Store store, Call c) {
        return CircleApi.village(store, c.requireInt("vid"));
    }

    /** A home strip: shown (status "1") only while it has something to show. */
    private static JSONObject strip(String title, String subtitle, JSONArray list) {
        JSONObject data = new JSONObject(true);
        data.put("title", title);
        data.put("subtitle", subtitle);
        data.put("status", list.isEmpty() ? "0" : "1");
        data.put("imgUrl", "");
        data.put("typeid", "0");
        data.put("list", list);
        return data;
    }
}
