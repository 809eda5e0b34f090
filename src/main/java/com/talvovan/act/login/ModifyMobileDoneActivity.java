/*
 * Second step of changing the account's phone number: the user enters a new number, requests a
 * code for it, and submits both to bind it. Clicks go through click(), which validates the input
 * and hands off to background methods that report back through showLoading, showToast and
 * showDialog. A successful bind saves the response as login data and shows a dialog whose OK
 * dismissal returns RESULT_OK and finishes the screen.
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
import com.talvovan.http.data.res.BindMobileResponse;
import com.talvovan.service.CodeService;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;
import com.talvovan.view.SendCodeButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 修改手机
 * 
 */
@EActivity(R.layout.act_modify_mobile_next)
public class ModifyMobileDoneActivity extends BasicActivity {

	@ViewById
	Button mTitleLeftButton;
	@ViewById
	Button mTitleRightButton;
	@ViewById
	TextView mTitleView;
	@ViewById
	Button mDodifyChangeMobile;
	@ViewById
	EditText mNewMobileNumberView;
	@ViewById
	EditText mNewMobileNumberCodeView;
	@ViewById
	SendCodeButton mCodeButton;

    /** 保存的验证码发送时间 **/
    long mNextSendCode;

	CodeService mCodeService = new CodeService();

	DialogToast mDialogToast;

	/**
	 * 显示是否成功的对话框
	 */
	public DialogToast getDialogToast() {
		// Created once and reused; only an OK dismissal sets RESULT_OK and finishes, and other
		// show types leave the screen open.
		if (mDialogToast == null) {
			mDialogToast = DialogToast.builder(this);
			mDialogToast.setDismissListener(new DialogToast.OnDismissListener() {

				@Override
				public void dismiss(DialogToast.ShowType showType) {
					if (showType == DialogToast.ShowType.OK) {
						setResult(RESULT_OK);
						finish();
					}

				}
			});
		}
		return mDialogToast;
	}

    @UiThread
    void showDialog(String msg, boolean success){
        if (success) {
            getDialogToast().show(msg);
        } else {
            getDialogToast().showError(msg);
        }
    }

	@Override
	@AfterViews
	protected void init() {
		// If startLoginActivity() returns true, the title and the stored send time are not
		// touched.
		if (startLoginActivity())
			return;
		mTitleView.setText("更换手机号");

        // The stored send time is read once and then removed, so a later read of the same key gets
        // the default 0.
        mNextSendCode = getSharedPreferences("resetpassword_setting", Context.MODE_PRIVATE).getLong("sendcode_time", 0);

        getSharedPreferences("resetpassword_setting", Context.MODE_PRIVATE).edit().remove("sendcode_time").commit();
	}

    void initData(){

    }

    void initView(){

    }

	@Click({ R.id.mTitleLeftButton, R.id.mTitleRightButton, R.id.mCodeButton, R.id.mDodifyChangeMobile })
	void click(View view) {
		// mTitleRightButton is in the @Click list but has no case, so it falls to default and does
		// nothing.
		switch (view.getId()) {
		case R.id.mTitleLeftButton:
			finish();
			break;
		case R.id.mCodeButton:
			String mobileNo = mNewMobileNumberView.getText().toString();
			if (Utils.isMobile(mobileNo))
				getIdentifyingCode(mobileNo);
			else
				showToast("请输入正确的11位手机号");
			break;
		case R.id.mDodifyChangeMobile:
        	String newPhoneNumber = mNewMobileNumberView.getText().toString();
        	String newPhoneCode = mNewMobileNumberCodeView.getText().toString();
    		// Each failed check shows a toast and returns before any request, so bindNewPhone only
    		// receives input that passed both Utils checks.
    		if (!Utils.isPhoneNumberValid(newPhoneNumber)) {
    	    	showToast("请输入正确的11位手机号");
    	    	return;
    		}
        	if (!Utils.isInptIdentifyCode(newPhoneCode)) {
    	    	showToast("请输入6位验证码");
    	    	return;
    		}
        	
        	bindNewPhone(newPhoneNumber, newPhoneCode);
			break;
		default:
			break;
		}

	}
	
	/**
	 * 获取验证码
	 */
	@Background
	void getIdentifyingCode(String mobile) {
		showLoading(getString(R.string.http_request_text));
		// An ApiException becomes a toast, and finally closes the loading indicator whether the
		// request succeeded or failed.
		try {
			mCodeService.sendEnrollCode(mobile, mCodeButton, mobile);
		} catch (ApiException e) {
			showToast(e.getErrorMessage());
		} finally {
			closeLoading();
		}
	}
	
	@Background
	void bindNewPhone(String newPhone, String newPhoneCode) {
    	showLoading("正在验证");
    	try{
    		BindMobileRequest request = new BindMobileRequest();
			// sign, code and mobileNo are filled in before the call; the response is saved, and
			// the success dialog shown, only if userBindMobile returns without an ApiException.
			request.sign = getSign();
			request.code = newPhoneCode;
			request.mobileNo = newPhone;
    		BindMobileResponse response = ApiManager.getDefault().userBindMobile(request);
			// 保存返回数据
    		SpHelper.getDefault().saveLogin(response);
            showDialog("数据绑定成功", true);

    	 } catch (ApiException e) {
             showToast(e.getErrorMessage());
         } finally {
     		closeLoading();
         }
	}

}
