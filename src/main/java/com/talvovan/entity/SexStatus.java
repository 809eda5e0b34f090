/*
 * Two sexes keyed MAN 1 and WOMAN 0 with labels; static getKey(int) returns the matching constant,
 * or null for any other number such as 2.
 */
package com.talvovan.entity;

public enum SexStatus {
    MAN(1, "男"),
    WOMAN(0, "女");

    private int mKey;
    private String mDesc;

    private SexStatus(int key, String desc) {
        this.mKey = key;
        this.mDesc = desc;
    }

    public static SexStatus getKey(int key) {
        for (SexStatus sexStatus : SexStatus.values()) {
            if (sexStatus.mKey == key) {
                return sexStatus;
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
