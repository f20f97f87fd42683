/*
 * Holds one promoted product as public fields, whose meanings the field notes give. Identity rests
 * on mid, pid and sid alone, so two rows with those three equal collapse into one entry in a
 * HashSet or HashMap even when price, title or count differ. toString prints every field.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 物业推广专区列表 数据
 */
public class Promotion implements Serializable {
    public String addTime;// 加入物业活动专区时间	字符串
    public String img;// 图片数据	字符串
    public String asmian;// 简介	字符串
    public int isOnstore;// 是否上架 （0 未上架，1 上架)	整型
    public String lastModifyTime;// 商品最后更新时间	字符串
    public int pid;// 产品ID	整型
    public double price;// 物业营销币价格	浮点型
    public int ptid;// 产品类型	整型
    public String shopName;// 商家名称	字符串
    public int sid;// 厂家或商家流水号	整型
    public int mid;// 推广流水号	整型
    public int specialPrice;// 是否专区价(1 专区价 0 推广价)	整型
    public String title;// 标题	字符串
    public String type;// 1-美食、2-购物、3-娱乐
    public double discount;//折扣 如 8.8折
    public double discountPrice;
    public int uid;
    public int count;

    /**
     * Combines mid, then pid, then sid with the prime 31, the same fields that equals compares, so
     * equal objects share a hash. For example, mid=1, pid=2, sid=3 gives ((31+1)*31+2)*31+3 =
     * 30817.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + mid;
        result = prime * result + pid;
        result = prime * result + sid;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a Promotion.
        if (getClass() != obj.getClass())
            return false;
        Promotion other = (Promotion) obj;
        if (mid != other.mid)
            return false;
        if (pid != other.pid)
            return false;
        if (sid != other.sid)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "Promotion [addTime=" + addTime + ", img=" + img + ", asmian=" + asmian + ", isOnstore=" + isOnstore + ", lastModifyTime=" + lastModifyTime + ", pid=" + pid + ", price=" + price + ", ptid=" + ptid
                + ", shopName=" + shopName + ", sid=" + sid + ", mid=" + mid + ", specialPrice=" + specialPrice + ", title=" + title + ", type=" + type + ", discount=" + discount + ", discountPrice="
                + discountPrice + ", uid=" + uid + ", count=" + count + "]";
    }

}
