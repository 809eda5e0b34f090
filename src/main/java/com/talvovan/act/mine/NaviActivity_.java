/*
 * Subclass of NaviActivity that binds its title views and mMapView, calls init, and moves the
 * inherited UI-thread and background helpers onto their threads. It follows the same sequence as
 * the order screen subclass: onCreate registers its own notifier, runs the superclass onCreate,
 * then sets the act_navi layout, and each setContentView overload fires onViewChanged. It attaches
 * no click handlers. IntentBuilder_ starts it from a context, framework fragment or support
 * fragment.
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

@Deprecated
public final class NaviActivity_
    extends NaviActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this instance; firing it from setContentView makes onViewChanged bind the
     * fields of this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only while init_ registers the listener; the previous one is
        // restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate means the fields are bound and init runs only
        // after the superclass onCreate has finished.
        setContentView(R.layout.act_navi);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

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

    public static NaviActivity_.IntentBuilder_ intent(Context context) {
        return new NaviActivity_.IntentBuilder_(context);
    }

    public static NaviActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new NaviActivity_.IntentBuilder_(fragment);
    }

    public static NaviActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new NaviActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitleLeftButton = hasViews.internalFindViewById(R.id.mTitleLeftButton);
        mTitleRightButton = hasViews.internalFindViewById(R.id.mTitleRightButton);
        mTitleView = hasViews.internalFindViewById(R.id.mTitleView);
        mMapView = hasViews.internalFindViewById(R.id.mMapView);
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NaviActivity_.super.onApiException(ex);
            }

        }
        , 0);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NaviActivity_.super.showToast(content);
            }

        }
        , 0);
    }

    @SuppressLint({
        "NewApi"
    })
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NaviActivity_.super.showLoading(msg);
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
                NaviActivity_.super.closeLoading();
            }

        }
        , 0);
    }

    @Override
    public void fullScreen(final boolean enable) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NaviActivity_.super.fullScreen(enable);
            }

        }
        , 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NaviActivity_.super.apiException(e);
            }

        }
        , 0);
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NaviActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }

        }
        , 0);
    }

    @Override
    protected void doBack() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NaviActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds an intent targeting NaviActivity_ and keeps the originating fragment, if any, for
     * startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NaviActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, NaviActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NaviActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NaviActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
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
            // Returned so the caller can chain a transition after the launch.
            return new PostActivityStarter(context);
        }

    }

}
