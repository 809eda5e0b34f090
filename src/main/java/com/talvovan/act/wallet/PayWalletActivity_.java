/*
 * Subclass of PayWalletActivity that binds its views and sends its methods to the right thread.
 * onCreate registers this activity on its own notifier, and setContentView then fires
 * onViewChanged. That callback looks up the password grid, confirm button, amount text and cancel
 * image, hooks the two clickable views to click(view), and finally calls init(). Methods that
 * touch the screen are posted to the main thread through UiThreadExecutor, while doBack, pay and
 * getOrder run the superclass body on BackgroundExecutor. The static intent(...) methods return an
 * IntentBuilder_ that starts this screen from a Context, a platform Fragment or a support
 * Fragment.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.WaitPayDetailResponse;
import com.talvovan.turnright.R;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayWalletActivity_
    extends PayWalletActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier: every listener registered while it was the current notifier gets
     * onViewChanged each time setContentView notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this one so that init_ registers this activity into
        // it. It is restored after super.onCreate so registrations made elsewhere later do not
        // land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored but still fires onViewChanged, because the
        // setContentView override notifies onViewChangedNotifier_ directly. Views are therefore
        // bound, and init() has run, by the end of onCreate.
        setContentView(R.layout.act_pay_wallet);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Plain findViewById on the current content. It returns null for an id the layout lacks,
        // which onViewChanged checks before attaching listeners.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying only after super.setContentView lets the lookups in onViewChanged see the new
        // view tree. Each of the three overloads does this, so any way of setting content rebinds
        // the fields.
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
     * Entry point for starting this screen from a Context; extras, options and result handling
     * come from the returned builder.
     */
    public static com.talvovan.act.wallet.PayWalletActivity_.IntentBuilder_ intent(Context context) {
        return new com.talvovan.act.wallet.PayWalletActivity_.IntentBuilder_(context);
    }

    public static com.talvovan.act.wallet.PayWalletActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new com.talvovan.act.wallet.PayWalletActivity_.IntentBuilder_(fragment);
    }

    public static com.talvovan.act.wallet.PayWalletActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new com.talvovan.act.wallet.PayWalletActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is reassigned on every notification, so the fields always point into the most
        // recently set layout.
        mPayPwdEdit = ((GridPasswordView) hasViews.internalFindViewById(R.id.mPayPwdEdit));
        mPayEnterButton = ((Button) hasViews.internalFindViewById(R.id.mPayEnterButton));
        mPayMoneyValue = ((TextView) hasViews.internalFindViewById(R.id.mPayMoneyValue));
        mCanclePayImg = ((ImageView) hasViews.internalFindViewById(R.id.mCanclePayImg));
        // A layout without this id yields null, and the listener is skipped rather than throwing.
        if (mPayEnterButton != null) {
            mPayEnterButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Both clickable views share click(view), which has to tell them apart by the
                    // view it receives.
                    PayWalletActivity_.this.click(view);
                }

            }
            );
        }
        if (mCanclePayImg!= null) {
            mCanclePayImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PayWalletActivity_.this.click(view);
                }

            }
            );
        }
        // Called last so that init() can rely on every bound field and listener being in place.
        init();
    }

    /**
     * Builder whose constructors record which kind of caller created it; startForResult uses that
     * to decide who receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<com.talvovan.act.wallet.PayWalletActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PayWalletActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), PayWalletActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PayWalletActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Checks in priority order: support fragment, then platform fragment, then an Activity
         * context, then any other Context. For example, a builder made from an Activity goes
         * through ActivityCompat with lastOptions, and the result returns to that activity's
         * onActivityResult.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload of Fragment.startActivityForResult needs API 16
                    // (JELLY_BEAN); older devices start without lastOptions.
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
                        // used on this path and the activity is simply started.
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

        // Posts the superclass handler to the main thread with no delay, so the call returns
        // before the handler runs. This lets background code such as pay report an error.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWalletActivity_.super.onApiException(ex);
            }

        }, 0L);
    }

    /**
     *
     * @param content 显示Toast
     */
    @Override
    public void showToast(final String content) {

        // The same zero-delay hop to the main thread is used by showToast, showLoading,
        // closeLoading, fullScreen, apiException and pullListUpdateView. Their arguments are
        // captured as finals for the posted Runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWalletActivity_.super.showToast(content);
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
                PayWalletActivity_.super.showLoading(content);
            }

        }, 0L);
    }

    /**
     * 关闭加载
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {

        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWalletActivity_.super.closeLoading();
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
                PayWalletActivity_.super.fullScreen(enable);
            }

        }, 0L);
    }

    /**
     *
     * @param e 接口异常处理
     */
    @Override
    protected void apiException(final ApiException e) {

        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWalletActivity_.super.apiException(e);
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
                PayWalletActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }

        }, 0L);
    }

    @Override
    void clearPassword() {

        // clearPassword is queued like the others, so the password grid is reset on the main
        // thread whichever thread asks for it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWalletActivity_.super.clearPassword();
            }

        }, 0L);
    }

    @Override
    void updateView(final WaitPayDetailResponse orderDetailResponse) {

        // The order detail can be handed over from any thread; it is applied to the views in a
        // later main-thread turn.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWalletActivity_.super.updateView(orderDetailResponse);
            }

        }, 0L);
    }

    @Override
    void showInputKey() {

        // Posted with a 200 ms delay instead of 0, so the superclass showInputKey runs about 200
        // ms after the call and after the main thread's pending work.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PayWalletActivity_.super.showInputKey();
            }

        }, 200L);
    }

    /**
     * 返回
     */
    @Override
    protected void doBack() {

        // The superclass doBack runs on a BackgroundExecutor thread, so this call returns at once.
        // Any view changes made from that body must go through the main-thread wrappers above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PayWalletActivity_.super.doBack();
                } catch (Throwable e) {
                    // Anything thrown is handed to the process-wide default uncaught-exception
                    // handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * 支付
     *
     * @param pwd
     */
    @Override
    void pay(final String pwd) {

        // The password is captured and the superclass pay runs off the main thread. Its on-screen
        // feedback reaches the UI through the posted wrappers such as showToast and clearPassword.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PayWalletActivity_.super.pay(pwd);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * 获取订单
     *
     * @param orderId
     * @param sign
     */
    @Deprecated
    @Override
    void getOrder(final Long orderId, final String sign) {

        // Although marked deprecated, getOrder is still dispatched to the background executor with
        // its orderId and sign.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PayWalletActivity_.super.getOrder(orderId,sign);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
