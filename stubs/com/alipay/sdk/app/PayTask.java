// Stand-in for the Alipay SDK's PayTask: answers "user cancelled" (6001) unless a test sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Test hook: the resultStatus of the next pay() (e.g. "9000"); later calls answer 6001 again. */
    public static void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    /**
     * Answers at once; Alipay's pay() blocks until paying ends.
     */
    public String pay(String payInfo) {
        String status = nextResultStatus;
        nextResultStatus = "6001";
        return "6001".equals(status) ? "resultStatus={6001};memo={用户取消};result={}"
                : "resultStatus={" + status + "};memo={};result={" + payInfo + "}";
    }
}
