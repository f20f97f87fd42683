package me.jessyan.retrofiturlmanager;

import android.util.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for RetrofitUrlManager: lets the app switch the server of every call at run time.
 * {@link #with} adds an interceptor to an OkHttp client; once {@link #setGlobalDomain} has set a
 * domain, the interceptor sends each request to that domain's scheme, host and port (the path and
 * query stay as they are). Before that, requests go where they were addressed.
 */
public class RetrofitUrlManager {

    private static final String TAG = "RetrofitUrlManager";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private volatile HttpUrl globalDomain;
    private volatile boolean debug;

    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(redirect(chain.request()));
        }
    };

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Adds the domain-switching interceptor to {@code builder} and returns the builder. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    /** The domain (e.g. "https://api.example.com:8443") every call goes to from now on. */
    public void setGlobalDomain(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("not an http(s) URL: " + url);
        }
        globalDomain = parsed;
    }

    /** When on, each rewritten URL is logged. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    private Request redirect(Request request) {
        HttpUrl domain = globalDomain;
        if (domain == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .build();
        if (debug) {
            Log.d(TAG, "New Url is { " + url + " }, Old Url is { " + request.url() + " }");
        }
        return request.newBuilder().url(url).build();
    }
}
