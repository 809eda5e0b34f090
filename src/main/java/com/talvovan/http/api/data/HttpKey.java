/*
 * Two compile-time long constants, implicitly public static final as interface fields.
 */
package com.talvovan.http.api.data;


public interface HttpKey {

    long APP_UPDATE_VERSION = 10001016;
    long APP_UPDATE_ANDROID_ID = 104;

}
