/*
 * Stand-in for Alipay's payment task (com.alipay.sdk.app), which no Maven registry serves.
 * Nothing is paid: every payment answers the user-cancelled result string
 * (resultStatus 6001), in the form service/pay/PayResult reads.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers at once; the real one blocks until the user is done, hence callers use a worker. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
