/*
 * Registers handlers on the StandinServer under A-prefixed paths. Each handler except topicList
 * first requires an API user, reads the request through Call, then reads and changes rows of the
 * shared Store in place; it returns a JSON object or null. Some tables are linked by the handlers:
 * tagSelections rows point at sysTags (sysFlag 1) or the caller's userTags (sysFlag 0). Goods
 * searches save the search word in searchWords through remember, searchList reads those words and
 * emptytSearch clears them. invalidGoods is also used by PostEditApi's edit handler: a post
 * linking goods that are gone or have status other than 1 is not stored, and those goods are
 * returned instead.
 */
package com.brameria.standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the app's server: the newer generation's message lists (msg/list.do), profile and
 * tags (user/detail, user/modify, tag/*), delivery addresses (address/*), feedback (suggest/*),
 * OSS credentials (aliyunsts apptoken), picture upload (file/getImagesUrl), posts and goods search
 * (softText/*) and the talent application (expert/*).
 * Tables (seed in server-data.json): messages (uid, type 1 trade / 2 notice / 3 promotion),
 * apiAddresses, sysTags, userTags, tagSelections, suggestTypes, suggests, topics, softGoods,
 * searchWords, softTexts, experts.
 */
final class ProfileTalentApi {

    private static final String A = "/user/pro/apiapp/app/";

    private ProfileTalentApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // One page of the caller's messages of a type, newest first. "date" pins the list: the
        // first page answers the newest message's time, later pages send it back and see only
        // messages up to it, so new arrivals do not shift the pages.
        s.api(A + "msg/list.do", c -> {
            JSONObject user = c.requireApiUser();
            int type = c.requireInt("type");
            if (type < 1 || type > 3) {
                throw ApiError.badArgument("type");
            }
            String date = c.str("date");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : store.where("messages", "uid", user.get("uid"))) {
                if (m.getIntValue("type") == type
                        && (date == null || date.isEmpty() || m.getString("createDate").compareTo(date) <= 0)) {
                    rows.add(m);
                }
            }
            rows.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
            if (date == null || date.isEmpty()) {
                date = rows.isEmpty() ? now() : rows.get(0).getString("createDate");
            }
            JSONArray list = new JSONArray();
            for (Object o : Lists.pageNum(rows, c)) {
                JSONObject item = Lists.pick((JSONObject) o, "businessId", "title", "content", "img", "createDate");
                item.put("jumpUrl", c.base + ((JSONObject) o).getString("jumpPath"));
                list.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("date", date);
            data.put("totalRecord", rows.size());
            data.put("list", list);
            return data;
        });

        // ---- profile and tags ----
        s.api(A + "user/detail.do", c -> {
            JSONObject user = c.requireApiUser();
            JSONObject u = new JSONObject(true);
            u.put("avatar", user.getString("avatar"));
            u.put("userName", user.getString("username"));
            u.put("signature", user.getString("signature"));
            u.put("sex", user.get("sex"));
            u.put("birthday", user.getString("birthday"));
            JSONArray tags = new JSONArray();
            for (JSONObject sel : store.where("tagSelections", "uid", user.get("uid"))) {
                JSONObject tag = findTag(store, user, sel.getIntValue("tagId"), sel.getIntValue("sysFlag"));
                if (tag != null) {
                    tags.add(Lists.pick(tag, "tagName"));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("user", u);
            data.put("tagList", tags);
            return data;
        });

        // type 1 name, 2 avatar (an uploaded picture's name), 3 signature, 4 sex (0/1/2),
        // 5 birthday (yyyy-MM-dd).
        s.api(A + "user/modify.do", c -> {
            JSONObject user = c.requireApiUser();
            String val = c.str("filedVal");
            switch (c.requireInt("type")) {
                case 1:
                    if (val == null || val.trim().isEmpty()) {
                        throw ApiError.badArgument("昵称不能为空");
                    }
                    user.put("username", val.trim());
                    break;
                case 2:
                    user.put("avatar", c.require("filedVal"));
                    break;
                case 3:
                    user.put("signature", val == null ? "" : val);
                    break;
                case 4:
                    int sex = c.requireInt("filedVal");
                    if (sex < 0 || sex > 2) {
                        throw ApiError.badArgument("filedVal");
                    }
                    user.put("sex", sex);
                    break;
                case 5:
                    if (val == null || !val.matches("\\d{4}-\\d{2}-\\d{2}")) {
                        throw ApiError.badArgument("filedVal");
                    }
                    user.put("birthday", val);
                    break;
                default:
                    throw ApiError.badArgument("type");
            }
            return null;
        });

        s.api(A + "tag/list.do", c -> {
            JSONObject user = c.requireApiUser();
            JSONArray sys = new JSONArray();
            for (JSONObject t : store.table("sysTags")) {
                sys.add(tagRow(store, user, t, 1));
            }
            JSONArray mine = new JSONArray();
            for (JSONObject t : store.where("userTags", "uid", user.get("uid"))) {
                mine.add(tagRow(store, user, t, 0));
            }
            JSONObject data = new JSONObject(true);
            data.put("sysList", sys);
            data.put("userList", mine);
            return data;
        });

        s.api(A + "tag/add.do", c -> {
            JSONObject user = c.requireApiUser();
            String name = c.require("tagName").trim();
            if (name.isEmpty()) {
                throw ApiError.badArgument("tagName");
            }
            for (JSONObject t : store.where("userTags", "uid", user.get("uid"))) {
                if (name.equals(t.getString("tagName"))) {
                    throw ApiError.alreadyExists("标签已存在");
                }
            }
            JSONObject t = new JSONObject(true);
            t.put("tagId", Math.max(store.nextId("userTags", "tagId"), store.nextId("sysTags", "tagId")));
            t.put("uid", user.get("uid"));
            t.put("tagName", name);
            store.insert("userTags", t);
            JSONObject info = Lists.pick(t, "tagId", "tagName");
            info.put("checkFlag", 0);
            JSONObject data = new JSONObject(true);
            data.put("tagInfo", info);
            return data;
        });

        s.api(A + "tag/del.do", c -> {
            JSONObject user = c.requireApiUser();
            int tagId = c.requireInt("tagId");
            JSONObject t = findTag(store, user, tagId, 0);
            if (t == null) {
                throw ApiError.notFound("没有这个标签");
            }
            store.table("userTags").remove(t);
            store.table("tagSelections").removeIf(sel -> Store.same(sel.get("uid"), user.get("uid"))
                    && sel.getIntValue("tagId") == tagId && sel.getIntValue("sysFlag") == 0);
            return null;
        });

        // The chosen tags ([{tagId, sysFlag}]) replace the caller's previous choice.
        s.api(A + "tag/select.do", c -> {
            JSONObject user = c.requireApiUser();
            JSONArray chosen = JSON.parseArray(c.require("tagList"));
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : chosen) {
                JSONObject sel = (JSONObject) o;
                int tagId = sel.getIntValue("tagId");
                int sysFlag = sel.getIntValue("sysFlag");
                if (findTag(store, user, tagId, sysFlag) == null) {
                    throw ApiError.notFound("没有这个标签");
                }
                JSONObject row = new JSONObject(true);
                row.put("uid", user.get("uid"));
                row.put("tagId", tagId);
                row.put("sysFlag", sysFlag);
                rows.add(row);
            }
            store.table("tagSelections").removeIf(sel -> Store.same(sel.get("uid"), user.get("uid")));
            for (JSONObject row : rows) {
                store.insert("tagSelections", row);
            }
            return null;
        });

        // ---- addresses ----
        s.api(A + "address/list.do", c -> {
            JSONObject user = c.requireApiUser();
            List<JSONObject> rows = new ArrayList<>(store.where("apiAddresses", "uid", user.get("uid")));
            rows.sort((a, b) -> b.getIntValue("isDefault") - a.getIntValue("isDefault"));
            JSONArray list = new JSONArray();
            for (JSONObject r : rows) {
                list.add(Lists.pick(r, "mrid", "receiver", "mobile", "addressPrefix", "addressSuffix",
                        "provinceId", "cityId", "districtId", "isDefault"));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });
        s.api(A + "address/add.do", c -> {
            JSONObject user = c.requireApiUser();
            JSONObject row = new JSONObject(true);
            row.put("mrid", store.nextId("apiAddresses", "mrid"));
            row.put("uid", user.get("uid"));
            fillAddress(c, row);
            saveDefault(store, user, row);
            store.insert("apiAddresses", row);
            return null;
        });
        s.api(A + "address/modify.do", c -> {
            JSONObject user = c.requireApiUser();
            JSONObject row = ownAddress(store, user, c.requireInt("mrid"));
            fillAddress(c, row);
            saveDefault(store, user, row);
            return null;
        });
        s.api(A + "address/del.do", c -> {
            JSONObject user = c.requireApiUser();
            store.table("apiAddresses").remove(ownAddress(store, user, c.requireInt("mrid")));
            return null;
        });

        // ---- feedback and uploads ----
        s.api(A + "suggest/typeList.do", c -> {
            c.requireApiUser();
            JSONArray list = new JSONArray();
            for (JSONObject t : store.table("suggestTypes")) {
                list.add(Lists.pick(t, "typeId", "typeName"));
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });
        s.api(A + "suggest/add.do", c -> {
            JSONObject user = c.requireApiUser();
            int typeId = c.requireInt("typeId");
            if (store.find("suggestTypes", "typeId", typeId) == null) {
                throw ApiError.badArgument("typeId");
            }
            String content = c.require("content").trim();
            if (content.isEmpty()) {
                throw ApiError.badArgument("content");
            }
            JSONObject row = new JSONObject(true);
            row.put("id", store.nextId("suggests", "id"));
            row.put("uid", user.get("uid"));
            row.put("typeId", typeId);
            row.put("content", content);
            row.put("imgs", c.str("imgs"));
            row.put("phone", c.str("phone"));
            row.put("createDate", now());
            store.insert("suggests", row);
            return null;
        });
        // Temporary OSS credentials; the endpoint is this server's /oss (FilesApi keeps the files).
        // dir, the folder of the stored addresses, is the config's picUploadurl (the app tells a
        // stored picture by it and shows it under imgUrlPrefix), which FilesApi serves.
        s.api("/user/pro/apiapp/aliyunsts/app/token/apptoken.do", c -> {
            JSONObject user = c.requireApiUser();
            JSONObject data = new JSONObject(true);
            // The key id, secret and token are made here from the caller's uid, and the token also
            // from the clock; the endpoint is this server's own /oss path. Alibaba Cloud STS
            // instead issues the temporary credentials from its own service.
            data.put("accessKeyId", "STS.standin" + user.get("uid"));
            data.put("accessKeySecret", Call.md5("secret" + user.get("uid")));
            data.put("securityToken", Call.md5("token" + user.get("uid") + System.nanoTime()));
            data.put("expire", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(System.currentTimeMillis() + 3600_000L)));
            data.put("bucketName", "cjsqpro");
            data.put("endpoint", c.base + "oss");
            data.put("dir", store.find("configs", "itemKey", "picUploadurl").getString("itemVal"));
            data.put("fileprefix", "app/" + user.get("uid") + "/");
            return data;
        });
        // Multipart pictures: each is kept and served under files/; their names (files/<key>, which
        // the app puts its imgUrlPrefix in front of), comma-joined.
        s.api(A + "file/getImagesUrl.do", c -> {
            c.requireApiUser();
            if (c.files.isEmpty()) {
                throw ApiError.badArgument("没有图片");
            }
            StringBuilder urls = new StringBuilder();
            for (Call.Upload f : c.files) {
                String key = "upload/" + Call.md5(f.filename + f.bytes.length + System.nanoTime()) + suffix(f.filename);
                FilesApi.save(store, key, f.bytes);
                if (urls.length() > 0) {
                    urls.append(',');
                }
                urls.append("files/").append(key);
            }
            JSONObject data = new JSONObject(true);
            data.put("imgsUrl", urls.toString());
            return data;
        });

        // ---- posts and goods search ----
        s.api(A + "softText/topicList.do", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject t : store.table("topics")) {
                list.add(Lists.pick(t, "topicId", "parentId", "topicName"));
            }
            JSONObject data = new JSONObject(true);
            data.put("topicList", list);
            return data;
        });
        // Goods to link to a post; "title" filters (and is remembered as a recent search),
        // sortType 1 newest, 2 price up, 3 price down.
        s.api(A + "softText/productList.do", c -> {
            JSONObject user = c.requireApiUser();
            String title = c.str("title");
            List<JSONObject> rows = Lists.search(new ArrayList<>(store.table("softGoods")), title, "title");
            int sort = c.intv("sortType", 1);
            if (sort == 2 || sort == 3) {
                rows.sort((a, b) -> Double.compare(a.getDoubleValue("price"), b.getDoubleValue("price")) * (sort == 2 ? 1 : -1));
            } else {
                rows.sort((a, b) -> b.getIntValue("pid") - a.getIntValue("pid"));
            }
            if (title != null && !title.trim().isEmpty()) {
                remember(store, user, title.trim());
            }
            JSONArray list = new JSONArray();
            for (Object o : Lists.pageNum(rows, c)) {
                JSONObject item = Lists.pick((JSONObject) o, "pid", "title", "price", "predictRevenuePrice", "quantityFlag", "status");
                item.put("img", ((JSONObject) o).getString("imgPath"));
                item.put("productDetailUrl", c.base + ((JSONObject) o).getString("linkPath"));
                list.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("date", c.has("date") ? c.str("date") : now());
            data.put("totalRecord", rows.size());
            data.put("productList", list);
            return data;
        });
        s.api(A + "softText/searchList.do", c -> {
            JSONObject user = c.requireApiUser();
            List<JSONObject> rows = new ArrayList<>(store.where("searchWords", "uid", user.get("uid")));
            rows.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
            JSONArray list = new JSONArray();
            for (JSONObject r : rows) {
                if (r.getIntValue("type") == c.intv("type", 1)) {
                    list.add(Lists.pick(r, "content"));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("softText", list);
            return data;
        });
        s.api(A + "softText/emptytSearch.do", c -> {
            JSONObject user = c.requireApiUser();
            int type = c.intv("type", 1);
            store.table("searchWords").removeIf(r -> Store.same(r.get("uid"), user.get("uid")) && r.getIntValue("type") == type);
            return null;
        });
        s.api(A + "softText/saveSoftText.do", c -> {
            JSONObject user = c.requireApiUser();
            if (!c.has("content") && !c.has("displayUrl")) {
                throw ApiError.badArgument("content");
            }
            JSONObject row = new JSONObject(true);
            row.put("stId", store.nextId("softTexts", "stId"));
            row.put("uid", user.get("uid"));
            for (String k : new String[]{"content", "stType", "displayType", "displayUrl", "topicId", "topicName", "parentId", "expertId", "productList"}) {
                row.put(k, c.str(k));
            }
            row.put("createDate", now());
            // A post linking goods that are gone or off sale is not kept: the reply lists those
            // goods (productList) so the editor can drop them; no productList means it was kept.
            JSONArray invalid = invalidGoods(store, c, row.getString("productList"));
            JSONObject data = new JSONObject(true);
            if (!invalid.isEmpty()) {
                data.put("productList", invalid);
                return data;
            }
            store.insert("softTexts", row);
            return data;
        });

        // ---- talent ----
        // The caller's application: none (no userInfo) until one is sent; then status 0 waiting,
        // 1 approved, 2 rejected (msg says why).
        s.api(A + "expert/myExpertDetail.do", c -> {
            JSONObject user = c.requireApiUser();
            JSONObject data = new JSONObject(true);
            JSONObject expert = store.find("experts", "uid", user.get("uid"));
            if (expert != null) {
                JSONObject info = new JSONObject(true);
                info.put("uid", user.get("uid"));
                info.put("status", expert.getIntValue("status"));
                info.put("msg", expert.getString("msg"));
                info.put("isMore", 0);
                info.put("expertInfo", Lists.pick(expert, "expertId", "uid", "name", "logo", "level", "status", "approveType", "fansCount", "attentionCount"));
                data.put("userInfo", info);
            }
            return data;
        });
        // The name of the role a user applies for.
        s.api(A + "expert/settingName.do", c -> {
            c.requireApiUser();
            JSONObject data = new JSONObject(true);
            data.put("name", "达人");
            return data;
        });
        // An application: status 0 (waiting) on the caller's expert row.
        s.api(A + "expert/saveExpert.do", c -> {
            JSONObject user = c.requireApiUser();
            String reason = c.require("applyReason").trim();
            if (reason.isEmpty()) {
                throw ApiError.badArgument("applyReason");
            }
            JSONObject expert = store.find("experts", "uid", user.get("uid"));
            if (expert != null && expert.getIntValue("status") != 2) {
                throw ApiError.alreadyExists("已经申请过了");
            }
            if (expert == null) {
                expert = new JSONObject(true);
                expert.put("expertId", store.nextId("experts", "expertId"));
                expert.put("uid", user.get("uid"));
                expert.put("name", user.getString("username"));
                expert.put("logo", "");
                expert.put("level", 1);
                expert.put("approveType", 1);
                expert.put("fansCount", 0);
                expert.put("attentionCount", 0);
                store.insert("experts", expert);
            }
            expert.put("status", 0);
            expert.put("msg", null);
            expert.put("applyReason", reason);
            return null;
        });
    }

    static JSONArray invalidGoods(Store store, Call c, String productList) {
        JSONArray out = new JSONArray();
        if (productList == null || productList.isEmpty() || "null".equals(productList)) {
            return out;
        }
        for (Object o : JSON.parseArray(productList)) {
            int pid = ((JSONObject) o).getIntValue("pid");
            JSONObject g = store.find("softGoods", "pid", pid);
            if (g == null || g.getIntValue("status") != 1) {
                JSONObject item = new JSONObject(true);
                item.put("pid", pid);
                item.put("title", g == null ? "" : g.getString("title"));
                item.put("price", g == null ? "" : g.getString("price"));
                item.put("img", g == null ? "" : g.getString("imgPath"));
                out.add(item);
            }
        }
        return out;
    }

    private static void remember(Store store, JSONObject user, String word) {
        store.table("searchWords").removeIf(r -> Store.same(r.get("uid"), user.get("uid"))
                && r.getIntValue("type") == 1 && word.equals(r.getString("content")));
        JSONObject row = new JSONObject(true);
        row.put("id", store.nextId("searchWords", "id"));
        row.put("uid", user.get("uid"));
        row.put("type", 1);
        row.put("content", word);
        store.insert("searchWords", row);
    }

    private static JSONObject findTag(Store store, JSONObject user, int tagId, int sysFlag) {
        if (sysFlag == 1) {
            return store.find("sysTags", "tagId", tagId);
        }
        for (JSONObject t : store.where("userTags", "uid", user.get("uid"))) {
            if (t.getIntValue("tagId") == tagId) {
                return t;
            }
        }
        return null;
    }

    private static JSONObject tagRow(Store store, JSONObject user, JSONObject t, int sysFlag) {
        JSONObject row = Lists.pick(t, "tagId", "tagName");
        int check = 0;
        for (JSONObject sel : store.where("tagSelections", "uid", user.get("uid"))) {
            if (sel.getIntValue("tagId") == t.getIntValue("tagId") && sel.getIntValue("sysFlag") == sysFlag) {
                check = 1;
            }
        }
        row.put("checkFlag", check);
        return row;
    }

    private static void fillAddress(Call c, JSONObject row) {
        String receiver = c.require("receiver").trim();
        String mobile = c.require("mobile").trim();
        if (receiver.isEmpty()) {
            throw ApiError.badArgument("receiver");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw ApiError.badArgument("手机号格式不正确");
        }
        row.put("receiver", receiver);
        row.put("mobile", mobile);
        row.put("addressPrefix", c.require("addressPrefix"));
        row.put("addressSuffix", c.require("addressSuffix"));
        row.put("provinceId", c.str("provinceId"));
        row.put("cityId", c.str("cityId"));
        row.put("districtId", c.str("districtId"));
        row.put("isDefault", c.intv("isDefault", 0) == 1 ? 1 : 0);
    }

    /** A default address takes the flag from the caller's others. */
    private static void saveDefault(Store store, JSONObject user, JSONObject row) {
        if (row.getIntValue("isDefault") == 1) {
            for (JSONObject a : store.where("apiAddresses", "uid", user.get("uid"))) {
                if (a != row) {
                    a.put("isDefault", 0);
                }
            }
        }
    }

    private static JSONObject ownAddress(Store store, JSONObject user, int mrid) {
        JSONObject row = store.find("apiAddresses", "mrid", mrid);
        if (row == null || !Store.same(row.get("uid"), user.get("uid"))) {
            throw ApiError.notFound("没有这个地址");
        }
        return row;
    }

    private static String suffix(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? ".jpg" : filename.substring(dot);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
