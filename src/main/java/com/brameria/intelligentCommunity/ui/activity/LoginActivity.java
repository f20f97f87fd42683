/*
 * Runs the login screen: it checks an account plus a password or SMS code, or gets a WeChat or
 * Weibo identity through the Umeng share SDK, then sends the credentials through apiManager's
 * setLogin. The field loginType carries the chosen mode (1 password, 2 code, 3 WeChat, 4 Weibo)
 * from the click handler into login, getBindInfo and setLogin. A third-party login first asks
 * getBindInfo whether the identity has a phone; without one the user goes to BindPhoneActivity,
 * otherwise setLogin runs. On success the tokens and user go into SpUtil, the chat client logs in,
 * password logins are kept in the local user table for the history drop-down, and MainActivity
 * opens.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.brameria.intelligentCommunity.MyApplication;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.UserApiService;
import com.brameria.intelligentCommunity.adapter.HistoryUserAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.BindInfoBean;
import com.brameria.intelligentCommunity.bean.UserInfo;
import com.brameria.intelligentCommunity.easemob.DemoHelper;
import com.brameria.intelligentCommunity.easemob.common.db.DemoDbHelper;
import com.brameria.intelligentCommunity.easemob.common.utils.MD5;
import com.brameria.intelligentCommunity.greendao.User;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.network.RetrofitServiceManager;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.utils.Utils;
import com.brameria.intelligentCommunity.widget.ClearEdit;
import com.brameria.intelligentCommunity.widget.CustomPopWindow;
import com.brameria.intelligentCommunity.widget.SimpleCountDownTimer;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.ic_wechat)
    ImageView icWechat;
    @BindView(R.id.ic_weibo)
    ImageView icWeibo;
    @BindView(R.id.ed_phone)
    ClearEdit edPhone;
    @BindView(R.id.ed_password)
    ClearEdit edPassword;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    /**
     * A CheckBox used as the mode switch: checked means SMS-code login, unchecked means password
     * login; the tv_login and tv_code cases read its state.
     */
    @BindView(R.id.tv_code)
    CheckBox tvCode;
    @BindView(R.id.ll_forget)
    LinearLayout llForget;
    @BindView(R.id.visible_line)
    View visibleLine;
    @BindView(R.id.cb_visible)
    CheckBox cbVisible;
    /**
     * Visible only in code mode; a tap requests a code and starts the resend countdown.
     */
    @BindView(R.id.tv_getcode)
    TextView tvGetCode;
    @BindView(R.id.im_more)
    ImageView imMore;
    @BindView(R.id.agreement)
    TextView agreement;
    @BindView(R.id.ll_login)
    RelativeLayout llLogin;
    private UserApiService userApiService;
    /**
     * A new timer is made on every code request; it is cancelled in onDestroy and when the request
     * fails.
     */
    private SimpleCountDownTimer timer;
    /**
     * Shared by the forget-password and register cases, each of which overwrites it before use.
     */
    private Intent intent;
    private UMShareAPI mShareAPI;
    /**
     * Starts at 1 (password) and is set again on every login or third-party click before anything
     * reads it.
     */
    private int loginType = 1;
    /**
     * These are filled by mAuthListener.onComplete from the platform profile and handed to
     * BindPhoneActivity when the identity has no phone bound.
     */
    private String wbUid;
    private String unionid;
    private String userName, userUrl;
    /**
     * Sent as the "type" field of each captcha request.
     */
    private final String codeType = "32";

    /**
     * Kept as a field so the item click listener inside the popup can dismiss it.
     */
    private CustomPopWindow mPopWindow;

    @Override
    public void initView() {
        setNoActionBar();
        setTitleTextNoLine("");
        setRightText("客服");
        setOnRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySkipUtil.skip(LoginActivity.this, ServiceHelpActivity.class);
            }
        });
        // Used only by getCaptcha; the login and bind-info calls go through apiManager instead.
        userApiService = RetrofitServiceManager.getInstance().create(UserApiService.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initAgreement();
        // The starting state matches password mode: the get-code button is hidden and the
        // forget-password row shown; the tv_code case swaps them.
        tvGetCode.setVisibility(View.GONE);
        llForget.setVisibility(View.VISIBLE);
        // The instance must exist before onActivityResult forwards results to it.
        mShareAPI = UMShareAPI.get(this);
    }

    private void initAgreement() {
        // The first nine characters are followed by a space at index 9, so the spans from index 10
        // to the length of 14 cover the last four characters, the agreement title.
        String str = "录即代表阅读并同意 服务协议";
        SpannableString ss = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dsfc01));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // A transparent highlight means tapping the link shows no coloured background.
        agreement.setHighlightColor(Color.parseColor("#00ffffff"));
        MyClickableSpan clickableSpan = new MyClickableSpan();
        ss.setSpan(colorSpan, 10, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(styleSpan, 10, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan, 10, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setText(ss);

    }

    @OnClick({R.id.tv_login, R.id.tv_forget_password, R.id.tv_register, R.id.ic_wechat, R.id.ic_weibo,
            R.id.tv_code, R.id.cb_visible, R.id.tv_getcode, R.id.im_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_visible:
                // Checked shows the password in clear, unchecked masks it.
                if(cbVisible.isChecked()){
                    edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_forget_password:
                //跳转至找回密码
                intent = new Intent(this, BindPhoneActivity.class);
                // BindPhoneActivity receives varType "1" here, while the third-party flow in
                // getBindInfo opens it without varType.
                intent.putExtra("varType", "1");
                startActivity(intent);
                break;
            case R.id.tv_login:
                // The mode is read from the toggle at click time, so switching modes before
                // tapping login is enough.
                loginType = 1;
                if (tvCode.isChecked()) {
                    loginType = 2;
                }
                login();
                break;
            case R.id.tv_register:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.ic_wechat:
                // loginType has to be set before the authorization starts, since getBindInfo reads
                // the field only after the asynchronous callback.
                loginType = 3;
                umengLogin(SHARE_MEDIA.WEIXIN, mAuthListener);
                break;
            case R.id.ic_weibo:
                loginType = 4;
                umengLogin(SHARE_MEDIA.SINA, mAuthListener);
                break;
            case R.id.tv_code:
                //切换密码登录与验证码登录
                edPassword.setText("");
                // Each of these lines reads the new checked state: code mode hides the history
                // arrow and forget row, shows the get-code button and changes the hints and toggle
                // label.
                imMore.setVisibility(tvCode.isChecked() ? View.GONE : View.VISIBLE);
                llForget.setVisibility(tvCode.isChecked() ? View.GONE : View.VISIBLE);
                tvGetCode.setVisibility(tvCode.isChecked() ? View.VISIBLE : View.GONE);
                edPhone.setHint(tvCode.isChecked() ? getResources().getString(R.string.phone_num) : getResources().getString(R.string.account_number));
                tvCode.setText(tvCode.isChecked() ? getResources().getText(R.string.account_login) : getResources().getText(R.string.code_login));
                edPassword.setHint(tvCode.isChecked() ? "验证码" : "密码");
                Animation anim = AnimationUtils.loadAnimation(this,R.anim.translate);
                llLogin.startAnimation(anim);
                // The transformation is reset around setInputType: code mode shows digits in
                // clear, and password mode reapplies the masking chosen by cbVisible so the eye
                // toggle's state survives the switch.
                edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                edPassword.setInputType(tvCode.isChecked() ? InputType.TYPE_CLASS_PHONE :
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // A code is capped at 4 characters and a password at 18.
                edPassword.setFilters(tvCode.isChecked() ? new InputFilter[]{new InputFilter.LengthFilter(4)} : new InputFilter[]{new InputFilter.LengthFilter(18)});
                if (!tvCode.isChecked()) {
                    edPassword.setTransformationMethod(cbVisible.isChecked() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_getcode:
                String phone = edPhone.getText().toString();
                String code = edPassword.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请填写手机号");
                    return;
                } else {
                    if (Utils.isPhone(phone)) {
                        // The countdown starts right after the request is queued, not after it
                        // returns; getCaptcha stops it again if the request fails.
                        getCaptcha(phone);
                        timer = new SimpleCountDownTimer(this, tvGetCode);
                        timer.startTimer();
                    } else {
                        ToastUtils.showShort("请输入正确的手机号码");
                    }
                }
                break;
            case R.id.im_more:
                // Every saved history account is loaded; with none saved the popup is not shown.
                List<User> userDaoList = MyApplication.getmDaoSession().getUserDao().loadAll();
                if (userDaoList.size() == 0) {
                    return;
                } else {
                    for (int i = 0; i < userDaoList.size(); i++) {

                    }
                }
                View contentView = LayoutInflater.from(this).inflate(R.layout.recyclerview_item, null, false);
                // The popup spans the full width and drops down below the phone field.
                mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(contentView)
                        .enableBackgroundDark(false)
                        .size(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAsDropDown(edPhone);
                RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
                // A grid with a span count of 1 gives a single-column list.
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
                recyclerView.setLayoutManager(layoutManager);
                HistoryUserAdapter adapter = new HistoryUserAdapter(userDaoList);
                recyclerView.setAdapter(adapter);

                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        mPopWindow.dismiss();
                        User user = (User) adapter.getData().get(position);
                        // Logs in as type 1 with the stored password, which is the hashed value
                        // setLogin saved, so it is sent without hashing again.
                        setLogin(1, user.getAccount(), user.getPassword(), "", "", "");
                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        super.onItemChildClick(adapter, view, position);
                        // Deletes the entry from both the table and the adapter's list, so the
                        // open popup updates without being reopened.
                        User user = (User) adapter.getData().get(position);
                        MyApplication.getmDaoSession().getUserDao().delete(user);
                        adapter.getData().remove(user);
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    class MyClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // The link keeps the colour and bold set in initAgreement.
            ds.setUnderlineText(false); //去除超链接的下划线
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
            // The extra's key is taken from a string resource; its value is 1.
            intent.putExtra(getResources().getString(R.string.agreeType), 1);
            startActivity(intent);
        }
    }

    /**
     * 第三方登录
     *
     * @param platform 平台
     * @param listener 授权监听器
     */
    public void umengLogin(SHARE_MEDIA platform, UMAuthListener listener) {
        // The outcome arrives in the given listener; onActivityResult must forward results to
        // mShareAPI for that to happen.
        mShareAPI.getPlatformInfo(this, platform, listener);
    }

    /**
     * Checks run in order and stop at the first failure: empty account, phone format, empty
     * password or code, and in password mode only the letter-digit rule.
     */
    private void login() {
        String phone = edPhone.getText().toString();
        String pwd = edPassword.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入账号");
            return;
        }
        if (!Utils.isPhone(phone)) {
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (loginType == 1 && !Utils.isLetterDigit(pwd)) {
            ToastUtils.showLong("请输入6-18位包含数字和字母的密码格式");
            return;
        }
        // The hash is computed in both modes but used only in mode 1; if hashing throws, null is
        // sent as the password.
        String md5;
        try {
            md5 = MD5.MD5(edPassword.getText().toString());
        } catch (Exception e) {
            md5 = null;
            e.printStackTrace();
        }

        if (loginType == 1) {
            setLogin(loginType, phone, md5, "", "", "");
        } else if (loginType == 2) {
            // Code mode sends the typed code as varCode and an empty password.
            setLogin(loginType, phone, "", "", "", pwd);
        }

    }

    /**
     * The loginType parameter shadows the field, so history logins and third-party logins follow
     * the type they pass; callers fill only the credential that type needs and pass empty strings
     * for the rest.
     */
    private void setLogin(int loginType, String phone, String pwd, String unionid, String wbUid, String varCode) {
        Log.d("AAAA", "3333333333");
        apiManager.setLogin(loginType, phone, pwd, unionid, wbUid, varCode, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse obj) {
                UserInfo data = (UserInfo) obj.data;
                SpUtil spUtil = SpUtil.getInstance(LoginActivity.this);
                spUtil.setUserInfo(data);
                spUtil.setToken(data.getAccessToken());
                spUtil.setRefreshToken(data.getRefreshToken());
                spUtil.setLoginStatus(true);
                spUtil.setAccount(data.getUser().getPhone());
                spUtil.setMsgAccount(data.getUser().getMsgAccount());
                // The chat login is asynchronous and does not gate navigation: MainActivity opens
                // below whatever its result, and a failure is only logged.
                EMClient.getInstance().login(data.getUser().getMsgAccount(), "123456", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // loadding all group and conversation
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        Log.d("main", "登录聊天服务器成功！");
                        DemoHelper.getInstance().setAutoLogin(true);
                        // The chat database is opened for the msgAccount only after the chat login
                        // succeeds.
                        DemoDbHelper.getInstance(getApplicationContext()).initDb(data.getUser().getMsgAccount());
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e("main", "登录聊天服务器失败！code:" + code + "   message:" + message);

                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                if (loginType == 1) {
                    // Only password logins are remembered; the record is keyed by uid, so a later
                    // login replaces it, storing the hashed password from login or the stored one
                    // from the history list.
                    User user = new User(Long.valueOf(data.getUser().getUid()), phone, pwd);
                    MyApplication.getmDaoSession().getUserDao().insertOrReplace(user);
                }
                ActivitySkipUtil.skip(LoginActivity.this, MainActivity.class);
                // Finishing removes the login screen from the back stack.
                finish();
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A timer exists only if a code was requested during this screen's life.
        if (timer != null) {
            timer.cancelTimer();
        }
        apiManager.diss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Umeng SDK finish an authorization it started in the platform app and
        // report it to mAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Each way the authorization can end (complete, error, cancel) dismisses this
            // progress.
            showProgress(true);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            dismissProgress();
            // Only the returned keys are logged, not their values.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                Log.e("onComplete", "onComplete: " + "key= " + entry.getKey());
            }

            switch (platform) {
                case WEIXIN:
                    //获取微信数据
                    unionid = data.get("unionid");
                    userName = data.get("screen_name");
                    userUrl = data.get("profile_image_url");
                    // Without a unionid nothing further happens after the progress is dismissed.
                    if (!TextUtils.isEmpty(unionid)) {
                        getBindInfo(unionid, "");
                    }
                    break;
                case SINA:
                    //获取新浪wbUid
                    wbUid = data.get("id");
                    userName = data.get("name");
                    userUrl = data.get("avatar_large");
                    if (!TextUtils.isEmpty(wbUid)) {
                        getBindInfo("", wbUid);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissProgress();
            Toast.makeText(LoginActivity.this, "授权失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissProgress();
        }
    };

    /**
     * The parameters shadow the fields of the same name; callers pass one id and an empty string
     * for the other, along with the field loginType.
     */
    public void getBindInfo(String unionid, String wbUid) {
        apiManager.getBindInfo(unionid, wbUid, loginType, new OnSubscribeListener() {

            @Override
            public void onSucceedListener(BaseResponse obj) {
                BindInfoBean data = (BindInfoBean) obj.data;

                // An empty phone means the identity has no phone bound yet; the user binds one,
                // with the profile name, avatar and both ids passed along.
                if (TextUtils.isEmpty(data.getPhone())) {
                    Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                    intent.putExtra("userName", userName);
                    intent.putExtra("userUrl", userUrl);
                    intent.putExtra("unionid", unionid);
                    intent.putExtra("wbUid", wbUid);
                    startActivity(intent);
                } else {
                    // Any type other than 3 is treated as Weibo, since only the WeChat and Weibo
                    // paths in onComplete call this method.
                    if (loginType == 3) {
                        setLogin(loginType, "", "", unionid, "", "");
                    } else {
                        setLogin(loginType, "", "", "", wbUid, "");
                    }

                }
            }

            @Override
            public void onErrorListener() {

            }
        });


    }

    private void getCaptcha(String phone) {

        // The request body is a JSON string with the phone and the fixed type.
        JSONObject reqObj = new JSONObject();
        try {
            reqObj.put("phone", phone);
            reqObj.put("type", codeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request runs on an io thread and the result comes back on the main thread, so the
        // toasts and timer calls happen on the UI thread.
        userApiService.getCaptcha(reqObj.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        ToastUtils.showShort(response.msg);
                        // The server message is shown either way; a non-success code stops the
                        // countdown and calls onFinish so the button is usable again at once.
                        if (!response.errorCode.equals(getSuccessfulCode()) && timer != null) {
                            timer.cancelTimer();
                            timer.onFinish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request resets the countdown the same way, so the user can
                        // retry right away.
                        ToastUtils.showShort("验证码发送失败，请重试");
                        if (timer != null) {
                            timer.cancelTimer();
                            timer.onFinish();
                        }
                    }
                });

    }
}
