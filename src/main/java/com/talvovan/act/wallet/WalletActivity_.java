/*
 * AndroidAnnotations subclass of WalletActivity that carries out the wiring its annotations
 * declare. onCreate registers the activity for view-changed notifications, so setContentView
 * triggers onViewChanged. onViewChanged binds the @ViewById fields, attaches click listeners that
 * call click, and only then calls init. Overrides marked for the UI thread are reposted to
 * UiThreadExecutor, and @Background methods run on BackgroundExecutor, so getPage's network call
 * leaves the main thread while its toast, loading and updatePage calls come back to it.
 * IntentBuilder_ builds the Intent that opens this class and starts it from a Context or a
 * fragment.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.WalletResp;
import com.talvovan.turnright.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WalletActivity_
    extends WalletActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. onCreate makes it the current notifier, so init_ registers
     * this activity with it rather than with whichever notifier was active before.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap both init_ and super.onCreate, because registerOnViewChangedListener
        // adds to the current notifier. Restoring the previous notifier afterwards leaves any
        // outer notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, so the fields are bound and init runs here,
        // after super.onCreate has finished.
        setContentView(R.layout.act_yzwwallet);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the field receiving the result must match the type of the view with that
        // id, or a ClassCastException is thrown at the assignment.
        return ((T) findViewById(id));
    }

    /**
     * This runs while this activity's notifier is current, so later notifyViewChanged calls reach
     * onViewChanged.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the view is set means any later layout change rebinds every field and
        // calls init again; the other two overloads behave the same way.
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
     * Static entry points for opening this screen. Each returns a builder whose Intent targets
     * WalletActivity_, the class that performs the binding.
     */
    public static WalletActivity_ .IntentBuilder_ intent(Context context) {
        return new WalletActivity_ .IntentBuilder_(context);
    }

    public static WalletActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WalletActivity_ .IntentBuilder_(supportFragment);
    }

    public static WalletActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new WalletActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids missing from the layout. The fields are assigned as
        // returned, while the listener blocks below skip null views.
        mTitleLeftButton = hasViews.internalFindViewById(R.id.mTitleLeftButton);
        mTitleRightButton = hasViews.internalFindViewById(R.id.mTitleRightButton);
        mTitleView = hasViews.internalFindViewById(R.id.mTitleView);
        mWalletTotalView = hasViews.internalFindViewById(R.id.mWalletTotalView);
        mPayPwdSetView = hasViews.internalFindViewById(R.id.mPayPwdSetView);
        mItemWithdrawValue = hasViews.internalFindViewById(R.id.mItemWithdrawValue);
        mItemWithdrawView = hasViews.internalFindViewById(R.id.mItemWithdrawView);
        mItemBillView = hasViews.internalFindViewById(R.id.mItemBillView);
        mItemPaysetView = hasViews.internalFindViewById(R.id.mItemPaysetView);
        mItemTransferView = hasViews.internalFindViewById(R.id.mItemTransferView);
        {
            // Each listener forwards the tapped view to click, which dispatches on getId.
            // mTitleRightButton is bound but gets no listener, so taps on it do nothing here.
            View view = hasViews.internalFindViewById(R.id.mTitleLeftButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WalletActivity_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mItemWithdrawView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WalletActivity_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mItemBillView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WalletActivity_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mItemPaysetView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WalletActivity_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mItemTransferView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WalletActivity_.this.click(view);
                    }

                }
                );
            }
        }
        // init runs only after all fields and listeners are set, because it writes to mTitleView
        // and mWalletTotalView.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // UI-touching overrides hand the call to UiThreadExecutor with delay 0, so they can be
        // called from getPage's background thread while the superclass version runs on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WalletActivity_.super.onApiException(ex);
            }

        }
        , 0);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WalletActivity_.super.showToast(content);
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
                WalletActivity_.super.showLoading(msg);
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
                WalletActivity_.super.closeLoading();
            }

        }
        , 0);
    }

    @Override
    public void fullScreen(final boolean full) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WalletActivity_.super.fullScreen(full);
            }

        }
        , 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WalletActivity_.super.apiException(e);
            }

        }
        , 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean clearData) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WalletActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, clearData);
            }

        }
        , 0);
    }

    @Override
    void updatePage(final WalletResp page) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WalletActivity_.super.updatePage(page);
            }

        }
        , 0);
    }

    @Override
    protected void doBack() {
        // doBack runs on BackgroundExecutor. Any Throwable is passed to the default
        // uncaught-exception handler, so it is reported instead of ending inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WalletActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getPage() {
        // Runs WalletActivity.getPage as a BackgroundExecutor task with delay 0, forwarding any
        // Throwable to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WalletActivity_.super.getPage();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder holding the Intent. The fragment fields record which fragment opened the screen, so
     * a result can be routed back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WalletActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WalletActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // fragment.getActivity() becomes the Context for the Intent, while the fragment itself
            // is kept for startForResult.
            super(fragment.getActivity(), WalletActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), WalletActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // lastOptions is passed only on API 16 (JELLY_BEAN) and above, where the
                    // overload that takes an options Bundle exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat takes the options Bundle on every API level.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context has no startActivityForResult, so requestCode is dropped
                        // and no result comes back to the caller.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the same context for any follow-up calls on the start.
            return new PostActivityStarter(context);
        }

    }

}
