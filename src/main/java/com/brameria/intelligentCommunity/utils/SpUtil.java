/*
 * Stores the app's per-user settings in one private SharedPreferences file, reached through a
 * single shared instance that is created lazily. Each setter opens an editor, writes one key and
 * commits it synchronously, so the value is on disk when the setter returns. Each getter reads the
 * same key and falls back to a fixed default when nothing was stored. The user profile is kept as
 * one Gson JSON string under the UserInfo class's simple name; setUserInfo writes it and
 * getUserInfo parses it back. clear() wipes every key in this file in one commit and leaves the
 * separate file used by SpUtilCommon alone.
 */
package com.brameria.intelligentCommunity.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brameria.intelligentCommunity.bean.UserInfo;

/**
 * Keys are plain string literals, so a getter and its setter must use the same literal and the
 * same type. Reading a key that was stored as another type makes SharedPreferences throw
 * ClassCastException.
 */
public class SpUtil {

    private final String ACCESS_TOKEN = "access_token";
    private final String REFRESH_TOKEN="refresh_token";
    private final String OPENID="openid";
    /**
     * SpUtilCommon uses a different file name, so keys that share a name in the two classes never
     * collide.
     */
    private static final String SHARED_PREFERENCES_NAME = "app_preferences";
    private SharedPreferences mPreferences;
    private Context mContext;
    /**
     * The one shared instance, built on the first getInstance call and kept for the life of the
     * process.
     */
    private static SpUtil spUtil;

    /**
     * Synchronized so that two threads calling it for the first time cannot build two instances.
     * Later calls return the cached instance and ignore the context they pass.
     */
    public static synchronized SpUtil getInstance(Context context) {
        if (spUtil == null) {
            // The application context is kept instead of the caller's, so this static reference
            // does not keep an Activity alive after it is destroyed.
            spUtil = new SpUtil(context.getApplicationContext());
        }
        return spUtil;
    }

    private SpUtil(Context context) {
        mContext = context;
        // MODE_PRIVATE limits the file to this app.
        mPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
    }
 /////////////////////专家id///////////
    public int getExpertId() {
        // Returns -2 when no expertId has been stored, so callers can tell that case apart from
        // stored ids other than -2.
        return mPreferences.getInt("expertId", -2);
    }

    public void setExpertId(int user) {
        Editor editor = mPreferences.edit();
        editor.putInt("expertId", user);
        // commit() writes synchronously and blocks the calling thread until the write is done.
        // Every setter in this class follows the same pattern.
        editor.commit();
    }

    /////////////////////成员id///////////
    public int getMid() {
        // Uses the same -2 fallback as getExpertId when no "mid" value is stored.
        return mPreferences.getInt("mid", -2);
    }

    public void setMid(int expertId) {
        Editor editor = mPreferences.edit();
        editor.putInt("mid", expertId);
        editor.commit();
    }

    /////////////////////公用方法///////////
    public String getToken() {
        // Returns an empty string, not null, when no access token has been saved, and
        // getRefreshToken does the same. Callers can therefore test with isEmpty without a null
        // check.
        return mPreferences.getString(ACCESS_TOKEN, "");
    }
    public String getRefreshToken() {
        return mPreferences.getString(REFRESH_TOKEN, "");
    }

    public void setToken(String token) {
        Editor editor = mPreferences.edit();
        editor.putString(ACCESS_TOKEN, token);
        editor.commit();
    }
    public void setRefreshToken(String token) {
        Editor editor = mPreferences.edit();
        editor.putString(REFRESH_TOKEN, token);
        editor.commit();
    }

    public void setCode(String code){
        Editor editor=mPreferences.edit();
        editor.putString("code",code);
        editor.commit();
    }
    public String getCode(){
        return mPreferences.getString("code","");
    }

    public void setjumptype(int jumptype){
        Editor editor=mPreferences.edit();
        editor.putInt("jumptype",jumptype);
        editor.commit();
    }
    public int  getjumptype(){
        // Returns 0 when no jump type has been stored.
        return mPreferences.getInt("jumptype",0);
    }
    public void setOPenid(String openid){
        Editor editor=mPreferences.edit();
        editor.putString(OPENID,openid);
        editor.commit();
    }

    public String getOpenid(){
        return mPreferences.getString(OPENID,"");
    }

    public void setH5LoginData(String data){
        Editor editor=mPreferences.edit();
        editor.putString("H5_LOGIN_DATA",data);
        editor.commit();
    }

    public String getH5LoginData() {
        return mPreferences.getString("H5_LOGIN_DATA","");
    }

    public void setMsgAccount(String data){
        Editor editor=mPreferences.edit();
        editor.putString("MSG_ACCOUNT",data);
        editor.commit();
    }

    public String getMsgAccount() {
        return mPreferences.getString("MSG_ACCOUNT","");
    }

    public void setShopAccount(String data){
        Editor editor=mPreferences.edit();
        editor.putString("SHOP_ACCOUNT",data);
        editor.commit();
    }

    public String getShopAccount() {
        return mPreferences.getString("SHOP_ACCOUNT","");
    }

    public void settemplateid(int templateid){//模板id
        Editor editor=mPreferences.edit();
        editor.putInt("templateid",templateid);
        editor.commit();
    }

    public int gettemplateid() {
        return mPreferences.getInt("templateid",0);
    }

    public void setDeviceId(String deviceId) {
        Editor editor = mPreferences.edit();
        editor.putString("uuid", deviceId);
        editor.commit();
    }

    public String getDeviceId() {
        return mPreferences.getString("uuid", "");
    }

    public void setIsFirstLogin(boolean isFirstLogin) {
        Editor editor = mPreferences.edit();
        editor.putBoolean("isFirstLogin", isFirstLogin);
        editor.commit();
    }

    public boolean getIsFirstLogin() {
        // Defaults to true, so a fresh install reads as a first login until setIsFirstLogin(false)
        // is called. getIsFirstCome below follows the same rule.
        return mPreferences.getBoolean("isFirstLogin", true);
    }

    public void setIsFirstCome(boolean isFirstCome) {
        Editor editor = mPreferences.edit();
        editor.putBoolean("isFirstCome", isFirstCome);
        editor.commit();
    }

    public boolean getIsFirstCome() {
        return mPreferences.getBoolean("isFirstCome", true);
    }

    public void setLoginStatus(boolean isLogin) {
        Editor editor = mPreferences.edit();
        editor.putBoolean("isLogin", isLogin);
        editor.commit();
    }

    public boolean getLoginStatus() {
        // Defaults to false, so after clear() or on a fresh install the user reads as logged out.
        return mPreferences.getBoolean("isLogin", false);
    }

    public void setAccount(String account) {
        Editor editor = mPreferences.edit();
        editor.putString("account", account);
        editor.commit();
    }

    public String getAccount() {
        return mPreferences.getString("account", "");
    }


    /**
     * Reads the JSON written by setUserInfo. With nothing stored, it returns a blank UserInfo
     * whose user bean is already set, so getUser() is non-null. If parsing throws, the error is
     * printed and the same blank UserInfo is returned.
     */
    public UserInfo getUserInfo() {
        UserInfo info = null;
        try {
            String serializeData = mPreferences.getString(UserInfo.class
                    .getSimpleName(), "");
            if (!TextUtils.isEmpty(serializeData)) {
                info = new Gson().fromJson(serializeData, UserInfo.class);
            } else {
                info = new UserInfo();
                info.setUser(new UserInfo.UserBean());
            }
        } catch (Exception e) {
            e.printStackTrace();
            info = new UserInfo();
            info.setUser(new UserInfo.UserBean());
        }
        return info;
    }

    /**
     * A null info stores an empty string, which getUserInfo treats as nothing stored and answers
     * with a blank UserInfo. If serialization throws, the error is printed and the key is left
     * unchanged.
     */
    public void setUserInfo(UserInfo info) {
        try {
            Editor editor = mPreferences.edit();
            String serializeData = "";
            if (info != null) {
                serializeData = new Gson().toJson(info);
            }
            // The key is UserInfo's simple class name, the same expression getUserInfo reads.
            // Renaming the class would orphan any profile already saved.
            editor.putString(UserInfo.class.getSimpleName(), serializeData);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setLocationPermission(boolean isLocation) {
        // The permission setters do edit, put and commit in one chained call, with the same
        // synchronous commit as the Editor-variable setters above.
        mPreferences.edit().putBoolean("LocationPermission", isLocation).commit();
    }

    public boolean getLocationPermission() {
        // All five permission flags default to false until a setter records true.
        return mPreferences.getBoolean("LocationPermission", false);
    }

    public void setCameraPermission(boolean isCameraPermission) {
        mPreferences.edit().putBoolean("CameraPermission", isCameraPermission).commit();
    }

    public boolean getCameraPermission() {
        return mPreferences.getBoolean("CameraPermission", false);
    }

    public void setVoicePermission(boolean isVoicePermission) {
        mPreferences.edit().putBoolean("voice_Permission", isVoicePermission).commit();
    }

    public boolean getVoicePermission() {
        return mPreferences.getBoolean("voice_Permission", false);
    }

    public void setAddressBookPermission(boolean isAddressBookPermission) {
        mPreferences.edit().putBoolean("AddressBookPermission", isAddressBookPermission).commit();
    }

    public boolean getAddressBookPermission() {
        return mPreferences.getBoolean("AddressBookPermission", false);
    }

    public void setPhotoPermission(boolean isPhotoPermission) {
        mPreferences.edit().putBoolean("PhotoPermission", isPhotoPermission).commit();
    }

    public boolean getPhotoPermission() {
        return mPreferences.getBoolean("PhotoPermission", false);
    }
    //声音
    public void setVoice(boolean isVoice) {
        mPreferences.edit().putBoolean("voice", isVoice).commit();
    }

    public boolean getVoice() {
        // Voice, shake, inform and jpts all default to true, so they read as on until they are
        // turned off.
        return mPreferences.getBoolean("voice", true);
    }
    //震动
    public void setShake(boolean isShake) {
        mPreferences.edit().putBoolean("shake", isShake).commit();
    }

    public boolean getShake() {
        return mPreferences.getBoolean("shake", true);
    }
    //消息通知
    public void setInform(boolean isInform) {
        mPreferences.edit().putBoolean("inform", isInform).commit();
    }

    public boolean getInform() {
        return mPreferences.getBoolean("inform", true);
    }

    public void setJpts(boolean isJpts) {
        mPreferences.edit().putBoolean("jpts", isJpts).commit();
    }

    public boolean getJpts() {
        return mPreferences.getBoolean("jpts", true);
    }

    public void setAutoPlayerWifi(boolean autoPlayer) {
        Editor editor = mPreferences.edit();
        editor.putBoolean("autoPlayer", autoPlayer);
        editor.commit();
    }

    public boolean getAutoPlayerWifi() {
        // Defaults to true when nothing has been stored.
        return mPreferences.getBoolean("autoPlayer", true);
    }

    public void setConfigVersion(String configVersion) {
        Editor editor = mPreferences.edit();
        editor.putString("configVersion", configVersion);
        editor.commit();
    }

    public String getConfigVersion() {
        return mPreferences.getString("configVersion", "");
    }

    public void setConfig(boolean isConfig) {
        Editor editor = mPreferences.edit();
        editor.putBoolean("is_config", isConfig);
        editor.commit();
    }

    public boolean getConfig() {
        // Defaults to false until setConfig(true) has been called.
        return mPreferences.getBoolean("is_config", false);
    }


    /**
     * 记录图片访问的头地址
     * @param imgUrlPrefix
     */
    public void setImgUrlPrefix(String imgUrlPrefix) {
        Editor editor = mPreferences.edit();
        editor.putString("imgUrlPrefix", imgUrlPrefix);
        editor.commit();
    }

    public String getImgUrlPrefix() {
        // Returns an empty string when no prefix has been stored. The URL, phone, time and QR code
        // getters below do the same.
        return mPreferences.getString("imgUrlPrefix", "");
    }


    /**
     * 记录H5的url
     *
     * @param h5Url
     */
    public void setH5Url(String h5Url) {
        Editor editor = mPreferences.edit();
        editor.putString("h5Url", h5Url);
        editor.commit();
    }

    public String getH5Url() {
        return mPreferences.getString("h5Url", "");
    }


    /**
     * 记录客服电话
     *
     * @param servicePhone
     */
    public void setServicePhone(String servicePhone) {
        Editor editor = mPreferences.edit();
        editor.putString("servicePhone", servicePhone);
        editor.commit();
    }

    public String getServicePhone() {
        return mPreferences.getString("servicePhone", "");
    }
    /**
     * 记录是否已跳转到应用市场
     *
     * @param jumpAppTime
     */
    public void setJumpAppTime(String jumpAppTime) {
        Editor editor = mPreferences.edit();
        editor.putString("jumpAppTime", jumpAppTime);
        editor.commit();
    }

    public String getJumpAppTime() {
        return mPreferences.getString("jumpAppTime", "");
    }
    /**
     * 记录设置的包名或地址
     *
     * @param appUrl
     */
    public void setAppUrl(String appUrl) {
        Editor editor = mPreferences.edit();
        editor.putString("appUrl", appUrl);
        editor.commit();
    }

    public String getAppUrl() {
        return mPreferences.getString("appUrl", "");
    }
    /**
     * 记录客服weix地址
     *
     * @param serviceQrCode
     */

    public void setServiceQrcode(String serviceQrCode) {
        Editor editor = mPreferences.edit();
        editor.putString("serviceQrcode", serviceQrCode);
        editor.commit();
    }


    public String getServiceQrcode() {
        return mPreferences.getString("serviceQrcode", "");
    }



    /**
     * Removes every key in this file: tokens, ids, the user JSON, permission flags and settings.
     * Afterwards each getter returns its fallback; for example, getExpertId gives -2,
     * getIsFirstLogin gives true and getVoice gives true.
     */
    public void clear()
    {
        Editor editor = mPreferences.edit();
        editor.clear();
        editor.commit();
    }


}
