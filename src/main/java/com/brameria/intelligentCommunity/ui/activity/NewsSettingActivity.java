/*
 * Shows the message notification settings as three check boxes and two links, and saves each check
 * box change as soon as it is made. initView binds the views with ButterKnife and loads the stored
 * inform, voice and shake values from SpUtil. onViewClicked writes a toggled value back to SpUtil,
 * and for sound and vibration also to the DemoModel that onCreate takes from DemoHelper.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.easemob.DemoHelper;
import com.brameria.intelligentCommunity.easemob.common.model.DemoModel;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.PermissionPageUtils;
import com.brameria.intelligentCommunity.utils.SpUtil;

public class NewsSettingActivity extends BaseActivity {

    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.cb_inform)
    CheckBox cbInform;
    @BindView(R.id.cb_voice)
    CheckBox cbVoice;
    @BindView(R.id.cb_shake)
    CheckBox cbShake;
    @BindView(R.id.msg_type)
    TextView msgType;
    private DemoModel settingsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_setting);

        setTitleTextNoLine("消息设置");
        settingsModel = DemoHelper.getInstance().getModel();

    }


    @Override
    public void initView() {
        // Binding must come first, since the check box fields stay null until ButterKnife fills
        // them.
        ButterKnife.bind(this);
        cbInform.setChecked(SpUtil.getInstance(this).getInform());
        cbVoice.setChecked(SpUtil.getInstance(this).getVoice());
        cbShake.setChecked(SpUtil.getInstance(this).getShake());
    }

    @OnClick({R.id.tv_remind, R.id.cb_inform, R.id.cb_voice, R.id.cb_shake, R.id.msg_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.msg_type:
                ActivitySkipUtil.skip(NewsSettingActivity.this, MsgTypeSettingActivity.class);
                break;
            case R.id.cb_shake:
                // A CheckBox has already toggled when its click listener runs, so isChecked()
                // gives the new value to store.
                SpUtil.getInstance(NewsSettingActivity.this).setShake(cbShake.isChecked());
                settingsModel.setSettingMsgVibrate(cbShake.isChecked());
                break;
            case R.id.cb_voice:
                SpUtil.getInstance(NewsSettingActivity.this).setVoice(cbVoice.isChecked());
                settingsModel.setSettingMsgSound(cbVoice.isChecked());
                break;
            case R.id.cb_inform:
                SpUtil.getInstance(NewsSettingActivity.this).setInform(cbInform.isChecked());
                break;
            case R.id.tv_remind:
                // Only constructs a PermissionPageUtils for this activity; no reference to it is
                // kept.
                new PermissionPageUtils(this);
                break;
        }
    }
}
