/*
 * Account and security screen with rows for changing the phone number, changing the password and
 * binding through BindWeiXinActivity. The phone row opens a bottom popup that asks for a
 * verification code for the stored phone. Its get-code button starts a countdown and calls
 * getCaptcha, and its confirm button calls verification. verification posts the phone and code
 * through userApiService.auth and opens ChangePhoneActivity when the server returns the success
 * code. Row clicks arrive through onViewClicked, popup button clicks through onClick, and
 * onDestroy cancels the countdown and the pending auth request.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.UserApiService;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.network.RetrofitServiceManager;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.widget.ClearEdit;
import com.brameria.intelligentCommunity.widget.CustomPopWindow;
import com.brameria.intelligentCommunity.widget.SimpleCountDownTimer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_paw)
    TextView tvPaw;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    /**
     * Type value sent with every captcha request made from this screen.
     */
    private final String codeType = "37";
    private Intent intent;
    private CustomPopWindow mPopWindow;
    private TextView tvGetCode;
    private ClearEdit edCode;
    private SimpleCountDownTimer timer;
    private UserApiService userApiService;
    /**
     * Request body rebuilt on each verification call.
     */
    private JSONObject info;
    /**
     * Kept so onDestroy can dispose the auth request if it is still running.
     */
    private Disposable authDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        setSimpleTitle("账号与安全");
        // Created once per activity and used only by verification.
        userApiService = RetrofitServiceManager.getInstance().create(UserApiService.class);
    }

    @Override
    public void initView() {
        // Binding looks up the three rows in the content view, so the layout set in onCreate must
        // already be in place.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_phone, R.id.tv_paw, R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                auth();
                break;
            case R.id.tv_paw:
                intent = new Intent(SecurityActivity.this, FixPwdActivity.class);
                // FixPwdActivity receives the extra "param" with value 1.
                intent.putExtra("param", 1);
                startActivity(intent);
                break;
            case R.id.tv_bind:
                ActivitySkipUtil.skip(this, BindWeiXinActivity.class);
                break;
        }
    }

    public void auth() {


        View contentView = LayoutInflater.from(this).inflate(R.layout.verification_layout, null, false);
        // A new popup is built on every tap of the phone row, and mPopWindow always holds the
        // latest one, which is the one that back and a successful verification dismiss.
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .size(-1, -1)
                .setAnimationStyle(R.style.umeng_socialize_dialog_animations)
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        View back = contentView.findViewById(R.id.im_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        TextView phone = contentView.findViewById(R.id.phone);
        // The prompt shows the phone number stored in the saved user info.
        phone.setText("请验证你的手机号 " + SpUtil.getInstance(this).getUserInfo().getUser().getPhone() + "以便进行下一步操作");

        tvGetCode = contentView.findViewById(R.id.tv_getcode);
        TextView tvLogin = contentView.findViewById(R.id.tv_login);
        edCode = contentView.findViewById(R.id.ed_verification_code);
        // Both popup buttons route to this activity's onClick, separate from the row handler.
        tvGetCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);



        int color = Color.parseColor(SpUtilCommon.getInstance(this).getMainColor());
        // The casts require both button backgrounds to be GradientDrawable shapes; any other
        // drawable throws ClassCastException.
        GradientDrawable solidDrawable = (GradientDrawable) tvLogin.getBackground();
        solidDrawable.setColor(color);

        GradientDrawable solidDrawable2 = (GradientDrawable) tvGetCode.getBackground();
        solidDrawable2.setColor(color);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                // 获取验证码
                if (TextUtils.isEmpty(SpUtil.getInstance(this).getUserInfo().getUser().getPhone())) {
                    return;
                }
                // The countdown starts before the request, so it runs whether or not the code is
                // actually sent.
                timer = new SimpleCountDownTimer(this, tvGetCode);
                timer.startTimer();
                getCaptcha(SpUtil.getInstance(this).getUserInfo().getUser().getPhone());
                break;
            case R.id.tv_login:
                // The code is read from the field at tap time; empty values are rejected inside
                // verification.
                verification(SpUtil.getInstance(this).getUserInfo().getUser().getPhone(), edCode.getText().toString());
                break;
        }
    }

    private void getCaptcha(String phone) {
        apiManager.getCaptcha(phone, codeType, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                Log.e("ApiManager", "onSucceedListener: " + response.errorCode);
                // Any answer that reaches the success callback shows the server message, whatever
                // its error code; a failed request shows nothing.
                ToastUtils.showLong(response.msg);
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * Checks phone and code, then posts {"phone","captcha"}. A successful code closes the popup
     * and opens ChangePhoneActivity; any other code shows the server message. On a network error
     * the progress is dismissed and a message is shown.
     */
    public void verification(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("手机号不存在");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        info = new JSONObject();
        try {
            info.put("phone", phone);
            info.put("captcha", code);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Progress is shown before subscribing and dismissed in both the result and error
        // consumers.
        showProgress(true);
        // The request runs on the io scheduler and results are observed on the main thread, so the
        // consumers can touch views and start activities.
        authDisposable = userApiService.auth(info.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        dismissProgress();
                        // Only the server's success code dismisses the popup and moves on; every
                        // other code stays on this screen.
                        if (response.errorCode.equals(getSuccessfulCode())) {
                            if (null != mPopWindow) {
                                mPopWindow.dismiss();
                            }
                            intent = new Intent(SecurityActivity.this, ChangePhoneActivity.class);
                            startActivity(intent);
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks are needed because the timer and the request exist only after the popup has
        // been used.
        if (null != timer)
            timer.cancelTimer();
        if (null != authDisposable)
            authDisposable.dispose();
    }
}
