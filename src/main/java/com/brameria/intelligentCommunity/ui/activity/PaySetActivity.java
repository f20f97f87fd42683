/*
 * Drives the pay-password screen. A PaywordView reports each completed entry, and the input-finish
 * callback decides whether that entry is the old password to verify, the first new password, or
 * the confirmation. The mode comes from the "type" extra read in initView. "changepassword"
 * verifies the old password with the server before it takes two new entries. The other modes take
 * two entries and, when they match, send them through setPassWord or forgetPassWord. Passwords are
 * MD5-hashed before they reach apiManager, and the set, forget and change requests each finish the
 * activity when the reply's error code is "000000".
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.os.Bundle;
import android.util.Log;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.easemob.common.utils.MD5;
import com.brameria.intelligentCommunity.interfaces.OnPasswordInputFinish;
import com.brameria.intelligentCommunity.interfaces.OnPasswordInputStart;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.widget.PaywordView;

public class PaySetActivity extends BaseActivity {

    private PaywordView setpayword;// 支付密码控件
    /**
     * Stays the empty string when no extras arrive, which selects the plain set-password path
     * wherever type is compared. The values the code acts on are "changepassword", "setpassword",
     * "setpasswordfromtx" and "forgetpassword".
     */
    private String type = "";// 用来判定是设置密码还是修改密码
    /**
     * Holds the accepted old password as typed, not hashed, once checkPassWord succeeds. It is
     * reset to "" when the server rejects the check.
     */
    String oldpassword;// 旧密码
    /**
     * First of the two new-password entries, which the second entry must equal. It is not reset
     * after a mismatch, so later entries keep being compared with this same first value.
     */
    private String firstInPut;// 新密码
    /**
     * Set only by a successful checkPassWord. While it is false, every entry in change mode is
     * sent to the server for verification.
     */
    boolean istrue = false;// 判断是否验证旧密码通过
    /**
     * Passed through to forgetPassWord in the "forgetpassword" mode.
     */
    private String requestNo;
    private String money;
    private int bankid;

    @Override
    public void initView() {
        Bundle b = getIntent().getExtras();// 获取Bundle

        // Precondition: when extras exist they must include a "type" string, because it is
        // dereferenced straight away below.
        if (b != null) {
            type = b.getString("type");
            requestNo = b.getString("requestNo");
            if (type.equals("changepassword")) {
                setTitleText("修改支付密码");
            } else {
                setTitleText("设置支付密码");
            }

        } else {
            setTitleText("设置支付密码");
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_set);
        setpayword = (PaywordView) findViewById(R.id.setpayword);

        // type must already hold the mode here. If it is still "", the new-password prompt is
        // shown.
        if (type.equals("changepassword")) {
            setpayword.balance("请输入原支付密码");
        } else {
            setpayword.balance("请输入支付密码");
        }

        setpayword.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(final String password) {
                // The half-second wait runs on a worker thread so the UI thread isn't blocked.
                // Every view access and state change below happens afterwards inside
                // runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The set-password branch reads the count returned by
                                        // clear(): 1 is treated as the first entry and anything
                                        // else as the confirmation.
                                        int num = setpayword.clear();
                                        Log.i("AAAAAZX", "type的值为   " + type);
                                        if (type.equals("changepassword")) {//用来判断是否是修改支付密码
                                            if (istrue) {//旧密码已输入通过
                                                // Example: the old password is accepted, so istrue
                                                // is true and oldpassword is set. Entering "111111"
                                                // stores it in firstInPut. Entering "111111" again
                                                // calls changePassWord, while entering "222222"
                                                // instead shows the error and keeps firstInPut.
                                                if (oldpassword != null && firstInPut == null) {//新密码第一次未输入
                                                    firstInPut = password;
                                                    setpayword.balance("请再次输入，以确认密码");
                                                } else if (oldpassword != null && firstInPut != null) {//二次输入新密码
                                                    if (password.equals(firstInPut)) {//二次密码相同
                                                        changePassWord(password, oldpassword);
                                                        setpayword.isError(false);
                                                    } else {
                                                        setpayword.isError(true);
                                                    }
                                                }

                                            } else {
                                                // Verification is asynchronous, and the flow only
                                                // moves on once the reply sets istrue. Until then,
                                                // any further entry is checked again as an old
                                                // password.
                                                checkPassWord(password);
                                            }

                                        } else {//设置支付密码的情况
                                            Log.i("AAAASD", "num的值为：" + num);
                                            if (num == 1) {
                                                firstInPut = password;//记录第一次密码
                                                setpayword.balance("请再次输入，以确认密码");
                                            } else if (password.equals(firstInPut)) {
                                                // Both set modes send the same request. They differ
                                                // only after success, where "setpasswordfromtx" also
                                                // opens BankActivity.
                                                if (type.equals("setpassword")) {
                                                    setPassWord(password);
                                                } else if (type.equals("setpasswordfromtx")) {
                                                    setPassWord(password);
                                                } else if (type.equals("forgetpassword")) {//找回密码
                                                    forgetPassWord(password, requestNo);
                                                }
                                                // The error state is cleared as soon as the request
                                                // is sent, before the server replies. A type outside
                                                // the three listed sends nothing but still clears
                                                // the error.
                                                setpayword.isError(false);
                                            } else {
                                                setpayword.isError(true);
                                            }
                                        }
                                    }
                                });

                    }
                }).start();
            }
        });
        setpayword.setOnStartInput(new OnPasswordInputStart() {
            @Override
            public void inputStart() {
                setpayword.toGoneLayout();
            }
        });
    }

    public void checkPassWord(final String password) {//核对旧密码
        String encoderResult;
        try {
            encoderResult = MD5.MD5(password);
        } catch (Exception e) {
            e.printStackTrace();
            // If hashing throws, the raw entry is sent instead.
            encoderResult = password;
        }
        apiManager.checkPassWord(encoderResult, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                setpayword.oldError(false);
                if (response.errorCode.equals("000000")) {
                    istrue = true;
                    // Keeps the unhashed entry because changePassWord hashes both passwords itself
                    // at send time.
                    oldpassword = password;
                    setpayword.balance("请在此输入新密码");
                } else {
                    // istrue stays false, so the next entry is verified again as an old password.
                    oldpassword = "";
                    ToastUtils.showShort(response.msg);
                    setpayword.oldError(true);
                }

            }

            @Override
            public void onErrorListener() {
                setpayword.oldError(true);
            }
        });
    }

    public void setPassWord(String password) {//设置支付密码
        try {
            // If hashing throws, password keeps its raw value and is sent as typed.
            password = MD5.MD5(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiManager.setPassWord(password, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                if (!"000000".equals(response.errorCode)) {
                    ToastUtils.showShort(response.msg);
                    return;
                }
                ToastUtils.showShort("设置成功");
                // Only the "setpasswordfromtx" mode continues to BankActivity before closing.
                if (type.equals("setpasswordfromtx")) {
                    ActivitySkipUtil.skip(PaySetActivity.this, BankActivity.class);
                }
                finish();
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    public void forgetPassWord(String password, String requestNo) {//找回密码设置支付密码
        try {
            password = MD5.MD5(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiManager.forgetPassWord(password, requestNo, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                if (!"000000".equals(response.errorCode)) {
                    ToastUtils.showShort(response.msg);
                    return;
                }
                ToastUtils.showShort("设置成功");
                finish();
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    public void changePassWord(String password, String oldpassword) {//修改支付密码
        // If the second hash throws, the new password goes out hashed and the old one raw.
        try {
            password = MD5.MD5(password);
            oldpassword = MD5.MD5(oldpassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiManager.modifyPayPassWord(password, oldpassword, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                if (!"000000".equals(response.errorCode)) {
                    ToastUtils.showShort(response.msg);
                    return;
                }
                ToastUtils.showShort("设置成功");
                finish();
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

}
