/*
 * Subclass of the appointment detail screen that binds its views and threads its work for it.
 * onCreate installs a per-instance view notifier and registers itself with it, then sets the
 * layout. Setting the layout fires onViewChanged, which looks up every view field, attaches click
 * listeners and then calls init. Methods marked for the UI thread are overridden to post their
 * parent body through UiThreadExecutor. Background methods are overridden to run their parent body
 * on BackgroundExecutor. The nested IntentBuilder_ builds and launches the intent that opens this
 * screen.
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
import com.talvovan.http.data.res.ExpAndDetailResp;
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

public final class AppoDetailActivity_
        extends AppoDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that collects this activity as a listener during onCreate and fires
     * onViewChanged whenever content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier must be the current one while init_ runs, so the listener
        // registration lands on it. The previous notifier is put back before setContentView, so no
        // other component's registration is affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call goes through the override below, which notifies the listener. View fields are
        // therefore null until this line has run, and init runs only after them.
        setContentView(R.layout.act_appo_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload calls the parent first and then notifies, so views are rebound
     * against whatever content was just installed.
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
     * Unchecked cast; the caller's expected type decides T, and a mismatched view type fails with
     * ClassCastException where the result is used.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Entry point for opening this screen from a Context; the two overloads below accept a
     * platform Fragment or a support Fragment instead.
     */
    public static AppoDetailActivity_.IntentBuilder_ intent(
            Context context) {
        return new AppoDetailActivity_.IntentBuilder_(context);
    }

    public static AppoDetailActivity_.IntentBuilder_ intent(
            Fragment fragment) {
        return new AppoDetailActivity_.IntentBuilder_(fragment);
    }

    public static AppoDetailActivity_.IntentBuilder_ intent(
            android.support.v4.app.Fragment supportFragment) {
        return new AppoDetailActivity_.IntentBuilder_(
                supportFragment);
    }

    /**
     * Looks up all ten view fields first, then wires the buttons, and calls init last. That order
     * lets init use mTitleView and the other bound views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitleLeftButton = (Button) hasViews.internalFindViewById(R.id.mTitleLeftButton);
        mTitleRightButton = (Button) hasViews.internalFindViewById(R.id.mTitleRightButton);
        mTitleView = (TextView) hasViews.internalFindViewById(R.id.mTitleView);
        mContentDescView = (TextView) hasViews.internalFindViewById(R.id.mContentDescView);
        mAppoTypeValue = (TextView) hasViews.internalFindViewById(R.id.mAppoTypeValue);
        mAppoTotalValue = (TextView) hasViews.internalFindViewById(R.id.mAppoTotalValue);
        mAppoDateValue = (TextView) hasViews.internalFindViewById(R.id.mAppoDateValue);
        mAppoTimeValue = (TextView) hasViews.internalFindViewById(R.id.mAppoTimeValue);
        mAppoSubjectValue = (TextView) hasViews.internalFindViewById(R.id.mAppoSubjectValue);
        mAppoOrderSnValue = (TextView) hasViews.internalFindViewById(R.id.mAppoOrderSnValue);
        {
            // A listener is attached only when the view is present in the current layout, and both
            // title buttons forward to the same click method.
            View view = hasViews.internalFindViewById(R.id.mTitleLeftButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        AppoDetailActivity_.this.click(view);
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
                        AppoDetailActivity_.this.click(view);
                    }
                });
            }
        }
        init();
    }

    @Override
    public void onApiException(final ApiException pe) {
        // Every UI-thread override posts to UiThreadExecutor with an empty id and zero delay. A
        // call from the background thread in getPage therefore touches views only on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppoDetailActivity_.super.onApiException(pe);
            }
        }, 0);
    }

    @Override
    public void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppoDetailActivity_.super.showToast(msg);
            }
        }, 0);
    }

    @SuppressLint(value = {"NewApi"})
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppoDetailActivity_.super.showLoading(msg);
            }
        }, 0);
    }

    @TargetApi(value = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppoDetailActivity_.super.closeLoading();
            }
        }, 0);
    }

    @Override
    public void fullScreen(final boolean enable) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppoDetailActivity_.super.fullScreen(enable);
            }
        }, 0);
    }

    @Override
    protected void apiException(final ApiException pe) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppoDetailActivity_.super.apiException(pe);
            }
        }, 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppoDetailActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }
        }, 0);
    }

    /**
     * updatePage is called from getPage on a worker thread; this override is what moves the text
     * updates onto the main thread.
     */
    @Override
    void updatePage(final ExpAndDetailResp bean) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppoDetailActivity_.super.updatePage(bean);
            }
        }, 0);
    }

    @Override
    protected void doBack() {
        // Work runs on BackgroundExecutor's pool under an empty id and serial tag with no delay,
        // and any throwable is handed to the thread's default uncaught-exception handler rather
        // than swallowed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AppoDetailActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * init reaches this override, so the network request in the parent getPage never blocks the
     * main thread.
     */
    @Override
    void getPage(final Long id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AppoDetailActivity_.super.getPage(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects intent options and starts this screen from whichever launcher it was built with.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<AppoDetailActivity_.IntentBuilder_> {

        /**
         * At most one of these is set, by the matching constructor; both stay null when built from
         * a plain Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AppoDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AppoDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AppoDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launchers are tried in order: support fragment, then platform fragment, then an Activity
         * context, then a plain context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options bundle is passed on only from API 16 up; older devices use the
                    // overload without it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and the screen is started normally.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the same context the builder was created with.
            return new PostActivityStarter(context);
        }
    }

}
