/*
 * Shows general settings: a link to the permissions screen and two switches, stored on the server
 * under the keys "wfbf" and "jpts". initView first ticks the Wi-Fi switch from the local SpUtil
 * value, then fetches the server config and lets it overwrite both switches and the local Wi-Fi
 * value. Each switch tap sends its new state as 0 or 1 through setCheck. The Wi-Fi switch also
 * writes the local preference at once, while the other switch is kept only on the server.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.GeneralBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.SpUtil;

public class GeneralActivity extends BaseActivity {

    @BindView(R.id.tv_perssion)
    TextView tvPerssion;
    @BindView(R.id.cb_wifi)
    CheckBox cbWifi;
    @BindView(R.id.cb_share)
    CheckBox cbShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        setSimpleTitle("通用");
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Gives the Wi-Fi switch a state before the server replies, and keeps it if the request
        // fails.
        cbWifi.setChecked(SpUtil.getInstance(GeneralActivity.this).getAutoPlayerWifi());

        apiManager.getWifiScreenConfigList(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse baseResponse) {
                Log.i("querybankinfo", baseResponse.msg);
                Log.i("querybankinfo", baseResponse.errorCode);
                Log.i("querybankinfo", baseResponse.data.toString());
                // Assumes the reply's data is a GeneralBean; any other type throws
                // ClassCastException here.
                GeneralBean bean = (GeneralBean) baseResponse.data;
                int i = bean.getWfbf();
                if (i == 0) {
                    cbWifi.setChecked(false);
                } else if (i == 1) {
                    cbWifi.setChecked(true);
                }
                // Copies the server's Wi-Fi choice into local storage so the next visit starts
                // from it.
                SpUtil.getInstance(GeneralActivity.this).setAutoPlayerWifi(cbWifi.isChecked());
                int j = bean.getJpts();
                if (j == 0) {
                    cbShare.setChecked(false);
                } else if (j == 1) {
                    cbShare.setChecked(true);
                }

            }

            @Override
            public void onErrorListener() {

            }
        });
    }


    @OnClick({R.id.tv_perssion, R.id.cb_wifi, R.id.cb_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_perssion:
                ActivitySkipUtil.skip(GeneralActivity.this, PermissionsActivity.class);
                break;
            case R.id.cb_wifi:
                // A CheckBox toggles before its click listener runs, so isChecked() here is
                // already the state the user just chose.
                SpUtil.getInstance(GeneralActivity.this).setAutoPlayerWifi(cbWifi.isChecked());
                if (!cbWifi.isChecked()) {
                    setCheck("wfbf", 0);
                } else {
                    setCheck("wfbf", 1);
                }
                break;
            // Unlike the Wi-Fi switch, this choice is not saved locally; it is only sent to the
            // server.
            case R.id.cb_share:
                if (!cbShare.isChecked()) {
                    setCheck("jpts", 0);
                    break;
                } else {
                    setCheck("jpts", 1);
                    break;
                }

        }
    }


    /**
     * Sends one key/value pair to the server. At every call in this class, the key is "wfbf" or
     * "jpts" and obj is 0 for unchecked or 1 for checked. The reply does not change the switches.
     */
    public void setCheck(String key, int obj) {
        apiManager.setWifiScreenConfig(key, obj, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse baseResponse) {
                GeneralBean bean = (GeneralBean) baseResponse.data;

            }

            @Override
            public void onErrorListener() {

            }
        });
    }
}
