/*
 * Carries one comment row as public fields. user is a nested bean that stays null until set, and
 * toString prints all six fields, with user rendered through its own toString.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;

import java.io.Serializable;

/**
 * 专属推荐页面 评论界面
 */
public class SpecialCommendList implements Serializable {


    public String content;//评论内容
    public String username;//用户名
    public String post_time;//发布时间
    public int star;//评分5分制
    public int uid;//用户编号
    public MomentUserBean user;


    @Override
    public String toString() {
        return "SpecialCommendList [content=" + content + ", username=" + username + ", post_time=" + post_time + ", star=" + star + ", uid=" + uid + ", user=" + user + "]";
    }


}
