/*
 * Wraps the app's HTTP API calls: each public method builds a JSON body, sends it through a
 * Retrofit service and returns the parsed reply to an OnSubscribeListener. Every request runs on
 * the RxJava io scheduler, and its result is delivered on the Android main thread. There it passes
 * through consumerSucceefull or consumerError, which also hide the shared loading dialog. The
 * dialog is shown by showProgress, either directly or through getJSONObject and httpRequest.
 * Requests in flight at the same time share one dialog, so whichever finishes first hides it. A
 * separate path, updateApk with initCallBack and installApk, downloads an update package with a
 * progress dialog and then asks to install it.
 */
package com.brameria.intelligentCommunity.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.UserApiService;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.base.LabelBean;
import com.brameria.intelligentCommunity.bean.AboutVersionBean;
import com.brameria.intelligentCommunity.bean.AddressBean;
import com.brameria.intelligentCommunity.bean.AgreeListBean;
import com.brameria.intelligentCommunity.bean.BindInfoBean;
import com.brameria.intelligentCommunity.bean.ConfigBean;
import com.brameria.intelligentCommunity.bean.ImgUrlBean;
import com.brameria.intelligentCommunity.bean.PromoterListBean;
import com.brameria.intelligentCommunity.bean.QueryByPlatBean;
import com.brameria.intelligentCommunity.bean.QueryPlatBean;
import com.brameria.intelligentCommunity.bean.SuggestBean;
import com.brameria.intelligentCommunity.bean.TagBean;
import com.brameria.intelligentCommunity.bean.UserDetailBean;
import com.brameria.intelligentCommunity.bean.UserInfo;
import com.brameria.intelligentCommunity.bean.VideoBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.network.RetrofitServiceManager;
import com.brameria.intelligentCommunity.utils.PermissionUtils;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.widget.LoadingDialog;
import com.maning.updatelibrary.InstallUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns one Context, one API service and one loading dialog. The Context is cast to
 * Activity in the update and install paths, and every dialog shown here needs a window. So the
 * Context must be an Activity for those features to work.
 */
public class ApiManager {
    /**
     * Horizontal download dialog. It is created anew by each updateApk call, and the download
     * callbacks update and dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Download address for the update package, read from SpUtilCommon in updateApk before the
     * fallback is applied.
     */
    String appurl;
    /**
     * Local path reported by the downloader when it finishes; both install callbacks read it
     * later.
     */
    String apkDownloadPath;
    /**
     * Static field that only diss() writes in this class; the constructor does not set it.
     */
    private static ApiManager instance;
    private String TAG = ApiManager.class.getName();
    private Context context;
    private UserApiService userApiService;
    /**
     * Reply code for a successful request. Nothing in this class compares against it, so listeners
     * check replies themselves, for example through getSuccessfulCode().
     */
    public final String SUCCESSFUL = "000000";  //请求成功code
    /**
     * Single loading dialog shared by every request. It is created lazily by showProgress and
     * reused afterwards, being shown and hidden rather than rebuilt.
     */
    private LoadingDialog mLoading;
    /**
     * Shared org.json body that getCaptcha, tagDel and tagAdd each replace with a new object just
     * before their request, so its contents belong to the latest of those calls.
     */
    private JSONObject info;

    /**
     * Keeps the given Context for the object's whole life. Dialogs, toasts-by-context, preferences
     * and the update path all use it.
     */
    public ApiManager(Context context) {
        this.context = context;
        // Builds the Retrofit implementation of UserApiService from the shared
        // RetrofitServiceManager instance; every request method goes through this one service
        // object.
        userApiService = RetrofitServiceManager.getInstance().create(UserApiService.class);
    }

    /**
     * Only sets the static instance field to null. It does not dismiss the loading dialog or stop
     * any request in flight.
     */
    public void diss() {
        instance = null;
    }

    /**
     * 登录接口
     *
     * @param type     1.密码登录，2.验证码登录，3.微信 4.微博
     * @param pwd      密码
     * @param captcha  验证码
     * @param listener 回调
     **/
    public void setLogin(int type, String account, String pwd, String unionid, String wbUid, String captcha, OnSubscribeListener listener) {
        // Shows the dialog as cancelable, so the back key can close it while the login runs;
        // touches outside the dialog never close it.
        showProgress(true);
        JSONObject jsonObject = null;
        // The type must be 1 to 4. Only those cases build a body, and the body is serialized with
        // toString() without a null check.
        switch (type) {
            case 1:
                try {
                    // Password login sends only type, account and pwd; unionid, wbUid and captcha
                    // are ignored for this type.
                    jsonObject = new JSONObject();
                    jsonObject.put("type", type);
                    jsonObject.put("account", account);
                    jsonObject.put("pwd", pwd);
                } catch (JSONException e) {
                    // A failed put is only logged. The request still goes out with whatever fields
                    // were set before the failure.
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    // Code login sends type, account and captcha, for example
                    // {"type":2,"account":…,"captcha":…}; pwd is left out.
                    jsonObject = new JSONObject();
                    jsonObject.put("type", type);
                    jsonObject.put("account", account);
                    jsonObject.put("captcha", captcha);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    // Type 3 identifies the user only by unionid; no account is sent.
                    jsonObject = new JSONObject();
                    jsonObject.put("type", type);
                    jsonObject.put("unionid", unionid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    // Type 4 identifies the user only by wbUid.
                    jsonObject = new JSONObject();
                    jsonObject.put("type", type);
                    jsonObject.put("wbUid", wbUid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // The body is sent as a JSON string. subscribeOn moves the network call off the caller's
        // thread, and observeOn brings the reply back to the main thread, where the dialog and
        // listener can touch the UI.
        userApiService.login(jsonObject.toString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse<UserInfo>>() {
                    @Override
                    public void accept(BaseResponse<UserInfo> o) throws Exception {
                        // Passes the reply to the listener first and hides the dialog afterwards.
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path hides the dialog before it notifies the listener.
                        consumerError(throwable, listener);
                    }
                });

    }

    /**
     * 是否绑定手机号
     *
     * @param unionid
     * @param listener
     */
    public void getBindInfo(String unionid, String wbUid, int type, OnSubscribeListener listener) {
        // Type 3 adds unionid, type 4 adds wbUid, and any other type sends an empty object "{}".
        // This request never shows the dialog, but its completion still hides any dialog another
        // request put up.
        JSONObject jsonObject = new JSONObject();
        try {
            if (type == 3) {
                jsonObject.put("unionid", unionid);
            } else if (type == 4) {
                jsonObject.put("wbUid", wbUid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userApiService.getBindInfo(jsonObject.toString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse<BindInfoBean>>() {
                    @Override
                    public void accept(BaseResponse<BindInfoBean> o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }

    /**
     * 获取短信验证码
     *
     * @param phone
     * @param type     1登录/注册/忘记密码 2修改支付方式  3修改手机
     * @param listener
     */
    public void getCaptcha(String phone, String type, OnSubscribeListener listener) {
        // An empty or null phone stops here with a toast. The listener is not called, no dialog
        // appears and no request is sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("手机号不存在");
            return;
        }
        // Overwrites the shared info field; a later tagDel or tagAdd replaces it again.
        info = new JSONObject();
        try {
            info.put("phone", phone);
            info.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is shown only after validation, so the early return above never leaves a
        // dialog on screen.
        showProgress(true);
        userApiService.getCaptcha(info.toString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }

    /**
     * 获取客户配置信息
     *
     * @param listener
     */
    public void getConfig(OnSubscribeListener listener) {
        showProgress(true);
        // Sends an empty fastjson object, which serializes to "{}"; the server needs no parameters
        // here.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        userApiService.getConfig(jsonObject.toJSONString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse<ConfigBean>>() {
                    @Override
                    public void accept(BaseResponse<ConfigBean> o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }


    /**
     * 查询初始化平台信息
     *
     * @param listener
     */
    public void queryInitPlatInfo(String appName, OnSubscribeListener listener) {
        showProgress(true);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // Sends {"appName":…}, with the value passed by the caller.
        jsonObject.put("appName", appName);
        userApiService.queryPlat(jsonObject.toJSONString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse<QueryPlatBean>>() {
                    @Override
                    public void accept(BaseResponse<QueryPlatBean> o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }

    /**
     * 查询企信物流
     *
     * @param platCode
     * @param listener
     */
    public void queryByPlat(String platCode, OnSubscribeListener listener) {
        showProgress(true);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("platCode", platCode);
        // Logs the outgoing body before sending it.
        Log.i("LOGINDAffTAR", "=====web传的platcode=>" + jsonObject.toString());
        userApiService.queryByPlat(jsonObject.toJSONString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse<QueryByPlatBean>>() {
                    @Override
                    public void accept(BaseResponse<QueryByPlatBean> o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }


    /**
     * 获取社区Code
     *
     * @param listener
     */
    public void getPlatCode(OnSubscribeListener listener) {
        // getJSONObject already shows a non-cancelable dialog; httpRequest's own
        // showProgress(false) then finds it showing and does nothing.
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.platCode(jsonObject), listener);
    }


    /**
     * 修改我的信息
     *
     * @param type     1邮箱 2密码
     * @param filedVal
     * @param listener
     */
    public void fixModify(int type, String filedVal, OnSubscribeListener listener) {
        // According to the method's javadoc, type selects the field to change (1 email, 2
        // password), and filedVal carries the new value. No dialog is shown for this request.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("filedVal", filedVal);
        userApiService.fixModify(jsonObject.toJSONString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }

    /**
     * 我的标签列表
     *
     * @param listener
     */
    public void getTagList(OnSubscribeListener listener) {
        showProgress(true);
        // Sends an empty org.json object, "{}".
        JSONObject jsonObject = new JSONObject();
        userApiService.getTagList(jsonObject.toString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse<LabelBean>>() {
                    @Override
                    public void accept(BaseResponse o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }


    /**
     * 删除标签
     *
     * @param listener
     */
    public void tagDel(String tagId, OnSubscribeListener listener) {
        // Replaces the shared info field with {"tagId":…}.
        info = new JSONObject();
        try {
            info.put("tagId", tagId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgress(true);
        userApiService.tagDel(info.toString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }

    /**
     * 添加标签
     *
     * @param listener
     */
    public void tagAdd(String tagName, OnSubscribeListener listener) {
        // Replaces the shared info field with {"tagName":…}; the reply is parsed as a TagBean.
        info = new JSONObject();
        try {
            info.put("tagName", tagName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgress(true);
        userApiService.tagAdd(info.toString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse<TagBean>>() {
                    @Override
                    public void accept(BaseResponse<TagBean> o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }

    /**
     * 标签操作
     *
     * @param arr
     * @param listener
     */
    public void tagSelect(JSONArray arr, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // The fastjson array is nested as the tagList value, so the body looks like
        // {"tagList":[…]}; for fastjson objects toString() gives the same JSON text as
        // toJSONString().
        jsonObject.put("tagList", arr);
        showProgress(true);
        userApiService.tagSelect(jsonObject.toString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }

    /**
     * 查询个人详细信息
     *
     * @param listener
     */
    public void getUserDrtail(OnSubscribeListener listener) {
        showProgress(true);
        // No parameters are sent; the reply is parsed as a UserDetailBean.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        userApiService.getUserDetail(jsonObject.toString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse<UserDetailBean>>() {
                    @Override
                    public void accept(BaseResponse<UserDetailBean> o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }


    /**
     * 添加收货地址
     *
     * @param type
     * @param mrid
     * @param receiver
     * @param mobile
     * @param listener
     */
    public void addressAdd(int type, String mrid, String receiver, String mobile, String addressPrefix, String addressSuffix, String provinceId, String cityId, String districtId, String isDefault, OnSubscribeListener listener) {
        showProgress(true);
        // These eight address fields are sent for both adding and editing.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("receiver", receiver);
        jsonObject.put("mobile", mobile);
        jsonObject.put("addressPrefix", addressPrefix);
        jsonObject.put("addressSuffix", addressSuffix);
        jsonObject.put("provinceId", provinceId);
        jsonObject.put("cityId", cityId);
        jsonObject.put("districtId", districtId);
        jsonObject.put("isDefault", isDefault);
        // Type 0 adds a new address and type 1 edits one. Any other type leaves observable null,
        // so callers must pass 0 or 1.
        Observable<BaseResponse> observable = null;
        if (type == 0) {
            observable = userApiService.addressAdd(jsonObject.toJSONString());
        } else if (type == 1) {
            // Only an edit carries mrid, which identifies the address being changed; a new address
            // is sent without it.
            jsonObject.put("mrid", mrid);
            observable = userApiService.fixAddressAdd(jsonObject.toJSONString());
        }
        observable.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }


    /**
     * 获取所有收货地址
     *
     * @param listener
     */
    public void getAddressList(OnSubscribeListener listener) {
        // Unlike the other parameterless calls, this one sends an empty JSON array "[]" rather
        // than "{}". No dialog is shown.
        JSONArray jsonArray = new JSONArray();
        userApiService.addressList(jsonArray.toJSONString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse<AddressBean>>() {
                    @Override
                    public void accept(BaseResponse<AddressBean> o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }

    /**
     * 删除地址
     *
     * @param mrid     mr 地址ID
     * @param listener
     */
    public void delAddress(String mrid, OnSubscribeListener listener) {
        showProgress(true);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // Sends {"mrid":…} to remove that address.
        jsonObject.put("mrid", mrid);
        userApiService.delAddress(jsonObject.toJSONString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }

    /**
     * 意见建议问题分类列表
     *
     * @param listener
     */
    public void getTypeList(OnSubscribeListener listener) {
        // Builds the empty org.json body inline, "{}". No dialog is shown.
        userApiService.getTypeList(new JSONObject().toString()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse<SuggestBean>>() {
                    @Override
                    public void accept(BaseResponse<SuggestBean> o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }


    /**
     * 阿里云获取STS
     *
     * @param listener
     */
    public void getaliyunSts(String envifno, OnSubscribeListener listener) {
        // Shows a cancelable dialog first. httpRequest then calls showProgress(false), which finds
        // the dialog already showing and leaves it cancelable.
        showProgress(true);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // The value is sent under the key "envinfo".
        jsonObject.put("envinfo", envifno);
        httpRequest(userApiService.getaliyunSts(jsonObject.toString()), listener);
    }

    /**
     * 上传图片
     *
     * @param imgFiles
     */
    public void getImagesUrl(List<File> imgFiles, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // The upload target path comes from the stored upload address in SpUtilCommon and is sent
        // as the path field beside the file parts.
        jsonObject.put("path", SpUtilCommon.getInstance(context).getPicUploadurl());
        showProgress(true);
        // The fastjson object is passed as is rather than as a string, with one multipart part per
        // file. An empty file list sends no file parts.
        userApiService.getImagesUrl(jsonObject, filesToMultipartBodyParts(imgFiles)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse<ImgUrlBean>>() {
                    @Override
                    public void accept(BaseResponse<ImgUrlBean> o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }

    /**
     * 上传其他文件
     *
     * @param imgFiles
     */
    public void uploadNoImgFile(List<File> imgFiles, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // Uses the same stored path as image upload; the reply is parsed as a VideoBean.
        jsonObject.put("path", SpUtilCommon.getInstance(context).getPicUploadurl());
        showProgress(true);
        // The files are converted with filesToMultipartBodyParts, so each becomes a part named
        // "file".
        userApiService.uploadNoImgFile(jsonObject, filesToMultipartBodyParts(imgFiles)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse<VideoBean>>() {
                    @Override
                    public void accept(BaseResponse<VideoBean> o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }

    /**
     * 意见建议添加
     *
     * @param typeId
     * @param phone
     * @param imgs
     * @param content
     * @param listener
     */
    public void suggestAdd(int typeId, String content, String imgs, String phone, OnSubscribeListener listener) {
        // Sends typeId, content, imgs and phone. imgs is passed in as one prepared string. No
        // dialog is shown.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("typeId", typeId);
        jsonObject.put("content", content);
        jsonObject.put("imgs", imgs);
        jsonObject.put("phone", phone);
        Log.i("AFDFVZCXF", jsonObject.toString());
        // The fastjson object is handed to the service directly, not as a JSON string.
        userApiService.suggestAdd(jsonObject).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }


    /**
     * 浏览记录列表
     *
     * @param listener
     */
    public void getBrowse(String searchText, String type, String hxAccount, int pageSize, int pageNum, String date, OnSubscribeListener listener) {
        // All six paging and filter values are sent even when empty or null. fastjson leaves out
        // keys whose value is null when serializing.
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("searchText", searchText);
        jsonObject.put("type", type);
        jsonObject.put("hxAccount", hxAccount);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("date", date);
        httpRequest(userApiService.getBrowse(jsonObject.toJSONString()), listener);
    }


    /**
     * 购物车列表查询
     *
     * @param listener
     */
    public void getOrderList(String searchText, String pageSize, String pageNum, String date, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        // The searchText argument is sent under the key "hxAccount", and pageSize and pageNum go
        // as strings here.
        jsonObject.put("hxAccount", searchText);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("date", date);
        httpRequest(userApiService.getOrderlist(jsonObject.toJSONString()), listener);
    }

    /**
     * 查询虚拟商品名
     *
     * @param listener
     */
    public void getShowName(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.getShowName(jsonObject.toJSONString()), listener);
    }

    /**
     * 获取apk版本
     *
     * @param listener
     */
    public void getVersion(OnSubscribeListener listener) {
        // No parameters, no dialog; the empty fastjson object is passed directly, and the reply is
        // parsed as an AboutVersionBean.
        userApiService.getVersion(new com.alibaba.fastjson.JSONObject()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse<AboutVersionBean>>() {
                    @Override
                    public void accept(BaseResponse<AboutVersionBean> o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }

    /**
     * Wraps a plain string as a text/plain request body, for use as a non-file multipart field.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

    /**
     * Produces one part per file, in list order, each under the form field name "file" with the
     * file's own name as filename. An empty list gives an empty result, and a null list throws on
     * files.size().
     */
    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {

            // The file content is streamed when the request is written, not read here, so the file
            // must still exist when the request runs.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // Every part uses the same field name "file", so the server receives the files as
            // repeated values of one field.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     * Same file-to-part mapping as filesToMultipartBodyParts, but collected into one finished
     * MultipartBody instead of separate parts.
     */
    public static MultipartBody filesToMultipartBody(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("file", file.getName(), requestBody);
        }
        // Sets the body's content type to multipart/form-data. Without this, OkHttp's builder
        // defaults to multipart/mixed.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }


    /**
     * 获取下当前的协议列表
     *
     * @param listener
     */
    public void getAgreeList(OnSubscribeListener listener) {
        showProgress(true);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // Sends an empty fastjson object directly; the reply is parsed as an AgreeListBean.
        userApiService.getAgreeList(jsonObject).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse<AgreeListBean>>() {
                    @Override
                    public void accept(BaseResponse<AgreeListBean> o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }


    /**
     * 消息中心列表
     *
     * @param listener
     */
    public void messageList(int type, int pageSize, int pageNum, String date, OnSubscribeListener listener) {
        // type, pageSize, pageNum and date are all sent; the two log lines print the page number
        // and the full body before sending.
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("type", type);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("date", date);
        Log.i("QWERTYHBDXI", "====>" + pageNum);
        Log.i("QWERTYHBDXI", "====>" + jsonObject.toJSONString());
        httpRequest(userApiService.messageList(jsonObject.toJSONString()), listener);
    }

    /**
     * 实名认证接口
     *
     * @param name
     * @param identityCard
     * @param listener
     */
    public void realname(String name, String identityCard, OnSubscribeListener listener) {
        // Sends the name and identity card number together in one body.
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("name", name);
        jsonObject.put("identityCard", identityCard);
        httpRequest(userApiService.realname(jsonObject.toJSONString()), listener);
    }


    /**
     * 账户余额详情接口
     *
     * @param listener
     */
    public void balanceData(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.balanceData(jsonObject.toJSONString()), listener);
    }


    /**
     * 查询是否开通过钱包
     *
     * @param listener
     */
    public void querywalletflag(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.quertwalletflag(jsonObject.toJSONString()), listener);
    }


    /**
     * 跳转到开通钱包界面
     *
     * @param listener
     */
    public void addWallet(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.addWallet(jsonObject.toJSONString()), listener);
    }


    /**
     * 提现接口
     *
     * @param listener
     */
    public void withdrawcash(String money, String redirectUrl, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        // The amount is sent under the key "chargemoney", together with the redirect address.
        jsonObject.put("chargemoney", money);
        jsonObject.put("redirectUrl", redirectUrl);
        httpRequest(userApiService.withdrawcash(jsonObject.toJSONString()), listener);
    }

    /**
     * 查询提现
     *
     * @param listener
     */
    public void querywithdrawcash(String requestNo, String redirectUrl, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("requestNo", requestNo);
        // The second argument is sent under the key "status", not "redirectUrl".
        jsonObject.put("status", redirectUrl);
        httpRequest(userApiService.querywithdrawcash(jsonObject.toJSONString()), listener);
    }


    /**
     * 跳转到密码管理页面
     *
     * @param listener
     */
    public void passwordmanage(String redirectUrl, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("redirectUrl", redirectUrl);
        httpRequest(userApiService.passwordmanage(jsonObject.toJSONString()), listener);
    }

    /**
     * 跳转到我的银行卡界面
     *
     * @param listener
     */
    public void queryBankInfo(String redirectUrl, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("redirectUrl", redirectUrl);
        httpRequest(userApiService.queryBankInfo(jsonObject.toJSONString()), listener);
    }

    /**
     * 查询海向发票
     *
     * @param listener
     */
    public void queryinfolist(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.queryinfolist(jsonObject.toJSONString()), listener);
    }


    /**
     * 账单列表
     *
     * @param listener
     */
    public void billlist(int pageSize, int pageNum, String date, JSONArray typeList, String billDate, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("date", date);
        // The fastjson typeList array is nested as is, and billDate is sent beside the general
        // date field.
        jsonObject.put("typeList", typeList);
        jsonObject.put("billDate", billDate);
        Log.i("AAAAA", jsonObject.toString());
        httpRequest(userApiService.billlist(jsonObject.toJSONString()), listener);
    }

    /**
     * 账单详情
     *
     * @param listener
     */
    public void billDetail(int billId, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("billId", billId);
        httpRequest(userApiService.billDetail(jsonObject.toJSONString()), listener);
    }

    /**
     * 消息配置列表
     *
     * @param listener
     */
    public void messageConfigList(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.messageConfigList(jsonObject.toJSONString()), listener);
    }

    /**
     * 设置消息配置
     *
     * @param listener
     */
    public void setUserMsgConfig(String type, int flag, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        // Sends a type string with an integer flag; setWifiScreenConfig below builds the same pair
        // for its own endpoint.
        jsonObject.put("type", type);
        jsonObject.put("flag", flag);
        httpRequest(userApiService.setUserMsgConfig(jsonObject.toJSONString()), listener);
    }

    /**
     * 投放屏开关列表
     *
     * @param listener
     */
    public void getWifiScreenConfigList(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.getWifiScreenConfigList(jsonObject.toJSONString()), listener);
    }


    /**
     * 设置投放屏开关
     *
     * @param listener
     */
    public void setWifiScreenConfig(String type, int flag, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("type", type);
        jsonObject.put("flag", flag);
        httpRequest(userApiService.setWifiScreenConfig(jsonObject.toJSONString()), listener);
    }


    /**
     * 精准广告接口
     *
     * @param listener
     */
    public void advertisement(int type, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("type", type);
        httpRequest(userApiService.advertisement(jsonObject.toJSONString()), listener);
    }

    /**
     * 银行卡列表
     *
     * @param listener
     */
    public void bankCardList(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.bankCardList(jsonObject.toJSONString()), listener);
    }

    /**
     * 是否设置过支付密码
     *
     * @param listener
     */
    public void isSetPass(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.isSetPass(jsonObject.toJSONString()), listener);
    }

    /**
     * 查询已绑定的银行卡明细
     *
     * @param listener
     */
    public void bankCardDetail(int id, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("id", id);
        // Logs the body containing the card record id before sending.
        Log.i("bandidBankDetail", "====>" + jsonObject.toJSONString());
        httpRequest(userApiService.bankCardDetail(jsonObject.toJSONString()), listener);
    }

    /**
     * 绑定银行卡
     *
     * @param listener
     */
    public void bindCard(int bankId, String cardNum, String city, String openBank, OnSubscribeListener listener) {
        // Binding sends bankId, cardNum, city and openBank. modifybindCard sends the same fields
        // plus the record id.
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("bankId", bankId);
        jsonObject.put("cardNum", cardNum);
        jsonObject.put("city", city);
        jsonObject.put("openBank", openBank);
        httpRequest(userApiService.bindCard(jsonObject.toJSONString()), listener);
    }

    /**
     * 修改银行卡
     *
     * @param listener
     */
    public void modifybindCard(int id, int bankId, String cardNum, String city, String openBank, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("id", id);
        jsonObject.put("bankId", bankId);
        jsonObject.put("cardNum", cardNum);
        jsonObject.put("city", city);
        jsonObject.put("openBank", openBank);
        httpRequest(userApiService.modifybindCard(jsonObject.toJSONString()), listener);
    }

    /**
     * 获取银行卡列表
     *
     * @param listener
     */
    public void getBankList(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.bankList(jsonObject.toJSONString()), listener);
    }


    /**
     * 查询实名认证
     *
     * @param listener
     */
    public void queryRealName(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.queryrealname(jsonObject.toJSONString()), listener);
    }


    /**
     * 解绑银行卡
     *
     * @param listener
     */
    public void cancelBindCard(int id, String unbindAccid, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        // Only the card record id goes into the body.
        jsonObject.put("id", id);
        httpRequest(userApiService.cancelBindCard(jsonObject.toJSONString()), listener);
    }

    /**
     * 查询是否绑定银行卡
     *
     * @param listener
     */
    public void cardlist(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.cardlist(jsonObject.toJSONString()), listener);
    }

    /**
     * 推广者列表
     *
     * @param listener
     */
    public void promoterList(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.promoterList(jsonObject.toJSONString()), listener);
    }

    /**
     * 上报统计埋点接口
     *
     * @param listener
     */
    public void trackadd(int type, OnSubscribeListener listener) {
        // Sends the event type; the body is logged before sending.
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("type", type);
        Log.i("QQQQWdddERT", jsonObject.toString());
        httpRequest(userApiService.trackadd(jsonObject.toJSONString()), listener);
    }

    /**
     * 推广记录
     *
     * @param listener
     */
    public void orderList(int pageSize, int pageNum, String date, int status, int type, PromoterListBean.ListBean bean, String orderDate, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("date", date);
        jsonObject.put("status", status);
        jsonObject.put("type", type);
        // The PromoterListBean.ListBean object is nested under promoterInfo; fastjson serializes
        // it from its getters into a JSON object.
        jsonObject.put("promoterInfo", bean);
        jsonObject.put("orderDate", orderDate);
        Log.i("QQQQWERT", jsonObject.toString());
        httpRequest(userApiService.orderList(jsonObject.toJSONString()), listener);
    }

    /**
     * 验证支付密码
     *
     * @param listener
     */
    public void checkPassWord(String password, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        // The password string is sent as given.
        jsonObject.put("password", password);
        httpRequest(userApiService.checkPassWord(jsonObject.toJSONString()), listener);
    }

    /**
     * 设置支付密码
     *
     * @param listener
     */
    public void setPassWord(String password, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("password", password);
        httpRequest(userApiService.setPassWord(jsonObject.toJSONString()), listener);
    }

    /**
     * 忘记密码
     *
     * @param listener
     */
    public void forgetPassWord(String password, String token, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("password", password);
        // The token argument is sent under the key "requestNo".
        jsonObject.put("requestNo", token);
        httpRequest(userApiService.foegetPassWord(jsonObject.toJSONString()), listener);
    }

    /**
     * 修改支付密码
     *
     * @param password    新密码
     * @param oldPassword 老密码
     * @param listener
     */
    public void modifyPayPassWord(String password, String oldPassword, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        // The new password goes under "password" and the old one under "oldPassword".
        jsonObject.put("password", password);
        jsonObject.put("oldPassword", oldPassword);
        httpRequest(userApiService.modifyPayPassWord(jsonObject.toJSONString()), listener);
    }

    /**
     * 验证用户身份证
     *
     * @param listener
     */
    public void checkUserIdentity(String idCardNum, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("idCardNum", idCardNum);
        httpRequest(userApiService.checkUserIdentity(jsonObject.toJSONString()), listener);
    }

    /**
     * 忘记支付密码
     *
     * @param listener
     */
    public void forgetCode(OnSubscribeListener listener) {
        // No parameters are sent beyond the empty body.
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.forgetCode(jsonObject.toJSONString()), listener);
    }

    /**
     * 验证验证码
     *
     * @param listener
     */
    public void checkCode(String captcha, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        // Sends the captcha the user entered for checking.
        jsonObject.put("captcha", captcha);
        httpRequest(userApiService.checkCode(jsonObject.toJSONString()), listener);
    }

    /**
     * 提现
     *
     * @param listener
     */
    public void withdrawCash(String money, int id, String password, OnSubscribeListener listener) {
        // Differs from withdrawcash above: it sends money, a card id and the payment password,
        // rather than chargemoney with a redirect address.
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("money", money);
        jsonObject.put("id", id);
        jsonObject.put("password", password);
        httpRequest(userApiService.withdrawCash(jsonObject.toJSONString()), listener);
    }

    /**
     * 添加软文
     *
     * @param listener
     */
    public void savesofttext(String content, int stType, int displayType, String displayUrl, int topicId, String topicName, int parentId, int expertId, JSONArray productList, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("content", content);
        jsonObject.put("stType", stType);
        // A displayType of -1 leaves the key out. For example, displayType -1 with displayUrl ""
        // sends neither display field.
        if (!(displayType == -1)) {
            jsonObject.put("displayType", displayType);
        }
        // An empty displayUrl leaves the key out. displayUrl must not be null, because it is
        // compared with equals.
        if (!displayUrl.equals("")) {
            jsonObject.put("displayUrl", displayUrl);
        }
        jsonObject.put("topicId", topicId);
        jsonObject.put("topicName", topicName);
        jsonObject.put("parentId", parentId);
        jsonObject.put("expertId", expertId);
        // productList is nested as a JSON array; expertId and topicName are sent here but not by
        // editsofttext.
        jsonObject.put("productList", productList);
        Log.i("AAZSDCvvvv", jsonObject.toJSONString());
        httpRequest(userApiService.savesofttext(jsonObject.toJSONString()), listener);
    }

    /**
     * 我的软文详情
     *
     * @param listener
     */
    public void savesoftdetail(int stId, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        // Sends {"stId":…}; the body is logged first.
        jsonObject.put("stId", stId);
        Log.i("savesoftdetail", jsonObject.toJSONString());
        httpRequest(userApiService.softtextdetail(jsonObject.toJSONString()), listener);
    }

    /**
     * 编辑软文
     *
     * @param listener
     */
    public void editsofttext(int stId, String content, int stType, int displayType, String displayUrl, int topicId, int parentId, JSONArray productList, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("stId", stId);
        jsonObject.put("content", content);
        jsonObject.put("stType", stType);
        // Same omission rules as savesofttext: -1 drops displayType, and "" drops displayUrl,
        // which again must not be null.
        if (!(displayType == -1)) {
            jsonObject.put("displayType", displayType);
        }
        if (!displayUrl.equals("")) {
            jsonObject.put("displayUrl", displayUrl);
        }
        jsonObject.put("topicId", topicId);
        jsonObject.put("parentId", parentId);
        jsonObject.put("productList", productList);
        Log.i("AAZSDC00000", jsonObject.toJSONString());
        httpRequest(userApiService.editsofttext(jsonObject.toJSONString()), listener);
    }

    /**
     * 获取当前达人
     *
     * @param listener
     */
    public void nowExpertDetail(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.nowExpertDetail(jsonObject.toJSONString()), listener);
    }

    /**
     * 我的达人申请
     *
     * @param listener
     */
    public void myExpertDetail(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.myExpertDetail(jsonObject.toJSONString()), listener);
    }

    /**
     * 话题列表
     *
     * @param listener
     */
    public void topicList(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.topicList(jsonObject.toJSONString()), listener);
    }


    /**
     * 商品列表
     *
     * @param listener
     */
    public void productList(int pageNum, int soleSlt, String searchText, int sortType, String date, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        // A soleSlt of 0 sends no type filter; any other value is sent as type.
        if (!(soleSlt == 0)) {
            jsonObject.put("type", soleSlt);
        }
        jsonObject.put("title", searchText);
        // A sortType of -1 sends no sort key. For example, soleSlt 0 and sortType 2 give a body
        // with title, sortType 2, date and pageNum.
        if (!(sortType == -1)) {
            jsonObject.put("sortType", sortType);
        }
        jsonObject.put("date", date);
        jsonObject.put("pageNum", pageNum);
        Log.d("changeSortType", "2222---------->" + jsonObject.toJSONString());
        httpRequest(userApiService.productList(jsonObject.toJSONString()), listener);
    }

    /**
     * 用户今日同意申请
     *
     * @param listener
     */
    public void saveExpert(int expertId, String applyReason, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        // Sends the chosen expertId with the applicant's reason.
        jsonObject.put("expertId", expertId);
        jsonObject.put("applyReason", applyReason);
        httpRequest(userApiService.saveExpert(jsonObject.toJSONString()), listener);
    }


    /**
     * 修改后管理设置基本信息
     *
     * @param listener
     */
    public void settingName(OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        httpRequest(userApiService.settingName(jsonObject.toJSONString()), listener);
    }

    /**
     * 轮播图开屏广告
     *
     * @param listener
     */
    public void searchList(int type, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        // The type selects which list the server returns; the same key is used by emptySearch
        // below.
        jsonObject.put("type", type);
        httpRequest(userApiService.searchList(jsonObject.toJSONString()), listener);
    }

    /**
     * 点击布局接口
     *
     * @param listener
     */
    public void emptySearch(int type, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        jsonObject.put("type", type);
        httpRequest(userApiService.emptySearch(jsonObject.toJSONString()), listener);
    }

    /**
     * 分销
     *
     * @param listener
     */
    public void dietribution(int pid, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        // Sends {"pid":…}.
        jsonObject.put("pid", pid);
        httpRequest(userApiService.dietribution(jsonObject.toJSONString()), listener);
    }

    /**
     * 微信短信模板查询
     *
     * @param listener
     */
    public void getTemplateid(String account, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        // Sends {"account":…}.
        jsonObject.put("account", account);
        httpRequest(userApiService.gettemplateid(jsonObject.toJSONString()), listener);
    }

    /**
     * 测试微信短信
     *
     * @param listener
     */
    public void testSendMsg(String msgType, String hxAccount, String msg, OnSubscribeListener listener) {
        com.alibaba.fastjson.JSONObject jsonObject = getJSONObject();
        // Sends msgType, hxAccount and msg as given.
        jsonObject.put("msgType", msgType);
        jsonObject.put("hxAccount", hxAccount);
        jsonObject.put("msg", msg);
        httpRequest(userApiService.testSendMsg(jsonObject.toJSONString()), listener);
    }


    /**
     * Besides returning a new empty body, this shows the loading dialog as non-cancelable. Calling
     * it always puts the dialog up, even if no request follows.
     */
    public com.alibaba.fastjson.JSONObject getJSONObject() {
        // A dialog that is already showing keeps its current cancelable setting, because
        // showProgress only reconfigures a hidden dialog.
        showProgress(false);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        return jsonObject;
    }

    /**
     * Every reply the converter parses comes here, whatever its code, so the listener must inspect
     * the code itself.
     */
    public void consumerSucceefull(BaseResponse o, OnSubscribeListener listener) {
        listener.onSucceedListener(o);
        // The dialog is hidden only after the listener returns. A request started inside the
        // listener finds the dialog already showing, so this dismissal hides it as well.
        dismissProgress();
    }

    public void consumerError(Throwable throwable, OnSubscribeListener listener) {
        // The dialog is hidden first, so the toast and any UI the listener shows are not covered
        // by it.
        dismissProgress();
        // The exception message is shown to the user as a short toast and then logged under TAG.
        ToastUtils.showShort(throwable.getMessage());
        listener.onErrorListener();
        Log.e(TAG, "consumerError: " + throwable.getMessage());
    }

    /**
     * The touchable flag sets back-key cancellation only; closing by touching outside the dialog
     * is always turned off.
     */
    public void showProgress(boolean touchable) {
        if (mLoading == null) {
            // Double-checked creation: mLoading is tested again inside the lock, so two callers
            // racing past the first check still create just one dialog.
            synchronized (ApiManager.class) {
                if (mLoading == null) {
                    mLoading = new LoadingDialog(context, R.style.Simple_Dialog);
                    DoubleBounce drawable = new DoubleBounce();
                    // The first call configures and shows the new dialog in one step; later calls
                    // reach the branch below instead.
                    mLoading.setCancelable(touchable);
                    mLoading.setCanceledOnTouchOutside(false);
                    mLoading.setIndeterminateDrawable(drawable);
                    mLoading.show();
                }
            }
        } else if (!mLoading.isShowing()) {
            // A dialog that already exists is shown again only while hidden, with the flag from
            // this call. A dialog that is already showing is left untouched.
            mLoading.setCancelable(touchable);
            mLoading.show();
        }
    }

    public void dismissProgress() {
        // Logs whether the dialog has ever been created, then hides it only if it is on screen.
        // Calling this with no dialog, or with a hidden one, does nothing.
        Log.e(TAG, "dismissProgress: " + (mLoading == null));
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    /**
     * Shared path for the simpler requests: any Observable from the service is run on io, observed
     * on the main thread and routed to the two common handlers. The raw types mean replies arrive
     * as plain BaseResponse.
     */
    public void httpRequest(Observable observable, OnSubscribeListener listener) {
        // Non-cancelable by default; a method that already showed a cancelable dialog keeps that
        // setting, because this call finds it showing.
        showProgress(false);
        observable.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse o) throws Exception {
                        consumerSucceefull(o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        consumerError(throwable, listener);
                    }
                });
    }


    /**
     * 更新升级
     */
    public static final String APK_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MNUpdateAPK/update.apk";
    /**
     * Built by initCallBack just before each download, because setCallBack reads this field when
     * the download starts.
     */
    private InstallUtils.DownloadCallBack downloadCallBack;

    /**
     * Starts a download of the update package. It needs read permission on external storage, and
     * the Context must be an Activity for the permission request and the later install steps.
     */
    public void updateApk() {
        appurl = SpUtilCommon.getInstance(context).getAppUrl();
        // A fresh horizontal dialog from 0 to 100 is created on every call. It cannot be cancelled
        // by the user, so the download callbacks are what close it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在下载...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        // Without permission, the dialog is closed and permission is requested with request code
        // 1015. No download starts; the caller has to call updateApk again once permission is
        // granted.
        if (!PermissionUtils.isGrantSDCardReadPermission(context)) {
            progressDialog.dismiss();
            PermissionUtils.requestSDCardReadPermission((Activity) context, 1015);
        } else {
            // A null or empty stored address is replaced with a fixed fallback address, so a
            // download is attempted even when no address is configured.
            if (appurl != null) {
                if (appurl.equals("")) {
                    appurl = "https://files.example/appDownLoad/update.apk";
                }
            } else {
                appurl = "https://files.example/appDownLoad/update.apk";
            }
            if (!appurl.equals("")) {
                // The callback must be rebuilt before the builder reads downloadCallBack, so that
                // it refers to this call's progressDialog.
                initCallBack();
                InstallUtils.with(context)
                        .setApkUrl(appurl)
                        .setApkPath(APK_SAVE_PATH)
                        .setCallBack(downloadCallBack)
                        //开启下载
                        .startDownload();
            }
        }
    }

    /**
     * The callback keeps the dialog and toasts in step with the download. On completion it moves
     * on to the install permission check and installApk.
     */
    private void initCallBack() {
        downloadCallBack = new InstallUtils.DownloadCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(String path) {
                // The path is saved in a field, because the install happens later, inside the
                // permission callbacks.
                apkDownloadPath = path;
                // The download dialog is closed before the permission check, so a permission
                // prompt is not covered by it.
                progressDialog.dismiss();
                ToastUtils.showShort("下载成功");
                //未知来源应用安装权限
                InstallUtils.checkInstallPermission((Activity) context, new InstallUtils.InstallPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        //安装应用
                        installApk(apkDownloadPath);
                    }

                    @Override
                    public void onDenied() {
                        //提示用户去设置页面授权
                        new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("必须授权才能安装APK，请设置允许安装")
                                .setNegativeButton("取消", null).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                InstallUtils.openInstallPermissionSetting((Activity) context, new InstallUtils.InstallPermissionCallBack() {
                                    @Override
                                    public void onGranted() {
                                        //安装应用
                                        installApk(apkDownloadPath);
                                    }

                                    @Override
                                    public void onDenied() {
                                        Toast.makeText(context, "不允许安装，强制更新退出应用程序", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }).create().show();
                    }
                });

            }

            @Override
            public void onLoading(long total, long current) {
                // Progress is computed in long arithmetic before narrowing to int. For example,
                // current 2,500,000 of total 10,000,000 gives 250,000,000 / 10,000,000 = 25. total
                // must be nonzero, or the division throws.
                int percent = (int) (current * 100 / total);
                progressDialog.setProgress(percent);
            }

            @Override
            public void onFail(Exception e) {
                // A failed download closes the dialog and shows the exception text. Nothing is
                // retried.
                progressDialog.dismiss();
                ToastUtils.showShort("下载失败:" + e.toString());
            }

            @Override
            public void cancle() {
                // A cancelled download also closes the dialog, with a short notice.
                progressDialog.dismiss();
                ToastUtils.showShort("下载取消");
            }
        };
    }

    /**
     * Hands the downloaded file to InstallUtils for installation. The Context is cast to Activity,
     * and only success shows a toast; a failure shows nothing.
     */
    private void installApk(String path) {
        InstallUtils.installAPK((Activity) context, path, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(context, "正在安装程序", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * Returns the success code so callers can compare reply codes; this class never checks them
     * itself.
     */
    public String getSuccessfulCode() {
        return SUCCESSFUL;
    }
}
