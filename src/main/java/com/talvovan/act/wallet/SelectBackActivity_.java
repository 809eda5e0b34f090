/*
 * Subclass of SelectBackActivity that binds its views, wires its clicks and moves its methods onto
 * the right threads. onCreate makes this instance's notifier current and registers the activity as
 * its listener. setContentView then fires the notifier, and onViewChanged binds the fields,
 * attaches click listeners and calls init. The UI-facing overrides post the superclass method to
 * the main thread through UiThreadExecutor. doBack and getBackList run the superclass body on
 * BackgroundExecutor and pass any Throwable to the default uncaught exception handler.
 * IntentBuilder_ builds an intent for this class and starts it from a context, a platform fragment
 * or a support fragment.
 */
package com.talvovan.act.wallet;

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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.res.DictionaryResponse;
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

public final class SelectBackActivity_ extends SelectBackActivity implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; it holds the listener registered in init_ and is fired by each
     * setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, registerOnViewChangedListener in init_ adds the activity
        // to it; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Calling the overridden setContentView fires notifyViewChanged, which reaches
        // onViewChanged and so init; the views must be inflated first or the bound fields would be
        // null.
        setContentView(R.layout.act_select_back);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; an id not in the layout gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier is fired only after super has inflated the layout, so lookups in
        // onViewChanged can find the views.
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

    public static SelectBackActivity_.IntentBuilder_ intent(Context context) {
        return new SelectBackActivity_.IntentBuilder_(context);
    }

    public static SelectBackActivity_.IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new SelectBackActivity_.IntentBuilder_(supportFragment);
    }

    public static SelectBackActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new SelectBackActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitleLeftButton = hasViews.internalFindViewById(R.id.mTitleLeftButton);
        mTitleRightButton = hasViews.internalFindViewById(R.id.mTitleRightButton);
        mTitleView = hasViews.internalFindViewById(R.id.mTitleView);
        mListView = hasViews.internalFindViewById(R.id.mListView);
        View view_mTitleLeftButton = hasViews.internalFindViewById(R.id.mTitleLeftButton);
        // A click listener is attached only when the layout contains the button, so a layout
        // without it does not fail here.
        if (view_mTitleLeftButton!= null) {
            view_mTitleLeftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    click(view);
                }
            }
            );
        }
        View view_mTitleRightButton = hasViews.internalFindViewById(R.id.mTitleRightButton);
        if (view_mTitleRightButton!= null) {
            view_mTitleRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    click(view);
                }
            }
            );
        }
        // init runs last because it uses mTitleView and mListView, which are assigned just above.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectBackActivity_.IntentBuilder_>
    {

        /**
         * Each constructor sets at most one of these two fields, and startForResult uses whichever
         * is set.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectBackActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SelectBackActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SelectBackActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment first, then platform fragment, then an Activity
            // context, and last a plain context, which starts the activity without any result
            // being returned.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload that takes an options bundle exists only from Jelly Bean on, so
                    // older versions drop lastOptions.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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

	@Override
	public void onApiException(final ApiException ex){
		// Each override in this group posts its superclass method to the main thread with no
		// delay, so code on the background thread, such as getBackList, can call it.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SelectBackActivity_.super.onApiException(ex);
			}
		}, 0L);
	}
	
	@Override
	public void showToast(final String content){
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SelectBackActivity_.super.showToast(content);
			}
		}, 0L);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void showLoading(final String msg){
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SelectBackActivity_.super.showLoading(msg);
			}
		}, 0L);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void closeLoading(){
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SelectBackActivity_.super.closeLoading();
			}
		}, 0L);
	}
	
	@Override
	public void fullScreen(final boolean enable){
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SelectBackActivity_.super.fullScreen(enable);
			}
		}, 0L);
	}
	
	@Override
	protected void apiException(final ApiException e){
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SelectBackActivity_.super.apiException(e);
			}
		}, 0L);
	}
	
	@Override
	protected void pullListUpdateView(final PullToRefreshListView mListView,final EsayAdapter mAdapter,final List mList,final PageResponse mPage,final boolean down){
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SelectBackActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
			}
		}, 0L);
	}
	
	
	/**
	 * The superclass body changes mList and notifies the adapter, so it is posted to the main
	 * thread; the background caller continues without waiting for the list to change.
	 */
	@Override
	void updateBackList(final List<DictionaryResponse> list){
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SelectBackActivity_.super.updateBackList(list);
			}
		}, 0L);
		
	}
	/**
	 * Posted from the same background thread after updateBackList or apiException, so it follows
	 * them onto the main thread.
	 */
	@Override
	void setFindTermEnable(){
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SelectBackActivity_.super.setFindTermEnable();
			}
		}, 0L);
		
	}
	
	
	@Override
    protected void doBack() {
        // The superclass body runs on a background thread, and any Throwable is forwarded to the
        // default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SelectBackActivity_.super.doBack();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }
	
	@Override
	void getBackList(){
		// The call at the end of init arrives here, so the network request in the superclass body
		// never runs on the main thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					SelectBackActivity_.super.getBackList();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}
	
}
