/*
 * ListView that reports the full height of all its rows instead of a scrolling viewport.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class YzwListView extends ListView {

	private String TAG = "YzwListView";

	public YzwListView(Context context) {
		super(context);
	}

	public YzwListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YzwListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with an unbounded height so every item is laid out
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The size in expandSpec is shifted right by two because measure specs keep the mode in
		// the top two bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
