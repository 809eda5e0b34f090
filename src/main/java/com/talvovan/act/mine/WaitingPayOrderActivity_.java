/*
 * Extends WaitingPayOrderActivity to bind its views, route some of its methods onto the main
 * thread or a background executor, and build intents that open it. In onCreate this class
 * registers itself on a per-instance notifier, then sets the layout. Every setContentView call
 * fires onViewChanged, which looks up the view fields, attaches the title-button click handlers
 * and then calls init(). Overrides that touch views post the super call to the main thread.
 * Loading methods run the super call on a background executor, so their results have to reach the
 * screen through the main-thread overrides.
 */
package com.talvovan.act.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.res.AppointTimeCountResponse;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.turnright.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WaitingPayOrderActivity_
        extends WaitingPayOrderActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during init_ and tells them to rebind views after each
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in init_ lands on it. The
        // previous notifier is restored right after super.onCreate, so registrations made later
        // elsewhere are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires notifyViewChanged, so onViewChanged binds
        // every field and then calls init() with the views already in place.
        setContentView(R.layout.frag_main_reservation);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. If the caller's target type does not match the real view, a
        // ClassCastException is thrown at the assignment in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so the view fields are looked up again whenever
        // the content changes.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams p) {
        super.setContentView(view, p);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WaitingPayOrderActivity_.IntentBuilder_ intent(Context context) {
        return new WaitingPayOrderActivity_.IntentBuilder_(context);
    }

    public static WaitingPayOrderActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new WaitingPayOrderActivity_.IntentBuilder_(fragment);
    }

    public static WaitingPayOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WaitingPayOrderActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout has no view with that id. Only the two title
        // buttons are null-checked before listeners are attached.
        mTitleLeftButton = (Button) hasViews.internalFindViewById(R.id.mTitleLeftButton);
        mTitleRightButton = (Button) hasViews.internalFindViewById(R.id.mTitleRightButton);
        mTitleView = (TextView) hasViews.internalFindViewById(R.id.mTitleView);
        mItemExpenseValue = (TextView) hasViews.internalFindViewById(R.id.mItemExpenseValue);
        mItemSubjectTwoValue = (TextView) hasViews.internalFindViewById(R.id.mItemSubjectTwoValue);
        mItemSubjectThreeValue = (TextView) hasViews.internalFindViewById(R.id.mItemSubjectThreeValue);
        mItemRefreshValue = (TextView) hasViews.internalFindViewById(R.id.mItemRefreshValue);
        mNotDataView = (TextView) hasViews.internalFindViewById(R.id.mNotDataView);
        mItemExpenseView = (LinearLayout) hasViews.internalFindViewById(R.id.mItemExpenseView);
        mItemSubjectTwoView = (LinearLayout) hasViews.internalFindViewById(R.id.mItemSubjectTwoView);
        mItemSubjectThreeView = (LinearLayout) hasViews.internalFindViewById(R.id.mItemSubjectThreeView);
        mItemRefreshView = (LinearLayout) hasViews.internalFindViewById(R.id.mItemRefreshView);
        mListView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.mListView);
        if (mTitleLeftButton != null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both title buttons call clickItem, which receives the clicked view to tell
                    // them apart.
                    WaitingPayOrderActivity_.this.clickItem(view);
                }
            });
        }
        if (mTitleRightButton != null) {
            mTitleRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WaitingPayOrderActivity_.this.clickItem(view);
                }
            });
        }

        // Runs last, so init() can rely on every field above having been assigned.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Posts the super call to the main thread through UiThreadExecutor with no delay. The
        // override returns without waiting, so background callers can use it safely for view work.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WaitingPayOrderActivity_.super.onApiException(ex);
            }
        }, 0L);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WaitingPayOrderActivity_.super.showToast(content);
            }
        }, 0L);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WaitingPayOrderActivity_.super.showLoading(msg);
            }
        }, 0L);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WaitingPayOrderActivity_.super.closeLoading();
            }
        }, 0L);
    }

    @Override
    public void fullScreen(final boolean fullScreen) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WaitingPayOrderActivity_.super.fullScreen(fullScreen);
            }
        }, 0L);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WaitingPayOrderActivity_.super.apiException(e);
            }
        }, 0L);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The list, adapter and page are captured by reference, so the super method sees
                // their state when the task runs, not when it was posted.
                WaitingPayOrderActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }
        }, 0L);
    }

    @Override
    void setFindTermEnable() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WaitingPayOrderActivity_.super.setFindTermEnable();
            }
        }, 0L);
    }

    @Override
    void updateCountRec(final AppointTimeCountResponse resp) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WaitingPayOrderActivity_.super.updateCountRec(resp);
            }
        }, 0L);
    }

    @Override
    protected void doBack() {
        // Runs the super call on BackgroundExecutor instead of the calling thread. The caller
        // returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    WaitingPayOrderActivity_.super.doBack();
                } catch (Throwable e) {
                    // A Throwable from the super call is handed to the default uncaught-exception
                    // handler instead of being lost inside the executor's worker.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getWaitingOrder(final boolean down) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Runs off the main thread. Any view updates that follow must go through the
                    // main-thread overrides such as pullListUpdateView or setFindTermEnable.
                    WaitingPayOrderActivity_.super.getWaitingOrder(down);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getAppointTimeCount(final String sign) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    WaitingPayOrderActivity_.super.getAppointTimeCount(sign);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds an intent that targets this class. The fragment constructors remember their fragment
     * so that startForResult can deliver the result back to it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<WaitingPayOrderActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WaitingPayOrderActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's activity as the context. The fragment has to be attached, or
            // the context is null.
            super(fragment.getActivity(), WaitingPayOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WaitingPayOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in this order: support fragment, platform fragment, Activity
            // context, other context. For example, a builder made from an application Context
            // reaches the last branch, where startActivity is used and requestCode is never
            // delivered.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // An options bundle can only be passed from API 16 (Jelly Bean) on. Below
                    // that, lastOptions is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
