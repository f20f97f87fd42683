package com.brameria.standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the app's server: reading one post (softText/softTextDetail.do) and editing it
 * (softText/editSoftText.do), on the posts that saveSoftText.do stores (table softTexts: stId, uid,
 * content, stType, displayType, displayUrl, topicId, topicName, parentId, expertId, productList as
 * JSON text of [{pid,...}], createDate).
 */
final class PostEditApi {

    private static final String A = "/user/pro/apiapp/app/softText/";

    private PostEditApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();

        // One post with its author and linked goods; a good that is gone or off sale has status 1
        // (the app's "invalid"), 0 otherwise.
        s.api(A + "softTextDetail.do", c -> {
            c.requireApiUser();
            JSONObject post = store.find("softTexts", "stId", c.requireInt("stId"));
            if (post == null) {
                throw ApiError.notFound("软文不存在");
            }
            JSONObject text = Lists.pick(post, "stId", "content", "stType", "topicId", "topicName", "parentId", "uid", "expertId");
            text.put("displayType", post.getIntValue("displayType"));
            text.put("displayUrl", post.getString("displayUrl") == null ? "" : post.getString("displayUrl"));
            JSONObject author = store.find("users", "uid", post.get("uid"));
            text.put("name", author == null ? "" : author.getString("username"));
            text.put("isAttention", 0);
            JSONArray goods = new JSONArray();
            String linked = post.getString("productList");
            if (linked != null && !linked.isEmpty() && !"null".equals(linked)) {
                for (Object o : JSON.parseArray(linked)) {
                    int pid = ((JSONObject) o).getIntValue("pid");
                    JSONObject g = store.find("softGoods", "pid", pid);
                    JSONObject item = new JSONObject(true);
                    item.put("pid", pid);
                    item.put("title", g == null ? "" : g.getString("title"));
                    item.put("price", g == null ? "" : g.getString("price"));
                    item.put("predictRevenuePrice", g == null ? "" : g.getString("predictRevenuePrice"));
                    item.put("img", g == null ? "" : g.getString("imgPath"));
                    item.put("productDetailUrl", g == null ? "" : c.base + g.getString("linkPath"));
                    item.put("quantityFlag", g == null ? 0 : g.getIntValue("quantityFlag"));
                    item.put("status", g != null && g.getIntValue("status") == 1 ? 0 : 1);
                    goods.add(item);
                }
            }
            text.put("productList", goods);
            JSONObject data = new JSONObject(true);
            data.put("softText", text);
            return data;
        });

        // The author changes a post. Goods that are gone or off sale keep the post as it was and
        // come back in productList (as on saving); no productList means the change was kept.
        s.api(A + "editSoftText.do", c -> {
            JSONObject user = c.requireApiUser();
            JSONObject post = store.find("softTexts", "stId", c.requireInt("stId"));
            if (post == null) {
                throw ApiError.notFound("软文不存在");
            }
            if (!Store.same(post.get("uid"), user.get("uid"))) {
                throw ApiError.notAllowed("只能修改自己的软文");
            }
            if (!c.has("content") && !c.has("displayUrl")) {
                throw ApiError.badArgument("content");
            }
            JSONObject topic = store.find("topics", "topicId", c.requireInt("topicId"));
            if (topic == null) {
                throw ApiError.notFound("话题不存在");
            }
            JSONObject data = new JSONObject(true);
            JSONArray invalid = ProfileTalentApi.invalidGoods(store, c, c.str("productList"));
            if (!invalid.isEmpty()) {
                data.put("productList", invalid);
                return data;
            }
            for (String k : new String[]{"content", "stType", "displayType", "displayUrl", "topicId", "parentId", "productList"}) {
                post.put(k, c.str(k));
            }
            post.put("topicName", topic.getString("topicName"));
            return data;
        });
    }
}
