/*
 * Subclass of AreaActivity that supplies the view binding, click wiring and thread switching that
 * its AndroidAnnotations markers ask for, and builds intents that start it. onCreate registers
 * this activity with its own OnViewChangedNotifier. Each setContentView override then fires
 * onViewChanged, which looks up the annotated fields, attaches the click listeners and finally
 * calls init. Methods meant for the main thread are overridden to post the superclass body through
 * UiThreadExecutor. getCity and doBack are overridden to run their superclass body on
 * BackgroundExecutor. IntentBuilder_ launches the activity for a result from a support fragment, a
 * platform fragment or a plain context.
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.RegionResponse;
import com.talvovan.turnright.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AreaActivity_ extends AreaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance and collects the listener registered in init_, which is then this
     * activity itself.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the target of the static registration in
        // init_. The previous notifier is restored after super.onCreate, so later registrations go
        // back to wherever they went before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. It triggers onViewChanged, so fields are bound
        // and init runs at the end of onCreate.
        setContentView(R.layout.act_area);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: a wrong T surfaces as a ClassCastException where the caller
        // assigns the result, as in the casts in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so the id lookups in onViewChanged
        // find the new views.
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
     * Entry points for starting this screen; each returns a builder that remembers where the start
     * request comes from.
     */
    public static AreaActivity_.IntentBuilder_ intent(Context context) {
        return new AreaActivity_.IntentBuilder_(context);
    }

    public static AreaActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AreaActivity_.IntentBuilder_(fragment);
    }

    public static AreaActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AreaActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids missing from the layout, and such fields are left
        // null.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mLastSelectCity = ((TextView) hasViews.internalFindViewById(R.id.mLastSelectCity));
        mAddContenView = ((LinearLayout) hasViews.internalFindViewById(R.id.mAddContenView));
        mListView = ((ListView) hasViews.internalFindViewById(R.id.mListView));
        {
            View view = hasViews.internalFindViewById(R.id.mTitleLeftButton);
            // A listener is attached only when the view exists; all three route to the same click
            // method, which switches on the view id.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AreaActivity_.this.click(view);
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
                        AreaActivity_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mLastSelectCity);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AreaActivity_.this.click(view);
                    }

                }
                );
            }
        }
        // Called last because initView dereferences the bound fields, and it must run after the
        // listeners are in place.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // This and each later UiThreadExecutor override hand the superclass body to the main
        // thread with zero delay. The caller returns at once without waiting, which is why the
        // arguments are captured as final.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AreaActivity_.super.onApiException(ex);
            }

        }
        , 0L);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AreaActivity_.super.showToast(content);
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
                AreaActivity_.super.showLoading(msg);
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
                AreaActivity_.super.closeLoading();
            }

        }
        , 0L);
    }

    @Override
    public void fullScreen(final boolean full) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AreaActivity_.super.fullScreen(full);
            }

        }
        , 0L);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AreaActivity_.super.apiException(e);
            }

        }
        , 0L);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean isFirst) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AreaActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, isFirst);
            }

        }
        , 0L);
    }

    /**
     * getCity calls this from the background thread; the posted run is what touches mList and
     * mListView on the main thread. The setLastSelectCityEnable call that getCity makes next is
     * posted after it.
     */
    @Override
    void updateList(final List<RegionResponse> list) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AreaActivity_.super.updateList(list);
            }

        }
        , 0L);
    }

    @Override
    void addAddChild(final RegionResponse area) {
        // Posted even when called from the main thread, as onItemClick does, so the breadcrumb is
        // added only after that click handler has returned and getCity has already been scheduled.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AreaActivity_.super.addAddChild(area);
            }

        }
        , 0L);
    }

    @Override
    void setLastSelectCityEnable(final boolean able) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AreaActivity_.super.setLastSelectCityEnable(able);
            }

        }
        , 0L);
    }

    @Override
    protected void doBack() {
        // The back handling of the base class runs off the main thread here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AreaActivity_.super.doBack();
                } catch (Throwable e) {
                    // Any Throwable from the body goes to the default uncaught handler together
                    // with the worker thread, so failures there are reported as they would be on
                    // an ordinary thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getCity(final long rid) {
        // Returns at once; AreaActivity's body, including its network call and its mLastRequestId
        // write, runs on the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AreaActivity_.super.getCity(rid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AreaActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, by whichever constructor was used; startForResult checks
         * them to choose who starts the activity.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AreaActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AreaActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AreaActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then the context, so the
            // result is delivered to the fragment when one was given.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The options bundle is passed only from API 16 on, where this overload
                        // exists.
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // An Activity context gets the request code, so its onActivityResult
                        // receives what the confirm button sets.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context can only use startActivity, so no request code is
                        // sent and no result comes back.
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
