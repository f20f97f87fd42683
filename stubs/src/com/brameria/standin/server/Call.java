package com.brameria.standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server: one request as a handler sees it. The form fields (url-encoded
 * or multipart) are in {@link #form}, the parsed "info" JSON in {@link #info}, the parsed "auth"
 * JSON (form field on the older API, query parameter on the newer one) in {@link #auth}, files of
 * a multipart body in {@link #files}. {@link #base} is this server's own address as the client
 * reached it ("http://127.0.0.1:18080/"), for every URL a reply hands out.
 */
public final class Call {

    /** One file part of a multipart body. */
    public static final class Upload {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String path;
    public final String base;
    public final Map<String, String> headers;
    public final Map<String, String> query;
    public final Map<String, String> form;
    public final List<Upload> files;
    public final byte[] body;
    public final JSONObject info;
    public final JSONObject auth;
    public final Store store;
    /** The raw text of the "info" field, as sent. */
    public final String infoText;

    Call(String method, String path, String rawQuery, Map<String, String> headers, byte[] body, String base, Store store) {
        this.method = method;
        this.path = path;
        this.base = base;
        this.headers = headers;
        this.body = body;
        this.store = store;
        this.query = parseUrlEncoded(rawQuery);
        this.form = new HashMap<>();
        this.files = new ArrayList<>();
        String type = headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/")) {
            parseMultipart(type, body);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseUrlEncoded(new String(body, StandardCharsets.UTF_8)));
        }
        this.infoText = form.get("info");
        this.info = parseJson(infoText, "info");
        String authText = form.containsKey("auth") ? form.get("auth") : query.get("auth");
        this.auth = authText == null ? new JSONObject() : parseJson(authText, "auth");
    }

    private static JSONObject parseJson(String text, String field) {
        if (text == null || text.trim().isEmpty()) {
            return new JSONObject();
        }
        try {
            if (text.trim().startsWith("[")) {
                // Some newer-API calls with no parameters send an empty JSON array as info.
                JSON.parseArray(text);
                return new JSONObject();
            }
            JSONObject o = JSON.parseObject(text);
            return o == null ? new JSONObject() : o;
        } catch (RuntimeException e) {
            throw ApiError.badArgument(field + " is not JSON");
        }
    }

    // ---- reading info -------------------------------------------------------------------------

    public boolean has(String key) {
        Object v = info.get(key);
        return v != null && !String.valueOf(v).isEmpty();
    }

    /** info[key] as text, or null. */
    public String str(String key) {
        Object v = info.get(key);
        return v == null ? null : String.valueOf(v);
    }

    /** info[key] as text; a missing or empty value is a bad argument. */
    public String require(String key) {
        String v = str(key);
        if (v == null || v.isEmpty()) {
            throw ApiError.badArgument("缺少参数 " + key);
        }
        return v;
    }

    /** info[key] as a number, or def when missing or empty; text that is no number is a bad argument. */
    public int intv(String key, int def) {
        String v = str(key);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw ApiError.badArgument("参数 " + key + " 不是数字: " + v);
        }
    }

    public int requireInt(String key) {
        require(key);
        return intv(key, 0);
    }

    public double doublev(String key, double def) {
        String v = str(key);
        if (v == null || v.isEmpty() || "null".equals(v)) {
            return def;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw ApiError.badArgument("参数 " + key + " 不是数字: " + v);
        }
    }

    // ---- who is calling -----------------------------------------------------------------------

    /**
     * The caller on the older API: the user whose uid came in auth, or null when auth names
     * nobody. When auth's sessionid is not that user's current session (a later login issued
     * another, or the server was reset) the call fails with SESSION_CONFLICT (-102).
     */
    public JSONObject oldUser() {
        String uid = auth.getString("uid");
        if (uid == null || uid.isEmpty() || "0".equals(uid)) {
            // login.RegistActivity keeps only the session id of its log in: the session names the user.
            uid = sessionOwner(auth.getString("sessionid"));
            if (uid == null) {
                return null;
            }
        }
        Object current = store.<Object>map("sessions").get(uid);
        if (current == null || !current.equals(auth.getString("sessionid"))) {
            throw new ApiError(ApiError.SESSION_CONFLICT, "E30001", "您的账号已在其他设备登录");
        }
        return store.find("users", "uid", uid);
    }

    /** The uid whose current session is the given one, or null. */
    private String sessionOwner(String sessionid) {
        if (sessionid == null || sessionid.isEmpty()) {
            return null;
        }
        for (Map.Entry<String, Object> e : store.<Object>map("sessions").entrySet()) {
            if (sessionid.equals(e.getValue())) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The older-API caller, or LOGIN_REQUIRED. */
    public JSONObject requireOldUser() {
        JSONObject u = oldUser();
        if (u == null) {
            throw ApiError.loginRequired();
        }
        return u;
    }

    /** The caller on the newer API: the user of the access_token header, or null. */
    public JSONObject apiUser() {
        String token = headers.get("access_token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        Object uid = store.<Object>map("tokens").get(token);
        return uid == null ? null : store.find("users", "uid", uid);
    }

    /** The newer-API caller, or E30001 (no or expired token). */
    public JSONObject requireApiUser() {
        JSONObject u = apiUser();
        if (u == null) {
            throw ApiError.loginRequired();
        }
        return u;
    }

    // ---- parsing ------------------------------------------------------------------------------

    static Map<String, String> parseUrlEncoded(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private void parseMultipart(String contentType, byte[] data) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            throw ApiError.badArgument("multipart without boundary");
        }
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            String partHeaders = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(data, delimiter, headerEnd + 4);
            if (next < 0) {
                break;
            }
            int contentEnd = next - 2; // CRLF before the next delimiter
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(data, headerEnd + 4, Math.max(0, contentEnd - headerEnd - 4));
            String name = null;
            String filename = null;
            String type = null;
            for (String line : partHeaders.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename == null) {
                    form.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
                } else {
                    files.add(new Upload(name, filename, type, content.toByteArray()));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String header, String attr) {
        String key = attr + "=\"";
        int i = header.indexOf("; " + key);
        if (i < 0) {
            i = header.indexOf(";" + key);
            if (i < 0) {
                return null;
            }
            i += 1;
        } else {
            i += 2;
        }
        int start = i + key.length();
        int end = header.indexOf('"', start);
        return end < 0 ? null : header.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Lower-case hex MD5 of the UTF-8 text (how the app hashes passwords and info). */
    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
