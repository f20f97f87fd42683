/*
 * A name and id pair, both strings, with no toString override.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class TagBean implements Serializable {

    public String name;
    public String id;
}
