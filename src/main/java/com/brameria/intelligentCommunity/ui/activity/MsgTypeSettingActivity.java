/*
 * Shows three message-type rows and keeps them in step with the server. initView loads the current
 * config and sets each row's status. A tap asks the server to flip that row, and the row changes
 * only after a success code. A failed request leaves the rows as they were, with no message.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.MeaageConfigBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.widget.MsgTypeLayout;

/**
 * 消息类型: one switch per message type (trade and logistics, notices, promotions), read from and
 * written to the server's message config, as GeneralActivity does for its switches.
 */
public class MsgTypeSettingActivity extends BaseActivity {

    /**
     * The three rows map to the server keys "jywl", "tzxx" and "yhcx", both in the config bean and
     * in setCheck.
     */
    private MsgTypeLayout msgJywl;
    private MsgTypeLayout msgTzxx;
    private MsgTypeLayout msgYhcx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_type_setting);
        setSimpleTitle("消息类型");
    }

    @Override
    public void initView() {
        msgJywl = findViewById(R.id.msg_jywl);
        msgTzxx = findViewById(R.id.msg_tzxx);
        msgYhcx = findViewById(R.id.msg_yhcx);
        // The activity itself is the click listener; onClick tells the rows apart by view id.
        msgJywl.setOnClickListener(this);
        msgTzxx.setOnClickListener(this);
        msgYhcx.setOnClickListener(this);

        apiManager.messageConfigList(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse baseResponse) {
                MeaageConfigBean bean = (MeaageConfigBean) baseResponse.data;
                // A response without data only shows the server message, and the rows keep their
                // default look.
                if (bean == null) {
                    ToastUtils.showShort(baseResponse.msg);
                    return;
                }
                msgJywl.setStatus(bean.getJywl());
                msgTzxx.setStatus(bean.getTzxx());
                msgYhcx.setStatus(bean.getYhcx());
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.msg_jywl:
                setCheck("jywl", msgJywl);
                break;
            case R.id.msg_tzxx:
                setCheck("tzxx", msgTzxx);
                break;
            case R.id.msg_yhcx:
                setCheck("yhcx", msgYhcx);
                break;
        }
    }

    /**
     * Asks for the opposite of the row's state; the row turns only when the server accepts.
     */
    public void setCheck(String type, final MsgTypeLayout row) {
        // 1 turns the type on and 0 turns it off. For example, an open row sends 0, and after a
        // success code setStatus(0) shows it as off.
        final int flag = row.isOpen() ? 0 : 1;
        apiManager.setUserMsgConfig(type, flag, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse baseResponse) {
                // Any error code leaves the row unchanged and shows the server's message. flag is
                // final so the callback can use the value that was sent.
                if (getSuccessfulCode().equals(baseResponse.errorCode)) {
                    row.setStatus(flag);
                } else {
                    ToastUtils.showShort(baseResponse.msg);
                }
            }

            @Override
            public void onErrorListener() {

            }
        });
    }
}
