/*
 * Lets a signed-in user change their password. init hides the old-password row when the launching
 * Intent's "object" extra holds 8 or more characters. click checks the three fields in order and
 * builds a ModifyPwdRequest, and setPwd submits it off the UI thread. Validation failures and
 * server errors are shown in mPromptMessage through showMessage, which is marked for the UI thread
 * so background code can call it.
 */
package com.talvovan.act.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.ModifyPwdRequest;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 密码设置
 */
@EActivity(R.layout.act_password_settings)
public class PasswordSettingsActivity extends BasicActivity{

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
	Button mPasswordSetingsButton;
	// 提示view
	@ViewById
	TextView mPromptMessage;
	// 旧密码
	@ViewById
	EditText mOldPasswordView;
	// 新密码
	@ViewById
	EditText mPasswordView;
	// 再次输入密码
	@ViewById
	EditText mRePasswordView;
	
	@ViewById
	View mOldPasswordViewLine;
	
	@ViewById
	View mOldPasswordViewGroup;

	@Override
	@AfterViews
	protected void init() {
		// 传入旧密码时隐藏旧密码输入框
		String oldPassword = getIntent().getStringExtra("object");
		// A supplied old password is put into the hidden field, so later validation and the
		// request still read it from mOldPasswordView. For example, a 10-character extra hides the
		// row, while a 5-character or absent extra keeps it visible.
		if (oldPassword != null && oldPassword.length() >= 8) {
			mOldPasswordView.setText(oldPassword);
			mOldPasswordViewLine.setVisibility(View.GONE);
			mOldPasswordViewGroup.setVisibility(View.GONE);
		} else {
			mOldPasswordViewLine.setVisibility(View.VISIBLE);
			mOldPasswordViewGroup.setVisibility(View.VISIBLE);
		}
		initView();
		initData();
	}

	void initData() {

	}

	void initView() {
		mTitleLeftButton.setCompoundDrawables(null, null, null, null);
		mTitleLeftButton.setText("取消");
		mTitleView.setText("密码设置");
	}

	/**
	 * mTitleRightButton is wired here but has no case in the switch, so its clicks do nothing.
	 */
	@Click({ R.id.mTitleLeftButton, R.id.mTitleRightButton, R.id.mPasswordSetingsButton })
	void click(View v) {
		switch (v.getId()) {
		case R.id.mTitleLeftButton:
			finish();
			break;
		case R.id.mPasswordSetingsButton:
			// Clears any earlier prompt so only the outcome of this attempt is shown.
			mPromptMessage.setVisibility(View.INVISIBLE);
			String oldPassword = mOldPasswordView.getText().toString();
			String newPassword = mPasswordView.getText().toString();
			String reNewPassword = mRePasswordView.getText().toString();
			
			// When the base-class check returns true, the attempt stops before any field is
			// validated.
			if(startLoginActivity()){
				return;
			}
			
			// Checks stop at the first failure, so only one prompt shows at a time.
			if (!Utils.isPassword(oldPassword)) {
				showMessage("请输入旧密码");
				break;
			}

			if (!Utils.isPassword(newPassword)) {
				showMessage("请输入新密码");
				break;
			}

			if (!Utils.isPassword(reNewPassword)) {
				showMessage("请输入再次输入新密码");
				break;
			}

			if (!newPassword.equals(reNewPassword)) {
				showMessage("二次输入的密码不一致");
				break;
			}
			// An unchanged password is rejected only after the two new entries are known to match.
			if(newPassword.equals(oldPassword)){
				showMessage("新密码与旧密码不能相同");
				break;
			}
			ModifyPwdRequest request = new ModifyPwdRequest();
			request.oldpwd = oldPassword;
			request.newpwd = newPassword;
			request.newpwdcopy = reNewPassword;
			request.sign = getSign();
			setPwd(request);
			break;
		}
	}

	/**
	 * Runs on a worker thread. On success it closes this screen, logs out through SpHelper and
	 * opens LoginCodeActivity, so the user signs in again. closeLoading in finally hides the
	 * loading state after success, failure and ApiException alike.
	 */
	@Background
	void setPwd(ModifyPwdRequest request) {
		showLoading("正在提交");
		try {
			if (ApiManager.getDefault().userModifyPwd(request)) {
				showToast("修改密码成功");
				finish();
				SpHelper.getDefault().logOut();
				LoginCodeActivity.startActivity(this);
			} else {
				showMessage("修改密码失败");
			}
		} catch (ApiException e) {
			showMessage(e.getErrorMessage());
		} finally {
			closeLoading();
		}
	}

	@UiThread
	void showMessage(String message) {
		mPromptMessage.setVisibility(View.VISIBLE);
		mPromptMessage.setText(message);
	}
}
