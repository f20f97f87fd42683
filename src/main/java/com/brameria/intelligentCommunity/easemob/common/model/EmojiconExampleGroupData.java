/*
 * Builds the emoji group named "example" that the chat input offers, from a fixed array of twelve
 * emoji written as UTF-16 escapes; some take two chars each.
 */
package com.brameria.intelligentCommunity.easemob.common.model;

import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.Arrays;

/**
 * The example emoji group offered by the chat input.
 */
public class EmojiconExampleGroupData {
    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C",
            "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\u2764\uFE0F"};

    public static EaseEmojiconGroupEntity getData() {
        // A new entity is made on each call, over a fixed-size list view of the shared array.
        return new EaseEmojiconGroupEntity("example", Arrays.asList(EMOJI));
    }
}
