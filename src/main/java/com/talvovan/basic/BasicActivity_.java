/*
 * Subclass of BasicActivity that hooks it into AndroidAnnotations. It reports content-view changes
 * through its own OnViewChangedNotifier and offers static intent(...) builders for starting the
 * activity. It also overrides several BasicActivity methods so their bodies run on a chosen
 * thread. UI methods such as showToast, showLoading and pullListUpdateView are handed to
 * UiThreadExecutor, so they can be called from worker threads, while doBack is handed to
 * BackgroundExecutor. Each override only forwards its arguments to the super method, so the
 * behaviour itself stays in BasicActivity.
 */
package com.talvovan.basic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.res.PageResponse;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BasicActivity_
    extends BasicActivity
    implements HasViews
{

    /**
     * One notifier per activity instance; every setContentView overload fires it, so listeners
     * registered during init_ can find views once a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ and super.onCreate run, so
        // registrations made in that window attach here; the previous notifier is restored right
        // after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Required by HasViews: gives view-binding code direct access to findViewById.
        return super.findViewById(id);
    }

    /**
     * Registration hook run before super.onCreate; it is empty, so nothing listens on the
     * notifier.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fired only after the layout is set, so listeners can look views up in it.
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
     * Entry points for launching this activity; the overloads differ only in which object later
     * starts it for a result.
     */
    public static BasicActivity_.IntentBuilder_ intent(Context context) {
        return new BasicActivity_.IntentBuilder_(context);
    }

    public static BasicActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new BasicActivity_.IntentBuilder_(supportFragment);
    }

    public static BasicActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BasicActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BasicActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BasicActivity_.class);
        }

        /**
         * Takes its Context from fragment.getActivity(), so the fragment must be attached when the
         * builder is created.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BasicActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), BasicActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, then framework fragment, then the context itself.
            // The result is delivered to whichever of these started the activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes an options bundle exists only from API 16 on, so
                    // older devices drop lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context can receive a result; ActivityCompat carries the options
                    // bundle across API levels.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Any other Context, such as an Application, can only start the activity,
                        // so requestCode is ignored and no result comes back.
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

    @Override
    public void onApiException(final ApiException ex) {
        // Handed to the main thread with no delay, so BasicActivity's handler runs on the UI
        // thread even when the exception is raised on a worker thread. The other UI overrides
        // below use the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BasicActivity_.super.onApiException(ex);
            }

        }
        , 0L);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BasicActivity_.super.showToast(content);
            }

        }
        , 0L);
    }

    @Override
    @SuppressLint("NewApi")
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BasicActivity_.super.showLoading(msg);
            }

        }
        , 0L);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BasicActivity_.super.closeLoading();
            }

        }
        , 0L);
    }

    @Override
    public void fullScreen(final boolean enable) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BasicActivity_.super.fullScreen(enable);
            }

        }
        , 0L);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BasicActivity_.super.apiException(e);
            }

        }
        , 0L);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        // All five arguments are captured as final references, so the list and page are read when
        // the posted task runs, not when this method is called. Changes made in between show up in
        // the update.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BasicActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }

        }
        , 0L);
    }

    @Override
    protected void doBack() {
        // Runs the super method on a BackgroundExecutor thread instead of the caller's, with no
        // delay and no serial group.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BasicActivity_.super.doBack();
                } catch (Throwable e) {
                    // Any Throwable from the background task is passed to the default
                    // uncaught-exception handler instead of being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
