/*
 * Lets the user change their password. Tapping the submit button hides the keyboard and calls
 * modifyPwd. modifyPwd validates the three inputs, hashes the confirmed new password and the old
 * one with MD5, and posts them as a JSON string through the Retrofit user service. The request
 * runs on the io scheduler and its reply is handled on the main thread: success closes the screen,
 * and any other outcome shows a toast. The progress indicator is shown before the request and
 * dismissed in both callbacks.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.UserApiService;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.easemob.common.utils.MD5;
import com.brameria.intelligentCommunity.network.RetrofitServiceManager;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.utils.Utils;
import com.brameria.intelligentCommunity.widget.ClearEdit;
import com.brameria.intelligentCommunity.widget.ClearEditPhone;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class FixPwdActivity extends BaseActivity {


    @BindView(R.id.tv_oldPwd)
    ClearEdit tvOldPwd;
    @BindView(R.id.ed_password)
    ClearEditPhone edPassword;
    @BindView(R.id.ed_password2)
    ClearEditPhone edPassword2;
    @BindView(R.id.tv_login)
    TextView tvLogin;

    /**
     * Created once in onCreate and used only by modifyPwd, so onCreate must have run before any
     * submit tap.
     */
    private UserApiService userApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_pwd);
        setSimpleTitle("修改密码");
        userApiService = RetrofitServiceManager.getInstance().create(UserApiService.class);
        // Color.parseColor throws IllegalArgumentException if the stored main colour is not a
        // format it accepts, such as "#RRGGBB".
        int color = Color.parseColor(SpUtilCommon.getInstance(FixPwdActivity.this).getMainColor());
        // Needs tvLogin to be bound already and its background to be a GradientDrawable, or this
        // line throws; the button is then filled with the stored main colour.
        GradientDrawable drawable = (GradientDrawable) tvLogin.getBackground();
        drawable.setColor(color);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_login)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // 隐藏键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        getWindow().getDecorView().getWindowToken(), 0);
                modifyPwd();
                break;
        }
    }

    /**
     * The checks run in order and the first failure shows one toast and returns, so no request is
     * sent. Example: old "a", new "abc123", confirm "abc124" passes the three empty checks and
     * stops at the mismatch.
     */
    public void modifyPwd() {
        String oldPwd = tvOldPwd.getText().toString();
        String newPwd = edPassword.getText().toString();
        String resetPwd = edPassword2.getText().toString();

        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showShort("请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(resetPwd)) {
            ToastUtils.showShort("请确认密码");
            return;
        }
        // The comparison is exact and case-sensitive, so "Abc123" and "abc123" count as different.
        if (!resetPwd.equals(newPwd)) {
            ToastUtils.showShort("两次输入的密码不一致，请重新输入");
            return;
        }
        // The password format rule itself lives in Utils.isLetterDigit; the toast only tells the
        // user what to type.
        if (!Utils.isLetterDigit(newPwd)) {
            ToastUtils.showLong("请输入6-18位包含数字和字母的密码格式");
            return;
        }
        if (!Utils.isLetterDigit(resetPwd)) {
            ToastUtils.showLong("请输入6-18位包含数字和字母的密码格式");
            return;
        }

        // The confirm field is hashed rather than newPwd; the equality check above makes them the
        // same text. The server receives digests, never the typed passwords.
        String resPwd = null;
        try {
            resPwd = MD5.MD5(resetPwd);
            oldPwd = MD5.MD5(oldPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server reads the new hash under "pwd" and the old hash under "oldPwd"; the object is
        // sent as its string form.
        JSONObject object = new JSONObject();
        try {
            object.put("pwd", resPwd);
            object.put("oldPwd", oldPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress(true);
        // subscribeOn moves the network call off the UI thread, and observeOn brings the callbacks
        // back to it so toasts and finish() can touch the UI.
        userApiService.modifyPwd(object.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        dismissProgress();
                        // Only a code equal to BaseActivity's success code closes the screen; any
                        // other code keeps the form open and shows the server's msg.
                        if (response.errorCode.equals(getSuccessfulCode())) {
                            ToastUtils.showShort("修改成功");
                            finish();
                        } else {
                            dismissProgress();
                            ToastUtils.showShort(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the call ends here, and the user stays on the form to
                        // retry.
                        dismissProgress();
                        ToastUtils.showShort("修改失败，请检查网络后重试");
                    }
                });

    }

}
