/*
 * Builds a SupportTrainItem from the support_train_item layout and assigns its view fields. Each
 * constructor registers the object as a listener on its own notifier. The first onFinishInflate
 * inflates the layout into this view and notifies that listener, and onViewChanged then finds the
 * seven views by id. The build factories call onFinishInflate straight after construction, so a
 * row made in code has its fields bound before getView or bindData are used.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.turnright.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class SupportTrainItem_
    extends SupportTrainItem
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate and bind only on the first call, even if both build and the
     * framework invoke it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SupportTrainItem_(Context context) {
        super(context);
        init_();
    }

    public SupportTrainItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SupportTrainItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SupportTrainItem build(Context context, AttributeSet attrs, int defStyle) {
        SupportTrainItem_ instance = new SupportTrainItem_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.support_train_item, this);
            // Must follow the inflate call, because the lookups in onViewChanged search the
            // children it adds.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate still runs on every call, including repeats that skip
        // inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current for the static register call, then makes the
        // prior notifier current again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast defers the type check to the caller's assignment.
        return ((T) findViewById(id));
    }

    public static SupportTrainItem build(Context context, AttributeSet attrs) {
        SupportTrainItem_ instance = new SupportTrainItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SupportTrainItem build(Context context) {
        SupportTrainItem_ instance = new SupportTrainItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        mTrainItemImg = ((ImageView) hasViews.internalFindViewById(R.id.mTrainItemImg));
        mTrainItemName = ((TextView) hasViews.internalFindViewById(R.id.mTrainItemName));
        mTrainItemAdd = ((TextView) hasViews.internalFindViewById(R.id.mTrainItemAdd));
        mTrainItemInterval = ((TextView) hasViews.internalFindViewById(R.id.mTrainItemInterval));
        mTrainItemStar = ((TextView) hasViews.internalFindViewById(R.id.mTrainItemStar));
        mDriverCountView = ((TextView) hasViews.internalFindViewById(R.id.mDriverCountView));
        // mTagsGroup must be a LinearLayout in the layout, and SupportTrainItem.setTag casts each
        // of its children to TextView.
        mTagsGroup = ((LinearLayout) hasViews.internalFindViewById(R.id.mTagsGroup));
    }

}
