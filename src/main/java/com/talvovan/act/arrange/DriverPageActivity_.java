/*
 * Extends DriverPageActivity to bind its views, move selected methods onto the UI thread or a
 * background task, and supply an intent builder for starting the screen. In onCreate, this class's
 * notifier is made current while init_ registers the activity as its listener, and the previous
 * notifier is restored after super.onCreate. setContentView then fires the notifier. That runs
 * onViewChanged, which fills the view fields, attaches click handlers and calls init(). UI methods
 * are posted to the main thread, while doBack and getComment run on background tasks.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.res.EvaluateListResponse;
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

public final class DriverPageActivity_ extends DriverPageActivity implements HasViews, OnViewChangedListener {
	
	/**
	 * Holds this activity as the listener for view binding; each setContentView overload fires it
	 * after the content is set.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The global notifier is swapped in before init_ so that the registration inside init_
		// attaches to this instance's notifier and not to whichever one was current.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Restoring the previous notifier after super.onCreate keeps later view changes elsewhere
		// from reaching this activity's listener.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set only after super.onCreate returns, so onViewChanged, and with it
		// init(), runs after the base setup is complete.
		setContentView(R.layout.act_driverpage);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked: T is inferred from the caller's assignment, so a mismatched view
		// type fails with ClassCastException at the call site.
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		// Registers with whatever notifier is current, which in onCreate is
		// onViewChangedNotifier_.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Notifying after the super call guarantees the views exist when onViewChanged looks them
		// up.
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

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A lookup returns null when the layout lacks that id; the checks below then skip
		// attaching a listener rather than failing.
		mTitleLeftButton = (Button) hasViews.internalFindViewById(R.id.mTitleLeftButton);
		mTitleRightButton = (Button) hasViews.internalFindViewById(R.id.mTitleRightButton);
		mTitleView = (TextView) hasViews.internalFindViewById(R.id.mTitleView);
		mListView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.mListView);
		if (mTitleLeftButton != null) {
			mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DriverPageActivity_.this.click(view);
				}
			});
		}
		if (mTitleRightButton != null) {
			mTitleRightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DriverPageActivity_.this.click(view);
				}
			});
		}
		// init() runs last, after every field is assigned and both title buttons forward clicks to
		// click(view).
		init();
	}

	@Override
	public void onApiException(final ApiException e) {
		// Posts the base implementation to the main thread with no delay, so callers on a
		// background thread return at once and the UI work happens later.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				DriverPageActivity_.super.onApiException(e);
			}
		}, 0L);
	}

	@Override
	public void showToast(final String str) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				DriverPageActivity_.super.showToast(str);
			}
		}, 0L);
	}

	@SuppressLint("NewApi")
	@Override
	public void showLoading(final String message) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				DriverPageActivity_.super.showLoading(message);
			}
		}, 0L);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void closeLoading() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				DriverPageActivity_.super.closeLoading();
			}
		}, 0L);
	}

	@Override
	public void fullScreen(final boolean fullscreen) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				DriverPageActivity_.super.fullScreen(fullscreen);
			}
		}, 0L);
	}

	@Override
	protected void apiException(final ApiException e) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				DriverPageActivity_.super.apiException(e);
			}
		}, 0L);
	}

	@Override
	protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				DriverPageActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
			}
		}, 0L);
	}

	@Override
	void updateList(final PageResponse<EvaluateListResponse> page, final boolean isPullDown) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				DriverPageActivity_.super.updateList(page, isPullDown);
			}
		}, 0L);
	}

	@Override
	void setFindTermEnable() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				DriverPageActivity_.super.setFindTermEnable();
			}
		}, 0L);
	}

	@Override
	protected void doBack() {
		// The base doBack runs off the main thread. Any Throwable is passed to the default
		// uncaught-exception handler so that a failure on the worker is reported and not silently
		// dropped.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					DriverPageActivity_.super.doBack();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void getComment(final boolean isPullDown) {
		// The base getComment runs on a background task with the isPullDown flag passed through
		// unchanged; errors are routed the same way as in doBack.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					DriverPageActivity_.super.getComment(isPullDown);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Remembers which fragment, if any, created it, so that startForResult delivers the result to
	 * that fragment and not only to its activity.
	 */
	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, DriverPageActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The fragment's activity is used as the context, so the fragment must be attached
			// when the builder is created.
			super(fragment.getActivity(), DriverPageActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), DriverPageActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Launch target precedence is the support fragment, then the platform fragment, then
			// an Activity context, and finally a plain context, which cannot receive a result.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!= null) {
					// The overload that takes an options Bundle exists from API 16, so older
					// devices launch without lastOptions.
					if (android.os.Build.VERSION.SDK_INT >= 16) {
						fragment_.startActivityForResult(intent, requestCode, lastOptions);
					} else {
						fragment_.startActivityForResult(intent, requestCode);
					}
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						if (android.os.Build.VERSION.SDK_INT >= 16) {
							// A non-Activity context has no result channel, so requestCode is
							// dropped and the screen is started normally.
							context.startActivity(intent, lastOptions);
						} else {
							context.startActivity(intent);
						}
					}
				}
			}
			// Returned so the caller can chain actions that need the launching context after the
			// start.
			return new PostActivityStarter(context);
		}

	}

}
