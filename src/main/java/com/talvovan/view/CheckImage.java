/*
 * A CheckBox that starts unchecked and is neither clickable nor focusable, so it does not take
 * taps or focus itself and its state changes only through setChecked.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CheckImage extends CheckBox{
	private final String TAG = "CheckImage";
	private Context mContext;
	public CheckImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public CheckImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public CheckImage(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Shared by all three constructors so the view is set up the same way whichever one is used.
	 */
	private void init(Context context){
		mContext = context;
		setOnClickListener(null);
		setFocusableInTouchMode(false);
		setFocusable(false);
		setClickable(false);
		setChecked(false);
	}
}
