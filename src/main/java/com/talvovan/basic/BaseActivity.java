/*
 * Base for the app's activities. onCreate sets the layout from getContentView, skipping this when
 * the id is 0, then calls the subclass hooks in a fixed order. The class also provides a
 * main-thread Handler, lazily created dialogs, title-bar wiring, toast and loading helpers that
 * hop to the UI thread, and login state read from SpHelper. apiException turns error codes into
 * toasts, or into a logout followed by the login screen. onDestroy clears pending Handler messages
 * and dismisses any showing dialogs.
 */
package com.talvovan.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.act.login.LoginCodeActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.dialog.AppDialog;
import com.talvovan.dialog.DialogLoadingNew;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;
import com.talvovan.util.ToastUtil;
import com.talvovan.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity 基类 (与 BaseFragment 相同的模板)
 * <br>
 * onCreate 顺序: setContentView(getContentView()) -> onCreate(Bundle, Intent) -> bindView -> bindListener -> initData
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built per instance from the runtime class, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Activity mContext;
    protected AppDialog mAppDialog;
    protected DialogLoadingNew mLoadingDialog;
    protected InputMethodManager mInputMethodManager;
    protected Handler mHandler;
    protected Button mLeftBtn;
    protected TextView mTitleTxt;
    protected Button mRightBtn;

    /**
     * 结束当前Activity
     */
    protected void onLeftClick(View v) {
        finish();
    }

    protected void onRightClick(View v) {

    }

    /**
     * One listener serves both title buttons and dispatches by view id, so subclasses override
     * onLeftClick or onRightClick instead of the listener.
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
     * 标题
     *
     * @param name     名称
     * @param leftBtn  左按钮名称
     * @param rightBtn 右按钮名称, 不为 null 时显示右按钮
     */
    protected void setTitle(String name, String leftBtn, String rightBtn) {
        // Views are looked up on each call, so setTitle must come after setContentView. A layout
        // without the title bar leaves these fields null, and the null checks below skip them.
        this.mLeftBtn = (Button) findViewById(R.id.mTitleLeftButton);
        this.mRightBtn = (Button) findViewById(R.id.mTitleRightButton);
        this.mTitleTxt = (TextView) findViewById(R.id.mTitleView);
        if(mLeftBtn != null) {
            mLeftBtn.setOnClickListener(mOnClickListener);
            if(leftBtn != null) {
                mLeftBtn.setText(leftBtn);
            }
        }
        // The right button is only ever made visible here, never hidden. With a null rightBtn it
        // keeps its visibility from the layout.
        if(mRightBtn != null) {
            mRightBtn.setOnClickListener(mOnClickListener);
            if(rightBtn != null) {
                mRightBtn.setText(rightBtn);
                mRightBtn.setVisibility(View.VISIBLE);
            }
        }
        if(mTitleTxt != null)
            mTitleTxt.setText(name != null ? name : "");
    }

    protected void setTitle(String name, String leftBtn) {
        setTitle(name, leftBtn, null);
    }

    protected void setTitle(String name) {
        setTitle(name, null);
    }

    // ------------------------Activity 生命周期----------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysLog.v(TAG, "onCreate(Bundle savedInstanceState)");
        mContext = this;
        // Creates mHandler before any hook runs, so subclasses can post messages from
        // onCreate(Bundle, Intent) onward.
        getHanler();
        // A layout id of 0 skips setContentView, leaving the subclass to set its content in its
        // own hooks.
        if(getContentView() != 0) {
            setContentView(getContentView());
        }
        Intent intent = getIntent();
        // The hooks run in this order on every creation. savedInstanceState is null on a first
        // start and non-null after recreation.
        onCreate(savedInstanceState, intent);
        bindView(savedInstanceState, intent);
        bindListener(savedInstanceState, intent);
        initData(savedInstanceState, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SysLog.v(TAG, "onResume()");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SysLog.v(TAG, "onPause()");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysLog.v(TAG, "onDestroy()");
        // Removes all queued messages and runnables so that none reach dispatchMessage after
        // destroy.
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // A dialog still showing here would outlive the window of this activity.
        if(mAppDialog != null && mAppDialog.isShowing())
            mAppDialog.dismiss();
        if(mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    // ----------------------------------------------------------

    /**
     * 主线程 Handler, 消息交给 dispatchMessage
     */
    protected Handler getHanler() {
        if(mHandler == null) {
            // Bound to the main looper whatever thread calls this. Normal handling (posted
            // runnables or handleMessage) runs first, then every message, including posted
            // runnables, is forwarded to the subclass dispatchMessage.
            mHandler = new Handler(Looper.getMainLooper()) {

                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    BaseActivity.this.dispatchMessage(msg);
                }
            };
        }
        return mHandler;
    }

    protected abstract int getContentView();

    protected abstract void onCreate(Bundle bundle, Intent intent);

    protected abstract void bindView(Bundle savedInstanceState, Intent intent);

    protected abstract void bindListener(Bundle savedInstanceState, Intent intent);

    protected abstract void initData(Bundle savedInstanceState, Intent intent);

    protected abstract void dispatchMessage(Message msg);

    @Override
    public abstract void onClick(View v);

    public Activity getContext() {
        return mContext;
    }

    protected void closeInputMethodManager() {
        if(mInputMethodManager == null)
            mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the decor view's window token, only when the input method
        // reports it is active.
        if(mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected AppDialog getAppDialog() {
        if(mAppDialog == null) {
            mAppDialog = new AppDialog(this);
        }
        return mAppDialog;
    }

    /**
     * 可在任意线程调用
     */
    public void showToast(final String msg) {
        // runOnUiThread runs the toast at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtil.showShortToast(BaseActivity.this, msg);
            }
        });
    }

    protected DialogLoadingNew getLoadingDialog() {
        if(mLoadingDialog == null) {
            mLoadingDialog = new DialogLoadingNew(this);
        }
        return mLoadingDialog;
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(final String msg) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Skipped while the activity is finishing, so no dialog is shown on a closing
                // window.
                if(!isFinishing())
                    getLoadingDialog().show(msg);
            }
        });
    }

    public void dismissLoading() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
            }
        });
    }

    // ----------------------------------登录------------------------------------

    /**
     * 当前登录用户资料, 未登录时为 null
     */
    public UserResponse getUserResponse() {
        return SpHelper.getDefault().getLoginUserBean();
    }

    /**
     * 登录签名, 未登录时为 null
     */
    public String getSign() {
        // isLogin and isBindMobile both build on this, so a stored user without a sign counts as
        // logged out.
        return getUserResponse() != null ? getUserResponse().getSign() : null;
    }

    /**
     * 获取手机号码, 未登录或未绑定时为 null
     */
    public Long getMobile() {
        // Appending to "" turns the Long into text for Utils.isMobile, with a null number becoming
        // "null".
        if(isLogin() && Utils.isMobile("" + getUserResponse().userMobile)) {
            return getUserResponse().userMobile;
        }
        return null;
    }

    public boolean isLogin() {
        return getSign() != null;
    }

    public boolean isBindMobile() {
        return getMobile() != null;
    }

    /**
     * 打开登录页面 (结果以 BasicActivity.ACTIVITY_LOGIN_FORESULT 返回)
     *
     * @return 是否启动, 已登录时不启动
     */
    public boolean startLoginActivity() {
        if(isLogin()) {
            return false;
        }
        // Started for a result, so the outcome comes back to onActivityResult with
        // ACTIVITY_LOGIN_FORESULT.
        LoginCodeActivity.startActivity(this, BasicActivity.ACTIVITY_LOGIN_FORESULT);
        return true;
    }

    public void apiException(ApiException e) {
        // Codes not handled by apiException(int) fall back to a toast of the server message, or to
        // a string resource when the message is null or empty. For example, -200 returns false
        // here and so shows its message.
        if(!apiException(e.getErrorCode())) {
            String errorMsg = e.getErrorMessage();
            showToast(errorMsg == null || errorMsg.isEmpty() ? getString(R.string.http_error_not_msg) : errorMsg);
        }
    }

    /**
     * @return 是否已处理 (-1/-2 网络异常, 888888 签名失效: 退出登录并打开登录页面)
     */
    public boolean apiException(int resultCode) {
        // -1 and -2 only show a toast. SIGN_NIHILITY always logs out; the login page and toast are
        // skipped while the activity is finishing. Every other code returns false and is left to
        // the caller.
        switch(resultCode) {
        case -1:
        case -2:
            if(!isFinishing())
                showToast(resultCode == -1 ? "当前网络不可用，请检查网络连接" : "请检查网络访问权限");
            return true;
        case BasicActivity.SIGN_NIHILITY:
            SpHelper.getDefault().logOut();
            if(!isFinishing()) {
                startLoginActivity();
                showToast(getString(R.string.http_sign_lose));
            }
            return true;
        }
        return false;
    }
}
