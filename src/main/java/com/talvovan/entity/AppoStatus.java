/*
 * Appointment statuses, each tied to one int key from AppoStatusKey (0 to 9, one per constant) and
 * a Chinese label; getKey returns that int for storage or comparison.
 */
package com.talvovan.entity;

/**
 * 预约状态
 */
public enum AppoStatus {

    CONFIRM(AppoStatusKey.CONFIRM, "未确认"),
    WAITING(AppoStatusKey.WAITING, "未开始"),
    GOING(AppoStatusKey.GOING, "进行中"),
    DONE(AppoStatusKey.DONE, "已完成"),
    CANCEL(AppoStatusKey.CANCEL, "已取消"),
    EXPIRED(AppoStatusKey.EXPIRED, "已过期"),
    REFUNDING(AppoStatusKey.REFUNDING, "退款中"),
    REFUND(AppoStatusKey.REFUND, "已退款"),

    KFCANCEL(AppoStatusKey.KFCANCEL, "客服取消"),
    XYCANCEL(AppoStatusKey.XYCANCEL, "学员取消");

    private int mKey;
    private String mDesc;

    private AppoStatus(int key, String desc) {
        this.mKey = key;
        this.mDesc = desc;
    }

    public int getKey() {
        return mKey;
    }


    /**
     * Holds the keys as compile-time int constants, which switch case labels can use, and the enum
     * constructors read from here so both stay in step.
     */
    public interface AppoStatusKey {
        public static final int CONFIRM = 0;
        public static final int WAITING = 1;
        public static final int GOING = 2;
        public static final int DONE = 3;

        public static final int CANCEL = 4;
        public static final int EXPIRED = 5;
        public static final int REFUNDING = 6;
        public static final int REFUND = 7;

        public static final int KFCANCEL = 8;
        public static final int XYCANCEL = 9;
    }
}
