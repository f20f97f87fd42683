/*
 * Recovers a payment password in two steps on one screen. At first only the ID-card field shows,
 * and tapping tv_verify sends that number to checkUserIdentity. On success the card field hides,
 * and the phone field (filled from the server and read-only) and the verification-code field
 * appear. Tapping tv_code starts a 60-second countdown and requests a code. Tapping tv_verify
 * again calls checkCode, which on success opens PaySetActivity with the returned requestNo and
 * type "forgetpassword" and closes this screen. The theme colour tints the buttons and step
 * indicators throughout.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.CheckCodeBean;
import com.brameria.intelligentCommunity.bean.UserPhoneBean;
import com.brameria.intelligentCommunity.easemob.common.utils.MD5;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.EditTextUtil;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.widget.ClearEditText;
import com.brameria.intelligentCommunity.widget.TextAndEditext;

public class PayPwdFindActivity extends BaseActivity {
    private ImageView icon;
    private TextView tv_icon, tv_code;

    private TextAndEditext te_identity_card, te_phone, te_verification;
    private RelativeLayout re_sfyz, re_dxyz;

    private TextView tv_code_view, tv_sfyz;

    private String password;

    /**
     * Parsed once from the stored main colour string. It is reused to tint controls and to restore
     * tv_code after the countdown.
     */
    int themeColor;

    /**
     * Held in a field so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void initView() {

        setTitleText("找回支付密码");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            password = extras.getString("password");
        }

        te_identity_card = (TextAndEditext) findViewById(R.id.te_identity_card);
        te_phone = (TextAndEditext) findViewById(R.id.te_phone);
        te_verification = (TextAndEditext) findViewById(R.id.te_verification);
        TextView tv_verify = (TextView) findViewById(R.id.tv_verify);
        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // colour.
        themeColor = Color.parseColor(SpUtilCommon.getInstance(this).getMainColor());
        tv_verify.setBackgroundColor(themeColor);
        tv_verify.setOnClickListener(this);
        //身份验证
        icon = (ImageView) findViewById(R.id.icon);
        tv_icon = (TextView) findViewById(R.id.tv_icon);
        re_sfyz = (RelativeLayout) findViewById(R.id.re_sfyz);
        re_dxyz = (RelativeLayout) findViewById(R.id.re_dxyz);
        tv_sfyz = (TextView) findViewById(R.id.tv_sfyz);
        // Step-one layout: only the identity-card field is visible. onClick later checks isShown()
        // on that field to tell which step is active.
        te_phone.setVisibility(View.GONE);
        te_verification.setVisibility(View.GONE);
        te_identity_card.setVisibility(View.VISIBLE);

        te_verification.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        EditTextUtil.setEditTextNoSpaceChat(te_verification.getEditText(), 4);
        // The code button is inflated without being attached and is then added as the verification
        // field's right-side view. Its clicks go to this activity's onClick.
        tv_code_view = (TextView) LayoutInflater.from(this).inflate(R.layout.add_code, te_verification, false);
        te_verification.addRightView(tv_code_view);
        tv_code_view.setOnClickListener(this);
        tv_code = (TextView) tv_code_view.findViewById(R.id.tv_code);
        ((GradientDrawable) re_sfyz.getBackground()).setColor(themeColor);
        // The casts here and below need shape (GradientDrawable) backgrounds, or they throw
        // ClassCastException. re_sfyz starts in the theme colour, while re_dxyz stays grey until
        // checkUserIdentity succeeds.
        tv_sfyz.setTextColor(themeColor);
        tv_code.setTextColor(themeColor);
        ((GradientDrawable) tv_code.getBackground()).setStroke(1, themeColor);
        ((GradientDrawable) re_dxyz.getBackground()).setColor(getResources().getColor(R.color.greydxyz));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd_find);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from updating tv_code after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_code) {
            // The label doubles as state. A new countdown starts only when the label shows its
            // idle text, which onFinish restores, so taps during the countdown do nothing.
            if (tv_code.getText().toString().equals("获取验证码")) {
                // The background is swapped before the timer starts because onTick and onFinish
                // change the stroke of whatever background tv_code has at that moment.
                tv_code.setBackground(getResources().getDrawable(R.drawable.drawcode));
                // Runs for 60000 ms with a tick every 1000 ms. onTick shows whole seconds left, so
                // 59400 ms displays 59.
                countDownTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_code.setText(millisUntilFinished / 1000 + "秒后获取");
                        tv_code.setTextColor(getResources().getColor(R.color.grey03));
                        ((GradientDrawable) tv_code.getBackground()).setStroke(1, getResources().getColor(R.color.grey03));
                    }

                    @Override
                    public void onFinish() {
                        tv_code.setText("获取验证码");
                        tv_code.setTextColor(themeColor);
                        ((GradientDrawable) tv_code.getBackground()).setStroke(1, themeColor);

                    }

                }.start();
                // Reads the phone field that checkUserIdentity filled from the server response.
                getCode(te_phone.getEditText().getText().toString().trim());
            }

        } else if (i == R.id.tv_verify) {
            // The card field's visibility marks step one. After checkUserIdentity hides it, the
            // same button verifies the code instead.
            if (te_identity_card.isShown()) {
                checkUserIdentity(te_identity_card.getEditText().getText().toString().trim());
            } else {
                checkCode(te_verification.getEditText().getText().toString().trim());
            }

        }
    }

    /**
     * Returns with a toast if pwd or code is empty. Otherwise it hashes pwd with MD5, sends it
     * through apiManager.setPassWord, and closes the screen on success.
     */
    public void setPassWord(String pwd, String code) {
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("密码为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("验证码为空");
            return;
        }
        try {
            pwd = MD5.MD5(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiManager.setPassWord(pwd, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                ToastUtils.showShort("设置成功");
                PayPwdFindActivity.this.finish();
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    private void checkUserIdentity(String tunityIntercode) {
        if (TextUtils.isEmpty(tunityIntercode)) {
            ToastUtils.showShort("请输入身份证号");
            return;
        }
        apiManager.checkUserIdentity(tunityIntercode, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                // Only this errorCode moves to step two. Any other code shows the server's msg,
                // even though the request itself succeeded.
                if (response.errorCode.equals("000000")) {
                    UserPhoneBean data = (UserPhoneBean) response.data;
                    te_identity_card.setVisibility(View.GONE);
                    te_phone.setVisibility(View.VISIBLE);
                    te_verification.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(PayPwdFindActivity.this, R.anim.translate);
                    te_phone.startAnimation(animation);
                    te_verification.startAnimation(animation);

                    SpUtil.getInstance(PayPwdFindActivity.this);
                    ClearEditText editText = te_phone.getEditText();
                    // The number comes from the server and is locked against editing and clearing,
                    // so the user cannot change it.
                    editText.setText(data.getPhone());
                    //设置手机号不可编辑
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                    //设置手机号隐藏清除键
                    editText.setClearIcomVisible(false);
                    ((GradientDrawable) re_dxyz.getBackground()).setColor(themeColor);
                    // Recolours the second step indicator to show the identity step has passed.
                    tv_icon.setTextColor(themeColor);
                } else {
                    ToastUtils.showShort(response.msg);
                }
            }

            @Override
            public void onErrorListener() {
                ToastUtils.showShort("身份证号验证错误~");
            }
        });

    }

    public void getCode(String phone) {
        // An empty phone sends no request. forgetCode itself takes no phone argument, and on
        // success the reply's msg is shown as a toast.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        apiManager.forgetCode(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                ToastUtils.showShort(response.msg);
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    public void checkCode(String code) {
        // Checks the field rather than the code parameter. onClick passes that field's same
        // trimmed text, so the two match.
        if (TextUtils.isEmpty(te_verification.getEditText().getText().toString().trim())) {
            return;
        }
        apiManager.checkCode(code, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                CheckCodeBean data = (CheckCodeBean) response.data;
                // data is cast before the errorCode check but read only inside the success branch.
                if (response.errorCode.equals("000000")) {

                    Bundle bundle = new Bundle();
                    bundle.putString("requestNo", data.getRequestNo());
                    bundle.putString("type", "forgetpassword");
                    // PaySetActivity receives the server's requestNo and the type
                    // "forgetpassword". Calling finish keeps this screen out of the back stack.
                    ActivitySkipUtil.skip(PayPwdFindActivity.this, PaySetActivity.class, bundle);
                    finish();

                } else {
                    ToastUtils.showShort(response.msg);
                }
            }

            @Override
            public void onErrorListener() {
                // A failed request shows a fixed message. This is separate from the server msg
                // shown when the code is rejected.
                ToastUtils.showShort("验证码验证错误~");
            }
        });
    }


}
