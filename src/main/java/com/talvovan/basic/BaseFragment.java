/*
 * Base fragment that inflates its layout once, then drives subclass setup through abstract hooks,
 * and offers shared helpers for the title bar, toasts, loading and alert dialogs, a main-thread
 * Handler, login data and API error handling. onCreate caches the host Activity in mContext, and
 * the helpers below read it, so they are only usable after onCreate. onCreateView runs
 * setContentView, onCreate(Bundle, Intent), bindView, bindListener and initData in that order, and
 * only while mRoot is still null, so a recreated view reuses the same root. Login state is read
 * fresh from SpHelper on each call, and API error codes are mapped to toasts or a logout plus
 * login redirect.
 */
package com.talvovan.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.db.SpHelper;
import com.talvovan.dialog.AppDialog;
import com.talvovan.dialog.DialogLoadingNew;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;
import com.talvovan.util.ToastUtil;
import com.talvovan.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * fragment 基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

     /**
      * Simple class name of the concrete subclass, used as the log tag and as the analytics page
      * name in onResume and onPause.
      */
     protected final String TAG = getClass().getSimpleName();

     /**
      * Host Activity captured in onCreate; it is null before that, and showToast, showLoading,
      * dismissLoading and pullListUpdateView skip their work while it is null.
      */
     protected Activity mContext;
     /**
      * Created lazily by getAppDialog and dismissed in onDestroy if still showing.
      */
     protected AppDialog mAppDialog;
     /**
      * Created lazily by getLoadingDialog, shown and dismissed on the UI thread, and dismissed in
      * onDestroy if still showing.
      */
     protected DialogLoadingNew mLoadingDialog;
     protected InputMethodManager mInputMethodManager;
     /**
      * Main-looper Handler created lazily by getHanler; clearHanlder empties it and sets the field
      * back to null.
      */
     protected Handler mHandler;
     protected Button mLeftBtn;
     protected TextView mTitleTxt;
     protected Button mRightBtn;
     /**
      * Root view inflated by setContentView; it stays set across onCreateView calls, which is what
      * keeps the setup hooks from running again.
      */
     protected View mRoot;

     /**
      * Created lazily by getToast with empty text and a short duration.
      */
     private Toast mToast;
     // 是否自动关闭 Handler
     private boolean mIsAutoDestroyHanlder = false;

     /**
      * 结束当前Fragment的上级Activity
      */
     protected void onLeftClick(View v) {
          mContext.finish();
     }

     /**
      * Empty by default; subclasses override it to handle the title bar's right button.
      */
     protected void onRightClick(View v) {

     }

     /**
      * Shared listener for both title bar buttons, attached in setTitle; it dispatches by view id
      * so subclasses only override onLeftClick or onRightClick.
      */
     private View.OnClickListener mOnClickListener = new View.OnClickListener() {

          @Override
          public void onClick(View v) {
               switch(v.getId()) {

               case R.id.mTitleLeftButton:
                    onLeftClick(v);
                    break;

               case R.id.mTitleRightButton:
                    onRightClick(v);
                    break;
               }

          }
     };

     /**
      * Looks up views inside mRoot, so it only works after setContentView has set mRoot; the cast
      * to T is unchecked, so a wrong type surfaces as a ClassCastException where the result is
      * assigned.
      */
     protected <T extends View> T findViewById(int id) {
          return (T) mRoot.findViewById(id);
     }

     /**
      * 标题
      * 
      * @param name
      *        名称
      * @param leftBtn
      *        左按钮名称
      * @param rightBtn
      *        右按钮名称
      */
     protected void setTitle(String name, String leftBtn, String rightBtn) {
          // 左边按钮
          this.mLeftBtn = (Button) findViewById(R.id.mTitleLeftButton);

          // 右边按钮
          this.mRightBtn = (Button) findViewById(R.id.mTitleRightButton);
          // 标题
          this.mTitleTxt = (TextView) findViewById(R.id.mTitleView);
          // 左边点击事件
          if(mLeftBtn != null) {
               mLeftBtn.setOnClickListener(mOnClickListener);
               // A null label keeps whatever text the layout defines.
               if(leftBtn != null) {
                    mLeftBtn.setText(leftBtn);
               }
          }
          // 右边点击事件
          if(mRightBtn != null) {
               // The right button is made visible only when text is given, so setTitle(name) and
               // setTitle(name, left) leave its layout visibility unchanged.
               mRightBtn.setOnClickListener(mOnClickListener);
               if(rightBtn != null) {
                    mRightBtn.setText(rightBtn);
                    mRightBtn.setVisibility(View.VISIBLE);
               }
          }
          // 标题
          if(mTitleTxt != null)
               if(name != null)
                    mTitleTxt.setText(name);
               else
                    mTitleTxt.setText("");
     }

     // ---------------------------------------------

     /**
      * 标题
      * 
      * @param name
      *        标题名称
      * @param leftBtn
      *        左按钮名称
      */
     protected void setTitle(String name, String leftBtn) {
          // Delegates with no right-button text, so the right button keeps its layout visibility.
          setTitle(name, leftBtn, null);
     }

     /**
      * 标题
      * 
      * @param name
      *        标题名称
      */
     protected void setTitle(String name) {
          setTitle(name, null);
     }

     // ------------------------Fragment 生命周期重写----------------------

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          SysLog.v(TAG, "onCreate(Bundle savedInstanceState)");
          // Captured before onCreateView runs, since the setup sequence reads the launch Intent
          // from this Activity.
          mContext = getActivity();
     }

     @Override
     public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
          SysLog.v(TAG, "onCreateView()");
          // Contet 布局, 只在首次创建时初始化
          if(mRoot == null) {
               // Inflates into mRoot; the hooks below then run in a fixed order, so views are
               // found before listeners are attached and data is loaded last.
               setContentView(getContentView(), getLayoutInflater(), container, savedInstanceState);
               // 页面初始化
               Intent intent = mContext.getIntent();
               // The Intent is the host Activity's launch Intent, the same one for every fragment
               // in that Activity.
               onCreate(savedInstanceState, intent);
               // 绑定 view
               bindView(savedInstanceState, intent);
               // 绑定 事件
               bindListener(savedInstanceState, intent);
               // 初始化 数据
               initData(savedInstanceState, intent);
          }
          // Later calls return the same root without repeating the setup hooks.
          return mRoot;
     }


     protected void setContentView(int resource, LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
          SysLog.v(TAG, "setContentView()");
          // attachToRoot is false because the fragment manager adds the returned view to the
          // container itself.
          mRoot = inflater.inflate(resource, container, false);
     }

     protected void closeInputMethodManager() {
          // Hides the keyboard only when the input method reports active, using the host
          // Activity's decor view token; getInputMethodManager fills mInputMethodManager first, so
          // the field is set when hideSoftInputFromWindow runs.
          if(getInputMethodManager().isActive()) {
               mInputMethodManager.hideSoftInputFromWindow(getContext().getWindow().getDecorView().getApplicationWindowToken(),
                         InputMethodManager.HIDE_NOT_ALWAYS);
          }
     }

     public void update() {
          // Re-runs initData with the fragment arguments and a null Intent, but only once the view
          // exists; before that the call does nothing.
          if(mRoot != null) {
               initData(getArguments(), null);
          }
     }

     @Override
     public void onStart() {
          super.onStart();
          SysLog.v(TAG, "onStart()");
     }

     @Override
     public void onResume() {
          super.onResume();
          SysLog.v(TAG, "onResume()");
          // Reports the page to Umeng analytics; the TAG fallback keeps the page name non-null.
          MobclickAgent.onResume(getActivity());
          MobclickAgent.onPageStart(TAG == null ? getClass().getSimpleName() : TAG);
     }

     @Override
     public void onPause() {
          super.onPause();
          SysLog.v(TAG, "onPause()");
          MobclickAgent.onPause(getActivity());
          // Mirrors onResume so each onPageStart is paired with an onPageEnd under the same name.
          MobclickAgent.onPageEnd(TAG == null ? getClass().getSimpleName() : TAG);
     }

     @Override
     public void onStop() {
          super.onStop();
          SysLog.v(TAG, "onStop()");
     }

     @Override
     public void onDetach() {
          super.onDetach();
     }

     @Override
     public void onDestroy() {
          super.onDestroy();
          SysLog.v(TAG, "onDestroy()");
          // Clears the Handler only if it was created with auto-destroy enabled, so pending
          // messages stop reaching dispatchMessage after destroy.
          if(mIsAutoDestroyHanlder) {
               clearHanlder();
          }
          // Dialogs still showing are dismissed here before the fragment goes away.
          if(mAppDialog != null && mAppDialog.isShowing())
               mAppDialog.dismiss();
          if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
               mLoadingDialog.dismiss();
          }
     }

     // ----------------------------------------------------------

     protected void clearHanlder() {
          if(mHandler != null) {
               // Passing null removes every pending callback and message; nulling the field lets
               // the next getHanler call build a new Handler.
               mHandler.removeCallbacksAndMessages(null);
               mHandler = null;
          }
     }

     protected Handler getHanler() {
          // The default enables clearing in onDestroy.
          return getHanler(true);
     }

     protected Handler getHanler(boolean isAutoDestroyHanlder) {
          // The flag is recorded only when the Handler is first created; later calls return the
          // existing Handler and ignore their argument, e.g. getHanler(false) after getHanler()
          // still clears on destroy.
          if(mHandler == null) {
               this.mIsAutoDestroyHanlder = isAutoDestroyHanlder;
               mHandler = new Handler(Looper.getMainLooper()) {

                    @Override
                    public void dispatchMessage(Message msg) {
                         // Normal handling (callbacks and handleMessage) runs first, then each
                         // message is also passed to the subclass hook on the main thread.
                         super.dispatchMessage(msg);
                         BaseFragment.this.dispatchMessage(msg);
                    };
               };
          }
          return mHandler;
     }

     /**
      * Layout resource id inflated by onCreateView on first view creation.
      */
     protected abstract int getContentView();

     protected abstract void bindView(Bundle savedInstanceState, Intent intent);

     /**
      * Runs after inflation and before bindView, with the host Activity's Intent.
      */
     protected abstract void onCreate(Bundle bundle, Intent intent);

     protected abstract void bindListener(Bundle savedInstanceState, Intent intent);

     /**
      * Called at the end of first view creation and again by update() with a null Intent, so
      * implementations must accept a null Intent.
      */
     protected abstract void initData(Bundle savedInstanceState, Intent intent);

     /**
      * Receives each message sent through the Handler from getHanler, on the main looper.
      */
     protected abstract void dispatchMessage(Message msg);

     @Override
     public abstract void onClick(View v);

     @Override
     public Activity getContext() {
          return mContext;
     }

     protected Toast getToast() {
          if(mToast == null) {
               // Built once with empty text and reused for later toasts.
               mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
          }
          return mToast;
     }

     protected InputMethodManager getInputMethodManager() {
          if(mInputMethodManager == null)
               mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
          return mInputMethodManager;
     }

     protected AppDialog getAppDialog() {
          if(mAppDialog == null) {
               mAppDialog = new AppDialog(getContext());
          }
          return mAppDialog;
     }

     protected void showToast(final String msg) {
          if(mContext != null) {
               // Posted to the UI thread, so it can be called from background threads; ToastUtil
               // does the display.
               mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                         ToastUtil.showShortToast(getContext(), msg);
                    }

               });
          }
     }

     protected DialogLoadingNew getLoadingDialog() {
          if(mLoadingDialog == null) {
               mLoadingDialog = new DialogLoadingNew(getContext());
          }
          return mLoadingDialog;
     }

     protected void showLoading() {
          showLoading(null);
     }

     protected void showLoading(final String msg) {
          if(mContext != null) {
               mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                         // The dialog is created, if needed, inside the posted Runnable, so
                         // creation also happens on the UI thread; a null message is passed
                         // straight to show.
                         getLoadingDialog().show(msg);
                    }

               });
          }
     }

     protected void dismissLoading() {
          if(mContext != null) {
               mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                         // getLoadingDialog creates the dialog if absent, so a dismiss before any
                         // show builds one first.
                         getLoadingDialog().dismiss();
                    }
               });
          }
     }

     /**
      * 当前登录用户资料 注意:必须确保登录状态成功获取资料
      * 
      * @return 当前登录用户资料
      */
     public UserResponse getUserResponse() {
          // Read from SpHelper on every call, so login and logout elsewhere are seen at once;
          // callers here treat null as logged out.
          return SpHelper.getDefault().getLoginUserBean();
     }

     /**
      * 登录签名 注意:必须确保登录状态成功获取资料
      * 
      * @return 登录签名, 未登录时为 null
      */
     public String getSign() {
          // Calls getUserResponse twice, reading the stored user each time.
          return getUserResponse() != null ? getUserResponse().getSign() : null;
     }

     /**
      * 获取手机号码 注意:必须确保登录状态成功获取资料
      * 
      * @return 手机号码
      */
     public Long getMobile() {
          // 采用 中国规则 验证手机号码
          if(isLogin() && Utils.isMobile("" + getUserResponse().userMobile)) {
               return getUserResponse().userMobile;
          }
          // Null covers both not being logged in and a stored number that fails Utils.isMobile.
          return null;
     }

     /**
      * 判断是否登录
      * 
      * @return 是否已登录
      * @see #getSign()
      * @see #getUserResponse()
      */
     public boolean isLogin() {
          // Logged in means a stored user with a non-null sign.
          return getSign() != null;
     }
     
     public BaseActivity getAct() {
          // Returns the host only when it is a BaseActivity; otherwise logs an error and returns
          // null.
          if(mContext instanceof BaseActivity) 
               return (BaseActivity) mContext;
          SysLog.e(TAG, "mContext not instanceof BaseActivity");
          return null;  
     }

     @Deprecated
     protected void pullListUpdateView(final PullToRefreshListView mListView, final BaseAdapter mAdapter, final List mList, final PageResponse mPage,
               final boolean down) {
          if(mContext != null) {
               mContext.runOnUiThread(new Runnable() {
                    @SuppressWarnings("unchecked")
                    public void run() {
                         // Does nothing when the page has no result list, leaving the list and
                         // refresh state as they are.
                         if(mPage.result == null)
                              return;
                         // Pull-down refresh replaces the list with the new page and re-enables
                         // both directions if more pages follow, e.g. pageNo 1 and nextPage 2
                         // gives Mode.BOTH; a load-more appends instead.
                         if(down) {

                              mList.clear();
                              mList.addAll(mPage.result);
                              if(mPage != null && mPage.pageNo != mPage.nextPage) {
                                   mListView.setMode(PullToRefreshBase.Mode.BOTH);
                              }
                         } else {
                              mList.addAll(mPage.result);
                         }

                         // On the last page (pageNo equal to nextPage, e.g. 3 and 3) or an empty
                         // total, the pull is completed and only pull-from-start remains; on other
                         // pages onRefreshComplete is not called here.
                         if(mPage != null && (mPage.pageNo == mPage.nextPage || mPage.totalCount == 0)) {
                              // 当页码等于或大于总页数.显示开始的上啦"刷新一下"
                              mListView.onRefreshComplete();
                              mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                         }

                         mAdapter.notifyDataSetChanged();
                    }
               });
          }
     }

     // 检测
     protected void apiException(ApiException e){
          // Codes handled by apiException(int) have already shown their own message; others show
          // the server message, or the http_error_not_msg string when it is null or empty.
          if(!apiException(e.getErrorCode())){
               String errorMsg = e.getErrorMessage();
               showToast(errorMsg == null || errorMsg.isEmpty() ? getString(R.string.http_error_not_msg) : errorMsg);
          }
     }
     
     public boolean apiException(int resultCode) {
          switch(resultCode) {
          // Both codes return true; -1 shows the no-network message and -2 the network-permission
          // message, and the toast is skipped once the fragment is detached.
          case -1:        // 网络异常
          case -2:        // 网络异常
               if(!isDetached())
                    showToast(resultCode == -1 ? "当前网络不可用，请检查网络连接" : "请检查网络访问权限");
               return true;
          // Logs out whatever the detach state, then, while attached, asks the host BaseActivity
          // to open login and shows the sign-lost message; returning true keeps the caller from
          // toasting again.
          case BasicActivity.SIGN_NIHILITY:
               // 验证码不存在,移除登录用户信息缓存 , 并重新登录
               SpHelper.getDefault().logOut();
               if(  !isDetached() ){
                    getAct().startLoginActivity();
                    showToast(getString(R.string.http_sign_lose));
               }
               return true;
          }
          // Unhandled codes return false so apiException(ApiException) shows the error message.
          return false;
     }
     
     public boolean dispatchTouchEvent(MotionEvent ev) {
          // Returns false and does nothing else; subclasses can override it.
          return false;
     };

}
