package com.luck.picture.lib.config;

/** Stand-in for PictureSelector 2.x: selection modes and the usual request code. */
public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    /** Intent extra holding the picked {@link com.luck.picture.lib.entity.LocalMedia} list. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
