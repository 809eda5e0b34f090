/*
 * Makes a LinearLayout act as a single-choice group over its ListViewItemGroup children. Checking
 * one child unchecks the others, records its index as mCheckedId and reports both changes to an
 * optional listener.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RadioGroupView extends LinearLayout {

	/**
	 * Holds a child index, not a view id; it stays -1 until a child is checked.
	 */
	private int mCheckedId = -1;
	private OnItemCheckChangeListener mOnItemCheckChangeListener;

	public RadioGroupView(Context context) {
		super(context);
	}

	public RadioGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadioGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	/**
	 * id is treated as a child position; an index with no child, or a child of another type, is
	 * ignored.
	 */
	public void setChecked(int id) {
		View view = getChildAt(id);

		if (view == null || !(view instanceof ListViewItemGroup)) {
			return;
		}
		ListViewItemGroup itemView = (ListViewItemGroup) view;
		itemView.setChecked(true);
		updateChieck(itemView);
	}

	public void setOnItemCheckChangeListener(
			OnItemCheckChangeListener mOnItemCheckChangeListener) {
		this.mOnItemCheckChangeListener = mOnItemCheckChangeListener;
	}

	/**
	 * With children 0 to 2 and child 0 checked, checking child 2 unchecks 0 and reports
	 * onItemUnChecked(0), skips 1, then sets mCheckedId to 2 and reports onItemChecked(2).
	 */
	public void updateChieck(View itemView) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof ListViewItemGroup) {
				ListViewItemGroup itemViewTemp = (ListViewItemGroup) view;
				if (view != itemView) {
					if (itemViewTemp.isChecked()) {
						itemViewTemp.setChecked(false);
						if (mOnItemCheckChangeListener != null) {
							mOnItemCheckChangeListener.onItemUnChecked(i);
						}
					}
				} else {
					mCheckedId = i;
					if (mOnItemCheckChangeListener != null) {
						mOnItemCheckChangeListener.onItemChecked(i);
					}
				}
			}
		}
	}

	@Override
	public void addView(View view) {
		if (view instanceof ListViewItemGroup) {
			super.addView(view);
		}
	}

	public interface OnItemCheckChangeListener {
		void onItemChecked(int id);

		void onItemUnChecked(int id);
	}

}
