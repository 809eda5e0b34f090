/*
 * Maps integer status codes 1 to 5 to voucher states, each with an optional drawable resource id;
 * getKey(int) turns a stored code back into its constant.
 */
package com.talvovan.entity;

import com.talvovan.turnright.R;

public enum VoucherStatus {
    UNUSED(1, null),
    USED(2, R.drawable.voucher_used_ico),
    EXPRIRED(3, R.drawable.voucher_expired),
    DELETE(4, null),
    LOCK(5, null);
    private int mKey;
    private Integer mRes;

    VoucherStatus(int key, Integer res) {
        mKey = key;
        mRes = res;
    }

    /**
     * Scans values() in order and returns null when no constant has the code, e.g. getKey(9), so
     * callers must check for null.
     */
    public static VoucherStatus getKey(int key){
        VoucherStatus ret = null;
        for(VoucherStatus value:values()){
            if(value.mKey == key){
                ret = value;
                break;
            }
        }
        return ret;
    }

    public int getKey(){
        return mKey;
    }

    /**
     * Null for UNUSED, DELETE and LOCK, so unboxing the result into an int would throw for those
     * states.
     */
    public Integer getRes(){
        return mRes;
    }

}
