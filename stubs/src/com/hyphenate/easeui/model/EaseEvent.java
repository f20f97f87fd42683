package com.hyphenate.easeui.model;

import java.io.Serializable;

/**
 * Stand-in for the EaseIMKit chat UI of the Hyphenate (Easemob) chat SDK: an in-process, in-memory
 * message store; the IM server is not rebuilt. An event posted on the app's event bus: its key and what changed.
 */
public class EaseEvent implements Serializable {
    public enum TYPE { MESSAGE, CONVERSATION, CONTACT, GROUP }

    public String event;
    public TYPE type;

    public EaseEvent(String event, TYPE type) {
        this.event = event;
        this.type = type;
    }

    public boolean isMessageChange() {
        return type == TYPE.MESSAGE;
    }
}
