/*
 * Base Activity that tracks visibility and stop flags, reports lifecycle to JPush and Umeng
 * analytics, and provides loading dialog, toast, keyboard, full-screen, login and paged-list
 * helpers. Methods marked @UiThread or @Background are rerouted to the UI or a background thread
 * by the AndroidAnnotations-generated subclass, so those annotations take effect only through the
 * generated class. Login and bind-mobile screens are started for a result, and onActivityResult
 * then calls init() on success or finishes the Activity. API error codes go through
 * apiException(int), which handles the network codes and SIGN_NIHILITY, while
 * apiException(ApiException) toasts everything else.
 */
package com.talvovan.basic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.act.login.BindMobileActivity_;
import com.talvovan.act.login.LoginCodeActivity;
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

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 应用 父类Activity
 * 
 * <br>
 *      Activity 生命初始化 : <br>
 *      1.onCreate 初始化 <br>
 *      2.onStart () <br>
 * <br>
 *      Activity 生命暂停: <br>
 *      1.onPause () <br>
 *      2.onStop () <br>
 * <br>
 * <br>
 *      注意: 此类由 androidAnnotations 处理 ,请慎重修改 <br>
 */
@EActivity
public class  BasicActivity  extends FragmentActivity {
     /**
      * Request code for the login screen; onActivityResult checks it to call init() or finish.
      */
     public static final int ACTIVITY_LOGIN_FORESULT = 8888;
     /**
      * Request code for the bind-mobile screen, handled the same way as the login one.
      */
     public static final int ACTIVITY_BINDMOBILE_FORESULT = 9999;
     /**
      * Error code that apiException(int) treats as a lost sign: the user is logged out and sent to
      * login.
      */
     public static final int SIGN_NIHILITY = 888888;
     
     /**
      * Static and only read here; while it is null the analytics calls fall back to the class
      * simple name.
      */
     protected static String TAG ; 
     
     protected AppDialog mAppDialog;
              
     // 是否可见状态, 暂停/ 可见
     protected boolean mResume = false;
     /**
      * Set true in onStop and back to false in onResume, so it reports a stopped state;
      * isDestroyed uses isDestoryed instead.
      */
     protected boolean mDestroy = false;

     /**
      * 是否可见
      * @return
      */
     public boolean isResume(){
          return mResume;
     }
     public boolean isDestory (){
          return mDestroy;
     }
     
     /**
      * Set in onDestroy; isDestroyed reads it only below API 17, where the platform method does
      * not exist.
      */
     protected boolean isDestoryed = false; 
     protected DialogLoadingNew dialogLoading; 
     /**
      * When true, touches no longer hide the soft keyboard.
      */
     protected boolean mCloseKeyBoard = false; 
     /**
      * Marks whether showLoading has flagged the dialog as shown, so closeLoading dismisses once
      * per show; it is set by these methods, not by the dialog.
      */
     private AtomicBoolean mIsShow = new AtomicBoolean(false);
     private BasicActivity mBasicActivity;
     
     @SuppressLint("InlinedApi")
     @Override
     protected void onCreate(Bundle args) {
          mBasicActivity = this;
          
          SysLog.v(TAG, "onCreate(Bundle arg0)");
          
          super.onCreate(args);

     }
     
     @Override
     protected void onResume() {
          SysLog.v(TAG, "onResume()");
          super.onResume();
          // mDestroy is reset here, so it only stays true while the Activity is stopped.
          mResume = true;
          mDestroy = false;
          JPushInterface.onResume(this);
          MobclickAgent.onResume(this);
          // The analytics page name falls back to the class simple name while TAG is null.
          MobclickAgent.onPageStart(TAG == null ? getClass().getSimpleName() : TAG);
     }
     
     @Override
     protected void onPause() {
          SysLog.v(TAG, "onPause()");
          super.onPause();
          mResume = false;
          JPushInterface.onPause(this);
          MobclickAgent.onPause(this);
          MobclickAgent.onPageEnd(TAG == null ? getClass().getSimpleName() : TAG);
     }
     
     @Override
     protected void onStop() {
          SysLog.v(TAG, "onStop()");
          super.onStop();
          mDestroy = true;
          
      
     }
     @Override
     public boolean isDestroyed() {
          // The platform check exists from API 17; older devices use the flag set in onDestroy.
          return  android.os.Build.VERSION.SDK_INT >= 17 ? super.isDestroyed() : isDestoryed;
     }
     
     @Override
     protected void onDestroy() {
          SysLog.v(TAG, "onDestroy()");
          super.onDestroy();
          isDestoryed = true;
          // Dialogs still showing are dismissed as the Activity is destroyed.
          if(mAppDialog != null && mAppDialog.isShowing())
               mAppDialog.dismiss();
          if(dialogLoading != null && dialogLoading.isShowing()) {
               dialogLoading.dismiss();
          }
     }

     // ----------------------------------EventBus------------------------------------
     public void post(Object msg) {
          EventBus.getDefault().post(msg);
     }

     public void postSticky(Object msg) {
          // Posts to the default EventBus and also keeps the event for subscribers that register
          // later.
          EventBus.getDefault().postSticky(msg);
     }

     @UiThread
     public void onApiException(ApiException e){
          // Toasts the raw error message on the UI thread, without the code handling done by
          // apiException.
          ToastUtil.showShortToast(this, e.getErrorMessage());
     }
     
     // ----------------------------------dispatchTouchEvent------------------------------------

     @Override
     public boolean dispatchTouchEvent(MotionEvent ev) {
          // Runs on every touch before normal dispatch, so any touch tries to hide the keyboard;
          // the event itself is always passed on.
          deelInputKeyboard();
          return super.dispatchTouchEvent(ev);
     }

     // 点击空白处关闭输入法
     private boolean deelInputKeyboard() {
          // Returns false without touching the keyboard when mCloseKeyBoard is true; otherwise
          // returns whether hideSoftInputFromWindow hid it.
          if(this.mCloseKeyBoard) {
               return false;
          }
          return ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
     }
     
     // ----------------------------------Toast------------------------------------
     @UiThread
     public void showToast(String msg){
          // Uses the application context, so the toast is not tied to this Activity.
          ToastUtil.showShortToast(getApplicationContext(), msg);
     }
     
     // ----------------------------------loading------------------------------------
     
     public void showLoading() {
          showLoading(null);
     }
     
     // 是否显示
     public boolean isShow(){
          // Reflects the flag, not the dialog's actual visibility.
          return mIsShow.get();
     } 

     @SuppressLint("NewApi")
     @UiThread
     public void showLoading(String msg) {
          // Skipped while finishing; the dialog is created once and reused, and a null message
          // uses the plain show().
          if(!isFinishing()) {
               
               // Sets the flag only if clear, so calling showLoading twice leaves it true and one
               // closeLoading dismisses.
               mIsShow.compareAndSet(false, true);
               
               if(this.dialogLoading == null) {
                    this.dialogLoading = new DialogLoadingNew(this);
               }
               if(msg != null) {
                    this.dialogLoading.show(msg);
               } else {
                    this.dialogLoading.show();
               }
          }
     }
     
     @TargetApi(Build.VERSION_CODES.HONEYCOMB)
     @UiThread
     public void closeLoading() {
          if(this.dialogLoading != null) {
               try {
                    // Dismisses only when the flag was set and clears it in the same atomic step,
                    // so a second closeLoading does nothing; exceptions from dismiss are logged
                    // and swallowed.
                    if(mIsShow.compareAndSet(true, false))
                         this.dialogLoading.dismiss();
               } catch (Exception e) {
                    SysLog.printStackTrace(e);
               }
          }
     } 

     // 利用系统方法发送back键
     @Background
     protected void doBack() {
          // Injects a back key down and up; @Background keeps it off the main thread, where
          // Instrumentation's synchronous key sending is not allowed.
          new android.app.Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
     }


     /**
      * Empty hook, called by onActivityResult after login or bind-mobile succeeds.
      */
     protected void init() {};

     @UiThread
     public void fullScreen(boolean enable) {
          // Enabling sets FLAG_FULLSCREEN through the window attributes and adds
          // FLAG_LAYOUT_NO_LIMITS; disabling clears both.
          if(enable) {
               WindowManager.LayoutParams lp = getWindow().getAttributes();
               lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
               getWindow().setAttributes(lp);
               getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
          } else {
               WindowManager.LayoutParams attr = getWindow().getAttributes();
               attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
               getWindow().setAttributes(attr);
               getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
          }
     }

     @Deprecated
     public boolean startLoginActivity(String key) {
         // The key argument is ignored.
         return startLoginActivity();
     }
     
     /**
      * 开启新版登录
      * @return 是否启动
      */
     public boolean startLoginActivity(){
          // Returns false without starting anything when already logged in; otherwise opens login
          // for a result with ACTIVITY_LOGIN_FORESULT.
          if(isLogin()){
               return false;
          }
          LoginCodeActivity.startActivity(this, ACTIVITY_LOGIN_FORESULT);
          return true;
     }
     
     /**
      * 启动 绑定手机号码界面
      * @return 是否启动
      */
     public boolean startBindMobile(){
          // Returns false when a valid mobile is already stored; otherwise opens the bind screen
          // through BindMobileActivity_'s intent builder for ACTIVITY_BINDMOBILE_FORESULT.
          if(isBindMobile()){
               return false;
          }
          BindMobileActivity_.intent(this).startForResult(ACTIVITY_BINDMOBILE_FORESULT);
          return true;
     }

     @UiThread
     protected void apiException(ApiException e){
          // Only codes not handled by apiException(int) reach the message toast; null or empty
          // messages become the http_error_not_msg string, and nothing is shown once destroyed.
          if(!apiException(e.getErrorCode())){
               String errorMsg = e.getErrorMessage();
               if(errorMsg == null || errorMsg.isEmpty()) {
                    errorMsg = getString(R.string.http_error_not_msg);
               }
               if(!isDestroyed()) {
                    showToast(errorMsg);
               }
          }
     }
     
     public boolean apiException(int resultCode) {
          switch(resultCode) {
          case -1:
          // Both codes return true; the toast text tells them apart and is skipped once destroyed.
          case -2:
               if(!isDestroyed())
                    showToast(resultCode == -1 ? "当前网络不可用，请检查网络连接" : "请检查网络访问权限");
               return true;
          case SIGN_NIHILITY:
               // 验证码不存在, 清空登录用户信息, 并重新登录
               SpHelper.getDefault().logOut();
               // Logout happens even when destroyed; login is started and the message shown only
               // while alive, and since the sign is now gone startLoginActivity does open login.
               if(  !isDestroyed() ){
                    startLoginActivity();
                    showToast(getString(R.string.http_sign_lose));
               }
               
               return true;
          }
          return false;
     }

     
     public boolean isLogin() {
          // Logged in means a stored user with a non-null sign.
          return getSign() != null;
     }
     
     public boolean isBindMobile(){
          // Bound means logged in with a stored number that passes Utils.isMobile.
          return getMobile() != null;
     }
     
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent args) {
          super.onActivityResult(requestCode, resultCode, args);
          SysLog.v(TAG, "onActivityResult(int " + requestCode + ", int " + resultCode + ", Intent data)");
          // A login or bind that does not return RESULT_OK ends this Activity, e.g. backing out
          // gives RESULT_CANCELED and finish() runs; success calls init() to load data.
          if(requestCode == ACTIVITY_LOGIN_FORESULT || requestCode == ACTIVITY_BINDMOBILE_FORESULT) {
               if(resultCode == RESULT_OK) {
                    // 初始化数据
                    init();
               } else {
                    this.finish();
               }
          }
     }
     
     /**
      * 当前登录用户资料
      * 注意:必须确保登录状态成功获取资料
      * @return 当前登录用户资料
      */
     public UserResponse getUserResponse(){
          // Read from SpHelper on each call; null is treated as logged out.
          return SpHelper.getDefault().getLoginUserBean();
     }

     /**
      * 登录签名
      * 注意:必须确保登录状态成功获取资料
      * @return 登录签名, 未登录时为 null
      */
     public String getSign(){
          return getUserResponse() != null ? getUserResponse().getSign() : null;
     }


     /**
      * 获取手机号码
      * 注意:必须确保登录状态成功获取资料
      * @return 手机号码
      */
     public Long getMobile(){
        // 采用 中国规则 验证手机号码
        if(isLogin()  && Utils.isMobile("" + getUserResponse().userMobile)) {
          return getUserResponse().userMobile; 
        }
        // Null when not logged in or when the number fails Utils.isMobile.
        return null;
     }
     
     @Deprecated    // 登录返回处理
     protected void loginActivityResult(int resultCode, Intent args){};

     /**
     * @Title: isPullUpEnable
     * @Description: 通过响应页码判断是否可以上拉
     * @param page 响应结果
     * @return boolean 如果返回true 则可以上拉
     */
     protected boolean isPullUpEnable(PageResponse page) {
          // A null page counts as pullable; otherwise more pages remain while pageNo differs from
          // nextPage, e.g. 2 and 3 gives true, 3 and 3 gives false.
          return (page == null || page.pageNo != page.nextPage);
     }
     
     /**
      * 
      * @param listView  PullToRefreshListView
      * @param adapter    EsayAdapter
      * @param list       响应的 List
      * @param page       响应的page 
      * @param down true ==刷新，false==加载
      */
     @UiThread
     protected void pullListUpdateView(final PullToRefreshListView listView, final EsayAdapter adapter, final List list, final PageResponse page,
               final boolean down) {
          // Same paging rules as the fragment version, but the pull is always completed here.
          // @UiThread routes the call to the UI thread.
          listView.onRefreshComplete();
          // A null result list returns early, after the pull has already been completed above.
          if(page.result == null)
               return;
          // Refresh replaces the list and turns on both directions if another page follows;
          // load-more appends.
          if(down) {

               list.clear();
               list.addAll(page.result);
               if(page != null && page.pageNo != page.nextPage) {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
               }
          } else {
               list.addAll(page.result);
          }

          // The last page (pageNo equal to nextPage) or a zero total count restricts the list to
          // pull-from-start, so no further load is offered.
          if(page != null && (page.pageNo == page.nextPage || page.totalCount == 0)) {
               // 当页码等于或大于总页数.显示开始的上啦"刷新一下"
               listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
          }

          adapter.notifyDataSetChanged();

     }
     
     protected AppDialog getAppDialog() {
          // Created on first use with this Activity and reused; onDestroy dismisses it if showing.
          if(mAppDialog == null) {
               mAppDialog = new AppDialog(this);
          }
          return mAppDialog;
     }
}
