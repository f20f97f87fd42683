/*
 * Carries one delivery or pickup address with contact text, map coordinates, region ids and
 * service hours as public fields. The lidroid xUtils @Id annotation on detailAddress makes that
 * string the key when the class is stored through that library's database layer. toString prints
 * only part of the fields.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class DeliveryAddressInfo implements Serializable {
    @Id
    public String detailAddress;
    public String addressPrefix;
    public String addressSuffix;
    public int isDefault;
    public int uid;
    public String mobile;
    public String remark;
    public int id;
    public String linkman;
    public double lat;
    public double lng;
    public String gpsaddress;
    public String location;
    public String name;
    public String isFetch;//是否为自提地址 0--否 1--是
    /**
     * Boxed Boolean, so it starts as null rather than false, and unboxing it before it is assigned
     * throws NullPointerException.
     */
    public Boolean selected;
    public int province_id;
    public int city_id;
    public int district_id;
    public String serviceOntime;
    public String serviceStoptime;

    @Override
    public String toString() {
        // Leaves out remark, lat, lng, gpsaddress, name, isFetch, selected and both service times.
        return "DeliveryAddressInfo{" +
                "detailAddress='" + detailAddress + '\'' +
                ", addressPrefix='" + addressPrefix + '\'' +
                ", addressSuffix='" + addressSuffix + '\'' +
                ", isDefault=" + isDefault +
                ", uid=" + uid +
                ", mobile='" + mobile + '\'' +
                ", id=" + id +
                ", linkman='" + linkman + '\'' +
                ", location='" + location + '\'' +
                ", province_id=" + province_id +
                ", city_id=" + city_id +
                ", district_id=" + district_id +
                '}';
    }
}
