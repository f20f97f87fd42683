package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: an in-process, in-memory message store; the IM
 * server is not rebuilt. The translation of one message.
 */
public class EMTranslationResult {
    private final String translatedText;
    private final boolean showTranslation;

    public EMTranslationResult(String translatedText, boolean showTranslation) {
        this.translatedText = translatedText;
        this.showTranslation = showTranslation;
    }

    public String translatedText() {
        return translatedText;
    }

    public boolean showTranslation() {
        return showTranslation;
    }
}
