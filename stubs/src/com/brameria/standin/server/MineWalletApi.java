/*
 * Registers the wallet handlers of the older API on the given server, and each one reads or
 * changes rows of the shared Store, mostly filtered to the caller's uid. The money a user can take
 * out is not stored: available works it out on each call as all incomes less every withdrawal
 * whose status is not 2, so a new withdrawal lowers it at once. Setting a pay password takes three
 * calls in order. sendCaptcha records pendingPhone and a six-digit code, checkCaptcha moves that
 * phone to phone and sets phoneChecked, and setPassWord needs phoneChecked, then clears it and
 * resets errors. Binding, changing and unbinding a card, and asking for a withdrawal, each go
 * through checkPayPassword, which counts wrong answers in errors and clears them on a match.
 */
package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: the bills of a manager or shop owner, the bank cards, the pay
 * password and withdrawals (older API).
 *
 * <p>Money: an income row ({id, uid, type 1 orders / 2 platform reward / 3 profit share /
 * 4 referral, money, ordernumber, comment, paytime}) adds to the user's money; a withdrawal
 * ({id, uid, cardId, chargemoney, status 0 waiting / 1 paid out / 2 refused, createtime})
 * takes from it unless refused. Periods ("state"): 1 this week (from Monday), 2 all, 3 today.
 *
 * <p>Cards: banks ({id, bankname}) a card can be of; bankCards ({id, uid, bankid, bankname,
 * cardname, cardnum, city, openbank, status "1"}); cardHolders ({uid, cardname, type "1"
 * company / "2" person}). Pay password: payAccounts ({uid, password = MD5, phone, errors}); a
 * password is set only after the phone's code was checked; {@link #MAX_ERRORS} wrong ones in a
 * row lock it (isPass 2) until it is set again.
 */
final class MineWalletApi {

    static final int MAX_ERRORS = 5;
    /** isSetPassWord.do: no password, set, locked. */
    static final int PASS_NONE = 0;
    static final int PASS_SET = 1;
    static final int PASS_LOCKED = 2;

    private static final SecureRandom RANDOM = new SecureRandom();

    private MineWalletApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // Totals of the bill page: "1" this week, "2" all income, "3" the money available.
        s.old("bill/selectBill_tg.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject data = new JSONObject(true);
            data.put("1", sum(incomes(store, uid, 1, 0)));
            data.put("2", sum(incomes(store, uid, 2, 0)));
            data.put("3", available(store, uid));
            return data;
        });

        // Income of a period by kind: "1" orders, "2" platform reward, "3" profit share, "4" this
        // month (every kind), "5" referrals. role is sent by the community manager's page.
        s.old("bill/selectBillType_tg127.do", c -> {
            int uid = VillageApi.callerUid(c);
            int state = period(c);
            JSONObject data = new JSONObject(true);
            data.put("1", sum(incomes(store, uid, state, 1)));
            data.put("2", sum(incomes(store, uid, state, 2)));
            data.put("3", sum(incomes(store, uid, state, 3)));
            data.put("4", sum(thisMonth(incomes(store, uid, 2, 0))));
            data.put("5", sum(incomes(store, uid, state, 4)));
            return data;
        });

        // With "keyong": the movements of the available money (income and withdrawals), newest
        // first. Else the income of a kind ("type") in a period ("state").
        s.old("bill/selectBillDetails_tg128.do", c -> {
            int uid = VillageApi.callerUid(c);
            List<JSONObject> rows = new ArrayList<>();
            if (c.has("keyong")) {
                for (JSONObject in : store.where("incomes", "uid", uid)) {
                    JSONObject row = Lists.pick(in, "id", "uid", "type", "money", "ordernumber", "comment", "paytime");
                    row.put("createtime", in.getString("paytime"));
                    rows.add(row);
                }
                for (JSONObject w : store.where("withdrawals", "uid", uid)) {
                    JSONObject row = Lists.pick(w, "id", "uid", "chargemoney", "status", "createtime");
                    row.put("comment", "提现");
                    rows.add(row);
                }
                rows.sort(Comparator.comparing((JSONObject r) -> String.valueOf(r.getString("createtime"))).reversed());
            } else {
                int type = c.requireInt("type");
                if (type < 1 || type > 4) {
                    throw ApiError.badArgument("type");
                }
                for (JSONObject in : incomes(store, uid, period(c), type)) {
                    rows.add(Lists.pick(in, "id", "uid", "type", "money", "ordernumber", "comment", "paytime"));
                }
                rows.sort(Comparator.comparing((JSONObject r) -> String.valueOf(r.getString("paytime"))).reversed());
            }
            JSONObject data = new JSONObject(true);
            data.put("billList", Lists.page(rows, c));
            return data;
        });

        s.old("bank/getReminderMoney128.do", c -> {
            int uid = VillageApi.callerUid(c);
            BigDecimal money = available(store, uid);
            JSONObject data = new JSONObject(true);
            data.put("money", money.toPlainString());
            data.put("flag", money.signum() > 0 ? "1" : "0");
            return data;
        });

        // ---- cards ----

        s.old("bank/selecBankList.do", c -> {
            c.requireOldUser();
            JSONArray banks = new JSONArray();
            for (JSONObject b : store.table("banks")) {
                banks.add(Lists.pick(b, "id", "bankname", "instime", "upltime"));
            }
            JSONObject data = new JSONObject(true);
            data.put("banks", banks);
            return data;
        });

        // Whether the caller has a card (isCard 1) and which, the first one bound.
        s.old("mybank/getMyBankCard.do", c -> {
            int uid = VillageApi.callerUid(c);
            List<JSONObject> cards = cards(store, uid);
            JSONObject data = new JSONObject(true);
            data.put("isCard", cards.isEmpty() ? 0 : 1);
            if (!cards.isEmpty()) {
                JSONObject card = Lists.pick(cards.get(0), "id", "bankid", "bankname", "cardname", "cardnum", "city", "openbank");
                card.put("relevanceid", uid);
                data.put("result", card);
            }
            return data;
        });

        s.old("mybank/getBankCardList.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONArray list = new JSONArray();
            for (JSONObject card : cards(store, uid)) {
                list.add(cardRow(card));
            }
            JSONObject data = new JSONObject(true);
            data.put("rgeList", list);
            return data;
        });

        s.old("mybank/getbankinfo121.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject data = new JSONObject(true);
            data.put("ResMyBankDTO", cardRow(myCard(store, uid, c.requireInt("id"))));
            return data;
        });

        s.old("mybank/getcardholder121.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONArray list = new JSONArray();
            for (JSONObject h : store.where("cardHolders", "uid", uid)) {
                list.add(Lists.pick(h, "cardname", "type"));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });

        // Sets the person's own holder name (type "2").
        s.old("mybank/setcardholder121.do", c -> {
            int uid = VillageApi.callerUid(c);
            String name = c.require("cardholder_name").trim();
            if (name.isEmpty() || name.length() > 20) {
                throw ApiError.badArgument("持卡人姓名为1到20个字");
            }
            JSONObject holder = null;
            for (JSONObject h : store.where("cardHolders", "uid", uid)) {
                if ("2".equals(h.getString("type"))) {
                    holder = h;
                }
            }
            if (holder == null) {
                holder = new JSONObject(true);
                holder.put("uid", uid);
                holder.put("type", "2");
                store.insert("cardHolders", holder);
            }
            holder.put("cardname", name);
            return null;
        });

        s.old("mybank/bindCard121.do", c -> {
            int uid = VillageApi.callerUid(c);
            checkPayPassword(store, uid, c.require("paypassword"));
            JSONObject card = new JSONObject(true);
            card.put("id", store.nextId("bankCards", "id"));
            card.put("uid", uid);
            card.put("status", "1");
            fillCard(store, c, card);
            String holder = c.require("cardname").trim();
            if (!holderNames(store, uid).contains(holder)) {
                throw ApiError.badArgument("持卡人必须是已设置的持卡人");
            }
            card.put("cardname", holder);
            store.insert("bankCards", card);
            return passed();
        });

        s.old("mybank/modifyCard121.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject card = myCard(store, uid, c.requireInt("id"));
            checkPayPassword(store, uid, c.require("paypassword"));
            fillCard(store, c, card);
            return passed();
        });

        s.old("mybank/cancelBindCard121.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject card = myCard(store, uid, c.requireInt("id"));
            checkPayPassword(store, uid, c.require("paypassword"));
            for (JSONObject w : store.where("withdrawals", "cardId", card.get("id"))) {
                if (w.getIntValue("status") == 0) {
                    throw ApiError.notAllowed("该银行卡有处理中的提现，暂不能解绑");
                }
            }
            store.table("bankCards").remove(card);
            return passed();
        });

        // ---- pay password ----

        // The phone the pay password is tied to: the one checked before, else the login phone.
        s.old("mybank/getPhone.do", c -> phone(store, VillageApi.callerUid(c)));
        s.old("mybank/getBankCardPhone.do", c -> phone(store, VillageApi.callerUid(c)));

        s.old("mybank/sendCaptcha.do", c -> {
            int uid = VillageApi.callerUid(c);
            String phone = c.require("phone").trim();
            if (!phone.matches("1\\d{10}")) {
                throw ApiError.badArgument("请输入正确的手机号！");
            }
            JSONObject account = account(store, uid);
            account.put("pendingPhone", phone);
            account.put("phoneChecked", false);
            store.<String>map("captchas").put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return null;
        });

        s.old("mybank/checkCaptcha.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject account = account(store, uid);
            String phone = account.getString("pendingPhone");
            if (phone == null) {
                throw ApiError.badArgument("请先获取验证码");
            }
            Map<String, String> captchas = store.map("captchas");
            if (!c.require("code").equals(captchas.get(phone))) {
                throw ApiError.wrongCaptcha();
            }
            captchas.remove(phone);
            account.put("phone", phone);
            account.put("phoneChecked", true);
            account.remove("pendingPhone");
            return null;
        });

        s.old("mybank/setPassWord.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject account = account(store, uid);
            if (!account.getBooleanValue("phoneChecked")) {
                throw ApiError.notAllowed("请先验证手机号");
            }
            String password = c.require("password");
            if (!password.matches("[0-9a-fA-F]{32}")) {
                throw ApiError.badArgument("支付密码格式不正确");
            }
            account.put("password", password.toLowerCase());
            account.put("errors", 0);
            account.put("phoneChecked", false);
            return null;
        });

        s.oldTop("mybank/isSetPassWord.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject data = new JSONObject(true);
            data.put("isPass", passState(store.find("payAccounts", "uid", uid)));
            return data;
        });

        // Is this the pay password? isPass 1 yes, 0 no (a wrong one counts towards the lock).
        s.oldTop("mybank/isPassWord.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject data = new JSONObject(true);
            try {
                checkPayPassword(store, uid, c.require("password"));
                data.put("isPass", 1);
            } catch (ApiError e) {
                if (e.code != ApiError.WRONG_PASSWORD) {
                    throw e;
                }
                data.put("isPass", 0);
            }
            return data;
        });

        // ---- withdrawal ----

        s.old("bank/reminderApply121.do", c -> {
            int uid = VillageApi.callerUid(c);
            JSONObject card = myCard(store, uid, c.requireInt("id"));
            BigDecimal amount;
            try {
                amount = new BigDecimal(c.require("chargemoney").trim());
            } catch (NumberFormatException e) {
                throw ApiError.badArgument("请输入正确的金额");
            }
            if (amount.signum() <= 0 || amount.scale() > 2) {
                throw ApiError.badArgument("请输入正确的金额");
            }
            checkPayPassword(store, uid, c.require("paypassword"));
            if (amount.compareTo(available(store, uid)) > 0) {
                throw ApiError.notAllowed("提现金额不能大于可提现金额");
            }
            JSONObject w = new JSONObject(true);
            w.put("id", store.nextId("withdrawals", "id"));
            w.put("uid", uid);
            w.put("cardId", card.getIntValue("id"));
            w.put("chargemoney", amount);
            w.put("status", 0);
            w.put("createtime", VillageApi.now());
            store.insert("withdrawals", w);
            return passed();
        });
    }

    // ---- money ----------------------------------------------------------------------------------

    private static int period(Call c) {
        int state = c.requireInt("state");
        if (state < 1 || state > 3) {
            throw ApiError.badArgument("state");
        }
        return state;
    }

    /** The income of a period (1 week, 2 all, 3 today) and kind (0 every kind). */
    private static List<JSONObject> incomes(Store store, int uid, int state, int type) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        if (state == 1) {
            int back = (from.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            from.add(Calendar.DAY_OF_MONTH, -back);
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject in : store.where("incomes", "uid", uid)) {
            if (type != 0 && in.getIntValue("type") != type) {
                continue;
            }
            if (state != 2 && !time(in.getString("paytime")).after(new Date(from.getTimeInMillis() - 1))) {
                continue;
            }
            out.add(in);
        }
        return out;
    }

    private static List<JSONObject> thisMonth(List<JSONObject> rows) {
        String month = VillageApi.now().substring(0, 7);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            if (String.valueOf(r.getString("paytime")).startsWith(month)) {
                out.add(r);
            }
        }
        return out;
    }

    private static Date time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException | NullPointerException e) {
            return new Date(0);
        }
    }

    private static BigDecimal sum(List<JSONObject> rows) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject r : rows) {
            total = total.add(NearbyShopApi.money(r.getDoubleValue("money")));
        }
        return total;
    }

    /** All income less the withdrawals that were not refused. */
    static BigDecimal available(Store store, int uid) {
        BigDecimal total = sum(store.where("incomes", "uid", uid));
        for (JSONObject w : store.where("withdrawals", "uid", uid)) {
            if (w.getIntValue("status") != 2) {
                total = total.subtract(NearbyShopApi.money(w.getDoubleValue("chargemoney")));
            }
        }
        return total;
    }

    // ---- cards ----------------------------------------------------------------------------------

    private static List<JSONObject> cards(Store store, int uid) {
        List<JSONObject> out = new ArrayList<>(store.where("bankCards", "uid", uid));
        out.sort(Comparator.comparingInt(card -> card.getIntValue("id")));
        return out;
    }

    private static JSONObject myCard(Store store, int uid, int id) {
        JSONObject card = store.find("bankCards", "id", id);
        if (card == null || !Store.same(card.get("uid"), uid)) {
            throw ApiError.notFound("银行卡不存在");
        }
        return card;
    }

    private static JSONObject cardRow(JSONObject card) {
        JSONObject row = Lists.pick(card, "bankid", "bankname", "cardname", "cardnum", "city", "openbank", "status");
        row.put("id", String.valueOf(card.getIntValue("id")));
        return row;
    }

    private static List<String> holderNames(Store store, int uid) {
        List<String> names = new ArrayList<>();
        for (JSONObject h : store.where("cardHolders", "uid", uid)) {
            names.add(h.getString("cardname"));
        }
        return names;
    }

    /** Bank (one of banks), city, branch and a number of 10 to 30 digits. */
    private static void fillCard(Store store, Call c, JSONObject card) {
        JSONObject bank = store.find("banks", "id", c.requireInt("bankid"));
        if (bank == null) {
            throw ApiError.badArgument("请选择银行");
        }
        String number = c.require("cardnum").trim();
        if (!number.matches("\\d{10,30}")) {
            throw ApiError.badArgument("账号长度不正确");
        }
        for (JSONObject other : store.table("bankCards")) {
            if (number.equals(other.getString("cardnum")) && !Store.same(other.get("id"), card.get("id"))) {
                throw ApiError.alreadyExists("该银行卡已绑定");
            }
        }
        card.put("bankid", bank.getIntValue("id"));
        card.put("bankname", bank.getString("bankname"));
        card.put("city", c.require("city").trim());
        card.put("openbank", c.require("openbank").trim());
        card.put("cardnum", number);
    }

    // ---- pay password ---------------------------------------------------------------------------

    private static JSONObject account(Store store, int uid) {
        JSONObject account = store.find("payAccounts", "uid", uid);
        if (account == null) {
            account = new JSONObject(true);
            account.put("uid", uid);
            account.put("errors", 0);
            store.insert("payAccounts", account);
        }
        return account;
    }

    private static int passState(JSONObject account) {
        if (account == null || account.getString("password") == null) {
            return PASS_NONE;
        }
        return account.getIntValue("errors") >= MAX_ERRORS ? PASS_LOCKED : PASS_SET;
    }

    /** The MD5 of the pay password must match; wrong ones count, and MAX_ERRORS lock it. */
    private static void checkPayPassword(Store store, int uid, String md5) {
        JSONObject account = store.find("payAccounts", "uid", uid);
        int state = passState(account);
        if (state == PASS_NONE) {
            throw ApiError.notAllowed("请先设置支付密码");
        }
        if (state == PASS_LOCKED) {
            throw ApiError.notAllowed("支付密码已锁定，请重新设置支付密码");
        }
        if (!md5.equalsIgnoreCase(account.getString("password"))) {
            int errors = account.getIntValue("errors") + 1;
            account.put("errors", errors);
            if (errors >= MAX_ERRORS) {
                throw new ApiError(ApiError.WRONG_PASSWORD, "E10002", "支付密码已锁定，请重新设置支付密码");
            }
            throw new ApiError(ApiError.WRONG_PASSWORD, "E10002", "支付密码错误，还可以输入" + (MAX_ERRORS - errors) + "次");
        }
        account.put("errors", 0);
    }

    private static JSONObject passed() {
        JSONObject data = new JSONObject(true);
        data.put("passerror_num", "0");
        return data;
    }

    private static JSONObject phone(Store store, int uid) {
        JSONObject account = store.find("payAccounts", "uid", uid);
        String phone = account == null ? null : account.getString("phone");
        if (phone == null) {
            phone = store.find("users", "uid", uid).getString("mobile");
        }
        JSONObject data = new JSONObject(true);
        data.put("phone", phone);
        return data;
    }
}
