/*
 * Subclass that inflates comment_item into itself and fills the parent's @ViewById fields. Each
 * constructor registers the instance as a listener on its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged to
 * look up every child by id. The static build methods construct the view and call onFinishInflate
 * at once, so a row made in code is ready for bindData. When the view is inflated from XML, the
 * framework makes that call.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvovan.turnright.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentItemView_ extends CommentItemView implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and the fields bound at most once per instance, even if
     * onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CommentItemView_(Context context) {
        super(context);
        init_();
    }

    public CommentItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CommentItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Construct-and-inflate factory; returns the base type, so callers need not know about this
     * subclass.
     */
    public static CommentItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CommentItemView_ instance = new CommentItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's views as children of this view, which
            // is what makes the id lookups below succeed.
            inflate(getContext(), R.layout.comment_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Temporarily installs this instance's notifier as the current one, so the registration lands
     * on it, then restores whatever notifier was current before.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Same as the three-argument factory, without a default style.
     */
    public static CommentItemView build(Context context, AttributeSet attrs) {
        CommentItemView_ instance = new CommentItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Factory for rows created purely in code, with no XML attributes.
     */
    public static CommentItemView build(Context context) {
        CommentItemView_ instance = new CommentItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.mCommentItemHeaderView = ((CircleImageView) hasViews.internalFindViewById(R.id.mCommentItemHeaderView));
        this.mCommentItemStarView = ((RatingBar) hasViews.internalFindViewById(R.id.mCommentItemStarView));
        this.mCommentItemNameView = ((TextView) hasViews.internalFindViewById(R.id.mCommentItemNameView));
        this.mCommentItemGradetView = ((TextView) hasViews.internalFindViewById(R.id.mCommentItemGradetView));
        this.mCommentItemContentView = ((TextView) hasViews.internalFindViewById(R.id.mCommentItemContentView));
        this.mCommentItemDateTimeView = ((TextView) hasViews.internalFindViewById(R.id.mCommentItemDateTimeView));
        this.mCommentItemSubjectView = ((TextView) hasViews.internalFindViewById(R.id.mCommentItemSubjectView));
        this.mCommentItemPunctualValue = ((TextView) hasViews.internalFindViewById(R.id.mCommentItemPunctualValue));
        this.mCommentItemServicValue = ((TextView) hasViews.internalFindViewById(R.id.mCommentItemServicValue));
        this.mCommentItemManValue = ((TextView) hasViews.internalFindViewById(R.id.mCommentItemManValue));
    }

}
