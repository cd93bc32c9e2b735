package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask), which no registry serves. There
 * is no Alipay client here, so every payment answers unpaid: resultStatus "6001" (cancelled).
 * Only a test's own call to {@link #answerNextForTest} makes the next payment answer another
 * status; no app code, setting or start calls it.
 */
public class PayTask {
    private static String nextStatusForTest;

    public PayTask(Activity activity) {
    }

    public static synchronized void answerNextForTest(String resultStatus) {
        nextStatusForTest = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatusForTest != null ? nextStatusForTest : "6001";
            nextStatusForTest = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }
}
