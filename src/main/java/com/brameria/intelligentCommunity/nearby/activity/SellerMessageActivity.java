/*
 * Shows the seller's message, passed in the intent under "message", below a fixed title.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

public class SellerMessageActivity extends BaseActivity {
    private TextView tv_message;
    private String message;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_seller_message);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The message is read here and displayed in initView, so this must run before initView.
        // The intent extras must not be null.
        message = bundle.getString("message");
    }

    @Override
    public void dealLogicBeforeInitView() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("卖家留言");
    }

    @Override
    public void initView() {
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_message.setText(message);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

    }
}
