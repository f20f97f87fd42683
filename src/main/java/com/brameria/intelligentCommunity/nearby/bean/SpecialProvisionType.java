/*
 * Holds one type entry, made up of a numeric id, a display name and ordernum, and all three print
 * in toString.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class SpecialProvisionType implements Serializable {

    public int tgTypeId;
    public String tgTypeName;
    /**
     * Defaults to 0 when not assigned.
     */
    public int ordernum;

    @Override
    public String toString() {
        return "SpecialProvisionType [tgTypeId=" + tgTypeId + ", tgTypeName=" + tgTypeName + ", ordernum=" + ordernum
                + "]";
    }

}
