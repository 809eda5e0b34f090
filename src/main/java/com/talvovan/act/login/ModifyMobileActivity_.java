/*
 * Subclass of ModifyMobileActivity that binds its layout views, routes their clicks and moves
 * chosen calls onto the main thread or a background executor. onCreate installs this instance's
 * notifier, registers the activity as its listener, then sets the layout. Setting the layout fires
 * the notifier, whose onViewChanged looks up the views, attaches click listeners that all lead to
 * click() and finally calls init(). UI helpers such as showToast and closeLoading are posted to
 * the main thread, while doBack, getIdentifyingCode and confirmationOldPhone run as background
 * tasks. IntentBuilder_ builds the intent and chooses how to start this activity for a result.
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

public final class ModifyMobileActivity_ extends ModifyMobileActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only this activity's own setContentView calls fire it, so its
     * onViewChanged is driven by its own layout changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the static current one and keeps the previous one.
        // init_ and super.onCreate run while it is installed, so their registrations land here.
        // The restore that follows puts the previous notifier back so the swap does not outlast
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore but still fires onViewChangedNotifier_ directly,
        // which binds the fields and calls init(); every view field is null until this call.
        setContentView(R.layout.act_modify_mobile);
    }

    @Override
    public<T extends View>T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView variant notifies after the content is in place, so replacing the content
     * rebinds every field and listener and runs init() again.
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
     * Static entry points for a Context, a platform Fragment or a support Fragment; chain extras
     * on the returned builder, then start it.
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
        // A lookup returns null when the current layout has no view with that id, and the null
        // checks below then skip that listener.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mDodifyChangeNextButton = ((Button) hasViews.internalFindViewById(R.id.mDodifyChangeNextButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mModifyOldPhoneView = ((EditText) hasViews.internalFindViewById(R.id.mModifyOldPhoneView));
        mModifyOldPhoneCodeView = ((EditText) hasViews.internalFindViewById(R.id.mModifyOldPhoneCodeView));
        mCodeButton = ((SendCodeButton) hasViews.internalFindViewById(R.id.mCodeButton));
        // The left title button, code button and next button all forward to click(view), which
        // tells them apart by id; mTitleRightButton is bound but gets no listener here.
        if (mTitleLeftButton!= null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifyMobileActivity_.this.click(view);
                }

            }
            );
        }
        if (mCodeButton!= null) {
            mCodeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifyMobileActivity_.this.click(view);
                }

            }
            );
        }
        if (mDodifyChangeNextButton!= null) {
            mDodifyChangeNextButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ModifyMobileActivity_.this.click(view);
                }

            }
            );
        }
        // init() runs last so it sees every field already bound.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // Posted to the main thread with zero delay, so a background task can call this and go on
        // without waiting; the other UI helpers below use the same wrapping.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ModifyMobileActivity_.super.onApiException(ex);
            }

        }
        , 0);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ModifyMobileActivity_.super.showToast(content);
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
                ModifyMobileActivity_.super.showLoading(msg);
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
                ModifyMobileActivity_.super.closeLoading();
            }

        }
        , 0);
    }

    @Override
    public void fullScreen(final boolean fullScreen) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ModifyMobileActivity_.super.fullScreen(fullScreen);
            }

        }
        , 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ModifyMobileActivity_.super.apiException(e);
            }

        }
        , 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean isEnd) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ModifyMobileActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, isEnd);
            }

        }
        , 0);
    }

    @Override
    protected void doBack() {
        // Runs the super method as a background task with no delay; any Throwable is handed to the
        // thread's default uncaught-exception handler rather than being dropped inside the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ModifyMobileActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getIdentifyingCode(final String mobileNo) {
        // click() runs on the main thread, so the code request made by the super method happens
        // off it; the caller returns at once, and results must reach the UI through the posted
        // helpers above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ModifyMobileActivity_.super.getIdentifyingCode(mobileNo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void confirmationOldPhone(final String oldPhone, final String oldPhoneCode) {
        // Same background dispatch for checking the old number and its code; both arguments are
        // final so the task can capture them.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ModifyMobileActivity_.super.confirmationOldPhone(oldPhone, oldPhoneCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder bound to ModifyMobileActivity_.class; intent and lastOptions come from
     * ActivityIntentBuilder, and the fragment fields decide who receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ModifyMobileActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context but keeps the fragment so startForResult can
         * deliver the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ModifyMobileActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ModifyMobileActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, then platform fragment, then an Activity context,
            // then any other Context. Example: startForResult(7) from a support fragment calls its
            // startActivityForResult with code 7 and passes no lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options overload of Fragment.startActivityForResult exists only from
                    // JELLY_BEAN, so older releases start without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A plain Context cannot receive a result, so that path only starts the
                    // activity and requestCode is not used.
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
            // Returned so the caller can chain further calls on the starting context.
            return new PostActivityStarter(context);
        }

    }

}
