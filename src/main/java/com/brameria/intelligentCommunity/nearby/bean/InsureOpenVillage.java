/*
 * Pairs a name with a creation date string, both plain public strings.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class InsureOpenVillage implements Serializable {
    public String createDate;
    public String name;
}
