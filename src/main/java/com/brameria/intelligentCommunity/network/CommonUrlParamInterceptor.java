/*
 * OkHttp calls intercept once per outgoing request. Each call builds a fresh timestamp, signs it
 * with the app key from resources, reads user, device and token data from SpUtil and SpUtilCommon,
 * and sends a rebuilt request with extra query parameters and headers down the chain.
 */
package com.brameria.intelligentCommunity.network;

import android.content.Context;
import android.os.Build;

import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.easemob.common.utils.MD5;
import com.brameria.intelligentCommunity.utils.DateUtil;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the common parameters to every request of the main Retrofit client, as
 * TokenParamInterceptor does for the token client: channelflag, timestamp, auth (JSON of the
 * signed-in user and the device), sign (upper-case MD5 of "timestamp=<ts>&<app_key>") and app_id
 * in the query, and the access and refresh tokens as headers.
 */
public class CommonUrlParamInterceptor implements Interceptor {
    private Context context;

    public CommonUrlParamInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The same timestamp goes into both the query and the signed text, so both must come from
        // this one value.
        String timestamp = DateUtil.getCurrentDateNearBy();
        String appkey = context.getResources().getString(R.string.app_key);
        // The signed text is the literal prefix, the timestamp, an ampersand and the app key,
        // giving timestamp=T&K for timestamp T and key K.
        String sign = "timestamp=" + timestamp + "&" + appkey;
        try {
            sign = MD5.MD5(sign).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        SpUtil instance = SpUtil.getInstance(context);
        SpUtilCommon spCommon = SpUtilCommon.getInstance(context);
        int expertId = instance.getExpertId();
        int mid = instance.getMid();
        JSONObject authObject = new JSONObject();
        try {
            // A uid of 0 is sent as an empty string rather than as the number.
            authObject.put("uid", instance.getUserInfo().getUser().getUid() == 0 ? "" : instance.getUserInfo().getUser().getUid());
            authObject.put("account", instance.getAccount());
            authObject.put("imei", spCommon.getIMEI());
            // expertId and mid are included only when the stored value differs from -2.
            if (expertId != -2) {
                authObject.put("expertId", expertId);
            }
            if (mid != -2) {
                authObject.put("mid", mid);
            }
            authObject.put("os", "android");
            authObject.put("os_version", Build.VERSION.RELEASE);
            authObject.put("devicetype", Build.MODEL);
            authObject.put("app_version", SoftApplication.getAppVersionName());
            authObject.put("client_flag", "03");
            authObject.put("config_version", instance.getConfigVersion());
            authObject.put("app_name", "cjsq");
            authObject.put("tran_plat_code", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request original = chain.request();
        // addQueryParameter appends and encodes each value, so the JSON text of auth is
        // percent-encoded in the URL and any parameters already present are kept.
        HttpUrl httpUrl = original.url().newBuilder()
                .addQueryParameter("channelflag", "01")
                .addQueryParameter("timestamp", timestamp)
                .addQueryParameter("auth", authObject.toString())
                .addQueryParameter("sign", sign)
                .addQueryParameter("app_id", context.getString(R.string.app_id))
                .build();
        // addHeader appends rather than replaces, so a header of the same name already on the
        // request stays alongside these.
        Request request = original.newBuilder().url(httpUrl)
                .addHeader("access_token", instance.getToken())
                .addHeader("refresh_token", instance.getRefreshToken())
                .build();
        return chain.proceed(request);
    }
}
