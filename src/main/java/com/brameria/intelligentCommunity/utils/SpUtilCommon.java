/*
 * Keeps app-wide settings in a second private SharedPreferences file, separate from SpUtil's file,
 * so SpUtil.clear() does not touch these values. Callers reach it through one lazily created
 * instance. Each setter commits one key synchronously, and each getter returns a fixed fallback
 * when the key is absent. Some keys share names with SpUtil's (h5Url, MSG_ACCOUNT, isFirstCome,
 * isFirstLogin, appUrl) but live in this other file, so writing a value through one class never
 * changes what the other class returns.
 */
package com.brameria.intelligentCommunity.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SpUtilCommon {

    private final String ACCESS_TOKEN = "access_token";
    private final String REFRESH_TOKEN="refresh_token";
    private final String OPENID="openid";
    /**
     * This file name differs from SpUtil's, which is what keeps the two stores apart.
     */
    private static final String SHARED_PREFERENCES_NAME = "app_preferencescommon";
    private SharedPreferences mPreferences;
    private Context mContext;
    private static SpUtilCommon spUtil;

    /**
     * Synchronized lazy creation: only the first call's context is used, reduced to the
     * application context so the static reference does not hold on to an Activity.
     */
    public static synchronized SpUtilCommon getInstance(Context context) {
        if (spUtil == null) {
            spUtil = new SpUtilCommon(context.getApplicationContext());
        }
        return spUtil;
    }

    private SpUtilCommon(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
    }

    //记录h5Url
    public void setH5Url(String value) {
        Editor editor=mPreferences.edit();
        editor.putString("h5Url",value);
        editor.commit();
    }

    public String getH5Url() {
        // Returns an empty string when no URL has been stored.
        return mPreferences.getString("h5Url", "");
    }

    //记录公共数据
    public void setData(String value) {
        Editor editor=mPreferences.edit();
        editor.putString("data",value);
        editor.commit();
    }

    public String getData() {
        return mPreferences.getString("data", "");
    }

    //**********************图片视频拍摄大小和图片个数****************
    public void setVideoSize(int videoSize) {//视频大小
        Editor editor=mPreferences.edit();
        editor.putInt("videosize",videoSize);
        editor.commit();
    }

    public int getVideoSize() {
        // Falls back to 20 when no video size has been stored.
        return mPreferences.getInt("videosize",20);
    }


    public void setProductSize(int productSize) {//商品图片个数
        Editor editor=mPreferences.edit();
        editor.putInt("productsize",productSize);
        editor.commit();
    }

    public int getProductSize() {
        // Falls back to 15 when no picture count has been stored.
        return mPreferences.getInt("productsize",15);
    }


    //**********************IMEI****************
    public void setIMEI(String imei) {
        Editor editor=mPreferences.edit();
        editor.putString("imei",imei);
        editor.commit();
    }

    public String getIMEI() {
        // Returns an empty string until setIMEI has stored a value.
        return mPreferences.getString("imei", "");
    }

    public void setPicUploadurl(String picUploadurl) {
        Editor editor=mPreferences.edit();
        editor.putString("picUploadurl",picUploadurl);
        editor.commit();
    }

    public String getPicUploadurl() {
        return mPreferences.getString("picUploadurl", "");
    }


    /**
     * 记录主色调
     *
     * @param mainColor
     */
    public void setMainColor(String mainColor) {
        Editor editor = mPreferences.edit();
        editor.putString("mainColor", mainColor);
        editor.commit();
    }

    public String getMainColor() {
        // Returns the fixed string "#c41503" until setMainColor stores another value.
        return mPreferences.getString("mainColor", "#c41503");
    }
    /**
     * 平台code
     *
     * @param platCode
     */
    public void setPlatCode(String platCode) {
        Editor editor = mPreferences.edit();
        editor.putString("platCode", platCode);
        editor.commit();
    }

    public String getPlatCode() {
        return mPreferences.getString("platCode", "");
    }
    /**
     * 平台code
     *
     * @param platCode
     */
    public void setFormPlatCode(String platCode) {
        // Writes the key "formPlatCode", which is separate from the "platCode" key used by
        // setPlatCode, so the two codes are stored independently.
        Editor editor = mPreferences.edit();
        editor.putString("formPlatCode", platCode);
        editor.commit();
    }

    public String getFormPlatCode() {
        return mPreferences.getString("formPlatCode", "");
    }

    public void setMsgAccount(String data){
        Editor editor=mPreferences.edit();
        editor.putString("MSG_ACCOUNT",data);
        editor.commit();
    }

    public  String getMsgAccount() {
        return mPreferences.getString("MSG_ACCOUNT","");
    }


    public void setIsFirstCome(boolean isFirstCome) {
        Editor editor = mPreferences.edit();
        editor.putBoolean("isFirstCome", isFirstCome);
        editor.commit();
    }

    public boolean getIsFirstCome() {
        // Defaults to true, as does getIsFirstLogin below, so both read as first-time until set to
        // false.
        return mPreferences.getBoolean("isFirstCome", true);
    }

    public void setIsShow(boolean isShow) {
        Editor editor = mPreferences.edit();
        editor.putBoolean("isShow", isShow);
        editor.commit();
    }

    public boolean getIsShow() {
        // Defaults to false, unlike isFirstCome and isFirstLogin, which default to true.
        return mPreferences.getBoolean("isShow", false);
    }

    public void setIsFirstLogin(boolean isFirstLogin) {
        Editor editor = mPreferences.edit();
        editor.putBoolean("isFirstLogin", isFirstLogin);
        editor.commit();
    }

    public boolean getIsFirstLogin() {
        return mPreferences.getBoolean("isFirstLogin", true);
    }

    public void setIsFirst(boolean isFirst) {
        Editor editor = mPreferences.edit();
        editor.putBoolean("isFirst", isFirst);
        editor.commit();
    }

    public boolean getIsFirst() {
        // Defaults to false, so this flag reads as not set until setIsFirst(true) is called.
        return mPreferences.getBoolean("isFirst", false);
    }


    public void setAppUrl(String data){
        Editor editor=mPreferences.edit();
        editor.putString("appUrl",data);
        editor.commit();
    }

    public  String getAppUrl() {
        return mPreferences.getString("appUrl","");
    }


    public void setUpContent(String upContent){
        Editor editor=mPreferences.edit();
        editor.putString("upContent",upContent);
        editor.commit();
    }

    public  String getUpContent() {
        // Returns an empty string when no update content has been stored.
        return mPreferences.getString("upContent","");
    }
}
