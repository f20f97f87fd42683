/*
 * Carries one tracking result: courier names, waybill number, status codes, update times and a
 * list of tracking entries. toString prints all ten fields and quotes even the boolean and int
 * values.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 知道快递公司和订单号 列表 返回的bean
 */
public class Showapiresbody implements Serializable {
    public String expSpellName; // 快递公司名字英文  字符串型
    public String expTextName;// 快递公司名字中文
    public boolean flag;
    public String mailNo; //  返回的物流单号
    public int ret_code; //返回的数据状态  int 型
    public int status; //返回的物流公司状态  int 型
    public String tel; // 快递公司联系电话
    public String update;// 最近更新时间
    public String updateStr; // 最近更新时间的格式化时间
    /**
     * Tracking entries stay null until assigned, so check before iterating.
     */
    public List<ExpressBodylist> data;

    @Override
    public String toString() {
        return "Showapiresbody{" + "expSpellName='" + expSpellName + '\'' + ", expTextName='" + expTextName + '\'' + ", flag='" + flag + '\'' + ", mailNo='" + mailNo + '\'' + ", ret_code='" + ret_code
                + '\'' + ", status='" + status + '\'' + ", tel='" + tel + '\'' + ", update='" + update + '\'' + ", updateStr='" + updateStr + '\'' + ", data=" + data + '}';
    }
}
