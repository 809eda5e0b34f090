/*
 * Extends SweepActivity with view binding, thread dispatch and a launch builder. onCreate makes
 * this instance's notifier current while init_ registers the activity on it, then restores the
 * previous notifier after super.onCreate and sets the act_sweep layout. Setting the layout fires
 * onViewChanged, which binds the three title views and calls init. UI helpers are re-posted to the
 * main thread, doBack runs on a background executor, and IntentBuilder_ picks what starts the
 * activity.
 */
package com.talvovan.act.mine;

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

import com.talvovan.http.api.ApiException;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@Deprecated
public final class SweepActivity_ extends SweepActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Restored before the layout is set. The layout still reaches onViewChanged because
		// setContentView fires this instance's notifier directly.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(com.talvovan.turnright.R.layout.act_sweep);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast to the caller's expected type. A title id bound to an unexpected view
		// class fails at the assignment in onViewChanged.
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// All three setContentView forms notify, so the fields are rebound and init repeats
		// whenever the content is replaced.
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

	public static SweepActivity_.IntentBuilder_ intent(Context context) {
		return new SweepActivity_.IntentBuilder_(context);
	}

	public static SweepActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new SweepActivity_.IntentBuilder_(fragment);
	}

	public static SweepActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new SweepActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Only the title views are bound, and no click handlers are attached. init calls setText
		// on mTitleView, so the layout must contain that id or the field stays null.
		mTitleLeftButton = hasViews.internalFindViewById(com.talvovan.turnright.R.id.mTitleLeftButton);
		mTitleRightButton = hasViews.internalFindViewById(com.talvovan.turnright.R.id.mTitleRightButton);
		mTitleView = hasViews.internalFindViewById(com.talvovan.turnright.R.id.mTitleView);
		init();
	}

	@Override
	public void onApiException(final ApiException ex) {
		// Posts the parent's method to the main thread with zero delay, so background callers can
		// show errors, toasts and loading state. Each UI override below follows this pattern.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SweepActivity_.super.onApiException(ex);
			}
		}, 0L);
	}

	@Override
	public void showToast(final String content) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SweepActivity_.super.showToast(content);
			}
		}, 0L);
	}

	@SuppressLint("NewApi")
	@Override
	public void showLoading(final String msg) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SweepActivity_.super.showLoading(msg);
			}
		}, 0L);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void closeLoading() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SweepActivity_.super.closeLoading();
			}
		}, 0L);
	}

	@Override
	public void fullScreen(final boolean enable) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SweepActivity_.super.fullScreen(enable);
			}
		}, 0L);
	}

	@Override
	protected void apiException(final com.talvovan.http.api.ApiException e) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SweepActivity_.super.apiException(e);
			}
		}, 0L);
	}

	@Override
	protected void pullListUpdateView(final com.handmark.pulltorefresh.library.PullToRefreshListView mListView, final com.talvovan.basic.EsayAdapter mAdapter, final java.util.List mList, final com.talvovan.http.data.res.PageResponse mPage, final boolean down) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SweepActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
			}
		}, 0L);
	}

	@Override
	protected void doBack() {
		// Returns immediately and runs the parent's doBack on a background thread. A Throwable
		// from it goes to the default uncaught-exception handler instead of being lost in the
		// executor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					SweepActivity_.super.doBack();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Builds the launch intent for SweepActivity_. The Fragment constructors take their Context
	 * from fragment.getActivity() and keep the fragment so a result is delivered to it.
	 */
	public static class IntentBuilder_ extends ActivityIntentBuilder<SweepActivity_.IntentBuilder_> {

		private Fragment fragment_;

		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, SweepActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), SweepActivity_.class);
			this.fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), SweepActivity_.class);
			this.fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Launcher order: support Fragment (options not passed), platform Fragment (options
			// from API 16 on), Activity via ActivityCompat, and otherwise a plain Context.
			// Example: from a Service context, requestCode is ignored and startActivity is used.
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
						// No result can come back to a non-Activity Context, so only the options
						// are forwarded, and only on API 16 and up.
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
