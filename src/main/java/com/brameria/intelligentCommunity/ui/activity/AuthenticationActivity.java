/*
 * Runs the real-name verification step that other screens open with a "startType" extra, and
 * decides where to go after the server accepts the name and ID number. initView reads startType
 * once into a field, and both server callbacks later branch on it. A successful realname call
 * either returns a result code to the caller, opens another activity, or for "tixian" first asks
 * the server whether a payment password exists through isSetPass. The phone link opens a dialog
 * that dials the stored service number after the CALL_PHONE permission check.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.PassBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;

public class AuthenticationActivity extends BaseActivity {

    private EditText edti_name, edti_id;
    private TextView phone;
    private Button submit;
    Intent intent;
    /**
     * Set in initView and never null afterwards, so the equals calls in the callbacks cannot
     * throw; values handled here are "tixian", "bangka", "anquan", "setting" and "mybankcard".
     */
    String startType; //tixian

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        setTitleTextNoLine("实名认证");
    }

    @Override
    public void initView() {
        // Kept in a field because the same Intent is handed back through setResult on the "bangka"
        // and "anquan" paths.
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getString with a default yields "" when the key is absent, and the else branch
            // covers a launch with no extras at all.
            startType = bundle.getString("startType", "");
        } else {
            startType = "";
        }
        Log.i("realname1111", "------>" + startType);
        edti_name = findViewById(R.id.edti_name);
        edti_id = findViewById(R.id.edti_id);
        phone = findViewById(R.id.phone);
        submit = findViewById(R.id.submit);

        //设置主色调
        int mainColor = Color.parseColor(SpUtilCommon.getInstance(this).getMainColor());
        // The cast requires the submit button's background to be a GradientDrawable, and
        // parseColor throws IllegalArgumentException if the stored main color is not a parsable
        // color string.
        GradientDrawable myGrad = (GradientDrawable) submit.getBackground();
        myGrad.setColor(mainColor);

        submit.setOnClickListener(this);
        phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
                String name = edti_name.getText().toString();
                String id = edti_id.getText().toString();
                // Only an exactly empty string is rejected, so input made only of spaces still
                // reaches realname.
                if (name.equals("")) {
                    ToastUtils.showShort("请输入名字");
                } else if (id.equals("")) {
                    ToastUtils.showShort("请输入身份证号码");
                } else {
                    realname(name, id);
                }
                break;
            case R.id.phone:
                getPop();
                break;
        }
    }

    public void realname(String name, String id) {
        apiManager.realname(name, id, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                Log.i("realresult", response.msg);
                Log.i("realresult", response.errorCode);
                // Only errorCode "000000" takes the success path; any other code shows the
                // server's msg and the screen stays open.
                if (response.errorCode.equals("000000")) {
                    ToastUtils.showShort("认证成功");
                    // A startType outside the listed values shows the success toast but leaves the
                    // activity open with no navigation.
                    if (startType.equals("tixian")) {
                        isSetPass();
                    } else if (startType.equals("bangka")) {
                        // The caller tells the two start types apart by result code, 1002 for
                        // "bangka" and 1003 for "anquan".
                        setResult(1002, intent);
                        finish();
                    } else if (startType.equals("anquan")) {
                        setResult(1003, intent);
                        finish();
                    } else if (startType.equals("setting")) {
                        ActivitySkipUtil.skip(AuthenticationActivity.this, AboutPayActivity.class);
                        finish();
                    } else if (startType.equals("mybankcard")) {
                        ActivitySkipUtil.skip(AuthenticationActivity.this, MyBankActivity.class);
                        finish();
                    }


                } else {
                    ToastUtils.showShort(response.msg);
                }
            }

            @Override
            public void onErrorListener() {
                ToastUtils.showShort("认证失败");
            }
        });
    }

    /**
     * Asks the server whether a payment password is set, then routes the "tixian" flow to
     * BankActivity if it is, or to PaySetActivity with type "setpasswordfromtx" if it is not.
     */
    public void isSetPass() {
        apiManager.isSetPass(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                // A failed code or null data shows the message and returns before finish, so the
                // user stays on this screen and can submit again.
                if (!"000000".equals(response.errorCode) || response.data == null) {
                    ToastUtils.showShort(response.msg);
                    return;
                }
                PassBean PassBean = (PassBean) response.data;
                if (PassBean.getIsPass() == 1) {
                    //已设置过支付密码
                    if (startType.equals("tixian")) {
                        ActivitySkipUtil.skip(AuthenticationActivity.this, BankActivity.class);
                    }
                } else {
                    if (startType.equals("tixian")) {
                        //没设置过设置密码
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "setpasswordfromtx");
                        ActivitySkipUtil.skip(AuthenticationActivity.this, PaySetActivity.class, bundle);
                    }
                }
                // Runs after either branch, so this screen closes even when startType is not
                // "tixian" and nothing was opened.
                finish();
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    public void querywalletflag() {
        apiManager.querywalletflag(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {

            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * The dialog text and the dialed number both read the service phone from SpUtil at the moment
     * of use.
     */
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
                // The call starts here only when checkReadPermission returns true; otherwise the
                // dialog still closes, and dialing is left to onRequestPermissionsResult.
                if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SpUtil.getInstance(AuthenticationActivity.this).getServicePhone()));
                    startActivity(intent);
                }
                show.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == REQUEST_CALL_PERMISSION) {
            // On a granted result the permission is checked again before dialing the same service
            // number; anything else shows a toast asking the user to allow calling.
            if (permissions.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
                    Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SpUtil.getInstance(AuthenticationActivity.this).getServicePhone()));
                    startActivity(intent2);
                }
            } else {
                Toast.makeText(this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
