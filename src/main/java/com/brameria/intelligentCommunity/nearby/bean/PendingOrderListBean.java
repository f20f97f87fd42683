/*
 * Carries one order row with its product, pricing, timing, address and user data as public fields
 * that callers read and write directly. Most fields have no accessors. colorBhList and countNum
 * also have a getter and a setter, and these reach the same public field, so both paths see one
 * value. toString joins the fields into one line and renders the nested lists, address and user
 * through their own toString.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;
import com.brameria.intelligentCommunity.mine.bean.Adress;
import com.brameria.intelligentCommunity.mine.bean.ColorList;

import java.io.Serializable;
import java.util.List;

public class PendingOrderListBean implements Serializable {
    /**
     * Numeric ids and flags are ints and default to 0, so a 0 cannot be told apart from a value
     * that was never set.
     */
    public int orderid;
    public String orderNum;
    public String sellerRemark;
    /**
     * Prices are doubles and carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004, so round
     * before display or comparison.
     */
    public double oldprice;
    public double newprice;
    public int payType;
    public String qrcode;
    public double costPrice;
    public double cost_price;
    public double countPirce;
    public double countCostPrice;
    /**
     * Times are raw strings that nothing here parses or checks, so null or empty values reach
     * callers unchanged.
     */
    public String sendTime;
    public String pay_time;
    public String receive_time;
    public String cancel_time;
    public String check_time;
    public String refound_time;
    public String endTime;
    public String startTime;
    public String sysTime;
    public int recommend;
    public String asmian;
    public String asmain;
    public String color;
    public String detail;
    public int firstPaged;
    public int gid;
    public String img;
    public String location;
    public String note;
    public int forwardId;
    public int forward_uid;
    public String postTime;
    public int quantity;
    public int sales;
    public int state;
    public String title;
    public int type;
    public String typeName;
    public int uid;
    public int vid;
    public String mobile;
    public String villageName;
    public String userName;
    public int ispass;
    public String units;
    public int regionId;
    public int isOnstore;
    public int batch;
    public int bid;
    public int count;
    public String arriverTime;
    public String status;
    public double sum;
    public int poster;
    public int push;
    public int types;
    public int delivery_quantity;
    public int quantity_not_shipped;
    public String message;
    /**
     * The three color lists stay null until assigned, so check for null before iterating.
     */
    public List<ColorList> colorList;
    public List<ColorList> allcolorList;
    public List<ColorList> colorBhList;
    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<ColorList> getColorBhList() {
        return colorBhList;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes the caller makes are
     * seen here.
     */
    public void setColorBhList(List<ColorList> colorBhList) {
        this.colorBhList = colorBhList;
    }
    /**
     * The nested address and user beans are null until set, and toString prints null for them.
     */
    public Adress adress;
    public MomentUserBean user;
    public int iswlfh;
    public double freight;
    public double freightPrice;
    public double sumPrice;
    public double sumProfit;
    public double profit;
    public double original_price;
    public String shipping_type;
    public int is_group;
    public int min_group_num;


    /**
     * Reads the public countNum field below, which reads 0 until set.
     */
    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    /**
     * Java allows a field to be declared after the methods that use it, so this placement does not
     * change behavior.
     */
    public int countNum;

    @Override
    public String toString() {
        return "PendingOrderListBean [countNum=" + countNum + ", newprice=" + newprice + ", oldprice=" + oldprice + ", costPrice=" + costPrice + ", cost_price=" + cost_price + ", countPirce=" + countPirce
                + ", countCostPrice=" + countCostPrice + ", sendTime=" + sendTime + ", pay_time=" + pay_time + ", receive_time=" + receive_time
                + ", cancel_time=" + cancel_time + ", refound_time=" + refound_time + ", endTime=" + endTime + ", startTime=" + startTime + ", recommend=" + recommend
                + ", asmian=" + asmian + ", asmain=" + asmain + ", color=" + color + ", detail=" + detail + ", firstPaged=" + firstPaged + ", gid=" + gid + ", img=" + img
                + ", location=" + location + ", note=" + note + ", forwardId=" + forwardId + ", forward_uid=" + forward_uid + ", postTime=" + postTime + ", quantity=" + quantity
                + ", sales=" + sales + ", state=" + state + ", title=" + title + ", type=" + type + ", uid=" + uid + ", vid=" + vid + ", villageName=" + villageName
                + ", userName=" + userName + ", ispass=" + ispass + ", units=" + units + ", regionId=" + regionId + ", isOnstore=" + isOnstore + ", batch=" + batch
                + ", bid=" + bid + ", count=" + count + ", arriverTime=" + arriverTime + ", mobile=" + mobile + ", orderNum=" + orderNum
                + ", order_time=" + order_time + ", orderid=" + orderid + ", payType=" + payType + ", qrcode=" + qrcode + ", status=" + status + ", sum=" + sum +", poster="+poster+", push="+push
                +", types="+types+", delivery_quantity="+delivery_quantity+", quantity_not_shipped="+quantity_not_shipped+", message="+message+", colorList="+colorList+", colorBhList="+colorBhList+", adress="+adress
                +", user="+user+", iswlfh="+iswlfh+", freight="+freight+", freightPrice="+freightPrice+", sumPrice="+sumPrice+", sumProfit="+sumProfit
                + ", profit="+profit+", original_price=" + original_price+", shipping_type="+shipping_type+", is_group=" + is_group+", min_group_num=" + min_group_num
                + ", mini_num=" + mini_num+"payNumber="+payNumber+"]";
    }
    /**
     * mini_num, order_time and payNumber are declared after toString but are still printed by it.
     */
    public int mini_num;

    public String order_time;

    public String payNumber;
}
