package com.easemob.chatuidemo.domain;

/**
 * A contact of the older chat, as the contact list response holds it. Nothing reads its fields.
 */
public class User {
}
