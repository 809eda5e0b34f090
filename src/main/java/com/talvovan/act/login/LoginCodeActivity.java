/*
 * Phone-number and SMS-code login screen. The static starters tag the launching intent, and
 * bindView and bindListener tie the widgets to their enable rules. initData restores the last-used
 * number, the location and the autocomplete list. onClick sends the login and send-code taps to
 * work run on ExecutorsUtils threads. Wherever the mobile field holds a masked number with
 * asterisks, the stored last mobile is used in its place for checks and requests. A successful
 * login either opens the main page, when the caller passed "main", or returns RESULT_OK, and then
 * the screen closes.
 */
package com.talvovan.act.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.talvovan.act.HtmlActivity;
import com.talvovan.act.MainActivity;
import com.talvovan.basic.BaseActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.service.CodeService;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.SharedUtils;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.talvovan.view.SendCodeButton;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

/**
 * 验证码登录页面
 */
public class LoginCodeActivity extends BaseActivity {

    private static final String TAG = "LoginCodeActivity";
    /**
     * Shared by initData, which asks it about an earlier send to the last mobile, and by
     * getIdentifyingCode, which recreates it if it is null.
     */
    CodeService mCodeService = new CodeService();
    /**
     * Extra key set to "activity" by every starter; nothing in this class reads it back.
     */
    private static final String INTENT_START_ACTIVITY = "start_activity";
    Button mLoginButton;
    EditText mUserCodeEdit;
    AutoCompleteTextView mUserMobileEdit;
    CheckBox mAgreementCheck;
    TextView mAgreementView;
    SendCodeButton mCodeButton;
    /**
     * Latest known position, sent with the login request; while it is null, latitude and longitude
     * are sent as null.
     */
    AMapLocation mLocation;
    /**
     * 登录成功后是否跳转到主页
     */
    boolean mIsToMain = false;

    /**
     * 启动页面
     *
     * @param resultToActivity 为"main"时登录成功后跳到主页
     */
    public static void startActivity(Context context, String resultToActivity) {

        SysLog.d(TAG, "startActivity(Context context, String resultToActivity)");

        Intent intent = new Intent(context, LoginCodeActivity.class);
        // A "data" value of "main" makes initData set mIsToMain, so a successful login opens
        // MainActivity instead of only closing.
        intent.putExtra("data", resultToActivity);
        intent.putExtra(INTENT_START_ACTIVITY, "activity");
        context.startActivity(intent);
    }

    /**
     * 启动页面,结果返回到来源Activity实例
     */
    public static void startActivity(Activity context, int result) {

        SysLog.d(TAG, "startActivity(Activity context, int result)");

        Intent intent = new Intent(context, LoginCodeActivity.class);
        intent.putExtra(INTENT_START_ACTIVITY, "activity");
        // The request code comes back to the caller with RESULT_OK from loginOk or RESULT_CANCELED
        // from onLeftClick.
        context.startActivityForResult(intent, result);
    }

    /**
     * 启动页面
     */
    public static void startActivity(Context context) {

        SysLog.d(TAG, "startActivity(Context context)");

        Intent intent = new Intent(context, LoginCodeActivity.class);
        intent.putExtra(INTENT_START_ACTIVITY, "activity");
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.act_codelogin;
    }

    /**
     * 初始化绑定对象
     */
    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        // The widget fields are looked up here, so bindListener and initData, which dereference
        // them, must run afterwards.
        mLoginButton = (Button) findViewById(R.id.mLoginButton);
        mUserCodeEdit = (EditText) findViewById(R.id.mUserCodeEdit);
        mUserMobileEdit = (AutoCompleteTextView) findViewById(R.id.mUserMobileEdit);
        mAgreementCheck = (CheckBox) findViewById(R.id.mAgreementCheck);
        mAgreementView = (TextView) findViewById(R.id.mAgreementView);
        mCodeButton = (SendCodeButton) findViewById(R.id.mCodeButton);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mLoginButton.setOnClickListener(this);
        mCodeButton.setOnClickListener(this);
        mAgreementView.setOnClickListener(this);
        // Ticking or unticking the agreement box re-evaluates the login button from the code
        // format and the box state alone.
        mAgreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mLoginButton.setEnabled(Utils.isInptIdentifyCode(mUserCodeEdit.getText().toString()) && isChecked);
            }
        });
        mUserMobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String mobile = s.toString();
                // A masked number cannot be validated, so the stored last mobile stands in for it;
                // the length check below still measures the text as shown.
                if (mobile.contains("****")) {
                    mobile = SharedUtils.getDefault().getLastMobile();
                }
                // The send button is enabled only when the shown text has exactly input_phone_max
                // characters and the resolved number passes Utils.isMobile; any other edit
                // disables it, so deleting one digit switches it off again.
                if (null != s && s.length() == getResources().getInteger(R.integer.input_phone_max) && Utils.isMobile(
                        mobile)) {
                    // 输入有效手机号
                    mCodeButton.setEnabled(true);

                } else {
                    mCodeButton.setEnabled(false);
                }
                // 设置登录按钮是否可用
                setLoginEable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Any change to the code field re-runs setLoginEable, so the login button tracks the code,
        // the number and the agreement box together.
        mUserCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 设置登录按钮是否可用
                setLoginEable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // On focus a masked number is cleared so the user types a full number instead of editing
        // the asterisks; an unmasked number is kept.
        mUserMobileEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mUserMobileEdit.getText().toString().trim().contains("****")) {
                        mUserMobileEdit.setText(null);
                    }
                }
            }
        });
    }

    /**
     * 设置登录按钮和验证码输入框是否可用
     */
    void setNextEnable(final boolean enable) {
        // Called from getIdentifyingCode's worker thread, so the view changes are posted to the UI
        // thread; a null mContext skips them entirely.
        if (mContext != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoginButton.setEnabled(enable);
                    mUserCodeEdit.setEnabled(enable);
                }
            });
        }
    }

    /**
     * 设置登录按钮是否可用(mLoginButton)
     */
    void setLoginEable() {
        // Trimmed before checking, unlike the text read in onClick.
        String mobile = mUserMobileEdit.getText().toString().trim();
        //  如果手机号是隐私使用上次登录缓存的手机号
        if (mobile.contains("****")) {
            mobile = SharedUtils.getDefault().getLastMobile();
        }
        // Enabled only when the code passes Utils.isInptIdentifyCode, the resolved number passes
        // Utils.isMobile and the agreement box is ticked; a false in any one disables the button.
        boolean enable = Utils.isInptIdentifyCode(mUserCodeEdit.getText().toString()) && Utils.isMobile(
                mobile) && mAgreementCheck.isChecked();
        mLoginButton.setEnabled(enable);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // With no stored last mobile the field stays empty and the buttons are left as they are
        // until the user types.
        String lastMobile = SharedUtils.getDefault().getLastMobile();

        if (lastMobile != null) {
            mUserMobileEdit.setText(Utils.formatPhoneNumber(lastMobile));
            // 判断是否发送过验证码且未超时
            if (!mCodeService.isMobileSendCode(lastMobile, mCodeButton)) {
                // When isMobileSendCode returns false, the code field and login button are enabled
                // at once; otherwise only the send button is enabled.
                setNextEnable(true);
            } else {
                mCodeButton.setEnabled(true);
            }
            mUserCodeEdit.requestFocus();
        }
        // getLocation's return value seeds mLocation, and the listener replaces it only with fixes
        // whose error code is 0, so a failed update keeps the previous position.
        mLocation = LocationUtils.getDefault().getLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    mLocation = aMapLocation;
                }
            }
        });
        // Read from the launching intent; any other value, including a missing extra, leaves
        // mIsToMain false.
        if ("main".equals(getIntent().getStringExtra("data"))) {
            mIsToMain = true;
        }


        // 初始化登录验证码登录过的手机号数组
        Set<String> userMobile = SharedUtils.getDefault().getUserMobiles();
        // The stored set is copied to an array for the dropdown; an empty set gives an empty list,
        // and the order follows the set's iteration order.
        String[] mobileArray = new String[userMobile.size()];
        userMobile.toArray(mobileArray);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.autocomplete_item_textview, mobileArray);
        mUserMobileEdit.setAdapter(adapter);
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }


    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        SysLog.v(TAG, "onNewIntent(Intent intent)");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation, so the screen closes whenever isLogin()
        // is true by the time it returns to the front.
        if (isLogin())
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onLeftClick(View v) {
        // Reports a cancel to a caller that used startActivityForResult, before the base class
        // handles the tap.
        setResult(RESULT_CANCELED);
        super.onLeftClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        setTitle("手机号快速登录");
        // A non-null getSign() at creation closes the page before the user can interact.
        if (getSign() != null) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mAgreementView:
                HtmlActivity.startActivity(this, "右转弯用户服务协议",
                        ApiManager.getWebUrl("%1$s/c/service/agreement.html"));
                break;
            case R.id.mLoginButton:
                // The checks run in a fixed order (agreement, then number, then code), so only the
                // first failing rule is shown, and a masked number is resolved to the stored last
                // mobile first.
                String mobile = mUserMobileEdit.getText().toString();
                if (mobile.contains("***")) {
                    mobile = SharedUtils.getDefault().getLastMobile();
                }
                String code = mUserCodeEdit.getText().toString();
                // 1.判断是否同意协议
                if (!mAgreementCheck.isChecked()) {
                    showToast("请阅读并同意《右转弯用户服务协议》");
                } else if (!Utils.isMobile(mobile)) {
                    // 2-判断手机号格式是否正确
                    showToast("请输入11位手机号");
                } else if (!Utils.isInptIdentifyCode(code)) {
                    // 3-判断验证码输入是否正确
                    showToast("请输入6位验证码");
                } else {
                    // 4-登录
                    login(mobile, code);
                }
                break;
            case R.id.mCodeButton:
                // Same resolution of a masked number as for login; a code is requested only for a
                // number that passes Utils.isMobile.
                String mobile1 = mUserMobileEdit.getText().toString();
                if (mobile1.contains("***")) {
                    mobile1 = SharedUtils.getDefault().getLastMobile();
                }
                if (Utils.isMobile(mobile1)) {
                    getIdentifyingCode(mobile1);
                } else {
                    showToast("请输入正确的11位手机号");
                }
                break;
        }
    }

    /**
     * 登录
     */
    void login(final String userName, final String code) {
        // The login request and profile refresh run on an ExecutorsUtils worker, with the loading
        // indicator shown first and dismissed in finally whether the calls succeed or throw.
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                showLoading(getString(R.string.http_request_text));
                try {
                    Double latitude = null;
                    Double longitude = null;
                    if (mLocation != null) {
                        latitude = mLocation.getLatitude();
                        longitude = mLocation.getLongitude();
                    }
                    // userMyPageInfo runs only after userCodeLogin returns without throwing, and
                    // it reads getSign() at that moment; an ApiException from either call skips
                    // loginOk and goes to the switch below.
                    UserService.getDefault().userCodeLogin(userName, code, latitude,
                            longitude);

                    // 更新用户信息
                    ApiManager.getDefault().userMyPageInfo (getSign ());
                    loginOk();
                } catch (ApiException e) {
                    // Error codes 101 and 102 get fixed messages; every other code shows the
                    // exception's own message text.
                    switch (e.getErrorCode()) {
                        case 101:
                            showToast("用户不存在");
                            break;
                        case 102:
                            showToast("密码错误");
                            break;
                        default:
                            showToast(e.getErrorMessage());
                            break;
                    }
                } finally {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param mobileNo 手机号
     */
    void getIdentifyingCode(final String mobileNo) {
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                showLoading(getString(R.string.http_request_text));
                // Recreates the service if the field was cleared, so sendCode is never called on
                // null.
                if (mCodeService == null) {
                    mCodeService = new CodeService();
                }
                try {
                    // The number is passed twice, together with the button; on success
                    // setNextEnable unlocks the code field and login button, while an ApiException
                    // leaves them as they were and shows its message.
                    mCodeService.sendCode(mobileNo, mCodeButton, mobileNo);
                    setNextEnable(true);
                } catch (ApiException e) {
                    showToast(e.getErrorMessage());
                } finally {
                    dismissLoading();
                }

            }
        });
    }

    private void loginOk() {

        // mIsToMain is true only when the starter passed "main"; otherwise the caller receives
        // RESULT_OK.
        if (mIsToMain) {

            SysLog.d(TAG, "mIsToMain=" + mIsToMain);
            MainActivity.startActivity(this);
        } else {
            setResult(RESULT_OK);
        }

        // 登录成功上报用户信息
        UserResponse loginUserBean = SpHelper.getDefault().getLoginUserBean();
        // The sign-in is reported to Umeng analytics with the user type and id turned into
        // strings; with no stored user bean the report is skipped, but the page still closes.
        if (loginUserBean != null) {
            MobclickAgent.onProfileSignIn("" + loginUserBean.tuType, "" + loginUserBean.getUserId());
        }
        // Reached in both branches, so the login page closes whether it opened MainActivity or set
        // a result.
        finish();
    }
}
