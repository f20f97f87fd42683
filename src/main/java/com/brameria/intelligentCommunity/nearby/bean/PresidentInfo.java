/*
 * Plain serializable record of one member's profile and praise data; it has no methods, so callers
 * read and write the public fields directly.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class PresidentInfo implements Serializable {
    public String uid;
    public String account;
    public String name;
    public String vname;
    public String id;
    public String img;
    public String mobile;
    public int level;
    public String note;
    public String totalpraises;//	总点赞数
    public String ispraise;
    public String frontcover;//	班委头像
}
