/*
 * Stores a location's coordinates and address, and can pass between Android components as a
 * Parcelable or be written by Java serialization. The public constructor checks its input and
 * derives the plain coordinates back from the E6 ones. The Parcel constructor reads fields in the
 * order writeToParcel writes them, and CREATOR lets Android rebuild instances from a Parcel.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.brameria.intelligentCommunity.util.StringUtil;

import java.io.Serializable;

public final class ShopLocation implements Parcelable, Serializable {


    /**
     * E6 values are doubles, so scaling keeps every fractional digit rather than cutting to whole
     * millionths.
     */
    public final double latitudeE6;
    public final double longitudeE6;

    public final double latitude;
    public final double longitude;
    public String address;

    /**
     *
     * @param latitude 纬度
     * @param longitude 经度
     * @param address 地址描述
     */
    public ShopLocation(double latitude, double longitude, String address) {

        // A NaN or infinite coordinate, or an address for which StringUtil.isNotNull returns
        // false, sends the object to the zero fallback.
        if (Double.isNaN(latitude) || Double.isNaN(longitude) || Double.isInfinite(latitude) || Double.isInfinite(longitude) || !StringUtil.isNotNull(address)) {
            // Chained assignment gives each final field exactly one value in this branch, as Java
            // requires.
            this.latitudeE6 = this.longitudeE6 = this.latitude = this.longitude = 0;
            // The address is set to an empty string rather than null in this case.
            this.address=  "";
        } else {
            this.latitudeE6 = latitude * 1E6;
            this.longitudeE6 = longitude * 1E6;

            // Dividing back recovers the input up to floating-point rounding; for example, 22.5
            // becomes 22500000.0 and then 22.5 again.
            this.latitude = latitudeE6 / 1E6;
            this.longitude = longitudeE6 / 1E6;

            this.address = address;
        }
    }

    @Override
    public String toString() {
        return "ShopLocation{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", latitudeE6=" + latitudeE6 +
                ", longitudeE6=" + longitudeE6 +
                ", address='" + address + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Order is latitude, longitude, latitudeE6, longitudeE6, address; the Parcel constructor
        // must read in exactly this order.
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);

        dest.writeDouble(this.latitudeE6);
        dest.writeDouble(this.longitudeE6);
        dest.writeString(this.address);
    }

    /**
     * Reads the four doubles and the address in the order writeToParcel wrote them.
     */
    protected ShopLocation(Parcel in) {
        // Values are taken as written, without any of the public constructor's checks.
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();

        this.latitudeE6 = in.readDouble();
        this.longitudeE6 = in.readDouble();
        this.address = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<ShopLocation> CREATOR = new Parcelable.Creator<ShopLocation>() {
        @Override
        public ShopLocation createFromParcel(Parcel source) {
            return new ShopLocation(source);
        }

        @Override
        public ShopLocation[] newArray(int size) {
            return new ShopLocation[size];
        }
    };
}
