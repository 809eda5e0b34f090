/*
 * Payment states keyed 1 to 3 with labels.
 */
package com.talvovan.entity;

/**
 * 支付状态
 */
public enum PayStatus {
    WAITING(1, "支付中"),
    SUCCESS(2, "支付完成"),
    FAILED(3, "支付失败");

    private int mKey;
    private String mDesc;

    private PayStatus(int key, String desc) {
        this.mKey = key;
        this.mDesc = desc;
    }

    /**
     * Unlike the instance getKey, this static lookup returns the label, not the constant:
     * getKey(2) gives SUCCESS's label, and an unknown key gives null.
     */
    public static String getKey(int key) {
        for (PayStatus status : PayStatus.values()) {
            if (status.mKey == key) {
                return status.getDesc();
            }
        }

        return null;
    }

    public int getKey() {
        return mKey;
    }

    public String getDesc() {
        return mDesc;
    }
}
