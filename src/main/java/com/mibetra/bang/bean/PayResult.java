package com.mibetra.bang.bean;

import java.util.Map;

/** Alipay PayTask.payV2 result map; "9000" in resultStatus means paid. */
public class PayResult {
    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
