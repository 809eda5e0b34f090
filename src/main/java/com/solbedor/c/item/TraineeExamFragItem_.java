/*
 * Each constructor registers the instance on its own OnViewChangedNotifier. onFinishInflate then
 * fires that notifier, whose callback onViewChanged looks up the five text views by id. The build
 * methods call onFinishInflate themselves, so a row created there is ready for bindData without
 * further inflation.
 */
package com.solbedor.c.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talvovan.turnright.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates item_trainee_exam into this view and binds the TraineeExamFragItem fields; build()
 * returns an inflated instance.
 */
public final class TraineeExamFragItem_
    extends TraineeExamFragItem
    implements HasViews, OnViewChangedListener
{

    /**
     * onFinishInflate runs from build and again when the framework finishes inflating an instance
     * declared in XML; this flag keeps the layout from being inflated twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TraineeExamFragItem_(Context context) {
        super(context);
        init_();
    }

    public TraineeExamFragItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TraineeExamFragItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TraineeExamFragItem build(Context context, AttributeSet attrs, int defStyle) {
        TraineeExamFragItem_ instance = new TraineeExamFragItem_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as the root, so the layout's children become children of
            // this LinearLayout.
            inflate(getContext(), R.layout.item_trainee_exam, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in only while registering, then restores the previous
        // one. The listener therefore lands on the field notifier, and any outer registration in
        // progress is left untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static TraineeExamFragItem build(Context context, AttributeSet attrs) {
        TraineeExamFragItem_ instance = new TraineeExamFragItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TraineeExamFragItem build(Context context) {
        TraineeExamFragItem_ instance = new TraineeExamFragItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mExamSubjectTxt = ((TextView) hasViews.internalFindViewById(R.id.mExamSubjectTxt));
        mExamResultTxt = ((TextView) hasViews.internalFindViewById(R.id.mExamResultTxt));
        mExamSiteTxt = ((TextView) hasViews.internalFindViewById(R.id.mExamSiteTxt));
        mExamDateTxt = ((TextView) hasViews.internalFindViewById(R.id.mExamDateTxt));
        mExamScoreTxt = ((TextView) hasViews.internalFindViewById(R.id.mExamScoreTxt));
    }

}
