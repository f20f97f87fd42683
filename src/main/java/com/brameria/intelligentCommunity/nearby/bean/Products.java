/*
 * Serializable pair of public strings, Imgs and CommodityName, with a toString that prints both
 * quoted.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class Products implements Serializable {

    public String Imgs;
    public String CommodityName;

    @Override
    public String toString() {
        return "Products{" +
                "Imgs='" + Imgs + '\'' +
                ", CommodityName='" + CommodityName + '\'' +
                '}';
    }
}
