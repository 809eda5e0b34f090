/*
 * Binds the views of TrainingDetailActivity, wires their clicks, and moves chosen calls onto the
 * main thread or a background executor. onCreate makes this instance's notifier current and
 * registers the activity on it. setContentView then fires onViewChanged, which fills every view
 * field, points the clickable ones at clickItem and finally calls init. The UI-facing overrides
 * post the superclass method to the main thread. doBack, optionOrder, getOrderDetails and
 * addEvaluate run the superclass method on BackgroundExecutor and pass any Throwable to the
 * default uncaught handler. IntentBuilder_ launches the activity from a Context or from either
 * kind of Fragment.
 */
package com.talvovan.act.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.req.EvaluateAddRequest;
import com.talvovan.http.data.req.OrderDetailRequest;
import com.talvovan.http.data.req.OrderOptionRequest;
import com.talvovan.http.data.res.OrderDetailResponse;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.turnright.R;
import com.talvovan.view.CircleImageView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainingDetailActivity_
    extends TrainingDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity; the setContentView overrides notify it, which reaches the listeners
     * registered while it was the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one and returns the one it
        // displaced, so the registration done in init_ lands here and not on another screen's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The layout is not set yet, so every view field is still null while the superclass
        // onCreate runs.
        super.onCreate(savedInstanceState);
        // The earlier notifier is put back so that later registrations elsewhere do not attach to
        // this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the override below, which fires onViewChanged, so the view fields and
        // init are ready only after this line.
        setContentView(R.layout.act_training_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong widget type shows up as a ClassCastException at the
        // caller's assignment, not here.
        return ((T)(findViewById(id)));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * All three setContentView overloads notify only after the superclass call, because the
     * lookups in onViewChanged need the content view already inflated.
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
     * The three intent overloads pick the IntentBuilder_ constructor, and that choice later
     * decides how startForResult launches.
     */
    public static TrainingDetailActivity_ .IntentBuilder_ intent(Context context) {
        return new TrainingDetailActivity_ .IntentBuilder_(context);
    }

    public static TrainingDetailActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new TrainingDetailActivity_ .IntentBuilder_(fragment);
    }

    public static TrainingDetailActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new TrainingDetailActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null, and the null checks below skip
        // listener wiring for it. A matching id of another widget type throws ClassCastException
        // here.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mNavigationButton = ((Button) hasViews.internalFindViewById(R.id.mNavigationButton));
        mCancleButton = ((Button) hasViews.internalFindViewById(R.id.mCancleButton));
        mAssessButton = ((Button) hasViews.internalFindViewById(R.id.mAssessButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mDriverNameView = ((TextView) hasViews.internalFindViewById(R.id.mDriverNameView));
        mDriverCardView = ((TextView) hasViews.internalFindViewById(R.id.mDriverCardView));
        mDriverCarTypeView = ((TextView) hasViews.internalFindViewById(R.id.mDriverCarTypeView));
        mSubjectNameValue = ((TextView) hasViews.internalFindViewById(R.id.mSubjectNameValue));
        mAppoDateValue = ((TextView) hasViews.internalFindViewById(R.id.mAppoDateValue));
        mAppoTimeValue = ((TextView) hasViews.internalFindViewById(R.id.mAppoTimeValue));
        mAppoStateValue = ((TextView) hasViews.internalFindViewById(R.id.mAppoStateValue));
        mAppoAddressValue = ((TextView) hasViews.internalFindViewById(R.id.mAppoAddressValue));
        mOrderSnValue = ((TextView) hasViews.internalFindViewById(R.id.mOrderSnValue));
        mOrderTotalValue = ((TextView) hasViews.internalFindViewById(R.id.mOrderTotalValue));
        mOrderVoucherValue = ((TextView) hasViews.internalFindViewById(R.id.mOrderVoucherValue));
        mOrderPayTotalValue = ((TextView) hasViews.internalFindViewById(R.id.mOrderPayTotalValue));
        mOrderPaywayValue = ((TextView) hasViews.internalFindViewById(R.id.mOrderPaywayValue));
        mNotScanView = ((TextView) hasViews.internalFindViewById(R.id.mNotScanView));
        mStopView = ((TextView) hasViews.internalFindViewById(R.id.mStopView));
        mDriverImage = ((CircleImageView) hasViews.internalFindViewById(R.id.mDriverImage));
        mCallDriverImage = ((ImageView) hasViews.internalFindViewById(R.id.mCallDriverImage));
        mAgainAppoImage = ((ImageView) hasViews.internalFindViewById(R.id.mAgainAppoImage));
        mIncludeAssessView = ((View) hasViews.internalFindViewById(R.id.mIncludeAssessView));
        mIncludeAssessShowView = ((View) hasViews.internalFindViewById(R.id.mIncludeAssessShowView));
        mStatusPayBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusPayBox));
        mStatusEnterBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusEnterBox));
        mStatusAppoBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusAppoBox));
        mStatusWaitBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusWaitBox));
        mStatusQrBox = ((CheckBox) hasViews.internalFindViewById(R.id.mStatusQrBox));
        mStatusWaitPro = ((ProgressBar) hasViews.internalFindViewById(R.id.mStatusWaitPro));
        mStatusEnterPro = ((ProgressBar) hasViews.internalFindViewById(R.id.mStatusEnterPro));
        mUpDownScanGroup = ((LinearLayout) hasViews.internalFindViewById(R.id.mUpDownScanGroup));
        mUpDownScanParent = ((LinearLayout) hasViews.internalFindViewById(R.id.mUpDownScanParent));
        mGradeRatingBar = ((RatingBar) hasViews.internalFindViewById(R.id.mGradeRatingBar));
        mGradeTxt = ((TextView) hasViews.internalFindViewById(R.id.mGradeTxt));
        mGradeDescTxt = ((TextView) hasViews.internalFindViewById(R.id.mGradeDescTxt));
        mGradeTag0Layout = ((LinearLayout) hasViews.internalFindViewById(R.id.mGradeTag0Layout));
        mGradeTag1Layout = ((LinearLayout) hasViews.internalFindViewById(R.id.mGradeTag1Layout));
        // Each of the ten clickable views passes itself to the same clickItem method, so the views
        // are told apart only inside that method.
        if (mTitleLeftButton!= null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {


                                                    public void onClick(View view) {
                                                        TrainingDetailActivity_.this.clickItem(view);
                                                    }

                                                }
            );
        }
        if (mTitleRightButton!= null) {
            mTitleRightButton.setOnClickListener(new View.OnClickListener() {


                                                     public void onClick(View view) {
                                                         TrainingDetailActivity_.this.clickItem(view);
                                                     }

                                                 }
            );
        }
        if (mCancleButton!= null) {
            mCancleButton.setOnClickListener(new View.OnClickListener() {


                                                 public void onClick(View view) {
                                                     TrainingDetailActivity_.this.clickItem(view);
                                                 }

                                             }
            );
        }
        if (mCallDriverImage!= null) {
            mCallDriverImage.setOnClickListener(new View.OnClickListener() {


                                                    public void onClick(View view) {
                                                        TrainingDetailActivity_.this.clickItem(view);
                                                    }

                                                }
            );
        }
        if (mAgainAppoImage!= null) {
            mAgainAppoImage.setOnClickListener(new View.OnClickListener() {


                                                   public void onClick(View view) {
                                                       TrainingDetailActivity_.this.clickItem(view);
                                                   }

                                               }
            );
        }
        if (mAssessButton!= null) {
            mAssessButton.setOnClickListener(new View.OnClickListener() {


                                                 public void onClick(View view) {
                                                     TrainingDetailActivity_.this.clickItem(view);
                                                 }

                                             }
            );
        }
        if (mNavigationButton!= null) {
            mNavigationButton.setOnClickListener(new View.OnClickListener() {


                                                     public void onClick(View view) {
                                                         TrainingDetailActivity_.this.clickItem(view);
                                                     }

                                                 }
            );
        }
        if (mNotScanView!= null) {
            mNotScanView.setOnClickListener(new View.OnClickListener() {


                                                public void onClick(View view) {
                                                    TrainingDetailActivity_.this.clickItem(view);
                                                }

                                            }
            );
        }
        if (mStopView!= null) {
            mStopView.setOnClickListener(new View.OnClickListener() {


                                             public void onClick(View view) {
                                                 TrainingDetailActivity_.this.clickItem(view);
                                             }

                                         }
            );
        }
        if (mIncludeAssessView!= null) {
            mIncludeAssessView.setOnClickListener(new View.OnClickListener() {


                                                      public void onClick(View view) {
                                                          TrainingDetailActivity_.this.clickItem(view);
                                                      }

                                                  }
            );
        }
        // Runs last, after every field is assigned and every listener attached.
        init();
    }

    @Override
    public void onApiException(final ApiException ex) {
        // runTask posts the work to the main thread with no delay, so the caller does not wait for
        // it.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                // Naming the outer class with .super calls the parent's version directly; a plain
                // call would reach this override again and repost without end.
                TrainingDetailActivity_ .super.onApiException(ex);
            }

        }, 0L);
    }

    @Override
    public void showToast(final java.lang.String content) {
        // Like the other main-thread wrappers, this lets background code show a toast without
        // touching views off the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


                                     public void run() {
                                         TrainingDetailActivity_ .super.showToast(content);
                                     }

                                 }, 0L);
    }
    @SuppressLint("NewApi")
    @Override
    public void showLoading(final java.lang.String msg) {
        // The loading dialog opens and closes through posted tasks, so the two stay in the order
        // they were called.
        UiThreadExecutor.runTask("", new Runnable() {


                                     public void run() {
                                         TrainingDetailActivity_ .super.showLoading(msg);
                                     }

                                 }, 0L);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


                                     public void run() {
                                         TrainingDetailActivity_ .super.closeLoading();
                                     }

                                 }, 0L);
    }

    @Override
    public void fullScreen(final boolean enable) {
        UiThreadExecutor.runTask("", new Runnable() {


                                     public void run() {
                                         TrainingDetailActivity_ .super.fullScreen(enable);
                                     }

                                 }, 0L);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


                                     public void run() {
                                         TrainingDetailActivity_ .super.apiException(e);
                                     }

                                 }, 0L);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {


                                     public void run() {
                                         TrainingDetailActivity_ .super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
                                     }

                                 }, 0L);
    }

    @Override
    void updateView(final OrderDetailResponse bean) {
        // Lets the background order-detail load hand its response over for rendering on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


                                     public void run() {
                                         TrainingDetailActivity_ .super.updateView(bean);
                                     }

                                 }, 0L);
    }

    @Override
    void upateEvaluateDectView() {
        UiThreadExecutor.runTask("", new Runnable() {


                                     public void run() {
                                         TrainingDetailActivity_ .super.upateEvaluateDectView();
                                     }

                                 }, 0L);
    }

    @Override
    void upateEvaluateView(final OrderDetailResponse.EvaluateInfo evaluateInfo) {
        UiThreadExecutor.runTask("", new Runnable() {


                                     public void run() {
                                         TrainingDetailActivity_ .super.upateEvaluateView(evaluateInfo);
                                     }

                                 }, 0L);
    }

    @Override
    protected void doBack() {
        // BackgroundExecutor runs the parent's doBack off the main thread with no delay; the call
        // returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                                       public void execute() {
                                           try {
                                               TrainingDetailActivity_ .super.doBack();
                                           } catch (Throwable e) {
                                               // A Throwable is not allowed to vanish inside the
                                               // executor; it goes to the process-wide default
                                               // uncaught exception handler.
                                               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                           }
                                       }

                                   }
        );
    }

    @Override
    void optionOrder(final java.lang.Long orderId, final OrderOptionRequest.OptionStatus optionStatus) {
        // Runs the order action off the main thread; its UI feedback has to come back through the
        // posted wrappers above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                                       public void execute() {
                                           try {
                                               TrainingDetailActivity_ .super.optionOrder(orderId, optionStatus);
                                           } catch (Throwable e) {
                                               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                           }
                                       }

                                   }
        );
    }

    @Override
    void getOrderDetails(final OrderDetailRequest data) {
        // The request object is captured and passed unchanged to the parent's loader on the
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                                       public void execute() {
                                           try {
                                               TrainingDetailActivity_ .super.getOrderDetails(data);
                                           } catch (Throwable e) {
                                               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                           }
                                       }

                                   }
        );
    }

    @Override
    void addEvaluate(final EvaluateAddRequest data) {
        // Submitting an evaluation follows the same background path and error handling as the
        // other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                                       public void execute() {
                                           try {
                                               TrainingDetailActivity_ .super.addEvaluate(data);
                                           } catch (Throwable e) {
                                               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                           }
                                       }

                                   }
        );
    }

    /**
     * The intent and option bundle are inherited from ActivityIntentBuilder. At most one of the
     * two fragment fields is set, depending on the constructor used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TrainingDetailActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TrainingDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity serves as the Context that builds the intent.
            super(fragment.getActivity(), TrainingDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TrainingDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The Bundle-taking overload is used only from Jelly Bean on; older devices
                    // launch without the options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context gets a real for-result launch through ActivityCompat,
                    // which also carries the options bundle.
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
            // Returned so the caller can chain a follow-up action on the same context.
            return new PostActivityStarter(context);
        }

    }

}
