package com.brameria.intelligentCommunity.bean;

import java.util.List;
import java.io.Serializable;

/**
 * Reply of addressList: the user's delivery addresses.
 */
public class AddressBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private int mrid;
        private String receiver;
        private String mobile;
        private String addressPrefix;
        private String addressSuffix;
        private String provinceId;
        private String cityId;
        private String districtId;
        private int isDefault;

        public int getMrid() {
            return mrid;
        }

        public void setMrid(int mrid) {
            this.mrid = mrid;
        }

        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddressPrefix() {
            return addressPrefix;
        }

        public void setAddressPrefix(String addressPrefix) {
            this.addressPrefix = addressPrefix;
        }

        public String getAddressSuffix() {
            return addressSuffix;
        }

        public void setAddressSuffix(String addressSuffix) {
            this.addressSuffix = addressSuffix;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getDistrictId() {
            return districtId;
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }
    }
}
