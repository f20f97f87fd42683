/*
 * Describes one product with its pricing, sales, shipping, audit and location details, followed by
 * the group-buy fields. promotionInfo links a SpecialPromotion, and stockQuantitys holds a list of
 * Quantity entries. toString prints the fields up to shopName and leaves out the group-buy fields
 * and promotionInfo.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;
import java.util.List;

public class SpecialProdetail implements Serializable {

    public int uid; // 物业id
    public int pid; // 商品id
    public double price; // 拼团商品售卖价格
    public double jinhuo_price; // 成本价
    public int sales; // 销量
    public String title; // 商品名称
    public String img; // 拼团商品图片
    public String units; // 单位
    public String address; // 发货地址详情
    public String sendType; // 快递配送(积分兑换)
    public String logo;
    public String guige; // 拼团规格
    public String checkTime; // 审核时间(商品管理)
    public String shelflifeTime; // 保质期
    public String sendTimeMemo; // 发货时间说明（仅仅肉类在用）
    public String sendArea; // 配送范围(社区外卖)
    public String notice; // 质量保证商品
    public String detail; // 拼团商品图片详情
    public String jianjie; // 拼团介绍
    public String add_time;
    public String area; // 区
    public String auditOpinion; // 审核意见
    public String city; // 市
    public String last_modify_time;

    /**
     * ordernum is an int, so it reads as 0 when no value was assigned.
     */
    public int ordernum; // 顺序
    public String productTime; // 生产日期

    public String province; // 省份
    public String content; // 商品介绍
    public String img2;
    public int ptid;
    public String shopName;

    // 拼团专区部分参数
    public String ppgid; // 拼拼购id
    public String asmian; // 拼拼购商品amin码
    /**
     * Like every reference field, this list stays null until it is assigned, so check it before
     * iterating.
     */
    public List<Quantity> stockQuantitys; // 阶梯价最高条件，数量
    public String isppg; // 是否为拼拼购商品
    public String issc; // =1代表已收藏

    /**
     * Null unless filled in. Callers must check it before reading promotion fields.
     */
    public SpecialPromotion promotionInfo;

    public String quantityFlag; // =0不限购,=1限购

    @Override
    public String toString() {
        // ordernum, sales, price and the other primitives print their default 0 when unset, so a
        // printed 0 does not mean a value was received.
        return "SpecialProdetail [uid=" + uid + ", pid=" + pid + ", price=" + price + ", jinhuo_price=" + jinhuo_price
                + ", sales=" + sales + ", title=" + title + ", img=" + img + ", units=" + units + ", address="
                + address + ", sendType=" + sendType + ", logo=" + logo + ", guige=" + guige + ", checkTime="
                + checkTime + ", shelflifeTime=" + shelflifeTime + ", sendTimeMemo=" + sendTimeMemo + ", sendArea="
                + sendArea + ", notice=" + notice + ", detail=" + detail + ", jianjie=" + jianjie + ", add_time="
                + add_time + ", area=" + area + ", auditOpinion=" + auditOpinion + ", city=" + city
                + ", last_modify_time=" + last_modify_time + ", ordernum=" + ordernum + ", productTime=" + productTime
                + ", province=" + province + ", content=" + content + ", img2=" + img2 + ", ptid=" + ptid
                + ", shopName=" + shopName + "]";
    }

}
