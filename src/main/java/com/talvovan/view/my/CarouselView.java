/*
 * Shows DynamicRes entries one line at a time with ViewFlipper. addView(int) only records the row
 * layout. upDataListAndView stops flipping, sets the interval and rebuilds one child per entry
 * from that layout. startLooping then flips only when there are at least two children.
 */
package com.talvovan.view.my;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talvovan.http.data.res.comm.DynamicRes;

import java.util.List;

/**
 * 首页动态轮播: 每条动态一行文字, 按间隔依次滚动显示
 */
public class CarouselView extends ViewFlipper {

	private int mItemLayout;

	public CarouselView(Context context) {
		super(context);
	}

	public CarouselView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置每一条动态使用的布局, 布局的根视图为 TextView
	 */
	public void addView(int layoutRes) {
		mItemLayout = layoutRes;
	}

	/**
	 * 用新的动态列表重建轮播内容
	 *
	 * @param list 动态列表
	 * @param ms   每条显示的时间(毫秒)
	 */
	public void upDataListAndView(List<DynamicRes> list, int ms) {
		stopFlipping();
		removeAllViews();
		setFlipInterval(ms);
		// Without a list or a row layout the flipper is left empty, though the interval is still
		// updated.
		if (list == null || mItemLayout == 0) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (DynamicRes res : list) {
			// Inflating with this as parent but attachToRoot false gives the row the flipper's
			// layout params. addView(View) then attaches it.
			View view = inflater.inflate(mItemLayout, this, false);
			// A row whose root is not a TextView is added without text. A null or empty title
			// falls back to content.
			if (view instanceof TextView) {
				((TextView) view).setText(res.title != null && res.title.length() > 0 ? res.title : res.content);
			}
			addView(view);
		}
	}

	public void startLooping() {
		// A single child would just flip to itself, so flipping needs two or more.
		if (getChildCount() > 1) {
			startFlipping();
		}
	}

	public void stopLooping() {
		stopFlipping();
	}
}
