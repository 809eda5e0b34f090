/*
 * Sets up the withdrawal confirmation screen on top of WithdrawOkActivity. When the activity is
 * created it inflates the layout, finds the two title buttons, the enter button and the title
 * text, sends all three button clicks to the base click method, and then calls init. The base
 * helper methods are re-posted to the main thread, and doBack runs as a background task. The
 * nested builder makes intents that open this screen from a context, a platform fragment or a
 * support fragment.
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

public final class WithdrawOkActivity_
    extends WithdrawOkActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Listener registry for this instance alone. setContentView fires it, which binds the views
     * after the layout is inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier, so registrations made by init_ and by super.onCreate
        // go into it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the prior notifier so later screens register into their own.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged, so the fields and init() are not available
        // before this call.
        setContentView(R.layout.act_withdraw_ok);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Casts to the caller's expected type without a check. A missing id yields null, which the
        // field checks in onViewChanged cover.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity with the notifier swapped in by onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after inflating, so replacing the content view rebinds the fields
        // and reruns init().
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
     * Static factories; each returns a new builder whose start() or startForResult() opens this
     * screen.
     */
    public static WithdrawOkActivity_ .IntentBuilder_ intent(Context context) {
        return new WithdrawOkActivity_ .IntentBuilder_(context);
    }

    public static WithdrawOkActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new WithdrawOkActivity_ .IntentBuilder_(fragment);
    }

    public static WithdrawOkActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WithdrawOkActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Looks up each field in the current layout. A null result skips that field's listener.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        EnterBtn = ((Button) hasViews.internalFindViewById(R.id.EnterBtn));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        if (mTitleLeftButton!= null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WithdrawOkActivity_.this.click(view);
                }

            }
            );
        }
        if (mTitleRightButton!= null) {
            mTitleRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WithdrawOkActivity_.this.click(view);
                }

            }
            );
        }
        if (EnterBtn!= null) {
            EnterBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WithdrawOkActivity_.this.click(view);
                }

            }
            );
        }
        // init() runs only after every field is set and every listener attached.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Posts the base handler to the main thread with zero delay, so callers on any thread are
        // allowed. The call returns before the base handler has run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawOkActivity_.super.onApiException(ex);
            }

        }
        , 0);
    }

    @Override
    public void showToast(final String content) {
        // The same main-thread posting is applied to this and each override through
        // pullListUpdateView, with the arguments captured as finals.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawOkActivity_.super.showToast(content);
            }

        }
        , 0);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawOkActivity_.super.showLoading(msg);
            }

        }
        , 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawOkActivity_.super.closeLoading();
            }

        }
        , 0);
    }

    @Override
    public void fullScreen(final boolean hideBartitle) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawOkActivity_.super.fullScreen(hideBartitle);
            }

        }
        , 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawOkActivity_.super.apiException(e);
            }

        }
        , 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The base list update runs later on the main thread with the arguments exactly as
                // passed.
                WithdrawOkActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }

        }
        , 0);
    }

    @Override
    protected void doBack() {
        // The base doBack runs on a background executor thread. A Throwable is handed to the
        // default uncaught exception handler, not to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WithdrawOkActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Carries the intent for this screen, plus an optional fragment that should own the result of
     * startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WithdrawOkActivity_ .IntentBuilder_ >
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WithdrawOkActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity at construction time as the builder context.
            super(fragment.getActivity(), WithdrawOkActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WithdrawOkActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context,
            // then a plain context. lastOptions is dropped on the support fragment path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Bundle-options overloads are available only from JELLY_BEAN, so below that
                    // the launch goes without options.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat routes the result to this Activity and applies options
                        // where the platform allows.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot receive a result, so requestCode is ignored here.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returns a starter built on the same context for calls after launch.
            return new PostActivityStarter(context);
        }

    }

}
