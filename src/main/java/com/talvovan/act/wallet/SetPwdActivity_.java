/*
 * Binds the views of layout act_yzwpay_code into the fields inherited from SetPwdActivity, sends
 * their clicks to click(), and moves selected inherited methods onto other threads. During
 * onCreate it swaps in its own view-change notifier so that the registration made in init_ lands
 * on it. The later setContentView call then fires onViewChanged, which looks up the views,
 * attaches listeners and only then calls init(). UI-facing methods such as showToast and
 * showLoading are posted to the main thread, while doBack and getIdentifyingCode run on a
 * background executor. The nested IntentBuilder_ builds the Intent that opens this screen from a
 * context or a fragment.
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

public final class SetPwdActivity_ extends SetPwdActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this instance's notifier the current static one so the listener registered in
		// init_ is attached to it. The previous notifier is put back right after super.onCreate,
		// leaving the static slot as it was found.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout after the notifier has been restored is what triggers onViewChanged.
		// The view fields stay null until this call, and init() runs only after they are bound.
		setContentView(R.layout.act_yzwpay_code);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast: if the caller expects the wrong view type, a ClassCastException surfaces
		// where the result is assigned, not here.
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView overload here notifies after the layout is attached, so any content
		// change re-runs the view lookup, listener wiring and init().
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

	public static IntentBuilder_ intent(android.app.Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}

	/**
	 * Called by the notifier after a content change. It fills the view fields from the current
	 * layout, wires click handlers and finally calls init(), so init() can rely on the lookups
	 * having been done.
	 */
	public void onViewChanged(HasViews hasViews) {
		mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
		mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
		mNextButton = ((Button) hasViews.internalFindViewById(R.id.mNextButton));
		mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
		mUserMobileEdit = ((EditText) hasViews.internalFindViewById(R.id.mUserMobileEdit));
		mUserCodeEdit = ((EditText) hasViews.internalFindViewById(R.id.mUserCodeEdit));
		mCodeButton = ((SendCodeButton) hasViews.internalFindViewById(R.id.mCodeButton));
		// The null checks let a layout omit any of these ids; the field then stays null and gets
		// no listener. mTitleRightButton is looked up but is given no listener.
		if (mTitleLeftButton != null) {
			mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SetPwdActivity_.this.click(view);
				}
			});
		}
		if (mCodeButton != null) {
			mCodeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SetPwdActivity_.this.click(view);
				}
			});
		}
		if (mNextButton != null) {
			mNextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SetPwdActivity_.this.click(view);
				}
			});
		}
		init();
	}

	@Override
	public void onApiException(final ApiException ex) {
		// Hands the superclass call to the UI executor so it runs on the main thread whatever
		// thread calls it. The UI methods that follow use the same pattern with a zero delay.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdActivity_.super.onApiException(ex);
			}
		}, 0L);
	}

	@Override
	public void showToast(final String content) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdActivity_.super.showToast(content);
			}
		}, 0L);
	}

	@SuppressLint("NewApi")
	@Override
	public void showLoading(final String msg) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdActivity_.super.showLoading(msg);
			}
		}, 0L);
	}

	@TargetApi(11)
	@Override
	public void closeLoading() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdActivity_.super.closeLoading();
			}
		}, 0L);
	}

	@Override
	public void fullScreen(final boolean enable) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdActivity_.super.fullScreen(enable);
			}
		}, 0L);
	}

	@Override
	protected void apiException(final ApiException e) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdActivity_.super.apiException(e);
			}
		}, 0L);
	}

	@Override
	protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
			}
		}, 0L);
	}

	@Override
	protected void doBack() {
		// Runs the superclass doBack on a background thread instead of the caller's. Anything it
		// throws, errors included, is passed to the default uncaught-exception handler rather than
		// being lost inside the executor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					SetPwdActivity_.super.doBack();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void getIdentifyingCode(final String mobileNo) {
		// The code request runs off the main thread, so the superclass body can block without
		// freezing the UI. Any UI work it does has to go through the main-thread overrides above.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					SetPwdActivity_.super.getIdentifyingCode(mobileNo);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Fluent builder for an Intent that targets this class. The fragment constructors use the
	 * fragment's activity as the context and keep the fragment, so a result is delivered back to
	 * it.
	 */
	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private android.app.Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, SetPwdActivity_.class);
		}

		public IntentBuilder_(android.app.Fragment fragment) {
			super(fragment.getActivity(), SetPwdActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), SetPwdActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The launch path is chosen in this order: support fragment (options not passed),
			// framework fragment (options only from Jelly Bean on), an Activity context via
			// ActivityCompat, and otherwise plain startActivity. In that last case requestCode is
			// dropped and no result comes back.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else if (fragment_ != null) {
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
			return new PostActivityStarter(context);
		}

	}

}
