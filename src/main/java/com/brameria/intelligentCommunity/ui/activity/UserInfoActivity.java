/*
 * Shows the signed-in user's profile (avatar, name, up to two tags, birthday, gender and
 * introduction) and lets each field be edited. getUserDetail loads the profile. setDate fills the
 * views and copies the avatar into the stored user info, and every successful edit through
 * fixModify closes the popup and calls getUserDetail again. onViewClicked opens a popup, the date
 * picker, the image picker or the label screen. Popup buttons come back through onClick, which
 * sets the shared fields type and filedVal before calling fixModify. Picked images return in
 * onActivityResult, are uploaded, and the resulting URL is saved with type 2.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.ImgUrlBean;
import com.brameria.intelligentCommunity.bean.UserDetailBean;
import com.brameria.intelligentCommunity.bean.UserInfo;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.RequestOptionsUtils;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.widget.CustomPopWindow;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.icom)
    ImageView icom;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.lable1)
    TextView lable1;
    @BindView(R.id.lable2)
    TextView lable2;

    @BindView(R.id.tv_birthday)
    TextView tvBirthday;

    @BindView(R.id.tv_gender)
    TextView tvGender;

    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.rl_label)
    RelativeLayout rlLabel;
    @BindView(R.id.rl_gender)
    RelativeLayout rlGender;
    /**
     * Holds the popup currently shown so dissWindow can close it; each show method overwrites it.
     */
    private CustomPopWindow mPopWindow;

    /**
     * Edit box of the name/introduction popup; set only once showName has run, and read by onClick
     * on commit.
     */
    private EditText tvLabel; //标签

    /**
     * Field code for fixModify: 1 name, 2 avatar, 3 introduction, 4 gender, 5 birthday. onClick
     * reads it on commit to decide whether the text box supplies the value.
     */
    private int type;//跟修改时候调用的接口有关,

    private int viewType;

    /**
     * Gender buttons set "1" or "0", the date picker a yyyy-MM-dd string, and commit the text of
     * tvLabel.
     */
    private String filedVal;//修改时候用的字段的值


    private TimePickerView pvTime;
    /**
     * Last loaded user; null until the first successful detail request, which is why the birthday
     * click and showName check it.
     */
    private UserDetailBean.UserBean mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        //黄油刀
        ButterKnife.bind(this);

    }

    @Override
    public void initView() {
        setTitleTextNoLine("");
        //获取用户详情
        getUserDetail();
    }

    private void getUserDetail() {
        apiManager.getUserDrtail(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse data) {
                UserDetailBean userDetailBean = (UserDetailBean) data.data;

                //赋值
                setDate(userDetailBean);
                // Only the user name is written back here; setDate has already stored the avatar.
                SpUtil spUtil = SpUtil.getInstance(UserInfoActivity.this);
                UserInfo userInfo = spUtil.getUserInfo();
                userInfo.getUser().setUserName(userDetailBean.getUser().getUserName());
                spUtil.setUserInfo(userInfo);
                //设置回调
                String resultCode = getResources().getString(R.string.resultCode);
                int i = Integer.parseInt(resultCode);
                setResult(i);
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * 赋值
     *
     * @param userDetailBean
     */
    public void setDate(UserDetailBean userDetailBean) {

        SpUtil spUtil = SpUtil.getInstance(this);
        //用户名字
        mUser = userDetailBean.getUser();
        String userName = mUser.getUserName();
        tvUserName.setText(userName);

        //用户标签
        if (userDetailBean.getTagList() == null || userDetailBean.getTagList().size() == 0) {
            lable1.setVisibility(View.GONE);
            lable2.setVisibility(View.GONE);
        } else {
            List<UserDetailBean.TagListBean> tagList = userDetailBean.getTagList();
            if (tagList.size() > 1) {
                lable1.setText(tagList.get(0).getTagName());
                lable2.setText(tagList.get(1).getTagName());
                lable1.setVisibility(View.VISIBLE);
                lable2.setVisibility(View.VISIBLE);
            } else {
                lable1.setText(tagList.get(0).getTagName());
                lable1.setVisibility(View.VISIBLE);
                lable2.setVisibility(View.GONE);
            }

        }

        //生日

        String birthday = mUser.getBirthday() + "";

        if (TextUtils.isEmpty(birthday) || mUser.getBirthday() == null) {
            tvBirthday.setText("");
        } else {
            // Only the part before the first space is shown, e.g. "1990-05-01 00:00:00" becomes
            // "1990-05-01".
            tvBirthday.setText((mUser.getBirthday() + "").split(" ")[0]);
        }
        //性别
        String sexs = mUser.getSex() + "";
        if (TextUtils.isEmpty(sexs)) {
            tvGender.setText("");
        } else {
            String sex = mUser.getSex() + "";
            // Sex is compared as a string; only "1" and "0" set the text, any other value leaves
            // the view unchanged.
            if (sex.equals("1")) {
                tvGender.setText("男");
            }
            if (sex.equals("0")) {
                tvGender.setText("女");
            }

        }

        //简介
        if (mUser.getSignature() == null ||TextUtils.isEmpty(mUser.getSignature())) {
            tvIntroduction.setText("该用户很懒，什么也没说");
        } else {
            tvIntroduction.setText(mUser.getSignature());
        }

        //用户头像:设置完并且修改完以后，修改sp中的头像
        String imgUrlPrefix = spUtil.getImgUrlPrefix();
        Glide.with(this).load(imgUrlPrefix + mUser.getAvatar()).apply(RequestOptionsUtils.circle(120)).into(icom);
        UserInfo userInfo = spUtil.getUserInfo();
        userInfo.getUser().setAvatar(mUser.getAvatar());
        spUtil.setUserInfo(userInfo);

    }

    @OnClick({R.id.rl_avatar, R.id.tv_userName, R.id.rl_birthday, R.id.rl_label, R.id.rl_gender, R.id.tv_introduction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_avatar:
                showAvater();
                break;
            case R.id.tv_userName:
                // type is stored before the popup opens so the later commit in onClick knows which
                // field is being edited.
                type = 1;
                showName(type);
                break;
            case R.id.rl_birthday:
                if (mUser != null) {
                    // The current birthday becomes the picker's starting date; the picker is
                    // rebuilt on each tap.
                    initTimePicker(mUser.getBirthday() + "");
                    pvTime.show();
                }
                break;
            case R.id.rl_gender:
                showGender();

                break;
            case R.id.tv_introduction:
                type = 3;
                showName(type);

                break;
            case R.id.rl_label:
                // Returns through onActivityResult with this same request code, which reloads the
                // profile so changed tags appear.
                startActivityForResult(new Intent(this, MyLabelActivity.class), Integer.parseInt(getResources().getString(R.string.requestCode)));
                break;
        }
    }

    /**
     * 选择性别Window弹窗
     */
    private void showGender() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.gender_layout, null, false);
        mPopWindow = new CustomPopWindow
                .PopupWindowBuilder(this)
                .setView(inflate)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.8f)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.umeng_socialize_dialog_animations)
                .create()
                .showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
        // These buttons use this activity as their listener, so taps arrive in onClick below.
        inflate.findViewById(R.id.tv_man).setOnClickListener(this);
        inflate.findViewById(R.id.tv_woman).setOnClickListener(this);
        inflate.findViewById(R.id.tv_cansel).setOnClickListener(this);
    }

    /**
     * 选择头像Window弹窗
     */
    private void showAvater() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.selete_avatar_layout, null, false);
        mPopWindow = new CustomPopWindow
                .PopupWindowBuilder(this)
                .setView(inflate)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.8f)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.umeng_socialize_dialog_animations)
                .create()
                .showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
        inflate.findViewById(R.id.tv_photograph).setOnClickListener(this);
        inflate.findViewById(R.id.tv_photo_album).setOnClickListener(this);
        inflate.findViewById(R.id.tv_cansel).setOnClickListener(this);
    }

    /**
     * 修改姓名和简介Window弹窗
     *
     * @param type {1：改名字 3：改简介}
     */
    public void showName(int type) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.name_and_intro_layout, null, false);
        // Unlike the gender and avatar popups, this one fills the screen and does not darken the
        // background.
        mPopWindow = new CustomPopWindow
                .PopupWindowBuilder(this)
                .setView(inflate)
                .enableBackgroundDark(false)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setAnimationStyle(R.style.umeng_socialize_dialog_animations)
                .create()
                .showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
        TextView title = inflate.findViewById(R.id.title);
        tvLabel = inflate.findViewById(R.id.tv_label);
        if (mUser != null) {
            // Pre-fills the edit box with the current name for type 1, otherwise with the current
            // introduction.
            tvLabel.setText(type == 1 ? mUser.getUserName() : mUser.getSignature());
        }
        TextView ed_context = inflate.findViewById(R.id.ed_context);
        title.setText(type == 1 ? "编辑昵称" : "编辑个人简介");
        tvLabel.setHint(type == 1 ? "我的昵称" : "我的简介");
        ed_context.setText(type == 1 ? "快给自己起个好听的名字吧～～" : "介绍一下你自己吧～～让更多的人了解你，字数限制为200字");
        inflate.findViewById(R.id.iv_back).setOnClickListener(this);
        inflate.findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_man:
                // Gender is saved at once with type 4; "1" and "0" match the values setDate shows
                // as male and female.
                type = 4;
                filedVal = "1";
                fixModify(type, filedVal);
                break;
            case R.id.tv_woman:
                type = 4;
                filedVal = "0";
                fixModify(type, filedVal);
                break;
            case R.id.tv_cansel:
                dissWindow();
                break;

            //修改名字或简介
            case R.id.btn_commit:
                // Only for name or introduction is the value taken from the text box; otherwise
                // filedVal keeps the last value set.
                if (type == 1 || type == 3) {
                    filedVal = tvLabel.getText().toString();
                }
                fixModify(type, filedVal);
                break;
            //解散窗口
            case R.id.iv_back:
                dissWindow();
                break;
            // The popup closes before the picker opens; toCamera gets 0 for the camera and 1 for
            // the gallery.
            case R.id.tv_photograph:
                dissWindow();
                toCamera(0);
                break;
            case R.id.tv_photo_album:
                dissWindow();
                toCamera(1);
                break;
        }
    }

    /**
     * 解散窗口的方法
     */
    public void dissWindow() {
        // The null check covers a tap before any popup has been created.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    /**
     * 时间选择
     *
     * @param birthday
     */
    public void initTimePicker(String birthday) {
        //日期格式化
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        //可以选择从1940-01-01到今天：
        Calendar selectedDate = Calendar.getInstance();//系统当前时间 作为默认日期
        // An empty or unparseable birthday leaves today as the default date; the ParseException is
        // only printed.
        if (!TextUtils.isEmpty(birthday)) {
            try {
                selectedDate.setTime(df.parse(birthday));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so (1940, 0, 1) is 1 January 1940; the range ends at the
        // current time.
        startDate.set(1940, 0, 1);


        Calendar endDate = Calendar.getInstance();

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                type = 5;
                filedVal = getTime(date);

                fixModify(type, filedVal);
            }
        }).isDialog(true)//默认设置false ，内部实现将DecorView 作为它的父控件。
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setSubmitColor(getResources().getColor(R.color.black))
                .setCancelColor(getResources().getColor(R.color.black))
                .build();
        // In dialog mode the picker container is stretched full width at the bottom with a light
        // dim behind it.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);//设置背景色透明
            }
        }
    }

    /**
     * Uses the same pattern initTimePicker parses with, so a picked date round-trips, e.g. 1 May
     * 1990 gives "1990-05-01".
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 信息修改用的接口
     *
     * @param type      {　1-昵称2-头像3-简介4-性别5-生日}
     * @param filedVal
     */
    public void fixModify(int type, String filedVal) {
        // On success closes any open popup and reloads the details; on error nothing happens and
        // the popup stays open.
        apiManager.fixModify(type, filedVal, new OnSubscribeListener() {

            @Override
            public void onSucceedListener(BaseResponse data) {
                dissWindow();
                getUserDetail();
            }

            @Override
            public void onErrorListener() {
            }
        });
    }
    /**
     * 打开相机
     */
    public void toCamera(int ax) {
        // Opens the picker for a single image with a square crop and circular overlay; the result
        // comes back under CHOOSE_REQUEST.
        PictureSelector selector = PictureSelector.create(this);
        PictureSelectionModel selectionModel = null;
        switch (ax) {
            case 0:
                selectionModel = selector.openCamera(PictureMimeType.ofImage());
                break;
            case 1:
                selectionModel = selector.openGallery(PictureMimeType.ofImage());
                break;

        }
        //开始打开选择器
        selectionModel
                .theme(R.style.picture_default_style)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    //打开选择照片的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断是哪个请求码
        int i = Integer.parseInt(getResources().getString(R.string.requestCode));
        if (requestCode == i) {
            getUserDetail();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    //拿到集合
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    List<File> files = new ArrayList<>();
                    for (LocalMedia media : localMedia) {
                        //得到裁剪后的结果路劲
                        String cutPath = media.getCutPath();
                        files.add(new File(cutPath));
                    }
                    apiManager.getImagesUrl(files, new OnSubscribeListener() {
                        @Override
                        public void onSucceedListener(BaseResponse data) {
                            ImgUrlBean mImgUrlBean = (ImgUrlBean) data.data;
                            String filedVal = mImgUrlBean.getImgsUrl();
                            fixModify(2, filedVal);
                        }

                        @Override
                        public void onErrorListener() {
                        }
                    });
                    break;

            }
        }
    }
}
