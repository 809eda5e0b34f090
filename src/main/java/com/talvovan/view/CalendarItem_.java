/*
 * Adds the calendar_item_view layout to the plain calendar cell and fills its two view fields.
 * Construction only registers the cell as a listener; the layout is inflated and the fields
 * assigned when onFinishInflate first runs, which the static build methods do before returning.
 * Cells inflated from XML reach the same point through the framework's own onFinishInflate call.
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

public final class CalendarItem_ extends CalendarItem implements HasViews,
		OnViewChangedListener {

	/**
	 * Flips on the first inflation, so later onFinishInflate calls only pass through to the
	 * superclass.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public CalendarItem_(Context context) {
		super(context);
		init_();
	}

	public CalendarItem_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public CalendarItem_(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	public static CalendarItem build(Context context, AttributeSet attrs,
			int defStyleAttr) {
		CalendarItem_ instance = new CalendarItem_(context, attrs, defStyleAttr);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.calendar_item_view, this);
			// The two fields are bound here and stay null before this point.
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The current notifier is global state, so it is replaced only for the registration call
		// and the earlier one is put back, keeping the change local to this cell.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static CalendarItem build(Context context, AttributeSet attrs) {
		CalendarItem_ instance = new CalendarItem_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static CalendarItem build(Context context) {
		CalendarItem_ instance = new CalendarItem_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Ids must match the layout, since an id findViewById can't find leaves its field null.
		mCalendarItemText = (TextView) hasViews
				.internalFindViewById(R.id.mCalendarItemText);
		mCalendarItemFull = (CheckBox) hasViews
				.internalFindViewById(R.id.mCalendarItemFull);
	}

}
