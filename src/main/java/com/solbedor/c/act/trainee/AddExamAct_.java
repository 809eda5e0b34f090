/*
 * Subclass that binds AddExamAct's @ViewById fields once the layout is set and then calls
 * initCreate. Its @Background methods run as BackgroundExecutor tasks, and its UI helpers are
 * posted to the main thread through UiThreadExecutor. IntentBuilder_ starts the screen from a
 * Context, a platform fragment or a support fragment.
 */
package com.solbedor.c.act.trainee;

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
import com.solbedor.c.http.req.trainee.AddExamRecordReq;
import com.solbedor.c.http.req.trainee.ModifyExamRecordReq;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddExamAct_
    extends AddExamAct
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects this activity as a listener during onCreate and notifies it each time content is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The notifier is swapped in only around init_ and super.onCreate, so the registration lands
     * on this activity's notifier before the previous one is restored. setContentView comes last,
     * and it triggers view binding and then initCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.act_trainee_add_exam);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies only after the layout is attached, so onViewChanged
     * can find the views.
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
     * These factories add no extras, so the caller has to supply traineeId and subject_type for
     * initCreate to read them.
     */
    public static AddExamAct_.IntentBuilder_ intent(Context context) {
        return new AddExamAct_.IntentBuilder_(context);
    }

    public static AddExamAct_.IntentBuilder_ intent(Fragment fragment) {
        return new AddExamAct_.IntentBuilder_(fragment);
    }

    public static AddExamAct_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new AddExamAct_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds every annotated view before initCreate runs. If initCreate ran earlier, it would find
     * the fields still null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        subjectItem = ((View) hasViews.internalFindViewById(R.id.subjectItem));
        examRoomItem = ((View) hasViews.internalFindViewById(R.id.examRoomItem));
        datetimeItem = ((View) hasViews.internalFindViewById(R.id.datetimeItem));
        imitateItem = ((View) hasViews.internalFindViewById(R.id.imitateItem));
        testCodeItem = ((View) hasViews.internalFindViewById(R.id.testCodeItem));
        subjectTxt = ((TextView) hasViews.internalFindViewById(R.id.subjectTxt));
        examRoomTxt = ((TextView) hasViews.internalFindViewById(R.id.examRoomTxt));
        datetimeTxt = ((TextView) hasViews.internalFindViewById(R.id.datetimeTxt));
        imitateTxt = ((TextView) hasViews.internalFindViewById(R.id.imitateTxt));
        testCodeEdit = ((EditText) hasViews.internalFindViewById(R.id.testCodeEdit));
        saveBtn = ((Button) hasViews.internalFindViewById(R.id.saveBtn));
        initCreate();
    }

    /**
     * This and the following UI overrides post the base behaviour to the main thread with zero
     * delay. That lets background methods such as getSiteList call showToast, showLoading and
     * closeLoading directly.
     */
    @Override
    public void onApiException(final ApiException ex) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddExamAct_.super.onApiException(ex);
            }

        }, 0L);
    }

    @Override
    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddExamAct_.super.showToast(content);
            }

        }, 0L);
    }

    @SuppressLint("NewApi")
    @Override
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddExamAct_.super.showLoading(msg);
            }

        }, 0L);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void closeLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddExamAct_.super.closeLoading();
            }

        }, 0L);
    }

    @Override
    public void fullScreen(final boolean fullScreen) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddExamAct_.super.fullScreen(fullScreen);
            }

        }, 0L);
    }

    @Override
    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddExamAct_.super.apiException(e);
            }

        }, 0L);
    }

    @Override
    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddExamAct_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }

        }, 0L);
    }

    /**
     * doBack runs as a background task. Any Throwable is passed to the default uncaught-exception
     * handler so the executor does not swallow it.
     */
    @Override
    protected void doBack() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddExamAct_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Swaps the direct call for a background task, which is how the click handler's call leaves
     * the UI thread. modifyExamRecord and getSiteList below are wrapped the same way.
     */
    @Override
    void addExamRecord(final AddExamRecordReq reqSave) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddExamAct_.super.addExamRecord(reqSave);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void modifyExamRecord(final ModifyExamRecordReq reqSave) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddExamAct_.super.modifyExamRecord(reqSave);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void getSiteList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddExamAct_.super.getSiteList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Keeps at most one fragment origin, and the constructor used decides which component receives
     * the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddExamAct_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddExamAct_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddExamAct_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AddExamAct_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Checks the support fragment first, then the platform fragment (with lastOptions on API
         * 16 and later), then an Activity context through ActivityCompat. Any other Context falls
         * back to startActivity, so requestCode is unused there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            // Returned whichever branch ran.
            return new PostActivityStarter(context);
        }

    }

}
