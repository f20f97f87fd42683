/*
 * Runs the launch screen: a consent dialog on first launch, then a platform query that decides
 * whether to show a timed advertisement before opening MainActivity. onCreate always calls
 * getAboutPlat2, which sets the global API domain and then stores server config in shared
 * preferences. It then either shows agreementPop or goes straight to initBase, and agreement also
 * ends in initBase. initBase calls getAboutPlat, whose ad data fills linkUrl and keepTime and
 * leads to haveAd (a countdown, then checkToJump) or noAd (willGo at once). The timer field is
 * shared by the countdown, the ad click and onDestroy, and destoryTimer cancels and clears it.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brameria.intelligentCommunity.MyApplication;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.UserApiService;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.ConfigBean;
import com.brameria.intelligentCommunity.bean.QueryPlatBean;
import com.brameria.intelligentCommunity.bean.SplashBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.manage.AppActivityManager;
import com.brameria.intelligentCommunity.network.RetrofitServiceManager;
import com.brameria.intelligentCommunity.utils.AgreementDialog;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;

import java.lang.reflect.Method;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

//广告活动
public class SplashActivity extends BaseActivity{
    /**
     * Label that shows the seconds left and acts as the skip button once the countdown starts.
     */
    private TextView countDownText;
    /**
     * re_ad and re_noad are made visible one at a time: haveAd shows re_ad and noAd shows re_noad.
     */
    private RelativeLayout re_ad, re_noad;
    /**
     * Set only by initCountDown and reset to null by destoryTimer, so a null value means no
     * countdown is running.
     */
    private CountDownTimer timer;
    private ImageView iv_ad;
    /**
     * Ad target URL from the platform response; a tap on the ad image opens MainActivity with it
     * only when it is non-null and non-empty.
     */
    String linkUrl = "";
    /**
     * Ad display time in seconds, replaced by the server value before haveAd runs; the countdown
     * lasts keepTime + 1 seconds.
     */
    int keepTime = 1;
    /**
     * Assigned as a side effect of the check in willGo and cleared in onStop.
     */
    Bundle extras;

    private UserApiService userApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        re_ad = (RelativeLayout) findViewById(R.id.re_ad);
        re_noad = (RelativeLayout) findViewById(R.id.re_noad);
        // Registers this screen with the shared activity manager so it can be tracked with the
        // app's other activities.
        AppActivityManager.getInstance().addActivity(SplashActivity.this);
        userApiService = RetrofitServiceManager.getInstance().create(UserApiService.class);

        // True until the user accepts the agreement; the exit button in agreementPop sets it back
        // to true.
        boolean isFirstCome = SpUtilCommon.getInstance(this).getIsFirstCome();

        Log.d("AAAA","isFirstCome22222="+isFirstCome);

        // Called before the consent check, so the domain and config requests go out on every
        // launch, even while the dialog is still unanswered.
        getAboutPlat2("cjsq");

        if(isFirstCome){
            agreementPop();
        }else {
            initBase();
        }

    }

    @Override
    public void initView() {

    }

    /**
     * Runs only after consent, either straight from onCreate or from the dialog's agree and
     * continue buttons.
     */
    public void initBase(){
        Log.i("WQASZXSEDCCONFIG1","获取到的值"+SpUtil.getInstance(this).getIsFirstCome());
        //首次安装APP的时候会自动生成一个设备号的字符串，保存在本地
        if (SpUtilCommon.getInstance(this).getIMEI().equals("")){
            // The generated ID is "android", then the epoch millis, then a six-digit random
            // number; (Math.random() * 9 + 1) * 100000 lies in [100000, 1000000), so the int is
            // 100000 to 999999.
            String currentTimeMillis = "android"+System.currentTimeMillis();
            int random = (int) ((Math.random() * 9 + 1) * 100000);
            String result = currentTimeMillis+random;
            // Stored only when no ID exists yet, so later launches reuse the same value.
            SpUtilCommon.getInstance(this).setIMEI(result);
        }

        // This request decides the ad path; every failure or empty branch ends in noAd, which
        // opens MainActivity at once.
        getAboutPlat("cjsq");

        iv_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when the ad has no link, and the countdown keeps running.
                if (linkUrl!=null&&!linkUrl.equals("")){
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("isSwitch",true);
                    intent.putExtra("linkUrl",linkUrl);
                    Log.i("QAZWSXEDC111111111","------（000）------>"+linkUrl);
                    startActivity(intent);
                    // The timer is cancelled before finish so its onFinish cannot start
                    // MainActivity a second time.
                    destoryTimer();
                    finish();
                }

            }
        });
    }

    /**
     * Builds the first-launch consent dialog; it cannot be cancelled, so the user must press one
     * of its buttons.
     */
    public void agreementPop(){
        View view = LayoutInflater.from(this).inflate(R.layout.pop_text, null);
        TextView tv_agree = (TextView) view.findViewById(R.id.tv_agree);
        TextView tv_disagree = (TextView) view.findViewById(R.id.tv_disagree);
        TextView tv_outapp = (TextView) view.findViewById(R.id.tv_outapp);
        TextView tv_go_on = (TextView) view.findViewById(R.id.tv_go_on);
        RelativeLayout re_normal = (RelativeLayout) view.findViewById(R.id.re_normal);
        RelativeLayout re_refuse = (RelativeLayout) view.findViewById(R.id.re_refuse);

        AgreementDialog dialog = new AgreementDialog(this, view);
        dialog.setCancelable(false);

        dialog.cancel();
        dialog.show();

        TextView tv_content_sever = (TextView) view.findViewById(R.id.tv_content_sever);
        TextView tv_content1 = (TextView) view.findViewById(R.id.tv_content1);
        TextView tv_content2 = (TextView) view.findViewById(R.id.tv_content2);

        tv_content1.setText("1. 为了向您提供即时通讯，内容分享等服务，我们需要收集您的设备信息，操作日志等个人信息；");
        tv_content2.setText("2. 您可以在“设置”中查看，变更，删除个人信息并管理您的授权。如您同意，请点击“同意”开始接受我们的服务；");

        // 需要设置点击事件的位置
        String text1 = "尊敬的用户，感谢您对超级社区的信任！我们根据最新监管要求更新了超级社区的用户协议";

        // The first sentence holds one clickable span for the user agreement, and the second
        // string holds another for the privacy policy.
        SpannableStringBuilder builder1 = new SpannableStringBuilder(text1);
        // 1. 用户协议相关的点击事件
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens AgreementActivity with type 1 under the agreeType key; the privacy span
                // below passes 2.
                Intent intent = new Intent(SplashActivity.this, AgreementActivity.class);
                intent.putExtra(getResources().getString(R.string.agreeType),1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Colors the clickable words with the link color and draws no underline.
                ds.setColor(Color.parseColor("#2AA9E1"));
                ds.setUnderlineText(false);//去掉下划线
            }
        };

        // 2. 隐私政策相关的点击事件
        String text2 = "及隐私政策";
        SpannableStringBuilder builder2 = new SpannableStringBuilder(text2);
        ClickableSpan clickSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, AgreementActivity.class);
                intent.putExtra(getResources().getString(R.string.agreeType),2);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#2AA9E1"));
                ds.setUnderlineText(false);//去掉下划线
            }
        };

        // text1 has 40 characters, so the range [36, 40) covers its last four characters, the
        // agreement title. Any change to the wording must update these offsets.
        builder1.setSpan(clickSpan1, 36, 40,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//这个type代表的是 前后的字符都不包括
        // "及隐私政策" has 5 characters; [1, 5) skips the leading "及" and marks the four-character
        // policy title.
        builder2.setSpan(clickSpan2, 1, 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //第二个参数是开始字符 第三个参数是结束字符

        tv_content_sever.setMovementMethod(LinkMovementMethod.getInstance());//监听事件必须设置这个方法
        // append copies builder2's text and spans into builder1, so the privacy span ends up at
        // offsets 41 to 45 of the combined text.
        tv_content_sever.setText(builder1.append(builder2));//拼接  不能直接设置builder1 因为最终的text还是无法绑定两个Span
        tv_content_sever.setHighlightColor(Color.parseColor("#00000000"));//去除点击后的背景色   可换成你的颜色

        tv_agree.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Clearing the flag first means the dialog will not appear on later launches, even
                // if the steps after it stop partway.
                SpUtilCommon.getInstance(SplashActivity.this).setIsFirstCome(false);

                dialog.dismiss();

                // SDK setup is deferred until consent is given; the continue button below repeats
                // the same three steps.
                MyApplication.initSomeSdk();

                initBase();
            }
        });

        tv_disagree.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Disagree does not close the dialog; it swaps to the refusal panel, which offers
                // continue or exit.
                re_normal.setVisibility(View.GONE);
                re_refuse.setVisibility(View.VISIBLE);
            }
        });

        tv_go_on.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                SpUtilCommon.getInstance(SplashActivity.this).setIsFirstCome(false);
                dialog.dismiss();

                MyApplication.initSomeSdk();

                initBase();
            }
        });

        tv_outapp.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Exiting keeps the flag true, so the consent dialog shows again on the next
                // launch.
                SpUtilCommon.getInstance(SplashActivity.this).setIsFirstCome(true);

                finish();
                // Ends the whole process, not just this activity.
                System.exit(0);
            }
        });

    }

    /**
     * 获取手机IMEI
     */
    public static  String getIMEI(Context context) {
        // Uses reflection to call getImei(int) for SIM slots 0 and 1; if the call throws, the
        // result falls back to getDeviceId.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method method = manager.getClass().getMethod("getImei", int.class);
            String imei1 = (String) method.invoke(manager, 0);
            String imei2  = (String) method.invoke(manager, 1);
            // When slot 1 has no value, slot 0's value is returned as is, even if it is empty or
            // null.
            if (TextUtils.isEmpty(imei2 )){
                return imei1;
            }else {
                if (!TextUtils.isEmpty(imei1)){
                    // When both slots have values, the lexicographically smaller one wins, e.g.
                    // "b" and "a" give "a", so the choice does not depend on slot order.
                    return imei1.compareTo(imei2 )>0?imei2 :imei1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return manager.getDeviceId();
        }
        // Reached when slot 1 has a value but slot 0 is empty; it builds the same "android" +
        // millis + six-digit form that initBase uses.
        String currentTimeMillis = "android"+System.currentTimeMillis();
        int random = (int) ((Math.random() * 9 + 1) * 100000);
        String result = currentTimeMillis+random;
        return result;
    }

    /**
     * Both branches start MainActivity with isSwitch true and then finish this screen. The
     * condition also assigns the launch extras to the extras field.
     */
    public void willGo() {
            if (getIntent() != null && (extras = getIntent().getExtras()) != null) {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("isSwitch", true);
                startActivity(intent);
                finish();
            } else {

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("isSwitch", true);
                startActivity(intent);
                finish();

            }


    }

    public void haveAd(){
        re_ad.setVisibility(View.VISIBLE);
        re_noad.setVisibility(View.GONE);
        // Starts the countdown only after the ad image load has been requested and the ad layout
        // is visible.
        initCountDown(countDownText);
    }

    public void noAd(){
        re_ad.setVisibility(View.GONE);
        re_noad.setVisibility(View.VISIBLE);
        // With no ad, the splash screen is skipped at once.
        willGo();
    }

    /**
     * Shows a dialog from the pop_ip layout in which both buttons only dismiss it.
     */
    public void getPop(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);//创建对话框
        View view = View.inflate(this, R.layout.pop_ip, null);//获取布局
        TextView iv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView iv_canel = (TextView) view.findViewById(R.id.tv_cancelpop);
        builder.setView(view).create();//添加布局
        final AlertDialog dialog=builder.show();//显示对话框

        iv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        iv_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Stores the platform code, main color and H5 URL, then uses the ad info to choose haveAd or
     * noAd. A network error also goes to noAd, so the screen never stalls.
     */
    public void getAboutPlat(String platCode){
        apiManager.queryInitPlatInfo(platCode, new OnSubscribeListener() {
            @Override
            public void onErrorListener() {
                noAd();
            }

            @Override
            public void onSucceedListener(BaseResponse baseResponse) {
                QueryPlatBean data = (QueryPlatBean) baseResponse.data;
                if (data != null) {
                    SpUtilCommon.getInstance(SplashActivity.this).setFormPlatCode(data.getPlatCode());
                    SpUtilCommon.getInstance(SplashActivity.this).setMainColor(data.getMainColor());
                    SpUtilCommon.getInstance(SplashActivity.this).setH5Url(data.getWapUserUrl());

                    if (data!=null){
                        if (data.getAdInfo()!=null){
                            String img = data.getAdInfo().getImg();
                            linkUrl = data.getAdInfo().getLinkUrl();
                            keepTime = data.getAdInfo().getKeepTime();
                            if (img!=null){
                                if (!img.equals("")){
                                    // The image URL is the stored prefix plus the relative path,
                                    // and the prefix is written by getConfigSplash. If that
                                    // request has not finished, the stored prefix may still be
                                    // empty.
                                    Glide.with(SplashActivity.this).load(SpUtil.getInstance(SplashActivity.this).getImgUrlPrefix()+img).into(iv_ad);
                                    haveAd();
                                }else{
                                    noAd();
                                }
                            }else{
                                noAd();
                            }
                        }else{
                            noAd();
                        }
                    }else{
                        noAd();
                    }
                } else {
                    noAd();
                }
            }
        });
    }

    /**
     * Points all Retrofit calls at the returned apiDomain and only then loads the config, so the
     * config request goes to that domain. Errors are ignored.
     */
    public void getAboutPlat2(String platCode){
        apiManager.queryInitPlatInfo(platCode, new OnSubscribeListener() {
            @Override
            public void onErrorListener() {

            }

            @Override
            public void onSucceedListener(BaseResponse baseResponse) {
                QueryPlatBean data = (QueryPlatBean) baseResponse.data;

                if (data != null) {
                    RetrofitUrlManager.getInstance().setGlobalDomain(data.getApiDomain());
                    getConfigSplash();
                }
            }
        });
    }

    /**
     * Copies known config items into preferences by key and ignores keys it does not know; the
     * h5Url item is skipped on purpose.
     */
    public void getConfigSplash(){
        apiManager.getConfig(new OnSubscribeListener() {
            @Override
            public void onErrorListener() {

            }

            @Override
            public void onSucceedListener(BaseResponse baseResponse) {
                ConfigBean data = (ConfigBean) baseResponse.data;
                if (data ==null){
                    return;
                }
                List<ConfigBean.ConfigListBean> configList = data.getConfigList();
                // A key with several entries is written once per entry, so the last one wins.
                for (int i=0;i<configList.size();i++){
                    if (configList.get(i).getItemKey().equals(getString(R.string.imgUrlPrefix))){
                        SpUtil.getInstance(SplashActivity.this).setImgUrlPrefix(configList.get(i).getItemVal());
                    }else if(configList.get(i).getItemKey().equals(getString(R.string.servicePhone))){
                        SpUtil.getInstance(SplashActivity.this).setServicePhone(configList.get(i).getItemVal());
                    }else if(configList.get(i).getItemKey().equals(getString(R.string.serviceQrcode))){
                        SpUtil.getInstance(SplashActivity.this).setServiceQrcode(configList.get(i).getItemVal());
                    }else if(configList.get(i).getItemKey().equals(getString(R.string.h5Url))){
                        // h5Url 不在此处保存
                    }else if(configList.get(i).getItemKey().equals(MyApplication.getMyApplicationContext().getString(R.string.jumpAppTime))){
                        SpUtil.getInstance(MyApplication.getMyApplicationContext()).setJumpAppTime(configList.get(i).getItemVal());
                    }else if (configList.get(i).getItemKey().equals("picUploadurl")) {
                        SpUtilCommon.getInstance(MyApplication.getMyApplicationContext()).setPicUploadurl(configList.get(i).getItemVal());
                    }else if (configList.get(i).getItemKey().equals("softTextVideoMaxSize")) {
                        if (configList.get(i).getItemVal()!=null&&!configList.get(i).getItemVal().equals("")){
                            // Integer.valueOf throws NumberFormatException on a value that is not
                            // a number, e.g. "10MB"; only null and empty values are skipped.
                            SpUtilCommon.getInstance(MyApplication.getMyApplicationContext()).setVideoSize(Integer.valueOf(configList.get(i).getItemVal()));
                        }
                    }else if (configList.get(i).getItemKey().equals("productCheckMaxCount")) {

                        if (configList.get(i).getItemVal()!=null&&!configList.get(i).getItemVal().equals("")){
                            SpUtilCommon.getInstance(MyApplication.getMyApplicationContext()).setProductSize(Integer.valueOf(configList.get(i).getItemVal()));
                        }
                    }

                }
                // The version and the loaded flag are written only after the loop completes
                // without an exception.
                String configVersion = data.getConfigVersion();
                SpUtil.getInstance(SplashActivity.this).setConfigVersion(configVersion);
                SpUtil.getInstance(SplashActivity.this).setConfig(true);
            }
        });
    }

    /**
     * Works like the ad part of getAboutPlat but reads a SplashBean from the advertisement
     * endpoint with argument 1.
     */
    public void getAdvertisement(){
        apiManager.advertisement(1, new OnSubscribeListener() {
            @Override
            public void onErrorListener() {
                noAd();
            }

            @Override
            public void onSucceedListener(BaseResponse baseResponse) {
                SplashBean data = (SplashBean) baseResponse.data;
                if (data!=null){
                    if (data.getAdInfo()!=null){
                        String img = data.getAdInfo().getImg();
                        linkUrl = data.getAdInfo().getLinkUrl();
                        keepTime = data.getAdInfo().getKeepTime();
                        if (img!=null){
                            if (!img.equals("")){
                                Glide.with(SplashActivity.this).load(SpUtil.getInstance(SplashActivity.this).getImgUrlPrefix()+img).into(iv_ad);
                                haveAd();
                            }else{
                                noAd();
                            }
                        }else{
                            noAd();
                        }
                    }else{
                        noAd();
                    }
                }else{
                    noAd();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the intent means a willGo that runs after the screen has stopped sees no
        // extras.
        setIntent(null);
        extras = null;
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops any later tick or onFinish from calling checkToJump on a
        // destroyed activity.
        destoryTimer();
        super.onDestroy();
    }

    private void initCountDown(TextView countDownText) {
        // A screen that is already finishing gets no countdown, so it cannot jump later.
        if (isFinishing()) {

        } else {
            // With keepTime 3, the timer runs 4000 ms and ticks once a second.
            timer = new CountDownTimer((keepTime+1) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The cast applies before the division, so the label shows whole seconds left,
                    // truncated; 3999 ms shows 3. The skip listener is set again on every tick.
                    countDownText.setText((int) millisUntilFinished / 1000 + " 跳过 >>");
                    countDownText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkToJump();
                        }
                    });
                }

                @Override
                public void onFinish() {
                    // The countdown ending counts the same as pressing skip.
                    checkToJump();
                }
            };
            timer.start();
        }

    }

    private void checkToJump() {
        // willGo already finishes the activity; the timer is then cancelled so no further tick or
        // finish fires.
        willGo();
        destoryTimer();
        finish();
    }

    /**
     * Safe to call repeatedly, because the null check skips an already-cleared timer.
     */
    public void destoryTimer(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


}
