/*
 * A checkable row that flips its own state when clicked and reports each change to its parent
 * CheckGroupView, if it has one.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CheckGroupItem extends ListViewItemGroup implements
        View.OnClickListener {
    private final String TAG = "CheckGroupItem";
    private Context mContext;

    public CheckGroupItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CheckGroupItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckGroupItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * The row listens to its own clicks, and setting the listener also makes it clickable.
     */
    void init(Context context) {
        this.mContext = context;
        setOnClickListener(this);
    }

    @Override
    public void toggle() {

    }

    @Override
    public void onClick(View v) {
        // A click goes through setSelect with the opposite of the current checked state, so the
        // parent group is told as well.
        setSelect(!isChecked());
    }

    public void setSelect(boolean select) {
        super.setSelected(select);
        setChecked(select);
        // Selected and checked state are both set before the parent is notified, so the group sees
        // the new value.
        ViewGroup vg = (ViewGroup) getParent();
        if (vg instanceof CheckGroupView) {
            ((CheckGroupView) vg).updateChieck(this);
        }
    }
    
    @Override
    public void setEnabled(boolean enabled) {
    	super.setEnabled(enabled);
    }
    
    @Override
    public void setClickable(boolean clickable) {
    	super.setClickable(clickable);
    }
}
