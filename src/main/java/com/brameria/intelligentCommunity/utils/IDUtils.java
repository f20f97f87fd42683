package com.brameria.intelligentCommunity.utils;

import java.util.UUID;

/**
 * Unique ids for uploaded object keys.
 */
public class IDUtils {

    /** A random id of 32 hex digits (a UUID without dashes). */
    public static String getId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
