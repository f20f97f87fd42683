package com.brameria.intelligentCommunity.mine.activity;

import com.brameria.intelligentCommunity.widget.cropimage.PhotoClipActivity;

/**
 * Crops a picture: the same screen as {@link PhotoClipActivity}. The picture comes in the extra
 * "PATH"; the cropped file's path goes back in the result extra "PATH" (RESULT_OK).
 */
public class CropImageActivity extends PhotoClipActivity {
}
