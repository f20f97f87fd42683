package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

/**
 * The president's card of the older generation: the president's own card with
 * its notes (nearby.activity.PresidentActivity), a resident's view of the card of a village's
 * president with likes (UserPresidentActivity), adding and deleting notes, and changing the card's
 * introduction and phone. The card itself is ManagerApi's (chiefMobile/chiefNote on the user row).
 * Tables: "chiefNotes" (id, uid = the president, note, imgs = comma-joined file keys, colorvalue,
 * posttime), "chiefPraises" (chiefUid, uid = who likes the card; one row per user).
 */
final class PresidentCardApi {

    /** Background colours of the notes, taken in turn by id (NoteListAdapter parses them). */
    private static final String[] COLOURS = {"#FFF3C4", "#D9F2E6", "#FCE1E4", "#DCEBFA"};

    private PresidentCardApi() {
    }

    static void register(StandinServer s) {
        // The president's own card and notes.
        s.old("chief/getinfo122.do", c -> {
            JSONObject chief = ownCard(c);
            return cardWithNotes(c, chief, c.requireInt("vid"), VillageApi.callerUid(c));
        });

        // A resident's view of the card of the village's (vid) president.
        s.old("chief/usergetinfo122.do", c -> {
            JSONObject user = c.requireOldUser();
            int vid = c.requireInt("vid");
            JSONObject chief = ManagerApi.chiefOfVillage(c.store, vid);
            if (chief == null) {
                throw ApiError.notFound("本小区暂无社长");
            }
            return cardWithNotes(c, chief, vid, user.getIntValue("uid"));
        });

        // A like of the card (uid = the president's); a second like by the same user takes it back.
        s.old("chief/sendPraise.do", c -> {
            int liker = c.requireOldUser().getIntValue("uid");
            JSONObject chief = ManagerApi.chiefByUid(c.store, c.requireInt("uid"));
            if (chief == null) {
                throw ApiError.notFound("社长不存在");
            }
            int chiefUid = chief.getIntValue("uid");
            boolean taken = c.store.table("chiefPraises").removeIf(p -> p.getIntValue("chiefUid") == chiefUid
                    && p.getIntValue("uid") == liker);
            if (!taken) {
                JSONObject p = new JSONObject(true);
                p.put("chiefUid", chiefUid);
                p.put("uid", liker);
                c.store.insert("chiefPraises", p);
            }
            JSONObject data = new JSONObject(true);
            data.put("totalpraises", String.valueOf(c.store.where("chiefPraises", "chiefUid", chiefUid).size()));
            data.put("ispraise", taken ? "0" : "1");
            return data;
        });

        // The president adds a note (file: the uploaded images' keys, comma-joined, or none).
        s.old("chief/addnotepaper1243.do", c -> {
            JSONObject chief = ownCard(c);
            String note = c.str("note");
            if (note == null || note.trim().isEmpty()) {
                throw ApiError.badArgument("内容不能为空！");
            }
            int id = c.store.nextId("chiefNotes", "id");
            JSONObject row = new JSONObject(true);
            row.put("id", id);
            row.put("uid", chief.getIntValue("uid"));
            row.put("note", note.trim());
            row.put("imgs", c.has("file") ? c.str("file") : "");
            row.put("colorvalue", COLOURS[(id - 1) % COLOURS.length]);
            row.put("posttime", VillageApi.now());
            c.store.insert("chiefNotes", row);
            return null;
        });

        // The president deletes one of their notes.
        s.old("chief/deletenotepaper122.do", c -> {
            JSONObject user = c.requireOldUser();
            JSONObject row = c.store.find("chiefNotes", "id", c.requireInt("id"));
            if (row == null) {
                throw ApiError.notFound("便签不存在");
            }
            if (!Store.same(row.get("uid"), user.get("uid"))) {
                throw ApiError.notAllowed("只能删除自己的便签");
            }
            c.store.table("chiefNotes").remove(row);
            return null;
        });

        // The card's introduction (may be empty: the card then shows its default words).
        s.old("chief/modifyNote122.do", c -> {
            JSONObject chief = ownCard(c);
            String note = c.str("note");
            chief.put("chiefNote", note == null ? "" : note.trim());
            return null;
        });

        // The card's phone.
        s.old("chief/modifyMobile122.do", c -> {
            JSONObject chief = ownCard(c);
            String mobile = c.require("mobile").trim();
            if (!mobile.matches("\\d{11}")) {
                throw ApiError.badArgument("电话号码不合理！");
            }
            chief.put("chiefMobile", mobile);
            return null;
        });
    }

    /** The caller's own card (uid of the request = the caller; id, when sent, the card's). */
    private static JSONObject ownCard(Call c) {
        int uid = VillageApi.callerUid(c);
        JSONObject chief = ManagerApi.chiefByUid(c.store, uid);
        if (chief == null) {
            throw ApiError.notAllowed("您还不是社长");
        }
        if (c.has("id") && c.intv("id", 0) != uid) {
            throw ApiError.notAllowed("只能修改自己的资料");
        }
        return chief;
    }

    /** ResChiefDTO (the card with village name and likes as the viewer sees them) and a page of notes. */
    private static JSONObject cardWithNotes(Call c, JSONObject chief, int vid, int viewer) {
        int chiefUid = chief.getIntValue("uid");
        JSONObject card = ManagerApi.card(chief);
        JSONObject village = c.store.find("villages", "id", vid);
        card.put("vname", village == null ? "" : village.getString("name"));
        List<JSONObject> praises = c.store.where("chiefPraises", "chiefUid", chiefUid);
        card.put("totalpraises", String.valueOf(praises.size()));
        card.put("ispraise", praises.stream().anyMatch(p -> p.getIntValue("uid") == viewer) ? "1" : "0");

        List<JSONObject> notes = c.store.where("chiefNotes", "uid", chiefUid);
        notes.sort(Comparator.comparingInt((JSONObject n) -> n.getIntValue("id")).reversed());
        JSONArray list = new JSONArray();
        for (Object o : Lists.page(notes, c)) {
            JSONObject n = (JSONObject) o;
            JSONObject item = Lists.pick(n, "note", "posttime", "imgs", "colorvalue");
            item.put("id", String.valueOf(n.getIntValue("id")));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("ResChiefDTO", card);
        data.put("notepaperlist", list);
        return data;
    }
}
