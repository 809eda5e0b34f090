/*
 * Subclass of RefundDetailActivity that binds its views and sends its methods to the right thread.
 * onCreate registers this activity on its own notifier, and setContentView then fires
 * onViewChanged. That callback looks up the title bar, summary fields and step container, hooks
 * both title buttons to click(view), and calls init(). init's getPage call lands on the background
 * executor, and the updatePage and addDetail calls it leads to are posted back to the main thread.
 * IntentBuilder_ starts the screen from a Context or either kind of Fragment and routes any result
 * to that caller.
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

public final class RefundDetailActivity_
    extends RefundDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during onCreate and notifies them each time the content
     * view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers into this notifier only while it is current. Putting the previous
        // notifier back after super.onCreate keeps other registrations out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so views are bound and init() has run
        // before onCreate returns. init has to come after this step because it writes to
        // mTitleView and reads the intent to start getPage.
        setContentView(R.layout.act_refund_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null for ids missing from the current layout; the button wiring below checks for
        // that.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Rebinding after every content change keeps the fields pointing into the current view
        // tree, whichever overload is used.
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

    public static com.talvovan.act.wallet.RefundDetailActivity_.IntentBuilder_ intent(Context context) {
        return new com.talvovan.act.wallet.RefundDetailActivity_.IntentBuilder_(context);
    }

    /**
     * The Fragment overloads exist so that a result from the started activity can go back to the
     * fragment instead of its host activity.
     */
    public static com.talvovan.act.wallet.RefundDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new com.talvovan.act.wallet.RefundDetailActivity_.IntentBuilder_(fragment);
    }

    public static com.talvovan.act.wallet.RefundDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new com.talvovan.act.wallet.RefundDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each of the superclass's @ViewById fields is assigned here from the view with the
        // matching id.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mContentDescView = ((TextView) hasViews.internalFindViewById(R.id.mContentDescView));
        mAppoTypeValue = ((TextView) hasViews.internalFindViewById(R.id.mAppoTypeValue));
        mAppoTotalValue = ((TextView) hasViews.internalFindViewById(R.id.mAppoTotalValue));
        mAppoDateValue = ((TextView) hasViews.internalFindViewById(R.id.mAppoDateValue));
        mAppoTimeValue = ((TextView) hasViews.internalFindViewById(R.id.mAppoTimeValue));
        mAppoSubjectValue = ((TextView) hasViews.internalFindViewById(R.id.mAppoSubjectValue));
        mAppoOrderSnValue = ((TextView) hasViews.internalFindViewById(R.id.mAppoOrderSnValue));
        mWithDrawTatalValue = ((TextView) hasViews.internalFindViewById(R.id.mWithDrawTatalValue));
        mWithDrawToValue = ((TextView) hasViews.internalFindViewById(R.id.mWithDrawToValue));
        mWithDrawStateValue = ((TextView) hasViews.internalFindViewById(R.id.mWithDrawStateValue));
        mWithDrawDetailValue = ((LinearLayout) hasViews.internalFindViewById(R.id.mWithDrawDetailValue));
        // The null checks let the layout omit either title button. click(view) then decides by id,
        // and only the left button finishes the activity.
        if (mTitleLeftButton != null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RefundDetailActivity_.this.click(view);
                }

            }
            );
        }
        if (mTitleRightButton != null) {
            mTitleRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RefundDetailActivity_.this.click(view);
                }

            }
            );
        }
        // init() runs after binding, so the title view is set by the time it writes the title and
        // dispatches getPage.
        init();
    }

    /**
     * Builder that remembers whether it came from a Context, a platform Fragment or a support
     * Fragment; startForResult picks the starter from that.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.talvovan.act.wallet.RefundDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RefundDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RefundDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), RefundDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment wins, then a platform fragment, then an Activity context. For
         * example, a builder made from a support Fragment sends the result to that fragment's
         * onActivityResult and does not pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Fragment's options overload needs API 16 (JELLY_BEAN); below that,
                    // lastOptions is dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        // ActivityCompat takes care of the options argument across API levels, so
                        // this path needs no version check.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Without an Activity there is nowhere to return a result, so requestCode
                        // goes unused and only the start happens.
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
    @Override
    public void onApiException(final ApiException ex) {

        // Posts the superclass body to the main thread with zero delay. The caller returns before
        // it runs, which lets background work such as getPage trigger error handling.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RefundDetailActivity_.super.onApiException(ex);
            }

        }, 0L);
    }

    /**
     *
     * @param content 显示Toast
     */
    @Override
    public void showToast(final String content) {

        // The same main-thread posting covers showToast, showLoading and fullScreen, with each
        // argument captured as a final for the Runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RefundDetailActivity_.super.showToast(content);
            }

        }, 0L);
    }

    /**
     * 加载动画
     * @param content
     */
    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String content) {

        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RefundDetailActivity_.super.showLoading(content);
            }

        }, 0L);
    }

    /**
     * 关闭加载
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {

        // getPage calls this from its background finally block; posting here moves the hiding of
        // the loading indicator onto the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RefundDetailActivity_.super.closeLoading();
            }

        }, 0L);
    }

    /**
     * 是否全屏
     *
     * @param enable
     */
    @Override
    public void fullScreen(final boolean enable) {

        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RefundDetailActivity_.super.fullScreen(enable);
            }

        }, 0L);
    }

    /**
     *
     * @param e 接口异常处理
     */
    @Override
    protected void apiException(final ApiException e) {

        // getPage's catch lands here. The error display is queued on the main thread while getPage
        // goes on to call updatePage(null).
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RefundDetailActivity_.super.apiException(e);
            }

        }, 0L);
    }

    /**
     * 列表刷新更新视图
     *
     * @param mListView
     * @param mAdapter
     * @param mList
     * @param mPage
     * @param down
     */
    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {

        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RefundDetailActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }

        }, 0L);
    }

    @Override
    void updatePage(final ExpAndDetailResp resp) {

        // getPage calls this from the background, so the response is applied later on the main
        // thread. Because it is queued before closeLoading, the fields are filled before the
        // indicator is hidden.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RefundDetailActivity_.super.updatePage(resp);
            }

        }, 0L);
    }

    @Override
    void addDetail(final List<ExpAndDetailResp.ApplicationFlow> list) {

        // updatePage calls this while already on the main thread, yet it is queued again, so the
        // step rows appear in a later turn after updatePage has returned.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RefundDetailActivity_.super.addDetail(list);
            }

        }, 0L);
    }

    /**
     * 返回
     */
    @Override
    protected void doBack() {

        // The superclass doBack runs on a BackgroundExecutor thread, so the caller is not blocked
        // by it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RefundDetailActivity_.super.doBack();
                } catch (Throwable e) {
                    // Any throwable goes to the process-wide default uncaught-exception handler
                    // rather than vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * 获取退款明细
     *
     * @param id
     */
    @Override
    void getPage(final Long id) {

        // The superclass getPage, including its ApiManager request, runs here off the main thread.
        // The id arrives boxed from init's long mId.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    RefundDetailActivity_.super.getPage(id);
                } catch (Throwable e) {
                    // ApiException is handled inside getPage itself, so only other failures, such
                    // as runtime exceptions from the request, reach this handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
