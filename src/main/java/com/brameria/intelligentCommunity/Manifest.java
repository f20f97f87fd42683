/*
 * Holds the JPush message permission name as a string constant.
 */
package com.brameria.intelligentCommunity;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.brameria.intelligentCommunity.permission.JPUSH_MESSAGE";
    }
}
