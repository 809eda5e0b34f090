/*
 * Generated subclass that links the exam list screen to the annotation runtime: it binds views
 * after the layout is set, then runs the screen's setup, and gives callers an intent builder.
 * onCreate puts in its own view-change notifier while registering itself, restores the previous
 * one, and then sets the layout. Each setContentView variant fires the notifier, which calls
 * onViewChanged to look up text_no_data and listView and then call initCreate. UI helpers from the
 * base activity are posted to the main thread, and doBack is moved to a background task.
 */
package com.solbedor.c.act.trainee;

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

public final class ExamListAct_
    extends ExamListAct
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. Listeners registered while it is the current notifier are
     * the ones told when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in before init_, so the registration in init_ goes to it. The
        // previous notifier is restored after super.onCreate, so other objects still see the one
        // they had.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last because that fires onViewChanged, so initCreate runs only once
        // the views exist.
        setContentView(R.layout.act_trainee_examlist);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller asks for; a mismatched type fails where
        // the caller uses the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static ExamListAct_.IntentBuilder_ intent(Context context) {
        return new ExamListAct_.IntentBuilder_(context);
    }

    public static ExamListAct_.IntentBuilder_ intent(Fragment fragment) {
        return new ExamListAct_.IntentBuilder_(fragment);
    }

    public static ExamListAct_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ExamListAct_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both view fields are set before initCreate is called, because initCreate configures
        // listView and changes the no-data text through these references.
        text_no_data = ((TextView) hasViews.internalFindViewById(R.id.text_no_data));
        listView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.listView));
        initCreate();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Posted with zero delay through the main-thread executor, so these helpers can be called
        // from HTTP callbacks on any thread; the same pattern repeats for the UI helpers below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExamListAct_.super.onApiException(ex);
            }
        }, 0);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExamListAct_.super.showToast(content);
            }
        }, 0);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExamListAct_.super.showLoading(msg);
            }
        }, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExamListAct_.super.closeLoading();
            }
        }, 0);
    }

    @Override
    public void fullScreen(final boolean ff) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExamListAct_.super.fullScreen(ff);
            }
        }, 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExamListAct_.super.apiException(e);
            }
        }, 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ExamListAct_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }
        }, 0);
    }

    @Override
    protected void doBack() {
        // Runs the base back handling off the main thread. Any throwable goes to the default
        // uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ExamListAct_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ExamListAct_.IntentBuilder_>
    {

        /**
         * Only the constructor that was used sets one of these fields; the context constructor
         * leaves both null.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExamListAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, so the intent targets
            // the same app.
            super(fragment.getActivity(), ExamListAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ExamListAct_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launchers are tried in this order: support fragment, platform fragment, activity,
            // then any other context. Only the first three can deliver a result back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes an options bundle needs API 16, so on older devices
                    // lastOptions is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive results, so the
                        // activity is just started and requestCode is ignored.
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
