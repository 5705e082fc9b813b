/*
 * Splits the raw pay result string into status, memo and result by finding each key={...} segment;
 * memo is only read back through toString.
 */
package com.ralsavia.pelvibex.manager;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析 PayTask.pay 返回的 resultStatus={...};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // Null or empty input leaves all three fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        memo = getValue(rawResult, "memo");
        result = getValue(rawResult, "result");
    }

    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // A value ends at the next "};"; the last segment has none, so the final } closes it.
        // Example: in resultStatus={A};result={B}, result yields B.
        int end = content.indexOf("};", start);
        if (end < 0) {
            end = content.lastIndexOf("}");
        }
        // Covers a missing closing brace, where lastIndexOf gives -1 and end falls before start.
        if (end < start) {
            return null;
        }
        return content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
