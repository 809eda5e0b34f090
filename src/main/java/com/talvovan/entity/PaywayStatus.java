/*
 * Payment methods, each with an int key (8, 9, 100, 10), a view position 0 to 3 and a label; two
 * static scans map either number back to the constant.
 */
package com.talvovan.entity;

/*
 *支付方式
 */
public enum PaywayStatus {
    ZHIFUBAO(8, 0, "支付宝"),
    WEIXIN(9, 1, "微信"),
    YZW(100, 2, "右转弯"),
    OFFLINE(10, 3, "线下");

    private int mKey;
    private int mViewPosition;
    private String mDesc;

    private PaywayStatus(int key, int position, String desc) {
        this.mKey = key;
        this.mViewPosition = position;
        this.mDesc = desc;
    }

    public static PaywayStatus getKey(int key) {
        for (PaywayStatus paywayStatus : PaywayStatus.values()) {
            if (paywayStatus.mKey == key) {
                return paywayStatus;
            }
        }

        return null;
    }

    /**
     * Positions and keys are separate number spaces: getPosition(2) returns YZW while getKey(2)
     * returns null; unmatched input gives null.
     */
    public static PaywayStatus getPosition(int position) {
        for (PaywayStatus paywayStatus : PaywayStatus.values()) {
            if (paywayStatus.mViewPosition == position) {
                return paywayStatus;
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

    public int getViewPosition() {
        return mViewPosition;
    }
}
