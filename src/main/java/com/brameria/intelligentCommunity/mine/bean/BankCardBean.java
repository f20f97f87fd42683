/*
 * Serializable bank entry holding a name, numeric id and two time strings. toString prints all
 * four fields.
 */
package com.brameria.intelligentCommunity.mine.bean;

import java.io.Serializable;

/**
 * 绑定银行卡
 */

public class BankCardBean implements Serializable {

    public String bankname;//银行名称
    public int id;
    public String instime;//插入时间
    public String upltime;//更新时间

    @Override
    public String toString() {
        return "BankCardBean [bankname=" + bankname + ", id=" + id + ", instime="
                + instime + ", upltime=" + upltime + "]";
    }

}
