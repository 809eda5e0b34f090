/*
 * Subclasses PasswordSettingsActivity to bind its annotated fields and click handlers to the
 * act_password_settings layout and to run its thread-marked methods on the right thread. onCreate
 * registers this object as a view-change listener, and each setContentView call then triggers
 * onViewChanged, which looks up the views, attaches listeners and calls init. Methods that touch
 * the screen are posted to the main thread through UiThreadExecutor, while setPwd and doBack are
 * queued on BackgroundExecutor. The static intent methods return an IntentBuilder_ that starts
 * this class from a Context, a framework Fragment or a support Fragment.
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
import com.talvovan.http.data.req.ModifyPwdRequest;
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

public final class PasswordSettingsActivity_ extends PasswordSettingsActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate. setContentView notifies it so view lookups
     * happen only once a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this notifier in as the current one so the registration in init_ lands on it. The
        // previous notifier is restored right after super.onCreate so other objects keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, which binds the fields and runs init.
        setContentView(R.layout.act_password_settings);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type. It returns null when the layout has no view with
        // that id, as findViewById does.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies listeners after the parent sets the view, so replacing
     * the layout rebinds every field and runs init again.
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

    public static PasswordSettingsActivity_.IntentBuilder_ intent(Context context) {
        return new PasswordSettingsActivity_.IntentBuilder_(context);
    }

    public static PasswordSettingsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PasswordSettingsActivity_.IntentBuilder_(fragment);
    }

    public static PasswordSettingsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PasswordSettingsActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds all ten view fields by id, then attaches click listeners only to views that exist.
     * init is called last because it reads mOldPasswordView and the title views bound above.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mPasswordSetingsButton = ((Button) hasViews.internalFindViewById(R.id.mPasswordSetingsButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mPromptMessage = ((TextView) hasViews.internalFindViewById(R.id.mPromptMessage));
        mOldPasswordView = ((EditText) hasViews.internalFindViewById(R.id.mOldPasswordView));
        mPasswordView = ((EditText) hasViews.internalFindViewById(R.id.mPasswordView));
        mRePasswordView = ((EditText) hasViews.internalFindViewById(R.id.mRePasswordView));
        mOldPasswordViewLine = hasViews.internalFindViewById(R.id.mOldPasswordViewLine);
        mOldPasswordViewGroup = hasViews.internalFindViewById(R.id.mOldPasswordViewGroup);
        {
            // Each of the three buttons forwards to the shared click method, which dispatches on
            // the view id.
            View view = hasViews.internalFindViewById(R.id.mTitleLeftButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PasswordSettingsActivity_.this.click(view);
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
                        PasswordSettingsActivity_.this.click(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.mPasswordSetingsButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PasswordSettingsActivity_.this.click(view);
                    }

                }
                );
            }
        }
        init();
    }

    /**
     * Like the other overrides below, wraps the parent call in a Runnable posted to the UI thread
     * with no delay and an empty id. That lets setPwd's worker thread call it, and the call
     * returns before the parent method has run.
     */
    @Override
    public void onApiException(final ApiException ex) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PasswordSettingsActivity_.super.onApiException(ex);
            }
        }
        ;
        UiThreadExecutor.runTask("", r, 0L);
    }

    @Override
    public void showToast(final String string) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PasswordSettingsActivity_.super.showToast(string);
            }
        }
        ;
        UiThreadExecutor.runTask("", r, 0L);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PasswordSettingsActivity_.super.showLoading(msg);
            }
        }
        ;
        UiThreadExecutor.runTask("", r, 0L);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PasswordSettingsActivity_.super.closeLoading();
            }
        }
        ;
        UiThreadExecutor.runTask("", r, 0L);
    }

    @Override
    public void fullScreen(final boolean fullScreen) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PasswordSettingsActivity_.super.fullScreen(fullScreen);
            }
        }
        ;
        UiThreadExecutor.runTask("", r, 0L);
    }

    @Override
    protected void apiException(final ApiException e) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PasswordSettingsActivity_.super.apiException(e);
            }
        }
        ;
        UiThreadExecutor.runTask("", r, 0L);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean pullDown) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PasswordSettingsActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, pullDown);
            }
        }
        ;
        UiThreadExecutor.runTask("", r, 0L);
    }

    /**
     * Lets setPwd update the prompt view from the background, since the actual change happens on
     * the UI thread.
     */
    @Override
    void showMessage(final String message) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PasswordSettingsActivity_.super.showMessage(message);
            }
        }
        ;
        UiThreadExecutor.runTask("", r, 0L);
    }

    /**
     * Runs the parent doBack as a BackgroundExecutor task. Any Throwable goes to the default
     * uncaught exception handler instead of being dropped inside the executor.
     */
    @Override
    protected void doBack() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PasswordSettingsActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Moves the request off the calling thread, so click returns at once. Results reach the screen
     * through the UI-thread wrappers above.
     */
    @Override
    void setPwd(final ModifyPwdRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PasswordSettingsActivity_.super.setPwd(request);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the Intent for this class. Whichever Fragment was stored, if any, decides what starts
     * the activity in startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PasswordSettingsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PasswordSettingsActivity_.class);
        }

        /**
         * Takes the Context from fragment.getActivity() and keeps the fragment so the result is
         * delivered to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PasswordSettingsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PasswordSettingsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The support Fragment path passes no options.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
