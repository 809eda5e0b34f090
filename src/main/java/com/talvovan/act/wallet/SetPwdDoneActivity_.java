/*
 * Binds the views of layout act_yzwpay_passet into the fields of SetPwdDoneActivity, sends clicks
 * on the back and confirm buttons to click(), and moves selected methods onto the right thread.
 * onCreate installs this instance's notifier only while super.onCreate runs. The later
 * setContentView then triggers onViewChanged, which binds views and calls init(). setPayPwd runs
 * on a background executor, while showDialog, showToast, showLoading and closeLoading are posted
 * to the main thread, so the background request can update the UI through them. IntentBuilder_ is
 * what the static start helpers of SetPwdDoneActivity use to launch this class.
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
import com.talvovan.http.data.req.SetPayPwdRequest;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.turnright.R;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetPwdDoneActivity_ extends SetPwdDoneActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Temporarily makes this instance's notifier the static current one so that init_
		// registers this object with it. The previous notifier is restored right after
		// super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Attaching the layout here, after the notifier is restored, fires onViewChanged; the view
		// fields and init() depend on this call.
		setContentView(R.layout.act_yzwpay_passet);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast: a mismatched view type fails with a ClassCastException at the assignment
		// in onViewChanged.
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each overload notifies after attaching content, so replacing the layout repeats the view
		// binding and calls init() again.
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
	 * Fills the view fields from the current layout, attaches click listeners, then calls init().
	 * That order is why init() can use mPayPwdEdit and the title views.
	 */
	public void onViewChanged(HasViews hasViews) {
		mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
		mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
		mPayPwdSetButton = ((Button) hasViews.internalFindViewById(R.id.mPayPwdSetButton));
		mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
		mPayPwdEdit = ((GridPasswordView) hasViews.internalFindViewById(R.id.mPayPwdEdit));
		// A missing id leaves its field null and skips its listener. mTitleRightButton is looked
		// up but gets no click handler.
		if (mTitleLeftButton != null) {
			mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SetPwdDoneActivity_.this.click(view);
				}
			});
		}
		if (mPayPwdSetButton != null) {
			mPayPwdSetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SetPwdDoneActivity_.this.click(view);
				}
			});
		}
		init();
	}

	@Override
	public void onApiException(final ApiException ex) {
		// Posts the superclass call to the main thread with a zero delay; each UI override below
		// follows the same pattern.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdDoneActivity_.super.onApiException(ex);
			}
		}, 0L);
	}

	@Override
	public void showToast(final String content) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdDoneActivity_.super.showToast(content);
			}
		}, 0L);
	}

	@SuppressLint("NewApi")
	@Override
	public void showLoading(final String msg) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdDoneActivity_.super.showLoading(msg);
			}
		}, 0L);
	}

	@TargetApi(11)
	@Override
	public void closeLoading() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdDoneActivity_.super.closeLoading();
			}
		}, 0L);
	}

	@Override
	public void fullScreen(final boolean enable) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdDoneActivity_.super.fullScreen(enable);
			}
		}, 0L);
	}

	@Override
	protected void apiException(final ApiException e) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdDoneActivity_.super.apiException(e);
			}
		}, 0L);
	}

	@Override
	protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdDoneActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
			}
		}, 0L);
	}

	@Override
	void showDialog(final String msg, final boolean ok) {
		// setPayPwd calls showDialog from a background thread. Posting it here keeps the dialog
		// work, including the dismiss listener's setResult and finish, on the main thread.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SetPwdDoneActivity_.super.showDialog(msg, ok);
			}
		}, 0L);
	}

	@Override
	protected void doBack() {
		// Runs the superclass doBack on a background thread. Anything thrown is forwarded to the
		// default uncaught-exception handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					SetPwdDoneActivity_.super.doBack();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void setPayPwd(final SetPayPwdRequest request) {
		// Sends the payment-password request off the main thread so the blocking API call does not
		// stall the UI. Throwables that the superclass does not catch go to the default
		// uncaught-exception handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					SetPwdDoneActivity_.super.setPayPwd(request);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Builder for an Intent that targets this class. Fragment constructors take the fragment's
	 * activity as the context and keep the fragment so results go back to it.
	 */
	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private android.app.Fragment fragment_;
		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, SetPwdDoneActivity_.class);
		}

		public IntentBuilder_(android.app.Fragment fragment) {
			super(fragment.getActivity(), SetPwdDoneActivity_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), SetPwdDoneActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The support fragment is tried first, then the framework fragment (options from Jelly
			// Bean on), then an Activity context. Otherwise plain startActivity is used, which
			// ignores requestCode and returns no result.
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
