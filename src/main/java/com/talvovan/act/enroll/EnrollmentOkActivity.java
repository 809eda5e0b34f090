/*
 * Confirms a completed enrollment and offers two ways onward: signing the contract in
 * SignatureActivity, or viewing the enrollment details in AlreadyEnrollmentActivity through the
 * title's left button or the info view. On load it calls userMyPageInfo through ExecutorsUtils and
 * discards the result, passing any ApiException to apiException.
 */
package com.talvovan.act.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.talvovan.basic.BaseActivity;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.solbedor.c.act.SignatureActivity;

public class EnrollmentOkActivity extends BaseActivity {
	
	private View mInfoView;
	private Long mMoblile;
	private Button mSignContractBtn;
	
	/**
	 * 页面入口
	 * 
	 * @param context
	 */
	public static void startActivity(Context context){
		context.startActivity(new Intent(context,EnrollmentOkActivity.class));
	}

	@Override
	protected int getContentView() {
		return R.layout.act_enroll_ok;
	}

	@Override
	protected void onLeftClick(View arg0) {
		Intent intent = new Intent(this,AlreadyEnrollmentActivity.class);
		intent.putExtra("mobile", getMobile());
		AlreadyEnrollmentActivity.startActivity(this, intent);;
		super.onLeftClick(arg0);

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState, Intent loadIntent) {
		setTitle("报名成功");
	}

	@Override
	protected void bindView(Bundle savedInstanceState, Intent loadIntent) {
		mInfoView= findViewById(R.id.mInfoView);
		mSignContractBtn=(Button)findViewById(R.id.mSignContractBtn);
	}

	@Override
	protected void bindListener(Bundle savedInstanceState, Intent loadIntent) {
		// The info view shares the activity's onClick, which routes it to onLeftClick.
		mInfoView.setOnClickListener(this);
		mSignContractBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(getContext(), SignatureActivity.class);
				i.putExtra("mobile", getMobile());
				i.putExtra("sign", getSign());
				// Uses request code 66, the same code as AlreadyEnrollmentActivity's signing flow.
				startActivityForResult(i, 66);
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState, Intent loadIntent) {
		ExecutorsUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Blocking call run through ExecutorsUtils; its return value is not used here.
					ApiManager.getDefault().userMyPageInfo(getSign());
				} catch (ApiException e) {
					apiException(e);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
        switch (view.getId()){
            case R.id.mInfoView:
                onLeftClick(view);
                break;
        }
	}

	@Override
	protected void dispatchMessage(Message msg) {
	}

}
