package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the app's server: what the chat with a shop asks. The shop behind a chat account
 * (template/queryOrgHomeTemplateByHx.do: its home template and shop page), the caller's goods of
 * that shop to send as cards (product/getUserBrowseTrack.do: type 1 footprints, 2 favourites,
 * 3 cart, 4 bought; searchText filters the titles) and the caller's orders with that shop
 * (order/listByHxAccount.do). Lists page with pageNum/pageSize; date is the moment of the first
 * page, sent back unchanged so that later pages belong to the same listing.
 */
final class ChatApi {

    private ChatApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        s.api("/user/pro/apiapp/app/template/queryOrgHomeTemplateByHx.do", c -> {
            JSONObject shop = store.find("chatShops", "hxAccount", c.require("account"));
            if (shop == null) {
                throw ApiError.notFound("没有这个店铺");
            }
            JSONObject data = Lists.pick(shop, "homeTemplateId", "headTemplateId", "navigationTemplateId");
            data.put("linkUrl", c.base + shop.getString("shopPath"));
            return data;
        });

        s.api("/user/pro/apiapp/app/product/getUserBrowseTrack.do", c -> {
            JSONObject user = c.requireApiUser();
            int type = c.requireInt("type");
            if (type < 1 || type > 4) {
                throw ApiError.badArgument("type");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : store.where("chatGoods", "hxAccount", c.require("hxAccount"))) {
                if (Store.same(row.get("uid"), user.get("uid")) && row.getIntValue("type") == type) {
                    rows.add(row);
                }
            }
            rows = Lists.search(rows, c.str("searchText"), "title");
            JSONArray list = new JSONArray();
            for (Object o : Lists.pageNum(rows, c)) {
                JSONObject item = Lists.pick((JSONObject) o, "pid", "title", "price", "topImg");
                item.put("linkUrl", c.base + ((JSONObject) o).getString("linkPath"));
                list.add(item);
            }
            return page(c, rows.size(), list);
        });

        s.api("/user/pro/apiapp/app/order/listByHxAccount.do", c -> {
            JSONObject user = c.requireApiUser();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : store.where("chatOrders", "hxAccount", c.require("hxAccount"))) {
                if (Store.same(row.get("uid"), user.get("uid"))) {
                    rows.add(row);
                }
            }
            JSONArray list = new JSONArray();
            for (Object o : Lists.pageNum(rows, c)) {
                JSONObject item = Lists.pick((JSONObject) o, "orderid", "orderNum", "createDate", "orderStatus", "products");
                item.put("linkUrl", c.base + ((JSONObject) o).getString("linkPath"));
                list.add(item);
            }
            return page(c, rows.size(), list);
        });
    }

    private static JSONObject page(Call c, int total, JSONArray list) {
        String date = c.str("date");
        if (date == null || date.isEmpty()) {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        }
        JSONObject data = new JSONObject(true);
        data.put("totalRecord", total);
        data.put("date", date);
        data.put("list", list);
        return data;
    }
}
