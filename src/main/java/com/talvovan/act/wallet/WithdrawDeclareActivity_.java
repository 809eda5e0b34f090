/*
 * Sets up the withdraw-declare screen on top of WithdrawDeclareActivity. When the activity is
 * created it inflates its layout, looks up the two title buttons, the declare button, the title
 * text and the image button, and sends all four button clicks to the base click method before
 * calling init. The base helper methods are re-posted to the main thread, and doBack is moved onto
 * a background task. The nested builder makes intents that open this screen from a context or a
 * fragment, with or without a request code.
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
import android.widget.ImageButton;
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

public final class WithdrawDeclareActivity_
    extends WithdrawDeclareActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it holds the listeners registered during onCreate. It fires
     * from setContentView, so view binding happens only once a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so that init_ and anything
        // super.onCreate registers are recorded here and not in another screen's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back so screens created later do not register into this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires the notifier, which runs onViewChanged. The view fields and
        // init() are therefore ready only after this line.
        setContentView(R.layout.act_yzw_withdraw_declare);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects. findViewById gives null when
        // the id is not in the current layout, which is why onViewChanged null-checks each field.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this activity to the current notifier, which onCreate has just swapped in, so
        // onViewChanged runs when that notifier fires.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after the base call. The fields are rebound and
        // init() runs again each time the content view is replaced.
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
     * Each intent overload returns a new builder; calling start() or startForResult() on it
     * launches this screen.
     */
    public static WithdrawDeclareActivity_ .IntentBuilder_ intent(Context context) {
        return new WithdrawDeclareActivity_ .IntentBuilder_(context);
    }

    public static WithdrawDeclareActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new WithdrawDeclareActivity_ .IntentBuilder_(fragment);
    }

    public static WithdrawDeclareActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WithdrawDeclareActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the base-class fields from the current layout. An id missing from the layout
        // leaves its field null and skips its listener below.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mYzwDeclareButton = ((Button) hasViews.internalFindViewById(R.id.mYzwDeclareButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mDriverImg = ((ImageButton) hasViews.internalFindViewById(R.id.mDriverImg));
        if (mTitleLeftButton!= null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WithdrawDeclareActivity_.this.click(view);
                }

            }
            );
        }
        if (mTitleRightButton!= null) {
            mTitleRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WithdrawDeclareActivity_.this.click(view);
                }

            }
            );
        }
        if (mYzwDeclareButton!= null) {
            mYzwDeclareButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WithdrawDeclareActivity_.this.click(view);
                }

            }
            );
        }
        if (mDriverImg!= null) {
            mDriverImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WithdrawDeclareActivity_.this.click(view);
                }

            }
            );
        }
        // init() is called last, after every field is assigned and every listener set, so it can
        // use all of them.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Queues the base handler onto the main thread with no delay, so this may be called from a
        // worker thread. The call returns before the base method has run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawDeclareActivity_.super.onApiException(ex);
            }

        }
        , 0);
    }

    @Override
    public void showToast(final String content) {
        // The same main-thread hand-off is used here and in each override down to
        // pullListUpdateView. The arguments are captured as finals for the queued task.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawDeclareActivity_.super.showToast(content);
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
                WithdrawDeclareActivity_.super.showLoading(msg);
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
                WithdrawDeclareActivity_.super.closeLoading();
            }

        }
        , 0);
    }

    @Override
    public void fullScreen(final boolean hideBartitle) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawDeclareActivity_.super.fullScreen(hideBartitle);
            }

        }
        , 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithdrawDeclareActivity_.super.apiException(e);
            }

        }
        , 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The list, adapter, page and direction flag are passed through unchanged; the
                // base update runs later on the main thread.
                WithdrawDeclareActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }

        }
        , 0);
    }

    @Override
    protected void doBack() {
        // Runs the base doBack on a background executor thread instead of the caller's thread. Any
        // Throwable goes to the default uncaught exception handler rather than back to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WithdrawDeclareActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Holds an intent aimed at this screen, plus the fragment, if one was given, that should
     * receive the result of startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WithdrawDeclareActivity_ .IntentBuilder_ >
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WithdrawDeclareActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder's context is the fragment's host activity as it is when the builder is
            // created.
            super(fragment.getActivity(), WithdrawDeclareActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WithdrawDeclareActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is: support fragment, then platform fragment, then an Activity context,
            // then any other context. The support fragment path does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overloads that take an options Bundle exist only from JELLY_BEAN on, so
                    // older devices launch without lastOptions.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat applies the options bundle where the platform supports it
                        // and returns the result to this Activity.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is not
                        // used on this path.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the builder's context for follow-up calls after launch.
            return new PostActivityStarter(context);
        }

    }

}
