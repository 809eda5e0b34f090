/*
 * Builds the region row from its layout. Each constructor registers the row with its own view
 * notifier, onFinishInflate inflates area_item once and fires that notifier, and onViewChanged
 * then looks up the name TextView. The static build methods construct a row and call
 * onFinishInflate themselves, so rows made in code end up bound the same way as rows inflated from
 * XML.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvovan.turnright.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AreaItemView_ extends AreaItemView implements HasViews,
		OnViewChangedListener {

	/**
	 * Guards onFinishInflate so the layout is added, and the field looked up, only once even if
	 * the method is called again.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public AreaItemView_(Context context) {
		super(context);
		init_();
	}

	public AreaItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public AreaItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	public static AreaItemView build(Context context, AttributeSet attrs,
			int defStyleAttr) {
		AreaItemView_ instance = new AreaItemView_(context, attrs, defStyleAttr);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.area_item, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Registration goes to whichever notifier is current, so this row's notifier is swapped in
		// for the call and the previous one is put back afterwards; later registrations elsewhere
		// then go where they did before.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static AreaItemView build(Context context, AttributeSet attrs) {
		AreaItemView_ instance = new AreaItemView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static AreaItemView build(Context context) {
		AreaItemView_ instance = new AreaItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mAreaItemName = (TextView) hasViews
				.internalFindViewById(R.id.mAreaItemName);
	}

}
