/*
 * Enrollment statuses keyed 1 to 3 with labels; static getKey(int) maps a key back to its
 * constant.
 */
package com.talvovan.entity;

/**
 * 报名状态
 */
public enum EnrollStatus {
    WBM(1, "未报名"),
    CLZ(2, "未付款"),
    YBM(3, "已报名");

    private int mKey;
    private String mDesc;

    private EnrollStatus(int key, String desc) {
        this.mKey = key;
        this.mDesc = desc;
    }

    /**
     * Keys start at 1, so getKey(0) returns null, as does any key above 3.
     */
    public static EnrollStatus getKey(int key) {
        for (EnrollStatus enrollStatus : EnrollStatus.values()) {
            if (enrollStatus.mKey == key) {
                return enrollStatus;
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
