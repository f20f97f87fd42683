/*
 * Serializable update record holding id, content, version, time, type and url strings, plus the
 * int updateType code.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

/**
 * 程序更新
 */
public class UpdateVersionBean implements Serializable{
    public String id;
    public String content;
    public String version;
    public String uploadtime;
    public String type;
    public String url;
    public int updateType;//1强制更新
}
