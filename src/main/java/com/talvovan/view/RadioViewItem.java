/*
 * A list item that registers itself as its own click listener in each constructor. A click checks
 * the item and, when its direct parent is a RadioGroupView, passes the item to that parent's
 * updateChieck.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 单选列表项: 点击后选中自己, 并通知上级 RadioGroupView 取消其他项
 */
public class RadioViewItem extends ListViewItemGroup implements View.OnClickListener {

    public RadioViewItem(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public RadioViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public RadioViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setChecked(true);
        // Under any other parent the item is still checked, but no parent is told.
        if (getParent() instanceof RadioGroupView) {
            ((RadioGroupView) getParent()).updateChieck(this);
        }
    }
}
