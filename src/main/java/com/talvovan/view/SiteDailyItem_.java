/*
 * Builds a SiteDailyItem whose child views come from the site_details_item layout and binds the
 * inherited view fields to them. Each constructor registers the instance as a listener on its own
 * notifier. onFinishInflate then inflates the layout once and fires that notifier, which calls
 * onViewChanged to look up every view by id. The build factories call the constructor and then
 * onFinishInflate, so a view made in code has its fields set before it is returned. A view
 * inflated from XML gets the same step when the framework calls onFinishInflate.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvovan.turnright.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SiteDailyItem_
    extends SiteDailyItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when build has already called onFinishInflate and
     * the framework calls it again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SiteDailyItem_(Context context) {
        super(context);
        init_();
    }

    public SiteDailyItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SiteDailyItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SiteDailyItem build(Context context, AttributeSet attrs, int defStyle) {
        SiteDailyItem_ instance = new SiteDailyItem_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view itself, so the layout's views become children of this
            // instance.
            inflate(getContext(), R.layout.site_details_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current so the static register call attaches the listener
        // to it, then puts the previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The cast is unchecked, so a view of the wrong type fails with ClassCastException at the
     * caller's assignment, not here.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static SiteDailyItem build(Context context, AttributeSet attrs) {
        SiteDailyItem_ instance = new SiteDailyItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SiteDailyItem build(Context context) {
        SiteDailyItem_ instance = new SiteDailyItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is not in the inflated layout, so such a field
        // stays null.
        mSDItemHeader = ((CircleImageView) hasViews.internalFindViewById(R.id.mSDItemHeader));
        mSDItemDriver = ((TextView) hasViews.internalFindViewById(R.id.mSDItemDriver));
        mCarNoView = ((TextView) hasViews.internalFindViewById(R.id.mCarNoView));
        mSexView = ((TextView) hasViews.internalFindViewById(R.id.mSexView));
        mTeachAgeView = ((TextView) hasViews.internalFindViewById(R.id.mTeachAgeView));
        mIdentifyView = ((TextView) hasViews.internalFindViewById(R.id.mIdentifyView));
        mCarTypeView = ((TextView) hasViews.internalFindViewById(R.id.mCarTypeView));
        mSDItemservice = ((TextView) hasViews.internalFindViewById(R.id.mSDItemservice));
        mServiceStar = ((RatingBar) hasViews.internalFindViewById(R.id.mServiceStar));
        mGlodDriverImg = ((ImageView) hasViews.internalFindViewById(R.id.mGlodDriverImg));
    }

}
