/*
 * Extends AuthenticationActivity to bind its layout views, wire the title back button, and move
 * selected base-class calls onto the right thread. onCreate makes this instance's view-change
 * notifier current while super.onCreate runs, then sets the act_authentication layout. Setting
 * that layout fires onViewChanged, which looks up every view field and then calls init(), so init
 * always sees bound views. UI helpers such as showToast, updatePage and closeLoading are handed to
 * the main thread, while getPage and doBack run on a background executor. The nested
 * IntentBuilder_ builds launch intents for this class from a context or either kind of fragment.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.res.AuthInfoResponse;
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

public final class AuthenticationActivity_ extends AuthenticationActivity implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity. Listeners registered during onCreate attach to it, and
     * every setContentView overload fires it, so views are rebound after any layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the process-wide current notifier and returns the old one. init_
        // must run between the swap and the restore so its listener lands on this activity's
        // notifier and not on another's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whatever notifier was current before, so later registrations go where they
        // would have gone without this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, which binds the view
        // fields and then calls init().
        setContentView(R.layout.act_authentication);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's assignment decides T. A view of the wrong type for an id
        // therefore fails with ClassCastException at the call site, not here.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the super call, so lookups in onViewChanged find views of the new
        // layout; the same order holds in the two overloads below.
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
     * Rebinds every view field from the current layout. A lookup yields null when the id is absent
     * from that layout, and all fields are reassigned on each layout change.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mItemUserNameView = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemUserNameView));
        mItemIdCardView = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemIdCardView));
        mItemSexView = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemSexView));
        mItemMobileView = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemMobileView));
        mItemCityView = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemCityView));
        mItemDriverSchoolView = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemDriverSchoolView));
        mItemAuthenStatusView = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemAuthenStatusView));
        mItemUpDateView = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemUpDateView));
        mItemUserNameValue = ((TextView) hasViews.internalFindViewById(R.id.mItemUserNameValue));
        mItemIdCardValue = ((TextView) hasViews.internalFindViewById(R.id.mItemIdCardValue));
        mItemSexValue = ((TextView) hasViews.internalFindViewById(R.id.mItemSexValue));
        mItemMobileValue = ((TextView) hasViews.internalFindViewById(R.id.mItemMobileValue));
        mItemCityValue = ((TextView) hasViews.internalFindViewById(R.id.mItemCityValue));
        mItemDriverSchoolValue = ((TextView) hasViews.internalFindViewById(R.id.mItemDriverSchoolValue));
        mItemAuthenStatusValue = ((TextView) hasViews.internalFindViewById(R.id.mItemAuthenStatusValue));
        mItemUpDateValue = ((TextView) hasViews.internalFindViewById(R.id.mItemUpDateValue));
        mScrollView = ((PullToRefreshScrollView) hasViews.internalFindViewById(R.id.mScrollView));
        // The listener is attached only when the layout contains this button; clicks are forwarded
        // to the parent's click(View).
        if (mTitleLeftButton != null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AuthenticationActivity_.this.click(view);
                }
            });
        }
        // Runs last, after every field above has been assigned, so init() may use any of them.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Posts the base handler to the main thread with zero delay, so API errors raised inside a
        // background task can still update views.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AuthenticationActivity_.super.onApiException(ex);
            }
        }, 0L);
    }

    @Override
    public void showToast(final String content) {
        // Same main-thread hand-off as above. Every UI helper through updatePage follows this
        // pattern, so each may be called from the background getPage task.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AuthenticationActivity_.super.showToast(content);
            }
        }, 0L);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AuthenticationActivity_.super.showLoading(msg);
            }
        }, 0L);
    }

    @TargetApi(11)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AuthenticationActivity_.super.closeLoading();
            }
        }, 0L);
    }

    @Override
    public void fullScreen(final boolean action) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AuthenticationActivity_.super.fullScreen(action);
            }
        }, 0L);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AuthenticationActivity_.super.apiException(e);
            }
        }, 0L);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AuthenticationActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }
        }, 0L);
    }

    @Override
    void setFindTermEnable() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AuthenticationActivity_.super.setFindTermEnable();
            }
        }, 0L);
    }

    @Override
    void updatePage(final AuthInfoResponse bean) {
        // Applies an AuthInfoResponse to the views on the main thread whichever thread supplies
        // it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                AuthenticationActivity_.super.updatePage(bean);
            }
        }, 0L);
    }

    @Override
    protected void doBack() {
        // Runs the base doBack off the main thread. Any Throwable, not only exceptions, is passed
        // to the default uncaught-exception handler so it surfaces as an uncaught error instead of
        // vanishing inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    AuthenticationActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * 获取认证信息
     */
    @Override
    void getPage() {
        // Returns at once and runs the base fetch on the executor with the same error routing as
        // doBack. Any view work inside the base method must therefore go through the main-thread
        // overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    AuthenticationActivity_.super.getPage();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds at most one fragment source, set by whichever constructor was used; startForResult
     * chooses the launcher from it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AuthenticationActivity_.class);
        }

        /**
         * The fragment should be attached so getActivity supplies the context for the intent.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AuthenticationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AuthenticationActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence runs support fragment, then platform fragment, then an Activity
            // context, then a plain context. For example, a builder made from a support fragment
            // never reaches the context branch, even though its context is that fragment's
            // activity.
            if (fragmentSupport_ != null) {
                // This path passes no lastOptions, so options set on the builder do not reach this
                // launch.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    // The overload taking an options Bundle exists only from API 16 (JELLY_BEAN);
                    // older devices start without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // ActivityCompat applies the options only where the platform supports them.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is not
                        // used and a plain start is done.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned so callers can chain follow-up steps after the start; it wraps the
            // builder's context.
            return new PostActivityStarter(context);
        }
    }
}
