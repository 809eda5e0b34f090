/*
 * Extends PayPwdSettingActivity so its view fields and click handlers are filled in when the
 * password-settings layout is attached, and so that a set of superclass calls run on the main
 * thread or on a background thread. onCreate registers this activity on its own
 * OnViewChangedNotifier while that notifier is temporarily current. The later setContentView fires
 * onViewChanged, which binds five views, wires three click targets to click and then calls init.
 * IntentBuilder_ launches the screen from a Context, a platform Fragment or a support Fragment.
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
import android.widget.LinearLayout;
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

public final class PayPwdSettingActivity_
    extends PayPwdSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds only this activity as its listener; the setContentView overloads fire it after the
     * content is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register on this instance's notifier; restoring the returned
        // notifier afterwards keeps the change limited to this setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here binds the fields and runs init through the override below, so the login
        // toast appears at this point when no user is stored.
        setContentView(R.layout.act_yzwpaypwdsetting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Goes through the generic findViewById; the casts in onViewChanged fix the expected view
        // types.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Notifies only after super.setContentView, so lookups see the new hierarchy; a repeated call
     * rebinds everything and repeats init with its login check.
     */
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

    public static PayPwdSettingActivity_.IntentBuilder_ intent(Context context) {
        return new PayPwdSettingActivity_.IntentBuilder_(context);
    }

    public static PayPwdSettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PayPwdSettingActivity_.IntentBuilder_(fragment);
    }

    public static PayPwdSettingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PayPwdSettingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mTitleRightButton is bound like the others but receives no listener below.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mItemModifyPwdView = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemModifyPwdView));
        mItemFoundPwdView = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemFoundPwdView));
        {
            // The null checks skip wiring when an id is absent; all three listeners feed click,
            // which switches on the view id.
            View view = hasViews.internalFindViewById(R.id.mTitleLeftButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PayPwdSettingActivity_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mItemModifyPwdView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PayPwdSettingActivity_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mItemFoundPwdView);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PayPwdSettingActivity_.this.click(view);
                    }

                }
                );
            }
        }
        // Runs after every field and listener is set, so the title update in init finds mTitleView
        // bound.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Each UI-facing override passes the superclass call to UiThreadExecutor with an empty id
        // and no delay; showToast is one of them, so the toast in init takes this path as well.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayPwdSettingActivity_.super.onApiException(ex);
            }

        }
        , 0L);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayPwdSettingActivity_.super.showToast(content);
            }

        }
        , 0L);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayPwdSettingActivity_.super.showLoading(msg);
            }

        }
        , 0L);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayPwdSettingActivity_.super.closeLoading();
            }

        }
        , 0L);
    }

    @Override
    public void fullScreen(final boolean isFull) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayPwdSettingActivity_.super.fullScreen(isFull);
            }

        }
        , 0L);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayPwdSettingActivity_.super.apiException(e);
            }

        }
        , 0L);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean mFromStart) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayPwdSettingActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, mFromStart);
            }

        }
        , 0L);
    }

    @Override
    protected void doBack() {
        // Runs the superclass doBack on a BackgroundExecutor thread and returns immediately; a
        // thrown Throwable is passed to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PayPwdSettingActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PayPwdSettingActivity_.IntentBuilder_>
    {

        /**
         * Set by the matching fragment constructor; the Context constructor leaves both fields
         * null.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PayPwdSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity supplies the host activity as the Context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), PayPwdSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PayPwdSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher determines where the result goes: support fragment first, then platform
            // fragment, then an Activity context through ActivityCompat.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Passing lastOptions to a fragment requires JELLY_BEAN or later; earlier
                    // releases launch without them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is not
                        // used on this branch.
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
