/*
 * Lets the user replace the account's phone number with a new one, confirmed by a verification
 * code requested for that number. onCreate tints both buttons with the stored main colour and
 * creates the API service. onClick starts a countdown on the code button and calls getCaptcha, or
 * calls changePhone once phone and code are both filled. Both requests build a JSON body in the
 * shared info field, run on the io scheduler and deliver results on the main thread. A successful
 * change wipes the stored preferences, keeps only the new phone as the account, and restarts into
 * MainActivity.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.UserApiService;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.manage.AppActivityManager;
import com.brameria.intelligentCommunity.network.RetrofitServiceManager;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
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

public class ChangePhoneActivity extends BaseActivity {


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


    private UserApiService userApiService;
    /**
     * Sent as the "type" field of every verification-code request made here.
     */
    private final String codeType = "36";
    /**
     * Holds the countdown for the latest code request so onDestroy can cancel it; each tap on the
     * code button replaces it with a new timer.
     */
    private SimpleCountDownTimer timer;
    /**
     * Request body shared by both calls; each call replaces it with a fresh object before filling
     * it, so nothing from the previous request is carried over.
     */
    private JSONObject info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baid_phone);
        setSimpleTitle("更换手机号");

        // The views are looked up directly so the tinting and listener setup below do not depend
        // on the ButterKnife binding done in initView.
        edPhone = (ClearEdit) findViewById(R.id.ed_phone);
        tvGetcode = (TextView) findViewById(R.id.tv_getcode);
        edVerificationCode = (ClearEdit) findViewById(R.id.ed_verification_code);
        edPassword = (ClearEditPhone) findViewById(R.id.ed_password);
        tvLogin = (TextView) findViewById(R.id.tv_login);

        //设置按钮背景颜色为主色调
        int bgColor = Color.parseColor(SpUtilCommon.getInstance(this).getMainColor());
        // The casts need both button backgrounds to be GradientDrawable shapes, or a
        // ClassCastException is thrown. Color.parseColor throws IllegalArgumentException if the
        // stored main colour string is not a valid colour.
        GradientDrawable myGrad = (GradientDrawable) tvLogin.getBackground();
        myGrad.setColor(bgColor);

        GradientDrawable myGrad2 = (GradientDrawable) tvGetcode.getBackground();
        myGrad2.setColor(bgColor);

        // The activity itself handles both clicks; they reach onClick below, which lets the base
        // class handle the click first.
        tvGetcode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);

        userApiService = RetrofitServiceManager.getInstance().create(UserApiService.class);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The layout also has a password field; hiding it and relabelling the button leaves only
        // phone and code to fill in.
        edPassword.setVisibility(View.GONE);
        tvLogin.setText("完成");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_getcode:
                //获取验证码
                final String phone = edPhone.getText().toString().trim();
                // Empty input and input rejected by Utils.isPhone each stop here with a toast, so
                // no timer starts and no request is sent.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请填写手机号");
                    return;
                }
                if (!Utils.isPhone(phone)) {
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }

                //倒计时操作
                timer = new SimpleCountDownTimer(this, tvGetcode);
                // The countdown starts before the request and neither callback stops it, so the
                // button counts down even when the request fails.
                timer.startTimer();

                getCaptcha(phone);
                break;
            case R.id.tv_login:
                // Only emptiness is checked here; the Utils.isPhone format check applies to code
                // requests, not to the change itself.
                if (TextUtils.isEmpty(edPhone.getText().toString().trim())) {
                    ToastUtils.showShort("请填写手机号");
                    return;
                }
                if (TextUtils.isEmpty(edVerificationCode.getText().toString().trim())) {
                    ToastUtils.showShort("请填写验证码");
                    return;
                }
                changePhone();
                break;
        }
    }


    //获取验证码
    private void getCaptcha(final String phone) {
        // Builds {"phone", "type"} and posts it. JSONObject.put only throws for a null key or a
        // non-finite number, neither possible here, so the catch only logs.
        info = new JSONObject();
        try {
            info.put("phone", phone);
            info.put("type", codeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        userApiService.getCaptcha(info.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        // Every response shows the server message as a toast. Network failures
                        // show a generic notice.
                        ToastUtils.showShort(baseResponse.msg);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("获取验证码失败，请检查网络");
                    }
                });
    }

    //更换手机号
    public void changePhone() {
        // Sends the trimmed phone and captcha as entered; the progress shown below is dismissed in
        // both the success and the error callback.
        info = new JSONObject();
        try {
            info.put("phone", edPhone.getText().toString().trim());
            info.put("captcha", edVerificationCode.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgress(true);

        userApiService.changePhone(info.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {

                        dismissProgress();
                        // Success means errorCode equals the base class's getSuccessfulCode(); any
                        // other code shows the server message and leaves the user on this screen.
                        if (baseResponse.errorCode.equals(getSuccessfulCode())) {
                            SpUtil spUtil = SpUtil.getInstance(ChangePhoneActivity.this);
                            // clear() runs before setAccount, so the new phone is the one value
                            // written back; in the reverse order, clear would erase it too. Login
                            // status becomes false, so the user is logged out.
                            spUtil.clear();
                            spUtil.setLoginStatus(false);
                            SpUtil.getInstance(ChangePhoneActivity.this).setAccount(edPhone.getText().toString().trim());
                            ToastUtils.showShort("更换手机号成功");

                            // After exitApp, MainActivity starts with isSwitch=true and
                            // from="changephone" so it can tell it was opened by a phone change;
                            // finish then closes this screen.
                            AppActivityManager.getInstance().exitApp();
                            Intent intent = new Intent(ChangePhoneActivity.this, MainActivity.class);
                            intent.putExtra("isSwitch", true);
                            intent.putExtra("from", "changephone");
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.showShort(baseResponse.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the request also dismisses the progress, so the screen is
                        // not left blocked.
                        dismissProgress();
                        ToastUtils.showShort("更换手机号失败，请检查网络");
                    }
                });
    }


    /**
     * Cancelling the countdown stops it updating tvGetcode after the activity is gone; timer stays
     * null if no code was ever requested.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancelTimer();
        }
    }
}
