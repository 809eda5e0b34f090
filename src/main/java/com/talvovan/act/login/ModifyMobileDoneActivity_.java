/*
 * Subclass of ModifyMobileDoneActivity that binds the views of act_modify_mobile_next, wires their
 * clicks and moves chosen methods onto the main thread or a background executor. onCreate swaps in
 * this instance's notifier, registers itself, runs the parent onCreate, restores the previous
 * notifier and then sets the layout. Setting the layout triggers onViewChanged, which finds the
 * views, attaches the listeners and calls init(). showDialog, showToast, showLoading and
 * closeLoading are posted to the main thread, so bindNewPhone and getIdentifyingCode, which run as
 * background tasks, can call them. IntentBuilder_ builds the intent and starts this activity from
 * a Context or a fragment.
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

public final class ModifyMobileDoneActivity_ extends ModifyMobileDoneActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per instance, fired by each setContentView override below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only around init_ and super.onCreate, so the registration
        // targets this instance; restoring it afterwards keeps the swap from outliving onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set here rather than in the parent; until this call every @ViewById field
        // is null.
        setContentView(R.layout.act_modify_mobile_next);
    }

    @Override
    public<T extends View>T internalFindViewById(int id) {
        // Bridges HasViews lookups to Activity.findViewById; T is inferred from the cast at the
        // call site.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Notifying after super.setContentView means the views exist when onViewChanged searches for
     * them; any later content swap repeats the binding and init().
     */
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
     * Factories matching the three IntentBuilder_ constructors.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Seven fields are looked up by id; a missing id yields null, and the guarded blocks below
        // then attach no listener.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mDodifyChangeMobile = ((Button) hasViews.internalFindViewById(R.id.mDodifyChangeMobile));
        mCodeButton = ((SendCodeButton) hasViews.internalFindViewById(R.id.mCodeButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mNewMobileNumberView = ((EditText) hasViews.internalFindViewById(R.id.mNewMobileNumberView));
        mNewMobileNumberCodeView = ((EditText) hasViews.internalFindViewById(R.id.mNewMobileNumberCodeView));
        // Four listeners, each forwarding to click(view); the parent switch has no case for
        // mTitleRightButton, so its clicks end in the default branch.
        if (mTitleLeftButton!= null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifyMobileDoneActivity_.this.click(view);
                }

            }
            );
        }
        if (mTitleRightButton!= null) {
            mTitleRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifyMobileDoneActivity_.this.click(view);
                }

            }
            );
        }
        if (mCodeButton!= null) {
            mCodeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifyMobileDoneActivity_.this.click(view);
                }

            }
            );
        }
        if (mDodifyChangeMobile!= null) {
            mDodifyChangeMobile.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifyMobileDoneActivity_.this.click(view);
                }

            }
            );
        }
        // Called after all lookups and listeners are in place, so init() can set mTitleView's
        // text.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Queued on the main thread with delay 0; the calling thread does not wait for the super
        // call.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ModifyMobileDoneActivity_.super.onApiException(ex);
            }

        }
        , 0);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ModifyMobileDoneActivity_.super.showToast(content);
            }

        }
        , 0);
    }

    @SuppressLint(value = {
        "NewApi"
    })
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ModifyMobileDoneActivity_.super.showLoading(msg);
            }

        }
        , 0);
    }

    @TargetApi(value = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ModifyMobileDoneActivity_.super.closeLoading();
            }

        }
        , 0);
    }

    @Override
    public void fullScreen(final boolean fullScreen) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ModifyMobileDoneActivity_.super.fullScreen(fullScreen);
            }

        }
        , 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ModifyMobileDoneActivity_.super.apiException(e);
            }

        }
        , 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean isEnd) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ModifyMobileDoneActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, isEnd);
            }

        }
        , 0);
    }

    /**
     * bindNewPhone calls showDialog from a background thread, and this wrapper moves the parent's
     * dialog handling onto the main thread; the dialog opens only when the posted task runs.
     */
    @Override
    void showDialog(final String msg, final boolean success) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ModifyMobileDoneActivity_.super.showDialog(msg, success);
            }

        }
        , 0);
    }

    @Override
    protected void doBack() {
        // Zero-delay background task; a Throwable from the super call goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ModifyMobileDoneActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void bindNewPhone(final String newPhone, final String newPhoneCode) {
        // Runs the bind request off the main thread; click() returns right after queuing it, and
        // the parent opens and closes its loading indicator through the posted wrappers.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ModifyMobileDoneActivity_.super.bindNewPhone(newPhone, newPhoneCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getIdentifyingCode(final String mobileNo) {
        // Same dispatch for requesting a code for the new number.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ModifyMobileDoneActivity_.super.getIdentifyingCode(mobileNo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Targets ModifyMobileDoneActivity_.class; only one fragment field is set, depending on which
     * constructor was used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ModifyMobileDoneActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ModifyMobileDoneActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ModifyMobileDoneActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins, then a platform fragment, then an Activity context; a plain
            // Context gets startActivity and the request code is not used. Example:
            // startForResult(3) from an Activity calls
            // ActivityCompat.startActivityForResult(activity, intent, 3, lastOptions).
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Bundle options go to a platform fragment only on JELLY_BEAN or later.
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
            // Wraps the builder's context for follow-up calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
