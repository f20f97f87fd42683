package com.luck.picture.lib.config;

/** Stand-in for PictureSelector 2.x: kinds of media (all, image, video, audio). */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /** The kind of a MIME type such as "image/png": 2 for video, 3 for audio, else 1 (image). */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return ofVideo();
            }
            if (pictureType.startsWith("audio")) {
                return ofAudio();
            }
        }
        return ofImage();
    }

    /** Same as {@link #pictureToVideo(String)}. */
    public static int isPictureType(String pictureType) {
        return pictureToVideo(pictureType);
    }
}
