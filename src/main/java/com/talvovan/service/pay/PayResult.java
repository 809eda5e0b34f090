/*
 * Parses a payment result string into status and result parts. It splits on semicolons and reads
 * each key={value} item; the memo and any other item are ignored, and a later duplicate overwrites
 * an earlier one.
 */
package com.talvovan.service.pay;

/**
 * 解析支付宝返回的结果串: resultStatus={9000};memo={...};result={...}
 * 缺少的项返回空串, 不返回null
 */
public class PayResult {

    private String resultStatus = "";
    private String result = "";

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with "result". In the other
            // order it would reach getValue with key result and overwrite result with an empty
            // string.
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            }
        }
    }

    /**
     * key={value} 中取出 value
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        // Only a prefix at position 0 counts, and the value runs up to the last brace. For
        // result={abc}, the prefix length is 8 and the brace is at 11, giving abc; result={} gives
        // an empty string.
        if (start != 0 || end < prefix.length()) {
            return "";
        }
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
