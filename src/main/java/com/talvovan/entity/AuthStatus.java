/*
 * Authentication statuses with keys 0 to 3 and labels; the static getKey(int) scans values() for a
 * matching key.
 */
package com.talvovan.entity;

/**
 * 认证状态
 */
public enum AuthStatus {
    NOT(0, "未认证"),
    ING(1, "审核中"),
    UNTHRO(2, "审核不通过"),
    ED(3, "已认证");

    private int mKey;
    private String mDesc;

    private AuthStatus(int key, String desc) {
        this.mKey = key;
        this.mDesc = desc;
    }

    public static AuthStatus getKey(int key) {
        // E.g. 2 returns UNTHRO; any key outside 0 to 3 falls through to null.
        for (AuthStatus authStatus : AuthStatus.values()) {
            if (authStatus.mKey == key) {
                return authStatus;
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
