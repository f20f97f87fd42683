/*
 * Feedback screen: the user picks one feedback type from a grid loaded from the server, describes
 * the problem, optionally enters a phone number and attaches up to four pictures, then submits. On
 * submit, any pictures are first sent in one apiManager.getImagesUrl call, and the returned URL
 * string goes to suggestAdd along with typeId, the text and the phone; with no pictures an empty
 * string is sent instead. selectList is shared by the picture picker, the image grid adapter and
 * the submit step, and typeId stays -1 until a type is tapped. Separately, onCreate requests
 * storage credentials and, on success, uploads one fixed local file through the OSS SDK.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.DynamicImageAdapter;
import com.brameria.intelligentCommunity.adapter.SuggestAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.AliyunBean;
import com.brameria.intelligentCommunity.bean.ImgUrlBean;
import com.brameria.intelligentCommunity.bean.SuggestBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.utils.Utils;
import com.brameria.intelligentCommunity.widget.SpaceItemDecoration;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class SuggestActivity extends BaseActivity {

    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.sugget_recyclerview)
    RecyclerView suggetRecyclerview;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Shows selectList in a four-column grid; it is created in initView and reused whenever the
     * picker returns a new selection.
     */
    private DynamicImageAdapter adapter;
    /**
     * Current picked pictures: passed to the picker as its preselection, shown by adapter, and
     * turned into files on submit. It starts empty, so submitting without picking sends no images.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * -1 means no type has been chosen, and commitDate refuses to submit while it holds that
     * value; a tap in the type grid sets it to that item's type id.
     */
    private int typeId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        // Starts the credential request right after the layout is set; the upload that follows
        // runs independently of the feedback form.
        getaliyunSts("cjsqpro");
    }

    /**
     * Asks apiManager for storage credentials of the given type. On success it reads the bucket,
     * key id, secret and endpoint from the AliyunBean and uploads one fixed file path; an error
     * response is ignored, so no upload happens.
     */
    public void getaliyunSts(String type) {
        apiManager.getaliyunSts(type, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse resp) {
                AliyunBean json = (AliyunBean) resp.data;
                upload("/storage/emulated/0/rich_editor/poster1617002199376.png", json.getBucketName(), json.getAccessKeyId(), json.getAccessKeySecret(), json.getEndpoint());

            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * Builds a new OSS client that signs each request locally: signContent passes the string to
     * sign to OSSUtils.sign with the key id and secret. Timeouts are 15 * 1000 = 15000 ms for
     * connecting and for socket reads, with at most 5 concurrent requests and up to 5 retries on
     * error.
     */
    private OSS initializationOss(String keyId, String keySecret, String endPoint) {

        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(keyId, keySecret, content);
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(5);

        // getApplication() is passed rather than the activity, so the client holds the application
        // context.
        OSS oss = new OSSClient(getApplication(), endPoint, credentialProvider, conf);
        return oss;
    }


    /**
     * Uploads the file at path into bucket name asynchronously, under a key from getObjectFileKey,
     * and only logs the outcome. A fresh client is built on each call from the given credentials.
     */
    private void upload(String path, String name, String keyId, String keySecret, String endPoint) {
        final String objectKey = getObjectFileKey(path);
        // Skips the upload when no key could be derived from the path.
        if (TextUtils.isEmpty(objectKey)) {
            return;
        }
        final String filePath = path;

        // Arguments are bucket, object key and local file path, in that order; the SDK reads the
        // file from disk when the request runs.
        PutObjectRequest put = new PutObjectRequest(name, objectKey, filePath);

        //文件上传进度
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putRequest, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        //初始化OSS
        OSS oss = initializationOss(keyId, keySecret, endPoint);
        // asyncPutObject returns at once, and onSuccess or onFailure runs later when the upload
        // ends.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("上传日志成功", filePath);
            }

            // Either exception may be null, so each is checked on its own; a service error logs
            // its error code, request id, host id and raw message.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    // 本地异常，如网络异常等。
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常。
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });

    }

    //创建阿里云存储文件的key
    public String getObjectFileKey(String path) {
        // Splits on '/' and keeps the last two segments, the parent folder and the file name. For
        // example '/storage/emulated/0/rich_editor/poster1.png' becomes
        // 'Android/rich_editor/poster1.png.txt', with '.txt' added after the original extension.
        String[] split = path.split("/");
        if (split != null) {
            return String.format("Android/%s/%s.txt", new Object[]{split[split.length - 2], split[split.length - 1]});
        }
        return null;
    }


    @Override
    public void initView() {
        // Binds the annotated fields and the @OnClick method through SuggestActivity_ViewBinding,
        // which looks views up in the window's decor view, so the layout must already be set.
        ButterKnife.bind(this);
        setSimpleTitle("意见反馈");

        btnCommit.setText("提交");

        // Loads the type grid asynchronously; until the response arrives, suggetRecyclerview has
        // no adapter and typeId stays -1.
        getTypeList();


        // Four columns, vertical, not reversed. The adapter receives onAddPicClickListener so that
        // its add cell opens the picker.
        GridLayoutManager manager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(manager);
        adapter = new DynamicImageAdapter(this, onAddPicClickListener);
        // Hands the initial, empty selectList to the adapter; onActivityResult hands over the
        // replacement list later.
        adapter.setList(selectList);
        recyclerview.setAdapter(adapter);
        SpaceItemDecoration decoration = new SpaceItemDecoration(20, false, GridLayoutManager.VERTICAL);
        recyclerview.addItemDecoration(decoration);


        adapter.setOnItemClickListener(new DynamicImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size check avoids indexing an empty list, and position is used directly as
                // the index into selectList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // Only media type 1 opens the external preview, starting at the tapped
                    // picture; any other type falls through the switch and nothing happens.
                    int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(SuggestActivity.this)
                                    .themeStyle(R.style.picture_default_style)
                                    .openExternalPreview(position, selectList);
                            break;


                    }
                }
            }
        });

        adapter.setOnItemDelListener(new DynamicImageAdapter.OnItemDelListener() {
            @Override
            public void onItemDel(int position) {
                Log.i("PPOJH", "=====>" + position);
            }
        });


    }


    /**
     * Opens an image-only gallery that allows up to 4 picks and passes selectList as the
     * preselection, so earlier choices stay ticked. The result comes back to onActivityResult
     * under PictureConfig.CHOOSE_REQUEST.
     */
    private DynamicImageAdapter.onAddPicClickListener onAddPicClickListener = new DynamicImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(SuggestActivity.this)
                    .openGallery(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(4)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(2)// 多选
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .selectionMedia(selectList)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };


    //结果回调

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick leaves selectList and the grid unchanged.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // selectList is replaced by a new list object, so it is handed to the adapter
                    // again before the full refresh; commitDate then reads this new list.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();

                }
                break;
        }

    }

    /**
     * 获取意见反馈类型
     */
    private void getTypeList() {
        // Requests the list of feedback types and, on success, builds the type grid and its click
        // handling. An error leaves the grid empty, and with no type to tap the form cannot pass
        // commitDate's first check.
        apiManager.getTypeList(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse resp) {
                SuggestBean suggestBean = (SuggestBean) resp.data;
                List<SuggestBean.ListBean> list = suggestBean.getList();
                // Uses a four-column grid with the same spacing of 20 as the picture grid.
                SuggestAdapter suggestAdapter = new SuggestAdapter(list, SuggestActivity.this);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(SuggestActivity.this, 4);
                suggetRecyclerview.setLayoutManager(gridLayoutManager);
                suggetRecyclerview.setAdapter(suggestAdapter);
                SpaceItemDecoration decoration = new SpaceItemDecoration(20, false, GridLayoutManager.VERTICAL);
                suggetRecyclerview.addItemDecoration(decoration);

                // The listener receives the BaseQuickAdapter, so inside it the name adapter means
                // the type adapter, not the picture adapter field.
                suggetRecyclerview.addOnItemTouchListener(new OnItemClickListener() {

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        //选择某个类型后，其他类型全部置为未选择状态
                        List<SuggestBean.ListBean> data = adapter.getData();
                        // Records the tapped type first, then marks only that row as checked so
                        // that exactly one type shows as chosen; notifyDataSetChanged then redraws
                        // every cell.
                        typeId = data.get(position).getTypeId();
                        for (int i = 0; i < data.size(); i++) {
                            SuggestBean.ListBean listBean = (SuggestBean.ListBean) adapter.getData().get(i);
                            if (i == position) {
                                listBean.setCheck(true);
                            } else {
                                listBean.setCheck(false);
                            }
                        }
                        //刷新适配器
                        adapter.notifyDataSetChanged();

                    }
                });

            }

            @Override
            public void onErrorListener() {
            }
        });
    }

    /**
     * Both ids are wired up by the binding, but only btn_commit has a case; a click on the type
     * grid view itself does nothing here.
     */
    @OnClick({R.id.sugget_recyclerview, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                commitDate();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast: a type must be chosen,
     * the description must be non-empty, and the phone, when filled in, must pass Utils.isPhone.
     * An empty phone is allowed and is sent as an empty string.
     */
    private void commitDate() {

        if (typeId == -1) {
            ToastUtils.showShort("请选择反馈类型");
            return;
        }
        if (TextUtils.isEmpty(edContent.getText().toString())) {
            ToastUtils.showShort("请描述您的问题");
            return;
        }
        if (!TextUtils.isEmpty(edPhone.getText().toString())) {
            if (!Utils.isPhone(edPhone.getText().toString())) {
                ToastUtils.showShort("请输入正确的手机号码");
                return;
            }
        }

        // With pictures, each LocalMedia path becomes a File and all of them are sent in one
        // getImagesUrl call. suggestAdd runs only after that call succeeds, using the returned
        // imgsUrl; if the call fails, nothing is submitted.
        if (selectList.size() != 0) {
            List<File> fileList = new ArrayList<>();
            for (LocalMedia localMedia : selectList) {
                File file = new File(localMedia.getPath());
                fileList.add(file);

            }
            apiManager.getImagesUrl(fileList, new OnSubscribeListener() {
                @Override
                public void onSucceedListener(BaseResponse resp) {
                    ImgUrlBean imgUrlBean = (ImgUrlBean) resp.data;
                    String imgsUrl = imgUrlBean.getImgsUrl();
                    // The text fields are read again here, when the image call completes, so any
                    // edits made in the meantime are what gets sent.
                    suggestAdd(typeId, edContent.getText().toString(), imgsUrl, edPhone.getText().toString());
                }

                @Override
                public void onErrorListener() {

                }
            });

        } else {
            // With no pictures, submits at once with an empty photo string.
            suggestAdd(typeId, edContent.getText().toString(), "", edPhone.getText().toString());
        }

    }


    /**
     * Sends the feedback. A response whose errorCode is not '000000' shows the server's msg and
     * keeps the screen open; otherwise it shows a success toast and finish() closes the activity.
     * A failed request does nothing.
     */
    public void suggestAdd(int typeId, String content, String photo, String phone) {
        apiManager.suggestAdd(typeId, content, photo, phone, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse resp) {
                if (!"000000".equals(resp.errorCode)) {
                    ToastUtils.showShort(resp.msg);
                    return;
                }
                ToastUtils.showShort("反馈成功");
                finish();
            }

            @Override
            public void onErrorListener() {

            }
        });
    }


}
