/*
 * Holds one search type option; selected starts false, and toString prints only spid and name.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 商家搜索 type
 */
public class ShopSearchType implements Serializable{
    public int spid;
    public String name;//名称
    public boolean selected = false;//是否被选中

    @Override
    public String toString() {
        return "ShopSearchType [spid=" + spid + ", name=" + name + "]";
    }
}
