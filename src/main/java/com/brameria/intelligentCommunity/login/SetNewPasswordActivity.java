/*
 * Runs a password reset screen in three steps on a reused registration layout: the user requests
 * an SMS code for a phone number, submits that code for checking, and then enters a new password
 * twice. Once the code check succeeds, the top panel is hidden and the centre panel with the
 * password fields is shown. The password is then MD5-hashed and sent with the stored phone number,
 * and the screen closes. The fields phone and code are filled in onClickEvent and read later by
 * the request methods. A background countdown thread posts ticks to the handler, and onDestroy
 * stops both.
 */
package com.brameria.intelligentCommunity.login;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.CrcUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.util.VerifyCheck;
import com.brameria.intelligentCommunity.widget.ClearEditText;

/**
 * 设置新密码
 *
 */

@SuppressLint("HandlerLeak")
public class SetNewPasswordActivity extends BaseActivity {



    private ClearEditText clearEditText_phone;
    private Button btn_get_code;
    private TextView tv_yanqingma;
    private Button bt_finish;
    private EditText et_new_psw;
    private EditText et_new_psw_ok;
    private EditText et_code;
    private EditText et_yqm;
    private Button btn_regist_next;
    /**
     * Length of the resend countdown in seconds; the thread copies it into a local, so the field
     * itself is never decremented.
     */
    private int totalSecond = 60;
    /**
     * Kept so onDestroy can interrupt a countdown that is still running.
     */
    private Thread countdownThread;

    @Override
    public void setContentLayout() {
        // The registration layout is reused, so initView hides the invite-code views and retitles
        // the header.
        setContentView(R.layout.activity_regist);

    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        clearEditText_phone = (ClearEditText) findViewById(R.id.clearEditText_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_yqm = (EditText) findViewById(R.id.et_yqm);
        // The invite-code input and its label belong to registration and are not used when
        // resetting a password.
        et_yqm.setVisibility(View.GONE);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        btn_regist_next = (Button) findViewById(R.id.btn_regist_next);
        btn_regist_next.setOnClickListener(this);
        tv_yanqingma = (TextView) findViewById(R.id.tv_yanqingma);
        tv_yanqingma.setVisibility(View.INVISIBLE);
        bt_finish = (Button) findViewById(R.id.bt_finish);
        bt_finish.setOnClickListener(this);

        et_new_psw = (EditText) findViewById(R.id.et_new_psw);
        et_new_psw_ok = (EditText) findViewById(R.id.et_new_psw_ok);

        TextView tv1 = (TextView) findViewById(R.id.tv1);
        tv1.setText("设置新密码");
        View tv2 = findViewById(R.id.tv2);
        tv2.setVisibility(View.GONE);
        View iv_header_back = findViewById(R.id.iv_header_back);
        // The back arrow, like the three buttons above, routes through the activity's shared click
        // handler into onClickEvent.
        iv_header_back.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

        clearEditText_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                String phoneNum = s.toString().trim();
                if (phoneNum != null) {
                    // Only changes the button colour as a hint once 11 or more trimmed characters
                    // are typed. The button stays clickable, and the click handler still runs the
                    // real phone checks.
                    if (phoneNum.length() >= 11) {
                        btn_get_code.setBackgroundResource(R.drawable.red_yzm_bg);
                    } else {
                        btn_get_code.setBackgroundResource(R.drawable.gray_yzm_bg);
                    }
                }
            }
        });
        // Both password fields are capped at 12 characters, so the watchers below can warn when
        // the trimmed text reaches exactly that cap.
        et_new_psw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        et_new_psw_ok.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        et_new_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                String phoneNum = s.toString().trim();
                if (phoneNum != null) {
                    if (phoneNum.length() == 12) {
                        showToast("已是最大位数，密码最多可设置12位！");
                    }
                }
            }
        });
        et_new_psw_ok.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                String phoneNum = s.toString().trim();
                if (phoneNum != null) {
                    if (phoneNum.length() == 12) {
                        showToast("已是最大位数，密码最多可设置12位！");
                    }
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.btn_get_code:
                // Saved to the field phone, because getSmsCodenew's callbacks and the later finish
                // step rely on the activity's stored number.
                phone = clearEditText_phone.getText().toString().trim();
                if (!StringUtil.isNotNull(phone)) {
                    showToast("请输入手机号！");
                    return;
                }
                if (!VerifyCheck.isMobilePhoneVerify(phone)) {
                    showToast("请输入正确的手机号！");
                    return;
                }
                getSmsCodenew(phone);
                break;
            // Stores both phone and code in fields before the request, since getJianyanCode reads
            // them from there rather than taking parameters.
            case R.id.btn_regist_next://下一步，调用验证验证码
                 phone = clearEditText_phone.getText().toString().trim();
                 code = et_code.getText().toString().trim();
                if (!StringUtil.isNotNull(phone)) {
                    showToast("请输入手机号！");
                    return;
                }

                if (!StringUtil.isNotNull(code)) {
                    showToast("请输入验证码！");
                    return;
                }
                getJianyanCode();
                break;
            case R.id.bt_finish:
                // The password reuses the value of phone saved by an earlier get-code or next
                // click; the phone field is not read again here.
                String psw = et_new_psw.getText().toString().trim();
                String psw_ok = et_new_psw_ok.getText().toString().trim();

                if (!StringUtil.isNotNull(psw)) {
                    showToast("请输入密码！");
                    return;
                }

                // The same check is applied to both entries, and the toast states the 6 to 12
                // character rule to the user.
                if (!VerifyCheck.isPasswordVerify(psw)) {
                    showToast("密码必须6到12位之间！");
                    return;
                }

                if (!StringUtil.isNotNull(psw_ok)) {
                    showToast("请输入密码！");
                    return;
                }

                if (!VerifyCheck.isPasswordVerify(psw_ok)) {
                    showToast("密码必须6到12位之间！");
                    return;
                }

                // Compares the trimmed texts, so leading or trailing spaces in one entry do not
                // cause a mismatch.
                if (!psw.equals(psw_ok)) {
                    showToast("两次输入的密码不一致！");
                    return;
                }

                try {
                    // Only the MD5 hash is sent, never the plain text. If hashing throws, the
                    // trace is printed and no request is made, with nothing shown to the user.
                    psw = CrcUtil.MD5(psw);
                    // The third argument 1 is passed as given to the request builder.
                    setNewPsw(phone, psw, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * 检验验证码
     */
    public void getJianyanCode() {
        showProgressDialog();
        // Builds the check request from the phone and code fields saved by the click handler; the
        // "-1" argument is passed through unchanged.
        Request request = RequestMaker.getInstance().checkCaptchaCode(phone, code,"-1");
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
            @Override
            protected void complete(SubBaseResponse result) {
                // Shows the server's message first, then swaps the panels so the new-password
                // inputs become visible.
                showToast(result.msg);
                // The panel swap is posted to the UI thread, so the views change there whichever
                // thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.ll_top).setVisibility(View.GONE);
                        findViewById(R.id.ll_center).setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            protected void closeLoading() {
                // Clears the dialog opened at the start of getJianyanCode.
                dismissProgressDialog();
            }
        });
    }

    String phone;
    String code;

    //获取验证码
    public void getSmsCodenew(String phone) {
        showProgressDialog("正在获取验证码");
        Request request = RequestMaker.getInstance().getSmsCodenew(phone);
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
            @Override
            protected void complete(SubBaseResponse result) {
                // Disables the button for the whole countdown so another code cannot be requested
                // until FINISH_COUNT turns it back on.
                btn_get_code.setEnabled(false);
                btn_get_code.setBackgroundResource(R.drawable.red_yzm_bg);
                startCountdown();
            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
            }
        });
    }

    //设置新密码
    public void setNewPsw(String mobile, String pwd, int state) {
        Request request = RequestMaker.getInstance().setNewPsw(mobile, pwd, state);
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
            @Override
            protected void complete(SubBaseResponse result) {
                // Clears any progress dialog, shows the server's reply, and closes the screen,
                // which returns to whatever lies below it.
                dismissProgressDialog();
                showToast(result.msg);
                finish();
            }

            @Override
            protected void closeLoading() {
            }
        });
    }

    /**
     * Created while the activity is built, so it is bound to the main thread's looper. This lets
     * the countdown thread update the button safely through messages.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RUN_COUNT:
                    // arg1 holds the seconds left. With totalSecond at 60, the first tick arrives
                    // after one second with 59, and the last tick carries 0.
                    int second = msg.arg1;
                    btn_get_code.setText(second + "s后重新获取");
                    break;
                case FINISH_COUNT:
                    // Re-enables the button and picks its colour with the same 11-character rule
                    // as the phone watcher, based on the text now in the field.
                    btn_get_code.setEnabled(true);
                    String trim = clearEditText_phone.getText().toString().trim();
                    if (trim.length()>=11){
                        btn_get_code.setBackgroundResource(R.drawable.red_yzm_bg);
                    }else{
                        btn_get_code.setBackgroundResource(R.drawable.gray_yzm_bg);
                    }
                    btn_get_code.setText("获取验证码");
                    break;

                default:
                    break;
            }
        }

        ;
    };

    //开启一个线程，在子线程里面开启倒计时，每隔一秒刷新一次  
    private void startCountdown() {
        //自定义一个线程
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                //使用一个循环来表示倒计时，每隔一秒刷新一次  
                int second = totalSecond;
                // Each pass sleeps one second and then sends the reduced count, so a 60-second
                // countdown posts 60 RUN_COUNT messages followed by one FINISH_COUNT.
                while (second > 0) {
                    try {
                        Thread.sleep(1000);
                        second--;
                        Message msg1 = Message.obtain();
                        msg1.what = RUN_COUNT;
                        msg1.arg1 = second;
                        //发送消息  
                        handler.sendMessage(msg1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // When interrupted, usually from onDestroy, the thread exits at once and
                        // never sends FINISH_COUNT.
                        return;
                    }
                }
                //轮询结束--倒计时  结束  
                handler.sendEmptyMessage(FINISH_COUNT);
            }
        };
        // Stored before start, so onDestroy can reach this thread even if it is destroyed right
        // after the countdown begins.
        countdownThread = thread;
        thread.start();
    }

    /**
     * What codes for the handler's switch; the two values only need to differ from each other.
     */
    private static final int FINISH_COUNT = 0x123;
    private static final int RUN_COUNT = 0x123456;

    @Override
    protected void onDestroy() {
        if (countdownThread != null) {
            // Interrupting wakes the thread from sleep, and the catch block then ends the run.
            countdownThread.interrupt();
        }
        // Passing null removes every pending message and callback, so ticks that were already
        // queued cannot touch the views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
