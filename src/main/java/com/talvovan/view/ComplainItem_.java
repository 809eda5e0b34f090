/*
 * Subclass that inflates item_complain into itself and binds mItemDescValue. Each constructor
 * registers the instance with its private notifier, and onFinishInflate inflates once and fires
 * it, which triggers onViewChanged. The build factories run onFinishInflate immediately, so their
 * result is ready for bindData.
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

public final class ComplainItem_ extends ComplainItem implements HasViews, OnViewChangedListener
{

    /**
     * Makes a second onFinishInflate call skip inflating and rebinding.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ComplainItem_(Context context) {
        super(context);
        init_();
    }

    public ComplainItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ComplainItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Returns the base type after inflation, so adapters can call bindData on the result right
     * away.
     */
    public static ComplainItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        ComplainItem_ instance = new ComplainItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Using this as the root adds the layout's children under this row, so the lookup
            // below can find them.
            inflate(getContext(), R.layout.item_complain, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swaps in this instance's notifier only while registering, then puts back the previous one so
     * other views being set up are unaffected.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a mismatched view type surfaces as ClassCastException in onViewChanged.
        return ((T) findViewById(id));
    }

    public static ComplainItem build(Context context, AttributeSet attrs) {
        ComplainItem_ instance = new ComplainItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ComplainItem build(Context context) {
        ComplainItem_ instance = new ComplainItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Stays null if item_complain has no view with this id.
        this.mItemDescValue = ((TextView) hasViews.internalFindViewById(R.id.mItemDescValue));
    }

}
