/*
 * Stand-in for the Weibo SDK's helpers (com.sina.weibo.sdk.utils), which no Maven registry
 * serves.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    private Utility() {
    }

    /** A new unique id. */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
