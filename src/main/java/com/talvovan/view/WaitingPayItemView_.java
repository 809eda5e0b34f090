/*
 * Subclass of WaitingPayItemView that builds its own content and fills the parent's view fields.
 * Each constructor calls init_, which registers this object with a private notifier.
 * onFinishInflate then inflates item_waiting_pay into the view once and fires that notifier, which
 * runs onViewChanged to look up every child by id and hook up the pay button. The static build
 * methods run this sequence themselves, so a view created in code is ready for bindData when they
 * return.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.turnright.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WaitingPayItemView_ extends WaitingPayItemView implements HasViews, OnViewChangedListener {

    /**
     * Prevents inflating the layout twice, since onFinishInflate is called by build and also
     * whenever the platform finishes inflating the view from XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WaitingPayItemView_(Context context) {
        super(context);
        init_();
    }

    public WaitingPayItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WaitingPayItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static WaitingPayItemView build(Context context, AttributeSet attrs, int defStyle) {
        WaitingPayItemView_ instance_ = new WaitingPayItemView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_waiting_pay, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is held statically; swapping in this instance's notifier makes the
        // registration land on it, and restoring the previous one leaves other views'
        // registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a mismatch surfaces as a
        // ClassCastException at the caller's assignment.
        return (T) findViewById(id);
    }

    public static WaitingPayItemView build(Context context, AttributeSet attrs) {
        WaitingPayItemView_ instance_ = new WaitingPayItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static WaitingPayItemView build(Context context) {
        WaitingPayItemView_ instance_ = new WaitingPayItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mWaitingItemPayButton = ((Button) hasViews.internalFindViewById(R.id.mWaitingItemPayButton));
        mWaitingItemSubjectValue = ((TextView) hasViews.internalFindViewById(R.id.mWaitingItemSubjectValue));
        mWaitingItemDriverNameValue = ((TextView) hasViews.internalFindViewById(R.id.mWaitingItemDriverNameValue));
        mWaitingItemDateValue = ((TextView) hasViews.internalFindViewById(R.id.mWaitingItemDateValue));
        mWaitingItemWeekValue = ((TextView) hasViews.internalFindViewById(R.id.mWaitingItemWeekValue));
        mWaitingItemAddressValue = ((TextView) hasViews.internalFindViewById(R.id.mWaitingItemAddressValue));
        mWaitingItemCountdownValue = ((TextView) hasViews.internalFindViewById(R.id.mWaitingItemCountdownValue));
        mWaitingItemTotalValue = ((TextView) hasViews.internalFindViewById(R.id.mWaitingItemTotalValue));
        mWaitingItemTimeView = ((LinearLayout) hasViews.internalFindViewById(R.id.mWaitingItemTimeView));
        mAreaItemName = ((TextView) hasViews.internalFindViewById(R.id.mAreaItemName));
        // The button lookup yields null if the layout lacks that id, so the click hook is attached
        // only when the button exists; it forwards to the parent's click method.
        if (mWaitingItemPayButton != null) {
            mWaitingItemPayButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WaitingPayItemView_.this.click(view);
                }
            });
        }
    }
}
