/*
 * Lets the user edit a saved bank card and passes the edited fields on to the password check
 * screen. The card arrives as the serializable extra "bankInfo" and fills the form. The bank can
 * be swapped from a dropdown list, which a network request fills once the views exist. On submit
 * the fields are checked in a fixed order, and only a fully valid form is bundled with the record
 * id and bank id and sent on. A broadcast with action "updatecardinfofinsh" closes the screen,
 * which lets another screen end it.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.adapter.BankCardAdapter;
import com.brameria.intelligentCommunity.mine.bean.AddBankCard;
import com.brameria.intelligentCommunity.mine.bean.BankCardBean;
import com.brameria.intelligentCommunity.mine.payui.DialogWidget;
import com.brameria.intelligentCommunity.mine.response.BankCardResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

public class UpdateCardInfo extends BaseActivity implements PopupWindow.OnDismissListener {
    /**
     * Overwritten by each pick in the bank list; whatever value it holds at submit time is the one
     * sent.
     */
    private int bankid;
    private LinearLayout ll_xuanzeyinhang;
    private TextView tv_card_owner, tv_yinhang;
    private EditText ed_city, ed_kaihu, ed_kahao;
    private PopupWindow popupWindow;
    private XListView xlistview;
    private DialogWidget mDialogWidget;
    private BankCardAdapter adapter;

    // 传值
    private String xingming, yinhang, kahao, city, kaihu;
    /**
     * Last bank picked from the popup; only its bankname and id are read.
     */
    protected BankCardBean temp;
    protected List<BankCardBean> bankCardBean;
    private String passerror_num;
    private ImageView iv_card_owner_tip;
    private Button bt_tijiao;
    private AddBankCard bankDetail;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_update_card_info);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // getExtras() and the "bankInfo" extra must both be present. initView reads bankDetail, so
        // this has to run before it.
        bankDetail = (AddBankCard) getIntent().getExtras().getSerializable("bankInfo");
        bankid = bankDetail.bankid;
    }

    @Override
    public void initView() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("修改银行卡");
        iv_card_owner_tip = (ImageView) findViewById(R.id.iv_card_owner_tip);
        iv_card_owner_tip.setOnClickListener(this);
        ll_xuanzeyinhang = (LinearLayout) findViewById(R.id.ll_xuanzeyinhang);
        ll_xuanzeyinhang.setOnClickListener(this);
        tv_yinhang = (TextView) findViewById(R.id.tv_yinhang);
        bt_tijiao = (Button) findViewById(R.id.bt_tijiao);
        bt_tijiao.setOnClickListener(this);
        tv_card_owner = (TextView) findViewById(R.id.tv_card_owner);
        ed_city = (EditText) findViewById(R.id.ed_city);
        ed_kaihu = (EditText) findViewById(R.id.ed_kaihu);
        ed_kahao = (EditText) findViewById(R.id.ed_kahao);
        tv_yinhang.setText(bankDetail.bankname);
        tv_card_owner.setText(bankDetail.cardname);
        ed_city.setText(bankDetail.city);
        ed_kaihu.setText(bankDetail.openbank);
        ed_kahao.setText(bankDetail.cardnum);
        // Checks the number when the field loses focus, using the same 10 to 30 character range as
        // submit. It only warns and blocks nothing, and it also overwrites kahao.
        ed_kahao.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    kahao = ed_kahao.getText().toString().trim();
                    int length = kahao.length();

                    // A 9-character number shows the toast, 10 through 30 characters pass
                    // silently, and 31 shows the toast again.
                    if (length < 10) {
                        showToast("账号长度不正确");
                    } else if (length > 30) {
                        showToast("账号长度不正确");
                    }

                }

            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        // The popup and its adapter must exist first, because the response handler in getBankCard
        // fills that adapter.
        initPopWindow();
        getBankCard();

    }

    private void initPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.select_bankcard_popwindow, null);
        // The list is full width with a fixed height of 600 pixels.
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, 600);
        xlistview = (XListView) view.findViewById(R.id.xlistview);
        xlistview.setPullLoadEnable(false);
        xlistview.setPullRefreshEnable(false);
        adapter = new BankCardAdapter(this);
        xlistview.setAdapter(adapter);
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int count = adapter.getCount();
                // Position p selects adapter item p - 1, and 0 or any value past the count is
                // ignored. With 5 banks, position 1 picks item 0 and position 5 picks item 4.
                if (position > 0 && position <= count) {
                    temp = (BankCardBean) adapter.getItem(position - 1);
                    tv_yinhang.setText(temp.bankname);
                    bankid = temp.id;
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Closing the list calls this activity's onDismiss, which does nothing.
        popupWindow.setOnDismissListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_xuanzeyinhang:
                showAsDropDown(v);
                break;
            case R.id.iv_card_owner_tip:
                showCardOwnerDialog(v);
                break;
            case R.id.bt_tijiao:
                // If the button takes focus, the card number field loses it and runs its own
                // length toast.
                bt_tijiao.requestFocus();
                xingming = tv_card_owner.getText().toString().trim();
                yinhang = tv_yinhang.getText().toString().trim();
                kahao = ed_kahao.getText().toString().trim();
                city = ed_city.getText().toString().trim();
                kaihu = ed_kaihu.getText().toString().trim();
                // Checks run in this order and stop at the first failure: bank, city, branch, card
                // number present, card number length, then holder name.
                if (!StringUtil.isNotNull(yinhang)) {
                    showToast("请选择银行卡！");
                } else if (!StringUtil.isNotNull(city)) {
                    showToast("请输入开卡城市！");
                } else if (!StringUtil.isNotNull(kaihu)) {
                    showToast("请输入开户行！");
                } else if (!StringUtil.isNotNull(ed_kahao.getText().toString().trim())) {
                    kahao = ed_kahao.getText().toString().trim();
                    showToast("请输入卡号！");
                } else {
                    // Accepted lengths are 10 to 30 inclusive after trimming, and inner spaces
                    // count: "  6222 0000 1111  " trims to 14 characters and passes.
                    int length = kahao.length();
                    if (!StringUtil.isNotNull(kahao)) {
                        showToast("账号长度不正确！");
                    } else if (length < 10) {
                        showToast("账号长度不正确！");
                    } else if (length > 30) {
                        showToast("账号长度不正确！");
                    } else if (!StringUtil.isNotNull(xingming)) {
                        showToast("请输入姓名！");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("xingming", xingming);
                        bundle.putString("yinhang", yinhang);
                        bundle.putString("kahao", kahao);
                        bundle.putString("city", city);
                        bundle.putString("kaihu", kaihu);
                        // The bank id is the card's own until a bank is picked in the popup; the
                        // record id comes from the card passed in.
                        bundle.putInt("bankid", bankid);
                        // bankDetail.id must parse as a decimal int, or parseInt throws
                        // NumberFormatException.
                        bundle.putInt("id", Integer.parseInt(bankDetail.id));
                        bundle.putInt("fromFlag", CheckPasswordActvity.FROM_UPDATE);
                        ActivitySkipUtil.skip(UpdateCardInfo.this, CheckPasswordActvity.class, bundle);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showAsDropDown(View v) {
        // Anchors to the bank row rather than to v, with no offset. Focusable and outside-touch
        // are set after showing, and update() applies them to the popup already on screen.
        popupWindow.showAsDropDown(ll_xuanzeyinhang, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    private void getBankCard() {
        // The progress dialog is closed in closeLoading, not in complete.
        showProgressDialog("正在获取数据");
        Request request = RequestMaker.getInstance().getBankCard();
        getNetWorkData(request, new AbstractOnCompleteListener<BankCardResponse>(UpdateCardInfo.this) {

            @Override
            protected void complete(BankCardResponse result) {
                // The same list is kept in bankCardBean and handed to the popup adapter.
                bankCardBean = result.banks;
                adapter.setList(bankCardBean);
            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
            }

        });

    }

    // 本人银行卡提示
    private void showCardOwnerDialog(View v) {
        final AlertDialog builder = new AlertDialog.Builder(this, R.style.MyDialogStyle1).create();
        builder.setCanceledOnTouchOutside(false);
        // 设置点击屏幕Dialog不消失
        builder.setCancelable(true);
        // 设置点击物理返回按钮可以消失
        builder.show();
        // The layout replaces the dialog window's content after show(). btn_know is looked up only
        // after that, because it lives in that layout.
        builder.getWindow().setContentView(R.layout.usertips_dialog);
        Button btn_know = (Button) builder.findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                builder.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action finishes the activity through broadcastReceiver.
        intentFilter.addAction("updatecardinfofinsh");
        registerReceiver(this.broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Ends the activity on any broadcast that matches the filter registered in onResume.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UpdateCardInfo.this.finish();
        }
    };

    /**
     * Required by PopupWindow.OnDismissListener; nothing runs when the bank list closes.
     */
    @Override
    public void onDismiss() {

    }
}
