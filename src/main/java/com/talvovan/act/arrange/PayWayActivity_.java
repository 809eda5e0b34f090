/*
 * Binds the views of the PayWayActivity screen, wires its buttons, and moves several inherited
 * methods onto the right thread. onCreate makes this instance's notifier current, registers the
 * activity as its listener, runs the parent onCreate, then restores the previous notifier and sets
 * the act_payway layout. setContentView fires the notifier, which calls onViewChanged to look up
 * the views, attach click handlers and finally call init(). Display methods such as showToast, pay
 * and updateDetail are handed to UiThreadExecutor, while calls such as getPayMessage,
 * getWaitPayDetail, payIsSuccess, cancleOrder and doBack run as BackgroundExecutor tasks.
 */
package com.talvovan.act.arrange;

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
import com.talvovan.entity.PaywayStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.req.DoPayRequest;
import com.talvovan.http.data.req.WaitPayDetailRequest;
import com.talvovan.http.data.res.DoPayResponse;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.WaitPayDetailResponse;
import com.talvovan.turnright.R;
import com.talvovan.view.CountdownView;
import com.talvovan.view.RadioGroupView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayWayActivity_
    extends PayWayActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; it holds the listener registered in init_ and is fired by
     * every setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so that the registration in init_ lands
        // on it; the previous notifier is kept so it can be restored right after the parent
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored before setContentView, so the layout change below
        // fires only this activity's notifier, whose one listener is this activity itself.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so the view fields are null until this
        // line and init() runs only after it.
        setContentView(R.layout.act_payway);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so the caller's target type decides it: a view whose class does
        // not match the assigned field fails with ClassCastException at the assignment, and a
        // missing id yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which here is onViewChangedNotifier_
        // because of the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change runs onViewChanged again, so a second setContentView call rebinds
        // all fields and calls init() again.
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

    public static PayWayActivity_.IntentBuilder_ intent(Context context) {
        return new PayWayActivity_.IntentBuilder_(context);
    }

    public static PayWayActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PayWayActivity_.IntentBuilder_(fragment);
    }

    public static PayWayActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new PayWayActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup leaves its field null if the current layout has no view with that id.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mPayButton = ((Button) hasViews.internalFindViewById(R.id.mPayButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mTotalView = ((TextView) hasViews.internalFindViewById(R.id.mTotalView));
        mOrderIdView = ((TextView) hasViews.internalFindViewById(R.id.mOrderIdView));
        mCountdownView = ((CountdownView) hasViews.internalFindViewById(R.id.mCountdownView));
        mPaywayGroup = ((RadioGroupView) hasViews.internalFindViewById(R.id.mPaywayGroup));
        // The null checks let a layout leave out any of the buttons, which then simply gets no
        // handler. All three buttons go to the same click(view), which tells them apart by the
        // view passed in.
        if (mTitleLeftButton != null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayWayActivity_.this.click(view);
                }

            }
            );
        }
        if (mTitleRightButton != null) {
            mTitleRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayWayActivity_.this.click(view);
                }

            }
            );
        }
        if (mPayButton != null) {
            mPayButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayWayActivity_.this.click(view);
                }

            }
            );
        }
        // Runs only after every field above is assigned, so init() can use the views with their
        // listeners already attached.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // The parent method runs inside a Runnable given to UiThreadExecutor, so the UI work
        // happens on the main thread and this method returns without waiting for it; every UI
        // method below uses the same wrapping.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWayActivity_.super.onApiException(ex);
            }

        }, 0);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWayActivity_.super.showToast(content);
            }

        }, 0);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWayActivity_.super.showLoading(msg);
            }

        }, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWayActivity_.super.closeLoading();
            }

        }, 0);
    }

    @Override
    public void fullScreen(final boolean enable) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWayActivity_.super.fullScreen(enable);
            }

        }, 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWayActivity_.super.apiException(e);
            }

        }, 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWayActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }

        }, 0);
    }

    @Override
    void pay(final DoPayResponse doPayResponse, final PaywayStatus paywayStatus) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWayActivity_.super.pay(doPayResponse, paywayStatus);
            }

        }, 0);
    }

    @Override
    void updateDetail(final WaitPayDetailResponse mWaitPayDetailResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWayActivity_.super.updateDetail(mWaitPayDetailResponse);
            }

        }, 0);
    }

    @Override
    protected void doBack() {
        // The parent work runs as a BackgroundExecutor task so it stays off the main thread, and
        // this method returns at once; the UI-updating methods above, such as updateDetail and
        // pay, are the ones that post back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PayWayActivity_.super.doBack();
                } catch (Throwable e) {
                    // A failure in the background call is passed to the default uncaught-exception
                    // handler together with the worker thread, so it is reported like an unhandled
                    // error instead of ending inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getPayMessage(final DoPayRequest data) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PayWayActivity_.super.getPayMessage(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void payIsSuccess() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PayWayActivity_.super.payIsSuccess();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getWaitPayDetail(final WaitPayDetailRequest data) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PayWayActivity_.super.getWaitPayDetail(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void cancleOrder() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    PayWayActivity_.super.cancleOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent that opens PayWayActivity_ and remembers which fragment, if any, should
     * receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PayWayActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, by the matching constructor; both stay null when the
         * builder is made from a Context.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PayWayActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity becomes the builder's context, so the fragment must be
            // attached when this constructor runs.
            super(fragment.getActivity(), PayWayActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PayWayActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Launch options from lastOptions are passed only on API level 16 and above,
                    // where the three-argument fragment call exists; older devices start without
                    // them.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat deals with the options Bundle across platform levels, so
                        // this path needs no version check.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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
