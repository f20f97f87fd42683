/*
 * Carries one advertised item's id, price, discount, title, post time and image as public,
 * serializable fields with no logic beyond toString.
 */
package com.brameria.intelligentCommunity.message.bean;

import java.io.Serializable;

public class AdvertisementDetail implements Serializable {

    public int id;
    public double discount;
    public double price;
    public String title;
    public String postTime;
    public String img;

    @Override
    public String toString() {
        // Fields print in a different order from their declaration, starting with img.
        return "AdvertisementDetail [img=" + img + ", id=" + id + ", postTime=" + postTime + ", price="
                + price + ", title=" + title + ", discount=" + discount + "]";
    }

}
