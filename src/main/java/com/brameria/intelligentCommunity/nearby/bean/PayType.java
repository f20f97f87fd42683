/*
 * Holds one payment option as five public string fields, made serializable through Serializable;
 * toString prints all five, each value quoted, for logging.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class PayType implements Serializable {
    public String type;
    public String name;
    public String note;
    public String logo;
    public String sortNum;

    @Override
    public String toString() {
        return "PayType{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", note='" + note + '\'' +
                ", logo='" + logo + '\'' +
                ", sortNum='" + sortNum + '\'' +
                '}';
    }
}
