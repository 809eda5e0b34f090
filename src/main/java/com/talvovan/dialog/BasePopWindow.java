/*
 * Abstract full-screen, focusable popup whose content view comes from the subclass's getView. The
 * superclass constructor calls getView, so it runs before the subclass constructor body and its
 * field initializers, and must not rely on subclass fields.
 */
package com.talvovan.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopWindow extends PopupWindow {

	protected Context mContext;

	private final String TAG = "BasePopWindow";

	public BasePopWindow(Context context) {
		super();
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		// Must be set before getView below, which receives this inflater.
		mLayoutInflater = LayoutInflater.from(this.mContext);
		
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		this.setContentView(getView(getLayoutInflater()));
		
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
	}

	public abstract View getView(LayoutInflater inflater);

	protected LayoutInflater mLayoutInflater;

	public LayoutInflater getLayoutInflater() {
		return mLayoutInflater;
	}
}
