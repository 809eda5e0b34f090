/*
 * Builds a SupportTrainItemTemp from the support_train_item layout and fills its inherited view
 * fields. Each constructor registers the instance with a notifier owned by that instance. The
 * first onFinishInflate inflates the layout into this view and fires the notifier, and
 * onViewChanged then looks up all seven views by id. The static build methods call onFinishInflate
 * right after construction, so the fields are set before bindData can be called.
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

public final class SupportTrainItemTemp_
    extends SupportTrainItemTemp
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a second call from the framework after build neither
     * inflates nor rebinds.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SupportTrainItemTemp_(Context context) {
        super(context);
        init_();
    }

    public SupportTrainItemTemp_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SupportTrainItemTemp_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static SupportTrainItemTemp build(Context context, AttributeSet attrs, int defStyle) {
        SupportTrainItemTemp_ instance = new SupportTrainItemTemp_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.support_train_item, this);
            // Runs only after inflation, because onViewChanged looks the views up among the
            // children just added.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the static register call lands on it, then restores
        // the previous notifier as the current one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets each caller pick the view type; a mismatch fails at the caller's
        // assignment.
        return ((T) findViewById(id));
    }

    public static SupportTrainItemTemp build(Context context, AttributeSet attrs) {
        SupportTrainItemTemp_ instance = new SupportTrainItemTemp_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SupportTrainItemTemp build(Context context) {
        SupportTrainItemTemp_ instance = new SupportTrainItemTemp_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Each lookup yields null if the id is missing from the layout, and bindData would then fail
     * on that field.
     */
    public void onViewChanged(HasViews hasViews) {
        mTrainItemImg = ((ImageView) hasViews.internalFindViewById(R.id.mTrainItemImg));
        mTrainItemName = ((TextView) hasViews.internalFindViewById(R.id.mTrainItemName));
        mTrainItemAdd = ((TextView) hasViews.internalFindViewById(R.id.mTrainItemAdd));
        mTrainItemInterval = ((TextView) hasViews.internalFindViewById(R.id.mTrainItemInterval));
        mTrainItemStar = ((TextView) hasViews.internalFindViewById(R.id.mTrainItemStar));
        mDriverCountView = ((TextView) hasViews.internalFindViewById(R.id.mDriverCountView));
        mTagsGroup = ((LinearLayout) hasViews.internalFindViewById(R.id.mTagsGroup));
    }

}
