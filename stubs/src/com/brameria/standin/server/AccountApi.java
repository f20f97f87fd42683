package com.brameria.standin.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's server: accounts of both APIs. Captchas are issued per phone number and
 * kept (readable by tests at GET /__sms?phone=); register needs the issued code and creates the
 * user; login checks the account and the MD5 password (the app hashes before sending) and issues
 * a session id (older API, checked on later calls through auth) or access and refresh tokens
 * (newer API, header access_token). Third-party logins (WeChat/Weibo) never sign anyone in.
 */
final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // ---- older API ----
        s.old("user/getCaptcha.do", c -> {
            String mobile = phone(c, "mobile");
            if (store.find("users", "mobile", mobile) != null) {
                throw ApiError.alreadyExists("该手机号已注册");
            }
            issueCaptcha(store, mobile);
            return null;
        });
        s.old("user/modifyPwdGetCaptcha.do", c -> {
            String mobile = phone(c, "mobile");
            if (store.find("users", "mobile", mobile) == null) {
                throw ApiError.notFound("该手机号未注册");
            }
            issueCaptcha(store, mobile);
            return null;
        });
        s.old("user/checkCaptcha.do", c -> {
            String mobile = phone(c, "mobile");
            checkCaptcha(store, mobile, c.require("code"));
            store.<Boolean>map("verified").put(mobile, true);
            return null;
        });
        // regist (mobile, code, pwd, username) and, with "state", the forgotten-password reset
        // (mobile, pwd) after checkCaptcha.do verified the phone.
        s.old("user/regeist.do", c -> {
            String mobile = phone(c, "mobile");
            String pwd = c.require("pwd");
            if (c.has("state")) {
                JSONObject user = store.find("users", "mobile", mobile);
                if (user == null) {
                    throw ApiError.notFound("该手机号未注册");
                }
                if (store.<Boolean>map("verified").remove(mobile) == null) {
                    throw ApiError.wrongCaptcha();
                }
                user.put("pwd", pwd);
                return null;
            }
            if (store.find("users", "mobile", mobile) != null) {
                throw ApiError.alreadyExists("该手机号已注册");
            }
            // The app checks the code first (checkCaptcha.do, which uses it up) and then registers
            // with it: a phone verified that way needs no second check.
            if (store.<Boolean>map("verified").remove(mobile) == null) {
                checkCaptcha(store, mobile, c.require("code"));
            }
            String username = c.has("username") ? c.str("username") : mobile;
            createUser(store, mobile, pwd, username);
            return null;
        });
        s.old("user/login.do", c -> {
            String mobile = c.require("mobile");
            JSONObject user = store.find("users", "mobile", mobile);
            if (user == null) {
                throw ApiError.notFound("该账号未注册");
            }
            if (!c.require("pwd").equalsIgnoreCase(user.getString("pwd"))) {
                throw ApiError.wrongPassword();
            }
            String sessionid = UUID.randomUUID().toString().replace("-", "");
            store.<Object>map("sessions").put(user.getString("uid"), sessionid);
            JSONObject userData = publicUser(user);
            userData.put("sessionid", sessionid);
            JSONObject data = new JSONObject(true);
            data.put("userData", userData);
            JSONObject village = VillageApi.defaultVillage(store, user.getIntValue("uid"));
            if (village != null) {
                data.put("myVillage", village);
            }
            for (JSONObject address : store.where("addresses", "uid", user.get("uid"))) {
                if (address.getIntValue("isDefault") == 1) {
                    data.put("address", address);
                }
            }
            return data;
        });

        // ---- newer API ----
        s.api("/user/pro/apiapp/app/captcha/create.do", c -> {
            String phone = phone(c, "phone");
            issueCaptcha(store, phone);
            return null;
        });
        s.api("/user/pro/apiapp/app/user/register.do", c -> {
            String phone = phone(c, "account");
            String pwd = c.require("pwd");
            if (store.find("users", "mobile", phone) != null) {
                throw ApiError.alreadyExists("该手机号已经注册");
            }
            checkCaptcha(store, phone, c.require("captcha"));
            JSONObject user = createUser(store, phone, pwd, phone);
            JSONObject data = new JSONObject(true);
            data.put("uid", user.getIntValue("uid"));
            return data;
        });
        s.api("/user/pro/apiapp/app/user/login.do", c -> {
            int type = c.requireInt("type");
            JSONObject user;
            if (type == 1 || type == 2) {
                user = store.find("users", "mobile", c.require("account"));
                if (user == null) {
                    throw ApiError.notFound("该账号未注册");
                }
                if (type == 1) {
                    if (!c.require("pwd").equalsIgnoreCase(user.getString("pwd"))) {
                        throw ApiError.wrongPassword();
                    }
                } else {
                    checkCaptcha(store, user.getString("mobile"), c.require("captcha"));
                }
            } else if (type == 3 || type == 4) {
                throw new ApiError(ApiError.NOT_ALLOWED, "E10008", "该第三方账号未绑定手机号");
            } else {
                throw ApiError.badArgument("未知的登录方式 " + type);
            }
            return tokens(store, user);
        });
        s.api("/user/pro/apiapp/app/token/refreshToken.do", c -> {
            String refresh = c.headers.get("refresh_token");
            Object uid = refresh == null ? null : store.<Object>map("refreshTokens").remove(refresh);
            if (uid == null) {
                throw ApiError.loginRequired();
            }
            return tokens(store, store.find("users", "uid", uid));
        });
        s.api("/user/pro/apiapp/app/user/logout.do", c -> {
            c.requireApiUser();
            store.map("tokens").remove(c.headers.get("access_token"));
            return null;
        });
    }

    /** info[key] as a mainland mobile number (11 digits from 1), or a bad argument. */
    static String phone(Call c, String key) {
        String phone = c.require(key);
        if (!phone.matches("1\\d{10}")) {
            throw ApiError.badArgument("手机号格式不正确");
        }
        return phone;
    }

    /** Four digits: the newer login screen takes no longer code (LoginActivity's length filter). */
    private static void issueCaptcha(Store store, String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        store.<String>map("captchas").put(phone, code);
    }

    /** The code must be the one last issued for the phone; it is used up either way on success. */
    static void checkCaptcha(Store store, String phone, String code) {
        Map<String, String> captchas = store.map("captchas");
        if (!code.equals(captchas.get(phone))) {
            throw ApiError.wrongCaptcha();
        }
        captchas.remove(phone);
    }

    static JSONObject createUser(Store store, String mobile, String pwd, String username) {
        JSONObject user = new JSONObject(true);
        user.put("uid", store.nextId("users", "uid"));
        user.put("mobile", mobile);
        user.put("pwd", pwd);
        user.put("username", username);
        user.put("type", 1);
        user.put("sex", 0);
        user.put("level", 1);
        user.put("growthValue", 0);
        user.put("status", 0);
        user.put("avatar", "");
        user.put("msgAccount", "hx" + mobile);
        user.put("invitationCode", Integer.toString(100000 + store.nextId("users", "uid")));
        return store.insert("users", user);
    }

    /** The user row as the older API's UserInfo, without the password. */
    static JSONObject publicUser(JSONObject user) {
        JSONObject out = new JSONObject(true);
        out.putAll(user);
        out.remove("pwd");
        return out;
    }

    static JSONObject tokens(Store store, JSONObject user) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        store.<Object>map("tokens").put(access, user.get("uid"));
        store.<Object>map("refreshTokens").put(refresh, user.get("uid"));
        JSONObject u = new JSONObject(true);
        u.put("uid", user.getIntValue("uid"));
        u.put("phone", user.getString("mobile"));
        u.put("userName", user.getString("username"));
        u.put("avatar", user.getString("avatar"));
        u.put("msgAccount", user.getString("msgAccount"));
        JSONObject data = new JSONObject(true);
        data.put("accessToken", access);
        data.put("refreshToken", refresh);
        data.put("user", u);
        return data;
    }
}
