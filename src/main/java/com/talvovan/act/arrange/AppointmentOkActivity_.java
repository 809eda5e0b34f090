/*
 * Subclass that the launch intent targets. It binds every annotated view field and click listener
 * once the content view is set, and then calls init. onCreate installs its own
 * OnViewChangedNotifier around init_ and super.onCreate so that the registration made in init_
 * reaches this activity's notifier. It then restores the previous notifier and only afterwards
 * sets the layout, whose setContentView override triggers onViewChanged. UI methods inherited from
 * BasicActivity are re-routed to the main thread through UiThreadExecutor, and doBack to a
 * background executor. IntentBuilder_ carries the calling context or fragment and picks how to
 * start the screen.
 */
package com.talvovan.act.arrange;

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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public final class AppointmentOkActivity_
    extends AppointmentOkActivity
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The order matters: registration in init_ must happen while this notifier is installed, and
     * setContentView must come after it, or onViewChanged would never reach this listener and the
     * fields would stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whichever notifier was active before, so later registrations made elsewhere do
        // not land on this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_appointment_ok);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; onViewChanged still casts each
        // result explicitly to the field's type.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier currently installed, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies the listener, so the fields are bound again whenever
     * the content is replaced.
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
     * Three entry points build the launch intent from a context, a framework fragment or a support
     * fragment; startActivity in the parent uses the context one.
     */
    public static AppointmentOkActivity_.IntentBuilder_ intent(Context context) {
        return new AppointmentOkActivity_.IntentBuilder_(context);
    }

    public static AppointmentOkActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AppointmentOkActivity_.IntentBuilder_(fragment);
    }

    public static AppointmentOkActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AppointmentOkActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id; a view missing from the layout leaves its field null.
        // mStatusParent is kept as a plain View, so it needs no cast.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mToButton = ((Button) hasViews.internalFindViewById(R.id.mToButton));
        mBackMainButton = ((Button) hasViews.internalFindViewById(R.id.mBackMainButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mStateView = ((TextView) hasViews.internalFindViewById(R.id.mStateView));
        mInfoView = ((TextView) hasViews.internalFindViewById(R.id.mInfoView));
        mItemContactValue = ((TextView) hasViews.internalFindViewById(R.id.mItemContactValue));
        mStateImage = ((ImageView) hasViews.internalFindViewById(R.id.mStateImage));
        mStatusPayBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusPayBox));
        mStatusEnterBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusEnterBox));
        mStatusAppoBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusAppoBox));
        mStatusWaitBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusWaitBox));
        mStatusQrBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusQrBox));
        mStatusWaitPro = ((ProgressBar) hasViews.internalFindViewById(R.id.mStatusWaitPro));
        mStatusEnterPro = ((ProgressBar) hasViews.internalFindViewById(R.id.mStatusEnterPro));
        mStatusParent = hasViews.internalFindViewById(R.id.mStatusParent);
        // Listeners are attached only to buttons that were found. All four route to the same click
        // method, which switches on the view id.
        if (mTitleLeftButton!= null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentOkActivity_.this.click(view);
                }
            }
            );
        }
        if (mTitleRightButton!= null) {
            mTitleRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentOkActivity_.this.click(view);
                }
            }
            );
        }
        if (mToButton!= null) {
            mToButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentOkActivity_.this.click(view);
                }
            }
            );
        }
        if (mBackMainButton!= null) {
            mBackMainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentOkActivity_.this.click(view);
                }
            }
            );
        }
        // Called last so that init sees every field already bound.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // This and the following overrides hand the base implementation to UiThreadExecutor with
        // zero delay and an empty id, so callers on a background thread can use them to touch
        // views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentOkActivity_.super.onApiException(ex);
            }
        }
        , 0);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentOkActivity_.super.showToast(content);
            }
        }
        , 0);
    }

    @SuppressLint(value = {"NewApi"})
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentOkActivity_.super.showLoading(msg);
            }
        }
        , 0);
    }

    @TargetApi(value = 11)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentOkActivity_.super.closeLoading();
            }
        }
        , 0);
    }

    @Override
    public void fullScreen(final boolean enable) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentOkActivity_.super.fullScreen(enable);
            }
        }
        , 0);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentOkActivity_.super.apiException(e);
            }
        }
        , 0);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentOkActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }
        }
        , 0);
    }

    @Override
    protected void doBack() {
        // The base doBack runs on a background executor task. Any Throwable goes to the default
        // uncaught handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AppointmentOkActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Holds at most one of the two fragment kinds, each set only by its own constructor.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AppointmentOkActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AppointmentOkActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must be
            // attached when the builder is created.
            super(fragment.getActivity(), AppointmentOkActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AppointmentOkActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch order: the support fragment first, then the framework fragment (passing options
         * only on API 16 and up), then an Activity context through ActivityCompat. A non-Activity
         * context falls back to plain startActivity, which drops the request code because no
         * result can come back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned so that the caller can keep working with the same context after the start.
            return new PostActivityStarter(context);
        }

    }

}
