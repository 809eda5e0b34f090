/*
 * Confirms a new six-digit pay password: the entry must match the first one that start puts in the
 * intent, and is then sent to the server. init drops out for a logged-out user or a missing first
 * entry, and otherwise enables the confirm button only at six digits. click checks length, match
 * and login, then calls setPayPwd, which runs in the background and reports through showDialog or
 * showToast.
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
 * 确定密码
 *
 */

@EActivity(R.layout.act_yzwpay_passet)
public class ModifyPwdDoneActivity extends BasicActivity {

	/**
	 * Shared by start and init; the value is the first password entry to compare against.
	 */
	private static final String INTENT_OLDPWD_KEY = "old_pwd";
	
	@ViewById
	Button mTitleLeftButton, mTitleRightButton,mPayPwdSetButton;
	
	@ViewById
	TextView mTitleView;
	@ViewById
	GridPasswordView mPayPwdEdit;
	

	private String mOldPwd;
	DialogToast mDialogToast;
	
	public static void start(Context context, String oldPwd){
		ModifyPwdDoneActivity_.IntentBuilder_ intentBuilder_ = ModifyPwdDoneActivity_.intent(context);
		intentBuilder_.get().putExtra(INTENT_OLDPWD_KEY, oldPwd);
		intentBuilder_.start();
	}
	
	/**
	 * Built once and reused; dismissing it with the OK type opens PayPwdSettingActivity_.
	 */
	public DialogToast getDialogToast(){
		if(mDialogToast == null){
			mDialogToast = DialogToast.builder(this);
			mDialogToast.setDismissListener(new DialogToast.OnDismissListener() {
				
				@Override
				public void dismiss(DialogToast.ShowType type) {
					if(type == DialogToast.ShowType.OK){
						PayPwdSettingActivity_.intent(ModifyPwdDoneActivity.this).start();
					}
				}
			});
		}
		
		return mDialogToast;
	}
	
	@UiThread
	void showDialog(String msg,boolean isSuccess){
		if(isSuccess){
			getDialogToast().show(msg);
		}else{
			getDialogToast().showError(msg);
		}
	}
	
	@AfterViews
	@Override
	protected void init() {
		mTitleView.setText("设置支付密码");
		mPayPwdSetButton.setText("确定");
		
		if(SpHelper.getDefault().getLoginUserBean() == null){
			finish();
			return;
		}
		mOldPwd = getIntent().getStringExtra(INTENT_OLDPWD_KEY);
		// Without a first entry nothing can match, so init shows a toast and returns before the
		// length listener is attached.
		if(mOldPwd == null){
			showToast("请输入正确的6位支付密码");
			return;
		}
		mPayPwdEdit.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			
			@Override
			public void onTextChanged(String psw) {
				SysLog.e("setOnPasswordChangedListener", "length=" + psw.length());
				// Example: five digits leave the button disabled, the sixth enables it, and
				// deleting one disables it again.
				if(psw.length() == 6){
					mPayPwdSetButton.setEnabled(true);
				}else{
					mPayPwdSetButton.setEnabled(false);
				}
			}
			
			@Override
			public void onInputFinish(String psw) {
				mPayPwdSetButton.setEnabled(true);
			}
		});
	}

	
	
	@Click({R.id.mTitleLeftButton,R.id.mPayPwdSetButton})
	void click(View view){
		switch (view.getId()) {
		case R.id.mTitleLeftButton:
			finish();
			break;
		case R.id.mPayPwdSetButton:
			String pwd = mPayPwdEdit.getPassWord();
			
			// Each check that fails shows a toast and skips the request, so nothing is sent.
			if(pwd.length() != 6){
				showToast("请输入6位支付密码");
				return;
			}
			
			if(!pwd.equals(mOldPwd)){
				showToast("两次输入的密码不一致");
				return;
			}
			
			if(SpHelper.getDefault().getLoginUserBean() == null){
				showToast("请先登录");
			}else{
				setPayPwd(pwd);
			}
			break;
		}
	}
	

	/**
	 * The body runs on a background thread through the subclass; closeLoading sits in finally so
	 * the loading view closes on success and on ApiException alike.
	 */
	@Background
	void setPayPwd(Object data){
		showLoading();
		
		try {
			SetPayPwdRequest request = new SetPayPwdRequest();
			request.paypwd = (String) data;
			request.sign = getSign();
			ApiManager.getDefault().userSetPayPwd(request);
			showDialog("修改成功", true);
		} catch (ApiException e) {
			showToast(e.getErrorMessage());
		}finally{
			closeLoading();
		}
	}
	
	
}
