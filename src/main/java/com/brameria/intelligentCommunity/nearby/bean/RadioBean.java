/*
 * Holds one notice or recommended article; every field is a string except the tag list, and
 * toString prints all eleven fields.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;
import java.util.List;

public class RadioBean implements Serializable {
    public String uid ;//发布人编号
    public String id ;//公告或推荐文章的流水号
    public String title ;// 公告标题
    public String content ;// 公告内容
    /**
     * Split on ',' to get each address; an empty string splits into one empty element, not zero
     * elements.
     */
    public String imgs ;// 公告的图片地址(如有多张，以逗号拼接)	字符串
    public String url ;// web页面设计的公告的网址
    public String posttime ;// 公告发布时间   字符串型
    public String totalpraises ;// 点赞总数
    /**
     * Compare as text, for example "1".equals(ispraise), since the flag is a string and may be
     * null.
     */
    public String ispraise ;// 当前登陆的用户是否点过赞，0未点赞，1点过赞
    public String istop ;// 是否置顶
    public List<TagBean> taglist ;// 标签列表

    @Override
    public String toString() {
        return "RadioBean{" +
                "uid='" + uid + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", imgs='" + imgs + '\'' +
                ", url='" + url + '\'' +
                ", posttime='" + posttime + '\'' +
                ", totalpraises='" + totalpraises + '\'' +
                ", ispraise='" + ispraise + '\'' +
                ", istop='" + istop + '\'' +
                ", taglist=" + taglist +
                '}';
    }
}
