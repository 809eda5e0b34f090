/*
 * Extends ComplainActivity to bind its views, route both button clicks to click(View), and put the
 * annotated methods on the main thread or a background executor. onCreate makes this instance's
 * notifier current while super.onCreate registers the listener, then sets the act_complain layout.
 * That layout's notification runs onViewChanged and then init(). updateView and the inherited UI
 * helpers are posted to the main thread. getComplainList, setDComplainList and doBack run in the
 * background, so calling them from init or a click returns at once. IntentBuilder_ starts this
 * activity from a context or either kind of fragment.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.req.ComplaintsRequest;
import com.talvovan.http.data.res.DictionaryResponse;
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

public final class ComplainActivity_ extends ComplainActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity. It is fired by every setContentView overload so the view
     * fields follow the current layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_, so the listener it registers attaches to this activity's
        // notifier; the previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, which binds the fields before init() runs.
        setContentView(R.layout.act_complain);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type for an id fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the super call so the lookups see the new layout; the two overloads below
        // keep the same order.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Rebinds every view field; a lookup returns null when the id is not in the current layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mComplainButton = ((Button) hasViews.internalFindViewById(R.id.mComplainButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mListView = ((ListView) hasViews.internalFindViewById(R.id.mListView));
        // Listeners are attached only to buttons that exist in the layout; both forward to the
        // same click(View), which branches on the view id.
        if (mTitleLeftButton != null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ComplainActivity_.this.click(view);
                }
            });
        }
        if (mComplainButton != null) {
            mComplainButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ComplainActivity_.this.click(view);
                }
            });
        }
        // Runs after all fields are bound. If init finishes early for an invalid appointment id,
        // the views stay bound but no adapter is ever set.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Hands the base handler to the main thread with zero delay, so errors caught in
        // background tasks can update views.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ComplainActivity_.super.onApiException(ex);
            }
        }, 0L);
    }

    @Override
    public void showToast(final String content) {
        // getComplainList and setDComplainList call this from the executor thread, which is why
        // the toast is posted to the main thread instead of shown directly.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ComplainActivity_.super.showToast(content);
            }
        }, 0L);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ComplainActivity_.super.showLoading(msg);
            }
        }, 0L);
    }

    @TargetApi(11)
    @Override
    public void closeLoading() {
        // Called from the finally blocks of both background tasks in ComplainActivity, so it must
        // run on the main thread whatever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ComplainActivity_.super.closeLoading();
            }
        }, 0L);
    }

    @Override
    public void fullScreen(final boolean action) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ComplainActivity_.super.fullScreen(action);
            }
        }, 0L);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ComplainActivity_.super.apiException(e);
            }
        }, 0L);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ComplainActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }
        }, 0L);
    }

    @Override
    void updateView(final List<DictionaryResponse> list) {
        // The list reference is captured, not copied, so the caller should not change it before
        // the main thread appends it to mList.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ComplainActivity_.super.updateView(list);
            }
        }, 0L);
    }

    @Override
    protected void doBack() {
        // Runs the base doBack off the main thread. Any Throwable is sent to the default
        // uncaught-exception handler so failures are not swallowed by the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ComplainActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getComplainList() {
        // Returns immediately. The fetch, its showLoading and any error toast all run on the
        // executor thread, and the UI parts reach the screen through the posting overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ComplainActivity_.super.getComplainList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void setDComplainList(final ComplaintsRequest data) {
        // Submits the already-built request off the main thread; data is captured as passed.
        // Failures other than ApiException go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ComplainActivity_.super.setDComplainList(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Stores at most one fragment source, chosen by the constructor; startForResult launches
     * through it when present.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ComplainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment should be attached so getActivity supplies the context for the intent.
            super(fragment.getActivity(), ComplainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ComplainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence runs support fragment, then platform fragment, then an Activity context,
            // then any other context. The support-fragment path passes no lastOptions.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // The options-Bundle overload is available only from API 16 (JELLY_BEAN);
                    // below that, launches go without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot return a result, so requestCode is not
                        // used and the activity is simply started.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned for chaining after the launch; it wraps the builder's context.
            return new PostActivityStarter(context);
        }
    }
}
