/*
 * Shows the user's phone number and two on/off settings, app notification and SMS, each drawn as
 * an open/close image pair where only one image is visible. After the view is built, getmsgswitch
 * fetches the current flags and setswitch shows the matching image of each pair. A tap flips one
 * flag and sends both flags with setmsgswitch. The stored flags change and the images redraw only
 * in that request's complete callback. A flag of "1" shows the open image and "0" shows the close
 * image.
 */
package com.brameria.intelligentCommunity.auction.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.auction.response.AuctionSettingResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

public class AuctionRemindSettingActivity extends BaseActivity {
    private ImageView iv_msg_close, iv_msg_open,iv_app_msg_open,iv_app_msg_close;
    /**
     * These are the last flags the server confirmed. Both stay null until getmsgswitch completes,
     * and onClickEvent ignores taps until then.
     */
    private String mappFlag,mmsgFlag;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_auction_remind_setting);
    }

    @Override
    public void dealLogicBeforeInitView() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("提醒设置");
    }

    @Override
    public void initView() {
        iv_msg_close = (ImageView) findViewById(R.id.iv_msg_close);
        iv_msg_open = (ImageView) findViewById(R.id.iv_msg_open);
        
        iv_app_msg_open = (ImageView) findViewById(R.id.iv_app_msg_open);
        iv_app_msg_close = (ImageView) findViewById(R.id.iv_app_msg_close);
        
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setText(SoftApplication.softApplication.getUserInfo().mobile);
        iv_msg_close.setOnClickListener(this);
        iv_msg_open.setOnClickListener(this);
        iv_app_msg_open.setOnClickListener(this);
        iv_app_msg_close.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
    getmsgswitch();      
    }
 private void getmsgswitch(){
       Request request = RequestMaker.getInstance().getmsgswitch(SoftApplication.softApplication.getUserInfo().uid);
       getNetWorkData(request, new AbstractOnCompleteListener<AuctionSettingResponse>(this) {
           @Override
           protected void complete(AuctionSettingResponse result) {
               // The response's smsFlag drives the message pair, and appFlag drives the app pair.
               mappFlag=result.bean.appFlag;
               mmsgFlag=result.bean.smsFlag;
               setswitch( mappFlag,mmsgFlag);
           }

           @Override
           protected void closeLoading() {

           }
       });
   }
    private void setswitch(String mappFlag,String mmsgFlag) {
        // A value other than "1" or "0" leaves that pair's visibility unchanged.
        if(mappFlag.equals("1")){
            iv_app_msg_close.setVisibility(View.GONE);
            iv_app_msg_open.setVisibility(View.VISIBLE);
        }else if(mappFlag.equals("0")){
            iv_app_msg_close.setVisibility(View.VISIBLE);
            iv_app_msg_open.setVisibility(View.GONE);
        }
        if(mmsgFlag.equals("1")){
            iv_msg_close.setVisibility(View.GONE);
            iv_msg_open.setVisibility(View.VISIBLE);
        }else if(mmsgFlag.equals("0")){
            iv_msg_close.setVisibility(View.VISIBLE);
            iv_msg_open.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClickEvent(View view) {
        // Taps before the first fetch completes are dropped, because there is no confirmed state
        // to flip.
        if (mappFlag == null || mmsgFlag == null) return;
        // Both copies start from the confirmed state, so a tap changes only one flag. For example,
        // tapping iv_app_msg_close with flags "0","1" sends "1","1".
        String appFlag = mappFlag, msgFlag = mmsgFlag;
        switch (view.getId()) {
            case R.id.iv_app_msg_close:
                  appFlag ="1";
                break;


            case R.id.iv_app_msg_open:
                  appFlag ="0";
                break;



            case R.id.iv_msg_close:
                msgFlag = "1";
               
                break;

            case R.id.iv_msg_open:
              msgFlag = "0";
               
                break;

        }
        setmsgswitch(appFlag,msgFlag);
    }

    /**
     * The parameters shadow the fields, so complete writes them through
     * AuctionRemindSettingActivity.this. Until it runs, the fields and images keep their previous
     * state.
     */
    private void setmsgswitch(String mappFlag,String mmsgFlag) {
        Request request = RequestMaker.getInstance().setmsgswitch(SoftApplication.softApplication.getUserInfo().uid,mappFlag,mmsgFlag);
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
            @Override
            protected void complete(SubBaseResponse result) {
              AuctionRemindSettingActivity.this.mappFlag = mappFlag;
              AuctionRemindSettingActivity.this.mmsgFlag = mmsgFlag;
              setswitch( mappFlag,  mmsgFlag);
               

            }

            @Override
            protected void closeLoading() {

            }
        });
    }

  
}
