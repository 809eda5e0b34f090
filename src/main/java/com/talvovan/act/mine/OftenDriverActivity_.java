/*
 * Subclass of OftenDriverActivity that binds its views, wires the back button and moves methods
 * onto the right thread. onCreate registers this instance with a view-change notifier, then sets
 * the layout. That triggers onViewChanged, which assigns each view field, attaches the click
 * listener and only then calls init. Methods meant for the main thread are queued on
 * UiThreadExecutor, and the network load and doBack are queued on BackgroundExecutor; each wrapper
 * calls the parent's body. IntentBuilder_ builds the Intent that starts this class from a context,
 * a platform fragment or a support fragment.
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

public final class OftenDriverActivity_ extends OftenDriverActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; every setContentView overload fires it, so the views are looked up
     * again after each content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_ and super.onCreate, so
        // registerOnViewChangedListener attaches to this instance's notifier; the previous one is
        // then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and its notification runs onViewChanged, so init
        // only ever sees a built layout.
        setContentView(R.layout.act_often_driver);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns; a view of the wrong class fails with
        // ClassCastException at that assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the super call means the lookups in onViewChanged run against the new
        // layout.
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
     * Entry points for starting this activity; each returns a builder that remembers where the
     * start came from.
     */
    public static OftenDriverActivity_.IntentBuilder_ intent(Context context) {
        return new OftenDriverActivity_.IntentBuilder_(context);
    }

    public static OftenDriverActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OftenDriverActivity_.IntentBuilder_(fragment);
    }

    public static OftenDriverActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OftenDriverActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if the layout lacks that id; only the back button is checked before
        // use.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mNotDataView = ((TextView) hasViews.internalFindViewById(R.id.mNotDataView));
        mInfoView = ((TextView) hasViews.internalFindViewById(R.id.mInfoView));
        mListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.mListView));
        if (mTitleLeftButton!= null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    OftenDriverActivity_.this.click(view);
                }

            }
            );
        }
        // init runs last because it touches mTitleView and mListView right away.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Queued on the main thread with no delay, so a background caller returns at once and the
        // parent's handler runs later on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OftenDriverActivity_.super.onApiException(ex);
            }
        }, 0L);
    }

    @Override
    public void showToast(final String content) {
        // Same pattern: the toast, loading dialog and full-screen calls are made safe to call from
        // the background load by posting to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OftenDriverActivity_.super.showToast(content);
            }
        }, 0L);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OftenDriverActivity_.super.showLoading(msg);
            }
        }, 0L);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OftenDriverActivity_.super.closeLoading();
            }
        }, 0L);
    }

    @Override
    public void fullScreen(final boolean enable) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OftenDriverActivity_.super.fullScreen(enable);
            }
        }, 0L);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OftenDriverActivity_.super.apiException(e);
            }
        }, 0L);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        // The background load calls this, so the adapter and list are only changed on the main
        // thread, in posting order.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OftenDriverActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }
        }, 0L);
    }

    @Override
    void setFindTermEnable() {
        // Posted, so onRefreshComplete and the visibility changes run on the main thread even when
        // called from the finally block of the load.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OftenDriverActivity_.super.setFindTermEnable();
            }
        }, 0L);
    }

    @Override
    protected void doBack() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OftenDriverActivity_.super.doBack();
                } catch (Throwable e) {
                    // Any throwable from the parent's body is handed to the default
                    // uncaught-exception handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void getOftenDriverList(final boolean down) {
        // The request is queued and this returns immediately, so in init the showLoading post
        // happens before the network call starts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    OftenDriverActivity_.super.getOftenDriverList(down);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OftenDriverActivity_.IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, by whichever constructor was used;
         * startForResult checks the support fragment first.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, OftenDriverActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for building the Intent.
            super(fragment.getActivity(), OftenDriverActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OftenDriverActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options bundle is passed only from Jelly Bean on, where the overload
                    // taking options exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A context that is not an Activity cannot receive a result, so the request
                    // code is dropped and a plain start is used.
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
