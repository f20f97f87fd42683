package com.brameria.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for the app's server: filtering and paging of list replies.
 *
 * Older API: firstResult is the page index from 0 (the screens send their currentPage) and
 * pageSize the page length. Newer API: pageNum counts from 1.
 */
public final class Lists {

    private Lists() {
    }

    /**
     * The rows that match every key of the request that is also a field of the row: for each of
     * the given keys present in info (e.g. "uid", "vid", "type", "status"), row[key] must equal it.
     */
    public static List<JSONObject> filter(List<JSONObject> rows, Call call, String... keys) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            boolean ok = true;
            for (String key : keys) {
                if (call.has(key) && !Store.same(row.get(key), call.str(key))) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                out.add(row);
            }
        }
        return out;
    }

    /** The rows whose field contains the request's keyword (no keyword: all rows). */
    public static List<JSONObject> search(List<JSONObject> rows, String keyword, String... fields) {
        if (keyword == null || keyword.isEmpty() || "null".equals(keyword)) {
            return new ArrayList<>(rows);
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            for (String f : fields) {
                String v = row.getString(f);
                if (v != null && v.contains(keyword)) {
                    out.add(row);
                    break;
                }
            }
        }
        return out;
    }

    public static List<JSONObject> where(List<JSONObject> rows, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** Older-API page: firstResult (page index from 0) and pageSize of the request (default 10). */
    public static JSONArray page(List<JSONObject> rows, Call call) {
        int size = call.intv("pageSize", 10);
        int index = call.intv("firstResult", 0);
        if (size <= 0 || index < 0) {
            throw ApiError.badArgument("pageSize/firstResult");
        }
        return slice(rows, index * size, size);
    }

    /** Newer-API page: pageNum (from 1) and pageSize of the request (default 10). */
    public static JSONArray pageNum(List<JSONObject> rows, Call call) {
        int size = call.intv("pageSize", 10);
        int num = Math.max(1, call.intv("pageNum", 1));
        if (size <= 0) {
            throw ApiError.badArgument("pageSize");
        }
        return slice(rows, (num - 1) * size, size);
    }

    private static JSONArray slice(List<JSONObject> rows, int from, int size) {
        JSONArray out = new JSONArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /** A copy of the row with only the named fields (missing ones left out). */
    public static JSONObject pick(JSONObject row, String... fields) {
        JSONObject out = new JSONObject(true);
        for (String f : fields) {
            if (row.containsKey(f)) {
                out.put(f, row.get(f));
            }
        }
        return out;
    }
}
