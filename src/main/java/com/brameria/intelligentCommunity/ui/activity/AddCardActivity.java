/*
 * Lets the user add a bank card or edit an existing one, from a chosen bank plus a card number,
 * city and opening branch typed into three fields. initView reads the launch extras to pick the
 * mode, and in edit mode fills the form through bankCardDetail; getAuthData separately fills in
 * the holder's name. Tapping the bank row or its arrow fetches the bank list and shows it in a
 * bottom popup, and picking a row sets both bankid and tv_bank. Submitting runs checkDate, which
 * sends the form through bindCard or modifybindCard according to type and finishes the screen on a
 * success code.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.TextAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.BankCard;
import com.brameria.intelligentCommunity.bean.BankListBean;
import com.brameria.intelligentCommunity.bean.RealNameBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.widget.CustomPopWindow;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCardActivity extends BaseActivity {


    /**
     * Shows the chosen bank's name; checkDate needs this to be non-empty and bankid to be
     * non-zero.
     */
    private TextView tv_bank;
    /**
     * Bank list from the latest getBankList response; the popup adapter and its item clicks index
     * into it by position.
     */
    private List<BankListBean.ListBean> list;

    private ImageView iv_banklist;
    private RelativeLayout re_bank;
    private TextView tv_submit;
    private EditText et_bankcode, et_bankcity, et_bankdeposit;
    /**
     * Id of the chosen bank; 0 means no bank is chosen, and checkDate then stops. It is set from
     * the launch extras in edit mode or from a pick in the popup.
     */
    private int bankid = 0;
    private BankCard bankCard;
    /**
     * Id of the card being edited, passed to bankCardDetail and modifybindCard; it stays 0 when
     * adding.
     */
    private int keyid = 0;
    private TextView tv_user;
    /**
     * Mode flag read from the "type" extra; only "changeinfo" selects edit mode, and any other
     * value, including the default empty string, means add.
     */
    private String type = "";
    /**
     * The popup shown by showPop, kept so that a later call can dismiss the previous popup and so
     * that item or close taps can dismiss it.
     */
    private CustomPopWindow mPopWindow;


    @Override
    public void initView() {
        iv_banklist = findViewById(R.id.iv_banklist);
        re_bank = findViewById(R.id.re_bank);
        tv_bank = findViewById(R.id.tv_bank);
        tv_submit = findViewById(R.id.tv_submit);
        tv_user = findViewById(R.id.tv_user);

        et_bankcode = findViewById(R.id.et_bankcode);
        et_bankcity = findViewById(R.id.et_bankcity);
        et_bankdeposit = findViewById(R.id.et_bankdeposit);

        // Tints the submit button's background with the configured main color; the cast fails
        // unless that background is a GradientDrawable, and parseColor throws on a string it
        // cannot parse.
        String mainColor = SpUtilCommon.getInstance(this).getMainColor();
        int color = Color.parseColor(mainColor);
        GradientDrawable drawable = (GradientDrawable) tv_submit.getBackground();
        drawable.setColor(color);
        iv_banklist.setOnClickListener(this);
        re_bank.setOnClickListener(this);
        tv_submit.setOnClickListener(this);


        // With no extras at all, or with a type other than "changeinfo", the screen opens in add
        // mode with empty fields.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
            if (type.equals("changeinfo")) {
                setTitleTextNoLine("修改银行卡");
                // bankid is preset in edit mode, so a user who keeps the current bank passes
                // checkDate without reopening the list; keyid drives the detail fetch that fills
                // the form.
                bankid = extras.getInt("bankid", 0);
                keyid = extras.getInt("keyid", 0);
                Log.i("bandidGET", bankid + "");
                bankCardDetail(keyid);
            } else {
                setTitleTextNoLine("添加银行卡");
            }

        } else {
            setTitleTextNoLine("添加银行卡");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        // Requests the account's real-name record, whose name is shown in tv_user as the card
        // holder.
        getAuthData();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The bank row and its arrow icon both open the same bank list.
        switch (v.getId()) {
            case R.id.re_bank:
                getBankList();
                break;
            case R.id.iv_banklist:
                getBankList();
                break;
            case R.id.tv_submit:
                checkDate();
                break;
        }
    }


    public void getAuthData() {
        apiManager.queryRealName(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                RealNameBean realNameBean = (RealNameBean) response.data;
                String name = realNameBean.getName();
                tv_user.setText(name);
            }

            @Override
            public void onErrorListener() {

            }
        });
    }


    /**
     * 确认
     */
    private void checkDate() {
        // Checks the bank, card number, city and branch in that order, shows a toast for the first
        // empty one and returns. Only when all four are present does it submit, editing when type
        // is "changeinfo" and adding otherwise. Fields are checked for emptiness only.
        if (bankid == 0 || TextUtils.isEmpty(tv_bank.getText().toString())) {
            ToastUtils.showLong("请选择银行");
            return;
        }

        if (TextUtils.isEmpty(et_bankcode.getText().toString())) {
            ToastUtils.showLong("请输入卡号");
            return;
        }

        if (TextUtils.isEmpty(et_bankcity.getText().toString())) {
            ToastUtils.showLong("请输入开卡城市");
            return;
        }

        if (TextUtils.isEmpty(et_bankdeposit.getText().toString())) {
            ToastUtils.showLong("请输入开户行");
            return;

        }
        if (type.equals("changeinfo")) {
            changeCard();
        } else {
            addBankCard();
        }
    }

    /**
     * Returns true only for a string of 16 to 19 ASCII digits. For example, "1234567890123456"
     * passes, 15 digits fail the length test, and 20 digits or a string with a space fail the
     * regex.
     */
    public static boolean isCheckBankCardNum(String bankCardNum) {
        if (bankCardNum.length() < 16) return false;//不足16位的卡号无效
        //前面匹对卡号的位数，这里在匹配数字
        Pattern pattern = Pattern.compile("^[0-9]{16,19}$");
        Matcher matcher = pattern.matcher(bankCardNum);
        if (!matcher.matches()) return false;
        //数字的话在进行校验，匹配成功即可算卡号是有效
        return true;
    }

    /**
     * Loads the card identified by keyId and copies its bank name, number, city and branch into
     * the form, so the edit screen starts from the stored values. bankid is not changed here; it
     * comes from the launch extras.
     */
    public void bankCardDetail(int keyId) {
        apiManager.bankCardDetail(keyId, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                bankCard = (BankCard) response.data;
                BankCard.BankCardInfoBean bankCardInfo = bankCard.getBankCardInfo();
                tv_bank.setText(bankCardInfo.getBankName());
                et_bankcode.setText(bankCardInfo.getCardNum());
                et_bankcity.setText(bankCardInfo.getCity());
                et_bankdeposit.setText(bankCardInfo.getOpenBank());
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    //添加银行卡
    public void addBankCard() {
        // Sends the chosen bank id and the three field texts. On "000000" the server message is
        // toasted and the activity finishes; on any other code only the message is toasted and the
        // form stays open for correction.
        apiManager.bindCard(bankid, et_bankcode.getText().toString(),
                et_bankcity.getText().toString(), et_bankdeposit.getText().toString(),
                new OnSubscribeListener() {
                    @Override
                    public void onSucceedListener(BaseResponse response) {
                        if (response.errorCode.equals("000000")) {
                            ToastUtils.showShort(response.msg);
                            finish();
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }

                    @Override
                    public void onErrorListener() {

                    }
                });
    }

    //修改
    public void changeCard() {
        // Works like addBankCard but also sends keyid to name the card being changed, and it shows
        // a fixed toast instead of the server message before finishing.
        apiManager.modifybindCard(keyid, bankid, et_bankcode.getText().toString(),
                et_bankcity.getText().toString(), et_bankdeposit.getText().toString(),
                new OnSubscribeListener() {
                    @Override
                    public void onSucceedListener(BaseResponse response) {
                        if (response.errorCode.equals("000000")) {
                            ToastUtils.showShort("修改成功");
                            finish();
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }

                    @Override
                    public void onErrorListener() {

                    }
                });
    }


    //查询银行列表
    public void getBankList() {
        // Fetches the bank list on every tap and does not cache it. It replaces list with the
        // result and only then opens the popup, so the new adapter is built from the fresh list.
        apiManager.getBankList(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                BankListBean data = (BankListBean) response.data;
                list = data.getList();
                showPop();
            }

            @Override
            public void onErrorListener() {

            }
        });
    }


    /**
     * Shows the bank list as a dropdown anchored below the bank row. It holds its popup in a local
     * variable rather than mPopWindow, so showPop cannot dismiss it.
     */
    public void showPopold() {
        View contentView = LayoutInflater.from(AddCardActivity.this).inflate(R.layout.item_bank, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.xrv_bank);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        TextAdapter textAdapter = new TextAdapter(list, this);
        recyclerView.setAdapter(textAdapter);
        CustomPopWindow mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(re_bank);
        textAdapter.OnItem(new TextAdapter.JieKou() {
            @Override
            public void OnClick(int position) {
                tv_bank.setText(list.get(position).getBankName());
                bankid = list.get(position).getBankId();
                mPopWindow.dismiss();
            }
        });
    }

    public void showPop() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.item_bank, null, false);
        // Closes any popup left from an earlier tap before building a new one, so repeated taps do
        // not stack windows.
        if (mPopWindow != null)
            mPopWindow.dismiss();

        // Shown at the bottom of the screen over a background dimmed at alpha 0.8, using the
        // pop_add_ainm animation style.
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.8f)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.pop_add_ainm)
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // The list and the close button are looked up in the inflated item_bank layout after the
        // popup is already showing.
        RecyclerView recyclerView = contentView.findViewById(R.id.xrv_bank);
        ImageView iv_closepop=contentView.findViewById(R.id.iv_closepop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        TextAdapter textAdapter = new TextAdapter(list, this);
        recyclerView.setAdapter(textAdapter);
        // Picking a row copies that bank's name and id into the form and closes the popup;
        // position indexes into list as it was when this adapter was created.
        textAdapter.OnItem(new TextAdapter.JieKou() {
            @Override
            public void OnClick(int position) {
                tv_bank.setText(list.get(position).getBankName());
                bankid = list.get(position).getBankId();
                mPopWindow.dismiss();
            }
        });

        // The close icon dismisses the popup without changing the current selection.
        iv_closepop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();

            }
        });
    }
}
