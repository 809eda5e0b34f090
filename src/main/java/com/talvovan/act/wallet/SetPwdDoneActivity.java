/*
 * Second step of setting the payment password: the user types a six-digit password twice, and once
 * both entries match, the confirm button sends it with the mobile number and verification code
 * passed in the launch Intent. init() checks for a logged-in user and for the extras before it
 * installs the input listener. click() checks the length, pay() builds the request, and setPayPwd
 * sends it from a background thread. Dismissing the success dialog with OK sets RESULT_OK and
 * closes the screen.
 */
package com.talvovan.act.wallet;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.dialog.DialogToast;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.SetPayPwdRequest;
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;
import com.jungly.gridpasswordview.GridPasswordView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 类SetPwdDoneActivity
 * 设置支付密码第二步 输入两次密码
 */
@EActivity(R.layout.act_yzwpay_passet)
public class SetPwdDoneActivity extends BasicActivity {

    @ViewById
    Button mTitleLeftButton;
    @ViewById
    Button mTitleRightButton;
    @ViewById
    Button mPayPwdSetButton;
    @ViewById
    TextView mTitleView;
    @ViewById
    GridPasswordView mPayPwdEdit;

    DialogToast mDialogToast;
    /**
     * Read once when the activity object is created, so a login made later is not seen by init();
     * pay() reads the login state again at click time.
     */
    UserResponse mUserResponse = SpHelper.getDefault().getLoginUserBean();
    private String mMobile, mCode;

    double mWallet;

    private static final String INTENT_MOBILE_KEY = "mobile";
    private static final String INTENTER_CODE_KEY = "code";

    /**
     * The extras are stored under the constants above and read back in init(). If either one is
     * null, the password listener is never installed.
     */
    public static void start(Context context, String mobile, String code) {
        SetPwdDoneActivity_.IntentBuilder_ builder = SetPwdDoneActivity_.intent(context);
        builder.get().putExtra(INTENT_MOBILE_KEY, mobile);
        builder.get().putExtra(INTENTER_CODE_KEY, code);
        builder.start();
    }

    /**
     * code2 is the request code. When context is not an Activity, the builder falls back to
     * startActivity and no result is returned.
     */
    public static void startForResult(Context context, String mobile, String code, int code2) {
        SetPwdDoneActivity_.IntentBuilder_ builder = SetPwdDoneActivity_.intent(context);
        builder.get().putExtra(INTENT_MOBILE_KEY, mobile);
        builder.get().putExtra(INTENTER_CODE_KEY, code);
        builder.startForResult(code2);
    }

    /**
     * Built on first use and reused afterwards. Dismissal with the OK type is the only path in
     * this class that sets RESULT_OK and finishes.
     */
    public DialogToast getDialogToast() {
        if (mDialogToast == null) {
            mDialogToast = DialogToast.builder(this);
            mDialogToast.setDismissListener(new DialogToast.OnDismissListener() {
                @Override
                public void dismiss(DialogToast.ShowType type) {
                    if (type == DialogToast.ShowType.OK) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
        return mDialogToast;
    }

    @UiThread
    void showDialog(String msg, boolean ok) {
        // ok picks the success style, whose OK dismissal finishes the screen; false picks the
        // error style, which leaves the screen open.
        if (ok) {
            getDialogToast().show(msg);
        } else {
            getDialogToast().showError(msg);
        }
    }

    @Override
    @AfterViews
    protected void init() {
        mTitleView.setText("设置支付密码");
        mPayPwdSetButton.setText("确定");
        // With no logged-in user the screen closes at once. The title texts are set first because
        // the views are already bound.
        if(mUserResponse == null) {
            finish();
            return;
        }
        mMobile = getIntent().getStringExtra(INTENT_MOBILE_KEY);
        mCode = getIntent().getStringExtra(INTENTER_CODE_KEY);
        // If either extra is missing, only a toast is shown and no listener is attached, so typing
        // never changes the confirm button's state.
        if(mMobile != null && mCode != null) {
            /**
             * 监听整个输入改变过程
             */
            mPayPwdEdit.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                @Override
                public void onTextChanged(String psw) {
                    SysLog.e("setOnPasswordChangedListener", "" + psw.length());
                    // Any length other than six disables confirm, so editing after a successful
                    // match means the user has to match again.
                    if(psw.length() != 6) {
                        mPayPwdSetButton.setEnabled(false);
                    }
                }
                @Override
                public void onInputFinish(String psw) {
                    // A null mPayPassword means the first entry is still awaited. Example: 123456
                    // is stored and the grid cleared; 123456 again enables confirm, while 654321
                    // resets mPayPassword to null and the user starts over.
                    if(mPayPassword == null) {
                        mPayPassword = psw;
                        showToast("请再次输入支付密码");
                        mPayPwdEdit.clearPassword();
                    } else {
                        if(psw.equals(mPayPassword)) {
                            mPayPwdSetButton.setEnabled(true);
                        } else {
                            showToast("二次输入不一致,请重新输入");
                            mPayPassword = null;
                            mPayPwdEdit.clearPassword();
                        }
                    }
                }
            });
        } else {
            showToast("请输入正确的手机号和验证码");
        }

    }

    /**
     * Holds the first complete entry between the two inputs.
     */
    private String mPayPassword;

    @Click(value = {R.id.mPayPwdSetButton,R.id.mTitleLeftButton})
    void click(View v) {
        switch (v.getId()) {
            case R.id.mPayPwdSetButton:
                String s = mPayPwdEdit.getPassWord();
                // Re-checks the length at click time, apart from the enabled state that the
                // listener manages.
                if(s.length() != 6) {
                    showToast("请输入6位密码");
                } else {
                    pay(s);
                }
                break;
            case R.id.mTitleLeftButton:
                finish();
                break;
        }
    }

    private void pay(String paypwd) {
        // Checks the current login state rather than the mUserResponse field read at creation.
        if(SpHelper.getDefault().getLoginUserBean() == null) {
            showToast("请先登录");
        } else {
            SetPayPwdRequest request = new SetPayPwdRequest();
            request.paypwd = paypwd;
            request.mobileNo = mMobile;
            request.code = mCode;
            request.sign = getSign();
            setPayPwd(request);
        }
    }
    @Background
    void setPayPwd(SetPayPwdRequest request) {
        // Runs on a background thread: the API call blocks here. The dialog, toast and loading
        // calls reach the main thread through the subclass overrides.
        showLoading();
        try {
            boolean s = ApiManager.getDefault().userSetPayPwd(request);
            if(s) {
                showDialog("修改成功", true);
            } else {
                showDialog("修改失败", false);
            }
        } catch (ApiException e) {
            // An ApiException only shows its message, and the screen stays open. Other exceptions
            // are not caught here.
            showToast(e.getErrorMessage());
        } finally {
            // Hides the loading indicator after success, failure and ApiException alike.
            closeLoading();
        }
    }
}
