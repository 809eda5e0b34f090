/*
 * Shows the withdraw screen by extending WithdrawActivity with view binding, click wiring and
 * thread dispatch. onCreate installs this activity's view-change notifier, and setContentView
 * inflates the layout. The notifier then calls onViewChanged, which looks up the widget fields,
 * routes four controls to click(View), and finally calls init(). UI-facing overrides are re-posted
 * to the main thread, while doBack, withDrawSubmit and withDrawView run on a background executor.
 * The static intent(...) factories return IntentBuilder_, which launches this activity from a
 * Context, a framework Fragment or a support Fragment.
 */
package com.talvovan.act.wallet;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.WithDrawViewResp;
import com.talvovan.turnright.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawActivity_
    extends WithdrawActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects view-change listeners for this activity instance; each setContentView overload
     * fires it so that fields are bound after every layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ and super.onCreate run, so
        // listener registrations made in that window attach here and not to another activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores whatever notifier was current before, so this instance's notifier stays active
        // only during creation.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged, so the view fields are filled and init() runs
        // only after super.onCreate has finished.
        setContentView(com.talvovan.turnright.R.layout.act_yzw_withdraw);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets the binding code in onViewChanged look up views through the HasViews interface
        // instead of depending on Activity directly.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity as its own listener, so notifyViewChanged calls back into
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change re-runs onViewChanged, so a second setContentView rebinds fields,
        // replaces click listeners and calls init() again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for callers; for example, intent(context).start() builds an Intent targeting
     * WithdrawActivity_ and launches it.
     */
    public static WithdrawActivity_ .IntentBuilder_ intent(Context context) {
        return new WithdrawActivity_ .IntentBuilder_(context);
    }

    public static WithdrawActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new WithdrawActivity_ .IntentBuilder_(fragment);
    }

    public static WithdrawActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WithdrawActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the id is missing from the inflated layout, so any field can
        // end up null, and the listener setup below checks for that.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(com.talvovan.turnright.R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(com.talvovan.turnright.R.id.mTitleRightButton));
        mYzwWithDrawButton = ((Button) hasViews.internalFindViewById(com.talvovan.turnright.R.id.mYzwWithDrawButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(com.talvovan.turnright.R.id.mTitleView));
        mUserNameValue = ((TextView) hasViews.internalFindViewById(com.talvovan.turnright.R.id.mUserNameValue));
        mUserBackNameValue = ((TextView) hasViews.internalFindViewById(com.talvovan.turnright.R.id.mUserBackNameValue));
        mWidthDrawMoneyView = ((TextView) hasViews.internalFindViewById(com.talvovan.turnright.R.id.mWidthDrawMoneyView));
        mUserNameView = ((LinearLayout) hasViews.internalFindViewById(com.talvovan.turnright.R.id.mUserNameView));
        mUserBackNoView = ((LinearLayout) hasViews.internalFindViewById(com.talvovan.turnright.R.id.mUserBackNoView));
        mUserBackNameView = ((LinearLayout) hasViews.internalFindViewById(com.talvovan.turnright.R.id.mUserBackNameView));
        mUserBackNoEdit = ((EditText) hasViews.internalFindViewById(com.talvovan.turnright.R.id.mUserBackNoEdit));
        // Null checks keep a layout without one of these controls from crashing the binding step;
        // that control simply gets no click handler.
        if (mTitleLeftButton!= null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // All four clickable controls (both title buttons, the bank-name row and the
                    // withdraw button) pass the tapped view to the same click(View) method.
                    WithdrawActivity_.this.click(view);
                }

            }
            );
        }
        if (mTitleRightButton!= null) {
            mTitleRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WithdrawActivity_.this.click(view);
                }

            }
            );
        }
        if (mUserBackNameView!= null) {
            mUserBackNameView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WithdrawActivity_.this.click(view);
                }

            }
            );
        }
        if (mYzwWithDrawButton!= null) {
            mYzwWithDrawButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WithdrawActivity_.this.click(view);
                }

            }
            );
        }
        // Runs last, after every field is assigned and every listener attached, so init() can rely
        // on the bound views.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Queues the base implementation on the main thread via the executor, and the caller does
        // not wait for it. This lets background code call it safely. The same pattern is used by
        // showToast, showLoading, closeLoading, fullScreen, apiException, pullListUpdateView and
        // updatePage.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawActivity_.super.onApiException(ex);
            }

        }, 0);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawActivity_.super.showToast(content);
            }

        }, 0);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msgRes) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawActivity_.super.showLoading(msgRes);
            }

        }, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawActivity_.super.closeLoading();
            }

        }, 0);
    }

    @Override
    public void fullScreen(final boolean isFullScreen) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawActivity_.super.fullScreen(isFullScreen);
            }

        }, 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawActivity_.super.apiException(e);
            }

        }, 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean goTop) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, goTop);
            }

        }, 0);
    }

    @Override
    void updatePage(final WithDrawViewResp bean) {
        // Hands the response bean to the main thread, so the page widgets are updated on that
        // thread even when withDrawView loads the data on a worker.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawActivity_.super.updatePage(bean);
            }

        }, 0);
    }

    @Override
    protected void doBack() {
        // Runs the base doBack off the main thread and returns at once; anything it does to views
        // must go through the main-thread wrappers above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WithdrawActivity_.super.doBack();
                } catch (Throwable e) {
                    // Exceptions thrown on the worker thread are passed to the process's default
                    // uncaught-exception handler, so they are reported instead of being lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void withDrawSubmit(final String paypsw) {
        // The payment-password submission runs on a background thread. This method returns before
        // the request completes, so callers must learn the outcome through the wrappers above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WithdrawActivity_.super.withDrawSubmit(paypsw);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void withDrawView() {
        // Loads the withdraw view data in the background; the results are expected to reach the
        // screen through updatePage, which re-posts to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WithdrawActivity_.super.withDrawView();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Holds whichever fragment it was built from, so a result-returning launch goes through that
     * fragment and the result is delivered to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WithdrawActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WithdrawActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the Intent context while keeping the fragment
            // itself for startForResult.
            super(fragment.getActivity(), WithdrawActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WithdrawActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment first, then framework fragment, then an Activity
            // context, and finally any other Context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Launch options can only be passed on Jelly Bean and later; on older
                        // versions lastOptions is dropped.
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive results, so here requestCode is ignored
                        // and the activity is simply started.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the same context so the caller can chain follow-up calls
            // after the launch.
            return new PostActivityStarter(context);
        }

    }

}
