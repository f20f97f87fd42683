/*
 * One tracking entry pairing a description text with its time string, both kept as raw strings and
 * printed by toString.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class ExpressBodylist implements Serializable {
    public String context;

    public String time;

    @Override
    public String toString() {
        return "ExpressBodylist{" +
                "context='" + context + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
