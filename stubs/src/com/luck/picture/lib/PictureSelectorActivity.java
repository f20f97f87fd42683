package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x: the gallery screen. There is no real gallery or camera here:
 * each pick writes one small placeholder file into the app's cache folder (a grey PNG picture; for
 * a video or audio pick, a placeholder file with an .mp4 / .mp3 name that holds no playable media)
 * and returns it at once. A multiple pick returns the preselected media that still exist plus the
 * new one, up to the maximum. In preview mode it shows one of the given media; a tap closes it.
 */
public class PictureSelectorActivity extends Activity {

    static final String EXTRA_MODE = "picture_standin_mode";
    static final String EXTRA_MIME_TYPE = "picture_standin_mime_type";
    static final String EXTRA_CAMERA = "picture_standin_camera";
    static final String EXTRA_MAX = "picture_standin_max";
    static final String EXTRA_SELECTION_MODE = "picture_standin_selection_mode";
    static final String EXTRA_CROP = "picture_standin_crop";
    static final String EXTRA_COMPRESS = "picture_standin_compress";
    static final String EXTRA_SELECTED = "picture_standin_selected";
    static final String EXTRA_POSITION = "picture_standin_position";
    static final int MODE_PICK = 0;
    static final int MODE_PREVIEW = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra(EXTRA_MODE, MODE_PICK) == MODE_PREVIEW) {
            showPreview();
            return;
        }
        try {
            Intent result = new Intent();
            result.putExtra(PictureConfig.EXTRA_RESULT_SELECTION, pick());
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private ArrayList<LocalMedia> pick() throws IOException {
        Intent intent = getIntent();
        int mimeType = intent.getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage());
        int max = Math.max(1, intent.getIntExtra(EXTRA_MAX, 9));
        boolean single = intent.getIntExtra(EXTRA_SELECTION_MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE;
        ArrayList<LocalMedia> picked = new ArrayList<>();
        if (!single) {
            for (LocalMedia media : selected()) {
                if (picked.size() < max - 1 && media.getPath() != null && new File(media.getPath()).exists()) {
                    picked.add(media);
                }
            }
        }
        picked.add(placeholder(mimeType, intent.getBooleanExtra(EXTRA_CROP, false),
                intent.getBooleanExtra(EXTRA_COMPRESS, false)));
        return picked;
    }

    private LocalMedia placeholder(int mimeType, boolean crop, boolean compress) throws IOException {
        File folder = new File(getCacheDir(), "picture_standin");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        File file;
        String pictureType;
        if (mimeType == PictureMimeType.ofVideo()) {
            file = File.createTempFile("pick_", ".mp4", folder);
            pictureType = "video/mp4";
            writeText(file, "stand-in video placeholder: no playable media");
        } else if (mimeType == PictureMimeType.ofAudio()) {
            file = File.createTempFile("pick_", ".mp3", folder);
            pictureType = "audio/mpeg";
            writeText(file, "stand-in audio placeholder: no playable media");
        } else {
            file = File.createTempFile("pick_", ".png", folder);
            pictureType = "image/png";
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.LTGRAY);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            bitmap.recycle();
        }
        int kind = mimeType == PictureMimeType.ofAll() ? PictureMimeType.ofImage() : mimeType;
        LocalMedia media = new LocalMedia(file.getAbsolutePath(), 0, kind, pictureType);
        if (compress) {
            media.setCompressed(true);
            media.setCompressPath(file.getAbsolutePath());
        }
        if (crop && kind == PictureMimeType.ofImage()) {
            media.setCut(true);
            media.setCutPath(file.getAbsolutePath());
        }
        return media;
    }

    private static void writeText(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @SuppressWarnings("unchecked")
    private List<LocalMedia> selected() {
        Object list = getIntent().getSerializableExtra(EXTRA_SELECTED);
        return list instanceof List ? (List<LocalMedia>) list : new ArrayList<LocalMedia>();
    }

    private void showPreview() {
        List<LocalMedia> medias = selected();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(root);
        if (medias.isEmpty()) {
            return;
        }
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), medias.size() - 1));
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(medias.get(position).getPath()).into(image);
        TextView counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setText((position + 1) + "/" + medias.size());
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }
}
