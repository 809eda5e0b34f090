/*
 * Subclass of the enroll bill detail screen that binds its views and dispatches its threaded
 * methods. onCreate temporarily installs this instance's notifier so it can register as the
 * listener, then sets the layout, which triggers onViewChanged to fill the view fields, attach
 * button listeners and call init. UI-thread methods, including addDetail, post their parent
 * implementation to UiThreadExecutor. doBack runs its parent on BackgroundExecutor. IntentBuilder_
 * starts this screen from a context or a fragment.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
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

public final class EnrollDetailActivity_
        extends EnrollDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; it holds the listener registered during onCreate and is
     * fired from each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in before init_ and restoring the previous one afterwards keeps
        // the registration scoped to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout must be set last: the overridden setContentView fires the notifier, so view
        // fields and init depend on this call.
        setContentView(R.layout.act_enroll_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Calling the parent before notifying means the lookups in onViewChanged see the freshly
     * installed content.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
     * The cast is unchecked, so a wrong target type surfaces as ClassCastException at the caller.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static EnrollDetailActivity_.IntentBuilder_ intent(
            Context context) {
        return new EnrollDetailActivity_.IntentBuilder_(context);
    }

    public static EnrollDetailActivity_.IntentBuilder_ intent(
            Fragment fragment) {
        return new EnrollDetailActivity_.IntentBuilder_(fragment);
    }

    public static EnrollDetailActivity_.IntentBuilder_ intent(
            android.support.v4.app.Fragment supportFragment) {
        return new EnrollDetailActivity_.IntentBuilder_(
                supportFragment);
    }

    /**
     * Binds all nine view fields before attaching listeners and calling init. This is what makes
     * mTitleView non-null when init sets the title.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitleLeftButton = (Button) hasViews.internalFindViewById(R.id.mTitleLeftButton);
        mTitleRightButton = (Button) hasViews.internalFindViewById(R.id.mTitleRightButton);
        mTitleView = (TextView) hasViews.internalFindViewById(R.id.mTitleView);
        mContentDescView = (TextView) hasViews.internalFindViewById(R.id.mContentDescView);
        mRechargeTypeValue = (TextView) hasViews.internalFindViewById(R.id.mRechargeTypeValue);
        mRechargeTotalValue = (TextView) hasViews.internalFindViewById(R.id.mRechargeTotalValue);
        mRechargeDateValue = (TextView) hasViews.internalFindViewById(R.id.mRechargeDateValue);
        mRechargeTimeValue = (TextView) hasViews.internalFindViewById(R.id.mRechargeTimeValue);
        mRechargeSubjectValue = (TextView) hasViews.internalFindViewById(R.id.mRechargeSubjectValue);
        {
            // Views missing from the layout get no listener instead of failing; both title buttons
            // share one click handler.
            View view = hasViews.internalFindViewById(R.id.mTitleLeftButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        EnrollDetailActivity_.this.click(view);
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mTitleRightButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        EnrollDetailActivity_.this.click(view);
                    }
                });
            }
        }
        init();
    }

    @Override
    public void onApiException(final ApiException pe) {
        // Posts with an empty id and no delay, so callers on any thread reach the parent method on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EnrollDetailActivity_.super.onApiException(pe);
            }
        }, 0);
    }

    @Override
    public void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EnrollDetailActivity_.super.showToast(msg);
            }
        }, 0);
    }

    @SuppressLint(value = {"NewApi"})
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EnrollDetailActivity_.super.showLoading(msg);
            }
        }, 0);
    }

    @TargetApi(value = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EnrollDetailActivity_.super.closeLoading();
            }
        }, 0);
    }

    @Override
    public void fullScreen(final boolean enable) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EnrollDetailActivity_.super.fullScreen(enable);
            }
        }, 0);
    }

    @Override
    protected void apiException(final ApiException pe) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EnrollDetailActivity_.super.apiException(pe);
            }
        }, 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EnrollDetailActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }
        }, 0);
    }

    /**
     * addDetail may be called from any thread; the field updates in the parent always run on the
     * main thread.
     */
    @Override
    void addDetail(final Object bean) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                EnrollDetailActivity_.super.addDetail(bean);
            }
        }, 0);
    }

    @Override
    protected void doBack() {
        // The parent doBack runs on a pool thread; throwables go to the default uncaught-exception
        // handler so they are not lost silently.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    EnrollDetailActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Carries the target class and options, and remembers which fragment, if any, it was built
     * from.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<EnrollDetailActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EnrollDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EnrollDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EnrollDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins over a platform fragment, which wins over the context, so
            // the result returns to whichever launched it.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context can deliver a result via ActivityCompat; any other
                    // context starts the screen without a request code.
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
            // Returned after any of the four launch paths, wrapping the builder's context.
            return new PostActivityStarter(context);
        }
    }

}
