/*
 * Shows the wallet balance and routes each wallet action according to the user's real-name status.
 * onResume reloads the balance, which stores both the amount and realNameAuth in fields. The
 * withdraw and payment-settings clicks read the stored status, while the security and bind-card
 * paths fetch the balance again before deciding. Users who are not verified go to
 * AuthenticationActivity; on the security and bind-card paths it is started with request code
 * 1001, and onActivityResult resumes the interrupted flow from the returned result code. Verified
 * users either get a page URL from the server, opened in WebYBActivity, or enter the withdraw flow
 * through isSetPass.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.MyBalanceBean;
import com.brameria.intelligentCommunity.bean.PassBean;
import com.brameria.intelligentCommunity.bean.QueryBankInfoBean;
import com.brameria.intelligentCommunity.bean.QueryWalletFlagBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;

public class MyBalanceActivity extends BaseActivity {

    private TextView tv_money;
    private TextView tv_detail;
    private RelativeLayout ll_tixian;
    private String money;
    private RelativeLayout re_type;

    private LinearLayout ll_security;
    /**
     * -1 means no balance response has arrived yet. Only 0 (not verified) and 1 (verified) trigger
     * navigation, so clicks that check this field do nothing while it is -1 or holds any other
     * value.
     */
    private int realNameAuth = -1;//认证状态
    private LinearLayout lin_ruanwen;
    private TextView tv_anquan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        setTitleTextNoLine("我的钱包");
        trackadd(1104);
    }

    @Override
    public void initView() {
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        ll_tixian = (RelativeLayout) findViewById(R.id.ll_tixian);
        re_type = (RelativeLayout)findViewById(R.id.re_type);
        ll_security = findViewById(R.id.ll_security);
        lin_ruanwen = findViewById(R.id.lin_ruanwen);
        tv_anquan = findViewById(R.id.tv_anquan);

        // The withdraw button is tinted with the theme color stored as a string in shared
        // preferences, which Color.parseColor must accept, e.g. "#FF0000".
        String tColor = SpUtilCommon.getInstance(this).getMainColor();
        int color = Color.parseColor(tColor);
        ll_tixian.setBackgroundColor(color);
        // All six views route to onClick below, which dispatches on the view id.
        ll_tixian.setOnClickListener(this);
        re_type.setOnClickListener(this);
        ll_security.setOnClickListener(this);
        tv_detail.setOnClickListener(this);
        lin_ruanwen.setOnClickListener(this);
        tv_anquan.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the amount and the verification status after returning from the
        // authentication, withdraw or detail pages.
        getBalanceData();
    }

    /**
     * Sends a tracking event with the given id; success and failure are both ignored, so the
     * result never affects the screen.
     */
    public void trackadd(int id) {
        apiManager.trackadd(id, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
            }

            @Override
            public void onErrorListener() {
            }
        });
    }

    public void getBalanceData() {
        // Resetting first means clicks made before this response arrives are ignored, instead of
        // acting on the status from an earlier load.
        realNameAuth = -1;
        apiManager.balanceData(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                // money and realNameAuth are written in the same callback, so once the status is 1
                // the amount passed on to the withdraw page is set as well.
                MyBalanceBean data = (MyBalanceBean) response.data;
                money = data.getMoney();
                realNameAuth = data.getRealNameAuth();
                tv_money.setText(money);
                Log.i("BALANCEDATA","------------------->"+data.getMoney());
            }

            @Override
            public void onErrorListener() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_detail://钱包明细
                ActivitySkipUtil.skip(this,WalletDetailActivity.class);
                break;
            case R.id.ll_tixian://提现
                // Example: status 1 goes on to isSetPass, which checks for a payment password.
                // Status 0 opens authentication with startType "tixian" without requesting a
                // result, so onActivityResult does not continue this flow afterwards.
                if(realNameAuth == 1){//1是已经实名，0是未实名
                    Log.i("realname","------>该用户已认证");
                    isSetPass();
                }else if(realNameAuth == 0){
                    Log.i("realname","------>该用户还未认证");//跳到认证界面
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("startType","tixian");
                    ActivitySkipUtil.skip(this,AuthenticationActivity.class,bundle1);
                }
                break;
            case R.id.re_type://绑定银行卡
               getPop();
                break;
            case R.id.ll_security://上网安全设置
               // Fetches the balance again instead of trusting the cached field, so the choice
               // uses the current status; the field is updated as a side effect. Status 0 starts
               // authentication with request 1001, which is resumed in onActivityResult on result
               // 1003. Status 1 requests the password-management page.
               apiManager.balanceData(new OnSubscribeListener() {
                   @Override
                   public void onSucceedListener(BaseResponse response) {
                       MyBalanceBean data = (MyBalanceBean) response.data;
                       data.getMoney();
                       realNameAuth = data.getRealNameAuth();
                       Log.i("passwordmanage","======3=======>"+realNameAuth);
                       if(realNameAuth == 0){
                           Log.i("passwordmanage","======1=======>"+realNameAuth);
                           Bundle bundle2 = new Bundle();
                           bundle2.putString("startType","anquan");
                           ActivitySkipUtil.skipForResult(MyBalanceActivity.this,AuthenticationActivity.class,bundle2,1001);
                       }else if(realNameAuth == 1){
                           Log.i("passwordmanage","======2=======>"+realNameAuth);
                           passwordmanage("https://www.baidu.com/");
                       }
                   }
                   @Override
                   public void onErrorListener() {
                   }
               });
                break;
            // Opens the same detail screen as tv_detail, but with startType "softprofit".
            case R.id.lin_ruanwen:
                Bundle bundle2 = new Bundle();
                bundle2.putString("startType", "softprofit");
                ActivitySkipUtil.skip(this,WalletDetailActivity.class,bundle2);
                break;
            case R.id.tv_anquan:
               // Uses the cached status, so while it is still -1 (not loaded yet) the tap does
               // nothing.
               if(realNameAuth == 1){
                   ActivitySkipUtil.skip(this,AboutPayActivity.class);
               }else if(realNameAuth == 0){
                   Bundle bundle4 = new Bundle();
                   bundle4.putString("startType", "setting");
                   ActivitySkipUtil.skip(this, AuthenticationActivity.class, bundle4);
               }
                break;
        }

    }

    /**
     * Asks the server whether a payment password exists. A code other than "000000", or null data,
     * only shows the server message. isPass 1 opens the withdraw page with the loaded balance
     * string; any other value sends the user to set a password first.
     */
    public void isSetPass() {
        apiManager.isSetPass(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                if (!"000000".equals(response.errorCode) || response.data == null) {
                    ToastUtils.showShort(response.msg);
                    return;
                }
                PassBean data = (PassBean) response.data;
                if (data.getIsPass() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("money", money);
                    ActivitySkipUtil.skip(MyBalanceActivity.this, BankActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "setpassword");
                    ActivitySkipUtil.skip(MyBalanceActivity.this, PaySetActivity.class, bundle);
                }
            }

            @Override
            public void onErrorListener() {

            }
        });
    }
    /**
     * Shows a confirmation dialog for binding a bank card. Confirming reloads the balance to get
     * the current status: 0 starts authentication with request 1001, which is resumed on result
     * 1002, and 1 requests the bank-binding page. The dialog is dismissed only when that balance
     * request succeeds, so on an error it stays open.
     */
    private void getPop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.pop_layout, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_go = view.findViewById(R.id.tv_go);
// 创建对话框
        builder.setView(view).create();
        // builder.show() creates and shows a new dialog. The returned instance is the one that
        // both buttons dismiss, so it is kept in this variable.
        AlertDialog show = builder.show();
        // 设置了事件函数后必须如下这样写法才能实现取消对话框
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });

        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiManager.balanceData(new OnSubscribeListener() {
                    @Override
                    public void onSucceedListener(BaseResponse response) {
                        MyBalanceBean data = (MyBalanceBean) response.data;
                        data.getMoney();
                        realNameAuth = data.getRealNameAuth();
                        if(realNameAuth == 0){
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("startType","bangka");
                            ActivitySkipUtil.skipForResult(MyBalanceActivity.this,AuthenticationActivity.class,bundle2,1001);
                        }else if(realNameAuth == 1){
                           queryBankInfo("https://www.baidu.com/");

                        }
                        show.dismiss();
                    }
                    @Override
                    public void onErrorListener() {
                    }
                });
            }
        });
    }

    /**
     * Checks the wallet flag and, when it is 0, creates the wallet through addWallet; other values
     * do nothing.
     */
    public void querywalletflag(){
        apiManager.querywalletflag(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                QueryWalletFlagBean data = (QueryWalletFlagBean)response.data;
               if(data.getFlag() == 0){
                   addWallet();
               }
            }
            @Override
            public void onErrorListener() {
            }
        });
    }


    public void addWallet(){
        apiManager.addWallet(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
            }

            @Override
            public void onErrorListener() {

            }
        });
    }


    /**
     * Sends the given code to get the bank-binding page, then opens the returned URL in
     * WebYBActivity under the "weburl" extra.
     */
    public void queryBankInfo(String ordercode){
        apiManager.queryBankInfo(ordercode, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                Log.i("querybankinfo",response.msg);
                Log.i("querybankinfo",response.errorCode);
                QueryBankInfoBean data = (QueryBankInfoBean)response.data;
                String url = data.getUrl();
                Intent intent = new Intent(MyBalanceActivity.this, WebYBActivity.class);
                intent.putExtra("weburl",url);
                Log.i("getwecurl","=====>"+url);
                startActivity(intent);
            }

            @Override
            public void onErrorListener() {

            }
        });
    }


    /**
     * Follows the same flow as queryBankInfo, but for the password-management page; its response
     * is also read as a QueryBankInfoBean to get the URL.
     */
    public void passwordmanage(String orderno){
        apiManager.passwordmanage(orderno, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                QueryBankInfoBean data = (QueryBankInfoBean)response.data;
                String url = data.getUrl();
                Intent intent = new Intent(MyBalanceActivity.this, WebYBActivity.class);
                intent.putExtra("weburl",url);
                Log.i("getwecurl","=====>"+url);
                startActivity(intent);
            }
            @Override
            public void onErrorListener() {
            }
        });
    }



    /**
     * Both authentication launches use request 1001 and are told apart by the result code: 1002
     * continues bank binding and 1003 continues password management. Any other code, including a
     * cancelled return, does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1001 && resultCode == 1002){
            //说明已经在中途做过实名认证
              queryBankInfo("https://www.baidu.com/");
        }
        if(requestCode == 1001 && resultCode == 1003){
            //说明已经在中途做过实名认证
            passwordmanage("https://www.baidu.com/");
        }

    }

}
