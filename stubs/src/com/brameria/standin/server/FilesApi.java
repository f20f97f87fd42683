package com.brameria.standin.server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server: files and pages. The OSS client of the app (endpoint
 * &lt;server&gt;/oss, path style) stores objects with PUT /oss/&lt;bucket&gt;/&lt;key&gt;; stored
 * files are served at /oss/&lt;bucket&gt;/&lt;key&gt;, /files/&lt;key&gt; and
 * /cjsq-merchant/app/file/getFile.do?filename=&lt;key&gt;. A file the seed names (files/&lt;key&gt; in
 * any of its texts: pictures, the update package) and nobody uploaded is served as plain placeholder
 * content: the seed's "placeholderPicture" for a picture, a line of text otherwise. The H5 pages the
 * app opens (/h5/..., /console/...) come from the seed's "pages" object (page path to HTML).
 */
final class FilesApi {

    private static final Pattern NAMED = Pattern.compile("files/([\\w./-]+\\.\\w+)");
    /** The keys each seed file names, read once. */
    private static final Map<File, Set<String>> SEEDED = new ConcurrentHashMap<>();

    private FilesApi() {
    }

    static void register(StandinServer s) {
        Store store = s.store();
        s.raw("/oss/", c -> {
            String rest = c.path.substring("/oss/".length());
            int slash = rest.indexOf('/');
            if (slash <= 0) {
                return StandinServer.Reply.text(400, "text/plain", "bucket/key expected");
            }
            String key = rest.substring(slash + 1);
            if ("PUT".equals(c.method)) {
                String authorization = c.headers.get("authorization");
                if (authorization == null || !authorization.startsWith("OSS ")) {
                    return StandinServer.Reply.text(403, "text/plain", "unsigned request");
                }
                save(store, key, c.body);
                return new StandinServer.Reply(200, "text/plain", new byte[0])
                        .header("ETag", "\"" + Call.md5(new String(c.body, StandardCharsets.ISO_8859_1)).toUpperCase() + "\"")
                        .header("x-oss-request-id", Integer.toHexString(key.hashCode()));
            }
            return file(store, key);
        });
        s.raw("/files/", c -> file(store, c.path.substring("/files/".length())));
        s.raw("/cjsq-merchant/app/file/getFile.do", c -> file(store, c.query.get("filename")));
        StandinServer.RawHandler pages = c -> {
            JSONObject all = store.object("pages");
            String html = all.getString(c.path.substring(1));
            if (html == null) {
                return StandinServer.Reply.text(404, "text/plain", "no page " + c.path);
            }
            return StandinServer.Reply.text(200, "text/html; charset=utf-8", html.replace("{base}", c.base));
        };
        s.raw("/h5/", pages);
        s.raw("/console/", pages);
    }

    /** Keeps an uploaded file under its key (served until the next reset). */
    static void save(Store store, String key, byte[] bytes) {
        store.<byte[]>map("files").put(key, bytes);
    }

    private static StandinServer.Reply file(Store store, String key) {
        Map<String, byte[]> files = store.map("files");
        byte[] bytes = key == null ? null : files.get(key);
        if (bytes == null && key != null && SEEDED.computeIfAbsent(store.seedFile(), FilesApi::named).contains(key)) {
            bytes = key.matches(".*\\.(png|jpe?g|gif)")
                    ? Base64.getDecoder().decode((String) store.value("placeholderPicture"))
                    : ("Placeholder of " + key + " (stand-in server)\n").getBytes(StandardCharsets.UTF_8);
        }
        if (bytes == null) {
            return StandinServer.Reply.text(404, "text/plain", "no file " + key);
        }
        String type = key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") || key.endsWith(".jpeg") ? "image/jpeg"
                : key.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return new StandinServer.Reply(200, type, bytes);
    }

    private static Set<String> named(File seed) {
        Set<String> keys = new HashSet<>();
        try {
            Matcher m = NAMED.matcher(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
            while (m.find()) {
                keys.add(m.group(1));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return keys;
    }
}
