/*
 * Holds a key/value pair set in the constructor and shown to SingleDialog through getItmeValue,
 * with getItemKey for reading the key back.
 */
package com.solbedor.c.widget.entity;

import com.solbedor.c.widget.SingleDialog;

/**
 * 单选列表的一项: key 为提交的值, value 为显示的文字
 */
public class SingleData implements SingleDialog.OnItem {

    private String key;
    private String value;

    public SingleData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getItemKey() {
        return key;
    }

    @Override
    public CharSequence getItmeValue() {
        return value;
    }
}
