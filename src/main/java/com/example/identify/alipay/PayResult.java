package com.example.identify.alipay;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 为 9000 成功，8000 处理中，6001 用户取消，6002 网络出错
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
