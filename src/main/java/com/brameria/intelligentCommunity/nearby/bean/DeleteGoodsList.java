/*
 * Names one cart entry to delete by the pair pid and type, with value equality so duplicate pairs
 * collapse in hash-based sets.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

/**
 * 功能描述：删除购物车的集合
 */
public class DeleteGoodsList implements Serializable {
    public int pid;
    public int type;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeleteGoodsList)) return false;

        DeleteGoodsList goodsList = (DeleteGoodsList) o;

        if (pid != goodsList.pid) return false;
        return type == goodsList.type;

    }

    @Override
    public int hashCode() {
        // Mixes both keys the way equals compares them, e.g. pid 5 and type 2 give 31*5+2 = 157,
        // so equal entries share a hash.
        int result = pid;
        result = 31 * result + type;
        return result;
    }

}
