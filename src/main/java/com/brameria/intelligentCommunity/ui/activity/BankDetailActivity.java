/*
 * Shows one bound bank card and lets the user edit it or unbind it. The card id comes from the
 * launch extras under "bankid". onCreate inflates the layout and requests the cardholder's real
 * name. onResume refetches the card details each time the screen comes back, so the labels reflect
 * any change made while it was hidden. bankCardDetail stores the bank id and card id from the
 * server in fields; the change button forwards them to AddCardActivity, and the unbind request
 * sends the card id to the server. Unbinding goes through a confirm dialog and closes the screen
 * once the server answers.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.BankCard;
import com.brameria.intelligentCommunity.bean.RealNameBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;

public class BankDetailActivity extends BaseActivity {

    private TextView tv_change;
    private TextView tv_remove;


    private TextView tv_name;
    private TextView tv_bank;
    private TextView tv_city;
    private TextView tv_zh;
    private TextView tv_bankcode;

    /**
     * Card id. It stays 0 when no extras are passed, so the first detail request is then made for
     * id 0. It is overwritten by the id the server returns.
     */
    private int keyid = 0;//银行卡id
    /**
     * Bank id from the last detail response. It stays 0 until that response arrives, so tapping
     * change before then forwards 0.
     */
    private int bankid;//银行id
    private BankCard bankCard;

    @Override
    public void initView() {
        setTitleText("我的银行卡");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra key is "bankid", but the value is the card id and is stored in keyid, not
            // in the bankid field.
            keyid = bundle.getInt("bankid", 0);
            Log.i("bandidBankDetail", keyid + "");
            Log.i("bandidBankDetail", "不空");
        } else {
            Log.i("bandidBankDetail", "空的");
        }


        tv_name = findViewById(R.id.tv_name);
        tv_bank = findViewById(R.id.tv_bank);
        tv_city = findViewById(R.id.tv_city);
        tv_zh = findViewById(R.id.tv_zh);
        tv_bankcode = findViewById(R.id.tv_bankcode);

        tv_change = findViewById(R.id.tv_change);
        tv_remove = findViewById(R.id.tv_remove);

        // Color.parseColor throws on a string it cannot parse. The cast on the next line requires
        // tv_change's background to be a GradientDrawable.
        String color = SpUtilCommon.getInstance(this).getMainColor();
        int mColor = Color.parseColor(color);
        GradientDrawable drawable = (GradientDrawable) tv_change.getBackground();
        drawable.setColor(mColor);

        tv_change.setOnClickListener(this);
        tv_remove.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_detail);

        // The real name is loaded here, while the card details load in onResume.
        getAuthData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, including the first, so the details are reloaded after
        // returning from AddCardActivity.
        bankCardDetail(keyid);
    }

    /**
     * Fills the cardholder label from the real-name record. The error handler is empty, so a
     * failure leaves the label as it was.
     */
    public void getAuthData() {
        apiManager.queryRealName(new OnSubscribeListener<RealNameBean>() {
            @Override
            public void onSucceedListener(BaseResponse<RealNameBean> response) {
                String name = response.data.getName();
                tv_name.setText("持卡人：" + name);
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * On success, copies the bank id and card id into fields for the change and unbind actions,
     * then fills four labels. A failed request keeps the previous values.
     */
    public void bankCardDetail(int cardId) {
        apiManager.bankCardDetail(cardId, new OnSubscribeListener<BankCard>() {
            @Override
            public void onSucceedListener(BaseResponse<BankCard> response) {
                bankCard = response.data;
                BankCard.BankCardInfoBean bankCardInfoBean = bankCard.getBankCardInfo();
                bankid = bankCardInfoBean.getBankId();
                // From here on the unbind request and the change button use the id the server
                // returned, not the one from the extras.
                keyid = bankCardInfoBean.getId();

                tv_bank.setText("开户银行：" + bankCardInfoBean.getBankName());
                tv_city.setText("开卡城市：" + bankCardInfoBean.getCity());
                tv_zh.setText("开户支行：" + bankCardInfoBean.getOpenBank());
                tv_bankcode.setText("银行卡号：" + bankCardInfoBean.getCardNum());

            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_change:
                // AddCardActivity gets the mode "changeinfo" along with both ids, under the keys
                // type, bankid and keyid.
                Bundle bundle = new Bundle();
                bundle.putString("type", "changeinfo");
                bundle.putInt("bankid", bankid);
                bundle.putInt("keyid", keyid);
                ActivitySkipUtil.skip(BankDetailActivity.this,AddCardActivity.class, bundle);
                break;
            case R.id.tv_remove:
                removePop();
                break;

        }
    }

    /**
     * 解绑
     */
    public void removePop() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final View v = View.inflate(this,R.layout.pop_normal,null);
        TextView tvcontent = v.findViewById(R.id.tv_content);
        tvcontent.setText("确认解绑该银行卡吗？");
        TextView tvnegative = v.findViewById(R.id.btn_negative);
        TextView tvpositive = v.findViewById(R.id.btn_positive);

        // The result of create() is discarded. show() builds and shows the dialog, and its return
        // value is kept so both buttons can dismiss it.
        builder.setView(v).create();
        final AlertDialog dialog = builder.show();

        tvnegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvpositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unbind request is asynchronous, so the dialog closes without waiting for the
                // server.
                unBindBank();
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the card id with an empty second argument. Any successful response finishes the
     * screen; the success toast appears only when errorCode is "000000". On a network error
     * nothing happens and the screen stays open.
     */
    public void unBindBank() {
        apiManager.cancelBindCard(keyid, "", new OnSubscribeListener<String>() {
            @Override
            public void onSucceedListener(BaseResponse<String> response) {
                if(response.errorCode.equals("000000")){
                    ToastUtils.showShort("解绑成功");
                }
                finish();
            }

            @Override
            public void onErrorListener() {

            }
        });
    }
}
