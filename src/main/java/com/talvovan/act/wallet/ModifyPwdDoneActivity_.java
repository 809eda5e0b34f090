/*
 * Extends the pay-password confirmation activity with view binding, click routing and thread
 * hand-offs: showDialog and several UI helpers are passed to the main thread, while doBack and
 * setPayPwd run on BackgroundExecutor. In onCreate the class's notifier is made current while the
 * activity registers with it and the base onCreate runs; then the earlier notifier is restored and
 * the layout is set. That layout triggers onViewChanged, which binds the views, wires both buttons
 * to click and calls init(). The nested IntentBuilder_ is what ModifyPwdDoneActivity.start uses to
 * launch this class with the first password entry as an extra.
 */
package com.talvovan.act.wallet;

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
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModifyPwdDoneActivity_
  extends ModifyPwdDoneActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Owned by this instance; notifyViewChanged on it is the only route into onViewChanged in this
   * class.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
    // Registration in init_ targets the current notifier, so this replacement must come before
    // init_; restoring it afterwards hands back whatever notifier was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the base onCreate; until it does, mPayPwdEdit and the buttons are unassigned here
    // and init() has not run.
    setContentView(R.layout.act_yzwpay_passet);
  }

  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Views are set before notifying so onViewChanged can find them; every overload does the same,
   * so setting any layout rebinds the views and reruns init().
   */
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment)
  {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment)
  {
    return new IntentBuilder_(fragment);
  }

  /**
   * Binds the five views by id; mTitleRightButton gets no listener, and the null checks let a
   * layout that lacks one of the buttons still load. init() is called last because it reads
   * mTitleView, mPayPwdSetButton and mPayPwdEdit.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.mTitleLeftButton = ((Button)hasViews.internalFindViewById(R.id.mTitleLeftButton));
    this.mTitleRightButton = ((Button)hasViews.internalFindViewById(R.id.mTitleRightButton));
    this.mPayPwdSetButton = ((Button)hasViews.internalFindViewById(R.id.mPayPwdSetButton));
    this.mTitleView = ((TextView)hasViews.internalFindViewById(R.id.mTitleView));
    this.mPayPwdEdit = ((GridPasswordView)hasViews.internalFindViewById(R.id.mPayPwdEdit));
    if (this.mTitleLeftButton != null) {
      this.mTitleLeftButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ModifyPwdDoneActivity_.this.click(view);
        }
      });
    }
    if (this.mPayPwdSetButton != null) {
      this.mPayPwdSetButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ModifyPwdDoneActivity_.this.click(view);
        }
      });
    }
    init();
  }

  public void onApiException(final ApiException e)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ModifyPwdDoneActivity_.super.onApiException(e);
      }
    }, 0L);
  }

  /**
   * Like the other wrappers, passes the base showToast as a Runnable to UiThreadExecutor; calling
   * it through the qualified super avoids looping back into this override.
   */
  public void showToast(final String msg)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ModifyPwdDoneActivity_.super.showToast(msg);
      }
    }, 0L);
  }

  @SuppressLint({"NewApi"})
  public void showLoading(final String msg)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ModifyPwdDoneActivity_.super.showLoading(msg);
      }
    }, 0L);
  }

  @TargetApi(11)
  public void closeLoading()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ModifyPwdDoneActivity_.super.closeLoading();
      }
    }, 0L);
  }

  public void fullScreen(final boolean fullScreen)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ModifyPwdDoneActivity_.super.fullScreen(fullScreen);
      }
    }, 0L);
  }

  protected void apiException(final ApiException e)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ModifyPwdDoneActivity_.super.apiException(e);
      }
    }, 0L);
  }

  protected void pullListUpdateView(final PullToRefreshListView listView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean isFresh)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ModifyPwdDoneActivity_.super.pullListUpdateView(listView, mAdapter, mList, mPage, isFresh);
      }
    }, 0L);
  }

  /**
   * Lets setPayPwd, which runs on a background thread, show the success dialog; the dialog is
   * built and shown on the main thread.
   */
  void showDialog(final String msg, final boolean isSuccess)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ModifyPwdDoneActivity_.super.showDialog(msg, isSuccess);
      }
    }, 0L);
  }

  protected void doBack()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      public void execute()
      {
        try
        {
          ModifyPwdDoneActivity_.super.doBack();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Runs the base setPayPwd on BackgroundExecutor, so the click handler returns at once; the base
   * body catches only ApiException, and any other Throwable reaches the default uncaught-exception
   * handler.
   */
  void setPayPwd(final Object data)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      public void execute()
      {
        try
        {
          ModifyPwdDoneActivity_.super.setPayPwd(data);
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Launches this class; the fragment fields stay null when it is built from a Context, as in
   * ModifyPwdDoneActivity.start.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, ModifyPwdDoneActivity_.class);
    }

    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), ModifyPwdDoneActivity_.class);
      this.fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), ModifyPwdDoneActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    public PostActivityStarter startForResult(int requestCode)
    {
      // The support fragment comes first, then the platform fragment, then the context; the
      // platform fragment passes lastOptions only on API 16 and up.
      if (this.fragmentSupport_ != null)
      {
        this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
      }
      else
      {
        if (this.fragment_ != null)
        {
          if (Build.VERSION.SDK_INT >= 16) {
            this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
          } else {
            this.fragment_.startActivityForResult(this.intent, requestCode);
          }
        }
        else
        {
          // A non-Activity context cannot get a result back, so it starts the activity without
          // requestCode, adding the options only on API 16 and up.
          if ((this.context instanceof Activity)) {
            ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
          } else if (Build.VERSION.SDK_INT >= 16) {
            this.context.startActivity(this.intent, this.lastOptions);
          } else {
            this.context.startActivity(this.intent);
          }
        }
      }
      return new PostActivityStarter(this.context);
    }
  }
}
