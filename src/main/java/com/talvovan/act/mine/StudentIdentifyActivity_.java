/*
 * Extends StudentIdentifyActivity with view binding, click wiring, thread dispatch and a launch
 * builder. onCreate puts this instance's notifier in place around super.onCreate, then sets the
 * layout. Setting the layout triggers onViewChanged, which fills the view fields, attaches click
 * handlers and finally calls init. UI-facing overrides such as updatePage, setImage and showToast
 * re-post the parent's method to the main thread, while the save, page-loading and back methods
 * run the parent's method on a background executor. IntentBuilder_ builds the launch intent and
 * picks which Activity, Fragment or Context starts it.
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
import android.widget.ImageView;

import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.req.AuthSaveRequest;
import com.talvovan.http.data.res.AuthInfoResponse;

import java.io.File;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StudentIdentifyActivity_ extends StudentIdentifyActivity implements HasViews, OnViewChangedListener {

	/**
	 * Notifier owned by this instance. Every setContentView form fires it, so onViewChanged
	 * rebinds the fields whenever the content is replaced.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this notifier the current one so that init_ registers this activity on it. The
		// previous notifier is put back once super.onCreate returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after the previous notifier has been restored, yet it still reaches
		// onViewChanged, because the override below fires onViewChangedNotifier_ directly. So init
		// runs only after super.onCreate has finished.
		setContentView(com.talvovan.turnright.R.layout.act_student_identify);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Unchecked cast to whatever type the caller assigns the result to. An id whose view is of
		// another class therefore fails with ClassCastException at the assignment, not here.
		return (T) findViewById(id);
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

	public static StudentIdentifyActivity_.IntentBuilder_ intent(Context context) {
		return new StudentIdentifyActivity_.IntentBuilder_(context);
	}

	public static StudentIdentifyActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new StudentIdentifyActivity_.IntentBuilder_(fragment);
	}

	public static StudentIdentifyActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new StudentIdentifyActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Fields are bound before any listener is attached and before init, so both see them. An
		// id missing from the layout leaves its field null.
		mTitleView = hasViews.internalFindViewById(com.talvovan.turnright.R.id.mTitleView);
		mMarkTxt = hasViews.internalFindViewById(com.talvovan.turnright.R.id.mMarkTxt);
		edit_name = hasViews.internalFindViewById(com.talvovan.turnright.R.id.edit_name);
		edit_phone = hasViews.internalFindViewById(com.talvovan.turnright.R.id.edit_phone);
		text_sex = hasViews.internalFindViewById(com.talvovan.turnright.R.id.text_sex);
		text_type = hasViews.internalFindViewById(com.talvovan.turnright.R.id.text_type);
		image_sf = hasViews.internalFindViewById(com.talvovan.turnright.R.id.image_sf);
		image_bf = hasViews.internalFindViewById(com.talvovan.turnright.R.id.image_bf);
		// Views used only as click targets are kept in locals rather than fields.
		View view_mTitleLeftButton = hasViews.internalFindViewById(com.talvovan.turnright.R.id.mTitleLeftButton);
		View view_mItem4 = hasViews.internalFindViewById(com.talvovan.turnright.R.id.mItem4);
		View view_image_ok = hasViews.internalFindViewById(com.talvovan.turnright.R.id.image_ok);
		View view_btn_submit = hasViews.internalFindViewById(com.talvovan.turnright.R.id.btn_submit);
		View view_mItem3 = hasViews.internalFindViewById(com.talvovan.turnright.R.id.mItem3);
		// Each listener is attached only if the layout contains that id. A layout without, say,
		// btn_submit simply has no submit handler instead of throwing.
		if (view_mTitleLeftButton != null) {
			view_mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					StudentIdentifyActivity_.this.clickBack();
				}
			});
		}
		if (view_mItem4 != null) {
			view_mItem4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					StudentIdentifyActivity_.this.clickType(view);
				}
			});
		}
		// image_sf and image_bf are both fields and click targets, and each passes the clicked
		// view to its own handler.
		if (image_sf != null) {
			image_sf.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					StudentIdentifyActivity_.this.clickImageSf(view);
				}
			});
		}
		if (image_bf != null) {
			image_bf.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					StudentIdentifyActivity_.this.clickImageBf(view);
				}
			});
		}
		if (view_image_ok != null) {
			view_image_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					StudentIdentifyActivity_.this.clickOk();
				}
			});
		}
		if (view_btn_submit != null) {
			view_btn_submit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					StudentIdentifyActivity_.this.clickSubmit();
				}
			});
		}
		if (view_mItem3 != null) {
			view_mItem3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					StudentIdentifyActivity_.this.selectSex(view);
				}
			});
		}
		// Called last, after every field and listener is in place. It runs again each time the
		// content is set again.
		init();
	}

	@Override
	public void onApiException(final ApiException ex) {
		// Hands the parent's handler to the main thread with no delay, so callers on background
		// threads can report API errors. The same pattern covers each UI override down to
		// updatePage.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				StudentIdentifyActivity_.super.onApiException(ex);
			}
		}, 0L);
	}

	@Override
	public void showToast(final String content) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				StudentIdentifyActivity_.super.showToast(content);
			}
		}, 0L);
	}

	@SuppressLint("NewApi")
	@Override
	public void showLoading(final String msg) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				StudentIdentifyActivity_.super.showLoading(msg);
			}
		}, 0L);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void closeLoading() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				StudentIdentifyActivity_.super.closeLoading();
			}
		}, 0L);
	}

	@Override
	public void fullScreen(final boolean enable) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				StudentIdentifyActivity_.super.fullScreen(enable);
			}
		}, 0L);
	}

	@Override
	protected void apiException(final com.talvovan.http.api.ApiException e) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				StudentIdentifyActivity_.super.apiException(e);
			}
		}, 0L);
	}

	@Override
	protected void pullListUpdateView(final com.handmark.pulltorefresh.library.PullToRefreshListView mListView, final com.talvovan.basic.EsayAdapter mAdapter, final java.util.List mList, final com.talvovan.http.data.res.PageResponse mPage, final boolean down) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				StudentIdentifyActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
			}
		}, 0L);
	}

	@Override
	void setImage(final ImageView iv, final String path) {
		// Views may only be touched on the main thread. Background work such as getPage must
		// therefore show images and results through this method and updatePage, which run the
		// parent's version there.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				StudentIdentifyActivity_.super.setImage(iv, path);
			}
		}, 0L);
	}

	@Override
	void updatePage(final AuthInfoResponse bean) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				StudentIdentifyActivity_.super.updatePage(bean);
			}
		}, 0L);
	}

	@Override
	protected void doBack() {
		// Returns at once and runs the parent's doBack on a background thread. Any Throwable is
		// passed to the default uncaught-exception handler so it is not lost inside the executor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					StudentIdentifyActivity_.super.doBack();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void saveSF(final AuthSaveRequest data) {
		// saveSF, saveBF, saveAll and saveAuth each queue the parent's save, with the same
		// request, on the background executor. The call returns before the save finishes, so
		// nothing about the outcome can be read from it.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					StudentIdentifyActivity_.super.saveSF(data);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void saveBF(final AuthSaveRequest data) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					StudentIdentifyActivity_.super.saveBF(data);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void saveAll(final AuthSaveRequest data) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					StudentIdentifyActivity_.super.saveAll(data);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	@Deprecated
	void saveAuth(final AuthSaveRequest data, final int status) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					StudentIdentifyActivity_.super.saveAuth(data, status);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void saveBfMyBitmap(final File file) {
		// Saving either bitmap file also runs off the main thread, since file I/O there would
		// block the UI.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					StudentIdentifyActivity_.super.saveBfMyBitmap(file);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void saveSfMyBitmap(final File file) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					StudentIdentifyActivity_.super.saveSfMyBitmap(file);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void getPage() {
		// Page loading runs in the background. Any view update it makes belongs on the main
		// thread, through updatePage.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					StudentIdentifyActivity_.super.getPage();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Holds the target class and the launch source. The Fragment constructors take their Context
	 * from fragment.getActivity() and keep the fragment so the result returns to it.
	 */
	public static class IntentBuilder_ extends ActivityIntentBuilder<StudentIdentifyActivity_.IntentBuilder_> {

		private Fragment fragment_;

		private android.support.v4.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, StudentIdentifyActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), StudentIdentifyActivity_.class);
			this.fragment_ = fragment;
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), StudentIdentifyActivity_.class);
			this.fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Picks the launcher in a fixed order: support Fragment, then platform Fragment, then
			// Activity context, then any other Context. Example: built from a support Fragment,
			// the request code goes through that fragment and lastOptions are not passed.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!= null) {
					// A platform Fragment can take launch options only from API 16 (Jelly Bean)
					// on; older devices launch without them.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						fragment_.startActivityForResult(intent, requestCode, lastOptions);
					} else {
						fragment_.startActivityForResult(intent, requestCode);
					}
				} else {
					// A plain Context cannot receive a result, so the request code is dropped and
					// the activity is simply started.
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
			return new PostActivityStarter(context);
		}

	}

}
