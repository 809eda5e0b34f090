/*
 * Completes the calendar cell by inflating calendar_item_view into it and binding its text and
 * check box fields. Each constructor registers the cell with its own notifier, onFinishInflate
 * inflates once and fires that notifier, and onViewChanged looks both views up by id. The static
 * build methods create a cell and call onFinishInflate, so it is ready for bindData when returned.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvovan.turnright.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarItemView_ extends CalendarItemView implements
		HasViews, OnViewChangedListener {

	/**
	 * Keeps inflation to a single pass: a second onFinishInflate call skips straight to the
	 * superclass.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public CalendarItemView_(Context context) {
		super(context);
		init_();
	}

	public CalendarItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public CalendarItemView_(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	public static CalendarItemView build(Context context, AttributeSet attrs,
			int defStyleAttr) {
		CalendarItemView_ instance = new CalendarItemView_(context, attrs,
				defStyleAttr);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.calendar_item_view, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Swap, register, restore: the registration lands on this cell's notifier while the
		// notifier in use before is left as it was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast, where the type of the receiving field decides T.
		return (T) findViewById(id);
	}

	public static CalendarItemView build(Context context, AttributeSet attrs) {
		CalendarItemView_ instance = new CalendarItemView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static CalendarItemView build(Context context) {
		CalendarItemView_ instance = new CalendarItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mCalendarItemFull = (CheckBox) hasViews
				.internalFindViewById(R.id.mCalendarItemFull);
		// Each id must exist in calendar_item_view, because findViewById returns null for one that
		// is absent and the field would stay null.
		mCalendarItemText = (TextView) hasViews
				.internalFindViewById(R.id.mCalendarItemText);
	}

}
