/*
 * First step of changing the phone number: the user enters the current number and an SMS code, the
 * send button asks CodeService for a code, and the next button checks both inputs before
 * confirmationOldPhone opens ModifyMobileDoneActivity. AndroidAnnotations injects the @ViewById
 * widgets and runs init after they are bound. The @Background methods run on a worker thread, and
 * each one closes the loading indicator in finally.
 */
package com.talvovan.act.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.http.api.ApiException;
import com.talvovan.service.CodeService;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;
import com.talvovan.view.SendCodeButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_modify_mobile)
public class ModifyMobileActivity extends BasicActivity {

    @ViewById
    Button mTitleLeftButton;
    @ViewById
    Button mTitleRightButton;
    @ViewById
    TextView mTitleView;

    @ViewById
    EditText mModifyOldPhoneView;
    @ViewById
    EditText mModifyOldPhoneCodeView;
    @ViewById
    SendCodeButton mCodeButton;
    @ViewById
    Button mDodifyChangeNextButton;

    /**
     * Created with the activity and used only by getIdentifyingCode.
     */
    CodeService mCodeService = new CodeService();

    @AfterViews
    @Override
    protected void init() {
        mTitleView.setText("更换手机号");

    }

    @Background
    void getIdentifyingCode(final String mobileNo) {
        showLoading(getString(R.string.http_request_text));
        try {
            // On success nothing else changes in this method; an ApiException shows its message as
            // a toast.
            mCodeService.sendCode(mobileNo, mCodeButton, mobileNo);
        } catch (ApiException e) {
            showToast(e.getErrorMessage());
        } finally {
            closeLoading();
        }

    }

    /**
     * One handler serves the three ids; mTitleRightButton is injected but not listed, so taps on
     * it are not handled here.
     */
    @Click(
            {R.id.mTitleLeftButton, R.id.mDodifyChangeNextButton, R.id.mCodeButton})
    void click(View v) {
        switch (v.getId()) {
            case R.id.mTitleLeftButton:
                finish();
                break;
            case R.id.mDodifyChangeNextButton:
                // The number is checked before the code, so only the first failing rule is shown;
                // neither value is trimmed.
                String mobile = mModifyOldPhoneView.getText().toString();
                String code = mModifyOldPhoneCodeView.getText().toString();
                // 1-判断手机号格式是否正确
                if (!Utils.isPhoneNumberValid(mobile)) {
                    showToast("请输入正确的11位手机号");
                } else if (!Utils.isInptIdentifyCode(code)) {
                    // 2-判断验证码输入是否正确
                    showToast("请输入6位验证码");
                } else {
                    confirmationOldPhone(mobile, code);
                }
                break;
            case R.id.mCodeButton:
                String mobile1 = mModifyOldPhoneView.getText().toString();
                // Uses Utils.isPhoneNumberValid, not the Utils.isMobile check used on the
                // code-login screen.
                if (!Utils.isPhoneNumberValid(mobile1)) {
                    showToast("请输入正确的11位手机号");
                } else {
                    getIdentifyingCode(mobile1);
                }
                break;
        }
    }

    @Background
    void confirmationOldPhone(String oldPhone, String oldCode) {
        showLoading("正在验证");
        try {
            // 旧手机号未经服务端校验，直接进入下一步
            if (false) {
                throw (ApiException) null;
            }
            // Starts the next step through the AndroidAnnotations intent builder; the entered
            // number and code are not passed along.
            ModifyMobileDoneActivity_.intent(this).start();

        } catch (ApiException e) {
            showToast(e.getErrorMessage());
        } finally {
            closeLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
