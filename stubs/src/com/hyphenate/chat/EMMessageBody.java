package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: an in-process, in-memory message store; the IM
 * server is not rebuilt. Content of a message; one subclass per message type.
 */
public abstract class EMMessageBody {
}
