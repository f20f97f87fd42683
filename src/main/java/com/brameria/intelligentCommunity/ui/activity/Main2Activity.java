/*
 * Runs several server flows from one screen: an Alipay payment built from order info returned by
 * the server, a WeChat payment request, an account login that saves the returned tokens to the
 * "user" SharedPreferences, and a blocking login used to read the response code directly. The Rx
 * requests go through one UserApiService, are sent on the io scheduler and deliver their results
 * on the main thread, while blocking work (Alipay payV2, token refresh, the synchronous login)
 * runs on plain threads. The info field is shared scratch: each request method replaces it with a
 * fresh JSONObject and sends its string form. Alipay results come back through mHandler as
 * SDK_PAY_FLAG messages. onCreate also adds a BlankFragment and requests phone-state and storage
 * permissions, reporting the outcome with toasts.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.brameria.intelligentCommunity.BlankFragment;
import com.brameria.intelligentCommunity.PayResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.bean.TestBean;
import com.brameria.intelligentCommunity.UserApiService;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.AccessTokenBean;
import com.brameria.intelligentCommunity.bean.UserInfo;
import com.brameria.intelligentCommunity.bean.WeChatPayBean;
import com.brameria.intelligentCommunity.constant.UrlConstant;
import com.brameria.intelligentCommunity.easemob.common.utils.MD5;
import com.brameria.intelligentCommunity.network.LenientGsonConverterFactory;
import com.brameria.intelligentCommunity.network.RetrofitServiceManager;
import com.brameria.intelligentCommunity.network.TokenParamInterceptor;
import com.brameria.intelligentCommunity.utils.DateUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Main2Activity extends BaseActivity {

    /**
     * WeChat handle created in initView; weChatlogin sends its PayReq through it, so initView must
     * have run first.
     */
    private IWXAPI api;
    /**
     * Message what-code marking an Alipay result in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Replaced by every request method before use, so its contents only describe the most recent
     * request built.
     */
    private JSONObject info;
    private UserApiService userApiService;
    private String timeStamp;
    /**
     * Matched in onRequestPermissionsResult to recognise this activity's own permission request.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;
    /**
     * Written by login2's worker thread and read by the caller after join.
     */
    private String tokenString;
    private JSONObject authObject;

    /**
     * A no-argument Handler binds to the looper of the thread that creates it; as a field
     * initializer it is built with the activity, so the payment thread's messages are handled
     * there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the result map from payV2; the cast is unchecked.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();Log.e("SDK_PAY_FLAG", "resultStatus: "+resultStatus );
                    // the status is checked but not acted on here
                    if (TextUtils.equals(resultStatus, "9000")) {

                    } else {

                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Shared by the Rx-based requests; getNewToken builds its own Retrofit instance instead.
        userApiService = RetrofitServiceManager.getInstance().create(UserApiService.class);
        // These lookups need a content view that contains these ids.
        TextView tv = (TextView) findViewById(R.id.tv);
        TextView login = (TextView) findViewById(R.id.login);
        TextView wechat = (TextView) findViewById(R.id.tv_wechat);
        TextView ceshi = findViewById(R.id.ceshi);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newRequse();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ceshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // login2 waits on its worker thread with join, so this click handler blocks until
                // the network call returns.
                Log.e("initView", "login2: "+login2() );
            }
        });
    }

    /**
     * Posts the order body and, on errorCode "000000", copies the returned payment fields into a
     * PayReq and hands it to WeChat; on "E30001" it fetches a new token on a background thread.
     * Any other code is only logged.
     */
    private void weChatlogin(String title,String totalAmount, String payOrderNum, String orderType) {
        Log.e("MMddHHmmss","ssss: "+DateUtil.getCurrentDateTimeyyyyMMddHHmmss());
        info = new JSONObject();
        try {
            info.put("title", title);
            info.put("totalAmount", totalAmount);
            info.put("payOrderNum", payOrderNum);
            info.put("orderType", orderType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request runs on the io scheduler, and both consumers run on the main thread.
        userApiService.weChatlogin(info.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<WeChatPayBean>>() {
            @Override
            public void accept(BaseResponse<WeChatPayBean> baseResponse) throws Exception {
                Log.e("newRequse", "weChatlogin: " + baseResponse.errorCode + " msg:" + baseResponse.msg);
                WeChatPayBean data = baseResponse.data;
                // If this consumer throws, for example on a null errorCode or null data, RxJava
                // passes the exception to the error consumer below, which only logs it.
                if (baseResponse.errorCode.equals("000000")) {
                    // Each PayReq field is copied one to one from the server's response; data is
                    // used without a null check.
                    PayReq req = new PayReq();
                    req.appId = data.getAppid();
                    req.partnerId = data.getPartnerid();
                    req.prepayId = data.getPrepayid();
                    req.nonceStr =data.getNoncestr();
                    req.timeStamp = data.getTimestamp();
                    req.packageValue = data.getPackageX();
                    req.sign = data.getSign();
                    req.extData = "app data"; // optional
                    api.sendReq(req);
                }
                if(baseResponse.errorCode.equals("E30001")){
                    // getNewToken makes a blocking network call, so it needs its own thread here;
                    // its result is only logged.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("newRequse", "weChatlogin errorCode: "+getNewToken());
                        }
                    }).start();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("newRequse", "weChatlogin throwable: " + throwable.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        setTitleText("title");

        // The body built here has an orderNum key, but every request method replaces info before
        // anything is sent.
        info = new JSONObject();
        try {
            info.put("title", "测试商品2");
            info.put("totalAmount", "0.01");
            info.put("orderNum", "2221045115610102");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Places a BlankFragment into the frame container on each onCreate call.
        getSupportFragmentManager().beginTransaction().add(R.id.frame, new BlankFragment()
        ).commit();
        requestPermission();
    }

    /**
     * Builds a payment body whose payOrderNum is the current time string, posts it to getUserInfo,
     * then passes the returned order info to Alipay on a new thread.
     */
    public void newRequse() {
        info = new JSONObject();
        double v = ((Math.random() * 9 + 1) * 100000000);
        double v1 = ((Math.random() * 9 + 1) * 1000);
        String data = DateUtil.getCurrentDateTimeyyyyMMddHHmmss();
        Log.e("MMddHHmmss", "ssss: "+data);
        try {
            info.put("title", "测试商品2");
            info.put("totalAmount", "0.01");
            info.put("payOrderNum", data);
            info.put("orderType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userApiService.getUserInfo(info.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<TestBean>>() {
                    @Override
                    public void accept(BaseResponse<TestBean> baseResponse) throws Exception {
                        Log.e("newRequse", "baseResponse: " + baseResponse.errorCode + " msg:" + baseResponse.msg);
                        TestBean data = baseResponse.data;
                        // data is dereferenced without a null check, so a missing payload throws
                        // inside the consumer and reaches the error consumer.
                        Log.e("newRequse", "getOrderInfo: " + data.getOrderInfo());
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // payV2 blocks until the payment flow ends, which is why it runs
                                // off the main thread; the true argument asks the SDK to show its
                                // loading indicator.
                                PayTask alipay = new PayTask(Main2Activity.this);
                                Map<String, String> result = alipay.payV2(data.getOrderInfo(),true);
                                Log.e("msp", result.toString());
                                // The result map goes to mHandler so it is handled on the
                                // handler's thread.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("newRequse", "throwable: " + throwable.getMessage());
                    }
                });

    }

    /**
     * Sends the account and MD5-hashed password, and on a non-null payload saves access_token,
     * refresh_token and uid to the private "user" preferences; a null payload is only logged.
     */
    public void login() {
        String s = null;
        info = new JSONObject();
        try {
            s = MD5.MD5("YOUR_PASSWORD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            info.put("account", "13800000000");
            // If the MD5 call failed, s is null, and putting a null value into a JSONObject
            // removes the key, so the body is sent without pwd.
            info.put("pwd", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userApiService.login(info.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<UserInfo>>() {
                    @Override
                    public void accept(BaseResponse<UserInfo> userInfoBaseResponse) throws Exception {
                        UserInfo userInfo = userInfoBaseResponse.data;
                        if (userInfo == null) {
                            Log.e("throwable", "login -- accept: " + userInfoBaseResponse.errorCode + " msg:" + userInfoBaseResponse.msg);
                            return;
                        }
                        //登录成功将token保存
                        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("access_token", userInfo.getAccessToken());
                        edit.putString("refresh_token", userInfo.getRefreshToken());
                        // getUser() is not null-checked; the uid is turned into a string by
                        // concatenation with "".
                        edit.putString("uid", userInfo.getUser().getUid() + "");
                        // commit writes the preferences before returning; its boolean result is
                        // ignored.
                        edit.commit();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("throwable", "login -- accept: " + throwable.getMessage());
                    }
                });
    }

    // 使用同步接口，包装在线程里面，非主线程
    public String login2() {
        // Preset value that is returned unchanged when the worker fails, gets a null body or hits
        // an IOException.
        tokenString = "9090";
        info = new JSONObject();
        String s = null;
        try {
            s = MD5.MD5("YOUR_PASSWORD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            info.put("account", "13800000000");
            info.put("pwd", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Call is created on the calling thread but executed on the worker below.
        Call<BaseResponse<UserInfo>> baseResponseCall = userApiService.login2(info.toString());

        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs the request synchronously; Retrofit leaves body() null for
                        // unsuccessful HTTP codes, which is the case logged with execute.code().
                        Response<BaseResponse<UserInfo>> execute = baseResponseCall.execute();
                        BaseResponse<UserInfo> userInfoBaseResponse = execute.body();
                        if (userInfoBaseResponse == null) {
                            Log.e("df", "run: " + execute.code());
                            return;
                        }
                        tokenString = userInfoBaseResponse.errorCode;
                        Log.e("df", "run: "+tokenString );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
            // join makes the caller wait for the worker, and it also guarantees the worker's write
            // to tokenString is visible when it is read below.
            thread.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tokenString;
    }

    private void requestPermission() {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals GRANTED only when
        // both are granted: 0+0=0, while 0+(-1)=-1 and (-1)+(-1)=-2.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                + ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            // 这两个权限，需要权限都同时允许
            showToast(this, "11111111");
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * An empty grantResults means the request was interrupted. Any denied entry ends with the
     * denial toast, and the last toast shows only when every entry is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length == 0) {
                showToast(this, "222222222");
                return;
            }
            // 遍历
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    showToast(this, "3333333333");
                    return;
                }
            }
            showToast(this, "4444444444444");
        }
    }

    private static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a separate Retrofit client with TokenParamInterceptor and the lenient Gson converter
     * and calls refreshToken2 synchronously. It returns the new access token, or null on failure.
     * Because execute blocks on the network, it must not be called on the main thread.
     */
    private String getNewToken() {
        // On every normal path this is overwritten, either by the refreshed token or by null in
        // the catch.
        String accessToken = "8989989989";
        JSONObject object = new JSONObject();
        String pwdMd5 = null;
        try {
            pwdMd5 = MD5.MD5("YOUR_PASSWORD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            object.put("account", "13800000000");
            object.put("pwd", pwdMd5);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new TokenParamInterceptor(this));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlConstant.API_BASE_USER)
                //添加Gson转换器
                .addConverterFactory(LenientGsonConverterFactory.create())
                //设置okClient对象
                .client(builder.build())
                .build();
        UserApiService createrService = retrofit.create(UserApiService.class);
        Call<BaseResponse<AccessTokenBean>> call = createrService.refreshToken2(object.toString());
        try {
            Response<BaseResponse<AccessTokenBean>> execute = call.execute();
            BaseResponse<AccessTokenBean> body = execute.body();
            // body is null for unsuccessful responses and data may be null; either
            // NullPointerException is caught below as a RuntimeException.
            AccessTokenBean data = body.data;
            accessToken = data.getAccessToken();
            Log.e("getNewToken", "getNewToken:111- " +accessToken);
        } catch (IOException | RuntimeException e) {
            accessToken = null;
            e.printStackTrace();
        }
        Log.e("getNewToken", "getNewToken:222- " +accessToken);
        return accessToken;
    }
}
