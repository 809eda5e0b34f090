/*
 * Binds the activity's view fields once a layout is set and moves selected calls onto the right
 * thread: UI methods are posted to the main thread, and doBack and getComment run on a background
 * executor. onCreate installs its own notifier, has init_ register this activity as listener, runs
 * the superclass onCreate, restores the previous notifier, then sets act_comment. Each
 * setContentView overload fires the notifier, which calls onViewChanged to look up the views, wire
 * the title buttons and call init. The nested builder makes the launch intent from a Context or
 * either fragment type and chooses how to start it.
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

public final class CommentActivity_
  extends CommentActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Owned by this instance; each setContentView overload fires it so onViewChanged runs after any
   * layout change.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped in before init_ so registerOnViewChangedListener attaches
    // this activity to onViewChangedNotifier_; restoring the previous one afterwards leaves the
    // shared static state as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after the superclass onCreate has returned, so view lookups and init
    // follow it.
    setContentView(R.layout.act_comment);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // onViewChanged looks up every view through this method, passing this activity as the
    // HasViews.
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

  public static CommentActivity_.IntentBuilder_ intent(Context context) {
    return new CommentActivity_.IntentBuilder_(context);
  }

  public static CommentActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new CommentActivity_.IntentBuilder_(fragment);
  }

  public static CommentActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new CommentActivity_.IntentBuilder_(supportFragment);
  }

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A lookup yields null when the layout has no such id; only the two buttons are
		// null-checked, and init is called in every case.
		mTitleLeftButton = ((Button) hasViews.internalFindViewById(R.id.mTitleLeftButton));
		mTitleRightButton = ((Button) hasViews.internalFindViewById(R.id.mTitleRightButton));
		mTitleView = ((TextView) hasViews.internalFindViewById(R.id.mTitleView));
		mNotDataView = ((TextView) hasViews.internalFindViewById(R.id.mNotDataView));
		mListView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.mListView));
		// Both title buttons go to the same click(view), which tells them apart by the view's id.
		if (mTitleLeftButton != null) {
			mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommentActivity_.this.click(view);
				}
			});
		}
		if (mTitleRightButton != null) {
			mTitleRightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommentActivity_.this.click(view);
				}
			});
		}
		init();
	}

	@Override
	public void onApiException(final ApiException ex) {
		// The call is handed to the main thread with no delay, so callers on a background thread,
		// such as getComment, can use it.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CommentActivity_.super.onApiException(ex);
			}
		}, 0L);
	}

	@Override
	public void showToast(final String content) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CommentActivity_.super.showToast(content);
			}
		}, 0L);
	}

	@Override
	@SuppressLint("NewApi")
	public void showLoading(final String msg) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CommentActivity_.super.showLoading(msg);
			}
		}, 0L);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void closeLoading() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CommentActivity_.super.closeLoading();
			}
		}, 0L);
	}

	@Override
	public void fullScreen(final boolean pFull) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CommentActivity_.super.fullScreen(pFull);
			}
		}, 0L);
	}

	@Override
	protected void apiException(final ApiException e) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CommentActivity_.super.apiException(e);
			}
		}, 0L);
	}

	/**
	 * The parameters are final so the Runnable can capture them and pass them unchanged to the
	 * superclass.
	 */
	@Override
	protected void pullListUpdateView(final PullToRefreshListView mListView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean down) {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CommentActivity_.super.pullListUpdateView(mListView, mAdapter, mList, mPage, down);
			}
		}, 0L);
	}

	@Override
	void setFindTermEnable() {
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CommentActivity_.super.setFindTermEnable();
			}
		}, 0L);
	}

	@Override
	protected void doBack() {
		// Runs the superclass doBack off the main thread; any Throwable goes to the default
		// uncaught handler instead of ending inside the executor.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					CommentActivity_.super.doBack();
				} catch (Throwable localThrowable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
				}
			}
		});
	}

	/**
	 * Loading comments runs in the background, so the superclass body may block on network calls
	 * and must reach views only through the main-thread wrappers above.
	 */
	@Override
	void getComment(final boolean down) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					CommentActivity_.super.getComment(down);
				} catch (Throwable localThrowable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
				}
			}
		});
	}

  /**
   * Records which fragment, if any, started the launch so startForResult can deliver the result to
   * it.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<CommentActivity_.IntentBuilder_> {

    private android.support.v4.app.Fragment fragmentSupport_;
    private Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, CommentActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), CommentActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), CommentActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Precedence is support fragment, then framework fragment, then an Activity context, then any
     * other context; only the last uses startActivity, which drops requestCode, and options are
     * passed only from JELLY_BEAN on.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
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
      // The returned starter wraps the same context as the builder.
      return new PostActivityStarter(context);
    }

  }

}
