/*
 * A list row that shows one region's name. When checked, it passes the checked state to its last
 * child and changes its own background colour.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvovan.basic.AdapterView;
import com.talvovan.http.data.res.RegionResponse;
import com.talvovan.turnright.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 
 * 选择城市的Item栏目
 */
@EViewGroup(R.layout.area_item)
public class AreaItemView extends ListViewItemGroup implements
		AdapterView<RegionResponse> {
	@ViewById
	TextView mAreaItemName;

	public AreaItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AreaItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AreaItemView(Context context) {
		super(context);
	}

	@Override
	public void bindData(int position, RegionResponse item) {
		// The item must be non-null, and only its name field is shown.
		mAreaItemName.setText(item.name);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setChecked(boolean isChecked) {
		mIsChecked = isChecked;

		// The last child is taken as the check indicator. If it is neither a CheckImage nor a
		// ListViewItemGroup, only the flag and the background change.
		View view = this.getChildAt(getChildCount() - 1);
		if (view instanceof CheckImage) {
			((CheckImage) view).setChecked(isChecked);
		} else if (view instanceof ListViewItemGroup) {
			((ListViewItemGroup) view).setChecked(isChecked);
		}

		if (isChecked) {
			// Colours are ARGB ints, and the checked background is black at alpha 0x11, a light
			// tint over whatever lies beneath.
			setBackgroundColor(0x11000000);
		} else {
			setBackgroundColor(0xBDBDBD);
		}
	}
}
