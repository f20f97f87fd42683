/*
 * Carries a single user id, kept as a string, for serialization.
 */
package com.brameria.intelligentCommunity.nearby.bean;

import java.io.Serializable;

public class InsureAgent implements Serializable {
    public String uid;
}
