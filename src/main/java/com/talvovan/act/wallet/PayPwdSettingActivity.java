/*
 * Shows the payment-password settings screen and sends the user either to change the password or
 * to set a new one.
 */
package com.talvovan.act.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.turnright.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_yzwpaypwdsetting)
public class PayPwdSettingActivity extends BasicActivity{

	@ViewById
	Button mTitleLeftButton;
	@ViewById
	Button mTitleRightButton;
	@ViewById
	TextView mTitleView;
	
	@ViewById
	LinearLayout mItemModifyPwdView;
	
	@ViewById
	LinearLayout mItemFoundPwdView;
	
	
	double mWallet;

	@AfterViews
	protected void init(){
		// The title is set before the login check, so it shows even without a user; after the
		// toast the screen stays open.
		mTitleView.setText("密码设置");
		if(SpHelper.getDefault().getLoginUserBean() == null){
			showToast("请先登录");
			return;
		}

	}
	
	@Click({R.id.mItemFoundPwdView,R.id.mItemModifyPwdView,R.id.mTitleLeftButton})
	void click(View v){
		// Only the three ids listed in @Click are wired to this method, so the default branch is
		// not reached through those bindings.
		switch (v.getId()) {
		case R.id.mItemModifyPwdView:
			ModifyPwdActivity_.intent(this).start();
			break;
		case R.id.mItemFoundPwdView:
			SetPwdActivity_.intent(this).start();
			break;
		case R.id.mTitleLeftButton:
			finish();
			break;
		default:
			break;
		}
	}
	
}
