/*
 * Subclass that puts BindMobileActivity to work. It inflates act_bind_mobile, fills each @ViewById
 * field, attaches the click listeners and then calls init. It moves the BasicActivity UI helpers
 * and the parent's showDialog onto the main thread, and moves doBack, bindNewPhone and
 * getIdentifyingCode onto a background executor, so the parent can call either group from any
 * thread. The nested IntentBuilder_ creates the Intent for this class and starts it from a
 * context, a platform fragment or a support fragment.
 */
package com.talvovan.act.login;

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
import com.talvovan.turnright.R;
import com.talvovan.view.SendCodeButton;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindMobileActivity_
    extends BindMobileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier for this instance alone. Each setContentView fires it, so onViewChanged runs every
     * time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that init_ registers this activity with it, then
        // restores the previous notifier after super.onCreate. setContentView must come last,
        // because it is what triggers onViewChanged and therefore init.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_bind_mobile);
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

    /**
     * Entry point used by the parent's static startActivity helpers.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled straight from the current layout; an id missing from it leaves the
        // field null.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mDodifyChangeMobile = ((Button) hasViews.internalFindViewById(R.id.mDodifyChangeMobile));
        mCodeButton = ((SendCodeButton) hasViews.internalFindViewById(R.id.mCodeButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mNewMobileNumberView = ((EditText) hasViews.internalFindViewById(R.id.mNewMobileNumberView));
        mNewMobileNumberCodeView = ((EditText) hasViews.internalFindViewById(R.id.mNewMobileNumberCodeView));
        // Listeners are attached only to views that exist. All four route to the parent's click,
        // which switches on the view id.
        View view = hasViews.internalFindViewById(R.id.mTitleLeftButton);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindMobileActivity_.this.click(view);
                }

            }
            );
        }
        View view1 = hasViews.internalFindViewById(R.id.mTitleRightButton);
        if (view1!= null) {
            view1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindMobileActivity_.this.click(view);
                }

            }
            );
        }
        View view2 = hasViews.internalFindViewById(R.id.mCodeButton);
        if (view2!= null) {
            view2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindMobileActivity_.this.click(view);
                }

            }
            );
        }
        View view3 = hasViews.internalFindViewById(R.id.mDodifyChangeMobile);
        if (view3!= null) {
            view3.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    BindMobileActivity_.this.click(view);
                }

            }
            );
        }
        // Called last, so init sees bound fields and listeners.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Queues the parent's handler on the main thread with an empty id and zero delay, so it
        // runs later even when called from the main thread. The helper overrides below use the
        // same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindMobileActivity_.super.onApiException(ex);
            }

        }, 0L);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindMobileActivity_.super.showToast(content);
            }

        }, 0L);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        // Both loading calls go through the same main-thread queue. A closeLoading issued after
        // showLoading from a background method therefore runs after it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindMobileActivity_.super.showLoading(msg);
            }

        }, 0L);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindMobileActivity_.super.closeLoading();
            }

        }, 0L);
    }

    @Override
    public void fullScreen(final boolean isFullScreen) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindMobileActivity_.super.fullScreen(isFullScreen);
            }

        }, 0L);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindMobileActivity_.super.apiException(e);
            }

        }, 0L);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean isDownPull) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindMobileActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, isDownPull);
            }

        }, 0L);
    }

    @Override
    void showDialog(final String text, final boolean isOK) {
        // Lets the parent's bindNewPhone call showDialog from a worker thread; the dialog is built
        // and shown on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BindMobileActivity_.super.showDialog(text, isOK);
            }

        }, 0L);
    }

    @Override
    protected void doBack() {
        // Runs the parent's doBack on the background executor with an empty id and serial and zero
        // delay. Any Throwable goes to the default uncaught exception handler, so the failure is
        // reported instead of vanishing with the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BindMobileActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void bindNewPhone(final String newPhone, final String newPhoneCode) {
        // The same background hand-off for the bind request. The parent already handles
        // ApiException, so only other failures reach this catch.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BindMobileActivity_.super.bindNewPhone(newPhone, newPhoneCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getIdentifyingCode(final String mobile) {
        // Background hand-off for the code request, with the same catch-all forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BindMobileActivity_.super.getIdentifyingCode(mobile);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder that holds at most one launch source. The context constructor sets neither fragment
     * field, and each fragment constructor sets only its own.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindMobileActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BindMobileActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context but keeps the fragment, so the result
            // goes to the fragment instead of that activity.
            super(fragment.getActivity(), BindMobileActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), BindMobileActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then activity. On API 16 and
            // up the platform fragment also receives lastOptions, while the support fragment path
            // does not pass them.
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
                    // A context that is not an Activity cannot receive a result, so it falls back
                    // to a plain start and the request code is dropped.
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
            // Returned from every branch, bound to the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
