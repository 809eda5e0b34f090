/*
 * Subclass that the launcher actually starts: it sets the layout, binds the view fields declared
 * in Sub2FieldMapActivity and runs init once they exist. onCreate installs its own
 * OnViewChangedNotifier, registers itself as listener, restores the previous notifier after
 * super.onCreate, and then sets the content view. That setContentView fires notifyViewChanged,
 * which calls onViewChanged to look up the views, attach the back-button listener and call init.
 * Several BasicActivity helpers are overridden to run through UiThreadExecutor, and doBack runs on
 * BackgroundExecutor. IntentBuilder_ builds the launch intent and picks how to start it.
 */
package com.talvovan.act.subject;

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
import android.widget.TextView;

import com.amap.api.maps.MapView;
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

public final class Sub2FieldMapActivity_
    extends Sub2FieldMapActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is the current notifier receive
     * this activity's view-changed events.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, kept so it can be put back
        // once this activity's listener is registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so init runs inside
        // onCreate, after the views exist and before onResume forwards to mMapView.
        setContentView(R.layout.act_yard_details_map);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: if the caller's expected type differs from the found view, a
        // ClassCastException surfaces at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so a later layout change would rebind the fields
        // and call init again.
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

    public static Sub2FieldMapActivity_.IntentBuilder_ intent(Context context) {
        return new Sub2FieldMapActivity_.IntentBuilder_(context);
    }

    public static Sub2FieldMapActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new Sub2FieldMapActivity_.IntentBuilder_(fragment);
    }

    public static Sub2FieldMapActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new Sub2FieldMapActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout yields a null field; only the left button is checked before
        // use, and mTitleRightButton gets no listener.
        mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
        mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
        mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
        mMapView = ((MapView) hasViews.internalFindViewById(R.id.mMapView));
        if (mTitleLeftButton!= null) {
            mTitleLeftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    Sub2FieldMapActivity_.this.click(view);
                }

            });
        }
        // init comes last, after all four fields are set, because it writes mTitleView and drives
        // mMapView.
        init();
    }

    public void onApiException(final ApiException ex) {
        // This and the following helper overrides pass the parent method to UiThreadExecutor with
        // an empty id and no delay, so the parent's UI work runs on the main thread whichever
        // thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Sub2FieldMapActivity_.super.onApiException(ex);
            }

        }, 0L);
    }

    public void showToast(final String content) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Sub2FieldMapActivity_.super.showToast(content);
            }

        }, 0L);
    }

    @SuppressLint({
        "NewApi"
    })
    public void showLoading(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Sub2FieldMapActivity_.super.showLoading(msg);
            }

        }, 0L);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void closeLoading() {
        // Closing the loading dialog goes through the same executor as showLoading, so show and
        // close requests run on the main thread in the order they were queued.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Sub2FieldMapActivity_.super.closeLoading();
            }

        }, 0L);
    }

    public void fullScreen(final boolean Enable) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Sub2FieldMapActivity_.super.fullScreen(Enable);
            }

        }, 0L);
    }

    protected void apiException(final ApiException e) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Sub2FieldMapActivity_.super.apiException(e);
            }

        }, 0L);
    }

    protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                Sub2FieldMapActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
            }

        }, 0L);
    }

    protected void doBack() {
        // doBack runs the parent method on a background thread; any Throwable is passed to the
        // default uncaught-exception handler instead of ending inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    Sub2FieldMapActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Wraps ActivityIntentBuilder with this class as target; the constructor used decides which
     * fragment field is set, and startForResult reads them to choose who starts the activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<Sub2FieldMapActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, Sub2FieldMapActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), Sub2FieldMapActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), Sub2FieldMapActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority order: support fragment, then platform fragment, then an Activity context;
            // launch options go along only where the API level or ActivityCompat allows.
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
                        // A context that is not an Activity cannot get a result back, so the
                        // request code is dropped and the intent is started plainly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Whichever branch launched, a PostActivityStarter for the builder's context is
            // returned.
            return new PostActivityStarter(context);
        }

    }

}
