/*
 * Adds signing and client-identity parameters to each request that passes through this OkHttp
 * interceptor, then logs the response. Each call builds a timestamp, an uppercase MD5 sign over
 * that timestamp and the app key, and a JSON auth object from stored user, device and app details.
 * These go into the query string with fixed channel and app id values, and the stored access and
 * refresh tokens go into headers. The response is returned after its body is peeked and logged
 * with the round-trip time.
 */
package com.brameria.intelligentCommunity.network;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.brameria.intelligentCommunity.MyApplication;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.easemob.common.utils.MD5;
import com.brameria.intelligentCommunity.utils.DateUtil;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenParamInterceptor implements Interceptor {
    private Context context;
    private JSONObject authObject;

    public TokenParamInterceptor(Context context) {
        this.context = context;

    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        String timestamp = DateUtil.getCurrentDateNearBy();
        String appkey = context.getResources().getString(R.string.app_key);
        // For timestamp T and app key K the signed text is timestamp=T&K; the same T is also sent
        // as the timestamp query parameter, so sign and timestamp come from one value.
        String md52 = "timestamp=" + timestamp + "&" + appkey;

        try {
            md52 = MD5.MD5(md52).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        SpUtil instance = SpUtil.getInstance(context);
        SpUtilCommon spCommon = SpUtilCommon.getInstance(context);
        int expertId = instance.getExpertId();
        int mid = instance.getMid();
        JSONObject authObject = new JSONObject();
        try {
            // A uid of 0 is sent as an empty string rather than the number 0.
            authObject.put("uid", instance.getUserInfo().getUser().getUid() == 0 ? "" : instance.getUserInfo().getUser().getUid());
            authObject.put("account", instance.getAccount());
            Log.i("SSSXDFV" + "IMEI", spCommon.getIMEI());
            authObject.put("imei", spCommon.getIMEI());
            // A value of -2 leaves the key out of the auth object entirely; any other value,
            // including -1 or 0, is sent.
            if (expertId != -2) {
                authObject.put("expertId", expertId);
            }
            if (mid != -2) {
                authObject.put("mid", mid);
            }
            authObject.put("os", "android");
            authObject.put("os_version", Build.VERSION.RELEASE);
            authObject.put("devicetype", Build.MODEL);
            authObject.put("app_version", MyApplication.getAppVersionName());
            authObject.put("client_flag", "03");
            authObject.put("config_version", instance.getConfigVersion());
            authObject.put("app_name", "cjsq");
            authObject.put("tran_plat_code", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request original = chain.request();
        // Parameters are appended to the original URL's existing query, so the request's own
        // parameters stay in place.
        HttpUrl httpUrl = original
                .url()
                .newBuilder()
                .addQueryParameter("channelflag", "01")
                .addQueryParameter("timestamp", timestamp)
                .addQueryParameter("auth", authObject.toString())
                .addQueryParameter("sign", md52)
                .addQueryParameter("app_id", context.getString(R.string.app_id))
                .build();
        Log.i("WQASZXSEDCCONFIG7", "===authToken===>" + authObject.toString());

        Request request = original.newBuilder().url(httpUrl)
                .addHeader("access_token", instance.getToken())
                .addHeader("refresh_token", instance.getRefreshToken())
                .build();

        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        // peekBody copies up to 1 MiB without consuming the body, so the caller can still read the
        // full response returned below.
        ResponseBody peekBody = response.peekBody(1024 * 1024);


        // Elapsed time is nanoseconds divided by 1e6; for example, 2,500,000 ns is logged as
        // 2.5ms.
        log(String.format(Locale.CHINA, "接收响应: [%s] %n返回json:【%s】 %.1fms%n%s",
                response.request().url(),
                peekBody.string(),
                (t2 - t1) / 1e6d,
                response.headers()));

        return response;
    }

    public void log(String msg) {
        Log.e("intercept", getClass() + ":\n" + msg);
    }

}
