/*
 * Subclass of MyOrderActivity that binds its annotated view fields, attaches the title button
 * click handlers and calls init once a layout is set, and moves each thread-annotated method onto
 * its thread. onCreate registers this object with its own OnViewChangedNotifier, runs the
 * superclass onCreate and then sets the frag_main_reservation layout; each setContentView overload
 * fires onViewChanged, which looks up the views before calling init. UI-thread methods are wrapped
 * in UiThreadExecutor tasks, while getMyOrder, getAppointTimeCount and doBack are wrapped in
 * BackgroundExecutor tasks, and all of them forward to the superclass. IntentBuilder_ builds
 * intents that target this class and starts it from a context, a framework fragment or a support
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
import com.talvovan.http.data.res.AppointTimeCountResponse;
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

public final class MyOrderActivity_
    extends MyOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; the setContentView overloads fire it so that onViewChanged
     * runs against this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one while init_ registers the activity as a listener;
        // the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so view binding and init run only after super.onCreate has
        // registered the EventBus subscriber.
        setContentView(R.layout.frag_main_reservation);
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

    public static MyOrderActivity_.IntentBuilder_ intent(Context context) {
        return new MyOrderActivity_.IntentBuilder_(context);
    }

    public static MyOrderActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyOrderActivity_.IntentBuilder_(fragment);
    }

    public static MyOrderActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyOrderActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitleLeftButton = hasViews.internalFindViewById(R.id.mTitleLeftButton);
        mTitleRightButton = hasViews.internalFindViewById(R.id.mTitleRightButton);
        mTitleView = hasViews.internalFindViewById(R.id.mTitleView);
        mNotDataView = hasViews.internalFindViewById(R.id.mNotDataView);
        mItemExpenseView = hasViews.internalFindViewById(R.id.mItemExpenseView);
        mItemSubjectTwoView = hasViews.internalFindViewById(R.id.mItemSubjectTwoView);
        mItemSubjectThreeView = hasViews.internalFindViewById(R.id.mItemSubjectThreeView);
        mItemRefreshView = hasViews.internalFindViewById(R.id.mItemRefreshView);
        mItemExpenseValue = hasViews.internalFindViewById(R.id.mItemExpenseValue);
        mItemSubjectTwoValue = hasViews.internalFindViewById(R.id.mItemSubjectTwoValue);
        mItemSubjectThreeValue = hasViews.internalFindViewById(R.id.mItemSubjectThreeValue);
        mItemRefreshValue = hasViews.internalFindViewById(R.id.mItemRefreshValue);
        mListView = hasViews.internalFindViewById(R.id.mListView);
        {
            View view = hasViews.internalFindViewById(R.id.mTitleLeftButton);
            // A layout without this id yields null, and then no listener is attached.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        MyOrderActivity_.this.clickItem(view);
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mTitleRightButton);
            // Routed to the same clickItem as the left button; clickItem decides by view id.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        MyOrderActivity_.this.clickItem(view);
                    }

                });
            }
        }
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyOrderActivity_.super.onApiException(ex);
            }

        }
        , 0);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyOrderActivity_.super.showToast(content);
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
                MyOrderActivity_.super.showLoading(msg);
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
                MyOrderActivity_.super.closeLoading();
            }

        }
        , 0);
    }

    @Override
    public void fullScreen(final boolean enable) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyOrderActivity_.super.fullScreen(enable);
            }

        }
        , 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyOrderActivity_.super.apiException(e);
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
                MyOrderActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }

        }
        , 0);
    }

    @Override
    void setFindTermEnable() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyOrderActivity_.super.setFindTermEnable();
            }

        }
        , 0);
    }

    @Override
    void updateCountRec(final AppointTimeCountResponse rec) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyOrderActivity_.super.updateCountRec(rec);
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
                    MyOrderActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getMyOrder(final boolean down) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MyOrderActivity_.super.getMyOrder(down);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getAppointTimeCount(final String sign) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MyOrderActivity_.super.getAppointTimeCount(sign);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds an intent targeting MyOrderActivity_ and remembers the fragment it was created from,
     * so startForResult can deliver the result to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyOrderActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fragment fields is set, depending on which constructor was
         * used.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MyOrderActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MyOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyOrderActivity_.class);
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
            return new PostActivityStarter(context);
        }

    }

}
