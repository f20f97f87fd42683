/*
 * Lets the user replace the featured entries in a community home-page section and submit the new
 * set. On start, getHomeAffair fetches the current entries and fills four title, description and
 * image slots according to the position string each entry carries. The slots for positions "1" and
 * "3" open HomePageSettingActivity for a result. onActivityResult keeps each returned entry in
 * upCommHomeList, one per position, and redraws its slot. The confirm button uploads each pending
 * entry's local image to OSS on a worker thread, one after another. When the counter num reaches
 * the list size, upService posts the whole list and closes the screen.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.CommHomeList;
import com.brameria.intelligentCommunity.nearby.response.CommHomeListResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.BitmapUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HomeManagementActivity extends BaseActivity {
    private LinearLayout ll_affair1;
    private LinearLayout ll_affair2;
    private LinearLayout ll_affair3;
    private LinearLayout ll_affair4;
    private Button btn_makesure;
    private TextView tv_atitle1;
    private TextView tv_atitle2;
    private TextView tv_atitle3;
    private TextView tv_atitle4;
    private TextView tv_adecribe1;
    private TextView tv_adecribe2;
    private TextView tv_adecribe3;
    private TextView tv_adecribe4;
    private ImageView nv_aproduct1;
    private ImageView nv_aproduct2;
    private ImageView nv_aproduct3;
    private ImageView nv_aproduct4;
    /**
     * Entry most recently returned by the setting screen, tagged with its position and the current
     * village id before it is queued.
     */
    private CommHomeList selected_CommHomeList;
    /**
     * Pending edits waiting for submission; onActivityResult removes any earlier entry with the
     * same position string before adding. Created in dealLogicAfterInitView, before any slot can
     * be clicked.
     */
    private ArrayList<CommHomeList> upCommHomeList;
    private LinearLayout shenghuo;
    private int position;
    /**
     * Object key of the upload in progress; the success callback copies it into the entry it
     * belongs to.
     */
    private String objectKey;
    /**
     * Request code for HomePageSettingActivity, checked again in onActivityResult.
     */
    private final int SETTING = 6688;
    /**
     * Taken from the setting screen's result; when true, leaving by back key or header arrow asks
     * for confirmation first.
     */
    private boolean ischange;
    /**
     * Number of ossUpload calls made in the current submit. It is reset to 0 on each confirm click
     * and compared with the list size to detect the last entry.
     */
    private int num;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_homemanagement);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        btn_makesure = (Button) findViewById(R.id.btn_makesure);
        btn_makesure.setOnClickListener(this);
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        tv_atitle1 = (TextView) findViewById(R.id.tv_atitle1);
        tv_atitle2 = (TextView) findViewById(R.id.tv_atitle2);
        tv_atitle3 = (TextView) findViewById(R.id.tv_atitle3);
        tv_atitle4 = (TextView) findViewById(R.id.tv_atitle4);

        tv_adecribe1 = (TextView) findViewById(R.id.tv_adecribe1);
        tv_adecribe2 = (TextView) findViewById(R.id.tv_adecribe2);
        tv_adecribe3 = (TextView) findViewById(R.id.tv_adecribe3);
        tv_adecribe4 = (TextView) findViewById(R.id.tv_adecribe4);

        nv_aproduct1 = (ImageView) findViewById(R.id.nv_aproduct1);
        nv_aproduct2 = (ImageView) findViewById(R.id.nv_aproduct2);
        nv_aproduct3 = (ImageView) findViewById(R.id.nv_aproduct3);
        nv_aproduct4 = (ImageView) findViewById(R.id.nv_aproduct4);

        ll_affair1 = (LinearLayout) findViewById(R.id.ll_affair1);
        ll_affair2 = (LinearLayout) findViewById(R.id.ll_affair2);
        ll_affair3 = (LinearLayout) findViewById(R.id.ll_affair3);
        ll_affair4 = (LinearLayout) findViewById(R.id.ll_affair4);
        shenghuo = (LinearLayout) findViewById(R.id.shenghuo);
        // All four slots first route to onClickEvent, which has no case for their ids.
        // getHomeAffair later replaces the listeners of the second and fourth slots with ones that
        // open the setting screen.
        ll_affair1.setOnClickListener(this);
        ll_affair2.setOnClickListener(this);
        ll_affair3.setOnClickListener(this);
        ll_affair4.setOnClickListener(this);
    }

    /**
     * Loads the section for the logged-in user's uid and current village vid. isShowProgress
     * controls both showing the dialog here and dismissing it in closeLoading.
     */
    private void getHomeAffair(final boolean isShowProgress) {
        if (isShowProgress) {
            showProgressDialog();
        }

        Request request = RequestMaker.getInstance().getManagerHomeAffair(SoftApplication.softApplication.getUserInfo().uid, SoftApplication.softApplication.getMyVillage().vid);
        getNetWorkData(request, new AbstractOnCompleteListener<CommHomeListResponse>(this) {
            @Override
            protected void complete(CommHomeListResponse result) {
                List<CommHomeList> list = result.list;
                // The section is shown only when the server returns at least four entries; with
                // three, for example, it is hidden and no slot is filled.
                if (list != null && list.size() >= 4) {
                    shenghuo.setVisibility(View.VISIBLE);
                    for (int i = 0; i < list.size(); i++) {
                        final CommHomeList commHomeList = list.get(i);

                        // Position strings map to slots out of order: "2" to slot 1, "1" to slot
                        // 2, "4" to slot 3 and "3" to slot 4. Entries with any other position, or
                        // a null one, are skipped.
                        if (commHomeList != null && StringUtil.isNotNull(commHomeList.position)) {
                            if (commHomeList.position.equals("2")) {
                                tv_atitle1.setText(commHomeList.maintitle);
                                TextPaint tp = tv_atitle1.getPaint();
                                tp.setFakeBoldText(true); // 设置字体为粗体
                                tv_adecribe1.setText(commHomeList.subtitle);
                                LoaderImageView.loadimage(commHomeList.img, nv_aproduct1, SoftApplication.imageLoaderRoundOptions);
                            } else if (commHomeList.position.equals("1")) {
                                tv_atitle2.setText(commHomeList.maintitle);
                                TextPaint tp = tv_atitle2.getPaint();
                                tp.setFakeBoldText(true); // 设置字体为粗体
                                tv_adecribe2.setText(commHomeList.subtitle);
                                LoaderImageView.loadimage(commHomeList.img, nv_aproduct2, SoftApplication.imageLoaderGoodsRoundOptions);
                                // Only positions "1" and "3" can be edited; the handler passes the
                                // int position and an entry to the setting screen.
                                ll_affair2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        boolean putFlag = false;
                                        bundle.putInt("position", 1);
                                        // A pending edit for the same position takes precedence
                                        // over the server entry, so the setting screen reopens
                                        // with the latest unsubmitted choice. The server entry is
                                        // used only when no edit exists.
                                        if (upCommHomeList != null && upCommHomeList.size() > 0) {
                                            for (int i = 0; i < upCommHomeList.size(); i++) {
                                                if (upCommHomeList.get(i).position.equals("1")) {
                                                    bundle.putSerializable("commHomeList", upCommHomeList.get(i));
                                                    putFlag = true;
                                                }
                                            }
                                        }
                                        if (!putFlag) {
                                            bundle.putSerializable("commHomeList", commHomeList);
                                        }

                                        // The result comes back through onActivityResult under the
                                        // SETTING code.
                                        ActivitySkipUtil.skipForResult(HomeManagementActivity.this, HomePageSettingActivity.class, bundle, SETTING);

                                    }
                                });
                            } else if (commHomeList.position.equals("4")) {
                                tv_atitle3.setText(commHomeList.maintitle);
                                TextPaint tp = tv_atitle3.getPaint();
                                tp.setFakeBoldText(true); // 设置字体为粗体
                                tv_adecribe3.setText(commHomeList.subtitle);
                                LoaderImageView.loadimage(commHomeList.img, nv_aproduct3, SoftApplication.imageLoaderGoodsRoundOptions);

                            } else if (commHomeList.position.equals("3")) {
                                tv_atitle4.setText(commHomeList.maintitle);
                                TextPaint tp = tv_atitle4.getPaint();
                                tp.setFakeBoldText(true); // 设置字体为粗体
                                tv_adecribe4.setText(commHomeList.subtitle);
                                LoaderImageView.loadimage(commHomeList.img, nv_aproduct4, SoftApplication.imageLoaderGoodsRoundOptions);
                                ll_affair4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        boolean putFlag = false;
                                        bundle.putInt("position", 3);
                                        if (upCommHomeList != null && upCommHomeList.size() > 0) {
                                            for (int i = 0; i < upCommHomeList.size(); i++) {
                                                if (upCommHomeList.get(i).position.equals("3")) {
                                                    bundle.putSerializable("commHomeList", upCommHomeList.get(i));
                                                    putFlag = true;
                                                }
                                            }
                                        }
                                        if (!putFlag) {
                                            bundle.putSerializable("commHomeList", commHomeList);
                                        }
                                        ActivitySkipUtil.skipForResult(HomeManagementActivity.this, HomePageSettingActivity.class, bundle, SETTING);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    shenghuo.setVisibility(View.GONE);
                }
            }

            @Override
            public void showNetworkFailure() {
                super.showNetworkFailure();
            }

            @Override
            public void showError(CommHomeListResponse result, int errorCode, String errorMsg) {
            }

            // The dismissal matches the show at the top of getHomeAffair, so a silent reload never
            // touches the dialog.
            @Override
            protected void closeLoading() {
                if (isShowProgress) {
                    dismissProgressDialog();
                }
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        // The list must exist before the fetch, because the slot handlers and onActivityResult
        // read it.
        upCommHomeList = new ArrayList<CommHomeList>();
        getHomeAffair(true);

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                // The header arrow behaves like the hardware back key in onKeyDown.
                if (ischange) {
                    showTipDialog();
                } else {
                    finish();
                }
                break;
            case R.id.btn_makesure:
                // With an empty pending list nothing is uploaded and no request is sent. The
                // button stays enabled and the counter simply stays at 0.
                num = 0;
                if (upCommHomeList != null && upCommHomeList.size() > 0) {
                    // The button stays disabled while the worker thread walks the list. Because
                    // each upload is waited on, it is re-enabled only after every upload has
                    // ended.
                    btn_makesure.setEnabled(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                    for (int i = 0; i < upCommHomeList.size(); i++) {
                        CommHomeList upCommHomeListitem = upCommHomeList.get(i);
                        String upimagepath;
                        // An entry with a local image is first shrunk through
                        // BitmapUtil.getSmallBitmap and the returned path is uploaded. An entry
                        // without one passes its empty path on, so ossUpload uploads nothing and
                        // the entry keeps its existing img.
                        if (StringUtil.isNotNull(upCommHomeListitem.imgPath)) {
                            upimagepath = BitmapUtil.getSmallBitmap(upCommHomeListitem.imgPath);
                        } else {
                            upimagepath = upCommHomeListitem.imgPath;
                        }
                        ossUpload("cjsq_img", "common", upimagepath, upCommHomeListitem);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_makesure.setEnabled(true);
                        }
                    });
                        }
                    }).start();
                }

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; auto-repeats fall through to the default handling.
        // The first event is consumed, so the activity closes only through finish here or through
        // the dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            if (ischange) {
                showTipDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Confirms leaving with unsubmitted edits. "离开" closes the screen, while "去提交" only closes the
     * dialog so the user can press confirm. Touching outside does not close it, but the back key
     * does.
     */
    private void showTipDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.MyDialogStyle1).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(true);
        alertDialog.show();
        // The custom layout is set on the window after show(), and the dialog's views are looked
        // up only afterwards so they come from that layout.
        alertDialog.getWindow().setContentView(R.layout.detele_tipes_dialog);
        TextView tv_biaoti = (TextView) alertDialog.findViewById(R.id.tv_biaoti);
        TextView tv_content = (TextView) alertDialog.findViewById(R.id.tv_content);


        tv_biaoti.setText("提示");
        tv_content.setText("信息还未提交");
        tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
        Button sure = (Button) alertDialog.findViewById(R.id.sure);
        sure.setText("离开");
        Button cancel = (Button) alertDialog.findViewById(R.id.cancel);
        cancel.setText("去提交");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                alertDialog.dismiss();

            }
        });

    }

    /**
     * 上传图片
     *
     * @param firstlevel
     * @param secondlevel
     * @param strPath
     * @param upCommHomeListitem
     */
    private void ossUpload(String firstlevel, String secondlevel, String strPath, final CommHomeList upCommHomeListitem) {
        // The count rises before the path check, so entries without an image still count toward
        // the total. Example: with two pending entries where only the first has a local image, the
        // first call uploads with num 1. The second call has num 2, finds no path, matches the
        // size 2 and submits.
        num++;
        if (StringUtil.isNotNull(strPath)) {
            String guige = BitmapUtil.getHandW(strPath);

            UUID uuid = UUID.randomUUID();
            String uniqueId = uuid.toString().replaceAll("-", "");
            // Key layout: "cjsq_img/common/", then the string from BitmapUtil.getHandW, then 32
            // hex digits from a dash-less random UUID, then ".jpg". The upload goes to bucket
            // "cjsq" from the given file path.
            objectKey = firstlevel + "/" + secondlevel + "/" + guige + uniqueId + ".jpg";
            PutObjectRequest put = new PutObjectRequest("cjsq", objectKey, strPath);
            /* 上传文件 */

            // 异步上传时可以设置进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize,
                                       long totalSize) {
                }
            });
            OSSAsyncTask<PutObjectResult> task = SoftApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                    Log.d("PutObject", "UploadSuccess");
                    Log.d("ETag", result.getETag());
                    Log.d("RequestId", result.getRequestId());
                    // Replacing img with the new object key makes the list sent by upService carry
                    // bucket keys instead of local paths.
                    upCommHomeListitem.img = objectKey;
                    // The worker thread is blocked on this upload, so num still counts this entry.
                    // With three pending entries, only the callback of the third sees num 3 and
                    // triggers the submit.
                    final boolean isLast = num == upCommHomeList.size();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //上传所有的
                            if (isLast) {
                                upService(upCommHomeList);
                            }
                        }
                    });

                }

                // A failure only shows a toast, and the entry keeps its previous img. If the last
                // entry's upload fails, this path never reaches upService, so nothing is submitted
                // for that click.
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("图片上传失败");
                        }
                    });
                }
            });
            // This runs on the submit worker thread, so each upload blocks that thread until
            // it finishes and the uploads run one after another.
            task.waitUntilFinished(); // 可以等待直到任务完成

        } else {
            // With no image to upload, this entry submits the list right away when it is the last
            // one counted.
            if (num == upCommHomeList.size()) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upService(upCommHomeList);
                    }
                });
            }
        }
    }

    /**
     * Posts every pending entry in one request; on success it reports and closes the screen. No
     * progress dialog is opened for it, so closeLoading has nothing to dismiss.
     */
    private void upService(ArrayList<CommHomeList> upCommHomeList) {
        Request request = RequestMaker.getInstance().upService(upCommHomeList);
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
            @Override
            protected void complete(SubBaseResponse result) {
                showToast("提交成功");
                finish();
            }

            @Override
            protected void closeLoading() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results leave the pending list and the slots untouched.
        if (resultCode == RESULT_OK && requestCode == SETTING) {
            selected_CommHomeList = (CommHomeList) data.getSerializableExtra("selected_CommHomeList");
            // A missing position defaults to 1, the second slot.
            position = data.getIntExtra("position", 1);
            ischange = data.getBooleanExtra("ischange", false);
            // The position is stored as a string so it matches the string comparisons used for
            // slot mapping and de-duplication.
            selected_CommHomeList.position = position + "";
            selected_CommHomeList.vid = SoftApplication.softApplication.getMyVillage().vid;
            if (selected_CommHomeList != null) {
                //去掉原本相同楼层的数据
                if (upCommHomeList != null && upCommHomeList.size() > 0) {
                    // Drops the earlier pending entry for this position so each position is
                    // submitted at most once, with the newest choice last in the list.
                    for (int i = 0; i < upCommHomeList.size(); i++) {
                        if (upCommHomeList.get(i).position.equals(selected_CommHomeList.position)) {
                            upCommHomeList.remove(i);
                        }
                    }
                }
                upCommHomeList.add(selected_CommHomeList);
                setResultUi(selected_CommHomeList, position);
            }

        }
    }

    /**
     * Redraws only slot 2 for position 1 and slot 4 for position 3; other positions change nothing
     * on screen. A freshly picked local file in imgPath is preferred over the remote img.
     */
    private void setResultUi(CommHomeList selected_commHomeList, int position) {
        if (position == 1) {
            tv_atitle2.setText(selected_commHomeList.maintitle);
            tv_adecribe2.setText(selected_commHomeList.subtitle);
            if (StringUtil.isNotNull(selected_commHomeList.imgPath)) {
                LoaderImageView.loadfileimage(selected_commHomeList.imgPath, nv_aproduct2, SoftApplication.imageLoaderGoodsRoundOptions);
            } else {
                LoaderImageView.loadimage(selected_commHomeList.img, nv_aproduct2, SoftApplication.imageLoaderGoodsRoundOptions);
            }
        } else if (position == 3) {
            tv_atitle4.setText(selected_commHomeList.maintitle);
            tv_adecribe4.setText(selected_commHomeList.subtitle);
            if (StringUtil.isNotNull(selected_commHomeList.imgPath)) {
                LoaderImageView.loadfileimage(selected_commHomeList.imgPath, nv_aproduct4, SoftApplication.imageLoaderGoodsRoundOptions);
            } else {
                LoaderImageView.loadimage(selected_commHomeList.img, nv_aproduct4, SoftApplication.imageLoaderGoodsRoundOptions);
            }
        }
    }


}
