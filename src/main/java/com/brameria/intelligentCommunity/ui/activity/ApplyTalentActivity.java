/*
 * Lets the user apply for the expert role by writing a reason, and shows the state of any existing
 * application. Two panels share the screen: re_apply holds the reason form, and re_result shows a
 * tip, an icon and a button whose meaning depends on status. Each onResume asks the server for the
 * user's current application and for a display name. Those replies, a successful submit and the
 * bt_ok handler all read or write the shared status field. The submit button is enabled only while
 * the reason has at least 10 characters, and input is capped at 500.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.UserApiService;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.SetNameBean;
import com.brameria.intelligentCommunity.bean.TalentBean;
import com.brameria.intelligentCommunity.manage.AppActivityManager;
import com.brameria.intelligentCommunity.network.RetrofitServiceManager;
import com.brameria.intelligentCommunity.stutabar.StatusBarUtil;
import com.brameria.intelligentCommunity.utils.StatusBarUtils;
import com.brameria.intelligentCommunity.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ApplyTalentActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_content;
    ImageView iv_back, iv_back2, iv_tip, iv_tiperror;
    private RelativeLayout re_apply, re_result;
    private Button bt_submit, bt_ok;
    private UserApiService userApiService;
    private TextView tv_num, tv_tip, tv_know, tv_tittle1, tv_tips;
    /**
     * Application status: -1 until known, then set from the server's record, or to 0 after a
     * successful submit. onClick treats 2 as rejected and reopens the form; every other value
     * closes the screen.
     */
    private int status = -1;
    /**
     * Holds the detail and name subscriptions so onDestroy can dispose them, and no reply touches
     * views after the activity is gone.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent);
        StatusBarUtils.with(this).init();
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        AppActivityManager.getInstance().addActivity(this);

        // The API service must exist before onResume issues its requests.
        userApiService = RetrofitServiceManager.getInstance().create(UserApiService.class);
        re_apply = findViewById(R.id.re_apply);
        re_result = findViewById(R.id.re_result);
        iv_back = findViewById(R.id.iv_back);
        iv_back2 = findViewById(R.id.iv_back2);
        iv_tip = findViewById(R.id.iv_tip);
        iv_tiperror = findViewById(R.id.iv_tiperror);
        et_content = findViewById(R.id.et_content);
        tv_num = findViewById(R.id.tv_num);
        tv_tip = findViewById(R.id.tv_tip);
        tv_know = findViewById(R.id.tv_know);
        tv_tittle1 = findViewById(R.id.tv_tittle1);
        tv_tips = findViewById(R.id.tv_tips);

        bt_submit = findViewById(R.id.bt_submit);
        bt_ok = findViewById(R.id.bt_submit);
        bt_ok = findViewById(R.id.bt_ok);

        // setOnClickListener makes a view clickable, so disabling the submit button has to come
        // after it; the text watcher toggles it from then on.
        bt_submit.setOnClickListener(this);
        bt_submit.setClickable(false);
        bt_ok.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_back2.setOnClickListener(this);
        tv_know.setOnClickListener(this);

        // The 500 limit matches the counter suffix shown in tv_num.
        InputFilter[] filters = {new InputFilter.LengthFilter(500)};
        et_content.setFilters(filters);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. Example: 9 characters shows "9/500" and keeps submit
                // disabled and grey; the tenth character makes it clickable and red.
                tv_num.setText(s.length() + "/500");
                Log.i("AAAASDD", s.length() + "---------" + bt_submit.isClickable());
                if (s.length() >= 10) {
                    bt_submit.setClickable(true);
                    bt_submit.setBackgroundColor(getResources().getColor(R.color.red));
                }
                if (s.length() < 10) {
                    bt_submit.setClickable(false);
                    bt_submit.setBackgroundColor(getResources().getColor(R.color.greyred));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lookups rerun every time the screen returns to the foreground, so the panels
        // reflect the server's latest status.
        nowExpertDetail();
        settingName();
    }

    @Override
    protected void onDestroy() {
        // Disposing the container stops pending replies from the two lookups before the activity
        // is torn down.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Posts the reason as a JSON body of the form {"applyReason": text}. A reply code of "000000"
     * switches to the result panel with the pending-review tip and sets status to 0, so the OK
     * button then closes the screen. Any other code shows the server's message in a toast and
     * leaves the form open.
     */
    private void saveExpert(String applyReason) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("applyReason", applyReason);

        userApiService.saveExpert(jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if (response.errorCode.equals("000000")) {
                            re_apply.setVisibility(View.GONE);
                            re_result.setVisibility(View.VISIBLE);
                            status = 0;
                            iv_tip.setVisibility(View.VISIBLE);
                            iv_tiperror.setVisibility(View.GONE);
                            tv_tip.setText("您的申请已经提交，2个工作日内会通知您审核结果");
                            bt_ok.setText("确定");
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Network or conversion errors show a generic failure toast, and the form
                        // stays visible.
                        ToastUtils.showShort("申请失败~");
                    }
                });
    }

    /**
     * Requests the display name, sending an empty JSON object as the body. When a non-empty name
     * comes back, it is written into the title and the tips text. A null payload, an empty name or
     * an error keeps the layout's default text.
     */
    private void settingName() {

        JSONObject jsonObject = new JSONObject();

        compositeDisposable.add(userApiService.settingName(jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<SetNameBean>>() {
                    @Override
                    public void accept(BaseResponse<SetNameBean> response) throws Exception {
                        SetNameBean setNameBean = response.data;
                        if (setNameBean != null) {
                            String name = setNameBean.getName();
                            if (name != null && !name.equals("")) {
                                tv_tittle1.setText("入驻" + name);
                                tv_tips.setText("申请成为" + name + "," + name + "可获取佣金。");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                }));
    }

    /**
     * Loads the user's current application, again sending an empty JSON object. A null user info
     * shows the form. Otherwise the result panel is shown and the status decides its contents,
     * with status 3 sending the user back to the form.
     */
    private void nowExpertDetail() {
        JSONObject jsonObject = new JSONObject();

        compositeDisposable.add(userApiService.myExpertDetail(jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<TalentBean>>() {
                    @Override
                    public void accept(BaseResponse<TalentBean> response) throws Exception {

                        TalentBean.UserInfoBean userInfoBean = response.data.getUserInfo();

                        if (userInfoBean == null) {
                            re_apply.setVisibility(View.VISIBLE);
                            re_result.setVisibility(View.GONE);
                        } else {
                            re_apply.setVisibility(View.GONE);
                            re_result.setVisibility(View.VISIBLE);
                            status = userInfoBean.getStatus();
                            Log.i("AASDFFVX", "======>" + status);
                            // Statuses 0 and 1 show the same pending tip and an OK button that
                            // closes the screen.
                            if (status == 0) {
                                iv_tip.setVisibility(View.VISIBLE);
                                iv_tiperror.setVisibility(View.GONE);
                                bt_ok.setText("确定");
                                tv_tip.setText("您的申请已经提交，2个工作日内会通知您审核结果");
                            } else if (status == 1) {
                                iv_tip.setVisibility(View.VISIBLE);
                                iv_tiperror.setVisibility(View.GONE);
                                bt_ok.setText("确定");
                                tv_tip.setText("您的申请已经提交，2个工作日内会通知您审核结果");
                            } else if (status == 2) {//审核失败
                                iv_tip.setVisibility(View.GONE);
                                iv_tiperror.setVisibility(View.VISIBLE);
                                bt_ok.setText("重新申请");
                                // Shows the server-supplied message and relabels the button, so
                                // onClick reopens the form.
                                tv_tip.setText("" + userInfoBean.getMsg().toString());
                            } else if (status == 3) {
                                re_apply.setVisibility(View.VISIBLE);
                                re_result.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Lookup failures are ignored, leaving the panels as they were.
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                }));
    }

    /**
     * Shows a dialog built from the pop_know layout and filled with the fixed content-publishing
     * agreement text. Tapping tv_okKnow dismisses it.
     */
    public void getPop() {
        // 这里使用自定义对话框，当然也可以用普通的对话框代替
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.pop_know, null);
        TextView tv_okKnow = view.findViewById(R.id.tv_okKnow);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText("欢迎您使用超级社区的内容服务！为更好地使用超级社区的内容服务，您应当阅读并遵守《超级社区内容发布协议》（以下简称“本协议”），请您务必审慎阅读、充分理解各条款内容。若您对本协议内容、页面提示信息有疑问，请勿进行下一步操作。\n" +
                "\n" +
                "您声明并保证，在我们平台上的内容版块中，您对您所发布的信息拥有合法的权利并承担责任。否则，我们可对您发布的信息依法或依本协议进行删除或屏蔽，甚至取消您的内容发布资格。您应当确保您所发布的信息不包含以下内容：\n" +
                "\n" +
                "（1）违反国家法律法规禁止性规定的；\n" +
                "\n" +
                "（2）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n" +
                "\n" +
                "（3）损害国家荣誉和利益的；\n" +
                "\n" +
                "（4）煽动民族仇恨、民族歧视，破坏民族团结的；\n" +
                "\n" +
                "（5）破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
                "\n" +
                "（6）散布谣言，扰乱社会秩序，破坏社会稳定的；\n" +
                "\n" +
                "（7）政治宣传、封建迷信、淫秽、色情、赌博、暴力、恐怖或者教唆犯罪的；\n" +
                "\n" +
                "（8）欺诈、虚假、不准确或存在误导性的；\n" +
                "\n" +
                "（9）侵犯他人的肖像权、隐私权、商业秘密或其他任何合法权益的；\n" +
                "\n" +
                "（10）侮辱、诽谤、恐吓、涉及他人隐私等侵害他人合法权益的；\n" +
                "\n" +
                "（11）含有法律、行政法规禁止的其他内容的。\n" +
                "\n" +
                "如您对本协议的相关事宜有任何问题、意见或建议，您可随时通过联系客服、意见反馈等多种方式与我们联系，我们会对您提出的问题、意见或建议及时回复或处理。\n");

        builder.setView(view).create();
        // The dialog returned by show is kept so the tap handler can dismiss that same instance.
        final AlertDialog show = builder.show();
        tv_okKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                // Reached only when the reason has at least 10 characters, since the button is not
                // clickable below that.
                saveExpert(et_content.getText().toString());

                break;
            case R.id.bt_ok:
                // Status 2 means the last application was rejected, so the form is reopened for a
                // new reason instead of leaving.
                if (status == 2) {
                    re_apply.setVisibility(View.VISIBLE);
                    re_result.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.tv_know:
                getPop();
                break;
            // Either back arrow closes the screen.
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_back2:
                finish();
                break;
        }
    }
}
