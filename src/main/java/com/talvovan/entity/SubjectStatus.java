/*
 * Subject stages with an int key, a string code holding the same digit, and a label naming the
 * subject one higher than the key (key 1 is subject 2). Static lookups map an int or a string back
 * to the constant or its label, returning null when nothing matches.
 */
package com.talvovan.entity;

/**
 * 科目状态
 */
public enum SubjectStatus {
    TWO(1, "1", "科目2"),
    THREE(2, "2", "科目3"),
    FOURE(3, "3", "科目4");
    private int mKey; //1科目2 2科目3 3科目4
    private String mCode;
    private String mDesc;

    private SubjectStatus(int key, String code, String desc) {
        this.mKey = key;
        this.mCode = code;
        this.mDesc = desc;
    }

    public static SubjectStatus getKey(int key) {
        for (SubjectStatus status : SubjectStatus.values()) {
            if (status.mKey == key) {
                return status;
            }
        }

        return null;
    }

    /**
     * Matches on mKey, so it returns the same constant as getKey(int).
     */
    public static SubjectStatus getCode(int key) {
        for (SubjectStatus status : SubjectStatus.values()) {
            if (status.mKey == key) {
                return status;
            }
        }

        return null;
    }

    /**
     * E.g. getDesc(3) returns FOURE's label; keys outside 1 to 3 give null.
     */
    public static String getDesc(int key) {
        for (SubjectStatus status : SubjectStatus.values()) {
            if (status.mKey == key) {
                return status.getDesc();
            }
        }

        return null;
    }

    /**
     * Calls equals on each stored code, so a null argument matches nothing and returns null;
     * getCode("2") returns THREE.
     */
    public static SubjectStatus getCode(String code) {
        for (SubjectStatus status : SubjectStatus.values()) {
            if (status.mCode.equals(code)) {
                return status;
            }
        }

        return null;
    }

    public String getCode() {
        return mCode;
    }

    public int getKey() {
        return mKey;
    }

    public String getDesc() {
        return mDesc;
    }
}
