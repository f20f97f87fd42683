package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Older-API endpoints of the message area: friends (table "friends": ownerId and
 * friendId are mobiles, status 0 = asked, 1 = friends; one row per direction once accepted),
 * report a user (table "userReports"). Group members come from the table "chatGroupMembers"
 * (groupId, mobile).
 */
final class MessageApi {

    private MessageApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        s.old("friend/mylist.do", c -> {
            JSONObject me = owner(c);
            String alias = c.str("aliasName");
            JSONArray list = new JSONArray();
            for (JSONObject f : store.where("friends", "ownerId", me.getString("mobile"))) {
                if (f.getIntValue("status") != 1) {
                    continue;
                }
                JSONObject u = store.find("users", "mobile", f.get("friendId"));
                if (u == null) {
                    continue;
                }
                JSONObject m = member(u);
                if (alias != null && !alias.isEmpty() && !m.getString("aliasName").contains(alias)) {
                    continue;
                }
                list.add(m);
            }
            return listReply(list);
        });

        s.old("friend/queryuserlist.do", c -> {
            JSONObject me = c.requireOldUser();
            String key = c.require("aliasName");
            JSONArray list = new JSONArray();
            for (JSONObject u : store.table("users")) {
                if (u.getString("mobile").equals(me.getString("mobile"))) {
                    continue;
                }
                if (u.getString("username").contains(key) || u.getString("mobile").contains(key)) {
                    list.add(member(u));
                }
            }
            return listReply(list);
        });

        s.old("friend/newFriends.do", c -> {
            JSONObject me = owner(c);
            JSONArray list = new JSONArray();
            for (JSONObject f : store.where("friends", "friendId", me.getString("mobile"))) {
                if (!f.getBooleanValue("asked")) {
                    continue;
                }
                JSONObject u = store.find("users", "mobile", f.get("ownerId"));
                if (u == null) {
                    continue;
                }
                JSONObject m = member(u);
                m.put("status", f.getIntValue("status"));
                m.put("ownerId", me.getString("mobile"));
                list.add(m);
            }
            return listReply(list);
        });

        s.old("friend/reqadd.do", c -> {
            JSONObject me = owner(c);
            String friendId = c.require("friendId");
            if (friendId.equals(me.getString("mobile"))) {
                throw ApiError.badArgument("不能添加自己为好友");
            }
            if (store.find("users", "mobile", friendId) == null) {
                throw ApiError.notFound("用户不存在");
            }
            JSONObject f = link(store, me.getString("mobile"), friendId);
            if (f != null && f.getIntValue("status") == 1) {
                throw ApiError.alreadyExists("你们已经是好友了");
            }
            if (f == null) {
                f = new JSONObject(true);
                f.put("id", store.nextId("friends", "id"));
                f.put("ownerId", me.getString("mobile"));
                f.put("friendId", friendId);
                f.put("status", 0);
                f.put("asked", true);
                f.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                store.insert("friends", f);
            }
            return null;
        });

        s.old("friend/acceptadd.do", c -> {
            JSONObject me = owner(c);
            String friendId = c.require("friendId");
            JSONObject asked = link(store, friendId, me.getString("mobile"));
            if (asked == null) {
                throw ApiError.notFound("没有该好友申请");
            }
            asked.put("status", 1);
            JSONObject back = link(store, me.getString("mobile"), friendId);
            if (back == null) {
                back = new JSONObject(true);
                back.put("id", store.nextId("friends", "id"));
                back.put("ownerId", me.getString("mobile"));
                back.put("friendId", friendId);
                back.put("time", asked.getString("time"));
                store.insert("friends", back);
            }
            back.put("status", 1);
            JSONObject data = new JSONObject(true);
            data.put("ResFriendDTO", member(store.find("users", "mobile", friendId)));
            return data;
        });

        s.old("friend/delete.do", c -> {
            JSONObject me = owner(c);
            String friendId = c.require("friendId");
            String mine = me.getString("mobile");
            int gone = 0;
            gone += store.table("friends").removeIf(f -> mine.equals(f.getString("ownerId"))
                    && friendId.equals(f.getString("friendId"))) ? 1 : 0;
            gone += store.table("friends").removeIf(f -> friendId.equals(f.getString("ownerId"))
                    && mine.equals(f.getString("friendId"))) ? 1 : 0;
            if (gone == 0) {
                throw ApiError.notFound("对方不是你的好友");
            }
            return null;
        });

        s.oldTop("friend/checkfriend.do", c -> {
            JSONObject me = owner(c);
            JSONObject f = link(store, me.getString("mobile"), c.require("friendId"));
            JSONObject data = new JSONObject(true);
            data.put("flag", f != null && f.getIntValue("status") == 1 ? 1 : 0);
            return data;
        });

        s.old("friend/getgroupusers.do", c -> {
            c.requireOldUser();
            String groupId = c.require("groupId");
            JSONArray list = new JSONArray();
            for (JSONObject gm : store.where("chatGroupMembers", "groupId", groupId)) {
                JSONObject u = store.find("users", "mobile", gm.get("mobile"));
                if (u != null) {
                    list.add(member(u));
                }
            }
            return listReply(list);
        });

    }

    /** The caller, who must be the ownerId of the request. */
    private static JSONObject owner(Call c) {
        JSONObject me = c.requireOldUser();
        if (!me.getString("mobile").equals(c.require("ownerId"))) {
            throw ApiError.notAllowed("不能操作其他用户的好友");
        }
        return me;
    }

    private static JSONObject link(Store store, String ownerId, String friendId) {
        for (JSONObject f : store.where("friends", "ownerId", ownerId)) {
            if (friendId.equals(f.getString("friendId"))) {
                return f;
            }
        }
        return null;
    }

    /** A user as the friend beans read it (friendId = mobile). */
    private static JSONObject member(JSONObject u) {
        JSONObject m = new JSONObject(true);
        m.put("uid", u.getIntValue("uid"));
        m.put("friendId", u.getString("mobile"));
        m.put("aliasName", u.getString("username"));
        m.put("avatar", u.getString("avatar"));
        m.put("signature", u.getString("signature"));
        m.put("sex", u.getIntValue("sex"));
        m.put("type", u.getIntValue("type"));
        return m;
    }

    private static JSONObject listReply(JSONArray list) {
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }
}
