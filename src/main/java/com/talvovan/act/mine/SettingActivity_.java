/*
 * Generated subclass that carries out the annotations on SettingActivity. During onCreate it
 * registers itself as a view-change listener and then sets the layout. Each setContentView call
 * notifies onViewChanged, which binds the fields, attaches click listeners that forward to
 * clickItem, and finally calls init. UI helpers are re-posted to the main thread through
 * UiThreadExecutor, and doBack and logout run on BackgroundExecutor. IntentBuilder_ launches the
 * screen from a Context, a framework Fragment or a support Fragment.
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

public final class SettingActivity_
    extends SettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that collects the listeners registered while it is installed as the
     * static current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_, and anything registered
        // during super.onCreate, attaches here. The previous notifier is restored afterwards so
        // later registrations elsewhere are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. This triggers notifyViewChanged, then
        // onViewChanged, then init, so init always runs with bound fields.
        setContentView(R.layout.act_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with a ClassCastException at the
        // caller's assignment, not here.
        return ((T) findViewById(id));
    }

    /**
     * Registers this activity on whichever notifier is current, which onCreate has just set to
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant re-notifies. Replacing the layout rebinds all fields,
        // reattaches the listeners and runs init again.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout binds as null. Listeners are attached below only to views
        // that are non-null.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mSettingLogoutButton = ((Button) hasViews.internalFindViewById(R.id.mSettingLogoutButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mItemGradeView = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemGradeView));
        mItemFeedbackView = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemFeedbackView));
        mItemShareView = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemShareView));
        mItemAboutView = ((LinearLayout) hasViews.internalFindViewById(R.id.mItemAboutView));
        if (mTitleLeftButton!= null) {
            // All six listeners delegate to the same clickItem, which tells the views apart by
            // getId().
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.clickItem(view);
                }

            }
            );
        }
        if (mItemGradeView!= null) {
            mItemGradeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.clickItem(view);
                }

            }
            );
        }
        if (mItemFeedbackView!= null) {
            mItemFeedbackView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.clickItem(view);
                }

            }
            );
        }
        if (mItemAboutView!= null) {
            mItemAboutView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.clickItem(view);
                }

            }
            );
        }
        if (mItemShareView!= null) {
            mItemShareView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.clickItem(view);
                }

            }
            );
        }
        if (mSettingLogoutButton!= null) {
            mSettingLogoutButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingActivity_.this.clickItem(view);
                }

            }
            );
        }
        // init must come after the lookups. Calling it earlier would dereference a null
        // mTitleView.
        init();
    }

    /**
     * Each intent overload returns a builder. start() or startForResult() on that builder launches
     * the screen.
     */
    public static SettingActivity_.IntentBuilder_ intent(Context context) {
        return new SettingActivity_.IntentBuilder_(context);
    }

    public static SettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SettingActivity_.IntentBuilder_(fragment);
    }

    public static SettingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SettingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Posts to the main thread with an empty id and zero delay, so it is callable from
        // background tasks. The same pattern wraps each UI helper below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.onApiException(ex);
            }

        }
        , 0);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.showToast(content);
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
                SettingActivity_.super.showLoading(msg);
            }

        }
        , 0);
    }

    @TargetApi(11)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.closeLoading();
            }

        }
        , 0);
    }

    @Override
    public void fullScreen(final boolean isFull) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.fullScreen(isFull);
            }

        }
        , 0);
    }

    @Override
    protected void apiException(final ApiException result) {
        // apiException is reached from logout on a background thread. Posting here makes the base
        // handling run on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.apiException(result);
            }

        }
        , 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView isPullToRefreshListView, final EsayAdapter isAdapter, final List mList, final PageResponse isPage, final boolean isClear) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SettingActivity_.super.pullListUpdateView(isPullToRefreshListView, isAdapter, mList, isPage, isClear);
            }

        }
        , 0);
    }

    @Override
    protected void doBack() {
        // Runs the base doBack on a background thread. Any Throwable goes to the default uncaught
        // handler instead of being swallowed by the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SettingActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void logout(final String sign) {
        // Makes logout asynchronous, so the confirm handler in clickItem can call setResult and
        // finish right away. A failure other than ApiException reaches the default uncaught
        // handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SettingActivity_.super.logout(sign);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SettingActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used. The Context constructor
         * leaves both null.
         */
        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), SettingActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order: support fragment first, then framework fragment, then an Activity
            // context. Any other context falls back to a plain startActivity, where requestCode is
            // ignored and no result comes back.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The options bundle is passed only on API 16 and above, where the overload
                    // taking a Bundle exists. Older versions drop lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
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
            // The returned starter wraps the builder's context, whichever launch branch was taken.
            return new PostActivityStarter(context);
        }

    }

}
