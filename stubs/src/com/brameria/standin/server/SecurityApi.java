package com.brameria.standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the app's server: the newer API's account security and settings. The WeChat
 * unionid and Weibo uid bound to an account (users.unionid / users.wbUid), binding a phone to
 * them, the forgotten-password reset, the password change, the phone change (after auth.do
 * checked an SMS code for the current phone), the per-user message and screen switches (table
 * userConfigs, defaults in the seed's userConfigDefaults), the platform's display name and logo,
 * and the newest app version (the seed's appVersion).
 */
final class SecurityApi {

    private static final String API = "/user/pro/apiapp/app/";
    /** The switches of userMsgConfigList.do and userWifiScreenConfigList.do, by list. */
    private static final String[] MSG_TYPES = {"jywl", "tzxx", "yhcx"};
    private static final String[] SCREEN_TYPES = {"wfbf", "jpts"};

    private SecurityApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // The phone of the account a WeChat unionid or Weibo uid is bound to, "" when none.
        s.api(API + "user/getBindInfo.do", c -> {
            String field = thirdPartyField(c);
            JSONObject user = store.find("users", field, c.str(field));
            JSONObject data = new JSONObject(true);
            data.put("phone", user == null ? "" : user.getString("mobile"));
            return data;
        });

        // The third-party ids bound to a phone's account; both "" for an unknown phone.
        s.api(API + "user/getPhoneBindInfo.do", c -> {
            JSONObject user = store.find("users", "mobile", AccountApi.phone(c, "phone"));
            return bindInfo(user);
        });

        // Binds a WeChat unionid or Weibo uid to the phone whose SMS code is given, making the
        // account when the phone has none, and signs that account in.
        s.api(API + "user/bindPhone.do", c -> {
            String phone = AccountApi.phone(c, "account");
            String field = thirdPartyField(c);
            String id = c.str(field);
            JSONObject user = store.find("users", "mobile", phone);
            checkFree(store, field, id, user);
            String bound = user == null ? null : user.getString(field);
            if (bound != null && !bound.isEmpty() && !bound.equals(id)) {
                throw ApiError.alreadyExists("该手机号已经绑定了其他微信/微博账号");
            }
            AccountApi.checkCaptcha(store, phone, c.require("captcha"));
            if (user == null) {
                user = AccountApi.createUser(store, phone, "", c.has("userName") ? c.str("userName") : phone);
                user.put("avatar", c.has("avatar") ? c.str("avatar") : "");
            }
            user.put(field, id);
            return AccountApi.tokens(store, user);
        });

        // Forgotten password: phone, SMS code and the new MD5 password.
        s.api(API + "user/forgotPwd.do", c -> {
            String phone = AccountApi.phone(c, "phone");
            String pwd = c.require("pwd");
            JSONObject user = store.find("users", "mobile", phone);
            if (user == null) {
                throw ApiError.notFound("该手机号未注册");
            }
            AccountApi.checkCaptcha(store, phone, c.require("captcha"));
            user.put("pwd", pwd);
            return null;
        });

        // Password change of the signed-in user: the old MD5 password must match.
        s.api(API + "user/modifyPwd.do", c -> {
            JSONObject user = c.requireApiUser();
            String pwd = c.require("pwd");
            if (!c.require("oldPwd").equalsIgnoreCase(user.getString("pwd"))) {
                throw new ApiError(ApiError.WRONG_PASSWORD, "E10002", "旧密码错误");
            }
            user.put("pwd", pwd);
            return null;
        });

        // Proves the signed-in user holds the current phone (its SMS code); a phone change
        // needs it first.
        s.api(API + "user/auth.do", c -> {
            JSONObject user = c.requireApiUser();
            String phone = AccountApi.phone(c, "phone");
            if (!phone.equals(user.getString("mobile"))) {
                throw ApiError.badArgument("不是当前账号的手机号");
            }
            AccountApi.checkCaptcha(store, phone, c.require("captcha"));
            store.<Boolean>map("phoneAuth").put(user.getString("uid"), true);
            return null;
        });

        // Moves the signed-in account to a new phone (its SMS code), once auth.do passed; the
        // account's tokens end with it, so it signs in again with the new phone.
        s.api(API + "user/changePhone.do", c -> {
            JSONObject user = c.requireApiUser();
            String phone = AccountApi.phone(c, "phone");
            if (!store.<Boolean>map("phoneAuth").containsKey(user.getString("uid"))) {
                throw ApiError.notAllowed("请先验证原手机号");
            }
            if (store.find("users", "mobile", phone) != null) {
                throw ApiError.alreadyExists("该手机号已经注册");
            }
            AccountApi.checkCaptcha(store, phone, c.require("captcha"));
            store.<Boolean>map("phoneAuth").remove(user.getString("uid"));
            user.put("mobile", phone);
            store.<Object>map("tokens").values().removeIf(uid -> Store.same(uid, user.get("uid")));
            return null;
        });

        // Binds a WeChat unionid or a Weibo uid to the signed-in account.
        s.api(API + "user/bindThirdAccount.do", c -> {
            JSONObject user = c.requireApiUser();
            String field = thirdPartyField(c);
            checkFree(store, field, c.str(field), user);
            user.put(field, c.str(field));
            return bindInfo(user);
        });

        // Unbinds WeChat (type 1) or Weibo (type 2) from the signed-in account.
        s.api(API + "user/unBindThirdAccount.do", c -> {
            JSONObject user = c.requireApiUser();
            int type = c.requireInt("type");
            String field = type == 1 ? "unionid" : type == 2 ? "wbUid" : null;
            if (field == null) {
                throw ApiError.badArgument("未知的绑定类型 " + type);
            }
            if (user.getString(field) == null || user.getString(field).isEmpty()) {
                throw ApiError.notFound("未绑定该账号");
            }
            user.put(field, "");
            return bindInfo(user);
        });

        s.api(API + "msg/userMsgConfigList.do", c -> switches(store, c.requireApiUser(), MSG_TYPES));
        s.api(API + "msg/setUserMsgConfig.do", c -> setSwitch(store, c, MSG_TYPES));
        s.api(API + "msg/userWifiScreenConfigList.do", c -> switches(store, c.requireApiUser(), SCREEN_TYPES));
        s.api(API + "msg/setUserWifiScreenConfig.do", c -> setSwitch(store, c, SCREEN_TYPES));

        // The display name and logo of the calling app's platform (auth.app_name in the query).
        s.api(API + "multiPlatfrom/showNameDetail.do", c -> {
            String auth = c.query.get("auth");
            String appName = auth == null ? null : JSON.parseObject(auth).getString("app_name");
            JSONObject row = appName == null ? null : store.find("platforms", "appName", appName);
            if (row == null) {
                throw ApiError.notFound("没有这个平台");
            }
            JSONObject data = new JSONObject(true);
            data.put("platInfo", Lists.pick(row, "platName", "platLogo"));
            return data;
        });

        // The newest app version, its download address and notes.
        s.api(API + "version/getVersion.do", c -> Lists.pick(store.object("appVersion"), "version", "appUrl", "upContent"));
    }

    /** Which third-party id the request names: "unionid" (WeChat) or "wbUid" (Weibo). */
    private static String thirdPartyField(Call c) {
        if (c.has("unionid")) {
            return "unionid";
        }
        if (c.has("wbUid")) {
            return "wbUid";
        }
        throw ApiError.badArgument("缺少参数 unionid 或 wbUid");
    }

    private static JSONObject bindInfo(JSONObject user) {
        JSONObject data = new JSONObject(true);
        data.put("unionid", user == null || user.getString("unionid") == null ? "" : user.getString("unionid"));
        data.put("wbUid", user == null || user.getString("wbUid") == null ? "" : user.getString("wbUid"));
        return data;
    }

    /** A third-party id may be bound to one account only. */
    private static void checkFree(Store store, String field, String id, JSONObject user) {
        JSONObject holder = store.find("users", field, id);
        if (holder != null && holder != user) {
            throw ApiError.alreadyExists("该第三方账号已绑定其他手机号");
        }
    }

    /** The user's flag of each type: their own setting, else the seed's default. */
    private static JSONObject switches(Store store, JSONObject user, String[] types) {
        JSONObject defaults = store.object("userConfigDefaults");
        JSONObject data = new JSONObject(true);
        for (String type : types) {
            data.put(type, defaults.getIntValue(type));
        }
        for (JSONObject row : store.where("userConfigs", "uid", user.get("uid"))) {
            if (data.containsKey(row.getString("type"))) {
                data.put(row.getString("type"), row.getIntValue("flag"));
            }
        }
        return data;
    }

    private static JSONObject setSwitch(Store store, Call c, String[] types) {
        JSONObject user = c.requireApiUser();
        String type = c.require("type");
        int flag = c.requireInt("flag");
        boolean known = false;
        for (String t : types) {
            known |= t.equals(type);
        }
        if (!known) {
            throw ApiError.badArgument("未知的开关 " + type);
        }
        if (flag != 0 && flag != 1) {
            throw ApiError.badArgument("开关只能是 0 或 1");
        }
        JSONObject row = null;
        for (JSONObject r : store.where("userConfigs", "uid", user.get("uid"))) {
            if (type.equals(r.getString("type"))) {
                row = r;
            }
        }
        if (row == null) {
            row = new JSONObject(true);
            row.put("uid", user.get("uid"));
            row.put("type", type);
            store.insert("userConfigs", row);
        }
        row.put("flag", flag);
        return switches(store, user, types);
    }
}
