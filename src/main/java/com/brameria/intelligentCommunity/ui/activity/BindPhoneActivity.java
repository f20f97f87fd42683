/*
 * Serves two flows, chosen by the "varType" extra. With 0, it binds a phone number to a Weibo or
 * WeChat login whose name, avatar and ids arrive in the extras. With 1, it sets a new password
 * checked by an SMS code. initView binds the views, reads the extras, creates the API service, and
 * switches the password field, captcha type, button label and title by varType. Get-code validates
 * the phone, starts a countdown on the button and requests a code; the main button validates the
 * input, then calls bindPhone or forgotPwd. In bind mode, typing an 11-character number triggers a
 * lookup that warns when the number is already linked to another account of the same kind.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.UserApiService;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.PhoneBindInfoBean;
import com.brameria.intelligentCommunity.bean.UserInfo;
import com.brameria.intelligentCommunity.easemob.common.utils.MD5;
import com.brameria.intelligentCommunity.interfaces.OnSimpleDialogListener;
import com.brameria.intelligentCommunity.manage.AppActivityManager;
import com.brameria.intelligentCommunity.network.RetrofitServiceManager;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.utils.Utils;
import com.brameria.intelligentCommunity.widget.ClearEdit;
import com.brameria.intelligentCommunity.widget.SimpleCountDownTimer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weibo、微信登录  绑定手机号页面
 *
 */
public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.ed_phone)
    ClearEdit edPhone;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.ed_verification_code)
    ClearEdit edVerificationCode;
    @BindView(R.id.ed_password)
    TextView edPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    /**
     * codeType is overwritten in initView: "34" in bind mode and "31" in password mode. getCaptcha
     * sends it as the captcha type.
     */
    private String userName,userUrl,unionid,wbUid,codeType = "34";
    /**
     * Shared request body for forgotPwd and getCaptcha, rebuilt on each call. bindPhone uses its
     * own local instead.
     */
    private JSONObject info;
    private SimpleCountDownTimer timer;
    private UserApiService userApiService;
    /**
     * Decides the flow. It stays 0 when no extras are passed, and then the identity fields stay
     * null.
     */
    private int varType = 0;//0-绑定账号，1-设置新密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baid_phone);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userName = bundle.getString("userName", "");
            userUrl = bundle.getString("userUrl", "");
            wbUid = bundle.getString("wbUid", "");
            unionid = bundle.getString("unionid", "");
            // varType must be read as a String extra. A non-numeric value makes parseInt throw a
            // NumberFormatException.
            varType = Integer.parseInt(bundle.getString("varType", "0"));
        }

        userApiService = RetrofitServiceManager.getInstance().create(UserApiService.class);

        // The password field is used only in password mode, so it is hidden in bind mode.
        edPassword.setVisibility(varType == 0 ? View.GONE : View.VISIBLE);
        codeType = varType == 0 ? "34" : "31";
        tvLogin.setText(varType == 0 ? "确认绑定" : "完成");
        setSimpleTitle(varType == 0 ? "绑定账号" : "设置新密码");
        // The bind-info lookup exists only in the bind flow, so the watcher is attached only when
        // varType is 0.
        if(varType == 0){
            edPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This fires whenever the text is exactly 11 characters long. For example,
                    // deleting and retyping the last digit triggers another lookup.
                    if (s.toString().length() == 11) {
                        getPhoneBindInfo(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

    }

    /**
     * Only the tv_getcode and tv_login cases act. Any other listed id matches no case and does
     * nothing.
     */
    @OnClick({2131296610, R.id.tv_getcode, 2131296612, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //获取验证码
            case R.id.tv_getcode:
                String phone = edPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请填写手机号");
                    return;
                }
                if (!Utils.isPhone(phone)) {
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }
                // Each tap creates and starts a new countdown on tvGetcode before the code request
                // is sent, whatever the request's outcome.
                timer = new SimpleCountDownTimer(this, tvGetcode);
                timer.startTimer();
                getCaptcha(phone);
                break;
            case R.id.tv_login:
                String phone2 = edPhone.getText().toString();
                String vCode = edVerificationCode.getText().toString();
                // The phone number is checked with Utils.isPhone before any mode-specific checks.
                if(!Utils.isPhone(phone2)){
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }

                if(varType == 0){
                    bindPhone(phone2,unionid,wbUid,vCode,userName,userUrl);
                }else{
                    String password = edPassword.getText().toString();
                    // A password shorter than 6 characters is rejected here. The rest of the
                    // format check is left to Utils.isLetterDigit.
                    if(password.length() < 6){
                        ToastUtils.showLong("请输入6-18位包含数字和字母的密码格式");
                        return;
                    }
                    if(!Utils.isLetterDigit(password)){
                        ToastUtils.showLong("请输入6-18位包含数字和字母的密码格式");
                        return;
                    }
                    forgotPwd(phone2,vCode,password);
                }
                break;
        }
    }

    /**
     * 设置新密码
     */
    private void forgotPwd(String phone2, String vCode, String password) {
        if(TextUtils.isEmpty(phone2)){
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if(TextUtils.isEmpty(vCode)){
            ToastUtils.showShort("请输入验证码");
            return;
        }
        if(TextUtils.isEmpty(password)){
            ToastUtils.showShort("请输入密码");
            return;
        }
        // The password is replaced by its MD5 form before sending. If hashing throws, the
        // exception is printed and the entered value is kept.
        try {
            password = MD5.MD5(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        info = new JSONObject();
        try {
            info.put("phone", phone2);
            info.put("pwd", password);
            info.put("captcha", vCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success is errorCode equal to getSuccessfulCode(), which closes the screen. Other codes
        // show the server's msg, and a network failure shows a generic retry message.
        userApiService.setNewPwd(info.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if (response.errorCode.equals(getSuccessfulCode())) {
                            ToastUtils.showShort("修改成功");
                            finish();
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("网络异常，请稍后重试");

                    }
                });
    }
    /**
     * 绑定手机号
     *
     * @param phone
     * @param unionId
     * @param wbUid
     * @param captcha
     * @param imgUrl
     */
    public void bindPhone(String phone, String unionId, String wbUid, String captcha, String userName, String imgUrl) {
        // The phone and captcha must be non-empty. The third-party ids, name and avatar are sent
        // as they were read from the extras.
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if(TextUtils.isEmpty(captcha)){
            ToastUtils.showShort("请输入验证码");
            return;
        }

        JSONObject info = new JSONObject();
        try {
            info.put("account", phone);
            info.put("unionid", unionId);
            info.put("wbUid", wbUid);
            info.put("captcha", captcha);
            info.put("userName", userName);
            info.put("avatar", imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A progress indicator is shown before the request, and both the success and error
        // handlers dismiss it.
        showProgress(true);
        userApiService.bindPhone(info.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<UserInfo>>() {
                    @Override
                    public void accept(BaseResponse<UserInfo> response) throws Exception {
                        dismissProgress();
                        if (response.errorCode.equals(getSuccessfulCode())) {
                            UserInfo userInfo = response.data;
                            SpUtil sp = SpUtil.getInstance(BindPhoneActivity.this);
                            // The user info, access and refresh tokens, and login flag are saved
                            // before exitApp runs and MainActivity is opened.
                            sp.setUserInfo(userInfo);
                            sp.setToken(userInfo.getAccessToken());
                            sp.setRefreshToken(userInfo.getRefreshToken());
                            sp.setLoginStatus(true);
                            // AppActivityManager clears the open activities, MainActivity is
                            // started, and this screen finishes.
                            AppActivityManager.getInstance().exitApp();
                            ActivitySkipUtil.skip(BindPhoneActivity.this, MainActivity.class);
                            finish();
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
     * 获取验证码
     *
     * @param phone
     */
    private void getCaptcha(String phone) {
        info = new JSONObject();
        try {
            info.put("phone", phone);
            info.put("type", codeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any response shows the server's msg, success or not, and the countdown keeps running
        // even when the request fails.
        userApiService.getCaptcha(info.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        ToastUtils.showShort(response.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("网络异常，请稍后重试");

                    }
                });
    }

    /**
     * 根据手机号获取微信、微博绑定信息
     * @param phone
     */
    public void getPhoneBindInfo(String phone){
        // The progress indicator is dismissed in both handlers.
        showProgress(true);

        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userApiService.phoneBindInfo(json.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<PhoneBindInfoBean>>() {
                    @Override
                    public void accept(BaseResponse<PhoneBindInfoBean> response) throws Exception {
                        dismissProgress();
                        if (response.errorCode.equals(getSuccessfulCode())) {
                            PhoneBindInfoBean bInfoBean = response.data;
                            if(bInfoBean!=null) {
                                // A warning appears only when the number already has a unionid and
                                // this flow came with one; the Weibo pair is checked the same way.
                                // For example, a number bound to WeChat with a Weibo-only flow
                                // fails the first test, falls to the Weibo test, and warns only if
                                // the number also has a wbUid.
                                if (!TextUtils.isEmpty(bInfoBean.getUnionid()) && !TextUtils.isEmpty(unionid)) { // 说明已经绑定了微信账号
                                    hasBindTip();
                                } else {
                                    if (!TextUtils.isEmpty(bInfoBean.getWbUid()) && !TextUtils.isEmpty(wbUid)) { // 说明已经绑定了微博账号
                                        hasBindTip();
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Lookup errors only dismiss the progress indicator; no message is shown.
                        dismissProgress();
                    }
                });
    }

    /**
     * 已绑定其他微信/微博账号
     */
    public void hasBindTip() {
        // Both listeners are empty, so neither button starts any action from here.
        showSimpleDialog("该手机号已经绑定了其他微信/微博账号", "更换手机号", "登录手机账户", new OnSimpleDialogListener() {
            @Override
            public void onPositiveListener() {

            }
            @Override
            public void onNegativeListener() {

            }
        });
    }
}
