/*
 * Carries one shop's details as public fields: location, hours, delivery terms, status flags and a
 * list of comments. toString prints the fields on one line and renders the comment list through
 * each element's toString.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家详情
 */
public class ShopDetail implements Serializable {

    public String addTime;//开店时间	字符串
    public String address;
    public String authInfo;
    public String address_detail;
    public int count;//消费次数
    public int couponed;//（1 领取,0 未领取）
    public String describes;//商家描述
    public String distance;//已经转格式化好的距离	例如1.1km
    public String img;//商家图片
    public int isAttention;//是否关注
    /**
     * Coordinates default to 0.0, and 0,0 is a real point, so zero cannot mark an absent location.
     */
    public double lat;//纬度
    public double lng;//经度
    public int mid;
    public double minSendMoney;//最低配送费
    public String name;//商家名字
    public int payType;//支付方式
    public String phone;//联系方式
    public String sendDesribe;//配送描述
    public String serviceArea;//服务区域
    /**
     * Opening and closing times are raw strings that nothing here parses or compares.
     */
    public String serviceOntime;//营业时间
    public String serviceStoptime;//打烊时间
    /**
     * shopName is a separate field from name, and nothing here keeps them equal.
     */
    public String shopName;
    public int sid;//商家Id
    public int status;//营业状态(1营业,0休业)	整型
    public int timeCost;//预计到达时间
    public String type;
    public int vid;//物业id
    /**
     * Stays null until assigned, so check before iterating.
     */
    public List<CommentList> commentList;

    @Override
    public String toString() {
        return "ShopDetail [addTime=" + addTime + ", address=" + address + ", authInfo=" + authInfo + ", address_detail=" + address_detail + ", count=" + count + ", couponed=" + couponed + ", describes="
                + describes + ", distance=" + distance + ", img=" + img + ", isAttention=" + isAttention + ", lat=" + lat + ", lng=" + lng + ", mid=" + mid + ", minSendMoney=" + minSendMoney + ", name="
                + name + ", payType=" + payType + ", phone=" + phone + ", sendDesribe=" + sendDesribe + ", serviceArea=" + serviceArea + ", serviceOntime=" + serviceOntime + ", serviceStoptime="
                + serviceStoptime + ", sid=" + sid + ", status=" + status + ", timeCost=" + timeCost + ", type=" + type + ", vid=" + vid + ", commentList=" + commentList + "]";
    }


}
