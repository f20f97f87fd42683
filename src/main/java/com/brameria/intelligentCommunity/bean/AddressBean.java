/*
 * Wraps the address list of a reply in ListBean entries. Each entry holds the receiver, mobile
 * number, the two halves of the address text and the province, city and district ids as strings,
 * plus two int fields. Entries are Parcelable so they can travel in an Intent or Bundle:
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR links the
 * two for the platform.
 */
package com.brameria.intelligentCommunity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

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

    /** One address; Parcelable, as the edit screen reads it from its extras with getParcelable. */
    public static class ListBean implements Parcelable {
        private int mrid;
        private String receiver;
        private String mobile;
        private String addressPrefix;
        private String addressSuffix;
        private String provinceId;
        private String cityId;
        private String districtId;
        private int isDefault;

        /**
         * Declared explicitly because adding the Parcel constructor removes the implicit
         * no-argument one, and plain construction is still needed.
         */
        public ListBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: an int, seven strings, then an int;
         * adding or moving a field on only one side shifts every later value, e.g. mobile would
         * land in receiver.
         */
        protected ListBean(Parcel in) {
            mrid = in.readInt();
            receiver = in.readString();
            mobile = in.readString();
            addressPrefix = in.readString();
            addressSuffix = in.readString();
            provinceId = in.readString();
            cityId = in.readString();
            districtId = in.readString();
            isDefault = in.readInt();
        }

        /**
         * The platform looks up this static field by name to rebuild a ListBean from a Parcel;
         * newArray only sizes the array for reads of several entries.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        /**
         * 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is ignored; the order here is the contract the Parcel constructor reads back, and
         * null strings are carried through as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mrid);
            dest.writeString(receiver);
            dest.writeString(mobile);
            dest.writeString(addressPrefix);
            dest.writeString(addressSuffix);
            dest.writeString(provinceId);
            dest.writeString(cityId);
            dest.writeString(districtId);
            dest.writeInt(isDefault);
        }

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
