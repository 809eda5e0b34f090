/*
 * Builds a UseVoucherItemView from the usevoucher_item layout, binds its six inherited view fields
 * and then runs its init method. Each constructor registers the instance with a notifier that
 * belongs to it alone. The first onFinishInflate inflates the layout into this view and fires that
 * notifier. onViewChanged then does the lookups and calls init last. The build factories call
 * onFinishInflate right after construction, so a row created in code is fully wired before it is
 * returned.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovan.turnright.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UseVoucherItemView_
    extends UseVoucherItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set by the first onFinishInflate; later calls skip inflation and binding, so init also runs
     * only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UseVoucherItemView_(Context context) {
        super(context);
        init_();
    }

    public UseVoucherItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public UseVoucherItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static UseVoucherItemView build(Context context, AttributeSet attrs, int defStyle) {
        UseVoucherItemView_ instance = new UseVoucherItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated into this view, so the lookups in onViewChanged find the
            // layout's views as children of this instance.
            inflate(getContext(), R.layout.usevoucher_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current for the register call, then puts back whichever
        // notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a wrong view type throws at the caller's assignment.
        return ((T) findViewById(id));
    }

    public static UseVoucherItemView build(Context context, AttributeSet attrs) {
        UseVoucherItemView_ instance = new UseVoucherItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static UseVoucherItemView build(Context context) {
        UseVoucherItemView_ instance = new UseVoucherItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        mVoucherNumber = ((TextView) hasViews.internalFindViewById(R.id.mVoucherNumber));
        mVoucherType = ((TextView) hasViews.internalFindViewById(R.id.mVoucherType));
        mVoucherTitleView = ((TextView) hasViews.internalFindViewById(R.id.mVoucherTitleView));
        mVoucherDescView = ((TextView) hasViews.internalFindViewById(R.id.mVoucherDescView));
        mVoucherEndDate = ((TextView) hasViews.internalFindViewById(R.id.mVoucherEndDate));
        mVoucherStateImg = ((ImageView) hasViews.internalFindViewById(R.id.mVoucherStateImg));
        // Called after every field is assigned, because init sets the click listener on the bound
        // row.
        init();
    }

}
