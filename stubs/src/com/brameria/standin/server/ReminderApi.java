package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's server: the reminder lists of the older message screens. Each
 * reminder row names its receiver: toMobile (system notices "sysReminders", goods
 * recommendations "goodsRecommends") or toUid (order reminders "orderNotices", group-buy
 * reminders "groupBuyReminders", commission reminders "profitReminders"). Lists are newest first
 * and page with firstResult/pageSize. The group-join notices among the system notices are written
 * by GroupJoinApi. The commission detail of one order comes from the caller's commission reminder
 * of that order; the shop's special offers are its products on special price; the president's
 * notices are the activities and group buys that user posted.
 */
final class ReminderApi {

    private ReminderApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // System notices (activities, group requests, growth value) of the caller's mobile.
        s.old("msg/activityRemindBySz119.do", c -> {
            JSONObject me = self(c, "mobile");
            JSONObject data = new JSONObject(true);
            data.put("messageList", page(c, store.where("sysReminders", "toMobile", me.getString("mobile")),
                    "msgid", "type", "subtype", "status", "title", "detail", "reqmsg", "img", "mobile", "uid",
                    "username", "nickname", "postTime"));
            return data;
        });

        s.old("msg/orderRemind124.do", c -> {
            JSONObject me = self(c, "uid");
            JSONObject data = new JSONObject(true);
            data.put("reminderList", page(c, store.where("orderNotices", "toUid", me.get("uid")),
                    "id", "uid", "type", "stauts", "forwordType", "orderNum", "title", "detail", "sum", "location",
                    "msgid", "mrid", "pid", "specs", "color", "reveive", "postTime"));
            return data;
        });

        s.old("msg/groupBuyRemind119.do", c -> {
            JSONObject me = self(c, "uid");
            JSONObject data = new JSONObject(true);
            data.put("groupBuyRemind", page(c, store.where("groupBuyReminders", "toUid", me.get("uid")),
                    "gid", "title", "detail", "stauts", "postTime"));
            return data;
        });

        s.old("msg/profitRemind130.do", c -> {
            JSONObject me = self(c, "uid");
            JSONObject data = new JSONObject(true);
            data.put("reminderList", page(c, store.where("profitReminders", "toUid", me.get("uid")),
                    "id", "uid", "type", "stauts", "orderNum", "title", "detail", "sum", "pid", "specs", "postTime"));
            return data;
        });

        s.old("msg/goodsTj123.do", c -> {
            JSONObject me = self(c, "mobile");
            JSONObject data = new JSONObject(true);
            data.put("messageList", page(c, store.where("goodsRecommends", "toMobile", me.getString("mobile")),
                    "id", "msgid", "type", "title", "detail", "reqmsg", "postTime"));
            return data;
        });

        // The commission of one order: type 4 (goods, by pid and specs) answers the reminder of
        // status 1, type 5 (customized life) the one of status 2.
        s.old("bill/getCommissionByOrderNum132.do", c -> {
            JSONObject me = self(c, "uid");
            int type = c.requireInt("type");
            if (type != 4 && type != 5) {
                throw ApiError.badArgument("type");
            }
            String orderNum = c.require("orderNum");
            for (JSONObject r : store.where("profitReminders", "toUid", me.get("uid"))) {
                if (!orderNum.equals(r.getString("orderNum")) || r.getIntValue("stauts") != type - 3) {
                    continue;
                }
                if (type == 4 && (!Store.same(r.get("pid"), c.str("pid")) || !Store.same(r.get("specs"), c.str("specs")))) {
                    continue;
                }
                JSONObject bean = Lists.pick(r, "name", "count", "orderNum", "status", "inMoney", "receiveMoney",
                        "orderTime");
                bean.put("type", type);
                bean.put("flag", r.getIntValue("stauts"));
                JSONObject data = new JSONObject(true);
                data.put("bean", bean);
                data.put("entrytype", r.getIntValue("entrytype"));
                return data;
            }
            throw ApiError.notFound("没有该订单的佣金");
        });

        // A shop's goods on special price.
        s.old("msg/isSpecialPrice.do", c -> {
            int sid = c.requireInt("sid");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : store.where("products", "sid", sid)) {
                if (p.getIntValue("specialPrice") == 1 && p.getIntValue("isOnstore") == 1) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", p.getIntValue("pid"));
                    item.put("title", p.getString("title"));
                    item.put("price", p.getDoubleValue("discountPrice"));
                    item.put("discount", p.getDoubleValue("discount"));
                    item.put("img", c.base + p.getString("img"));
                    item.put("postTime", p.getString("last_modify_time"));
                    rows.add(item);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("proList", page(c, rows));
            return data;
        });

        // The notices of a president (uid): the activities (type 0) and group buys (type 1) they posted.
        s.old("msg/manager118.do", c -> {
            c.requireOldUser();
            int uid = c.requireInt("uid");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : store.where("activities", "uid", uid)) {
                JSONObject n = new JSONObject(true);
                n.put("id", a.getIntValue("aid"));
                n.put("type", 0);
                n.put("title", a.getString("aname"));
                n.put("imgUrl", c.base + a.getString("asmian"));
                n.put("count", store.where("activitySigns", "aid", a.get("aid")).size());
                n.put("postTime", a.getString("postTime"));
                rows.add(n);
            }
            for (JSONObject g : store.where("groupBuys", "uid", uid)) {
                JSONObject n = new JSONObject(true);
                n.put("id", g.getIntValue("gid"));
                n.put("batch", g.getIntValue("gid"));
                n.put("type", 1);
                n.put("title", g.getString("title"));
                n.put("newprice", g.getDoubleValue("newprice"));
                n.put("imgUrl", c.base + g.getString("img"));
                n.put("count", g.getIntValue("count"));
                n.put("postTime", g.getString("startTime"));
                rows.add(n);
            }
            JSONObject data = new JSONObject(true);
            data.put("manList", page(c, rows));
            return data;
        });
    }

    /** The caller, who must be the user the request's key (uid or mobile) names. */
    private static JSONObject self(Call c, String key) {
        JSONObject me = c.requireOldUser();
        if (!Store.same(me.get(key), c.require(key))) {
            throw ApiError.notAllowed("不能查看其他用户的消息");
        }
        return me;
    }

    /** Newest first (postTime), one page, each row cut to the given fields (none: whole rows). */
    static JSONArray page(Call c, List<JSONObject> rows, String... fields) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JSONObject r) -> String.valueOf(r.getString("postTime"))).reversed());
        JSONArray out = new JSONArray();
        for (Object o : Lists.page(sorted, c)) {
            out.add(fields.length == 0 ? o : Lists.pick((JSONObject) o, fields));
        }
        return out;
    }
}
