/*
 * Carries the data of one order as public fields: scalar order values, two nested user beans, a
 * delivery address, the ordered product and a list of detail beans. toString prints every declared
 * field, and nested objects appear through their own toString.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.mine.bean.DetailsBean;

import java.io.Serializable;
import java.util.List;

public class SpecialOrdersList implements Serializable {
    // 配送预计时间(社区外卖),备注
    public String send_time;
    /**
     * Every timestamp here is a plain String, and nothing in the class parses or compares them.
     */
    public String pay_time;

    public String recive_time;
    public String reset_time;
    public String return_money_time;
    public String units; // 规格单位

    public int uid;
    public int push;

    public int mrid;

    public String order_num;

    public String order_time;

    public int pay_type;
    public int status; // =0等待审核,1已经通过,2未通过,3赠送中,4被取消,5删除
    /**
     * sum and countPrice are doubles, so amounts keep binary rounding; for example 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    public double sum;
    public double countPrice;
    public String title;
    /**
     * count is a String, unlike the numeric prices, so it must be parsed before any arithmetic.
     */
    public String count;
    public String guige;
    public String img;
    public String mobile;
    public String message;

    public MomentUserBean user;
    public MomentUserBean poster;

    public DetailAddress adress;
    public SpecialProdetail product;

    public List<DetailsBean> list;

    public int orderid; // 订单id
    public int pid; // 商品id

    // 是否使用第三方物流
    public int iswlfh; // =1使用第三方物流

    @Override
    public String toString() {
        // Concatenating a null field gives the text null instead of throwing, so a partly filled
        // order still prints.
        return "SpecialOrdersList [send_time=" + send_time + ", pay_time=" + pay_time + ", recive_time=" + recive_time
                + ", reset_time=" + reset_time + ", return_money_time=" + return_money_time + ", units=" + units
                + ", uid=" + uid + ", push=" + push + ", mrid=" + mrid + ", order_num=" + order_num + ", order_time="
                + order_time + ", pay_type=" + pay_type + ", status=" + status + ", sum=" + sum + ", countPrice="
                + countPrice + ", title=" + title + ", count=" + count + ", guige=" + guige + ", img=" + img
                + ", mobile=" + mobile + ", message=" + message + ", user=" + user + ", poster=" + poster + ", adress="
                + adress + ", product=" + product + ", list=" + list + ", orderid=" + orderid + ", pid=" + pid
                + ", iswlfh=" + iswlfh + "]";
    }

}
