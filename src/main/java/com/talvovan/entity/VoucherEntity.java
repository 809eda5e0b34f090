/*
 * Plain voucher data holder with a public integer money amount and an end date string, passed
 * around as AdapterData.
 */
package com.talvovan.entity;

import com.talvovan.basic.AdapterData;

/**
 * 功能 ：优惠券
 */
@Deprecated
public class VoucherEntity implements AdapterData {
    public int money;
    public String endDate;

    public VoucherEntity() {
        super();
    }

    public VoucherEntity(int money, String endDate) {
        this.money = money;
        this.endDate = endDate;
    }

}
