/*
 * Shows a customer-service help screen. onCreate sets the layout, colours the phone button with
 * the stored main colour, and fills in the title and tip text. initView binds the views, calls
 * getConfig when no service phone is stored, and loads a QR code image from stored values. A tap
 * on the phone view dials the stored service phone.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;

public class ServiceHelpActivity extends BaseActivity {


    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    private String servicePhone;
    @BindView(R.id.icom)
    ImageView icom;
    private String imgUrlPrefix;
    private String serviceQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_help);
        String mainColor = SpUtilCommon.getInstance(this).getMainColor();
        // Color.parseColor throws IllegalArgumentException if the stored main colour is not a
        // parsable colour string such as "#RRGGBB".
        int color = Color.parseColor(mainColor);
        // The phone view's background must be a GradientDrawable, or the cast fails; setColor
        // replaces only its fill and keeps its shape.
        GradientDrawable myGrad = (GradientDrawable) tvPhone.getBackground();
        myGrad.setColor(color);
        setSimpleTitle("客服中心");
        tvTip.setText("" +
                "\nHi,很高兴帮助您！" +
                "\n如果你在登录注册中遇到问题，" +
                "\n请联系我们！\n");
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        SpUtil spUtil = SpUtil.getInstance(this);
        // getConfig runs only when no service phone is stored; the image prefix and QR code are
        // read right after it either way.
        if (TextUtils.isEmpty(spUtil.getServicePhone())) {
            getConfig();
        }
        imgUrlPrefix = spUtil.getImgUrlPrefix();
        serviceQrcode = spUtil.getServiceQrcode();

        //加载二维码
        if (!TextUtils.isEmpty(imgUrlPrefix) && !TextUtils.isEmpty(serviceQrcode)) {
            // The URL is the prefix and the code joined with no separator, so the prefix must end
            // where the code's path begins.
            Glide.with(this).load(imgUrlPrefix + serviceQrcode).into(icom);
        }
    }


    @OnClick(R.id.tv_phone)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                // The phone is read again on each tap instead of being kept from initView, so a
                // value stored later is used; an empty value makes the tap do nothing.
                servicePhone = SpUtil.getInstance(this).getServicePhone();
                if (TextUtils.isEmpty(servicePhone))
                    return;
                publicBaseCallPhone(servicePhone);
                break;
        }
    }


}
