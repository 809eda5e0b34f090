/*
 * Stand-in for the PullToRefresh library's base widget (com.handmark.pulltorefresh.library),
 * which no Maven registry serves. Written from this project's callers only.
 *
 * A vertical LinearLayout that wraps a real scrolling view (getRefreshableView()). A drag down
 * while that view is at its top, or a drag up while it is at its bottom, starts a refresh when
 * the mode allows it; pullFromStart()/pullFromEnd() do the same from code. While a refresh runs a
 * label shows at the pulled edge, until the caller says onRefreshComplete().
 * Child views declared in XML go into the refreshable view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which edges may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called for a pull from either edge. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Tells the two edges apart. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    /** Holds the start label; lists put it in their header row. */
    protected final FrameLayout mStartHolder;
    private final TextView mStartLabel;
    private final TextView mEndLabel;
    private final boolean mReady;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mDragging;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mStartLabel = newLabel(context, "正在刷新...");
        mEndLabel = newLabel(context, "正在加载...");
        mStartHolder = new FrameLayout(context);
        mStartHolder.addView(mStartLabel);
        mRefreshableView = createRefreshableView(context, attrs);
        // The wrapper alone keeps the attributes that View itself reads from XML.
        mRefreshableView.setVisibility(VISIBLE);
        mRefreshableView.setBackground(null);
        mRefreshableView.setPadding(0, 0, 0, 0);
        if (!holdsStartLabel()) {
            super.addView(mStartHolder, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mEndLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mReady = true;
    }

    private static TextView newLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(android.view.Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, pad, 0, pad);
        label.setVisibility(GONE);
        return label;
    }

    /** Makes the wrapped scrolling view; attrs are the widget's XML attributes (divider, numColumns...). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when createRefreshableView placed mStartHolder inside the view (lists: as their header row). */
    protected boolean holdsStartLabel() {
        return false;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children from XML belong inside the scrolling view.
        if (mReady && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setMode(Mode mode) {
        mMode = mode == null ? Mode.DISABLED : mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** The pull-down gesture: refreshes from the start if the mode allows it and none runs. */
    public boolean pullFromStart() {
        if (mRefreshing || !mMode.allowsStart()) {
            return false;
        }
        mRefreshing = true;
        mStartLabel.setVisibility(VISIBLE);
        if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        } else if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
        return true;
    }

    /** The pull-up gesture: loads more from the end if the mode allows it and none runs. */
    public boolean pullFromEnd() {
        if (mRefreshing || !mMode.allowsEnd()) {
            return false;
        }
        mRefreshing = true;
        mEndLabel.setVisibility(VISIBLE);
        if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullUpToRefresh(this);
        } else if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
        return true;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mStartLabel.setVisibility(GONE);
        mEndLabel.setVisibility(GONE);
    }

    private boolean canPull(float dy) {
        if (dy > 0) {
            return mMode.allowsStart() && !mRefreshableView.canScrollVertically(-1);
        }
        return mMode.allowsEnd() && !mRefreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing || mMode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && canPull(dy)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            float dy = ev.getY() - mDownY;
            // A pull counts once it is released beyond three touch slops.
            if (action == MotionEvent.ACTION_UP && Math.abs(dy) > 3 * mTouchSlop) {
                if (dy > 0) {
                    pullFromStart();
                } else {
                    pullFromEnd();
                }
            }
        }
        return true;
    }
}
