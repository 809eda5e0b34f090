/*
 * Binds the voucher screen's views and moves its work between threads for the VoucherActivity it
 * extends. On create it registers itself as a listener, then setContentView fires onViewChanged,
 * which looks up the widgets, hooks three buttons to click and only then calls init. Display
 * methods are queued onto the main thread, while doBack, addVoucher and getVoucherList run through
 * a background executor. As a result, work in the parent that runs off the UI thread can still
 * call the display methods. IntentBuilder_ starts this screen from a Context or from either
 * Fragment type.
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
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.VoucherResponse;
import com.talvovan.turnright.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VoucherActivity_
    extends VoucherActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This notifier belongs to this instance. Every setContentView overload fires it, and that is
     * what triggers onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so that init_ registers this activity
        // with it. The previous notifier is put back right after the parent onCreate, so the swap
        // lasts only for these two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after super.onCreate and after the notifier is restored. Setting the layout
        // here calls notifyViewChanged, so views are bound and init runs at this point and not
        // earlier.
        setContentView(R.layout.act_voucher);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // onViewChanged uses this lookup through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content-view overload notifies only after the parent has installed the view, so the
        // lookups in onViewChanged find the new hierarchy.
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
     * Entry point for starting this screen, for example VoucherActivity_.intent(context) followed
     * by start or startForResult on the returned builder.
     */
    public static VoucherActivity_.IntentBuilder_ intent(Context context) {
        return new VoucherActivity_.IntentBuilder_(context);
    }

    public static VoucherActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VoucherActivity_.IntentBuilder_(fragment);
    }

    public static VoucherActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new VoucherActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields are inherited from VoucherActivity and filled here. Any ID missing from the
        // layout leaves its field null.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mAddVoucherButton = ((Button) hasViews.internalFindViewById(R.id.mAddVoucherButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mVoucherNoView = ((TextView) hasViews.internalFindViewById(R.id.mVoucherNoView));
        mAddVoucherEdit = ((EditText) hasViews.internalFindViewById(R.id.mAddVoucherEdit));
        mListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.mListView));
        // The null checks stop a missing button from throwing. All three buttons route to the same
        // click(view), which tells them apart by the view passed in.
        if (mTitleLeftButton!= null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VoucherActivity_.this.click(view);
                }

            }
            );
        }
        if (mTitleRightButton!= null) {
            mTitleRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VoucherActivity_.this.click(view);
                }

            }
            );
        }
        if (mAddVoucherButton!= null) {
            mAddVoucherButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VoucherActivity_.this.click(view);
                }

            }
            );
        }
        // Called last so that init can rely on every field above being assigned.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Queues the parent implementation onto the main thread with no delay. A background task
        // such as getVoucherList can therefore report errors without touching views off the UI
        // thread. The caller returns without waiting for the task to run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VoucherActivity_.super.onApiException(ex);
            }

        }, 0);
    }

    @Override
    public void showToast(final String content) {
        // Uses the same main-thread queueing as onApiException. Each display method below follows
        // this pattern, with its arguments captured as final values.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VoucherActivity_.super.showToast(content);
            }

        }, 0);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VoucherActivity_.super.showLoading(msg);
            }

        }, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VoucherActivity_.super.closeLoading();
            }

        }, 0);
    }

    @Override
    public void fullScreen(final boolean full) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VoucherActivity_.super.fullScreen(full);
            }

        }, 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VoucherActivity_.super.apiException(e);
            }

        }, 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        // The list, adapter and page are captured by reference when the call is made and handed to
        // the parent on the main thread. Any change the caller makes to mList before the task runs
        // will be visible to the parent.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VoucherActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }

        }, 0);
    }

    @Override
    void showDialogToast(final String msg, final boolean success) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VoucherActivity_.super.showDialogToast(msg, success);
            }

        }, 0);
    }

    @Override
    void setFindTermEnable() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VoucherActivity_.super.setFindTermEnable();
            }

        }, 0);
    }

    @Override
    void updateVoucherList(final List<VoucherResponse> voucherList, final boolean down) {
        // Delivers the fetched voucherList to the parent on the main thread and passes down
        // through unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                VoucherActivity_.super.updateVoucherList(voucherList, down);
            }

        }, 0);
    }

    @Override
    protected void doBack() {
        // Runs the parent doBack through the background executor instead of on the calling thread,
        // and returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    VoucherActivity_.super.doBack();
                } catch (Throwable e) {
                    // Any Throwable from the parent goes to the default uncaught-exception handler
                    // together with the current thread. This reports the failure instead of losing
                    // it inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void addVoucher(final String voucherId) {
        // addVoucher uses the same background pattern. From there the parent can call the
        // main-thread methods above for toasts and dialogs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    VoucherActivity_.super.addVoucher(voucherId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getVoucherList(final boolean down) {
        // getVoucherList also runs in the background. Its results reach the UI through queued
        // methods such as updateVoucherList and pullListUpdateView.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    VoucherActivity_.super.getVoucherList(down);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VoucherActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the matching constructor. startForResult
         * checks them to decide what launches the intent.
         */
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, VoucherActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder's context is the fragment's host activity as it is at construction time.
            super(fragment.getActivity(), VoucherActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), VoucherActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment first, then platform fragment, then an Activity
            // context, and finally any other Context. When a fragment launches the intent, the
            // fragment itself receives the result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // lastOptions is passed only on Jelly Bean and later, where the three-argument
                    // overload exists. On older versions the options are dropped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // This branch runs when the context is not an Activity. requestCode is not
                        // used, because only an Activity can receive a result.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter wraps the context so that a call such as a transition can be
            // chained after the launch.
            return new PostActivityStarter(context);
        }

    }

}
