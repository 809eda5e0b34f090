/*
 * Hosts the wait-pay order detail screen by subclassing WaitPayDetailActivity, binding its layout
 * views into the inherited fields and routing selected base-class calls onto the UI thread or a
 * background thread. onCreate installs this instance's OnViewChangedNotifier, then setContentView
 * fires onViewChanged, which fills the view fields, attaches click listeners and finally calls
 * init(). UI-facing methods such as showToast and updateDetail are re-posted to the main thread,
 * while network-style methods such as getWaitPayDetail and cancleOrder run through
 * BackgroundExecutor. The nested IntentBuilder_ builds and launches the Intent that opens this
 * screen from a Context or either kind of Fragment.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.req.WaitPayDetailRequest;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.WaitPayDetailResponse;
import com.talvovan.turnright.R;
import com.talvovan.view.CircleImageView;
import com.talvovan.view.CountdownView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WaitPayDetailActivity_
  extends WaitPayDetailActivity
  implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; setContentView reports through this field directly, so it still
     * reaches onViewChanged after onCreate has put the previous global notifier back.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: this notifier is installed as the current one so init_ registers this
        // activity as its listener, super.onCreate runs with it active, and the previous notifier
        // is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here goes through the overridden setContentView, which triggers
        // onViewChanged and thus view binding and init().
        setContentView(R.layout.act_waitpay);
    }

    /**
     * Unchecked cast: the caller picks T, so asking for the wrong view type fails with a
     * ClassCastException at the use site.
     */
    @Override
    public<T extends View>
        T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Registers this activity with whichever notifier is current, which onCreate has just made
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView overloads notify after the layout is attached, so view lookups in
     * onViewChanged can find the new views.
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
     * Entry points for building the launch Intent; each overload just picks the matching
     * IntentBuilder_ constructor.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Looks up every annotated view by id; a view absent from the layout leaves its field null
     * rather than failing here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mNavigationButton = ((Button) hasViews.internalFindViewById(R.id.mNavigationButton));
        mPayButton = ((Button) hasViews.internalFindViewById(R.id.mPayButton));
        mCancleButton = ((Button) hasViews.internalFindViewById(R.id.mCancleButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mDriverImage = ((CircleImageView) hasViews.internalFindViewById(R.id.mDriverImage));
        mCountdownView = ((CountdownView) hasViews.internalFindViewById(R.id.mCountdownView));
        mDriverNameView = ((TextView) hasViews.internalFindViewById(R.id.mDriverNameView));
        mDriverCardView = ((TextView) hasViews.internalFindViewById(R.id.mDriverCardView));
        mDriverCarTypeView = ((TextView) hasViews.internalFindViewById(R.id.mDriverCarTypeView));
        mSubjectNameValue = ((TextView) hasViews.internalFindViewById(R.id.mSubjectNameValue));
        mAppoDateValue = ((TextView) hasViews.internalFindViewById(R.id.mAppoDateValue));
        mAppoStateValue = ((TextView) hasViews.internalFindViewById(R.id.mAppoStateValue));
        mAppoAddressValue = ((TextView) hasViews.internalFindViewById(R.id.mAppoAddressValue));
        mOrderSnValue = ((TextView) hasViews.internalFindViewById(R.id.mOrderSnValue));
        mOrderTotalValue = ((TextView) hasViews.internalFindViewById(R.id.mOrderTotalValue));
        mOrderVoucherValue = ((TextView) hasViews.internalFindViewById(R.id.mOrderVoucherValue));
        mOrderPayTotalValue = ((TextView) hasViews.internalFindViewById(R.id.mOrderPayTotalValue));
        mOrderPaywayValue = ((TextView) hasViews.internalFindViewById(R.id.mOrderPaywayValue));
        mCallDriverImage = ((ImageView) hasViews.internalFindViewById(R.id.mCallDriverImage));
        mAgainAppoImage = ((ImageView) hasViews.internalFindViewById(R.id.mAgainAppoImage));
        mOrderStateImage = ((ImageView) hasViews.internalFindViewById(R.id.mOrderStateImage));
        mAppoTimeView = ((LinearLayout) hasViews.internalFindViewById(R.id.mAppoTimeView));
        mStatusPayBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusPayBox));
        mStatusEnterBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusEnterBox));
        mStatusAppoBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusAppoBox));
        mStatusWaitBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusWaitBox));
        mStatusQrBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusQrBox));
        mStatusWaitPro = ((ProgressBar) hasViews.internalFindViewById(R.id.mStatusWaitPro));
        mStatusEnterPro = ((ProgressBar) hasViews.internalFindViewById(R.id.mStatusEnterPro));
        {
            // Listeners are attached only when the view exists; every one forwards to the base
            // class click(view), which tells the buttons apart by the view passed in.
            View view = hasViews.internalFindViewById(R.id.mTitleLeftButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WaitPayDetailActivity_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mTitleRightButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WaitPayDetailActivity_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mNavigationButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WaitPayDetailActivity_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mPayButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WaitPayDetailActivity_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mCancleButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WaitPayDetailActivity_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mCallDriverImage);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WaitPayDetailActivity_.this.click(view);
                    }

                }
                );
            }
        }
        // init() is called last so the base class can rely on every view field and click listener
        // being in place.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Re-posts the base handling to the main thread so it may be called from a background task
        // that hit the API error.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WaitPayDetailActivity_ .super.onApiException(ex) ;
            }

        }
        , 0);
    }

    @Override
    public void showToast(final String content) {
        // Toast display is routed through UiThreadExecutor so background work can report messages
        // directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WaitPayDetailActivity_ .super.showToast(content) ;
            }

        }
        , 0);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        // Same main-thread hand-off as showToast, carrying the loading message into the base
        // implementation.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WaitPayDetailActivity_ .super.showLoading(msg) ;
            }

        }
        , 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        // Lets background tasks close the loading indicator without touching views off the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WaitPayDetailActivity_ .super.closeLoading() ;
            }

        }
        , 0);
    }

    @Override
    public void fullScreen(final boolean isOn) {
        // The isOn flag is captured as final so the Runnable can pass it to the base
        // implementation later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WaitPayDetailActivity_ .super.fullScreen(isOn) ;
            }

        }
        , 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        // Second API-error entry point, also moved to the UI thread before the base class handles
        // it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WaitPayDetailActivity_ .super.apiException(e) ;
            }

        }
        , 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean isTop) {
        // All five arguments are captured and handed unchanged to the base list update on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WaitPayDetailActivity_ .super.pullListUpdateView(mListView, mAdapter, mList, mPage, isTop) ;
            }

        }
        , 0);
    }

    @Deprecated
    @Override
    void updateDetail(final WaitPayDetailResponse bean) {
        // The response bean is applied to the detail views on the main thread, after a background
        // fetch produced it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WaitPayDetailActivity_ .super.updateDetail(bean) ;
            }

        }
        , 0);
    }

    @Override
    protected void doBack() {
        // Runs the base doBack on a background thread; the caller returns at once without waiting
        // for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WaitPayDetailActivity_ .super.doBack() ;
                } catch (Throwable e) {
                    // Any failure is handed to the thread's default uncaught-exception handler, so
                    // an error raised inside the task is reported rather than vanishing with the
                    // worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getWaitPayDetail(final WaitPayDetailRequest data) {
        // Fetches the detail off the UI thread; the base implementation is expected to push
        // results back through UI-thread methods such as updateDetail.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WaitPayDetailActivity_ .super.getWaitPayDetail(data) ;
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void cancleOrder() {
        // Order cancellation also runs in the background with the same error forwarding as the
        // other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WaitPayDetailActivity_ .super.cancleOrder() ;
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for an Intent targeting WaitPayDetailActivity_; it remembers which Fragment,
     * if any, started it so results return to that Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on the constructor used; both stay null for
         * the Context constructor.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WaitPayDetailActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The Fragment's host activity serves as the Context for building the Intent.
            super(fragment.getActivity(), WaitPayDetailActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WaitPayDetailActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in priority order: support Fragment, then framework Fragment, then
         * an Activity context, and otherwise a plain startActivity.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options Bundle overload exists only from JELLY_BEAN on; older systems
                    // start without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat lets the Activity receive the result and passes
                        // lastOptions when the platform supports them.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // A non-Activity Context cannot receive results, so requestCode is
                            // dropped and the screen is only started.
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned whatever branch ran, so callers can chain post-launch settings on the same
            // context.
            return new PostActivityStarter(context);
        }

    }

}
