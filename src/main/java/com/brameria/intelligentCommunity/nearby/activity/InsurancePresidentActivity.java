/*
 * Builds a screen whose scrolling list carries one header view holding an embedded web page, three
 * rotating notice rows and buttons for sharing and for applying. dealLogicBeforeInitView picks a
 * stored address and builds url_insurance, which initView then loads into the bridge web view
 * while it fires two server requests. The village request feeds setScrollView, whose timer calls
 * moveNext and the three setView methods every four seconds through the positions in mCurrPos1..3.
 * The goods-list request stores flag, which decides what the apply button and tip icon do. Sharing
 * runs askUrl, then showShare, then the board and result listeners, passing the link through the
 * shareUrl field.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.bean.InsuranceGoods;
import com.brameria.intelligentCommunity.nearby.bean.InsureAgent;
import com.brameria.intelligentCommunity.nearby.bean.InsureOpenVillage;
import com.brameria.intelligentCommunity.nearby.response.InsureGoodsListResponse;
import com.brameria.intelligentCommunity.nearby.response.InsureOpenVillageResponse;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险
 */
public class InsurancePresidentActivity extends BaseActivity {
    private XListView xListView;
    private List<InsuranceGoods> goodsList;
    private Button btn_apply_open;
    /**
     * Server value set by getInsuranceList; it stays null until that request succeeds, and until
     * then the tip and apply clicks do nothing.
     */
    private String flag;
    private ImageView iv_image2, iv_share;
    /**
     * Set by askUrl before the share board opens; shareBoardlistener reads this field rather than
     * any method argument.
     */
    private String shareUrl;//分享的url
    private ImageView iv_none;
    private LinearLayout main_notice, ll_chakan;
    private ViewFlipper notice_vf1, notice_vf2, notice_vf3;
    /**
     * Each flipper starts one item ahead of the previous one, so the three rows always show
     * consecutive list entries; with five entries the first tick shows items 1, 2 and 3.
     */
    private int mCurrPos1 = 0, mCurrPos2 = 1, mCurrPos3 = 2;
    private BridgeWebView wb_insurance;
    /**
     * url is the address taken from the stored items; url_insurance is that address plus the app
     * type and user id, and is loaded into the web view.
     */
    private String url, url_insurance;

    /**
     * At most one timer drives the notice rotation; it is replaced on each successful village load
     * and cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_insurance);
        // Prepared here so that dealLogicBeforeInitView can read the stored URL items through
        // SharedPreUtil.getInstance().
        SharedPreUtil.initSharedPreference(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

        List<UrlItem> list = SharedPreUtil.getInstance().getUrlItem();
        final int sizes = list.size();

        // There is no break, so if several items carry code "33" the last one wins.
        for (int i = 0; i < sizes; i++) {
            UrlItem item = list.get(i);
            String key = item.itemCode;
            if (key.equals("33")) {
                url = item.itemValue;
            }
        }

        // If no match was found, url takes the address getUrl returns and the stored list is
        // scanned again.
        if (!StringUtil.isNotNull(url)) {
            url = SoftApplication.softApplication.getUrl();
            List<UrlItem> list3 = SharedPreUtil.getInstance().getUrlItem();
            final int sizes1 = list3.size();
            for (int i = 0; i < sizes1; i++) {
                UrlItem item = list3.get(i);
                String key = item.itemCode;
                if (key.equals("33")) {
                    url = item.itemValue;
                    System.out.println("url" + url);
                }
            }
        }

        // Parameters are joined with "&", so the stored address is expected to already carry a
        // query part; initView relies on this value being built here first.
        url_insurance = url + "&appType=3&uid=" + SoftApplication.softApplication.getUserInfo().uid;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        findViewById(R.id.iv_insurance_tip).setOnClickListener(this);
        btn_apply_open = (Button) findViewById(R.id.btn_apply_open);
        xListView = (XListView) findViewById(R.id.lv_incurance);
        // Only pull-to-refresh is enabled on this list.
        xListView.setPullLoadEnable(false);
        View headerView = LayoutInflater.from(this).inflate(R.layout.headerview_insurance, null);
        // All visible content sits in this header: web page, notice rows, placeholder image and
        // share button.
        xListView.addHeaderView(headerView);
        iv_image2 = (ImageView) headerView.findViewById(R.id.iv_image2);
        iv_share = (ImageView) headerView.findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        iv_none = (ImageView) headerView.findViewById(R.id.iv_none);
        main_notice = (LinearLayout) headerView.findViewById(R.id.main_notice);
        wb_insurance = (BridgeWebView) headerView.findViewById(R.id.wb_insurance);
        ll_chakan = (LinearLayout) headerView.findViewById(R.id.ll_chakan);
        notice_vf1 = (ViewFlipper) headerView.findViewById(R.id.notice_vf1);
        notice_vf2 = (ViewFlipper) headerView.findViewById(R.id.notice_vf2);
        notice_vf3 = (ViewFlipper) headerView.findViewById(R.id.notice_vf3);
        iv_image2.setOnClickListener(this);
        ll_chakan.setOnClickListener(this);
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) { // 没有联网停止刷新
                    xListView.stopRefresh();
                    return;
                }
                // A refresh restarts paging and reloads both the goods flag and the village
                // notices; 101 marks the request as a refresh, and onLoadMore below uses 102.
                currentPage = 0;
                xListViewFlag = 101;
                getInsuranceList();
                getInsuranceVillage();
            }

            @Override
            public void onLoadMore() {
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) { // 没有联网停止刷新
                    xListView.stopRefresh();
                    return;
                }
                currentPage++;
                xListViewFlag = 102;
                // Load-more advances the page and reloads only the goods list, not the notices.
                getInsuranceList();
            }
        });
        getInsuranceVillage();
        getInsuranceList();
        btn_apply_open.setOnClickListener(this);
        // No adapter is given, so the list shows only its header view.
        xListView.setAdapter(null);

        wb_insurance.getSettings().setJavaScriptEnabled(true);
        wb_insurance.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // Both multi-argument forms forward to the one-argument form, whose body is empty, so
            // a file request from the page opens nothing.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
            }
        });

        // The page calls "toInsuranceDetail" with a JSON string; its "url" field is passed on as
        // "linkurl" to the goods list screen.
        wb_insurance.registerHandler("toInsuranceDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String str = "这是html返回给java的数据:" + data;
                System.out.println("strstrstr" + str + "\\");
                try {
                    JSONObject v = new JSONObject(data);
                    Bundle bundle = new Bundle();
                    bundle.putString("linkurl", v.getString("url"));
                    ActivitySkipUtil.skip(InsurancePresidentActivity.this, InsuranceGoodsListActivity.class, bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        wb_insurance.loadUrl(url_insurance);

    }

    /**
     * Fetches the village records used by the notice rows; success with a non-empty list shows the
     * rotating notice, while an empty list, a network failure or a server error shows the
     * placeholder image instead.
     */
    private void getInsuranceVillage() {
        Request request = RequestMaker.getInstance().getInsuranceVillage();
        getNetWorkData(request, new AbstractOnCompleteListener<InsureOpenVillageResponse>(this) {
            @Override
            protected void complete(InsureOpenVillageResponse result) {
                List<InsureOpenVillage> peoplelist = result.list;
                if (peoplelist != null && peoplelist.size() > 0) {
                    // A refresh can deliver a second result while the earlier timer is still
                    // running; cancelling it first keeps two tasks from advancing the flippers at
                    // once.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    iv_none.setVisibility(View.GONE);
                    main_notice.setVisibility(View.VISIBLE);
                    setScrollView(peoplelist);
                } else {
                    iv_none.setVisibility(View.VISIBLE);
                    main_notice.setVisibility(View.GONE);
                }
            }

            @Override
            public void showNetworkFailure() {
                iv_none.setVisibility(View.VISIBLE);
                main_notice.setVisibility(View.GONE);
            }

            @Override
            public void showError(InsureOpenVillageResponse result, int code, String msg) {
                iv_none.setVisibility(View.VISIBLE);
                main_notice.setVisibility(View.GONE);
            }

            // Empty override, so the default closeLoading of AbstractOnCompleteListener does not
            // run for this request.
            @Override
            protected void closeLoading() {
            }
        });
    }

    /**
     * Timer tasks run on a background thread, so each tick posts moveNext to the UI thread before
     * touching views. The first tick runs at once and then every 4000 ms, all over the same list
     * instance.
     */
    private void setScrollView(final List<InsureOpenVillage> list) {
        TimerTask task = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        moveNext(list);
                    }
                });
            }
        };
        timer = new Timer();
        timer.schedule(task, 0, 4000);
    }

    private void getInsuranceList() {
        Request request = RequestMaker.getInstance().getInsuranceList(SoftApplication.softApplication.getUserInfo().uid);
        getNetWorkData(request, new AbstractOnCompleteListener<InsureGoodsListResponse>(this) {
            @Override
            protected void complete(InsureGoodsListResponse result) {
                // Only "0" shows the apply button; "1", any other value and null all hide it.
                flag = result.flag;
                InsureAgent insureAgent = result.insureAgent;
                if (StringUtil.isNotNull(flag) && flag.equals("0")) {
                    btn_apply_open.setVisibility(View.VISIBLE);
                } else if (StringUtil.isNotNull(flag) && flag.equals("1")) {
                    btn_apply_open.setVisibility(View.GONE);
                } else {
                    btn_apply_open.setVisibility(View.GONE);
                }
            }

            @Override
            protected void closeLoading() {
                // Ends both the progress dialog and any running pull-to-refresh, whether the
                // request succeeded or not.
                dismissProgressDialog();
                xListView.stopRefresh();
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.iv_share:
                askUrl();
                break;
            case R.id.iv_insurance_tip:
                // flag "0" asks the user to apply first; "1" opens the profit screen with fromtype
                // "1"; any other value, including a null flag before the list loads, does nothing.
                if (StringUtil.isNotNull(flag) && flag.equals("0")) {
                    showTipsDialog();
                } else if (StringUtil.isNotNull(flag) && flag.equals("1")) {
                    Bundle bundles = new Bundle();
                    bundles.putString("fromtype", "1");
                    ActivitySkipUtil.skip(this, InsuranceProfitActivity.class, bundles);
                }
                break;
            case R.id.btn_apply_open://申请开通保险代理人
                // The button is visible only when flag is "0", and this check repeats that rule at
                // click time.
                if (StringUtil.isNotNull(flag) && flag.equals("0")) {
                    ActivitySkipUtil.skip(this, InsuranceApplyActivity.class);
                }
                break;
            case R.id.iv_image2:
                ActivitySkipUtil.skip(this, PublicNoticeActivity.class);
                break;
            default:
                break;
        }
    }

    //请求分享的链接
    private void askUrl() {
        // The share request carries the user id and village id as a query string; the server's
        // shareUrl is stored before the board opens.
        Request request = RequestMaker.getInstance().askShareUrl(15, 1, "uid=" + SoftApplication.softApplication.getUserInfo().uid +
                "&vid=" + SoftApplication.softApplication.getMyVillage().vid);
        getNetWorkData(request, new AbstractOnCompleteListener<ShareUrlResponse>(this) {
            @Override
            protected void complete(ShareUrlResponse result) {
                shareUrl = result.shareUrl;
                showShare(false, null, shareUrl);
            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Opens the share board for five platforms; the chosen platform is handled by
     * shareBoardlistener, which reads the shareUrl field.
     */
    private void showShare(final boolean showText, final Object extra, String url) {
        ShareAction share = new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(shareBoardlistener);
        share.open();
    }

    ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // A null platform shares nothing. WeChat, Moments, QZone and QQ get the plain
            // description, Sina gets the same text with an added mention tag, and any other
            // platform shares nothing.
            if (share_media != null) {
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle("超级社区【保险超市】");//标题
                web.setThumb(new UMImage(InsurancePresidentActivity.this, R.drawable.ic_wxfx));
                if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QZONE || share_media == SHARE_MEDIA.QQ) {
                    web.setDescription("我是" + SoftApplication.softApplication.getMyVillage().villageName + "社长，为您推荐几款保险产品，一份承诺，万分担当，快来看看吧！");
                    new ShareAction(InsurancePresidentActivity.this).setPlatform(share_media)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                } else if (share_media == SHARE_MEDIA.SINA) {
                    web.setDescription("我是" + SoftApplication.softApplication.getMyVillage().villageName + "社长，为您推荐几款保险产品，一份承诺，万分担当，快来看看吧！@超级社区");
                    new ShareAction(InsurancePresidentActivity.this).setPlatform(share_media)
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                }
            }
        }
    };
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);

            // A share to WEIXIN_FAVORITE shows no toast; every other successful platform does.
            if(platform.name().equals("WEIXIN_FAVORITE")){

            }else{
                Toast.makeText(InsurancePresidentActivity.this," 分享成功啦",Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failures are only logged; the user sees no message.
            if(t!=null){
                Log.d("throw","throw:"+t.getMessage());
            }
        }
        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Shown when flag is "0"; "sure" opens the apply screen and then closes the dialog, while
     * "cancel" only closes it.
     */
    private void showTipsDialog() {
        final AlertDialog builder = new AlertDialog.Builder(this, R.style.MyDialogStyle1).create();
        // The back key can close the dialog, but a touch outside it cannot.
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(true);
        // The dialog must be shown before its window content is replaced; the views below are
        // found only after that layout is set.
        builder.show();
        builder.getWindow().setContentView(R.layout.detele_tipes_dialog);
        TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);//标题
        TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);//内容
        tv_biaoti.setText("提醒");
        tv_content.setText("您需要先申请开通保险业务，才能查看保险订单及收益。");
        Button sure = (Button) builder.findViewById(R.id.sure);
        Button cancel = (Button) builder.findViewById(R.id.cancel);
        sure.setText("立即申请");
        cancel.setText("暂不开通");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySkipUtil.skip(InsurancePresidentActivity.this, InsuranceApplyActivity.class);
                builder.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Each tick appends the next entry to each of the three flippers and animates them upward
     * together, so the three rows advance in step.
     */
    private void moveNext(List<InsureOpenVillage> list) {

        setView1(mCurrPos1, mCurrPos1 + 1, list);
        setView2(mCurrPos2, mCurrPos2 + 1, list);
        setView3(mCurrPos3, mCurrPos3 + 1, list);
        notice_vf1.setInAnimation(this, R.anim.in_bottomtop_a);
        notice_vf1.setOutAnimation(this, R.anim.out_bottomtop_a);
        notice_vf1.showNext();
        notice_vf2.setInAnimation(this, R.anim.in_bottomtop_a);
        notice_vf2.setOutAnimation(this, R.anim.out_bottomtop_a);
        notice_vf2.showNext();
        notice_vf3.setInAnimation(this, R.anim.in_bottomtop_a);
        notice_vf3.setOutAnimation(this, R.anim.out_bottomtop_a);
        notice_vf3.showNext();
    }

    /**
     * Wraps to 0 when next runs past the end. With five entries, curr 4 gives next 5, which
     * becomes 0, so the row loops back to the first entry.
     */
    private void setView1(int curr, int next, List<InsureOpenVillage> list) {
        View noticeView = LayoutInflater.from(this).inflate(R.layout.insur_notice_item, null);
        TextView notice_tv = (TextView) noticeView.findViewById(R.id.notice_tv);
        TextView notice_title = (TextView) noticeView.findViewById(R.id.notice_title);
        if (curr < next && next > list.size() - 1) {
            next = 0;
        } else if (curr > next && next < 0) {
            next = list.size() - 1;
        }
        notice_title.setText(list.get(next).name);
        // The last three characters of createDate are dropped; a 19-character value keeps its
        // first 16.
        int sl = list.get(next).createDate.length();
        String subtime = list.get(next).createDate.substring(0, sl - 3);
        notice_tv.setText(subtime);

        // Removing the oldest child before adding keeps the flipper at two children: the one on
        // screen and the new one that showNext moves to.
        if (notice_vf1.getChildCount() > 1) {
            notice_vf1.removeViewAt(0);
        }
        notice_vf1.addView(noticeView, notice_vf1.getChildCount());

        // The stored position is the wrapped index, so the next tick starts from the entry just
        // shown.
        mCurrPos1 = next;
    }

    /**
     * Same steps as setView1, applied to the second flipper and mCurrPos2.
     */
    private void setView2(int curr, int next, List<InsureOpenVillage> list) {
        View noticeView = LayoutInflater.from(this).inflate(R.layout.insur_notice_item, null);
        TextView notice_tv = (TextView) noticeView.findViewById(R.id.notice_tv);
        TextView notice_title = (TextView) noticeView.findViewById(R.id.notice_title);
        if (curr < next && next > list.size() - 1) {
            next = 0;
        } else if (curr > next && next < 0) {
            next = list.size() - 1;
        }
        notice_title.setText(list.get(next).name);
        int sl = list.get(next).createDate.length();
        String subtime = list.get(next).createDate.substring(0, sl - 3);
        notice_tv.setText(subtime);
        if (notice_vf2.getChildCount() > 1) {
            notice_vf2.removeViewAt(0);
        }
        notice_vf2.addView(noticeView, notice_vf2.getChildCount());
        mCurrPos2 = next;
    }

    /**
     * Same steps as setView1, applied to the third flipper and mCurrPos3.
     */
    private void setView3(int curr, int next, List<InsureOpenVillage> list) {
        View noticeView = LayoutInflater.from(this).inflate(R.layout.insur_notice_item, null);
        TextView notice_tv = (TextView) noticeView.findViewById(R.id.notice_tv);
        TextView notice_title = (TextView) noticeView.findViewById(R.id.notice_title);
        if (curr < next && next > list.size() - 1) {
            next = 0;
        } else if (curr > next && next < 0) {
            next = list.size() - 1;
        }
        notice_title.setText(list.get(next).name);
        int sl = list.get(next).createDate.length();
        String subtime = list.get(next).createDate.substring(0, sl - 3);
        notice_tv.setText(subtime);
        if (notice_vf3.getChildCount() > 1) {
            notice_vf3.removeViewAt(0);
        }
        notice_vf3.addView(noticeView, notice_vf3.getChildCount());
        mCurrPos3 = next;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer posts moveNext, which touches this activity's views,
        // once the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
