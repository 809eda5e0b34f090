/*
 * Resets a forgotten password by phone verification. init prefills the last used number, and click
 * either requests a code or checks number, code and new password. The two background methods then
 * call CodeService and ApiManager. A masked number shown in mUserMobileEdit is replaced by the
 * full number from SharedUtils before it is checked or sent.
 */
package com.talvovan.act.login;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.RegisterRequest;
import com.talvovan.service.CodeService;
import com.talvovan.turnright.R;
import com.talvovan.util.SharedUtils;
import com.talvovan.util.Utils;
import com.talvovan.view.SendCodeButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 修改密码
 */
@EActivity(R.layout.act_resetpassowrd)
public class ResetPasswordActivity extends BasicActivity{

	// 头部titleview
	@ViewById
	TextView mTitleView;
	// 标题左按钮
	@ViewById
	Button mTitleLeftButton;
	// 标题右侧按钮
	@ViewById
	Button mTitleRightButton;
	@ViewById
	EditText mUserMobileEdit;
	@ViewById
	SendCodeButton mCodeButton;
	@ViewById
	EditText mUserCodeEdit;
	@ViewById
	EditText mNewPwdEdit;
	@ViewById
	Button mResetPwdButton;
	@ViewById
	CheckBox mDisplayPwdCheck;
	
	/**
	 * One instance serves both init's check and sendCode for the life of this screen.
	 */
	CodeService mCodeService = new CodeService();

	@Override
	@AfterViews
	protected void init() {
		mTitleView.setText("修改密码");
		mTitleRightButton.setVisibility(View.INVISIBLE);
		
		String lastMobile = SharedUtils.getDefault().getLastMobile();
		// With no saved number, the field stays empty and focus is left as the layout sets it.
		if(!(lastMobile==null)){
			mUserMobileEdit.setText(Utils.formatPhoneNumber(lastMobile));
			// Enables the code button only when CodeService reports this number may be sent a
			// code. Otherwise the button keeps the state the layout gave it.
			if(mCodeService.isMobileSendCode(lastMobile, mCodeButton)){
				mCodeButton.setEnabled(true);
			}
			// Focus goes to the code field because the number is already filled in.
			mUserCodeEdit.requestFocus();
		}
	}

	@CheckedChange(R.id.mDisplayPwdCheck)
	void checkedChange(){
		if(mDisplayPwdCheck.isChecked()){
			mNewPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
		} else {
			mNewPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
		}
		// Moves the cursor to the end, since changing the input type can reset the selection.
		mNewPwdEdit.setSelection(mNewPwdEdit.length());
	}
	
	@Click({ R.id.mTitleLeftButton, R.id.mCodeButton, R.id.mResetPwdButton })
	void click(View v) {
		switch (v.getId()) {
		case R.id.mTitleLeftButton:
			finish();
			break;
		case R.id.mCodeButton:
			// 掩码显示的号码取保存的完整号码
			String mobile = mUserMobileEdit.getText().toString();
			// A number containing "****" is the masked prefill, so the saved full number is used
			// instead. A number the user typed in full is used as it stands.
			if(mobile.contains("****")){
				mobile = SharedUtils.getDefault().getLastMobile();
			}
			if(Utils.isMobile(mobile)){
				// Records the number under the codelogin_lastlogin_phone key before the code
				// request starts.
				SharedUtils.getDefault().putString("codelogin_lastlogin_phone", mobile);
				sendCode(mobile);
			} else {
				showToast("请输入正确的11位手机号");
			}
			break;
		case R.id.mResetPwdButton:
			mobile = mUserMobileEdit.getText().toString();
			if(mobile.contains("****")){
				mobile = SharedUtils.getDefault().getLastMobile();
			}
			String code = mUserCodeEdit.getText().toString();
			String pwd = mNewPwdEdit.getText().toString();
			// Checks stop at the first failure and show a toast. No request is sent until number,
			// code and password all pass.
			if(!Utils.isMobile(mobile)){
				showToast("请输入正确的11位手机号");
				break;
			}
			if(!Utils.isInptIdentifyCode(code)){
				showToast("请输入6位验证码");
				break;
			}
			if(!Utils.isPassword(pwd)){
				showToast("请输入6-12位密码");
				break;
			}
			// RegisterRequest carries mobileNo, password and code for the retrieval call.
			RegisterRequest request = new RegisterRequest();
			request.mobileNo = mobile;
			request.password = pwd;
			request.code = code;
			resetPassword(request);
			break;
		}
	}
	
	@Background
	void sendCode(String mobile) {
		showLoading(getString(R.string.http_request_text));
		try {
			mCodeService.sendCode(mobile,mCodeButton,mobile);
		} catch (ApiException e) {
			showToast(e.getErrorMessage());
		} finally {
			closeLoading();
		}
	}
	
	/**
	 * On success the screen closes. On failure or ApiException it stays open with a toast, and
	 * closeLoading runs in every case.
	 */
	@Background
	void resetPassword(RegisterRequest request){
		showLoading(getString(R.string.http_request_text));
		try {
			if(ApiManager.getDefault().userRetrievePwd(request)){
				showToast("修改成功");
				finish();
			} else {
				showToast("修改失败");
			}
		} catch (ApiException e) {
			showToast(e.getErrorMessage());
		} finally {
			closeLoading();
		}
	}
}
