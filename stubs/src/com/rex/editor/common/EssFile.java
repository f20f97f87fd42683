package com.rex.editor.common;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Stand-in for the rich editor library: a local file and its kind, judged by its extension. */
public class EssFile {

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "bmp", "webp", "heic");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "webm");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "wav", "aac", "amr", "m4a", "ogg", "flac");

    private final File file;

    public EssFile(String path) {
        this.file = new File(path);
    }

    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    public String getName() {
        return file.getName();
    }

    public boolean isImage() {
        return IMAGES.contains(extension());
    }

    public boolean isGif() {
        return extension().equals("gif");
    }

    public boolean isVideo() {
        return VIDEOS.contains(extension());
    }

    public boolean isAudio() {
        return AUDIOS.contains(extension());
    }

    private String extension() {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
