/*
 * Runs the screen declared in AppointmentActivity: it binds that class's views, attaches their
 * click listeners, calls init, and sends the annotated methods to their threads. During onCreate a
 * notifier is swapped in so that each setContentView triggers onViewChanged, where the fields are
 * looked up by id. Base methods that touch the UI are posted to the main thread through
 * UiThreadExecutor, and the @Background methods are queued on BackgroundExecutor. IntentBuilder_
 * builds the launch intent and starts it from an activity, a platform fragment or a support
 * fragment.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.req.AppointmentFreeRequest;
import com.talvovan.http.data.req.AppointmentPageRequest;
import com.talvovan.http.data.req.AppointmentRequest;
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

public final class AppointmentActivity_ extends AppointmentActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered during onCreate and notifies them each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_'s registration land on this activity's notifier. The previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content fires onViewChanged, so views are bound and init runs only after the
        // base onCreate has registered with the EventBus.
        setContentView(R.layout.act_appointment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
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
     * Entry points for a launch intent; AppointmentActivity.startActivity uses the Context one.
     */
    public static AppointmentActivity_.IntentBuilder_ intent(Context context) {
        return new AppointmentActivity_.IntentBuilder_(context);
    }

    public static AppointmentActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AppointmentActivity_.IntentBuilder_(fragment);
    }

    public static AppointmentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AppointmentActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitleLeftButton = (Button) hasViews.internalFindViewById(R.id.mTitleLeftButton);
        mTitleRightButton = (Button) hasViews.internalFindViewById(R.id.mTitleRightButton);
        mPayEnterButton = (Button) hasViews.internalFindViewById(R.id.mPayEnterButton);
        mTitleView = (TextView) hasViews.internalFindViewById(R.id.mTitleView);
        mItemSubjectValue = (TextView) hasViews.internalFindViewById(R.id.mItemSubjectValue);
        mItemDriverValue = (TextView) hasViews.internalFindViewById(R.id.mItemDriverValue);
        mItemAddressValue = (TextView) hasViews.internalFindViewById(R.id.mItemAddressValue);
        mItemDateValue = (TextView) hasViews.internalFindViewById(R.id.mItemDateValue);
        mItemUserNameValue = (TextView) hasViews.internalFindViewById(R.id.mItemUserNameValue);
        mItemUserMobileValue = (TextView) hasViews.internalFindViewById(R.id.mItemUserMobileValue);
        mItemTrainingMoneyValue = (TextView) hasViews.internalFindViewById(R.id.mItemTrainingMoneyValue);
        mItemTotalMoneyValue = (TextView) hasViews.internalFindViewById(R.id.mItemTotalMoneyValue);
        mPlayCastView = (TextView) hasViews.internalFindViewById(R.id.mPlayCastView);
        mItemAddressView = (LinearLayout) hasViews.internalFindViewById(R.id.mItemAddressView);
        mItemTimeGroup = (LinearLayout) hasViews.internalFindViewById(R.id.mItemTimeGroup);
        mItemRulesView = (LinearLayout) hasViews.internalFindViewById(R.id.mItemRulesView);
        mItemAddressDesc = (TextView) hasViews.internalFindViewById(R.id.mItemAddressDesc);
        // The voucher row has no field, so it is looked up only to attach its listener.
        View view_mItemVoucherView = hasViews.internalFindViewById(R.id.mItemVoucherView);
        if (mItemRulesView != null) {
            mItemRulesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentActivity_.this.click(view);
                }
            });
        }
        if (mTitleLeftButton != null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentActivity_.this.click(view);
                }
            });
        }
        if (mTitleRightButton != null) {
            mTitleRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentActivity_.this.click(view);
                }
            });
        }
        if (view_mItemVoucherView != null) {
            view_mItemVoucherView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentActivity_.this.click(view);
                }
            });
        }
        if (mPayEnterButton != null) {
            mPayEnterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentActivity_.this.click(view);
                }
            });
        }
        if (mItemAddressView != null) {
            mItemAddressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppointmentActivity_.this.click(view);
                }
            });
        }
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentActivity_.super.onApiException(ex);
            }
        }, 0L);

    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentActivity_.super.showToast(content);
            }
        }, 0L);

    }

    @Override
    @SuppressLint("NewApi")
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentActivity_.super.showLoading(msg);
            }
        }, 0L);

    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentActivity_.super.closeLoading();
            }
        }, 0L);

    }

    @Override
    public void fullScreen(final boolean isfullScreen) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentActivity_.super.fullScreen(isfullScreen);
            }
        }, 0L);

    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentActivity_.super.apiException(e);
            }
        }, 0L);

    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView,
                                      final EsayAdapter mAdapter, final List mList, final PageResponse mPage,
                                      final boolean isClean) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, isClean);
            }
        }, 0L);

    }

    @Override
    void upatePageView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AppointmentActivity_.super.upatePageView();
            }
        }, 0L);

    }

    @Override
    protected void doBack() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AppointmentActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getPageData(final AppointmentPageRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AppointmentActivity_.super.getPageData(request);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void commitappointment(final AppointmentRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AppointmentActivity_.super.commitappointment(request);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void commitappointmentFree(final AppointmentFreeRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AppointmentActivity_.super.commitappointmentFree(request);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Holds the intent for AppointmentActivity_ and remembers which fragment, if any, should start
     * it so that the result is delivered there.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<AppointmentActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AppointmentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context, so the fragment must be attached when the
            // builder is made.
            super(fragment.getActivity(), AppointmentActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AppointmentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
