package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in server, newer API: the wallet of ui.activity.MyBalanceActivity and the screens behind it
 * (balance, wallet flag, wallet pages, bills; real-name check; bank cards; withdrawal; payment
 * password), the promotion orders of ExtendOrderActivity, the visit track, and the order payment
 * requests of ui.activity.Main2Activity (Alipay order text, WeChat Pay prepay fields: a payment is
 * recorded as unpaid; only the pay SDKs could pay it, and their stand-ins never do).
 *
 * Tables (stubs/server-data.json): walletAccounts (uid, money, walletFlag, realName, identityCard,
 * payPassword = the MD5 the app sends), walletCards (id, uid, bankId, cardNum, city, openBank),
 * walletBills (id, uid, subType, assetType 0 income / 1 payout, title, subTitle, money, orderNum,
 * createDate, promoterRemark, promoterUserType), walletBillTypes (subType, name), banks (shared
 * catalogue: id, bankname), promoters (id, uid, userName, userType, remark), promotionOrders (id, uid,
 * promoterId, type, status, orderStatusText, title, spec, img, quantity, money, orderNum, buyerName,
 * orderTime, remark). Written here: payments, tracks.
 */
final class WalletApi {

    private static final String P = "/user/pro/apiapp/app/";
    private static final SecureRandom RANDOM = new SecureRandom();

    private WalletApi() {
    }

    static void register(StandinServer s) {
        // ---- wallet -------------------------------------------------------------------------
        s.api(P + "wallet/balance.do", c -> {
            JSONObject a = account(c);
            JSONObject out = new JSONObject(true);
            out.put("money", money(a.getDoubleValue("money")));
            out.put("realNameAuth", verified(a) ? 1 : 0);
            return out;
        });
        s.api(P + "yopwallet/queryWalletFlag.do", c -> {
            JSONObject out = new JSONObject();
            out.put("flag", account(c).getIntValue("walletFlag"));
            return out;
        });
        s.api(P + "yopwallet/addWallet.do", c -> {
            JSONObject a = account(c);
            if (!verified(a)) {
                throw ApiError.notAllowed("请先实名认证");
            }
            a.put("walletFlag", 1);
            return null;
        });
        s.api(P + "yopwallet/queryBankInfo.do", c -> walletPage(c, "bank"));
        s.api(P + "yopwallet/passwordManage.do", c -> walletPage(c, "password"));
        s.api(P + "yopwallet/queryWithdrawCash.do", c -> {
            account(c);
            String requestNo = c.require("requestNo");
            JSONObject bill = null;
            for (JSONObject b : c.store.where("walletBills", "orderNum", requestNo)) {
                if (b.getIntValue("uid") == c.requireApiUser().getIntValue("uid")) {
                    bill = b;
                }
            }
            if (bill == null) {
                throw ApiError.notFound("提现记录不存在");
            }
            return Lists.pick(bill, "orderNum", "money", "createDate");
        });
        s.api(P + "wallet/queryInfoList.do", c -> {
            account(c);
            // data is the list itself (BaseResponse<List<TypeListDataBean.DataBean.ListBean>>).
            JSONArray list = new JSONArray();
            for (JSONObject t : c.store.table("walletBillTypes")) {
                JSONObject item = Lists.pick(t, "subType", "name");
                item.put("check", false);
                list.add(item);
            }
            JSONObject out = new JSONObject();
            out.put("__list", list);
            return out;
        });
        s.api(P + "wallet/billList.do", c -> {
            int uid = account(c).getIntValue("uid");
            Set<Integer> types = new HashSet<>();
            JSONArray typeList = c.info.getJSONArray("typeList");
            if (typeList != null) {
                for (Object t : typeList) {
                    int type = t instanceof JSONObject ? ((JSONObject) t).getIntValue("type") : Integer.parseInt(String.valueOf(t));
                    if (type > 0) {
                        types.add(type);
                    }
                }
            }
            String billDate = c.str("billDate");
            String month = month(billDate);
            List<JSONObject> rows = Lists.where(dated(c.store.where("walletBills", "uid", uid), "createDate"), b ->
                    (types.isEmpty() || types.contains(b.getIntValue("subType")))
                            && (month == null || b.getString("createDate").startsWith(month)));
            rows.sort((x, y) -> y.getString("createDate").compareTo(x.getString("createDate")));
            double in = 0, out = 0;
            for (JSONObject b : rows) {
                if (b.getIntValue("assetType") == 0) {
                    in += b.getDoubleValue("money");
                } else {
                    out += b.getDoubleValue("money");
                }
            }
            JSONArray list = new JSONArray();
            for (Object o : Lists.pageNum(rows, c)) {
                JSONObject b = (JSONObject) o;
                JSONObject item = Lists.pick(b, "id", "title", "subTitle", "createDate", "assetType");
                item.put("money", money(b.getDoubleValue("money")));
                list.add(item);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("date", month == null ? "" : month);
            reply.put("totalInMoney", money(in));
            reply.put("totalOutMoney", money(out));
            reply.put("totalRecord", rows.size());
            reply.put("list", list);
            return reply;
        });
        s.api(P + "wallet/billDetail.do", c -> {
            int uid = account(c).getIntValue("uid");
            JSONObject b = c.store.find("walletBills", "id", c.requireInt("billId"));
            dated(c.store.table("walletBills"), "createDate");
            if (b == null || b.getIntValue("uid") != uid) {
                throw ApiError.notFound("账单不存在");
            }
            JSONObject bean = Lists.pick(b, "assetType", "createDate", "orderNum", "subTitle", "title");
            bean.put("money", money(b.getDoubleValue("money")));
            JSONObject promoter = new JSONObject(true);
            promoter.put("remark", b.getString("promoterRemark") == null ? "" : b.getString("promoterRemark"));
            promoter.put("userType", b.getIntValue("promoterUserType"));
            bean.put("promoterInfo", promoter);
            JSONObject reply = new JSONObject();
            reply.put("bean", bean);
            return reply;
        });

        // ---- real name ----------------------------------------------------------------------
        s.api(P + "realname/add.do", c -> {
            JSONObject a = account(c);
            String name = c.require("name").trim();
            String idCard = c.require("identityCard").trim().toUpperCase(Locale.ROOT);
            if (!idCard.matches("\\d{17}[\\dX]")) {
                throw ApiError.badArgument("身份证号码格式不正确");
            }
            if (verified(a)) {
                throw ApiError.alreadyExists("已实名认证");
            }
            a.put("realName", name);
            a.put("identityCard", idCard);
            return null;
        });
        s.api(P + "realname/query.do", c -> {
            JSONObject a = account(c);
            JSONObject out = new JSONObject();
            out.put("name", verified(a) ? a.getString("realName") : "");
            return out;
        });

        // ---- bank cards ---------------------------------------------------------------------
        s.api(P + "bank/list.do", c -> {
            account(c);
            JSONArray list = new JSONArray();
            for (JSONObject b : c.store.table("banks")) {
                JSONObject item = new JSONObject(true);
                item.put("bankId", b.getIntValue("id"));
                item.put("bankName", b.getString("bankname"));
                item.put("logo", b.getString("logo"));
                list.add(item);
            }
            JSONObject out = new JSONObject();
            out.put("list", list);
            return out;
        });
        s.api(P + "bank/bankCardlist.do", c -> {
            int uid = account(c).getIntValue("uid");
            JSONArray list = new JSONArray();
            for (JSONObject card : c.store.where("walletCards", "uid", uid)) {
                JSONObject item = new JSONObject(true);
                item.put("id", card.getIntValue("id"));
                String num = card.getString("cardNum");
                item.put("cardInfo", bankName(c, card.getIntValue("bankId")) + "(" + num.substring(num.length() - 4) + ")");
                item.put("check", false);
                list.add(item);
            }
            JSONObject out = new JSONObject();
            out.put("list", list);
            return out;
        });
        s.api(P + "bank/bankCardDetail.do", c -> {
            JSONObject card = ownCard(c);
            JSONObject info = Lists.pick(card, "id", "bankId", "cardNum", "city", "openBank");
            info.put("bankName", bankName(c, card.getIntValue("bankId")));
            JSONObject out = new JSONObject();
            out.put("bankCardInfo", info);
            return out;
        });
        s.api(P + "bank/bindCard.do", c -> {
            JSONObject a = account(c);
            if (!verified(a)) {
                throw ApiError.notAllowed("请先实名认证");
            }
            JSONObject card = new JSONObject(true);
            card.put("id", c.store.nextId("walletCards", "id"));
            card.put("uid", a.getIntValue("uid"));
            fillCard(c, card);
            for (JSONObject other : c.store.where("walletCards", "uid", a.getIntValue("uid"))) {
                if (other.getString("cardNum").equals(card.getString("cardNum"))) {
                    throw ApiError.alreadyExists("该银行卡已绑定");
                }
            }
            c.store.insert("walletCards", card);
            return null;
        });
        s.api(P + "bank/modifyBankCard.do", c -> {
            fillCard(c, ownCard(c));
            return null;
        });
        s.api(P + "bank/cancelBindCard.do", c -> {
            c.store.table("walletCards").remove(ownCard(c));
            return null;
        });

        // ---- payment password ---------------------------------------------------------------
        s.api(P + "bank/isSetPass.do", c -> {
            JSONObject out = new JSONObject();
            out.put("isPass", hasPassword(account(c)) ? 1 : 0);
            return out;
        });
        s.api(P + "bank/setPassWord.do", c -> {
            JSONObject a = account(c);
            if (hasPassword(a)) {
                throw ApiError.alreadyExists("支付密码已设置");
            }
            a.put("payPassword", c.require("password"));
            return null;
        });
        s.api(P + "bank/checkPayPasswd.do", c -> {
            checkPassword(account(c), c.require("password"));
            return null;
        });
        s.api(P + "bank/modifyPayPassWord.do", c -> {
            JSONObject a = account(c);
            checkPassword(a, c.require("oldPassword"));
            a.put("payPassword", c.require("password"));
            return null;
        });
        s.api(P + "bank/checkIdCard.do", c -> {
            JSONObject a = account(c);
            if (!verified(a) || !a.getString("identityCard").equalsIgnoreCase(c.require("idCardNum").trim())) {
                throw ApiError.badArgument("身份证号码不正确");
            }
            String phone = c.requireApiUser().getString("mobile");
            JSONObject out = new JSONObject();
            out.put("phone", phone.substring(0, 3) + "****" + phone.substring(7));
            return out;
        });
        s.api(P + "bank/getForgotPassWordCode.do", c -> {
            account(c);
            // PayPwdFindActivity takes a 4-digit code (its field is limited to 4 characters).
            String code = String.format("%04d", RANDOM.nextInt(10000));
            c.store.<String>map("captchas").put(c.requireApiUser().getString("mobile"), code);
            return null;
        });
        s.api(P + "bank/checkForgotPassWordCode.do", c -> {
            JSONObject a = account(c);
            AccountApi.checkCaptcha(c.store, c.requireApiUser().getString("mobile"), c.require("captcha"));
            String requestNo = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
            c.store.<Object>map("payPasswordResets").put(requestNo, a.getIntValue("uid"));
            JSONObject out = new JSONObject();
            out.put("requestNo", requestNo);
            return out;
        });
        s.api(P + "bank/forgotPassWord.do", c -> {
            JSONObject a = account(c);
            Object uid = c.store.<Object>map("payPasswordResets").get(c.require("requestNo"));
            if (uid == null || !String.valueOf(uid).equals(a.getString("uid"))) {
                throw ApiError.notAllowed("验证已失效，请重新获取验证码");
            }
            c.store.<Object>map("payPasswordResets").remove(c.require("requestNo"));
            a.put("payPassword", c.require("password"));
            return null;
        });

        // ---- withdrawal ---------------------------------------------------------------------
        s.api(P + "bank/withdrawCash.do", c -> {
            JSONObject a = account(c);
            double amount = c.doublev("money", 0);
            if (amount <= 0) {
                throw ApiError.badArgument("请输入提现金额");
            }
            JSONObject card = c.store.find("walletCards", "id", c.requireInt("id"));
            if (card == null || card.getIntValue("uid") != a.getIntValue("uid")) {
                throw ApiError.notFound("银行卡不存在");
            }
            checkPassword(a, c.require("password"));
            if (amount > a.getDoubleValue("money") + 1e-9) {
                throw ApiError.notAllowed("余额不足");
            }
            a.put("money", Math.round((a.getDoubleValue("money") - amount) * 100) / 100.0);
            JSONObject bill = new JSONObject(true);
            bill.put("id", c.store.nextId("walletBills", "id"));
            bill.put("uid", a.getIntValue("uid"));
            bill.put("subType", 2);
            bill.put("assetType", 1);
            bill.put("title", "提现");
            String num = card.getString("cardNum");
            bill.put("subTitle", bankName(c, card.getIntValue("bankId")) + "(" + num.substring(num.length() - 4) + ")");
            bill.put("money", amount);
            bill.put("orderNum", "TX" + System.currentTimeMillis());
            bill.put("createDate", VillageApi.now());
            c.store.insert("walletBills", bill);
            return null;
        });

        // ---- promotion orders ---------------------------------------------------------------
        s.api(P + "promotion/promoterList.do", c -> {
            int uid = c.requireApiUser().getIntValue("uid");
            List<JSONObject> rows = c.store.where("promoters", "uid", uid);
            JSONArray list = new JSONArray();
            for (JSONObject p : rows) {
                list.add(Lists.pick(p, "remark", "userName", "userType"));
            }
            JSONObject out = new JSONObject(true);
            out.put("date", VillageApi.now().substring(0, 7));
            out.put("totalRecord", rows.size());
            out.put("list", list);
            return out;
        });
        s.api(P + "promotion/orderList.do", c -> {
            int uid = c.requireApiUser().getIntValue("uid");
            int status = c.intv("status", -1);
            int type = c.intv("type", 0);
            JSONObject promoterInfo = c.info.getJSONObject("promoterInfo");
            String promoterName = promoterInfo == null ? null : promoterInfo.getString("userName");
            String orderDate = c.str("orderDate");
            String month = month(orderDate);
            List<JSONObject> rows = Lists.where(dated(c.store.where("promotionOrders", "uid", uid), "orderTime"), o ->
                    (status < 0 || o.getIntValue("status") == status)
                            && (type <= 0 || o.getIntValue("type") == type)
                            && (month == null || o.getString("orderTime").startsWith(month))
                            && (promoterName == null || promoterName.isEmpty()
                            || promoterName.equals(promoterOf(c, o).getString("userName"))));
            rows.sort((x, y) -> y.getString("orderTime").compareTo(x.getString("orderTime")));
            JSONArray list = new JSONArray();
            for (Object o : Lists.pageNum(rows, c)) {
                JSONObject order = (JSONObject) o;
                JSONObject item = Lists.pick(order, "buyerName", "img", "money", "orderNum", "orderStatusText",
                        "orderTime", "quantity", "remark", "spec", "title", "status");
                JSONObject p = promoterOf(c, order);
                item.put("promoterInfo", Lists.pick(p, "remark", "userType"));
                list.add(item);
            }
            JSONObject out = new JSONObject(true);
            out.put("date", month == null ? "" : month);
            out.put("totalRecord", rows.size());
            out.put("list", list);
            return out;
        });

        // ---- visit track --------------------------------------------------------------------
        s.api(P + "track/add.do", c -> {
            JSONObject user = c.apiUser();
            JSONObject t = new JSONObject(true);
            t.put("uid", user == null ? 0 : user.getIntValue("uid"));
            t.put("type", c.requireInt("type"));
            t.put("time", VillageApi.now());
            c.store.insert("tracks", t);
            return null;
        });

        // ---- order payment (Main2Activity) --------------------------------------------------
        s.api(P + "alipay/mobilePay.do", c -> {
            JSONObject pay = payment(c, "alipay");
            String biz = "{\"out_trade_no\":\"" + pay.getString("payOrderNum") + "\",\"total_amount\":\""
                    + pay.getString("totalAmount") + "\",\"subject\":\"" + pay.getString("title") + "\"}";
            // The order text has a fixed app_id, no sign_type, and an MD5 of biz_content alone as
            // its sign. Alipay's app payment instead expects an order string that the merchant has
            // signed with its RSA private key.
            String orderInfo = "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + biz
                    + "&sign=" + Call.md5(biz);
            JSONObject out = new JSONObject(true);
            out.put("type", 1);
            out.put("orderInfo", orderInfo);
            return out;
        });
        s.api(P + "wx/pay.do", c -> {
            JSONObject pay = payment(c, "wechat");
            JSONObject out = new JSONObject(true);
            out.put("appid", "standin");
            out.put("partnerid", "standin");
            out.put("prepayid", "wx" + pay.getString("payOrderNum"));
            out.put("noncestr", Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE));
            out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.put("package", "Sign=WXPay");
            // appid and partnerid are fixed text, and the sign is an MD5 of only prepayid,
            // noncestr and timestamp, with no merchant key. WeChat Pay's app payment instead takes
            // a sign computed over all of appid, noncestr, package, partnerid, prepayid and
            // timestamp together with the merchant's API key.
            out.put("sign", Call.md5(out.getString("prepayid") + out.getString("noncestr") + out.getString("timestamp")));
            return out;
        });
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The caller's wallet account, created empty (no money, not verified) on first use. */
    private static JSONObject account(Call c) {
        JSONObject user = c.requireApiUser();
        JSONObject a = c.store.find("walletAccounts", "uid", user.getIntValue("uid"));
        if (a == null) {
            a = new JSONObject(true);
            a.put("uid", user.getIntValue("uid"));
            a.put("money", 0.0);
            a.put("walletFlag", 0);
            a.put("realName", "");
            a.put("identityCard", "");
            a.put("payPassword", "");
            c.store.insert("walletAccounts", a);
        }
        return a;
    }

    private static boolean verified(JSONObject a) {
        return a.getString("realName") != null && !a.getString("realName").isEmpty();
    }

    private static boolean hasPassword(JSONObject a) {
        return a.getString("payPassword") != null && !a.getString("payPassword").isEmpty();
    }

    private static void checkPassword(JSONObject a, String password) {
        if (!hasPassword(a)) {
            throw ApiError.notAllowed("请先设置支付密码");
        }
        if (!a.getString("payPassword").equalsIgnoreCase(password)) {
            throw new ApiError(ApiError.WRONG_PASSWORD, "E10002", "支付密码错误");
        }
    }

    /**
     * Seed dates are written relative to today: "{month}" is this month, "{lastMonth}" the one
     * before (so a month's lists have rows whenever the tests run). Resolved in place.
     */
    private static List<JSONObject> dated(List<JSONObject> rows, String field) {
        java.time.YearMonth now = java.time.YearMonth.now();
        for (JSONObject row : rows) {
            String v = row.getString(field);
            if (v != null && v.contains("{")) {
                row.put(field, v.replace("{month}", now.toString()).replace("{lastMonth}", now.minusMonths(1).toString()));
            }
        }
        return rows;
    }

    /** "yyyy-M" or "yyyy-MM[-dd...]" as "yyyy-MM"; null for no date (no filter). */
    private static String month(String date) {
        if (date == null || date.trim().isEmpty()) {
            return null;
        }
        String[] parts = date.trim().split("-");
        if (parts.length < 2 || !parts[0].matches("\\d{4}") || !parts[1].matches("\\d{1,2}")) {
            throw ApiError.badArgument("日期格式不正确: " + date);
        }
        return parts[0] + "-" + (parts[1].length() == 1 ? "0" + parts[1] : parts[1]);
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** The stand-in's own page for the wallet provider's bank-card or password page. */
    private static JSONObject walletPage(Call c, String page) {
        JSONObject a = account(c);
        if (!verified(a)) {
            throw ApiError.notAllowed("请先实名认证");
        }
        String redirect = c.str("redirectUrl") == null ? "" : c.str("redirectUrl");
        JSONObject out = new JSONObject();
        out.put("url", c.base + "h5/wallet/" + page + ".html?uid=" + a.getIntValue("uid") + "&redirectUrl="
                + java.net.URLEncoder.encode(redirect, java.nio.charset.StandardCharsets.UTF_8));
        return out;
    }

    private static String bankName(Call c, int bankId) {
        JSONObject bank = c.store.find("banks", "id", bankId);
        return bank == null ? "" : bank.getString("bankname");
    }

    private static JSONObject ownCard(Call c) {
        JSONObject a = account(c);
        JSONObject card = c.store.find("walletCards", "id", c.requireInt("id"));
        if (card == null || card.getIntValue("uid") != a.getIntValue("uid")) {
            throw ApiError.notFound("银行卡不存在");
        }
        return card;
    }

    private static void fillCard(Call c, JSONObject card) {
        int bankId = c.requireInt("bankId");
        if (c.store.find("banks", "id", bankId) == null) {
            throw ApiError.badArgument("请选择开户银行");
        }
        String num = c.require("cardNum").replace(" ", "");
        if (!num.matches("\\d{16,19}")) {
            throw ApiError.badArgument("银行卡号格式不正确");
        }
        card.put("bankId", bankId);
        card.put("cardNum", num);
        card.put("city", c.require("city"));
        card.put("openBank", c.require("openBank"));
    }

    private static JSONObject promoterOf(Call c, JSONObject order) {
        JSONObject p = c.store.find("promoters", "id", order.getIntValue("promoterId"));
        return p == null ? new JSONObject() : p;
    }

    /** An unpaid payment request for the caller's order. */
    private static JSONObject payment(Call c, String channel) {
        JSONObject user = c.requireApiUser();
        JSONObject pay = new JSONObject(true);
        pay.put("id", c.store.nextId("payments", "id"));
        pay.put("uid", user.getIntValue("uid"));
        pay.put("channel", channel);
        pay.put("title", c.require("title"));
        double amount = c.doublev("totalAmount", 0);
        if (amount <= 0) {
            throw ApiError.badArgument("金额不正确");
        }
        pay.put("totalAmount", money(amount));
        pay.put("payOrderNum", c.require("payOrderNum"));
        pay.put("orderType", c.str("orderType"));
        pay.put("status", "unpaid");
        c.store.insert("payments", pay);
        return pay;
    }
}
