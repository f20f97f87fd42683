/*
 * Lets the user withdraw balance to a bank card. onResume reloads the card list, picking the first
 * card as the default, and the withdrawable balance, which are kept in transactionid, txbank and
 * allMoney and read by the text watcher, the validation step and the result view. Submit runs
 * checkDate, which validates the amount against the balance and card, then opens a
 * PopEnterPassword popup whose finish callback MD5-hashes the typed password and sends the
 * withdrawal. A successful response hides the popup and swaps the form layout for a result layout
 * showing amount and card. The card picker dialog and the customer-service call dialog are side
 * paths that only update this shared state or leave the screen.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.BankCardsAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.CardListBean;
import com.brameria.intelligentCommunity.bean.MyBalanceBean;
import com.brameria.intelligentCommunity.easemob.common.utils.MD5;
import com.brameria.intelligentCommunity.interfaces.OnPasswordInputFinish;
import com.brameria.intelligentCommunity.interfaces.OnPasswordInputStart;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.widget.ClearEdit;
import com.brameria.intelligentCommunity.widget.PasswordView;
import com.brameria.intelligentCommunity.widget.PopEnterPassword;

import java.util.List;

public class BankActivity extends BaseActivity {

    private Button submit;
    private TextView tv_allmoney, tv_bank, tv_over, tv_kefu, tv_complete, tv_money, tv_moneymore, tv_txnum, tv_txbank;
    private LinearLayout lin_draw, lin_nodraw;
    private ClearEdit edti_code;
    AlertDialog.Builder alertDialog;
    /**
     * Empty until balanceData returns; checkDate refuses to proceed while it is empty, and the
     * text watcher then shows the normal balance line.
     */
    private String allMoney = "";
    PasswordView pwdView;
    /**
     * Zero means no card is chosen yet, which checkDate rejects; it is set from the first card on
     * each resume or from the picker dialog.
     */
    private int transactionid = 0; //银行卡id
    private PopEnterPassword popEnterPassword;
    /**
     * Replaced on every card list response, and the picker dialog indexes into this same list when
     * an item is clicked.
     */
    List<CardListBean.ListBean> dataList;
    /**
     * Card label remembered alongside transactionid so the result view can show it after a
     * successful withdrawal.
     */
    String txbank = "";
    String txnum = "";
    private RelativeLayout re_overbg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        setTitleTextNoLine("提现");
        // Sent once per creation, not on each resume; both callbacks ignore the response.
        trackadd(1106);
    }

    @Override
    public void initView() {
        submit = findViewById(R.id.submit);
        edti_code = findViewById(R.id.edti_code);
        tv_allmoney = findViewById(R.id.tv_allmoney);
        tv_txnum = findViewById(R.id.tv_txnum);
        tv_txbank = findViewById(R.id.tv_txbank);
        tv_over = findViewById(R.id.tv_over);
        lin_draw = findViewById(R.id.lin_draw);
        lin_nodraw = findViewById(R.id.lin_nodraw);
        tv_bank = findViewById(R.id.tv_bank);
        tv_kefu = findViewById(R.id.tv_kefu);
        tv_complete = findViewById(R.id.tv_complete);
        tv_money = findViewById(R.id.tv_money);
        tv_moneymore = findViewById(R.id.tv_moneymore);
        re_overbg = findViewById(R.id.re_overbg);

        //设置主色调
        int mainColor = Color.parseColor(SpUtilCommon.getInstance(this).getMainColor());
        tv_allmoney.setTextColor(mainColor);
        // parseColor throws IllegalArgumentException on an unparsable stored color, and the cast
        // below requires re_overbg's background to be a GradientDrawable.
        submit.setBackgroundColor(mainColor);
        tv_over.setTextColor(mainColor);
        tv_complete.setBackgroundColor(mainColor);
        //直接获取背景设置颜色
        GradientDrawable myGrad = (GradientDrawable) re_overbg.getBackground();
        myGrad.setColor(mainColor);

        // Placeholder hint until allMoney() replaces it with the balance text at size 14.
        SetEditTextHintFontSize("00", edti_code, 13);

        getIntent();

        submit.setOnClickListener(this);
        tv_allmoney.setOnClickListener(this);
        tv_bank.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        edti_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares the typed amount with the loaded balance after every edit; with no
                // input or no balance yet, the normal balance line is shown.
                if (String.valueOf(s).length() > 0 && !TextUtils.isEmpty(allMoney)) {
                    float txmoney;
                    float balance;
                    try {
                        txmoney = Float.parseFloat(String.valueOf(s)); //提现金额大于可提现金额
                        balance = Float.parseFloat(allMoney);
                    } catch (NumberFormatException e) {
                        // Unparsable input such as "." gives 0 versus 0, which is not greater, so
                        // the normal line stays visible.
                        txmoney = 0;
                        balance = 0;
                    }
                    // Example: balance "100.50" and typed "120" gives 120 > 100.5, so the
                    // over-limit text replaces the balance line; typing "100" shows the balance
                    // line again.
                    if (txmoney > balance) {
                        //超过金额
                        tv_money.setVisibility(View.GONE);
                        tv_moneymore.setVisibility(View.VISIBLE);
                    } else {
                        //未超过金额
                        tv_money.setVisibility(View.VISIBLE);
                        tv_moneymore.setVisibility(View.GONE);
                    }
                } else {
                    tv_money.setVisibility(View.VISIBLE);
                    tv_moneymore.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both loads run on every resume, including the return from AddCardActivity, so the card
        // choice resets to the first card in the fresh list.
        cardlist();
        allMoney(); //可用余额
    }

    public void trackadd(int trackTypeId) {
        apiManager.trackadd(trackTypeId, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {

            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.submit:
                //键盘收回
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is closed before checkDate can open the password popup at the
                // bottom of the layout.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                //检查数据
                checkDate();
                break;
            case R.id.tv_allmoney:
                // Fills the field with the whole balance; if the balance has not loaded yet this
                // sets an empty string.
                edti_code.setText(allMoney); //全部提现
                break;
            case R.id.tv_bank:
                bankCardlist();
                break;
            case R.id.tv_kefu:
                getPop();
                break;
            case R.id.tv_complete:
                finish();
                break;
        }
    }

    /**
     * 查询银行卡列表
     */
    private void cardlist() {
        apiManager.cardlist(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                CardListBean data = (CardListBean) response.data;
                // Assumes response.data is a non-null CardListBean; an empty or null list leaves
                // the previous card selection untouched.
                dataList = data.getList();
                if (dataList != null && dataList.size() > 0) {
                    // The first card becomes the default withdrawal card, overwriting any earlier
                    // choice.
                    CardListBean.ListBean listBean = dataList.get(0);
                    tv_bank.setText(listBean.getCardInfo());
                    transactionid = listBean.getId();
                    txbank = listBean.getCardInfo();
                }
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * 查询银行卡列表弹框
     */
    private void bankCardlist() {
        // Fetches the list again instead of reusing dataList, so cards added since the last resume
        // appear in the picker.
        apiManager.cardlist(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                CardListBean data = (CardListBean) response.data;
                dataList = data.getList();
                if (dataList != null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        CardListBean.ListBean listBean = dataList.get(i);
                        // Marks only the card whose id matches the current selection, so the
                        // adapter can show it as checked; with transactionid 0 none is marked.
                        if (listBean.getId() == transactionid) {
                            listBean.setCheck(true);
                        } else {
                            listBean.setCheck(false);
                        }
                    }
                }
                // Called even when the list is null, so the dialog still opens and offers the
                // add-card row.
                showWinpop();
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    public void showWinpop() {
        alertDialog = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.check_bank, null);
        final ImageView iv_close = view.findViewById(R.id.iv_close);
        final LinearLayout lin_addbank = view.findViewById(R.id.lin_addbank);
        final RecyclerView xrv = view.findViewById(R.id.xrv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv.setLayoutManager(linearLayoutManager);
        alertDialog.setView(view).create();
        final AlertDialog show = alertDialog.show();
        // The adapter receives dataList itself, and the click callback reads positions from that
        // same list to copy id and label into the selection.
        BankCardsAdapter bankCardsAdapter = new BankCardsAdapter(dataList, this);
        xrv.setAdapter(bankCardsAdapter);
        bankCardsAdapter.OnItem(new BankCardsAdapter.JieKou() {
            @Override
            public void OnClick(int position) {
                tv_bank.setText(dataList.get(position).getCardInfo());
                transactionid = dataList.get(position).getId();
                txbank = dataList.get(position).getCardInfo();
                show.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
        lin_addbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
                // The dialog is closed first; the card list is reloaded by onResume when the user
                // comes back.
                ActivitySkipUtil.skip(BankActivity.this, AddCardActivity.class);
            }
        });
    }

    public void getPop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.pop_call, null);
        final TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        final TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView txt_name = view.findViewById(R.id.tv_tips);
        txt_name.setText("是否拨打" + SpUtil.getInstance(this).getServicePhone() + "客服");
        builder.setView(view).create();
        final AlertDialog show = builder.show();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SpUtil.getInstance(BankActivity.this).getServicePhone()));
                    startActivity(intent);
                }
                show.dismiss();
            }
        });
    }

    private void checkDate() {
        // Trimmed text is the amount used for validation, the popup label and the request; the
        // "00" appended below only changes what the field shows.
        final String code = edti_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLong("请输入提现金额");
            return;
        } else {
            // Java's parseFloat accepts a trailing dot, so "5." parses as 5.0 and passes on.
            if (code.endsWith(".")) {
                edti_code.setText(code + "00");
            }
            // Without a loaded balance the comparison below cannot be made, so the user is asked
            // to retry.
            if (TextUtils.isEmpty(allMoney)) {
                ToastUtils.showLong("可提现余额获取中，请稍后再试");
                return;
            }
            float money;
            float balance;
            try {
                money = Float.parseFloat(code);
                balance = Float.parseFloat(allMoney);
            } catch (NumberFormatException e) {
                ToastUtils.showLong("请输入正确的提现金额");
                return;
            }
            // The limit is strict: "1" and "0.5" are rejected, while "1.01" passes.
            if (money <= 1) {
                ToastUtils.showLong("提现金额必须大于1元");
                return;
            }
            if (money > balance) {
                ToastUtils.showLong("提现金额不能大于可提现金额");
                return;
            }
            // Checked last, so amount errors are reported before a missing card.
            if (transactionid == 0) {
                ToastUtils.showLong("请选择银行卡");
                return;
            }
        }

        // A new popup is built for every submit that passes validation and kept in the field so
        // withDraw's callbacks can hide or reset it.
        popEnterPassword = new PopEnterPassword(BankActivity.this);
        popEnterPassword.setMoney("¥ " + code);
        popEnterPassword.showAtLocation((View) this.findViewById(R.id.layoutContent),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pwdView = popEnterPassword.getpsw();
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String psw) {
                try {
                    // The plain password is hashed before it leaves this method; if hashing
                    // throws, the stack trace is printed and no withdrawal request is sent.
                    String pswMd5 = MD5.MD5(psw);
                    // transactionid is read when input finishes, not when the popup opened.
                    withDraw(code, transactionid, pswMd5);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        pwdView.setOnStartInput(new OnPasswordInputStart() {
            @Override
            public void inputStart() {
                // Runs toGoneLayout on the password view as soon as the user starts typing.
                pwdView.toGoneLayout();
            }
        });
    }

    public void withDraw(String txnum, int transactionId, String paypa) {
        // Stored in a field because the success callback shows this amount after the request
        // returns.
        this.txnum = txnum;
        apiManager.withdrawCash(txnum, transactionId, paypa, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                Log.i("AAAGHL", "=========>" + response.errorCode);
                // Only "000000" counts as success; any other code, like a network error, keeps the
                // popup shown and calls clean() and isError() on it so the password can be typed
                // again.
                if (response.errorCode.equals("000000")) {
                    popEnterPassword.popHide();
                    ToastUtils.showShort("提现成功");
                    // The form is hidden and the result layout shown in its place; tv_complete on
                    // that layout closes the activity.
                    lin_draw.setVisibility(View.GONE);
                    lin_nodraw.setVisibility(View.VISIBLE);
                    tv_txnum.setText("¥ " + BankActivity.this.txnum);
                    tv_txbank.setText(txbank);
                } else {
                    popEnterPassword.clean();
                    popEnterPassword.isError();
                }
            }

            @Override
            public void onErrorListener() {
                popEnterPassword.clean();
                popEnterPassword.isError();
                Log.i("AAAGHL", "=========>onErrorListener");
            }
        });
    }

    public void allMoney() {
        apiManager.balanceData(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                MyBalanceBean MyBalanceBean = (MyBalanceBean) response.data;
                // Assumes response.data is a non-null MyBalanceBean; the string is stored unparsed
                // and is parsed only where amounts are compared.
                allMoney = MyBalanceBean.getMoney();
                // With an empty balance the line shows "0.00", otherwise the balance after its
                // label.
                tv_money.setText(TextUtils.isEmpty(allMoney) ? "0.00" : "可提现余额 " + allMoney);
                SetEditTextHintFontSize("可提现金额" + allMoney, edti_code, 14);
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * 设置Edittext提示文字大小
     */
    public static void SetEditTextHintFontSize(String text, EditText edit, int fontspan) {
        // Builds a hint whose whole text uses one absolute size; the true flag makes fontspan a
        // dip value, so 13 means 13dp.
        SpannableString ss = new SpannableString(text);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontspan, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span-carrying text is copied into an immutable SpannedString before it becomes the
        // hint.
        SpannedString ss2 = new SpannedString(ss);
        edit.setHint(ss2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // A result is treated as granted only if at least one entry exists and the first is
            // PERMISSION_GRANTED; otherwise a toast asks the user to allow calling.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission is checked again before dialing the service number read from SpUtil
                // at that moment.
                if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
                    Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SpUtil.getInstance(BankActivity.this).getServicePhone()));
                    startActivity(intent2);
                }
            } else {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
