/*
 * Lets callers register a listener whose callback receives this RadioOrderGroup instead of a plain
 * RadioGroup. The nested OnCheckedChangeListener hides RadioGroup's interface of the same name, so
 * the setter here is an overload. It wraps the caller's listener in a RadioGroup one that forwards
 * each checked-id change.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 订单状态选项卡组, 子项为 RadioOrderButton
 */
public class RadioOrderGroup extends RadioGroup {

    public RadioOrderGroup(Context context) {
        super(context);
    }

    public RadioOrderGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A null listener is captured unchecked, so the first check change throws
                // NullPointerException.
                listener.onCheckedChanged(RadioOrderGroup.this, checkedId);
            }
        });
    }

    public interface OnCheckedChangeListener {
        /**
         * @param checkedId 选中的 RadioOrderButton 的 id
         */
        void onCheckedChanged(RadioOrderGroup group, int checkedId);
    }
}
