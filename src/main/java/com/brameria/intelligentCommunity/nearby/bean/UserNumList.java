/*
 * Groups ids, images, names, indexes and phone numbers with the counters lyzcs, type and vcount.
 * toString prints only the r-prefixed fields and lyzcs.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class UserNumList implements Serializable {
    /**
     * Four ints share one declaration, and each defaults to 0.
     */
    public int vuid,ruid, rindex,vindex;
    public String vimg,rimg,rname, vname,vmobile,mobile;
    public int lyzcs,type;
    public int vcount;


    @Override
    public String toString() {
        return "UserNumList [ruid=" + ruid + ", rimg=" + rimg + ", rname=" + rname + ", rindex=" + rindex + ", lyzcs="
                + lyzcs + "]";
    }
}
