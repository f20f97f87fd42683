/*
 * Screen for composing or editing a community post made of text, up to nine images or one video, a
 * topic and an optional set of linked products. onCreate reads the "type" extra: for
 * "changeDynamic" it loads the existing post through softTextDetail and feedBack, otherwise it
 * starts empty. The post button runs checkData, which either sends text straight to saveSoftText
 * or editSoftText, or goes through upLoadData, which fetches temporary storage credentials,
 * uploads local files with OssManager, swaps their entries in selectList for remote addresses and
 * then submits. Product choices live in the static listBeans map, kept in step with
 * DynamicProjectActivity.listBeans, and are sent as the parseArray JSON; outcomes are broadcast
 * over EventBus by toSendResult.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.DynamicImageAdapter;
import com.brameria.intelligentCommunity.adapter.PostProductAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.AliyunBean;
import com.brameria.intelligentCommunity.bean.DynamicProjectBean;
import com.brameria.intelligentCommunity.bean.EditSoftBean;
import com.brameria.intelligentCommunity.bean.PostResultBean;
import com.brameria.intelligentCommunity.bean.STBean;
import com.brameria.intelligentCommunity.bean.SerializableDynamic;
import com.brameria.intelligentCommunity.bean.SoftDetailBean;
import com.brameria.intelligentCommunity.bean.TalentBean;
import com.brameria.intelligentCommunity.bean.TopicBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.DateUtil;
import com.brameria.intelligentCommunity.utils.FileSizeUtil;
import com.brameria.intelligentCommunity.utils.IDUtils;
import com.brameria.intelligentCommunity.utils.OssManager;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.utils.VideoThumbLoader;
import com.brameria.intelligentCommunity.widget.CustomPopWindow;
import com.brameria.intelligentCommunity.widget.SpaceItemDecoration;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.ScreenUtils;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnTouchListener only so et_content can scroll inside its parent; view clicks come
 * through onClick, which overrides the superclass's click listener that onCreate registers via
 * setOnClickListener(this).
 */
public class DynamicActivity extends BaseActivity implements View.OnTouchListener {

    private TextView title_text, left_btn, tv_testUp, moren_Topic, tv_topicChoice, tv_num;
    private RecyclerView xrv_product;
    private JZVideoPlayerStandard edit_videoView;
    private ImageView iv_remove, iv_delproject, iv_gotopic, iv_deleteChoiceTopic, iv_overface, iv_shop, iv_goproject, iv_play;
    private RecyclerView recyclerview;
    private EditText et_content;
    private RelativeLayout re_video, re_topic, re_project, re_topicChoice;
    public Button bt_post;
    private CustomPopWindow mPopWindow;
    /**
     * Current media in display order: images when choice is 0, a single video when choice is 1.
     * Entries hold either local paths or server paths; a path containing the marker from
     * SpUtilCommon.getPicUploadurl is treated as already on the server. onActivityResult may
     * replace this list object, so the adapter has to be given it again after that.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private DynamicImageAdapter adapter;
    private PostProductAdapter postProductAdapter;
    /**
     * -1 means no media; checkData forces -1 for text-only posts, and this value is sent as the
     * post's displayType.
     */
    private int choice = -1;  //0图片 1视频
    /**
     * topicId and parentId stay -1 until a topic is chosen or loaded, and checkData refuses to
     * post while either is -1.
     */
    private int topicId = -1;//话题ID
    private int parentId = -1;//话题父类ID
    /**
     * Stays -1 unless nowExpertDetail finds an expert record; only saveSoftText sends it.
     */
    private int expertId = -1;//达人ID
    private String topicName = "";//话题名字
    /**
     * Comma-joined image paths built just before submitting. The join loops append to it, so it
     * must be empty beforehand; the failure paths of saveSoftText and editSoftText reset it.
     */
    private String beforImageUrl = "";
    /**
     * Address of a video already on the server, set by feedBack for a loaded post or after a
     * successful upload. When non-empty, upLoadData submits it without uploading again; iv_remove
     * clears it.
     */
    private String beforVideoUrl = "";

    /**
     * Either "addDynamic" or "changeDynamic", taken from the intent extra; it selects saveSoftText
     * or editSoftText and the "add" or "edit" type of the result event.
     */
    private String type = "addDynamic";
    /**
     * Id of the post being edited, read from the "stId" extra; stays -1 when adding.
     */
    private int stId = -1;
    /**
     * Static map from product pid to product, where ischeck marks which ones are linked. It is
     * recreated in onCreate, filled by feedBack, edited by refreshProduct and getPop, and cleared
     * in onDestroy; DynamicProjectActivity.listBeans has the same shape and is updated alongside
     * it.
     */
    public static Map<Integer, DynamicProjectBean.ProductListBean> listBeans;
    /**
     * JSON form of the linked product list passed to the save and edit calls; null means no list
     * is sent. Every change to the shown product list re-serializes it with toJSONString and then
     * parseArray.
     */
    JSONArray parseArray;
    /**
     * Holds the last product status read; feedBack and inclideLose both overwrite it while
     * scanning product lists.
     */
    private int quantityFlag = 0;  //::0有效 1无效

    @Override
    public void initView() {
        setNoActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        recyclerview = findViewById(R.id.recyclerview);
        xrv_product = findViewById(R.id.xrv_product);
        // Turning off nested scrolling keeps the product grid from taking scroll gestures for
        // itself.
        xrv_product.setNestedScrollingEnabled(false);
        et_content = findViewById(R.id.et_content);
        edit_videoView = findViewById(R.id.edit_videoView);
        tv_num = findViewById(R.id.tv_num);
        iv_remove = findViewById(R.id.iv_remove);
        iv_delproject = findViewById(R.id.iv_delproject);
        iv_gotopic = findViewById(R.id.iv_gotopic);
        iv_shop = findViewById(R.id.iv_shop);
        iv_goproject = findViewById(R.id.iv_goproject);
        re_video = findViewById(R.id.re_video);
        moren_Topic = findViewById(R.id.moren_Topic);
        tv_topicChoice = findViewById(R.id.tv_topicChoice);
        iv_deleteChoiceTopic = findViewById(R.id.iv_deleteChoiceTopic);
        iv_overface = findViewById(R.id.iv_overface);
        iv_play = findViewById(R.id.iv_play);
        bt_post = findViewById(R.id.bt_post);
        left_btn = findViewById(R.id.left_btn1);
        title_text = findViewById(R.id.title_text);
        re_topic = findViewById(R.id.re_topic);
        re_project = findViewById(R.id.re_project);
        re_topicChoice = findViewById(R.id.re_topicChoice);

        //设置默认样式
        //第二个参数设置列数
        GridLayoutManager config = new GridLayoutManager(this, 3);
        config.setOrientation(GridLayoutManager.VERTICAL);
        xrv_product.setLayoutManager(config);

        //布局输入框千字限制
        InputFilter[] filters = {new InputFilter.LengthFilter(1000)};
        // Caps the text at 1000 characters, the same limit shown by the counter that
        // afterTextChanged writes.
        et_content.setFilters(filters);

        //设置主题色
        int colorMainColor = Color.parseColor(SpUtilCommon.getInstance(this).getMainColor());
        tv_topicChoice.setTextColor(colorMainColor);
        GradientDrawable gradientDrawable_reset_pwd = (GradientDrawable) bt_post.getBackground();
        gradientDrawable_reset_pwd.setColor(colorMainColor);

        //重点
        et_content.setOnTouchListener(this);

        //初始化视图数据
        iv_remove.setOnClickListener(this);
        iv_delproject.setOnClickListener(this);
        iv_gotopic.setOnClickListener(this);
        re_topic.setOnClickListener(this);
        re_project.setOnClickListener(this);
        iv_deleteChoiceTopic.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        bt_post.setOnClickListener(this);
        // The back button reports "cancel" before closing, so event subscribers learn the editor
        // was left without posting.
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSendResult("cancel");
                finish();
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 12 typed characters show "12/1000".
                tv_num.setText(s.length() + "/1000");
            }
        });

        //查询是否是达人 ,1不是达人（没有达人ID，就是非达人）null或者1是非达人，不存在发布商品情况
        nowExpertDetail();
        //初始化相机
        intiCamare();

        // With no extras, or an empty "type", the default "addDynamic" stays in place.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("type") != null && !bundle.getString("type").equals("")) {
                type = bundle.getString("type");
            }
        }
        //修改某个动态，初始化源数据->包括图片、简介、商品、话题、达人->修改默认类型软文id传值状态为0；
        if (type.equals("changeDynamic")) {
            listBeans = new HashMap<>();
            stId = bundle.getInt("stId", -1);
            softTextDetail(stId);
        }
        //添加动态，初始化所有数据（本地id等）->静态数据
        else if (type.equals("addDynamic")) {
            listBeans = new HashMap<>();
        }
        //上传轨迹
        trackadd(404);
        touch();
    }

    /**
     * Sends a tracking request with the given type code; both success and error are ignored, so it
     * never changes the screen.
     */
    public void trackadd(int type) {
        apiManager.trackadd(type, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
            }
            @Override
            public void onErrorListener() {
            }
        });
    }

    //拖拽图片
    public void touch() {
        // Drag-to-reorder for the media grid. Dragging moves entries inside selectList itself,
        // which sets the order of the comma-joined image list built at upload time. Swipe flags
        // are 0, so items cannot be swiped away.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int swipeFlags = 0;
                //判断如果是GridLayoutManager为一组，设置为多方向拖动，否则设置只能上下拖动
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                //得到被拖拽的itemView
                int fromPosition = viewHolder.getAdapterPosition();
                //得到当前拖拽到的目标itemView
                int toPosition = target.getAdapterPosition();
                // Only positions inside selectList move. With [A,B,C], moving from 0 to 2 swaps
                // (0,1) then (1,2), giving [B,C,A]; moving from 2 to 0 swaps (2,1) then (1,0),
                // giving [C,A,B]. A target at or past the end of the list changes nothing and
                // sends no move notice.
                if (fromPosition < selectList.size()) {
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            if (toPosition < selectList.size()) {
                                Collections.swap(selectList, i, i + 1);
                            }

                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(selectList, i, i - 1);
                        }
                    }
                    if (toPosition < selectList.size()) {
                        adapter.notifyItemMoved(fromPosition, toPosition);
                    }
                }
                // Returning true tells ItemTouchHelper the move was accepted.
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        //为RecyclerView绑定ItemTouchHelper
        itemTouchHelper.attachToRecyclerView(recyclerview);
    }

    /**
     * Loads the post being edited. Only errorCode "000000" with non-null data reaches feedBack;
     * any other reply or a network error leaves the screen empty without a message.
     */
    public void softTextDetail(int stId) {
        apiManager.savesoftdetail(stId, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                if (response.errorCode.equals("000000")) {
                    SoftDetailBean data = (SoftDetailBean) response.data;
                    if (data != null) {
                        feedBack(data);
                    }
                }
            }

            @Override
            public void onErrorListener() {
            }
        });
    }

    /**
     * Fills the editor from a loaded post: text, topic, media and linked products. The topic row
     * always switches to the chosen state here, even when the loaded name is empty. Media entries
     * keep the stored server paths as they are.
     */
    public void feedBack(SoftDetailBean data) {
        SoftDetailBean.SoftTextBean softText = data.getSoftText();

        if (softText != null) {
            String displayUrl = softText.getDisplayUrl();
            et_content.setText(softText.getContent());

            re_topic.setVisibility(View.GONE);
            re_topicChoice.setVisibility(View.VISIBLE);
            tv_topicChoice.setText(softText.getTopicName());
            topicName = softText.getTopicName();
            parentId = softText.getParentId();
            topicId = softText.getTopicId();
            if (softText.getDisplayType() == 0) {
                choice = 0;
                if (displayUrl != null && !displayUrl.equals("")) {
                    // Spaces are removed before splitting on commas, so "a.jpg, b.jpg" becomes the
                    // two entries "a.jpg" and "b.jpg".
                    String replace = displayUrl.replace(" ", "");
                    List<String> strings = Arrays.asList(replace.split(","));
                    for (int i = 0; i < strings.size(); i++) {
                        LocalMedia medi = new LocalMedia(strings.get(i), 0, 0, "image/jpeg");
                        selectList.add(medi);
                    }
                    // The adapter is given the list again and redrawn after it is filled.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }
            } else if (softText.getDisplayType() == 1) {
                choice = 1;
                if (displayUrl != null && !displayUrl.equals("")) {
                    // A video post holds a single entry; beforVideoUrl is set to its path below,
                    // so upLoadData submits it without uploading again.
                    LocalMedia medi = new LocalMedia(displayUrl, 0, 0, "video");
                    selectList.add(medi);
                    // The grid and the player swap visibility only when the grid is showing and
                    // the player hidden.
                    if (recyclerview.getVisibility() == View.VISIBLE && re_video.getVisibility() == View.GONE) {
                        recyclerview.setVisibility(View.GONE);
                        re_video.setVisibility(View.VISIBLE);
                    }
                    if (selectList != null && selectList.size() > 0) {
                        beforVideoUrl = selectList.get(0).getPath();
                        // The stored path is prefixed with the image URL prefix from SpUtil to
                        // form a playable address for the player and the thumbnail.
                        edit_videoView.setUp(SpUtil.getInstance(this).getImgUrlPrefix() + selectList.get(0).getPath(), 0, "");
                        int screenWidth = ScreenUtils.getScreenWidth(this);
                        int screenHeight = ScreenUtils.getScreenHeight(this);
                        // Kind 1 equals MediaStore's MINI_KIND, so the frame is scaled to at most
                        // 512 px on its long side; the frame is fetched on the calling thread.
                        Bitmap bitmap = createVideoThumbnail(SpUtil.getInstance(this).getImgUrlPrefix() + selectList.get(0).getPath(), 1);
                        iv_overface.setImageBitmap(bitmap);//缩略图

                    }
                }
            }

            // Only products whose status is not 1 are copied into DynamicProjectBean form, marked
            // checked and stored in listBeans under their pid, so both the grid and later edits
            // work from the same objects.
            List<SoftDetailBean.SoftTextBean.ProductListBean> productList = softText.getProductList();
            if (productList != null && productList.size() > 0) {
                List<DynamicProjectBean.ProductListBean> list = new ArrayList<>();
                for (SoftDetailBean.SoftTextBean.ProductListBean pl : productList) {
                    quantityFlag = pl.getStatus();
                    //::0有效 1无效
                    if (quantityFlag != 1) {
                        DynamicProjectBean.ProductListBean productListBean = new DynamicProjectBean.ProductListBean();
                        productListBean.setischeck(true);
                        productListBean.setImg(pl.getImg());
                        productListBean.setPid(pl.getPid());
                        productListBean.setPredictRevenuePrice(pl.getPredictRevenuePrice());
                        productListBean.setPrice(pl.getPrice());
                        productListBean.setProductDetailUrl(pl.getProductDetailUrl());
                        productListBean.setQuantityFlag(pl.getQuantityFlag());
                        productListBean.setStatus(pl.getStatus());
                        productListBean.setTitle(pl.getTitle());
                        listBeans.put(pl.getPid(), productListBean);
                        list.add(productListBean);
                    }
                }
                refreshProduct(list);
                // After the loop quantityFlag is set to the first product's status, valid or not.
                quantityFlag = productList.get(0).getStatus();

                //如果集合中含有失效商品->弹窗
                if (inclideLose(productList)) {
                    getPopBack();
                }
                //JSONObject转JSONArray所以需要JSONObject.toJSONString转为Json串，然后JSONObject.parseArray进行数据解析
                String jsonString = JSONObject.toJSONString(list);
                parseArray = JSONObject.parseArray(jsonString);
            }
        }
    }

    //如果集合中含有失效商品
    public boolean inclideLose(List<SoftDetailBean.SoftTextBean.ProductListBean> productList) {
        for (SoftDetailBean.SoftTextBean.ProductListBean pl : productList) {
            quantityFlag = pl.getStatus();
            //::0有效 1无效
            if (quantityFlag == 1) {
                return true;//如果集合中含1个或多个失效,直接return，不往下走
            }
        }
        return false;
    }

    @Override//入口
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Removing the video returns to the image grid and clears all media state; with
            // selectList empty and choice -1, the next add goes through the image/video chooser.
            case R.id.iv_remove:
                recyclerview.setVisibility(View.VISIBLE);
                re_video.setVisibility(View.GONE);
                edit_videoView.release();
                beforVideoUrl = "";
                choice = -1;
                selectList.clear();
                break;
            // Unlinks all products by setting parseArray to null so no list is sent, and swaps the
            // icons back; listBeans itself is left as it is.
            case R.id.iv_delproject:
                parseArray = null;
                quantityFlag = 0;
                iv_shop.setVisibility(View.GONE);
                iv_goproject.setVisibility(View.VISIBLE);
                iv_delproject.setVisibility(View.GONE);
                break;
            case R.id.iv_gotopic:
            case R.id.re_topic:
                // The topic picker is started with request code 1004; onActivityResult reads its
                // answer only when the result code is 1005.
                ActivitySkipUtil.skipForResult(this, TopicActivity.class, 1004);
                break;

            case R.id.iv_deleteChoiceTopic:
                // Back to -1, so checkData blocks posting until another topic is chosen.
                topicId = -1;
                parentId = -1;
                topicName = "";
                re_topic.setVisibility(View.VISIBLE);
                re_topicChoice.setVisibility(View.GONE);
                break;
            case R.id.iv_play:
                if (edit_videoView != null) {
                    // Plays in fullscreen; onBackPressed leaves fullscreen before leaving the
                    // screen.
                    edit_videoView.startWindowFullscreen();
                }
                break;
            case R.id.re_project:
                // The product picker uses request code 1006; onActivityResult handles both its
                // result code 1007 and a cancel.
                ActivitySkipUtil.skipForResult(this, DynamicProjectActivity.class, 1006);
                break;
            case R.id.bt_post:
                // Both validation and the whole upload-and-submit chain start from checkData.
                checkData();//发布
                break;

        }
    }

    //删除失效商品弹窗
    public void getPop(List<Integer> lists) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View inflate = View.inflate(this, R.layout.pop_call, null);
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        TextView tv_ok = inflate.findViewById(R.id.tv_ok);
        TextView tv_tips = inflate.findViewById(R.id.tv_tips);
        tv_tips.setText("您所关联的商品含有已失效商品，将自动过滤已失效商品，是否继续发布动态？");
        builder.setView(inflate).create();
        AlertDialog dialog = builder.show();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                parseArray = null;
                Log.i("jshdbbdss", "==失效商品个数====>" + lists.size());
                //先修改选择项，比对数据，修改
                for (int productId : lists) {
                    //改DynamicActivity的动态
                    Log.i("jshdbbdss", "==containsKey====>" + listBeans.containsKey(productId));
                    // Entries here are matched on the product's own pid rather than the map key.
                    Set<Map.Entry<Integer, DynamicProjectBean.ProductListBean>> entrys = listBeans.entrySet();
                    for (Map.Entry<Integer, DynamicProjectBean.ProductListBean> entry : entrys) {
                        if (entry.getValue().getPid() == productId) {
                            Log.i("jshdbbdss", "==走了啊====>");
                            entry.getValue().setischeck(false);
                        }
                    }
                }

                //失效商品
                for (int lo : lists) {
                    //动态列表传过来的失效商品
                    //判断如果DynamicProjectActivity失效商品曾经被选中，选中状态改为false
                    if (DynamicProjectActivity.listBeans != null) {
                        // The picker's map is null if it was never filled; its entries are matched
                        // by key with equals.
                        Set<Map.Entry<Integer, DynamicProjectBean.ProductListBean>> entrys = DynamicProjectActivity.listBeans.entrySet();
                        for (Map.Entry<Integer, DynamicProjectBean.ProductListBean> entry : entrys) {
                            if (entry.getKey().equals(lo)) {
                                entry.getValue().setischeck(false);
                            }
                        }
                    }
                }
                //真的需要过滤的List
                List newArrayLists = new ArrayList();
                //listBeans.entrySet()放置的是所有商品
                Set<Map.Entry<Integer, DynamicProjectBean.ProductListBean>> entrys = listBeans.entrySet();
                // Only entries still checked survive; if every product was invalid this list is
                // empty and parseArray becomes an empty JSON array.
                for (Map.Entry<Integer, DynamicProjectBean.ProductListBean> entry : entrys) {
                    if (entry.getValue().getischeck()) {
                        newArrayLists.add(entry.getValue());
                    }
                }

                refreshProduct(newArrayLists);
                //JSONObject转JSONArray所以需要JSONObject.toJSONString转为Json串，然后JSONObject.parseArray进行数据解析
                String jsonString = JSONObject.toJSONString(newArrayLists);
                parseArray = JSONObject.parseArray(jsonString);

                //删除了失效商品，直接发布
                checkData();
            }
        });
    }

    //删除失效商品弹窗
    public void getPopBack() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View inflate = View.inflate(this, R.layout.pop_call, null);
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        TextView tv_ok = inflate.findViewById(R.id.tv_ok);
        TextView tv_tips = inflate.findViewById(R.id.tv_tips);
        tv_tips.setText("您所关联的商品含有已失效商品，将自动过滤已失效商品，如需修改请重新选择要关联的商品。");
        builder.setView(inflate).create();
        AlertDialog dialog = builder.show();
        tv_cancel.setVisibility(View.GONE);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Validates and starts publishing. The checks run in order: some media or text, then a topic,
     * then a topic parent id, each stopping with a toast. After them, progress is shown and the
     * post button disabled; the failure paths of the later steps re-enable it.
     */
    private void checkData() {
        //发布动态校验
        if (selectList.size() < 1 && et_content.getText().length() < 1) {
            ToastUtils.showLong("请插入内容");
            return;
        }
        if (topicId == -1) {
            ToastUtils.showLong("请选择话题");
            return;
        }
        if (parentId == -1) {
            ToastUtils.showLong("达人主键为空");
            return;
        }
        if (type.equals("changeDynamic") && stId == -1) {
            ToastUtils.showLong("软文主键为空");
        }
        // Disabling the button keeps a second tap from starting another upload while this one
        // runs.
        showProgress(true);//展示进度条
        bt_post.setClickable(false);

        // With media the upload comes first; otherwise the post is text only, sent with choice -1
        // and an empty display address.
        if (selectList.size() > 0) {
            upLoadData();
        } else {
            //动态+纯文本：
            choice = -1;
            if (type.equals("addDynamic")) {
                saveSoftText(et_content.getText().toString(), 0, choice,
                        "", topicId, topicName, parentId, expertId, parseArray);
            } else if (type.equals("changeDynamic")) {
                editSoftText(stId, et_content.getText().toString(), 0, choice,
                        "", topicId, parentId, parseArray);
            }
        }
    }

    //上传阿里
    public void upLoadData() {
        if (choice == 0) {
            if (selectList.size() == 0) {
                return;
            }
            // Cleared first because the upload callbacks compare urlList's size with fileList's to
            // know when every image is done.
            urlList.clear();
            fileList.clear();
            for (LocalMedia bean : selectList) {
                //不含阿里容器标识的是本地图片，需要上传
                if (!bean.getPath().contains(SpUtilCommon.getInstance(this).getPicUploadurl())) {
                    Log.i("APPPPL", "录入本地图片fileList====>+1");
                    // The compressed path is taken because the picker runs with compress(true);
                    // replaceAll later matches on this same compressed path.
                    fileList.add(bean.getCompressPath());//关于图片，path其实就是网络地址或者本地地址，可以通过是否含有阿里容器标识判断；一般可以通过path的值替换掉selectList本身的path值
                }
            }
            Log.i("APPPPL", "本地图片fileList最终大小====>" + fileList.size());
            if (type.equals("addDynamic")) {
                if (fileList != null && fileList.size() > 0) {
                    Log.i("APPPPL", "走这儿了说明fileList的值大于--说明里面含有本地图片，需要将本地图片转网络图片，然后调修改接口");
                    createImageUrl();
                } else {
                    Log.i("APPPPL", "走这儿了说明fileList是空的--说明selectList里面无图片或者已全是网络图片（即使只是修改，但也有可能去排序所以还是从集合里面重新去拼接）");
                    // Example: paths x, y and z join to "x,y,z", with no comma after the last; the
                    // text is appended to beforImageUrl, which has to be empty here.
                    for (int i = 0; i < selectList.size(); i++) {
                        if (i == selectList.size() - 1) {
                            beforImageUrl = beforImageUrl + selectList.get(i).getPath();
                        } else {
                            beforImageUrl = beforImageUrl + selectList.get(i).getPath() + ",";
                        }
                    }
                    //纯图片
                    if (choice == 0) {
                        saveSoftText(et_content.getText().toString(), 0, choice, beforImageUrl, topicId, topicName, parentId, expertId, parseArray);
                    } else if (choice == 1) {
                        saveSoftText(et_content.getText().toString(), 0, choice, beforVideoUrl, topicId, topicName, parentId, expertId, parseArray);
                    } else {//纯文字
                        saveSoftText(et_content.getText().toString(), 0, choice, "", topicId, topicName, parentId, expertId, parseArray);
                    }
                }
            }
            //类型不是addDynamic就是changeDynamic，唯一一个动态，一个纯文本
            else if (type.equals("changeDynamic")) {
                // Edit mode follows the same split: upload any local images first, otherwise join
                // the existing paths and send the edit through dynamicChange.
                if (fileList != null && fileList.size() > 0) {
                    createImageUrl();
                } else {
                    for (int i = 0; i < selectList.size(); i++) {
                        if (i == selectList.size() - 1) {
                            beforImageUrl = beforImageUrl + selectList.get(i).getPath();
                        } else {
                            beforImageUrl = beforImageUrl + selectList.get(i).getPath() + ",";
                        }
                    }
                    //纯图片
                    dynamicChange();
                }
            }
        } else if (choice == 1) {
            if (type.equals("addDynamic")) {
                // A non-empty beforVideoUrl means the video is already on the server, so it is
                // posted without another upload.
                if (!beforVideoUrl.equals("")) {
                    saveSoftText(et_content.getText().toString(), 0, choice, beforVideoUrl, topicId, topicName, parentId, expertId, parseArray);
                } else if (selectList.size() > 0) {
                    creatVideoUrl();
                }
            }
            //类型不是addDynamic就是changeDynamic，唯一一个动态，一个纯文本
            else if (type.equals("changeDynamic")) {
                // An empty beforVideoUrl in edit mode means a new local video was picked, which
                // must be uploaded before the edit is sent.
                if (beforVideoUrl.equals("")) {
                    if (selectList.size() > 0) {
                        creatVideoUrl();
                    }
                } else {
                    dynamicChange();
                }
            }
        }
    }

    /**
     * Fetches temporary storage credentials and uploads the first entry of selectList. A code
     * other than "000000" shows the server message, re-enables the button and hides progress. The
     * credentials go into the shared fields that upFilePre and getaliyunSts also read.
     */
    public void creatVideoUrl() {
        apiManager.getaliyunSts("cjsqpro", new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                AliyunBean data = (AliyunBean) response.data;
                if (!response.errorCode.equals("000000")) {
                    ToastUtils.showShort(response.msg);
                    bt_post.setClickable(true);
                    dismissProgress();
                    return;
                }
                // expire is the time string that compareDate later parses as "yyyy-MM-dd HH:mm".
                expire = data.getExpire();//过期时间
                fileprefix = data.getFileprefix();//objectKey前缀文件名字（对应修改objectKey参数）
                dir = data.getDir();//请求头地址
                bucketName = data.getBucketName();//接口参数
                accessKeyId = data.getAccessKeyId();//接口参数
                accessKeySecret = data.getAccessKeySecret();//接口参数
                securityToken = data.getSecurityToken();//接口参数
                endpoint = data.getEndpoint();//接口参数

                if (choice == 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(beforVideoUrl, options);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    //拼接上阿里给到的前缀做后缀
                    objectKey = "_w" + width + "_h" + height + "_" + IDUtils.getId() + ".png";
                } else {
                    // The object key carries the video's pixel size read from its metadata: a
                    // 1280x720 clip gives "_w1280_h720_<id>.mp4", and upFilePre puts fileprefix in
                    // front of it.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();//获得视频资源
                    mediaMetadataRetriever.setDataSource(selectList.get(0).getPath());
                    String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//视频像素宽处理；
                    String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//视频像素高处理；
                    //拼接上阿里给到的前缀做后缀
                    objectKey = "_w" + width + "_h" + height + "_" + IDUtils.getId() + ".mp4";
                }
                // The original path, not a compressed one, is uploaded for video, and replaceAll
                // matches on that same path.
                upFilePre(selectList.get(0).getPath(), objectKey, 0);
            }

            @Override
            public void onErrorListener() {
                ToastUtils.showShort("网络地址生成失败~");
                bt_post.setClickable(true);
                dismissProgress();
            }
        });
    }

    /**
     * One credential request, then one upload per fileList entry, all started inside this loop
     * with the index passed as pos. Completion is detected in the upload callbacks once urlList
     * reaches fileList's size; an error code or network failure re-enables the button and hides
     * progress.
     */
    public void createImageUrl() {
        apiManager.getaliyunSts("cjsqpro", new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                if (response.errorCode.equals("000000")) {
                    AliyunBean data = (AliyunBean) response.data;
                    expire = data.getExpire();//过期时间
                    fileprefix = data.getFileprefix();//objectKey前缀文件名字（对应修改objectKey参数）
                    dir = data.getDir();//请求头地址
                    bucketName = data.getBucketName();//接口参数
                    accessKeyId = data.getAccessKeyId();//接口参数
                    accessKeySecret = data.getAccessKeySecret();//接口参数
                    securityToken = data.getSecurityToken();//接口参数
                    endpoint = data.getEndpoint();//接口参数

                    // With inJustDecodeBounds set, decodeFile loads no pixels and only fills
                    // outWidth and outHeight; the same options object is reused and overwritten
                    // for each file. Example: a 1080x1920 image gives the key
                    // "_w1080_h1920_<id>.png".
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    for (int i = 0; i < fileList.size(); i++) {
                        Bitmap bitmap = BitmapFactory.decodeFile(fileList.get(i), options);
                        int width = options.outWidth;
                        int height = options.outHeight;
                        if (choice == 0) {
                            //拼接上阿里给到的前缀做后缀
                            objectKey = "_w" + width + "_h" + height + "_" + IDUtils.getId() + ".png";
                        } else {
                            objectKey = "_w" + width + "_h" + height + "_" + IDUtils.getId() + ".mp4";
                        }
                        upFilePre(fileList.get(i), objectKey, i);
                    }
                } else {
                    ToastUtils.showShort(response.msg);
                    bt_post.setClickable(true);
                    dismissProgress();
                }

            }

            @Override
            public void onErrorListener() {
                bt_post.setClickable(true);
                dismissProgress();
            }
        });
    }

    /**
     * Holds only the most recently created uploader; each call to upFilePre or getaliyunSts
     * replaces it.
     */
    OssManager manager;


    /**
     * Uploads one file under fileprefix + objectKey when cached credentials are still valid:
     * expire must be set and the current time from DateUtil.getCurrentDateNearBy must be strictly
     * before it according to compareDate. Otherwise getaliyunSts fetches new credentials and
     * uploads. On success the file's entry in selectList is replaced with the remote address dir +
     * fileprefix + objectKey; images submit only once urlList has one entry per fileList entry,
     * while a video submits at once.
     */
    public void upFilePre(String fileName, String objectKey, int pos) {
        nowTime = DateUtil.getCurrentDateNearBy();
        if (!expire.equals("")) {
            if (compareDate(nowTime, expire)) {//没过期
                manager = new OssManager(getApplicationContext(), bucketName, accessKeyId, accessKeySecret, endpoint, fileprefix + objectKey, fileName);
                manager.push(accessKeyId, accessKeySecret, securityToken);
                manager.setPushStateListener(new OssManager.OnPushStateListener() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // fileName is the compressed path for images and the original path for a
                        // video, which matches the two branches of replaceAll.
                        replaceAll(selectList, fileName, dir + fileprefix + objectKey);
                        if (choice == 0) {
                            urlList.add(fileprefix + objectKey);
                            // Example: with three local images, the post is submitted after the
                            // third success, in whatever order they finish; the join reads
                            // selectList, so the drag order is kept regardless of finishing order.
                            if (urlList.size() == fileList.size()) {
                                for (int i = 0; i < selectList.size(); i++) {
                                    if (i == selectList.size() - 1) {
                                        beforImageUrl = beforImageUrl + selectList.get(i).getPath();
                                    } else {
                                        beforImageUrl = beforImageUrl + selectList.get(i).getPath() + ",";
                                    }
                                }
                                if (type.equals("addDynamic")) {
                                    saveSoftText(et_content.getText().toString(), 0, choice, beforImageUrl, topicId, topicName, parentId, expertId, parseArray);
                                } else if (type.equals("changeDynamic")) {
                                    dynamicChange();
                                }
                            }
                        } else {
                            // The video address is kept in full, with dir in front, and submitted
                            // as the display address.
                            beforVideoUrl = dir + fileprefix + objectKey;
                            if (type.equals("addDynamic")) {
                                saveSoftText(et_content.getText().toString(), 0, choice, beforVideoUrl, topicId, topicName, parentId, expertId, parseArray);
                            } else if (type.equals("changeDynamic")) {
                                dynamicChange();
                            }
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // A failed upload shows a toast and re-enables the button.
                        ToastUtils.showShort("网络地址生成失败~");
                        bt_post.setClickable(true);
                    }
                });
            } else {//过期了阿里接口再次调用
                // Expired or unparsable expiry: new credentials are fetched and the same file is
                // uploaded under the same key.
                getaliyunSts("cjsqpro", fileName, objectKey);
            }
        } else {
            getaliyunSts("cjsqpro", fileName, objectKey);
        }
    }

    /**
     * Replaces a matching entry with a new LocalMedia holding replaceStr at the same index, so the
     * list order is kept. Images (choice 0) are matched on the compressed path and video (choice
     * 1) on the original path; for any other choice the list is left unchanged.
     */
    public void replaceAll(List<LocalMedia> list, String compreStr, String replaceStr
    ) {
        if (choice == 0) {
            //主要根据源地址值来替换
            Log.i("ssdfgbvc", "2222====>" + compreStr);
            for (int i = 0; i < list.size(); i++) {
                Log.i("ssdfgbvc", "走了这个");
                if (compreStr.equals(list.get(i).getCompressPath())) {//均是本地地址的情况
                    list.remove(i);
                    LocalMedia medi = new LocalMedia(replaceStr, 0, 0, "image/jpeg");
                    list.add(i, medi);
                }

            }
        } else if (choice == 1) {
            for (int i = 0; i < list.size(); i++) {
                //主要根据源地址值来替换
                if (compreStr.equals(list.get(i).getPath())) {//均是本地地址的情况
                    list.remove(i);
                    LocalMedia medi = new LocalMedia(replaceStr, 0, 0, "image/jpeg");
                    list.add(i, medi);
                }
            }
        }
    }

    /**
     * The fields below hold the last credential reply and are shared by creatVideoUrl,
     * createImageUrl, upFilePre and getaliyunSts.
     */
    private String nowTime;
    /**
     * An empty expire means no credentials have been fetched yet, and upFilePre then fetches them.
     */
    private String expire = "";//超时时间
    private String fileprefix;
    private String dir;
    private String bucketName;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Written by createImageUrl and creatVideoUrl before each upFilePre call; the upload callbacks
     * use their own parameter copy, so a later write does not change an earlier upload's key.
     */
    private String objectKey;
    private String endpoint;
    /**
     * Holds one entry per successful image upload in the current attempt; cleared when an image
     * upload starts and on the failure paths of saveSoftText and editSoftText.
     */
    private List<String> urlList = new ArrayList<>();//上传图片服务器的地址
    //定义一个fileList防止变量fileName覆盖（针对图片）
    private List<String> fileList = new ArrayList<>();//需要上传阿里的本地图片地址

    /**
     * Credential refresh used by upFilePre: stores the new credentials, then uploads fileName
     * under fileprefix + objectKey with the same success handling as upFilePre but no expiry
     * check. An error code or network failure shows a toast, re-enables the button and hides
     * progress.
     */
    public void getaliyunSts(String code, String fileName, String objectKey) {
        apiManager.getaliyunSts(code, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                AliyunBean data = (AliyunBean) response.data;
                if (!response.errorCode.equals("000000")) {
                    ToastUtils.showShort(response.msg);
                    bt_post.setClickable(true);
                    dismissProgress();
                    return;
                }
                expire = data.getExpire();//过期时间
                fileprefix = data.getFileprefix();//objectKey前缀文件名字（对应修改objectKey参数）
                dir = data.getDir();//请求头地址
                bucketName = data.getBucketName();//接口参数
                accessKeyId = data.getAccessKeyId();//接口参数
                accessKeySecret = data.getAccessKeySecret();//接口参数
                securityToken = data.getSecurityToken();//接口参数
                endpoint = data.getEndpoint();//接口参数

                manager = new OssManager(getApplicationContext(), bucketName, accessKeyId, accessKeySecret, endpoint, fileprefix + objectKey, fileName);
                manager.push(accessKeyId, accessKeySecret, securityToken);
                manager.setPushStateListener(new OssManager.OnPushStateListener() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        replaceAll(selectList, fileName, dir + fileprefix + objectKey);
                        if (choice == 0) {
                            // The stored entry is the key without dir; only the count matters for
                            // deciding when all images are done.
                            urlList.add(fileprefix + objectKey);
                            if (urlList.size() == fileList.size()) {
                                for (int i = 0; i < selectList.size(); i++) {
                                    if (i == selectList.size() - 1) {
                                        beforImageUrl = beforImageUrl + selectList.get(i).getPath();
                                    } else {
                                        beforImageUrl = beforImageUrl + selectList.get(i).getPath() + ",";
                                    }
                                }
                                if (type.equals("addDynamic")) {
                                    saveSoftText(et_content.getText().toString(), 0, choice, beforImageUrl, topicId, topicName, parentId, expertId, parseArray);
                                } else if (type.equals("changeDynamic")) {
                                    dynamicChange();
                                }
                            }
                        } else {
                            beforVideoUrl = dir + fileprefix + objectKey;
                            if (type.equals("addDynamic")) {
                                saveSoftText(et_content.getText().toString(), 0, choice, beforVideoUrl, topicId, topicName, parentId, expertId, parseArray);
                            } else if (type.equals("changeDynamic")) {
                                dynamicChange();
                            }
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        ToastUtils.showShort("网络地址生成失败~");
                        bt_post.setClickable(true);
                    }
                });
            }

            @Override
            public void onErrorListener() {
                ToastUtils.showShort("网络地址生成失败~");
                bt_post.setClickable(true);
                dismissProgress();
            }
        });
    }

    //返回结果通知列表
    public void toSendResult(String data) {
        Log.i("AAASDFRS", "走了toSendResult");
        PostResultBean msg = new PostResultBean();
        msg.setData(data);
        if (type.equals("addDynamic")) {
            msg.setType("add");
        } else if (type.equals("changeDynamic")) {
            msg.setType("edit");
        }
        EventBus.getDefault().post(msg);
    }

    /**
     * Sets up the media grid with three columns and 20-unit spacing, bound to selectList by
     * reference. A tap opens the external previewer only when PictureMimeType.pictureToVideo gives
     * 1 for the tapped item's type.
     */
    private void intiCamare() {
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(manager);
        adapter = new DynamicImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        recyclerview.setAdapter(adapter);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(20, false, GridLayoutManager.VERTICAL);
        recyclerview.addItemDecoration(itemDecoration);
        adapter.setOnItemClickListener(new DynamicImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                //预览图片 可自定长按保存路径
                if (selectList.size() > 0) {
                    int pictureType = PictureMimeType.pictureToVideo(selectList.get(position).getPictureType());
                    if (pictureType == 1) {
                        List<LocalMedia> listLocal = new ArrayList<>();
                        String imgUrlPrefix = SpUtil.getInstance(DynamicActivity.this).getImgUrlPrefix();
                        for (LocalMedia media : selectList) {
                            //网络地址需加上前缀地址，本地地址直接使用
                            String path = media.getPath();
                            // Paths carrying the upload marker are server paths and get the image
                            // URL prefix in front; local paths are previewed as they are.
                            if (path.contains(SpUtilCommon.getInstance(DynamicActivity.this).getPicUploadurl())) {
                                listLocal.add(new LocalMedia(imgUrlPrefix + path, 0, 0, "image/jpeg"));
                            } else {
                                listLocal.add(new LocalMedia(path, 0, 0, "image/jpeg"));
                            }
                        }
                        PictureSelector.create(DynamicActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, listLocal);
                    }
                }

            }
        });
    }

    //引导弹窗
    public void showChoice() {
        //设置contentView
        final View contentView = LayoutInflater.from(this).inflate(R.layout.choice_layout, null, false);
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.8f)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.pop_add_ainm)
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        TextView pic = contentView.findViewById(R.id.pic);
        TextView voide = contentView.findViewById(R.id.voide);
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice = 0;
                mPopWindow.dismiss();
                addPicOrVoide(choice);
            }
        });
        voide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice = 1;
                mPopWindow.dismiss();
                addPicOrVoide(choice);
            }
        });

    }

    /**
     * Asks for storage write permission, then opens the picker: images allow one to nine in
     * multiple mode, video exactly one in single mode. The current selectList is passed as
     * preselected media, so the result holds the full new selection rather than additions. Both
     * denial branches show the same toast and nothing else happens. The parameter hides the field
     * of the same name; showChoice sets both to the same value.
     */
    public void addPicOrVoide(int choice) {
        if (choice == 0) {
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                PictureSelector.create(DynamicActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                                        .maxSelectNum(9)// 最大图片选择数量
                                        .minSelectNum(1)// 最小选择数量
                                        .imageSpanCount(3)// 每行显示个数
                                        .selectionMode(PictureConfig.MULTIPLE)
                                        .previewImage(true)// 是否可预览图片
                                        .isCamera(true)// 是否显示拍照按钮
                                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                        .compress(true)// 是否压缩 true or flase
                                        .synOrAsy(true)
                                        .glideOverride(160, 160)
                                        .freeStyleCropEnabled(true)
                                        .selectionMedia(selectList)// 是否传入已选图片 true or false
                                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                            } else {
                                //权限拒绝
                                if (permission.shouldShowRequestPermissionRationale) {
                                    //点了拒绝没有点不在提示,会进入这边，然后可以继续请求授权
                                    ToastUtils.showLong(getResources().getString(R.string.refused_permission));
                                } else {
                                    //点了拒绝并且点了不再提示，不会进入权限回调只能提示跳转设置页面
                                    ToastUtils.showLong(getResources().getString(R.string.refused_permission));
                                }
                            }
                        }
                    });
        } else if (choice == 1) {
            //选择视频
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {

                                PictureSelector.create(DynamicActivity.this)
                                        .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                        .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                                        .maxSelectNum(1)// 最大图片选择数量
                                        .minSelectNum(1)// 最小选择数量
                                        .imageSpanCount(3)// 每行显示个数
                                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                                        .previewImage(true)// 是否可预览图片
                                        .isCamera(true)// 是否显示拍照按钮
                                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                        .compress(true)// 是否压缩 true or flase
                                        .synOrAsy(true)
                                        .glideOverride(160, 160)
                                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                                        .selectionMedia(selectList)// 是否传入已选图片 true or false
                                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                            } else {
                                //权限拒绝
                                if (permission.shouldShowRequestPermissionRationale) {
                                    //点了拒绝没有点不在提示,会进入这边，然后可以继续请求授权
                                    ToastUtils.showLong(getResources().getString(R.string.refused_permission));
                                } else {
                                    //点了拒绝并且点了不再提示，不会进入权限回调只能提示跳转设置页面
                                    ToastUtils.showLong(getResources().getString(R.string.refused_permission));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Handler for the add tile. With nothing selected it hides the keyboard and offers the
     * image/video chooser; with items already present it opens the image picker directly with up
     * to nine items and the current ones preselected.
     */
    private DynamicImageAdapter.onAddPicClickListener onAddPicClickListener = new DynamicImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            if (selectList.size() == 0) {//进行选择
                InputMethodManager manager = ((InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                showChoice();
            } else {
                RxPermissions rxPermission = new RxPermissions(DynamicActivity.this);
                rxPermission.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    PictureSelector.create(DynamicActivity.this)
                                            .openGallery(PictureMimeType.ofImage())
                                            .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                                            .maxSelectNum(9)// 最大图片选择数量
                                            .minSelectNum(1)// 最小选择数量
                                            .imageSpanCount(3)// 每行显示个数
                                            .selectionMode(PictureConfig.MULTIPLE)
                                            .previewImage(true)// 是否可预览图片
                                            .isCamera(true)// 是否显示拍照按钮
                                            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                            .compress(true)// 是否压缩 true or flase
                                            .synOrAsy(true)
                                            .glideOverride(160, 160)
                                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                                            .selectionMedia(selectList)// 是否传入已选图片 true or false
                                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                                } else {
                                    //权限拒绝
                                    if (permission.shouldShowRequestPermissionRationale) {
                                        //点了拒绝没有点不在提示,会进入这边，然后可以继续请求授权
                                        ToastUtils.showLong(getResources().getString(R.string.refused_permission));
                                    } else {
                                        //点了拒绝并且点了不再提示，不会进入权限回调只能提示跳转设置页面
                                        ToastUtils.showLong(getResources().getString(R.string.refused_permission));
                                    }
                                }
                            }
                        });
            }
        }
    };

    //发布动态(纯文本)
    public void saveSoftText(String content, int type, int displayType, String displayUrl, int topicId, String topicName, int parentId, int expertId, JSONArray productList) {
        apiManager.savesofttext(content, type, displayType, displayUrl, topicId, topicName, parentId, expertId, productList, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                dismissProgress();//关闭进度条
                if (response.errorCode.equals("000000")) {
                    STBean data = (STBean) response.data;
                    if (data != null && data.getProductList() == null) {
                        toSendResult("success");
                        finish();
                    } else {
                        // Reset so a retry starts clean, since beforImageUrl and urlList are
                        // appended to on the next attempt.
                        urlList.clear();
                        fileList.clear();
                        beforImageUrl = "";
                        bt_post.setClickable(true);
                        //有失效商品
                        if (data.getProductList() != null) {
                            List<Integer> pidLists = new ArrayList<>();
                            List<STBean.ProductListBean> productList11 = data.getProductList();
                            //集合存放的已经是失效商品，这里的productList11都是失效商品，直接遍历拿出来把他们去掉即可
                            for (STBean.ProductListBean productList1 : productList11) {
                                pidLists.add(productList1.getPid());
                            }
                            getPop(pidLists);
                        }
                        toSendResult("fail");
                    }
                } else {
                    // A server error code shows its message, resets the upload state, re-enables
                    // the button and reports "fail".
                    urlList.clear();
                    fileList.clear();
                    beforImageUrl = "";
                    bt_post.setClickable(true);
                    ToastUtils.showShort(response.msg);
                    toSendResult("fail");
                }
            }

            @Override
            public void onErrorListener() {
                // A network error resets the same state, hides progress and reports "fail".
                urlList.clear();
                fileList.clear();
                beforImageUrl = "";
                bt_post.setClickable(true);
                dismissProgress();//关闭进度条
                toSendResult("fail");
            }
        });
    }

    //只要发布就修改唯一ID动态
    public void dynamicChange() {
        if (choice == 0) {
            editSoftText(stId, et_content.getText().toString(), 0, choice, beforImageUrl, topicId, parentId, parseArray);
        } else if (choice == 1) {
            editSoftText(stId, et_content.getText().toString(), 0, choice, beforVideoUrl, topicId, parentId, parseArray);
        } else {
            editSoftText(stId, et_content.getText().toString(), 0, choice, "", topicId, parentId, parseArray);
        }
    }

    //修改动态(纯文本)
    public void editSoftText(int stId, String content, int type, int displayType, String displayUrl, int topicId, int parentId, JSONArray productList) {
        apiManager.editsofttext(stId, content, type, displayType, displayUrl, topicId, parentId, productList, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                dismissProgress();//关闭进度条
                if (response.errorCode.equals("000000")) {
                    EditSoftBean data = (EditSoftBean) response.data;
                    if (data != null && data.getProductList() != null) {
                        urlList.clear();
                        fileList.clear();
                        beforImageUrl = "";
                        bt_post.setClickable(true);
                        //有失效商品
                        if (data.getProductList() != null) {
                            List<Integer> pidLists = new ArrayList<>();
                            List<EditSoftBean.ProductListBean> productList1 = data.getProductList();
                            //集合存放的已经是失效商品，直接遍历拿出来把他们去掉即可
                            for (EditSoftBean.ProductListBean productList11 : productList1) {
                                pidLists.add(productList11.getPid());
                            }
                            getPop(pidLists);
                        }
                    } else {
                        toSendResult("success");
                        finish();
                    }
                } else {
                    // A server error code resets the upload state, shows the message, re-enables
                    // the button and reports "fail".
                    urlList.clear();
                    fileList.clear();
                    beforImageUrl = "";
                    ToastUtils.showShort(response.msg);
                    bt_post.setClickable(true);
                    toSendResult("fail");
                }
            }

            @Override
            public void onErrorListener() {
                urlList.clear();
                fileList.clear();
                beforImageUrl = "";
                bt_post.setClickable(true);
                dismissProgress();//关闭进度条
            }
        });
    }

    //当前达人详情
    public void nowExpertDetail() {
        apiManager.myExpertDetail(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                TalentBean data = (TalentBean) response.data;
                if (data != null && data.getUserInfo() != null) {
                    if (data.getUserInfo().getExpertInfo() != null) {
                        expertId = data.getUserInfo().getExpertInfo().getExpertId();
                        int mid = data.getUserInfo().getExpertInfo().getMid();
                        SpUtil spUtil = SpUtil.getInstance(DynamicActivity.this);
                        spUtil.setExpertId(expertId);
                        spUtil.setMid(mid);
                    }
                }
            }

            @Override
            public void onErrorListener() {
            }
        });
    }

    //刷新列表
    public void refreshProduct(List<DynamicProjectBean.ProductListBean> list) {
        Log.i("jshdbbdss", "======>" + list.size());
        postProductAdapter = new PostProductAdapter(this, list);
        xrv_product.setAdapter(postProductAdapter);
        postProductAdapter.OnItem(new PostProductAdapter.JieKou() {
            @Override
            public void OnClick(int position, int ppid) {
                //改子项数据
                list.remove(list.get(position));
                //改DynamicProjectActivity的动态
                if (DynamicProjectActivity.listBeans != null) {
                    Set<Map.Entry<Integer, DynamicProjectBean.ProductListBean>> entrys = DynamicProjectActivity.listBeans.entrySet();
                    for (Map.Entry<Integer, DynamicProjectBean.ProductListBean> entry : entrys) {
                        // The Integer key is unboxed for == against the int ppid, so values are
                        // compared, not references.
                        if (entry.getKey() == ppid) {
                            entry.getValue().setischeck(false);
                        }
                    }
                }
                //改DynamicActivity的动态
                Set<Map.Entry<Integer, DynamicProjectBean.ProductListBean>> entrys = listBeans.entrySet();
                for (Map.Entry<Integer, DynamicProjectBean.ProductListBean> entry : entrys) {
                    if (entry.getKey() == ppid) {
                        entry.getValue().setischeck(false);
                    }
                }
                // Redraws after removal; the adapter was built on this same list object, so it
                // sees the shorter list.
                postProductAdapter.notifyDataSetChanged();
                //JSONObject转JSONArray所以需要JSONObject.toJSONString转为Json串，然后JSONObject.parseArray进行数据解析
                String jsonString = JSONObject.toJSONString(list);
                parseArray = JSONObject.parseArray(jsonString);
            }
        });

        postProductAdapter.notifyDataSetChanged();
    }

    /**
     * Handles three flows: media picker results under RESULT_OK, topic choice (request 1004 with
     * result 1005) and product choice (request 1006 with result 1007 or a cancel). The topic and
     * product checks run independently of the RESULT_OK switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("sssedfg", "requestCode得值：" + requestCode + "    resultCode的值：" + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> lists = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    //视频当作选择列表
                    selectList = lists;
                    // choice was set by showChoice or stays from earlier picks, and decides
                    // whether the result is treated as images or as a video.
                    if (choice == 0) {
                        if (recyclerview.getVisibility() == View.GONE && re_video.getVisibility() == View.VISIBLE) {
                            recyclerview.setVisibility(View.VISIBLE);
                            re_video.setVisibility(View.GONE);
                        }
                        List<LocalMedia> list = new ArrayList<>();
                        // Local images over 25 MB are removed; server paths are given size 0 and
                        // always kept. Example: picks of 3 MB and 30 MB keep only the first, and
                        // the toast shows once per oversized image.
                        for (LocalMedia pl : selectList) {
                            double fileSize = 0;
                            if (!pl.getPath().contains(SpUtilCommon.getInstance(this).getPicUploadurl())) {
                                fileSize = FileSizeUtil.getFileOrFilesSize(pl.getPath(), FileSizeUtil.SIZETYPE_MB);
                            }
                            Log.i("fileOrFilesSize", "（图片）文件大小为：" + fileSize);
                            if (fileSize > 25) {//视频和图片规定上传大小不一返回文件需要转换MB
                                if (list != null && !list.contains(pl)) {
                                    //获取不等于网址的图片
                                    if (!pl.getPath().contains(SpUtilCommon.getInstance(this).getPicUploadurl())) {
                                        //超过25兆的图片
                                        list.add(pl);
                                    }
                                }
                                ToastUtils.showShort("图片大小不能超过25MB，图片已过滤");
                            }
                        }
                        if (list.size() > 0) {
                            for (LocalMedia og : list) {//传链接不能比较路径，相同路径结果返回false
                                if (selectList.contains(og)) {
                                    selectList.remove(og);
                                }
                            }
                        }
                        // selectList now points at the picker's new list, so the adapter must be
                        // handed it again or it would keep showing the old object.
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();
                    } else {
                        //视频当作选择列表
                        if (lists != null && lists.size() > 0) {
                            // The limit in MB comes from SpUtilCommon.getVideoSize; a video within
                            // it replaces the grid with the player and a Glide-loaded 110x110
                            // thumbnail, while a larger one empties selectList.
                            double fileSize = 0;
                            if (!selectList.get(0).getPath().contains(SpUtilCommon.getInstance(this).getPicUploadurl())) {
                                fileSize = FileSizeUtil.getFileOrFilesSize(selectList.get(0).getPath(), FileSizeUtil.SIZETYPE_MB);
                            }
                            int videoSize = SpUtilCommon.getInstance(this).getVideoSize();

                            Log.i("awwwwed", "====>" + videoSize);
                            //上传动态视频大小判断/
                            if (fileSize <= videoSize) {
                                if (recyclerview.getVisibility() == View.VISIBLE && re_video.getVisibility() == View.GONE) {
                                    recyclerview.setVisibility(View.GONE);
                                    re_video.setVisibility(View.VISIBLE);
                                }
                                // A freshly picked video is played from its local path, so no
                                // prefix is added here.
                                edit_videoView.setUp(selectList.get(0).getPath(), 0, "");
                                int screenWidth = ScreenUtils.getScreenWidth(this);
                                int screenHeight = ScreenUtils.getScreenHeight(this);
                                //缩略图
                                Glide.with(DynamicActivity.this)
                                        .load(VideoThumbLoader.getInstance().showThumb(selectList.get(0).getPath(), 110, 110))
                                        .into(iv_overface);
                            } else {
                                selectList.clear();
                                ToastUtils.showShort("视频大小不能超过" + videoSize + "MB");
                            }
                        }
                    }
                    break;
            }
        }
        // Stores the chosen topic's id, parent id and name, and switches the topic row to its
        // chosen state.
        if (requestCode == 1004 && resultCode == 1005) {
            Bundle bundle = data.getExtras();
            TopicBean.TopicListBean topicBean = (TopicBean.TopicListBean) bundle.getSerializable("topicBean");
            if (bundle != null && topicBean != null) {
                re_topic.setVisibility(View.GONE);
                re_topicChoice.setVisibility(View.VISIBLE);
                tv_topicChoice.setText(topicBean.getTopicName());//话题名字
                topicId = topicBean.getTopicId();//话题ID
                parentId = topicBean.getParentId();//父级ID
                topicName = topicBean.getTopicName();//话题名字
            }
        }
        if (requestCode == 1006 && resultCode == 1007) {
            Bundle bundle = data.getExtras();

            if (bundle != null) {
                //判断如果listBeans质等于true刷新数据
                SerializableDynamic serializableDynamic = (SerializableDynamic) bundle.get("choiceMap");
                List<DynamicProjectBean.ProductListBean> productListBeans = new ArrayList<>();
                // The picker returns its whole map inside a SerializableDynamic under "choiceMap";
                // only entries with ischeck true become the linked list.
                Map<Integer, DynamicProjectBean.ProductListBean> map = serializableDynamic.getMap();
                Set<Map.Entry<Integer, DynamicProjectBean.ProductListBean>> entrys = map.entrySet();
                for (Map.Entry<Integer, DynamicProjectBean.ProductListBean> entry : entrys) {
                    int key = entry.getKey();
                    DynamicProjectBean.ProductListBean value = entry.getValue();

                    if (entry.getValue().getischeck()) {
                        productListBeans.add(entry.getValue());
                    }
                }

                refreshProduct(productListBeans);
                //JSONObject转JSONArray所以需要JSONObject.toJSONString转为Json串，然后JSONObject.parseArray进行数据解析
                String jsonString = JSONObject.toJSONString(productListBeans);
                // The picked list replaces any previous one both in the grid and in parseArray.
                parseArray = JSONObject.parseArray(jsonString);
            }
        }
        // On cancel the grid is rebuilt from the checked entries of this class's listBeans, so
        // shown and sent products match that map again.
        if (requestCode == 1006 && resultCode == RESULT_CANCELED) {
            if (listBeans != null) {
                List<DynamicProjectBean.ProductListBean> productListBeans = new ArrayList<>();
                if (listBeans != null) {
                    Set<Map.Entry<Integer, DynamicProjectBean.ProductListBean>> entrys = listBeans.entrySet();
                    for (Map.Entry<Integer, DynamicProjectBean.ProductListBean> entry : entrys) {
                        DynamicProjectBean.ProductListBean value = entry.getValue();

                        if (entry.getValue().getischeck()) {
                            productListBeans.add(entry.getValue());
                        }
                    }
                    refreshProduct(productListBeans);
                    //JSONObject转JSONArray所以需要JSONObject.toJSONString转为Json串，然后JSONObject.parseArray进行数据解析
                    String jsonString = JSONObject.toJSONString(productListBeans);
                    parseArray = JSONObject.parseArray(jsonString);
                }
            }
        }
    }

    //视频缩略图
    public static Bitmap createVideoThumbnail(String url, int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                Map<String, String> headers = new Hashtable<String, String>();
                retriever.setDataSource(url, headers);
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
            ex.printStackTrace();
        } finally {
            try {
                // The retriever is released in every case, including after a failed read.
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                // Ignore failures while cleaning up.
                ex.printStackTrace();
            }
        }
        // A null frame returns null at once, so callers get no bitmap rather than a scaled one.
        if (bitmap == null) return null;
        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            // Scale down the bitmap if it's too large.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            // OPTIONS_RECYCLE_INPUT lets the full-size frame be recycled once the 96x96 copy
            // exists.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    //比较当前时间和过期时间
    public boolean compareDate(String s1, String s2) {
        //转为日期
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            //开始时间在结束时间之前true
            if (df.parse(s1).before(df.parse(s2))) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    //视频全屏时先退出全屏
    @Override
    public void onBackPressed() {
        // JZVideoPlayer.backPress returns true when it consumed the press; leaving through normal
        // back does not broadcast a result, unlike the title-bar back button.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both static product maps so a later visit does not inherit old choices.
        listBeans.clear();
        if (DynamicProjectActivity.listBeans != null) {
            DynamicProjectActivity.listBeans.clear();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.et_content) {
            //当EditText位于一个ScrollView里面EditText的滑动会与ScrollView的滑动进行冲突。
            // canVerticalScroll该方法进行ScrollView和EditText滑动事件的处理，返回为true是父视图不处理滑动事件，子视图处理。
            // 对于EditText的view若大于显示的范围可以进行滑动，ScrollY获取可滚动的距离大于0
            if (canVerticalScroll(et_content)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {//手指离开屏幕，恢复事件
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * EditText竖直方向能否够滚动
     * @param editText 待判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离   mScrollX：view的left边界距其父布局的left边界的距离（view的左上角x坐标）  mScrollY：view的top边界距其父布局top边界的距离（view的左上角y坐标）
        int scrollY = editText.getScrollY();
        //控件内容的总高度 总高 - 本身的高度
        //getLayout().getHeight()是总高
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        // Example: a text layout 900 px tall in a 400 px view with 20 px top and bottom padding
        // gives 900 − 360 = 540, and at scrollY 0 the test 0 < 539 is true. Text shorter than the
        // box gives a negative range and false at scrollY 0.
        if (scrollRange == 0) return false;
        return scrollY > 0 || scrollY < scrollRange - 1;
    }
}
