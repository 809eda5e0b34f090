/*
 * Inflates the booking row's layout and binds its seven views. Each constructor registers the row
 * as a listener on a notifier of its own; onFinishInflate inflates arrang_item once and notifies
 * it, and onViewChanged then assigns the view fields and runs afterView. The build methods call
 * onFinishInflate directly, so a row created in code is inflated and bound before it is returned.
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

public final class ArrangeItemView_ extends ArrangeItemView implements HasViews,
		OnViewChangedListener {

	/**
	 * Set on the first onFinishInflate, so repeat calls neither inflate the layout twice nor
	 * reassign the fields.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public ArrangeItemView_(Context context) {
		super(context);
		init_();
	}

	public ArrangeItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public ArrangeItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	public static ArrangeItemView build(Context context, AttributeSet attrs,
			int defStyleAttr) {
		ArrangeItemView_ instance = new ArrangeItemView_(context, attrs,
				defStyleAttr);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.arrang_item, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// The notifier in use is global, so this row's own notifier replaces it only for the
		// registration, and the earlier one is restored right after.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static ArrangeItemView build(Context context, AttributeSet attrs) {
		ArrangeItemView_ instance = new ArrangeItemView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static ArrangeItemView build(Context context) {
		ArrangeItemView_ instance = new ArrangeItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mArrangItemTimeImg = (CheckBox) hasViews.internalFindViewById(R.id.mArrangItemTimeImg);
		mArrangItemDate = (TextView) hasViews.internalFindViewById(R.id.mArrangItemDate);
		mArrangItemTime = (TextView) hasViews.internalFindViewById(R.id.mArrangItemTime);
		mArrangItemPrice = (TextView) hasViews.internalFindViewById(R.id.mArrangItemPrice);
		mArrangItemWarrant = (TextView) hasViews.internalFindViewById(R.id.mArrangItemWarrant);
		mArrangItemBespoke = (TextView) hasViews.internalFindViewById(R.id.mArrangItemBespoke);
		mMaxPersonTxt = (TextView) hasViews.internalFindViewById(R.id.mMaxPersonTxt);
		// afterView runs last, once every view field has been assigned, so the click listener and
		// background are set on a fully bound row.
		afterView();
	}

}
