/*
 * Test screen that uploads a fixed list of two local image paths to object storage when tv_testUp
 * is tapped. init fetches temporary credentials and stores them in fields, then for each file
 * reads its pixel size and builds an object key before calling testUpFile. testUpFile reuses the
 * stored credentials while compareDate says the current time is before expire, and otherwise
 * fetches new ones through getaliyunSts before uploading. Each successful upload appends
 * fileprefix plus its key to urlList, and the uploads are complete when urlList reaches the size
 * of fileList; the getaliyunSts path also logs the keys joined by commas.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.AliyunBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.DateUtil;
import com.brameria.intelligentCommunity.utils.IDUtils;
import com.brameria.intelligentCommunity.utils.OssManager;
import com.brameria.intelligentCommunity.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity {
    /**
     * Empty until credentials arrive; testUpFile treats the empty value as having no credentials
     * and fetches them.
     */
    private String expire = "";
    private String fileprefix;
    private String bucketName;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String endpoint;
    OssManager manager;
    private String nowTime;
    /**
     * Paths to upload. Both entries are the same file, so each one gets a distinct key through
     * IDUtils.getId.
     */
    private List<String> fileList;
    String endData = "";
    private String objectKey;
    private List<String> urlList;
    private TextView tv_testUp;


    @Override
    public void initView() {
        setTitleText("上传测试");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);

        fileList = new ArrayList<>();
        fileList.add("/storage/emulated/0/takephoto/lake.jpg");
        fileList.add("/storage/emulated/0/takephoto/lake.jpg");
        tv_testUp = (TextView) findViewById(R.id.tv_testUp);
        tv_testUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new urlList is created on every tap, so the completion count starts again from
                // zero.
                urlList = new ArrayList<>();
                init("cjsqpro");
            }
        });
    }


    public void init(String stsType) {
        apiManager.getaliyunSts(stsType, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse resp) {
                AliyunBean json = (AliyunBean) resp.data;
                expire = json.getExpire();
                fileprefix = json.getFileprefix();
                bucketName = json.getBucketName();
                accessKeyId = json.getAccessKeyId();
                accessKeySecret = json.getAccessKeySecret();
                securityToken = json.getSecurityToken();
                endpoint = json.getEndpoint();
                // With inJustDecodeBounds set, the decode reads only the image header and fills
                // outWidth and outHeight without allocating pixels; the flag is set again on each
                // pass.
                BitmapFactory.Options options = new BitmapFactory.Options();
                for (int i = 0; i < fileList.size(); i++) {
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(fileList.get(i), options);
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    // The key combines the image size and an id: an 800 by 600 image gives
                    // '_w800_h600' + id + '.png'. fileprefix is added only when uploading.
                    objectKey = "_w" + outWidth + "_h" + outHeight + IDUtils.getId() + ".png";
                    // isFinish is true only for the last file: with two files, i=0 gives false and
                    // i=1 gives true.
                    int nextNum = i + 1;
                    boolean isFinish = nextNum == fileList.size();
                    Log.i("AQWSXXX", "    boolean    " + i + "       " + fileList.size());
                    // The objectKey field is overwritten on each pass, but the value passed here
                    // is the one the upload uses.
                    testUpFile(fileList.get(i), objectKey, isFinish);


                }


            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    public void testUpFile(String filePath, String objectKey, boolean isFinish) {
        // nowTime is the moment compared with expire.
        nowTime = DateUtil.getCurrentDateNearBy();
        if (expire.equals("")) {
            Log.i("AQWSXXX55", "  有效期值是空   ");
            getaliyunSts("cjsqpro", filePath, objectKey, isFinish);
        } else {
            Log.i("AQWSXXX55", "  有效期值不为空   ");
            if (compareDate(nowTime, expire)) {
                Log.i("AQWSXXX55", "  有效期内   ");
                // OssManager receives the key fileprefix + objectKey and the local path, and push
                // starts the upload using the security token.
                manager = new OssManager(getApplicationContext(), bucketName, accessKeyId, accessKeySecret, endpoint, fileprefix + objectKey, filePath);
                manager.push(accessKeyId, accessKeySecret, securityToken);
                manager.setPushStateListener(new OssManager.OnPushStateListener() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                        // objectKey here is testUpFile's parameter, so each callback records the
                        // key of its own file.
                        urlList.add(fileprefix + objectKey);
                        endData = endData + fileprefix + objectKey;
                        // Every upload compares against fileList.size(), so the completion toast
                        // appears only once all files have reported success; a failed upload never
                        // counts toward it.
                        if (urlList.size() == fileList.size()) {
                            ToastUtils.showShort("等了啊啊啊~~~");
                            Log.i("AQWSXXX55", "    等了啊啊啊~~~    ");

                        }

                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.e("AQWSXXX55", "upload failed: " + objectKey, clientException != null ? clientException : serviceException);
                        ToastUtils.showShort("上传失败");
                    }
                });
            } else {
                Log.i("AQWSXXX55", "  值已过期   ");
                getaliyunSts("cjsqpro", filePath, objectKey, isFinish);
            }
        }

    }


    /**
     * Refreshes every stored credential field from a new response, then uploads one file with
     * them, so later testUpFile calls see the new expire.
     */
    public void getaliyunSts(String stsType, final String filePath, final String objectKey, boolean isFinish) {
        apiManager.getaliyunSts(stsType, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse resp) {
                AliyunBean json = (AliyunBean) resp.data;
                expire = json.getExpire();
                fileprefix = json.getFileprefix();
                bucketName = json.getBucketName();
                accessKeyId = json.getAccessKeyId();
                accessKeySecret = json.getAccessKeySecret();
                securityToken = json.getSecurityToken();
                endpoint = json.getEndpoint();
                manager = new OssManager(getApplicationContext(), bucketName, accessKeyId, accessKeySecret, endpoint, fileprefix + objectKey, filePath);
                manager.push(accessKeyId, accessKeySecret, securityToken);
                manager.setPushStateListener(new OssManager.OnPushStateListener() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                        urlList.add(fileprefix + objectKey);
                        endData = endData + fileprefix + objectKey;
                        if (urlList.size() == fileList.size()) {
                            ToastUtils.showShort("等了啊啊啊");
                            Log.i("AQWSXXX55", "    等了啊啊啊    ");

                            // Joins the keys with commas and no leading comma, so ['a','b'] gives
                            // 'a,b'.
                            String endUrl = "";
                            for (int i = 0; i < urlList.size(); i++) {
                                if (i == 0) {
                                    endUrl = endUrl + urlList.get(i);
                                } else {
                                    endUrl = endUrl + "," + urlList.get(i);
                                }

                            }
                            Log.i("AQWSXXX55", "    =====    " + endUrl);
                        }

                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Log.e("AQWSXXX55", "upload failed: " + objectKey, clientException != null ? clientException : serviceException);
                        ToastUtils.showShort("上传失败");
                    }
                });
            }

            @Override
            public void onErrorListener() {

            }
        });
    }


    /**
     * 比较时间
     *
     * @param nowTime    当前时间
     * @param expireTime 阿里给的有效时间
     * @return true 在有效期内
     */

    public boolean compareDate(String nowTime, String expireTime) {
        // Returns true only when nowTime parses to a moment strictly before expireTime. Equal
        // times or a parse failure give false, which makes testUpFile fetch new credentials.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        try {
            if (sdf.parse(nowTime).before(sdf.parse(expireTime))) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


}
