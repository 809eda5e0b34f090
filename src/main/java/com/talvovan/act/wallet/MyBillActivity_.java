/*
 * Extends MyBillActivity so that its view fields and click handlers are bound once the bill layout
 * is attached, and so that selected superclass calls run on the right thread. onCreate registers
 * this activity on its own OnViewChangedNotifier while that notifier is temporarily the current
 * one. The following setContentView fires onViewChanged, which looks up the views, attaches the
 * listeners and then calls init. UI-facing overrides forward through UiThreadExecutor, while
 * doBack and getExpAndRec forward through BackgroundExecutor.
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

public final class MyBillActivity_
    extends MyBillActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier whose only listener is this activity, registered during onCreate;
     * every setContentView overload below fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ and super.onCreate run; the
        // returned previous notifier is put back afterwards so the swap stays scoped to this
        // setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while the swap is in effect, because registerOnViewChangedListener attaches to
        // whichever notifier is current at that moment.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call drives onViewChanged through the override below, so the view fields and
        // listeners are bound from here on.
        setContentView(R.layout.act_yzwmybill);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives the notifier callback view lookup through HasViews; the explicit casts in
        // onViewChanged decide the expected view types.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Notifies only after the superclass has attached the content, so lookups see the new
     * hierarchy; calling any overload again rebinds every field and listener and runs init again.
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

    public static MyBillActivity_.IntentBuilder_ intent(Context context) {
        return new MyBillActivity_.IntentBuilder_(context);
    }

    public static MyBillActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyBillActivity_.IntentBuilder_(fragment);
    }

    public static MyBillActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyBillActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are looked up by id; an id missing from the current layout simply yields null.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mNotDataView = ((TextView) hasViews.internalFindViewById(R.id.mNotDataView));
        mListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.mListView));
        {
            // Both title buttons share the superclass click handler, which tells them apart by id;
            // the null check skips wiring when a button is absent.
            View view = hasViews.internalFindViewById(R.id.mTitleLeftButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyBillActivity_.this.click(view);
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
                        MyBillActivity_.this.click(view);
                    }

                }
                );
            }
        }
        // Runs last so init finds every field and listener already in place.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Hands the superclass call to UiThreadExecutor with an empty id and zero delay, so
        // background code can report errors without touching views off the main thread; the same
        // pattern repeats down to setFindTermEnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyBillActivity_.super.onApiException(ex);
            }

        }
        , 0L);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyBillActivity_.super.showToast(content);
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
                MyBillActivity_.super.showLoading(msg);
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
                MyBillActivity_.super.closeLoading();
            }

        }
        , 0L);
    }

    @Override
    public void fullScreen(final boolean isFull) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyBillActivity_.super.fullScreen(isFull);
            }

        }
        , 0L);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyBillActivity_.super.apiException(e);
            }

        }
        , 0L);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean mFromStart) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyBillActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, mFromStart);
            }

        }
        , 0L);
    }

    @Override
    void setFindTermEnable() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyBillActivity_.super.setFindTermEnable();
            }

        }
        , 0L);
    }

    @Override
    protected void doBack() {
        // Runs the superclass doBack on a BackgroundExecutor thread and returns at once; any
        // Throwable goes to the default uncaught-exception handler instead of being lost in the
        // executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyBillActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getExpAndRec(final String key, final boolean isExp) {
        // Same background forwarding as doBack, with key and isExp passed through unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MyBillActivity_.super.getExpAndRec(key, isExp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyBillActivity_.IntentBuilder_>
    {

        /**
         * Only the matching fragment constructor sets one of these; the Context constructor leaves
         * both null.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyBillActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the Context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), MyBillActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyBillActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in priority order: support fragment, platform fragment, then
            // the context; launching through a fragment routes the result to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The fragment call that takes lastOptions needs JELLY_BEAN or later; older
                    // releases launch without the options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity can receive a result; for any other Context the request
                    // code is dropped and a plain start is made.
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
