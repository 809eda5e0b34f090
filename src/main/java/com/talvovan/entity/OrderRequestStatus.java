/*
 * Order query filters with int keys and labels; keys are not sequential (0 to 3, then 9, 6 and 100
 * for the deprecated WAITPAY).
 */
package com.talvovan.entity;

/**
 * 订单查询状态
 */
public enum OrderRequestStatus {

    ALL(0, "全部"),
    WAITING(1, "未开始"),
    GOING(2, "进行中"),
    DONE(3, "已完成"),
    EVALUATE(9, "待评价"),
    REFUNDING(6, "退款中"),
    @Deprecated
    WAITPAY(100, "待支付");

    private int mKey;
    private String mDesc;


    private OrderRequestStatus(int key, String desc) {
        this.mKey = key;
        this.mDesc = desc;
    }

    public int getKey() {
        return mKey;
    }
}
