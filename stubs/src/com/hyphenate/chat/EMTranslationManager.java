package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: an in-process, in-memory message store; the IM
 * server is not rebuilt. Translations of messages: no translation service exists in the stand-in,
 * so no message has a translation.
 */
public class EMTranslationManager {
    /** The translation of the message, or null when it has none (always, here). */
    public EMTranslationResult getTranslationResult(String msgId) {
        return null;
    }
}
