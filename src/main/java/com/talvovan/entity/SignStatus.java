/*
 * Sign-up states keyed 0 and 1 with labels.
 */
package com.talvovan.entity;

/**
 * 报名状态
 */
public enum SignStatus {
    NOT(0, "未报名"),
    ED(1, "已报名");
    private int mKey;
    private String mDesc;

    private SignStatus(int key, String desc) {
        this.mKey = key;
        this.mDesc = desc;
    }

    /**
     * Returns the label rather than the constant; any key other than 0 or 1 gives null.
     */
    public static String getKey(int key) {
        for (SignStatus status : SignStatus.values()) {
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
