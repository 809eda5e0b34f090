/*
 * A LinearLayout that takes only ListViewItemGroup children and records which child indexes are
 * checked. setChecked checks one child and then calls updateChieck, which rescans every child,
 * rebuilds the checked-index list from the CheckGroupItem children and reports the given view's
 * new state to the listener. getCheckedRadioButtonId hands that list out.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class CheckGroupView extends LinearLayout {
	/**
	 * Checked child indexes in ascending order; updateChieck rebuilds it from scratch, and it
	 * stays empty until the first call.
	 */
	List<Integer> mIds = new ArrayList<Integer>();

	public CheckGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CheckGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckGroupView(Context context) {
		super(context);
	}

	/**
	 * Returns null rather than an empty array when nothing is checked; with children 0 and 2
	 * checked it returns {0, 2}.
	 */
	public Integer[] getCheckedRadioButtonId() {
		Integer[] ids = null;
		if (mIds.size() > 0) {
			ids =new Integer[mIds.size()];
			mIds.toArray(ids);
		}
		return ids;
	}

	/**
	 * Only ever checks and never unchecks; a position outside the children, or a child of another
	 * type, does nothing.
	 */
	public void setChecked(int position) {
		View mView = getChildAt(position);
		if (mView != null && mView instanceof ListViewItemGroup) {
			ListViewItemGroup mRigh = (ListViewItemGroup) mView;
			mRigh.setChecked(true);
			updateChieck(mRigh);
		}
	}

	private OnItemCheckChangeListener mOnItemCheckChangeListener;

	public interface OnItemCheckChangeListener {
		public void onItemUnChecked( View view, int position);
		public void onItemChecked( View view, int position);
	}

	public void setOnItemCheckChangeListener(
			OnItemCheckChangeListener onItemCheckChangeListener) {
		mOnItemCheckChangeListener = onItemCheckChangeListener;
	}

	/**
	 * If mView is not among the CheckGroupItem children, the listener receives a null view and
	 * position 0.
	 */
	public void updateChieck(ListViewItemGroup mView) {
		mIds.clear();
		
		View view = null;
		int position = 0;
		for (int i = 0, size = getChildCount(); i < size; i++) {
			View v = getChildAt(i);
			if(v instanceof CheckGroupItem){
				if(((CheckGroupItem)v).isChecked()){
					mIds.add(i);
				}
				if(v == mView){
					view = v;
					position =  i;
				}
			}
		}
		if (mOnItemCheckChangeListener != null) {
			if(mView.isChecked()){
				mOnItemCheckChangeListener.onItemChecked(view,position);
			}else{
				mOnItemCheckChangeListener.onItemUnChecked(view,position);
			}
		}
	}
	/**
	 * Any other view is silently dropped; only this one-argument overload does the filtering.
	 */
	@Override
	public void addView(View mView){
		if(mView instanceof ListViewItemGroup){
			super.addView(mView);
		}
	}
}
