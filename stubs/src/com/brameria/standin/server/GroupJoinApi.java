package com.brameria.standin.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the app's server: joining the chat groups of the older generation, and the
 * village name of a user page. A group ("chatGroups") has an owner (mobile);
 * its members are the rows of "chatGroupMembers" (groupId, mobile), as friend/getgroupusers.do
 * lists them. A join request (reqjoin) and an invitation (callfrientsjoin) are stored as system
 * notices ("sysReminders", type 2) of their receiver: subtype 1 = request to the owner, 3 =
 * invitation to a friend, status 1 = waiting, 2 = agreed. Agreeing (agreejoin by the owner,
 * friendagreejoin by the invited) adds the member and tells the other side (subtype 2 / 4).
 * errCode -1 answers "already in the group" on an agree and "not in the group" on checkInGroup,
 * the code the screens test for.
 */
final class GroupJoinApi {

    /** errCode of an agree for someone already in the group, and of checkInGroup for a non-member. */
    static final int GROUP_STATE = -1;

    private GroupJoinApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        s.old("chatgroup/reqjoin.do", c -> {
            JSONObject me = self(c);
            JSONObject group = group(store, c);
            if (member(store, group, me.getString("mobile"))) {
                throw ApiError.alreadyExists("你已在该群中");
            }
            if (pending(store, group.getString("owner"), 1, group, me.getString("mobile")) != null) {
                throw ApiError.alreadyExists("已申请，请等待群主审核");
            }
            JSONObject notice = notice(store, group.getString("owner"), 1, group, me);
            notice.put("status", 1);
            notice.put("reqmsg", c.str("message"));
            return null;
        });

        s.old("chatgroup/agreejoin.do", c -> {
            JSONObject owner = c.requireOldUser();
            JSONObject group = group(store, c);
            if (!owner.getString("mobile").equals(group.getString("owner"))) {
                throw ApiError.notAllowed("只有群主可以同意入群");
            }
            String asker = c.require("u_mobile");
            JSONObject request = pending(store, owner.getString("mobile"), 1, group, asker);
            if (member(store, group, asker)) {
                if (request != null) {
                    request.put("status", 2);
                }
                throw new ApiError(GROUP_STATE, "E10022", "用户已入群");
            }
            if (request == null) {
                throw ApiError.notFound("没有该入群申请");
            }
            request.put("status", 2);
            join(store, group, asker);
            notice(store, asker, 2, group, owner).put("status", 2);
            return null;
        });

        s.old("chatgroup/callfrientsjoin.do", c -> {
            JSONObject me = self(c);
            JSONObject group = group(store, c);
            if (!member(store, group, me.getString("mobile"))) {
                throw ApiError.notAllowed("您不在该群中");
            }
            String friends = c.require("friend_mobiles");
            int invited = 0;
            for (String mobile : friends.split(",")) {
                mobile = mobile.trim();
                if (mobile.isEmpty() || store.find("users", "mobile", mobile) == null
                        || member(store, group, mobile) || pending(store, mobile, 3, group, me.getString("mobile")) != null) {
                    continue;
                }
                notice(store, mobile, 3, group, me).put("status", 1);
                invited++;
            }
            if (invited == 0) {
                throw ApiError.badArgument("没有可邀请的好友");
            }
            return null;
        });

        s.old("chatgroup/friendagreejoin.do", c -> {
            JSONObject me = self(c);
            JSONObject group = group(store, c);
            String inviter = c.require("friend_mobile");
            JSONObject invitation = pending(store, me.getString("mobile"), 3, group, inviter);
            if (member(store, group, me.getString("mobile"))) {
                if (invitation != null) {
                    invitation.put("status", 2);
                }
                throw new ApiError(GROUP_STATE, "E10022", "已入群");
            }
            if (invitation == null) {
                throw ApiError.notFound("没有该入群邀请");
            }
            invitation.put("status", 2);
            join(store, group, me.getString("mobile"));
            notice(store, inviter, 4, group, me).put("status", 2);
            return null;
        });

        s.old("chatgroup/checkInGroup.do", c -> {
            JSONObject me = self(c);
            JSONObject group = group(store, c);
            if (!member(store, group, me.getString("mobile"))) {
                throw new ApiError(GROUP_STATE, "E10007", "您不在该群中");
            }
            return null;
        });

        // The name of a user's village (the default one), for the user page.
        s.old("user/selectVname.do", c -> {
            c.requireOldUser();
            int uid = c.requireInt("uid");
            JSONObject chosen = null;
            for (JSONObject uv : store.where("userVillages", "uid", uid)) {
                if (chosen == null || uv.getIntValue("isDefalut") == 1) {
                    chosen = uv;
                }
            }
            JSONObject village = chosen == null ? null : store.find("villages", "id", chosen.get("vid"));
            if (village == null) {
                throw ApiError.notFound("该用户暂无小区");
            }
            JSONObject data = new JSONObject(true);
            data.put("vname", village.getString("name"));
            return data;
        });
    }

    /** The caller, who must be the request's u_mobile. */
    private static JSONObject self(Call c) {
        JSONObject me = c.requireOldUser();
        if (!me.getString("mobile").equals(c.require("u_mobile"))) {
            throw ApiError.notAllowed("不能替其他用户操作");
        }
        return me;
    }

    private static JSONObject group(Store store, Call c) {
        JSONObject group = store.find("chatGroups", "groupid", c.require("groupid"));
        if (group == null) {
            throw ApiError.notFound("群组不存在");
        }
        return group;
    }

    private static boolean member(Store store, JSONObject group, String mobile) {
        for (JSONObject m : store.where("chatGroupMembers", "groupId", group.getString("groupid"))) {
            if (mobile.equals(m.getString("mobile"))) {
                return true;
            }
        }
        return false;
    }

    private static void join(Store store, JSONObject group, String mobile) {
        JSONObject m = new JSONObject(true);
        m.put("groupId", group.getString("groupid"));
        m.put("mobile", mobile);
        store.insert("chatGroupMembers", m);
    }

    /** The waiting request or invitation of the given subtype from one user to another, or null. */
    private static JSONObject pending(Store store, String to, int subtype, JSONObject group, String from) {
        for (JSONObject n : store.where("sysReminders", "toMobile", to)) {
            if (n.getIntValue("type") == 2 && n.getIntValue("subtype") == subtype && n.getIntValue("status") == 1
                    && group.getString("groupid").equals(n.getString("msgid")) && from.equals(n.getString("mobile"))) {
                return n;
            }
        }
        return null;
    }

    /** A new group notice to a user, about the group, from a user (whose name and picture it shows). */
    private static JSONObject notice(Store store, String to, int subtype, JSONObject group, JSONObject from) {
        JSONObject n = new JSONObject(true);
        n.put("id", store.nextId("sysReminders", "id"));
        n.put("toMobile", to);
        n.put("type", 2);
        n.put("subtype", subtype);
        n.put("msgid", group.getString("groupid"));
        n.put("detail", group.getString("groupname"));
        n.put("mobile", from.getString("mobile"));
        n.put("uid", from.getIntValue("uid"));
        n.put("username", from.getString("username"));
        n.put("nickname", from.getString("username"));
        String avatar = from.getString("avatar");
        n.put("img", avatar == null || avatar.isEmpty() ? "" : "{base}" + avatar);
        n.put("postTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return store.insert("sysReminders", n);
    }
}
