/*
 * Serializable record of a product type name with its ptid, sid and uid ids; toString prints all
 * four fields.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class ProductType implements Serializable {
    public int ptid;
    public int sid;
    public int uid;
    public String typeName;

    @Override
    public String toString() {
        return "ProductType [ptid=" + ptid + ", sid=" + sid + ", uid=" + uid + ", typeName=" + typeName + "]";
    }


}
