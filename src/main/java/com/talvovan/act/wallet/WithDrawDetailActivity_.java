/*
 * Binds the withdraw-detail screen's views and click handlers, and moves selected calls onto the
 * right thread before handing them to the base class. During onCreate this activity's notifier is
 * made current so that init_ can register the activity with it. The later setContentView fires
 * notifyViewChanged, which runs onViewChanged to bind the fields and listeners and finally call
 * init(). UI-facing overrides re-post the base call through UiThreadExecutor, while doBack and
 * getPage run the base call on BackgroundExecutor. IntentBuilder_ starts the screen from a
 * Context, a framework Fragment or a support Fragment.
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
import com.talvovan.http.data.res.ExpAndDetailResp;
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

public final class WithDrawDetailActivity_
    extends WithDrawDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance, so the setContentView overrides can notify it even after the
     * process-wide current notifier has been restored.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so registration in init_
        // lands on this instance's notifier, and restoring it after super.onCreate leaves the
        // shared slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout is what triggers onViewChanged, so view fields and init() become
        // usable only from here on.
        setContentView(R.layout.act_withdraw_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The lookup onViewChanged uses for every binding; it returns null when the id is absent
        // from the layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The super call comes first so the new views exist before listeners try to find them; the
        // other two overloads do the same.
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
     * Each factory returns a builder whose target class is this subclass, so the binding and
     * threading here always apply when the screen is opened this way.
     */
    public static WithDrawDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new WithDrawDetailActivity_ .IntentBuilder_(context);
    }

    public static WithDrawDetailActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new WithDrawDetailActivity_ .IntentBuilder_(fragment);
    }

    public static WithDrawDetailActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new WithDrawDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast throws ClassCastException if the layout element with that id has a different
        // widget type.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mContentDescView = ((TextView) hasViews.internalFindViewById(R.id.mContentDescView));
        mWithDrawTatalValue = ((TextView) hasViews.internalFindViewById(R.id.mWithDrawTatalValue));
        mWithDrawToValue = ((TextView) hasViews.internalFindViewById(R.id.mWithDrawToValue));
        mWithDrawStateValue = ((TextView) hasViews.internalFindViewById(R.id.mWithDrawStateValue));
        mWithDrawDetailValue = ((LinearLayout) hasViews.internalFindViewById(R.id.mWithDrawDetailValue));
        {
            // A listener is attached only when the view exists; both title buttons send their
            // clicks to the same click(View) in the base class.
            View view = hasViews.internalFindViewById(R.id.mTitleLeftButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WithDrawDetailActivity_ .this.click(view);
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
                        WithDrawDetailActivity_ .this.click(view);
                    }

                }
                );
            }
        }
        // Runs last, so init() sees every field above already bound.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Posts the call to the main thread with an empty id and no delay, so callers on a
        // background thread can report errors safely.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the base implementation; calling onApiException
                // plainly would dispatch back to this override and re-post forever.
                WithDrawDetailActivity_ .super.onApiException(ex);
            }

        }
        , 0);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithDrawDetailActivity_ .super.showToast(content);
            }

        }
        , 0);
    }

    @Override
    @SuppressLint("NewApi")
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithDrawDetailActivity_ .super.showLoading(msg);
            }

        }
        , 0);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithDrawDetailActivity_ .super.closeLoading();
            }

        }
        , 0);
    }

    @Override
    public void fullScreen(final boolean flag) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithDrawDetailActivity_ .super.fullScreen(flag);
            }

        }
        , 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithDrawDetailActivity_ .super.apiException(e);
            }

        }
        , 0);
    }

    /**
     * The list and page arrive as received and are passed to the base method on the main thread
     * unchanged.
     */
    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithDrawDetailActivity_ .super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }

        }
        , 0);
    }

    /**
     * addDetail and updatePage below follow the same pattern: the base method runs on the main
     * thread with the caller's arguments captured as finals.
     */
    @Override
    void addDetail(final List<ExpAndDetailResp.ApplicationFlow> flows) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithDrawDetailActivity_ .super.addDetail(flows);
            }

        }
        , 0);
    }

    @Override
    void updatePage(final ExpAndDetailResp withdrawResp) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                WithDrawDetailActivity_ .super.updatePage(withdrawResp);
            }

        }
        , 0);
    }

    @Override
    protected void doBack() {
        // The base doBack runs on a background thread with an empty id and serial key and no
        // delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    WithDrawDetailActivity_ .super.doBack();
                } catch (Throwable e) {
                    // Any Throwable is forwarded to the default uncaught-exception handler, so a
                    // failure is reported rather than lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getPage(final Long id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // The base getPage runs off the main thread; if it calls updatePage or
                    // addDetail, dispatch reaches the overrides above, which post back to the main
                    // thread.
                    WithDrawDetailActivity_ .super.getPage(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WithDrawDetailActivity_ .IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields, and startForResult checks them in
         * order: support fragment first, then framework fragment, then the plain context.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, WithDrawDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), WithDrawDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), WithDrawDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes an options Bundle exists only from Jelly Bean on, so
                    // older devices start without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity can receive a result; for any other context the screen
                    // starts normally and requestCode is dropped.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
