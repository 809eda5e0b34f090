/*
 * A LinearLayout row that acts as a Checkable: setChecked stores the flag and walks the whole
 * descendant tree, passing the state to every CheckImage it finds, while isChecked answers from
 * the stored flag rather than by reading the children.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class ListViewItemGroup extends LinearLayout implements Checkable {
    private final String TAG = "ListViewItemGroup";

    public ListViewItemGroup(Context context) {
        super(context);
    }

    public ListViewItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewItemGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected boolean mIsChecked = false;

    @Override
    public void setChecked(boolean StatusBean) {
        mIsChecked = StatusBean;
        setChecked(StatusBean,this);
    }

    /**
     * This is a recursive depth-first walk. Groups are descended child by child, and only views
     * that are not groups and are CheckImage receive the state. All other leaves are ignored.
     */
    private void setChecked(boolean StatusBean,View view){
        if(view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setChecked(StatusBean,group.getChildAt(i));
            }
        }
        else{
            if(view instanceof CheckImage) {
                ((CheckImage) view).setChecked(StatusBean);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {
    }
}
