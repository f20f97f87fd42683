/*
 * Describes one home carousel slide: the image URL, text for the upper, lower, lower-left and
 * lower-right areas, an id, a title and a targetType string.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 首页的轮播图
 */
public class HomeBroadCastList implements Serializable{

    public String id;
    public String firstColumn;//显示在轮播页面上半部分的文字，例如 拼团，助销
    public String imgurl;//轮播图的图片
    public String name;//显示在轮播页面左下方的文字
    public String second;//显示在轮播页面右下方的文字
    public String secondColumn;//显示在轮播页面下半部分的文字（例如：一闪而过故事里）
    public String targetType;//目标类型，跳转的类型；0--当前连接进行跳转；1--详情页跳转；2--原理细节跳转

    public String title;



}
