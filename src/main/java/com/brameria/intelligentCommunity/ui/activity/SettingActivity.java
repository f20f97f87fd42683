/*
 * Menu screen whose rows open other settings screens through ActivitySkipUtil. It also runs two
 * server actions: a version check that may offer a download, and logout. The version check goes
 * through apiManager, while logout uses its own UserApiService built in onCreate, so onCreate must
 * run before logout. Both report a failure code by showing the server message.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.MyApplication;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.UserApiService;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.AboutVersionBean;
import com.brameria.intelligentCommunity.interfaces.OnSimpleDialogListener;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.manage.AppActivityManager;
import com.brameria.intelligentCommunity.network.RetrofitServiceManager;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.hyphenate.chat.EMClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * 设置: the hub of the account and app settings the mine page opens (tv_setting). It leads to
 * account security, message, general and about screens, checks for a newer app version and logs
 * out.
 */
public class SettingActivity extends BaseActivity {

    private TextView tvVersion;
    /**
     * Used only for the logout call; the version check goes through apiManager instead.
     */
    private UserApiService userApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setSimpleTitle("设置");
        userApiService = RetrofitServiceManager.getInstance().create(UserApiService.class);
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_security).setOnClickListener(this);
        findViewById(R.id.tv_news_setting).setOnClickListener(this);
        findViewById(R.id.tv_general).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.rl_update).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        tvVersion = findViewById(R.id.tv_version);
        // Shows the installed version, which checkVersion also compares against the server's.
        tvVersion.setText(MyApplication.getAppVersionName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_security://账号与安全
                ActivitySkipUtil.skip(this, SecurityActivity.class);
                break;
            case R.id.tv_news_setting://消息设置
                ActivitySkipUtil.skip(this, NewsSettingActivity.class);
                break;
            case R.id.tv_general://通用
                ActivitySkipUtil.skip(this, GeneralActivity.class);
                break;
            case R.id.tv_about://关于我们
                ActivitySkipUtil.skip(this, AboutActivity.class);
                break;
            case R.id.rl_update://检查更新
                checkVersion();
                break;
            case R.id.tv_logout://退出登录
                // Logout runs only after the user confirms with the positive button; cancel does
                // nothing.
                showSimpleDialog("确定退出当前账号吗", "取消", "退出", new OnSimpleDialogListener() {
                    @Override
                    public void onPositiveListener() {
                        logout();
                    }

                    @Override
                    public void onNegativeListener() {

                    }
                });
                break;
        }
    }

    /**
     * A server version equal to the installed one means there is nothing to do. Otherwise the
     * download address and notes are kept where ApiManager.updateApk reads them, and the user is
     * asked before the download starts.
     */
    public void checkVersion() {
        apiManager.getVersion(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                // A non-success code ends the check after showing the server's message.
                if (!getSuccessfulCode().equals(response.errorCode)) {
                    ToastUtils.showShort(response.msg);
                    return;
                }
                AboutVersionBean data = (AboutVersionBean) response.data;
                // The check is plain string equality, so any server version that differs from the
                // installed one, higher or lower, leads to the prompt. A missing or empty version
                // is treated as up to date.
                if (data == null || TextUtils.isEmpty(data.getVersion())
                        || data.getVersion().equals(MyApplication.getAppVersionName())) {
                    ToastUtils.showShort("已是最新版本");
                    return;
                }
                SpUtilCommon spUtilCommon = SpUtilCommon.getInstance(SettingActivity.this);
                // Both values are stored before the dialog opens, so updateApk can read them from
                // the shared store whenever the user confirms.
                spUtilCommon.setAppUrl(data.getAppUrl());
                spUtilCommon.setUpContent(data.getUpContent());
                // The notes in the message are read back from the store, so the dialog shows
                // exactly what was saved.
                showSimpleDialog("发现新版本 " + data.getVersion() + "\n" + spUtilCommon.getUpContent(), "以后再说", "立即更新",
                        new OnSimpleDialogListener() {
                            @Override
                            public void onPositiveListener() {
                                apiManager.updateApk();
                            }

                            @Override
                            public void onNegativeListener() {

                            }
                        });
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * Ends the session on the server, then leaves chat, drops the stored login (the settings and
     * config stay) and starts the home screen afresh, as a phone change does. The saved account
     * history stays.
     */
    public void logout() {
        // The progress indicator is dismissed in both the success and the error consumer, so it
        // cannot stay on screen after the request ends.
        showProgress(true);
        // The quit request sends an empty JSON object as its body. The work runs on the IO
        // scheduler and the result comes back on the main thread, where the UI updates happen.
        userApiService.quit(new JSONObject().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        dismissProgress();
                        // The local session is cleared only after the server accepts. A failure
                        // code just shows the message and leaves the user logged in.
                        if (response.errorCode.equals(getSuccessfulCode())) {
                            EMClient.getInstance().logout(true, null);
                            SpUtil spUtil = SpUtil.getInstance(SettingActivity.this);
                            // Login status, user info, tokens and the message account are cleared
                            // one by one; other stored values are not touched here.
                            spUtil.setLoginStatus(false);
                            spUtil.setUserInfo(null);
                            spUtil.setToken("");
                            spUtil.setRefreshToken("");
                            spUtil.setMsgAccount("");
                            // exitApp is called before the new MainActivity starts. isSwitch=true
                            // tells MainActivity it is being started afresh.
                            AppActivityManager.getInstance().exitApp();
                            Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                            intent.putExtra("isSwitch", true);
                            startActivity(intent);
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
}
