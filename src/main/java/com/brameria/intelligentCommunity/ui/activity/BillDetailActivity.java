/*
 * Shows the details of one bill, whose id comes from the "billId" extra and defaults to 0.
 * onCreate binds the views and wires the customer-service link; initView reads the id and sets the
 * title. onResume reloads the bill on every return to the screen. getData writes the amount with a
 * sign taken from the asset type, and hides the subtitle and promoter rows when that data is
 * missing. The contact link opens a confirm dialog that calls the stored service number. The call
 * starts at once when checkReadPermission returns true; otherwise it is retried in
 * onRequestPermissionsResult.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.BillDetailBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.SpUtil;

/**
 * 账单详情
 */
public class BillDetailActivity extends BaseActivity {

    private TextView tv_money;//金额
    private TextView tv_subTitle;//支出原因
    private RelativeLayout re_subTitle;
    private TextView tv_title;//标题
    private TextView tv_createDate;//出账时间
    private TextView tv_orderNum;//订单号
    private RelativeLayout re_promoter;
    private TextView tv_userType;//出账人身份
    private TextView tv_people;//出账人名称
    private TextView tv_call;//联系客服

    /**
     * Id sent to billDetail. It stays 0 when the screen is launched without extras.
     */
    private int billId = 0;//账单id

    @Override
    public void initView() {
        // The intent and its extras are both null-checked, so missing data just leaves billId at
        // 0.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                billId = bundle.getInt("billId", 0);
            }
        }
        setTitleText("账单详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);

        tv_money = (TextView)findViewById(R.id.tv_money);
        tv_subTitle = (TextView)findViewById(R.id.tv_subTitle);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_createDate = (TextView)findViewById(R.id.tv_createDate);
        tv_orderNum = (TextView)findViewById(R.id.tv_orderNum);
        tv_userType= (TextView)findViewById(R.id.tv_userType);
        tv_people= (TextView)findViewById(R.id.tv_people);
        tv_call= (TextView)findViewById(R.id.tv_call);
        re_promoter = (RelativeLayout)findViewById(R.id.re_promoter);
        re_subTitle = (RelativeLayout)findViewById(R.id.re_subTitle);




        //联系客服
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPop();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume keeps the shown bill current after the screen returns to the
        // foreground.
        getData();
    }


    /**
     * 获取数据
     */
    public void getData() {
        apiManager.billDetail(billId, new OnSubscribeListener<BillDetailBean>() {
            @Override
            public void onSucceedListener(BaseResponse<BillDetailBean> response) {
                BillDetailBean bean = response.data;
                // The displayed fields live in the nested bean, not directly on the response data.
                BillDetailBean.BeanBean billDetail = bean.getBean();
                int assetType = billDetail.getAssetType();
                String createDate = billDetail.getCreateDate();
                String money = billDetail.getMoney();
                String orderNum = billDetail.getOrderNum();
                String subTitle = billDetail.getSubTitle();
                String title = billDetail.getTitle();

                // A null or empty subtitle hides the whole row, so no empty labelled line appears.
                if(subTitle==null || subTitle.equals("")){
                    re_subTitle.setVisibility(View.GONE);
                }else{
                    re_subTitle.setVisibility(View.VISIBLE);
                    tv_subTitle.setText(subTitle);
                }

                // Asset type 0 is shown as income and 1 as expense. For example, money "12.50"
                // with type 1 is shown as "- 12.50". Any other type leaves tv_money's current text
                // unchanged.
                if (assetType == 0) {
                    tv_money.setText("+ " + money);
                } else if (assetType == 1) {
                    tv_money.setText("- " + money);
                }
                tv_createDate.setText(createDate);
                tv_orderNum.setText(orderNum);
                tv_title.setText(title);

                // The promoter row is shown only when promoter info is present; otherwise it is
                // hidden.
                BillDetailBean.BeanBean.PromoterInfoBean promoterInfoBean = billDetail.getPromoterInfo();
                if(promoterInfoBean!=null){
                    re_promoter.setVisibility(View.VISIBLE);

                    String remark = promoterInfoBean.getRemark();
                    int userType = promoterInfoBean.getUserType();
                    tv_people.setText(remark);
                    // User types 0, 1 and 2 map to user, supplier and institution. Other values
                    // leave the previous text in tv_userType.
                    if(userType==0){
                        tv_userType.setText("用户");
                    }else if(userType==1){
                        tv_userType.setText("供应商");
                    }else if(userType==2){
                        tv_userType.setText("机构");
                    }

                }else{
                    re_promoter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorListener() {

            }
        });

    }


    /**
     * Builds the call-confirm dialog. The prompt embeds the service phone read from SpUtil.
     */
    public void getPop() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View v = View.inflate(this,R.layout.pop_call,null);
        TextView tvcancel = v.findViewById(R.id.tv_cancel);
        TextView tvok = v.findViewById(R.id.tv_ok);
        TextView tvtips = v.findViewById(R.id.tv_tips);
        tvtips.setText("是否拨打" + SpUtil.getInstance(BillDetailActivity.this).getServicePhone() + "客服");

        builder.setView(v).create();
        // show() returns the dialog instance that both buttons use to dismiss it.
        final AlertDialog dialog = builder.show();
        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is placed here only when checkReadPermission returns true. The dialog
                // is dismissed either way, and any retry after a permission prompt happens in
                // onRequestPermissionsResult.
                if(checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // The number is read from SpUtil again at tap time, not taken from the prompt
                    // text.
                    Uri data = Uri.parse("tel:" + SpUtil.getInstance(BillDetailActivity.this).getServicePhone());
                    intent.setData(data);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // When the permissions array is empty, the else branch runs, and the call is attempted
            // only if the permission check now passes.
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(BillDetailActivity.this, "请允许拨号权限后再试", Toast.LENGTH_SHORT).show();
            } else {
                if(checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + SpUtil.getInstance(BillDetailActivity.this).getServicePhone());
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        }
    }
}
