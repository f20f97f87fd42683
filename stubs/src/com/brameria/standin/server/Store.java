package com.brameria.standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the app's server: its data, in memory. Loaded from the seed file (an object whose
 * array members become tables of JSON rows and whose other members are plain values) and put back
 * to the seed by reset(). Besides the tables it keeps the run-time state that the seed has no
 * place for (captchas, sessions, tokens) in {@link #state}. Only the server's single worker
 * thread touches it, so nothing here locks.
 */
public final class Store {

    private final File seedFile;
    private JSONObject seed;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();
    /** Run-time state: captcha codes by phone, sessions and tokens, uploaded bytes... */
    public final Map<String, Object> state = new HashMap<>();

    public Store(File seedFile) throws IOException {
        this.seedFile = seedFile;
        this.seed = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        reset();
    }

    public File seedFile() {
        return seedFile;
    }

    /** Back to the seed: every table and value as in the file, run-time state emptied. */
    public void reset() {
        tables.clear();
        values.clear();
        state.clear();
        JSONObject copy = JSON.parseObject(seed.toJSONString());
        for (Map.Entry<String, Object> e : copy.entrySet()) {
            if (e.getValue() instanceof JSONArray) {
                List<JSONObject> rows = new ArrayList<>();
                for (Object o : (JSONArray) e.getValue()) {
                    rows.add((JSONObject) o);
                }
                tables.put(e.getKey(), rows);
            } else {
                values.put(e.getKey(), e.getValue());
            }
        }
    }

    /** The rows of a table (created empty when the seed has none). Changes stay until reset. */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A non-array member of the seed (an object, text or number), or null. */
    public Object value(String name) {
        return values.get(name);
    }

    public JSONObject object(String name) {
        Object v = values.get(name);
        return v instanceof JSONObject ? (JSONObject) v : new JSONObject();
    }

    /** The first row whose field equals value (compared as text, so 3 matches "3"), or null. */
    public JSONObject find(String table, String field, Object value) {
        for (JSONObject row : table(table)) {
            if (same(row.get(field), value)) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose field equals value (compared as text). */
    public List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (same(row.get(field), value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** One more than the largest value of the id field in the table (1 for an empty table). */
    public int nextId(String table, String idField) {
        int max = 0;
        for (JSONObject row : table(table)) {
            max = Math.max(max, row.getIntValue(idField));
        }
        return max + 1;
    }

    /** Adds a row and returns it. */
    public JSONObject insert(String table, JSONObject row) {
        table(table).add(row);
        return row;
    }

    /** Removes the rows whose field equals value; returns how many went. */
    public int delete(String table, String field, Object value) {
        int before = table(table).size();
        table(table).removeIf(row -> same(row.get(field), value));
        return before - table(table).size();
    }

    @SuppressWarnings("unchecked")
    public <T> Map<String, T> map(String name) {
        return (Map<String, T>) state.computeIfAbsent(name, k -> new HashMap<String, T>());
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        return Objects.equals(String.valueOf(a), String.valueOf(b));
    }
}
