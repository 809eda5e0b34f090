/*
 * Subclass that puts BindedMobileActivity to work. It inflates act_binded_mobile, fills the six
 * @ViewById fields, attaches click listeners for three buttons and then runs init. It queues the
 * BasicActivity UI helpers on the main thread and runs doBack on a background executor, so these
 * calls are safe from any thread. The nested IntentBuilder_ starts this class from a context, a
 * platform fragment or a support fragment, and picks the matching start-for-result call.
 */
package com.talvovan.act.login;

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

public final class BindedMobileActivity_
    extends BindedMobileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this instance alone. Each setContentView fires it, which is how onViewChanged
     * gets called.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ registers the activity and
        // super.onCreate runs, then restores the previous one. The layout is set afterwards, so
        // the first notification already finds this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_binded_mobile);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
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

    /**
     * Used by the parent's change-button handler path and by other screens to open this one.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go by id in the current layout; an id the layout lacks leaves that field null.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mChangeMobile = ((Button) hasViews.internalFindViewById(R.id.mChangeMobile));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mBindMobileLeftView = ((TextView) hasViews.internalFindViewById(R.id.mBindMobileLeftView));
        mBindMobileView = ((TextView) hasViews.internalFindViewById(R.id.mBindMobileView));
        // Views that are absent get no listener. The three listeners all forward to the parent's
        // click, which decides by view id.
        View view = hasViews.internalFindViewById(R.id.mTitleLeftButton);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindedMobileActivity_.this.click(view);
                }

            }
            );
        }
        View view1 = hasViews.internalFindViewById(R.id.mTitleRightButton);
        if (view1!= null) {
            view1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindedMobileActivity_.this.click(view);
                }

            }
            );
        }
        View view2 = hasViews.internalFindViewById(R.id.mChangeMobile);
        if (view2!= null) {
            view2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindedMobileActivity_.this.click(view);
                }

            }
            );
        }
        // Runs only after every field and listener is in place, because initView writes to the
        // views right away.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Queues the parent's handler on the main thread with an empty id and zero delay, so it
        // runs later even when called from the main thread. The helper overrides after it use the
        // same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindedMobileActivity_.super.onApiException(ex);
            }

        }, 0L);
    }

    @Override
    public void showToast(final String content) {
        // The toast from initView is queued this way too, so it still shows after finish has been
        // called in the same pass.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindedMobileActivity_.super.showToast(content);
            }

        }, 0L);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        // The loading helpers share the main-thread queue, so they run in the order they were
        // called.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindedMobileActivity_.super.showLoading(msg);
            }

        }, 0L);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindedMobileActivity_.super.closeLoading();
            }

        }, 0L);
    }

    @Override
    public void fullScreen(final boolean isFullScreen) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindedMobileActivity_.super.fullScreen(isFullScreen);
            }

        }, 0L);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindedMobileActivity_.super.apiException(e);
            }

        }, 0L);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean isDownPull) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindedMobileActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, isDownPull);
            }

        }, 0L);
    }

    @Override
    protected void doBack() {
        // Moves the parent's doBack to the background executor with an empty id and serial and
        // zero delay. A Throwable is passed to the default uncaught exception handler rather than
        // being lost on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BindedMobileActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder holding at most one source. The context constructor leaves both fragment fields
     * null, and each fragment constructor fills only its own.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindedMobileActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BindedMobileActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context while keeping the fragment, so the
            // result is delivered to the fragment.
            super(fragment.getActivity(), BindedMobileActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BindedMobileActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then activity. Only the platform
            // fragment path on API 16 and up and the activity path pass lastOptions.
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
                    // A context that is not an Activity cannot take a result, so the request code
                    // is ignored and a plain start is used.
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
            // Returned from every branch, tied to the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
