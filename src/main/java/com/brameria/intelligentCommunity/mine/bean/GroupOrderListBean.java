/*
 * Serializable group-order record that also carries its goods data. It holds prices, counts, time
 * strings, buyer, seller and poster users, an address, and the nested colorList, list and details
 * collections. Fields are public and set directly; none are computed here. Money values are
 * doubles while most times are strings. toString prints the fields from newprice through
 * sellerUser plus iswlfh and pid.
 */
package com.brameria.intelligentCommunity.mine.bean;

import com.brameria.intelligentCommunity.areamanager.bean.MomentUserBean;

import java.io.Serializable;
import java.util.List;

public class GroupOrderListBean implements Serializable {
    public double newprice;
    public double oldprice;
    public double costPrice;
    /**
     * countPirce and countCostPrice sit beside the per-unit newprice, oldprice and costPrice, but
     * nothing here derives one from the others. Each must be set by whoever fills the object.
     */
    public double countPirce;
    public double countCostPrice;
    public int countNum;
    public String sendTime;
    public String pay_time;
    public String receive_time;
    public String cancel_time;
    public String refound_time;
    public String endTime;
    public String startTime;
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
    public int forwardUid;
    public String postTime;
    public int quantity;
    public int sales;
    public int state;
    public String title;
    public int type;
    public int uid;
    public int vid;
    public String villageName;
    public String userName;
    public int ispass;
    public String units;
    public int regionId;
    public int isOnstore;//是否能自提（0是不能自提，1能自提）
    public int batch;
    public int bid;
    public int count;
    public String arriverTime;
    public String orderNum;
    public String orderTime;
    public int orderid;
    public int payType;
    public String qrcode;
    public int status;
    public double sum;
    public int poster;
    public int push;
    public String receiver;
    public String receive_address;
    public String receive_mobile;
    public String memo;
    /**
     * colorList and list both hold ColorList, the type SpecialOrderDetailAdapter shows. They are
     * separate fields, so filling one leaves the other null.
     */
    public List<ColorList> colorList;
    /**
     * The address exists twice: as a whole Adress here and as the separate receiver,
     * receive_address and receive_mobile strings. Nothing keeps the two in step.
     */
    public Adress adress;
    public MomentUserBean user;
    /**
     * Each of these two lines declares two fields: psMsg and userMsg are Strings, and buyersUser
     * and sellerUser are MomentUserBean, like user.
     */
    public String psMsg, userMsg;
    public MomentUserBean buyersUser, sellerUser;
    public List<ColorList> list;
    /**
     * details holds GroupDetailsBean lines, while OrderListBean's details hold DetailsBean.
     */
    public List<GroupDetailsBean> details;
    public double psum;
    public int psType;
    public String iscsflag;
    public String sellerRemark;
    public String gb_time;
    /**
     * gbly is a String, so the codes 1 and 2 must be compared as text.
     */
    public String gbly;//拼团来源 1-后台，2-新小店
    public int iswlfh;//是否是网络分货
    public int pid;//网络分货商品id

    public double freight;//网络分货运费
    public int gstatus;
    public double original_price;
    public String payNumber;
    public double price;
    public String sysTime;

    /**
     * Unset numbers print as 0 or 0.0 and unset objects print as null.
     */
    @Override
    public String toString() {
        return "GroupOrderListBean [countNum=" + countNum + ", newprice=" + newprice + ", oldprice=" + oldprice
                + ", costPrice=" + costPrice + ", countPirce=" + countPirce + ", countCostPrice=" + countCostPrice
                + ", sendTime=" + sendTime + ", pay_time=" + pay_time + ", receive_time=" + receive_time
                + ", cancel_time=" + cancel_time + ", refound_time=" + refound_time + ", endTime=" + endTime
                + ", startTime=" + startTime + ", recommend=" + recommend + ", asmian=" + asmian + ", asmain=" + asmain
                + ", color=" + color + ", detail=" + detail + ", firstPaged=" + firstPaged + ", gid=" + gid + ", img="
                + img + ", location=" + location + ", note=" + note + ", forwardId=" + forwardId + ", forwardUid="
                + forwardUid + ", postTime=" + postTime + ", quantity=" + quantity + ", sales=" + sales + ", state="
                + state + ", title=" + title + ", type=" + type + ", uid=" + uid + ", vid=" + vid + ", villageName="
                + villageName + ", userName=" + userName + ", ispass=" + ispass + ", units=" + units + ", regionId="
                + regionId + ", isOnstore=" + isOnstore + ", batch=" + batch + ", bid=" + bid + ", count=" + count
                + ", arriverTime=" + arriverTime + ", orderNum=" + orderNum + ", orderTime=" + orderTime + ", orderid="
                + orderid + ", payType=" + payType + ", qrcode=" + qrcode + ", status=" + status + ", sum=" + sum
                + ", poster=" + poster + ", push=" + push + ", receiver=" + receiver + ", receive_address="
                + receive_address + ", receive_mobile=" + receive_mobile + ", memo=" + memo + ", colorList=" + colorList
                + ", adress=" + adress + ", user=" + user + ", psMsg=" + psMsg + ", userMsg=" + userMsg
                + ", buyersUser=" + buyersUser + ", sellerUser=" + sellerUser +", iswlfh="+ iswlfh +", pid="+pid+"]";
    }
}
