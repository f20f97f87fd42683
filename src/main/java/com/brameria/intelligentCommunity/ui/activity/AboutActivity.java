/*
 * Shows the about screen: the app version, a logo fetched from the server, and entries for
 * agreement pages, customer service and an account-cancellation prompt. onCreate sets the layout
 * and title and starts getShowName, whose success callback builds the logo URL from the stored
 * image prefix and loads it circle-cropped with Glide. Taps on the bound text views reach
 * onViewClicked, which opens AgreementActivity with an agreement type or an external URL, opens
 * ServiceHelpActivity, or shows popTip. The prompt's confirm button passes the stored service
 * phone to callPop, which dials only when a phone number is stored.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brameria.intelligentCommunity.MyApplication;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.ShowNameBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.SpUtil;

/**
 * @description: 关于我们
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_terms_of_service)
    TextView tvTermsOfService;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_deluser)
    TextView tvDeluser;
    /**
     * Shared by every click case that starts AgreementActivity; it holds whichever intent was
     * built last.
     */
    private Intent intent;
    /**
     * Refreshed from SpUtil on each callPop; a null value stops the call.
     */
    private String servicePhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setSimpleTitle("关于我们");
        // The result comes back through the listener below, so the logo appears only when its
        // success callback runs.
        getShowName();
    }

    @Override
    public void initView() {
        // The @BindView fields stay null until this bind call, so tvVersion and the other fields
        // must not be touched before it.
        ButterKnife.bind(this);
        tvVersion.setText(MyApplication.getAppVersionName());
    }


    public void getShowName() {
        apiManager.getShowName(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse baseResponse) {
                // The response data is cast to ShowNameBean. The logo URL is the stored image
                // prefix followed by the platform logo path, e.g. prefix "/img/" plus "logo.png"
                // gives "/img/logo.png".
                ShowNameBean data = (ShowNameBean) baseResponse.data;
                SpUtil spUtil =SpUtil.getInstance(AboutActivity.this);
                Log.e("AZSXDCEInfvvv", spUtil.getImgUrlPrefix() + data.getPlatInfo().getPlatLogo());
                // iv_simple is a view inherited from BaseActivity; the image is circle-cropped
                // before display.
                Glide.with(AboutActivity.this).load(spUtil.getImgUrlPrefix() + data.getPlatInfo().getPlatLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_simple);

            }

            @Override
            public void onErrorListener() {

            }
        });
    }


    /**
     * R.id.tv_beianhao has no bound field; it is wired only for clicks.
     */
    @OnClick({R.id.tv_terms_of_service, R.id.tv_privacy, R.id.tv_service,R.id.tv_deluser,R.id.tv_beianhao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_terms_of_service://服务条款
                intent = new Intent(this, AgreementActivity.class);
                // The extra's key comes from a string resource; value 1 is sent for the
                // terms-of-service entry and 2 for the privacy entry.
                intent.putExtra(getResources().getString(R.string.agreeType), 1);
                startActivity(intent);
                break;
            case R.id.tv_privacy://隐私政策
                intent = new Intent(this, AgreementActivity.class);
                intent.putExtra(getResources().getString(R.string.agreeType), 2);
                startActivity(intent);
                break;
            case R.id.tv_service://客服中心
                ActivitySkipUtil.skip(this,ServiceHelpActivity.class);
                break;
            case R.id.tv_deluser:
                popTip();
                break;
            case R.id.tv_beianhao:
                intent = new Intent(this, AgreementActivity.class);
                // No agreeType is sent here; AgreementActivity gets an externalURL extra instead.
                intent.putExtra("externalURL", "https://beian.miit.gov.cn/#/home");
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a custom dialog from pop_address with the account-cancellation notice. The cancel
     * button only dismisses it; confirm dismisses it and then passes the stored service phone to
     * callPop.
     */
    public void popTip() {
        // 自定义布局
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View inflate = View.inflate(this, R.layout.pop_address, null);
        TextView tv_content=inflate.findViewById(R.id.tv_content);
        tv_content.setText("账号注销将会清除账号中的所有数据，注销之后无法恢复（将在15个工作日内完成您的注销申请核查和处理），请点击“确定”，联系客服进行人工处理");
        TextView btn_negative=inflate.findViewById(R.id.btn_negative);
        TextView btn_positive=inflate.findViewById(R.id.btn_positive);
        builder.setView(inflate).create();
        // show() creates and displays the dialog; the two button listeners dismiss this returned
        // instance.
        AlertDialog show = builder.show();
        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();

            }
        });
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
                callPop(SpUtil.getInstance(AboutActivity.this).getServicePhone());

            }
        });

    }


    //拨打弹窗
    public void callPop(String tel) {
        // The null check uses the value re-read from SpUtil, while the number dialled is the tel
        // argument; from popTip both come from getServicePhone.
        servicePhone = SpUtil.getInstance(this).getServicePhone();
        if (servicePhone == null) {
            return;
        }
        // publicBaseCallPhone is inherited from BaseActivity.
        publicBaseCallPhone(tel);
    }
}
