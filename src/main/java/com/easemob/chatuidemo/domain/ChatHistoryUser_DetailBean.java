/*
 * Serializable chat-history user record mapped to an xUtils table, with uid as the id column and
 * mobile required to be non-null.
 */
package com.easemob.chatuidemo.domain;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;

import java.io.Serializable;

public class ChatHistoryUser_DetailBean implements Serializable {
    private static final long serialVersionUID = -5064658845428069242L;

    @Id
    public int uid;

    @NotNull
    public String mobile;
    public String username;
    public String pwd;
    public String avatar;
    public String captcha;
    public String signature;
    public String contryCode;

}
