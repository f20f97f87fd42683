/*
 * Carries one row as public fields. type, count and flag are ints that default to 0, while status
 * and the amounts are strings. toString prints all nine fields.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 收益分享列表 的 bean
 */
public class ProfitShareBean implements Serializable {
    public String name;
    public int type;
    public int count;
    public String orderNum;
    public String status;
    /**
     * Amounts are text, and Double.parseDouble throws on null or non-numeric values, so check
     * before parsing.
     */
    public String inMoney;
    public String receiveMoney;
    public int flag;
    public String orderTime;

    @Override
    public String toString() {
        return "ProfitShareBean{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", count=" + count +
                ", orderNum='" + orderNum + '\'' +
                ", status='" + status + '\'' +
                ", inMoney='" + inMoney + '\'' +
                ", receiveMoney='" + receiveMoney + '\'' +
                ", flag=" + flag +
                ", orderTime='" + orderTime + '\'' +
                '}';
    }
}
