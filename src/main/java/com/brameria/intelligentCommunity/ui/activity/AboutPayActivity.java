/*
 * Shows the payment-settings screen. It offers either a set-password entry or change-password and
 * find-password entries, depending on whether a payment password exists. onCreate finds the three
 * text views and routes their clicks to onClick. onResume calls isSetPass each time the screen
 * returns to the foreground, so the entries are refreshed after coming back from PaySetActivity or
 * PayPwdFindActivity. onClick opens PaySetActivity with a mode string, or opens
 * PayPwdFindActivity.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.PassBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.ToastUtils;

public class AboutPayActivity extends BaseActivity {
    private TextView tv_set;
    private TextView tv_change;
    private TextView tv_find;

     @Override
    public void initView() {
        setTitleText("支付设置");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_pay);
        tv_set = (TextView) findViewById(R.id.tv_set);
        tv_change = (TextView) findViewById(R.id.tv_change);
        tv_find = (TextView) findViewById(R.id.tv_find);
        // Passing this compiles because BaseActivity is a View.OnClickListener; clicks reach the
        // onClick override below.
        tv_set.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        tv_find.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isSetPass();
    }
    public void isSetPass(){
        apiManager.isSetPass(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse baseResponse) {
                // Any errorCode other than "000000", or null data, counts as failure: only the
                // server message is shown and the three views keep their current visibility.
                if (!"000000".equals(baseResponse.errorCode) || baseResponse.data == null) {
                    ToastUtils.showShort(baseResponse.msg);
                    return;
                }
                PassBean passBean= (PassBean) baseResponse.data;
                // An isPass of 0 shows only tv_set; any other value hides it and shows the change
                // and find entries.
                if(passBean.getIsPass()==0){//未设置
                    tv_set.setVisibility(View.VISIBLE);
                    tv_change.setVisibility(View.GONE);
                    tv_find.setVisibility(View.GONE);
                }else{
                    tv_set.setVisibility(View.GONE);
                    tv_change.setVisibility(View.VISIBLE);
                    tv_find.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorListener() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first, then the click is dispatched on the view id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_set:
                Bundle bundle1=new Bundle();
                // The "type" extra picks PaySetActivity's mode: "setpassword" here,
                // "changepassword" for tv_change.
                bundle1.putString("type","setpassword");
                ActivitySkipUtil.skip(this, PaySetActivity.class,bundle1);
                break;
            case R.id.tv_change:
                Bundle bundle=new Bundle();
                bundle.putString("type","changepassword");
                ActivitySkipUtil.skip(this, PaySetActivity.class,bundle);
                break;
            case R.id.tv_find:
                ActivitySkipUtil.skip(this, PayPwdFindActivity.class);
                break;
        }
    }
}
