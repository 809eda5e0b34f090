/*
 * First step of setting a payment password, which needs a logged-in user. The user enters a phone
 * number and asks for a verification code, which getIdentifyingCode requests through CodeService
 * in the background. Next checks both inputs and opens SetPwdDoneActivity for result. When that
 * screen reports success, this one also returns OK and closes.
 */
package com.talvovan.act.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.service.CodeService;
import com.talvovan.turnright.R;
import com.talvovan.util.SharedUtils;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.talvovan.view.SendCodeButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_yzwpay_code)
public class SetPwdActivity extends BasicActivity {

	@ViewById
	Button mTitleLeftButton, mNextButton, mTitleRightButton;
	@ViewById
	TextView mTitleView;

	@ViewById
	SendCodeButton mCodeButton;

	@ViewById
	EditText mUserMobileEdit, mUserCodeEdit;

	@Override
	@AfterViews
	protected void init() {
		mTitleView.setText("设置支付密码");
		// mUserResponse is read from SpHelper when the instance is built, so null here means no
		// stored login and the screen closes at once.
		if (mUserResponse == null) {
			finish();
			return;
		}
	}

	double mWallet;

	@Click({ R.id.mTitleLeftButton, R.id.mNextButton, R.id.mCodeButton })
	void click(View view) {
		switch (view.getId()) {
		case R.id.mTitleLeftButton:
			finish();
			break;
		case R.id.mCodeButton:
			String phone = mUserMobileEdit.getText().toString();
			if (Utils.isMobile(phone)) {
				// The number is saved under this key before the request is sent, even if the
				// request later fails.
				SharedUtils.getDefault().putString(
						"codelogin_lastlogin_phone", phone);
				getIdentifyingCode(phone);
			} else {
				showToast("请输入正确的11位手机号");
			}
			break;

		// 下一步
		case R.id.mNextButton:
			String user_mobile = mUserMobileEdit.getText().toString();
			String user_code = mUserCodeEdit.getText().toString();
			// The phone number is checked first and then the code; the first failed check shows a
			// toast and returns without moving on.
			if (!Utils.isMobile(user_mobile)) {
				showToast("请输入11位手机号");
				return;
			}
			if (!Utils.isInptIdentifyCode(user_code)) {
				showToast("请输入6位验证码");
				return;
			}
			// The phone and code are passed on unchecked by any server call; the request code
			// links the result to onActivityResult.
			SetPwdDoneActivity.startForResult(SetPwdActivity.this, user_mobile,
					user_code, ACTIVITY_RESULT_SETPWDDOWNE);
			break;
		}
	}

	@Background
	void getIdentifyingCode(String mobile) {
		showLoading(getString(R.string.http_request_text));
		// An ApiException is logged and its message shown as a toast; finally closes the loading
		// dialog on success and on failure.
		try {
			mCodeService.sendCode(mobile, mCodeButton, mobile);
		} catch (ApiException e) {
			SysLog.printStackTrace(e);
			showToast(e.getErrorMessage());
		} finally {
			closeLoading();
		}
	}

	private final int ACTIVITY_RESULT_SETPWDDOWNE = 1000;
	UserResponse mUserResponse = SpHelper.getDefault().getLoginUserBean();
	CodeService mCodeService;
	{
		mCodeService = new CodeService();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for this request code closes the screen with OK; a cancel leaves it
		// open so the user can try again.
		if (ACTIVITY_RESULT_SETPWDDOWNE == requestCode
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
