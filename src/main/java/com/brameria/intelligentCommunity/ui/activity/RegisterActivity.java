/*
 * Registers a new account by phone number: the user requests an SMS verification code, enters it
 * with a password, and the form is posted to the user API. Clicks reach onViewClicked through the
 * view binding, which fills the annotated fields when ButterKnife.bind runs in onCreate.
 * getCaptcha and startRegister each build a new JSON body in the shared info field. They send it
 * with RxJava on the io scheduler and handle the reply on the main thread. A countdown on the
 * get-code button starts before the code request and is stopped if that request fails or the
 * screen is destroyed.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.UserApiService;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.easemob.common.utils.MD5;
import com.brameria.intelligentCommunity.interfaces.OnSimpleDialogListener;
import com.brameria.intelligentCommunity.network.RetrofitServiceManager;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.utils.Utils;
import com.brameria.intelligentCommunity.widget.ClearEdit;
import com.brameria.intelligentCommunity.widget.ClearEditPhone;
import com.brameria.intelligentCommunity.widget.SimpleCountDownTimer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.ed_phone)
    ClearEdit edPhone;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.ed_verification_code)
    ClearEdit edVerificationCode;
    @BindView(R.id.ed_password)
    ClearEditPhone edPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_to_login)
    TextView tvToLogin;
    private UserApiService userApiService;
    /**
     * Overwritten by every request, so it only ever holds the body of the latest getCaptcha or
     * startRegister call.
     */
    private JSONObject info; //请求参数
    private SimpleCountDownTimer timer; //倒计时
    /**
     * Sent as the "type" field with the verification code request so the server issues a
     * registration code.
     */
    private final String codeType = "35"; //注册类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setSimpleTitle("注册");
        setSimpleRinght("客服");
        // The title bar's right-hand button opens ServiceHelpActivity.
        setOnRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySkipUtil.skip(RegisterActivity.this, ServiceHelpActivity.class);
            }
        });
        // Binding must follow setContentView, because the binding looks up required views and
        // fails if they are not yet in the window.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // startRegister and getCaptcha both use this service, so initView has to have run before
        // any button is tapped.
        userApiService = RetrofitServiceManager.getInstance().create(UserApiService.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Stopping the countdown here keeps it from running on after the screen is gone.
            timer.cancelTimer();
        }
    }

    @OnClick({R.id.tv_getcode, R.id.tv_login, R.id.tv_to_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode: //获取验证码
                // The phone is trimmed before checking, so input made only of spaces counts as
                // empty.
                String phone = edPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请填写手机号");
                    return;
                }
                if (!Utils.isPhone(phone)) {
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }
                // The countdown starts before the server answers, so the button shows the wait at
                // once. Each valid tap creates a new timer in the shared field.
                timer = new SimpleCountDownTimer(this, tvGetcode);
                timer.startTimer();
                getCaptcha(phone);
                break;
            case R.id.tv_login: //注册
                startRegister();
                break;
            case R.id.tv_to_login: //登陆
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                break;
        }
    }

    //注册
    private void startRegister() {
        // Checks run in this order and stop at the first failure, each with its own toast: empty
        // phone, bad phone format, empty code, empty password, password under 6 characters, then
        // Utils.isLetterDigit. For example, "abc12" stops at the length check even though it mixes
        // letters and digits.
        String phone = edPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!Utils.isPhone(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(edVerificationCode.getText().toString())) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(edPassword.getText().toString())) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (edPassword.getText().toString().length() < 6) {
            ToastUtils.showLong("请输入6-18位包含数字和字母的密码格式");
            return;
        }
        if (!Utils.isLetterDigit(edPassword.getText().toString())) {
            ToastUtils.showLong("请输入6-18位包含数字和字母的密码格式");
            return;
        }
        String pwd = null;
        try {
            // Only the MD5 hash of the password goes into the request body, never the typed text.
            pwd = MD5.MD5(edPassword.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        info = new JSONObject();
        try {
            // The body carries the trimmed phone as account, the hash as pwd and the verification
            // code text untrimmed as captcha.
            info.put("account", phone);
            info.put("pwd", pwd);
            info.put("captcha", edVerificationCode.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress indicator is dismissed in both the success and the error consumer, so it
        // never stays up after a reply or a failure.
        showProgress(true);
        userApiService.register(info.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) throws Exception {
                dismissProgress();
                if (baseResponse.errorCode.equals(getSuccessfulCode())) {
                    ToastUtils.showLong("注册成功请登录");
                    finish();
                } else if (baseResponse.errorCode.equals("E10022")) {
                    showSimpleDialog("该手机号已经注册,是否去登录", "取消", "前往登录", new OnSimpleDialogListener() {
                        @Override
                        public void onPositiveListener() {
                            ActivitySkipUtil.skip(RegisterActivity.this, LoginActivity.class);
                            // Finishing here means going back from the login screen does not
                            // return to this form.
                            finish();
                        }

                        @Override
                        public void onNegativeListener() {

                        }
                    });
                } else {
                    ToastUtils.showShort(baseResponse.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A network or parsing failure only dismisses the progress indicator and shows no
                // message.
                dismissProgress();
            }
        });
    }

    //获取验证码
    private void getCaptcha(String phone) {
        // Sends the phone with type "35". Either outcome of the reply shows the server's msg as a
        // toast.
        info = new JSONObject();
        try {
            info.put("phone", phone);
            info.put("type", codeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userApiService.getCaptcha(info.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) throws Exception {
                if (baseResponse.errorCode.equals(getSuccessfulCode())) {
                    ToastUtils.showShort(baseResponse.msg);
                } else {
                    ToastUtils.showShort(baseResponse.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the countdown is cancelled and onFinish is called straight away, so
                // the timer's finish handling runs now instead of after the full countdown.
                if (timer != null) {
                    timer.cancelTimer();
                    timer.onFinish();
                }
                ToastUtils.showShort("获取验证码失败");
            }
        });
    }


}
