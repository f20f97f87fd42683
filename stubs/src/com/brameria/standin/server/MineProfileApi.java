package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the app's server: "my profile" of the older API. The user centre (user, default
 * village, labels; of another user, his public fields), the edits of the user row (nickname, location, avatar, password: all through
 * user/updateUser1243.do, told apart by their keys), the signature, the floor number and the
 * labels of the user's village, the cover pictures, the privacy switch of the user's posts, the
 * move-in state of a village membership, the feedback and whether the user sells insurance.
 *
 * <p>Seed tables: neighborTags ({id, name, type, addTime}; a membership's chosen ids are its
 * userVillages "tags", joined by commas, at most 3), frontCovers ({big_img, small_img}),
 * privacySwitches ({userMobile, type, flag}: 1 = posts hidden from friends, none = 0),
 * insureAgents ({uid}). Created: feedbacks.
 */
final class MineProfileApi {

    static final int MAX_TAGS = 3;

    private MineProfileApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // The caller's own centre, or another user's page (PersonalActivity): that user's public
        // fields only, read-only.
        s.old("user/userCenter.do", c -> {
            JSONObject caller = c.requireOldUser();
            int uid = c.requireInt("uid");
            JSONObject user = store.find("users", "uid", uid);
            if (user == null) {
                throw ApiError.notFound("用户不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("user", uid == caller.getIntValue("uid") ? AccountApi.publicUser(user) : Lists.pick(user, "uid",
                    "mobile", "username", "avatar", "sex", "type", "level", "signature", "frontcover", "location", "cityName"));
            JSONObject village = VillageApi.defaultVillage(store, uid);
            List<String> chosen = new ArrayList<>();
            if (village != null) {
                data.put("MyVillage", village);
                String tags = village.getString("tags");
                if (tags != null && !tags.isEmpty()) {
                    chosen = Arrays.asList(tags.split(","));
                }
            }
            JSONArray tags = new JSONArray();
            for (JSONObject t : store.table("neighborTags")) {
                JSONObject tag = Lists.pick(t, "id", "name", "type", "addTime");
                tag.put("flag", chosen.contains(t.getString("id")) ? 1 : 0);
                tags.add(tag);
            }
            data.put("tags", tags);
            data.put("TopImages", new JSONArray());
            return data;
        });

        // One handler for every edit of the user row; which keys came says what is edited. The
        // avatar's key comes back as imgUrl (read at the top level).
        s.oldTop("user/updateUser1243.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject user = store.find("users", "uid", uid);
            JSONObject data = new JSONObject(true);
            if (c.has("newPwd") || c.has("oldPwd")) {
                String oldPwd = c.require("oldPwd");
                String newPwd = c.require("newPwd");
                if (!oldPwd.equalsIgnoreCase(user.getString("pwd"))) {
                    throw new ApiError(ApiError.WRONG_PASSWORD, "E10002", "原密码错误");
                }
                if (!newPwd.matches("[0-9a-fA-F]{32}")) {
                    throw ApiError.badArgument("新密码格式不正确");
                }
                user.put("pwd", newPwd.toLowerCase());
                // Every session of the user ends: log in again with the new password.
                store.<Object>map("sessions").remove(String.valueOf(uid));
                return data;
            }
            boolean changed = false;
            if (c.str("username") != null) {
                String name = c.require("username").trim();
                if (name.isEmpty() || name.length() > 16) {
                    throw ApiError.badArgument("昵称长度为1到16个字符");
                }
                user.put("username", name);
                changed = true;
            }
            if (c.str("location") != null) {
                user.put("location", c.str("location").trim());
                changed = true;
            }
            if (c.has("file")) {
                String file = c.str("file");
                user.put("avatar", file);
                if (c.has("sex")) {
                    user.put("sex", c.intv("sex", user.getIntValue("sex")));
                }
                data.put("imgUrl", file);
                changed = true;
            }
            if (!changed) {
                throw ApiError.badArgument("没有要修改的内容");
            }
            return data;
        });

        s.old("neighbor/updateUserNote.do", c -> {
            JSONObject user = byMobile(store, c);
            String signature = c.str("signature") == null ? "" : c.str("signature").trim();
            if (signature.length() > 30) {
                throw ApiError.badArgument("个人说明最多30个字");
            }
            user.put("signature", signature);
            return null;
        });

        // The floor number or the labels of one of the caller's village memberships.
        s.old("neighbor/update.do", c -> {
            JSONObject uv = myMembership(store, c);
            boolean changed = false;
            if (c.str("number") != null) {
                String number = c.require("number").trim();
                if (number.length() > 10) {
                    throw ApiError.badArgument("楼号最多10个字");
                }
                uv.put("number", number);
                changed = true;
            }
            if (c.str("tags") != null) {
                String tags = c.str("tags").trim();
                List<String> ids = tags.isEmpty() ? new ArrayList<String>() : Arrays.asList(tags.split(","));
                if (ids.size() > MAX_TAGS) {
                    throw ApiError.badArgument("最多选择" + MAX_TAGS + "个标签");
                }
                for (String id : ids) {
                    if (store.find("neighborTags", "id", id.trim()) == null) {
                        throw ApiError.badArgument("标签不存在: " + id);
                    }
                }
                uv.put("tags", tags);
                changed = true;
            }
            if (!changed) {
                throw ApiError.badArgument("没有要修改的内容");
            }
            return null;
        });

        // Whether one of the caller's memberships has moved in (state 1).
        s.old("neighbor/checkState.do", c -> {
            JSONObject uv = myMembership(store, c);
            JSONObject data = new JSONObject(true);
            data.put("mv", VillageApi.myVillage(store, uv));
            return data;
        });

        s.old("user/getSysFrontCovers132.do", c -> {
            c.requireOldUser();
            JSONArray list = new JSONArray();
            for (JSONObject cover : store.table("frontCovers")) {
                list.add(Lists.pick(cover, "big_img", "small_img"));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });

        // The cover: one of the system covers or an uploaded picture's key.
        s.oldTop("user/updateFrontCover1243.do", c -> {
            JSONObject user = byMobile(store, c);
            String file = c.require("file");
            user.put("frontcover", file);
            JSONObject data = new JSONObject(true);
            data.put("imgUrl", file);
            return data;
        });

        s.old("commprpt/getprpt.do", c -> {
            JSONObject user = byMobile(store, c);
            int type = c.requireInt("type");
            JSONObject row = privacy(store, user.getString("mobile"), type);
            JSONObject dto = new JSONObject(true);
            dto.put("userMobile", user.getString("mobile"));
            dto.put("type", type);
            dto.put("flag", row == null ? 0 : row.getIntValue("flag"));
            JSONObject data = new JSONObject(true);
            data.put("ResCommPrptDTO", dto);
            return data;
        });

        s.old("commprpt/setprpt.do", c -> {
            JSONObject user = byMobile(store, c);
            int type = c.requireInt("type");
            int flag = c.requireInt("flag");
            if (flag != 0 && flag != 1) {
                throw ApiError.badArgument("flag");
            }
            JSONObject row = privacy(store, user.getString("mobile"), type);
            if (row == null) {
                row = new JSONObject(true);
                row.put("userMobile", user.getString("mobile"));
                row.put("type", type);
                store.insert("privacySwitches", row);
            }
            row.put("flag", flag);
            return null;
        });

        // Feedback (content; "mobile" carries the caller's uid).
        s.old("setUp/comment.do", c -> {
            JSONObject user = c.requireOldUser();
            if (c.has("mobile") && !Store.same(c.str("mobile"), user.get("uid"))) {
                throw ApiError.notAllowed("不能操作其他用户的数据");
            }
            String content = c.require("content").trim();
            if (content.isEmpty()) {
                throw ApiError.badArgument("请输入反馈内容");
            }
            if (content.length() > 500) {
                throw ApiError.badArgument("反馈内容最多500字");
            }
            JSONObject row = new JSONObject(true);
            row.put("id", store.nextId("feedbacks", "id"));
            row.put("uid", user.getIntValue("uid"));
            row.put("content", content);
            row.put("time", VillageApi.now());
            store.insert("feedbacks", row);
            return null;
        });

        // Whether the caller sells insurance (flag "1"), with the goods when so.
        s.old("insure/flag128.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject agent = store.find("insureAgents", "uid", uid);
            JSONObject data = new JSONObject(true);
            data.put("flag", agent == null ? "0" : "1");
            if (agent != null) {
                data.put("insureAgent", agent);
            }
            JSONArray goods = new JSONArray();
            if (agent != null) {
                goods.addAll(store.table("insuranceGoods"));
            }
            data.put("goodsList", goods);
            return data;
        });
    }

    /** The caller, who must be the user of info.userMobile. */
    private static JSONObject byMobile(Store store, Call c) {
        JSONObject user = c.requireOldUser();
        if (!user.getString("mobile").equals(c.require("userMobile"))) {
            throw ApiError.notAllowed("不能操作其他用户的数据");
        }
        return user;
    }

    /** The caller's village membership info.mvid. */
    private static JSONObject myMembership(Store store, Call c) {
        JSONObject user = c.requireOldUser();
        JSONObject uv = store.find("userVillages", "mvid", c.requireInt("mvid"));
        if (uv == null || !Store.same(uv.get("uid"), user.get("uid"))) {
            throw ApiError.notFound("小区不存在");
        }
        return uv;
    }

    private static JSONObject privacy(Store store, String mobile, int type) {
        for (JSONObject row : store.where("privacySwitches", "userMobile", mobile)) {
            if (row.getIntValue("type") == type) {
                return row;
            }
        }
        return null;
    }
}
