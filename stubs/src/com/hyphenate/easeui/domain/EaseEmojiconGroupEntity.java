package com.hyphenate.easeui.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. A named group of emoji offered by the chat input.
 */
public class EaseEmojiconGroupEntity {
    private final String name;
    private final List<String> emojicons;

    public EaseEmojiconGroupEntity(String name, List<String> emojicons) {
        this.name = name;
        this.emojicons = new ArrayList<>(emojicons);
    }

    public String getName() {
        return name;
    }

    public List<String> getEmojiconList() {
        return emojicons;
    }
}
