/*
 * Lets a signed-in user bind a new mobile number. The code button asks the server to send a
 * verification code, and the submit button checks the number and the six-digit code before sending
 * them with the session sign. Its companion subclass wires the views and clicks, runs bindNewPhone
 * and getIdentifyingCode on a background thread, and queues the UI helpers on the main thread. A
 * successful bind saves the returned user, updates the cached mobile and shows an OK dialog;
 * dismissing that dialog returns RESULT_OK and closes the screen.
 */
package com.talvovan.act.login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.dialog.DialogToast;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.BindMobileRequest;
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.service.CodeService;
import com.talvovan.turnright.R;
import com.talvovan.util.SharedUtils;
import com.talvovan.util.Utils;
import com.talvovan.view.SendCodeButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 修改绑定手机号
 *
 */
@EActivity(R.layout.act_bind_mobile)
public class BindMobileActivity extends BasicActivity {

    /**
     * Starts for a result under the given request code, so the caller's onActivityResult must check
     * for that code. A successful bind then returns RESULT_OK.
     */
    public static void startActivity(Context context, int resultCode) {
        BindMobileActivity_.intent(context).startForResult(resultCode);
    }

    /**
     * Plain start with no result expected, so the caller is not told whether the bind succeeded.
     */
    public static void startActivity(Context context) {
        BindMobileActivity_.intent(context).start();
    }


    @ViewById
    Button mTitleLeftButton;

    @ViewById
    Button mTitleRightButton;

    @ViewById
    Button mDodifyChangeMobile;

    @ViewById
    SendCodeButton mCodeButton;

    @ViewById
    TextView mTitleView;

    @ViewById
    EditText mNewMobileNumberView;

    @ViewById
    EditText mNewMobileNumberCodeView;

    /**
     * getIdentifyingCode hands this sender the number together with the code button.
     */
    CodeService mCodeService = new CodeService();

    DialogToast mDialogToast;

    long mNextSendCode;

    /**
     * Builds the dialog once and then reuses it. The dismiss listener acts only for the OK type,
     * so closing an error dialog leaves the screen open.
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

    /**
     * Chooses the success or error style. Only the success style leads to RESULT_OK and finish
     * once the dialog is dismissed.
     */
    @UiThread
    void showDialog(String text, boolean isOK) {
        if (isOK) {
            getDialogToast().show(text);
        } else {
            getDialogToast().showError(text);
        }
    }

    @Override
    @AfterViews
    protected void init() {
        // When the base check startLoginActivity returns true, setup stops here and the title and
        // stored send time are left untouched.
        if (startLoginActivity()) {
            return;
        }
        mTitleView.setText("绑定手机号");
        // Reads the stored send time, with 0 when it is absent, and then removes it, so each
        // opening of the screen consumes the value once. commit writes synchronously.
        mNextSendCode = getSharedPreferences("resetpassword_setting", MODE_PRIVATE).getLong("sendcode_time", 0);
        getSharedPreferences("resetpassword_setting", MODE_PRIVATE).edit().remove("sendcode_time").commit();
    }

    @Click({
            R.id.mTitleLeftButton,
            R.id.mDodifyChangeMobile,
            R.id.mTitleRightButton,
            R.id.mCodeButton})
    void click(View v) {
        switch (v.getId()) {
            case R.id.mTitleLeftButton:
                finish();
                break;
            case R.id.mTitleRightButton:
                break;
            case R.id.mCodeButton:
                // The code button checks the number with isMobile only, while the submit path uses
                // isPhoneNumberValid and then checks the code.
                String mobile = mNewMobileNumberView.getText()
                        .toString();
                //手机格式验证等
                if (Utils.isMobile(mobile)) {
                    getIdentifyingCode(mobile);
                } else {
                    showToast("请输入正确的11位手机号");
                }
                break;
            case R.id.mDodifyChangeMobile:
                mobile = mNewMobileNumberView.getText().toString();
                String code = mNewMobileNumberCodeView.getText().toString();
                // The checks run in order and stop at the first failure, so a bad code is reported
                // only after the number passes.
                if (!Utils.isPhoneNumberValid(mobile)) {
                    showToast("请输入正确的11位手机号");
                } else if (!Utils.isInptIdentifyCode(code)) {
                    showToast("请输入6位验证码");
                } else {
                    bindNewPhone(mobile, code);
                }
                break;
        }
    }

    /**
     * Runs off the main thread. The server response is saved as the login before the mobile cache
     * and the dialog, so the stored session already holds the new user if a later step throws. An
     * ApiException becomes a toast with the server message; any other exception leaves the method,
     * but finally still closes the loading view.
     */
    @Background
    void bindNewPhone(String newPhone, String newPhoneCode) {
        showLoading("正在验证");
        try {
            BindMobileRequest req = new BindMobileRequest();
            req.sign = getSign();
            req.code = newPhoneCode;
            req.mobileNo = newPhone;
            UserResponse rep = ApiManager.getDefault().userBindMobile(req);
            SpHelper.getDefault().saveLogin(rep);

            // getUserMobile may be null and is skipped then; the + "" turns a non-null value into
            // its text form before caching.
            if (rep.getUserMobile() != null) {
                SharedUtils.getDefault().setUserMobiles(rep.getUserMobile() + "");
            }
            showDialog("数据绑定成功", true);

        } catch (ApiException e) {
            showToast(e.getErrorMessage());
        } finally {
            closeLoading();
        }
    }

    /**
     * Sends the number to CodeService on a background thread. A failed request shows the server
     * message, and the loading view is closed in either case.
     */
    @Background
    void getIdentifyingCode(String mobile) {
        showLoading(getString(R.string.http_request_text));
        try {
            mCodeService.sendEnrollCode(mobile, mCodeButton, mobile);
        } catch (ApiException e) {
            showToast(e.getErrorMessage());
        } finally {
            closeLoading();
        }
    }

}
