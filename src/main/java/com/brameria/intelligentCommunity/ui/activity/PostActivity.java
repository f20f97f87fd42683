/*
 * Lets the user compose an article in a RichEditorNew with a title field and an optional cropped
 * cover image. Toolbar taps open the PictureSelector gallery for one image or one video, insert a
 * layout block, or change the text style. onActivityResult, split by request code, either inserts
 * the chosen file into the editor or loads the cover into iv_cover. The toolbar is visible only
 * while the editor has focus, and the "发布" button logs the editor's HTML.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.widget.CustomPopWindow;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rex.editor.common.EssFile;
import com.rex.editor.view.RichEditorNew;

import java.util.ArrayList;
import java.util.List;

public class PostActivity extends BaseActivity {
    private LinearLayout lin_pic, lin_voide, lin_words, lin_product, lin_choose;
    private RichEditorNew richEditor;
    /**
     * Latest media pick. It is cleared before each gallery launch and replaced by the result list.
     */
    private List<LocalMedia> selectList = new ArrayList();
    /**
     * Cover pick, kept apart from selectList so the cover picker and the media pickers never
     * preselect each other's items.
     */
    private List<LocalMedia> coverList = new ArrayList();
    /**
     * Request code for the cover picker. It must differ from PictureConfig.CHOOSE_REQUEST, which
     * the image and video buttons use, so onActivityResult can tell the results apart.
     */
    public static final int COVER_CHOOSE = 123;
    private EditText et_tittle;
    private RelativeLayout re_cover;
    private ImageView iv_cover;
    private LinearLayout lin_tool;

    @Override
    public void initView() {
        setTitleTextNoLine("发布文章");
        setRightText("发布", R.color.blue, 14);
        et_tittle = (EditText) findViewById(R.id.et_tittle);
        richEditor = (RichEditorNew) findViewById(R.id.richEditor);
        re_cover = (RelativeLayout) findViewById(R.id.re_cover);
        lin_choose = (LinearLayout) findViewById(R.id.lin_choose);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        lin_tool = (LinearLayout) findViewById(R.id.lin_tool);
        lin_pic = (LinearLayout) findViewById(R.id.lin_pic);
        lin_voide = (LinearLayout) findViewById(R.id.lin_voide);
        lin_words = (LinearLayout) findViewById(R.id.lin_words);
        lin_product = (LinearLayout) findViewById(R.id.lin_product);

        // The activity itself is the click listener, so these taps arrive in onClick below.
        lin_pic.setOnClickListener(this);
        lin_voide.setOnClickListener(this);
        lin_words.setOnClickListener(this);
        lin_product.setOnClickListener(this);
        iv_cover.setOnClickListener(this);
        lin_choose.setOnClickListener(this);

        richEditor.setNeedAutoPosterUrl(true);
        richEditor.setHint("请输入内容");
        // The tool row appears only while the editor is focused; moving focus elsewhere, such as
        // to the title, hides it.
        richEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lin_tool.setVisibility(View.VISIBLE);
                } else {
                    lin_tool.setVisibility(View.GONE);
                }
            }
        });
        setOnRightClick(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                Log.i("AAWSXZC", richEditor.getHtml());
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity sees every click before the cases here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_cover:
                setCover();
                break;
            case R.id.lin_choose:
                setCover();
                break;
            case R.id.lin_pic://点击第一个小按钮
                // Cleared so the picker opens with nothing preselected.
                selectList.clear();
                //选择图片
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)// 是否可预览图片
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .compress(true)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .freeStyleCropEnabled(true)// 裁剪是否可拖动
                        .selectionMedia(selectList)// 是否传入已选图片
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.lin_product:
                // Inserts a layout block into the editor with an empty argument.
                richEditor.insertLayout4("");
                break;
            case R.id.lin_voide:
                // Uses the same CHOOSE_REQUEST as the image button, so the result handler tells
                // images from videos by the file itself, not by request code.
                selectList.clear();
                //选择视频
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_default_style)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)// 是否可预览图片
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .compress(true)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .freeStyleCropEnabled(true)// 裁剪是否可拖动
                        .selectionMedia(selectList)// 是否传入已选图片
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.lin_words:
                // Switches the editor's text color to blue and its font size to 4.
                richEditor.setTextColor(Color.BLUE);
                richEditor.setFontSize(4);
                break;
            default:
                break;
        }
    }

    public void showPop() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_call, null);
        // Full-width popup anchored to lin_words at the bottom of the window and raised by a y
        // offset of 250.
        new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAtLocation(lin_words, Gravity.BOTTOM, 0, 250);
    }

    public void setCover() {
        coverList.clear();
        // Unlike the media pickers, cropping is on here with frame and grid shown, so the result
        // carries a cut path.
        PictureSelector.create(PostActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .imageSpanCount(4)
                .enableCrop(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)// 是否可预览图片
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .freeStyleCropEnabled(true)// 裁剪是否可拖动
                .selectionMedia(coverList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(COVER_CHOOSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The picker runs in single mode, so only the first entry of the list is used.
            selectList = PictureSelector.obtainMultipleResult(data);
            Log.i("ASDFG5", selectList.get(0).getPath());
            Uri uri = data.getData();
            if (selectList != null) {
                String url = selectList.get(0).getPath();
                Log.i("rex", "abUrl:" + url);
                // Order matters: image or GIF is tested first, then video, then audio. Any other
                // type is inserted as a downloadable file labelled "文件:" plus its name. For
                // example, a chosen video fails the image test and goes to insertVideo.
                EssFile file = new EssFile(url);
                if (file.isImage() || file.isGif()) {
                    richEditor.insertImage(file.getAbsolutePath());
                } else if (file.isVideo()) {
                    richEditor.insertVideo(file.getAbsolutePath());
                } else if (file.isAudio()) {
                    richEditor.insertAudio(file.getAbsolutePath());
                } else {
                    richEditor.insertFileWithDown(file.getAbsolutePath(), "文件:" + file.getName());
                }
            }
        }else if (resultCode == RESULT_OK && requestCode == COVER_CHOOSE&&data!=null) {
            // Swaps the chooser placeholder for the image view, then loads the cropped file from
            // getCutPath rather than the original path.
            lin_choose.setVisibility(View.GONE);
            iv_cover.setVisibility(View.VISIBLE);
            coverList = PictureSelector.obtainMultipleResult(data);
            String path = coverList.get(0).getCutPath();
            Glide.with(this).load(path).into(iv_cover);
        }
        // Runs after both branches, so the base class also receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
