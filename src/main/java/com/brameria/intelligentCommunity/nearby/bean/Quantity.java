package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 产品库存量 数据
 */
public class Quantity implements Serializable {
    public String pid;// 产品ID
    public String color;// 颜色	字符串
    /**
     * Stock values are strings; as text "10" sorts before "9", so parse them before comparing.
     */
    public String stockLimit;
    public String stockQuantity;// 库存数量

}
