package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

/**
 * flag and type use the codes listed beside them; 0, the int default, matches none of them.
 */
public class GetStateBean implements Serializable {
    public String userMobile;//用户手机号
    public int flag;//发送类型：1：请求发送  2：拒绝  3：同意
    public int type;//类型：1：加好友  2：加群

}
