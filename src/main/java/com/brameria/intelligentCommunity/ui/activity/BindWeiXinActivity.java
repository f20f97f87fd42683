/*
 * Shows whether the current user's phone account is linked to a WeChat account and a Weibo
 * account, and links or unlinks each one through a toggle button. On create it loads the binding
 * state from the server. Each button's Boolean tag holds its linked state and picks the branch on
 * click: when linked, a confirm dialog leads to the unbind request; when unlinked, the platform's
 * authorization starts. Weibo results come back through mAuthListener, and a WxBean posted on
 * EventBus is bound as WeChat data. Both paths end in bindThirdAccount, which uses mType, set by
 * the last click, to choose which button to update.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.UserApiService;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.PhoneBindInfoBean;
import com.brameria.intelligentCommunity.bean.WxBean;
import com.brameria.intelligentCommunity.network.RetrofitServiceManager;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.widget.BaseDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BindWeiXinActivity extends BaseActivity {

    @BindView(R.id.tv_bind_weixin)
    TextView tvBindWeixin;
    @BindView(R.id.cb_weixin)
    Button cbWeixin;
    @BindView(R.id.tv_bind_weibo)
    TextView tvBindWeibo;

    @BindView(R.id.cb_weibo)
    Button cbWeibo;

    /**
     * Created in onCreate before getPhoneBindInfo runs, and every request method here depends on
     * it.
     */
    private UserApiService userApiService;

    /**
     * Written only in mAuthListener.onComplete and passed straight on to bindThirdAccount.
     */
    private String unionid;
    private String wbUid;
    /**
     * Platform of the last button click: 1 for WeChat, 2 for Weibo. The same numbers are sent as
     * the unbind type, and bindThirdAccount's success handler reads this field instead of its own
     * arguments.
     */
    private int mType = 1;
    private String openid;
    private String userName, userUrl;
    /**
     * Kept in a field so the dialog's button listeners can dismiss it; each showBindDialog call
     * replaces it.
     */
    BaseDialog dialog;

    private UMShareAPI mShareAPI;
    /**
     * Used when dropping the SDK's stored authorization after a successful unbind; it only logs
     * completion and ignores errors and cancels.
     */
    UMAuthListener deleteListener = new UMAuthListener() {

        @Override

        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.e("deleteListener", "onComplete: ");
        }


        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wei_xin);
        setSimpleTitle("绑定第三方账号");
        // Registering here lets getWxData receive WxBean events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        UMShareConfig config = new UMShareConfig();
        // Makes the social SDK authorize again whenever user info is requested.
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI = UMShareAPI.get(this);
        mShareAPI.setShareConfig(config);
        userApiService = RetrofitServiceManager.getInstance().create(UserApiService.class);
        getPhoneBindInfo();
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Both toggles start unbound. The Boolean tags set here are unboxed on click, so a click
        // before the server answers treats both accounts as unlinked.
        cbWeixin.setBackground(getResources().getDrawable(R.mipmap.ic_off));
        cbWeibo.setBackground(getResources().getDrawable(R.mipmap.ic_off));
        cbWeixin.setTag(false);
        cbWeibo.setTag(false);
    }

    public void getPhoneBindInfo() {
        // This progress is hidden on every exit: the empty-phone return, the response and the
        // error.
        showProgress(true);
        String phone = SpUtil.getInstance(this).getUserInfo().getUser().getPhone();
        // Without a stored phone no request is sent, and the toggles keep their unbound state.
        if (TextUtils.isEmpty(phone)) {
            dismissProgress();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userApiService.phoneBindInfo(jsonObject.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse<PhoneBindInfoBean>>() {
            @Override
            public void accept(BaseResponse<PhoneBindInfoBean> response) throws Exception {
                dismissProgress();
                // A success with null data leaves the controls as they are; any other code shows
                // the server's message.
                if (response.errorCode.equals(getSuccessfulCode())) {
                    PhoneBindInfoBean data = response.data;
                    if (data != null) {
                        // Each tag is true when the matching id is non-empty, and the texts and
                        // backgrounds below use the same test, so a tag and its visuals stay in
                        // step.
                        cbWeixin.setTag(!TextUtils.isEmpty(data.getUnionid()));//unionid 絕對是微信
                        cbWeibo.setTag(!TextUtils.isEmpty(data.getWbUid()));//wbUId絕對是微博

                        tvBindWeixin.setText(TextUtils.isEmpty(data.getUnionid()) ? "未绑定" : "已绑定");
                        tvBindWeibo.setText(TextUtils.isEmpty(data.getWbUid()) ? "未绑定" : "已绑定");

                        cbWeixin.setBackground(TextUtils.isEmpty(data.getUnionid()) ?
                                getResources().getDrawable(R.mipmap.ic_off) :
                                getResources().getDrawable(R.mipmap.ic_open));
                        cbWeibo.setBackground(TextUtils.isEmpty(data.getWbUid()) ?
                                getResources().getDrawable(R.mipmap.ic_off) :
                                getResources().getDrawable(R.mipmap.ic_open));
                    }
                } else {
                    ToastUtils.showShort(response.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Load failures only hide the progress; no message is shown.
                dismissProgress();
            }
        });
    }

    @OnClick({R.id.cb_weixin, R.id.cb_weibo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_weixin:
                // True means the account is linked, so the click asks whether to unlink; false
                // starts a new authorization.
                boolean boo_weixin = (boolean) cbWeixin.getTag();
                mType = 1;
                if (boo_weixin) {
                    showBindDialog("确定解除你已经绑定的微信账号么", mType);
                } else {
                    // Unlinked: sends a WeChat authorization request for the user-info scope. This
                    // method does not receive the result.
                    IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    req.transaction = "4321";
                    api.sendReq(req);
                }
                break;
            case R.id.cb_weibo:
                mType = 2;
                boolean boo_weibo = (boolean) cbWeibo.getTag();
                if (boo_weibo) {
                    showBindDialog("确定解除你已经绑定的微博账号么", mType);
                } else {
                    // Weibo authorization goes through the social SDK, which reports back to
                    // mAuthListener.
                    UMShareAPI mShareAPI = UMShareAPI.get(this);
                    UMShareConfig config = new UMShareConfig();
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(this).setShareConfig(config);
                    mShareAPI.getPlatformInfo(BindWeiXinActivity.this, SHARE_MEDIA.SINA, mAuthListener);
                }
                break;
        }
    }
    private void requestPermission() {
        // Requests both permissions together if either one is missing. The request code 1 << 10
        // equals 1024.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1 << 10);
        }
    }

    /**
     * type reaches unBindThirdAccount only if the user confirms; cancelling just closes the
     * dialog.
     */
    public void showBindDialog(String msg, final int type) {
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("解除绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                unBindThirdAccount(type);
            }
        });
        builder.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();

    }

    /**
     * Sends the platform type and, on success, resets only that platform's tag, background and
     * label, and drops the SDK's stored authorization for it. A type other than 1 or 2 still sends
     * the request and shows the success toast but changes no button.
     */
    public void unBindThirdAccount(final int type) {
        showProgress(true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userApiService.unBindThirdAccount(jsonObject.toString()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) throws Exception {
                dismissProgress();
                if (response.errorCode.equals(getSuccessfulCode())) {
                    if (type == 1) {
                        cbWeixin.setTag(false);
                        cbWeixin.setBackground(getResources().getDrawable(R.mipmap.ic_off));
                        mShareAPI.deleteOauth(BindWeiXinActivity.this, SHARE_MEDIA.WEIXIN, deleteListener);
                        tvBindWeixin.setText("未绑定");
                    } else if (type == 2) {
                        cbWeibo.setTag(false);
                        cbWeibo.setBackground(getResources().getDrawable(R.mipmap.ic_off));
                        mShareAPI.deleteOauth(BindWeiXinActivity.this, SHARE_MEDIA.SINA, deleteListener);
                        tvBindWeibo.setText("未绑定");
                    }
                    ToastUtils.showShort("解除绑定成功");

                } else {
                    ToastUtils.showShort(response.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProgress();
                ToastUtils.showShort("网络异常，请稍后重试");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWxData(WxBean wxBean) {
        bindThirdAccount(wxBean.getUnionid(), "", wxBean.getNickName(), wxBean.getHeadimgurl());
    }

    /**
     * Each caller in this class passes an empty string for the other platform's id.
     */
    public void bindThirdAccount(String unionid, String wbUid, String userName, String userUrl) {
        showProgress(true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unionid", unionid);
            jsonObject.put("wbUid", wbUid);
            jsonObject.put("userName", userName);
            jsonObject.put("avatar", userUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        userApiService.bindThirdAccount(jsonObject.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse response) throws Exception {
                dismissProgress();
                if (response.errorCode.equals(getSuccessfulCode())) {
                    // mType, not the ids passed in, decides which button is marked as linked. For
                    // example, a Weibo click sets mType to 2, so a later success updates the Weibo
                    // button.
                    if (mType == 1) {
                        cbWeixin.setTag(true);
                        cbWeixin.setBackground(getResources().getDrawable(R.mipmap.ic_open));
                        tvBindWeixin.setText("已绑定");
                    } else if (mType == 2) {
                        cbWeibo.setTag(true);
                        cbWeibo.setBackground(getResources().getDrawable(R.mipmap.ic_open));
                        tvBindWeibo.setText("已绑定");
                    }
                    ToastUtils.showShort("成功绑定");
                } else {
                    ToastUtils.showShort(response.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissProgress();
                ToastUtils.showShort("网络异常，请稍后重试");
            }
        });
    }
    /**
     * Receives the results of getPlatformInfo. In this class only the Weibo branch of
     * onViewClicked passes it, but onComplete handles both platforms.
     */
    UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The progress started here is hidden by onComplete, onError or onCancel.
            showProgress(true);
            Log.i("THIRDLOGINBIND","==onStart===>Bind");
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.i("THIRDLOGINBIND","==onComplete===>"+platform.getName());
            for(Map.Entry<String,String> entry:data.entrySet()){
                Log.e("onComplete", "onComplete: key= "+ entry.getKey());
            }
            dismissProgress();
            switch (platform) {
                case WEIXIN:
                    // An empty unionid skips the bind without any message, since progress was
                    // already dismissed above.
                    unionid = data.get("unionid");
                    userName = data.get("screen_name");
                    userUrl = data.get("profile_image_url");
                    if (!TextUtils.isEmpty(unionid)) {
                        bindThirdAccount(unionid, "",userName,userUrl);
                    }
                    break;

                case SINA:
                    // Weibo data is read from the id, name and avatar_large keys of the returned
                    // map.
                    wbUid=data.get("id");
                    userName = data.get("name");
                    userUrl = data.get("avatar_large");
                    if (!TextUtils.isEmpty(wbUid)) {
                        bindThirdAccount("",wbUid ,userName,userUrl);
                    }

                    break;
            }


        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            Log.i("THIRDLOGINBIND","==onError===>"+throwable);
            dismissProgress();
            Toast.makeText(BindWeiXinActivity.this, "授权失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.i("THIRDLOGINBIND","==onCancel===>"+platform.getName());
            dismissProgress();
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the social SDK so that authorization returning through an
        // activity result can reach mAuthListener.
        UMShareAPI.get(BindWeiXinActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
