/*
 * Lists the user's bank cards and lets them open, add or unbind one. onResume loads the card list
 * from the server into dataList, builds a new adapter, and switches between the list and an
 * empty-state layout. The adapter reports row taps through the JieKou callbacks, whose positions
 * index into dataList. An unbind goes through a confirmation dialog and, on success, reloads the
 * list so that dataList and the adapter stay in step.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.MyBankAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.CardListBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;

import java.util.List;

public class MyBankActivity extends BaseActivity implements MyBankAdapter.JieKou {


    private RecyclerView xrv;
    private RelativeLayout re_none;
    private RelativeLayout tv_addBank;
    private TextView tv_addBank2;
    /**
     * Replaced on every load. The item callbacks read ids from it by adapter position, so it must
     * match the list the adapter was built with.
     */
    private List<CardListBean.ListBean> dataList;


    @Override
    public void initView() {
        setTitleText("我的银行卡");

        xrv = (RecyclerView) findViewById(R.id.xrv);
        re_none = (RelativeLayout) findViewById(R.id.re_none);
        tv_addBank = (RelativeLayout) findViewById(R.id.tv_addBank);
        tv_addBank2 = (TextView) findViewById(R.id.tv_addBank2);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv.setLayoutManager(manager);

        String tColor = SpUtilCommon.getInstance(this).getMainColor();
        int color = Color.parseColor(tColor);
        ((GradientDrawable) tv_addBank.getBackground()).setColor(color);
        ((GradientDrawable) tv_addBank2.getBackground()).setColor(color);

        tv_addBank.setOnClickListener(this);
        tv_addBank2.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank);
        trackadd(1107);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume shows cards added or removed on other screens when the user returns
        // here.
        bankCardlist();
    }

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
    /**
     * A null list and an empty list both show re_none and hide the list and tv_addBank. For
     * example, a list of 2 cards shows xrv with a new adapter and hides re_none.
     */
    private void bankCardlist() {
        apiManager.cardlist(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                CardListBean data = (CardListBean)response.data;
                dataList = data.getList();
                if(dataList !=null){
                    if(dataList.size()>0){
                        xrv.setVisibility(View.VISIBLE);
                        re_none.setVisibility(View.GONE);
                        tv_addBank.setVisibility(View.VISIBLE);

                        MyBankAdapter adapter = new MyBankAdapter(dataList,MyBankActivity.this);
                        xrv.setAdapter(adapter);
                        // Registers this activity as the adapter's row callback, so taps arrive in
                        // OnClick and OnClickJP.
                        adapter.OnItem(MyBankActivity.this);
                    }else{
                        xrv.setVisibility(View.GONE);
                        re_none.setVisibility(View.VISIBLE);
                        tv_addBank.setVisibility(View.GONE);
                    }
                }else{
                    xrv.setVisibility(View.GONE);
                    re_none.setVisibility(View.VISIBLE);
                    tv_addBank.setVisibility(View.GONE);
                }

            }

            @Override
            public void onErrorListener() {
            }
        });
    }

    @Override
    public void OnClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("bankid",dataList.get(position).getId());
        Log.i("bandidMyBank",""+dataList.get(position).getId());
        ActivitySkipUtil.skip(this,BankDetailActivity.class,bundle);

    }

    @Override
    public void OnClickJP(int position) {
        // Passes the card id rather than the position, so the dialog still targets the same card
        // if the list reloads in the meantime.
        removePop(dataList.get(position).getId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_addBank:
                ActivitySkipUtil.skip(this,AddCardActivity.class);
                break;
            case R.id.tv_addBank2:
                ActivitySkipUtil.skip(this,AddCardActivity.class);
                break;
        }
    }

    /**
     * Confirm calls unBindBank and dismisses the dialog at once, without waiting for the server;
     * cancel only dismisses it.
     */
    public void removePop(int id){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this,R.layout.pop_normal,null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView btn_negative = view.findViewById(R.id.btn_negative);
        TextView btn_positive = view.findViewById(R.id.btn_positive);
        tv_content.setText("确认解绑该银行卡吗？");
// 创建对话框
        builder.setView(view).create();
        AlertDialog show = builder.show();

        // 设置了事件函数后必须如下这样写法才能实现取消对话框
        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBindBank(id);
                show.dismiss();
            }
        });
    }

    public void unBindBank(int id){
        // Only errorCode "000000" counts as success, which shows a toast and reloads the list.
        // Other codes and network errors leave the list as it was.
        apiManager.cancelBindCard(id, "", new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                if(response.errorCode.equals("000000")){
                    ToastUtils.showShort("解绑成功");
                    bankCardlist();
                }
            }

            @Override
            public void onErrorListener() {

            }
        });
    }
}
