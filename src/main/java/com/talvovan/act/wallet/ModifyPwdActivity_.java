/*
 * Extends the password-change activity so that its views get bound and its clicks routed, several
 * UI helpers are handed to the main thread, and doBack runs on a background thread. onCreate makes
 * its own view-change notifier current, registers the activity with it, runs the base onCreate,
 * restores the earlier notifier and only then sets the layout. Setting the layout fires
 * onViewChanged, which finds the views, attaches click listeners and finally calls init(). The
 * nested IntentBuilder_ builds an intent for this class and starts it from a support fragment, a
 * platform fragment or a plain context.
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

public final class ModifyPwdActivity_
  extends ModifyPwdActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
    // init_ registers with whichever notifier is current, so the swap has to come first and be
    // undone after the base onCreate, leaving any outer notifier as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This call fires view binding and then init(), so this class does not assign the view fields
    // before this line.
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
   * Each setContentView overload sets the views first and then notifies, so a new layout rebinds
   * every view field, reattaches the listeners and runs init() again.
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
   * A view missing from the layout comes back null, hence the null checks before attaching
   * listeners; mTitleRightButton is bound but given no listener. init() comes last so it sees the
   * bound views.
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
          ModifyPwdActivity_.this.click(view);
        }
      });
    }
    if (this.mPayPwdSetButton != null) {
      this.mPayPwdSetButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ModifyPwdActivity_.this.click(view);
        }
      });
    }
    init();
  }

  /**
   * This and the following overrides wrap the base method in a Runnable passed to
   * UiThreadExecutor, so background code can call them; the qualified super call reaches the base
   * version instead of re-entering the override.
   */
  public void onApiException(final ApiException e)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ModifyPwdActivity_.super.onApiException(e);
      }
    }, 0L);
  }

  public void showToast(final String msg)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ModifyPwdActivity_.super.showToast(msg);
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
        ModifyPwdActivity_.super.showLoading(msg);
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
        ModifyPwdActivity_.super.closeLoading();
      }
    }, 0L);
  }

  public void fullScreen(final boolean fullScreen)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ModifyPwdActivity_.super.fullScreen(fullScreen);
      }
    }, 0L);
  }

  protected void apiException(final ApiException e)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ModifyPwdActivity_.super.apiException(e);
      }
    }, 0L);
  }

  protected void pullListUpdateView(final PullToRefreshListView listView, final EsayAdapter mAdapter, final List mList, final PageResponse mPage, final boolean isFresh)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        ModifyPwdActivity_.super.pullListUpdateView(listView, mAdapter, mList, mPage, isFresh);
      }
    }, 0L);
  }

  /**
   * The base doBack runs on BackgroundExecutor, not on the caller's thread; any Throwable it
   * throws is handed to the default uncaught-exception handler.
   */
  protected void doBack()
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      public void execute()
      {
        try
        {
          ModifyPwdActivity_.super.doBack();
        }
        catch (Throwable e)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Which fragment field is set depends on the constructor used; startForResult reads them to
   * decide who launches the activity.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context)
    {
      super(context, ModifyPwdActivity_.class);
    }

    public IntentBuilder_(Fragment fragment)
    {
      super(fragment.getActivity(), ModifyPwdActivity_.class);
      this.fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment)
    {
      super(fragment.getActivity(), ModifyPwdActivity_.class);
      this.fragmentSupport_ = fragment;
    }

    /**
     * Tries the support fragment, then the platform fragment, then the context; from a platform
     * fragment on API 16 or later the options bundle goes along, while below 16 it is left out.
     */
    public PostActivityStarter startForResult(int requestCode)
    {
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
          // Only an Activity can receive a result, so any other context starts the activity
          // plainly and requestCode is not used.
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
