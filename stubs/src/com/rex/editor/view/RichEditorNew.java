package com.rex.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the rich editor library: a WebView holding an editable page. Text is typed into
 * the page; pictures, videos, audio and file links are inserted where the caret is. The editor
 * keeps the content's HTML on the Java side: each insert adds to it, and the page reports every
 * change (typing, deleting) back, so {@link #getHtml()} always answers without waiting on the page.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class RichEditorNew extends WebView {

    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
            + "<style>#editor{min-height:100%;outline:none;padding:8px;}"
            + "#editor:empty:before{content:attr(placeholder);color:#999;}"
            + "img,video{max-width:100%;}</style></head><body>"
            + "<div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var editor=document.getElementById('editor');"
            + "function report(){RichEditorNative.onChange(editor.innerHTML);}"
            + "editor.addEventListener('input',report);"
            + "function insertHtml(h){editor.focus();document.execCommand('insertHTML',false,h);report();}"
            + "function setPlaceholder(p){editor.setAttribute('placeholder',p);}"
            + "function exec(c,v){editor.focus();document.execCommand(c,false,v);report();}"
            + "</script></body></html>";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String html = "";
    private String hint = "";
    private boolean needAutoPosterUrl;
    private boolean pageLoaded;
    private final List<String> waitingForPage = new ArrayList<>();

    public RichEditorNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        addJavascriptInterface(new PageChanges(), "RichEditorNative");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                for (String script : waitingForPage) {
                    evaluateJavascript(script, null);
                }
                waitingForPage.clear();
            }
        });
        loadDataWithBaseURL("file:///", PAGE, "text/html", "UTF-8", null);
    }

    /** The content as HTML. */
    public String getHtml() {
        return html;
    }

    /** The grey text shown while the editor is empty. */
    public void setHint(String hint) {
        this.hint = hint == null ? "" : hint;
        run("setPlaceholder(" + JSONObject.quote(this.hint) + ")");
    }

    /** When on, inserted videos load their first frame to show as their poster. */
    public void setNeedAutoPosterUrl(boolean needAutoPosterUrl) {
        this.needAutoPosterUrl = needAutoPosterUrl;
    }

    /** The color of the text typed from now on. */
    public void setTextColor(int color) {
        run("exec('foreColor'," + JSONObject.quote(String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF)) + ")");
    }

    /** The size (1 to 7) of the text typed from now on. */
    public void setFontSize(int size) {
        run("exec('fontSize','" + Math.max(1, Math.min(7, size)) + "')");
    }

    /** Inserts a block of its own holding {@code text}. */
    public void insertLayout4(String text) {
        insert("<div class=\"layout4\">" + TextUtils.htmlEncode(text == null ? "" : text) + "<br></div>");
    }

    public void insertImage(String path) {
        insert("<img src=\"" + source(path) + "\"><br>");
    }

    public void insertVideo(String path) {
        insert("<video src=\"" + source(path) + "\" controls preload=\""
                + (needAutoPosterUrl ? "metadata" : "none") + "\"></video><br>");
    }

    public void insertAudio(String path) {
        insert("<audio src=\"" + source(path) + "\" controls></audio><br>");
    }

    /** Inserts a link that downloads the file, shown as {@code name}. */
    public void insertFileWithDown(String path, String name) {
        insert("<a href=\"" + source(path) + "\" download>" + TextUtils.htmlEncode(name == null ? "" : name) + "</a><br>");
    }

    private void insert(String snippet) {
        html = html + snippet;
        run("insertHtml(" + JSONObject.quote(snippet) + ")");
    }

    /** Runs a script in the page, once the page has loaded. */
    private void run(String script) {
        if (pageLoaded) {
            evaluateJavascript(script, null);
        } else {
            waitingForPage.add(script);
        }
    }

    private static String source(String path) {
        String url = path == null ? "" : path;
        if (!url.contains("://")) {
            url = "file://" + url;
        }
        return TextUtils.htmlEncode(url);
    }

    /** The page reports its content after each change; these calls arrive off the main thread. */
    private class PageChanges {
        @JavascriptInterface
        public void onChange(final String content) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    html = content == null ? "" : content;
                }
            });
        }
    }
}
