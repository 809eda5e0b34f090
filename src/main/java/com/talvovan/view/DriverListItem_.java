/*
 * Subclass that inflates driver_item into itself and assigns the nine view fields of
 * DriverListItem. Constructors register the instance with its own notifier. onFinishInflate then
 * inflates once and fires the notifier, which calls onViewChanged to look each child up by id. The
 * build factories finish inflation before returning, so bindData can follow directly.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovan.turnright.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DriverListItem_ extends DriverListItem implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation and binding to a single run even if onFinishInflate is invoked twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DriverListItem_(Context context) {
        super(context);
        init_();
    }

    public DriverListItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DriverListItem_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Creates and inflates in one step; returned as DriverListItem, so callers work with the base
     * type.
     */
    public static DriverListItem build(Context context, AttributeSet attrs, int defStyleAttr) {
        DriverListItem_ instance = new DriverListItem_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaching the inflated children to this view is what lets findViewById find them.
            inflate(getContext(), R.layout.driver_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Installs this instance's notifier just long enough to register on it, then restores the
     * previous notifier.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast; a wrong view type shows up as ClassCastException at the explicit
        // casts in onViewChanged.
        return ((T) findViewById(id));
    }

    /**
     * Two-argument variant with no default style attribute.
     */
    public static DriverListItem build(Context context, AttributeSet attrs) {
        DriverListItem_ instance = new DriverListItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Factory for rows built in code, without XML attributes.
     */
    public static DriverListItem build(Context context) {
        DriverListItem_ instance = new DriverListItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.mSDItemHeader = ((ImageView) hasViews.internalFindViewById(R.id.mSDItemHeader));
        this.mSDItemDriver = ((TextView) hasViews.internalFindViewById(R.id.mSDItemDriver));
        this.mSDItemDriverEnable = ((TextView) hasViews.internalFindViewById(R.id.mSDItemDriverEnable));
        this.mSDItemCarType = ((TextView) hasViews.internalFindViewById(R.id.mSDItemCarType));
        this.mSDItemRate = ((TextView) hasViews.internalFindViewById(R.id.mSDItemRate));
        this.mSDItemservice = ((TextView) hasViews.internalFindViewById(R.id.mSDItemservice));
        this.mSDItemOther = ((TextView) hasViews.internalFindViewById(R.id.mSDItemOther));
        this.mSDItemDistance = ((TextView) hasViews.internalFindViewById(R.id.mSDItemDistance));
        this.mSDItemAppo = ((Button) hasViews.internalFindViewById(R.id.mSDItemAppo));
    }

}
