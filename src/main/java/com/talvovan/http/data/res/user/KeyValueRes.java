/*
 * Key and value pair that serves both as list adapter data and as a SingleDialog item.
 */
package com.talvovan.http.data.res.user;

import com.talvovan.basic.AdapterData;
import com.talvovan.http.api.data.HttpResponseInterface;
import com.solbedor.c.widget.SingleDialog;

/**
 * 将数据转换为key和value的形式
 */
public class KeyValueRes implements HttpResponseInterface, AdapterData, SingleDialog.OnItem {
    /**
     * @param key 用户的key
     */
    public String key;

    /**
     * @param value 显示的值
     */
    public Object value;

    /**
     * Shows value through toString, so an Integer 3 displays as "3". A null value throws
     * NullPointerException.
     */
    @Override
    public CharSequence getItmeValue() {
        return value.toString();
    }


}
