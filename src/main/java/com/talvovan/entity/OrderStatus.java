/*
 * Order statuses whose int keys come from OrderStatusKey, 1 to 9, one per constant, plus a label;
 * getKey returns the int.
 */
package com.talvovan.entity;

/**
 * 订单状态
 */
public enum OrderStatus {
    WAITING(OrderStatusKey.OWAITING, "未开始"),
    GOING(OrderStatusKey.OGOING, "进行中"),
    DONE(OrderStatusKey.ODONE, "已完成"),
    CANCLE(OrderStatusKey.OCANCLE, "已取消"),
    EXPIRED(OrderStatusKey.OEXPIRED, "已过期"),
    REFUNDING(OrderStatusKey.OREFUNDING, "退款中"),
    REFUND(OrderStatusKey.OREFUND, "已退款"),
    DELETE(OrderStatusKey.ODELETE, "已删除"),
    EVALUATE(OrderStatusKey.OEVALUATE, "待评价");


    private int mKey;
    private String mDesc;

    private OrderStatus(int key, String desc) {
        this.mKey = key;
        this.mDesc = desc;
    }

    public int getKey() {
        return mKey;
    }

    /**
     * Compile-time key constants usable in switch labels; OUNENTERY (0) is listed here but no enum
     * constant uses it.
     */
    public interface OrderStatusKey {
        public static final int OUNENTERY = 0;
        public static final int OWAITING = 1;
        public static final int OGOING = 2;

        public static final int ODONE = 3;
        public static final int OCANCLE = 4;
        public static final int OEXPIRED = 5;
        public static final int OREFUNDING = 6;

        public static final int OREFUND = 7;
        public static final int ODELETE = 8;
        public static final int OEVALUATE = 9;
    }
}
