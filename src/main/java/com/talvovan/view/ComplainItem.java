/*
 * A ListViewItemGroup row that shows the typeDictName of one DictionaryResponse and keeps that
 * entry so callers can read which option the row stands for. Its text view is filled in only by
 * the subclass ComplainItem_.
 */
package com.talvovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvovan.basic.AdapterView;
import com.talvovan.http.data.res.DictionaryResponse;
import com.talvovan.turnright.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_complain)
public class ComplainItem extends ListViewItemGroup implements AdapterView<DictionaryResponse>{
	@ViewById TextView mItemDescValue;
	/**
	 * The entry bound most recently; replaced on each bindData call as rows are reused.
	 */
	DictionaryResponse  mData;
	@SuppressLint("NewApi")
	public ComplainItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public ComplainItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ComplainItem(Context context) {
		super(context);
	}
	/**
	 * Needs mItemDescValue already injected by ComplainItem_; a null data throws.
	 */
	@Override
	public void bindData(int position, DictionaryResponse data) {
		mData = data;
		mItemDescValue.setText(mData.typeDictName);
	}
	@Override
	public View getView() {
		return this;
	}

}
