/*
 * Collects a wallet payment password for one order, submits it and reports the outcome to a
 * caller-supplied Payway.OnPayListener. startActivity checks the order id and sign, keeps the
 * listener in a static field and launches the screen with the values as extras. init reads them
 * back, shows the amount and calls pay as soon as the password grid is full. pay runs off the main
 * thread, allows three wrong-password attempts, and closes the screen on success or after the last
 * wrong attempt.
 */
package com.talvovan.act.wallet;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.WaitPayDetailRequest;
import com.talvovan.http.data.req.WalletPayRequest;
import com.talvovan.http.data.res.WaitPayDetailResponse;
import com.talvovan.service.pay.Payway;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;
import com.jungly.gridpasswordview.GridPasswordView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_pay_wallet)
public class PayWalletActivity extends BasicActivity {

	@ViewById
	TextView mPayMoneyValue;

	@ViewById
	GridPasswordView mPayPwdEdit;

	@ViewById
	Button mPayEnterButton;

	@ViewById
	ImageView mCanclePayImg;

	/**
	 * Remaining wrong-password attempts, decremented only for error code 101; starting from 3, the
	 * first two errors show 2 and then 1 remaining, and the third reaches 0 and closes with
	 * onLose.
	 */
	int mPayTimes = 3;

	private static final String INTENT_ORDER_ID = "order_id";
	private static final String INTENT_USER_SIGN = "sign";

	private static final String INTENT_PAY_MONEY = "pay_money";

	private Long mOrderId;
	private String mSign;
	private Double mPayMoney;

	/**
	 * Static, so all instances share it, and it stays set after the screen closes until the next
	 * startActivity replaces it.
	 */
	private static Payway.OnPayListener mOnPayListener;

	WaitPayDetailResponse mWaitPayDetailResponse;

	@Click({ R.id.mCanclePayImg, R.id.mPayEnterButton })
	void click(View v) {
		switch (v.getId()) {
		case R.id.mCanclePayImg:
			finish();
			break;

		}
	}

	public static void startActivity(Activity act, String orderId,
			Double payMoney, String sign, Payway.OnPayListener onPayListener) {

		// Except for a null activity, bad arguments are reported through the listener with code
		// "-1" rather than thrown.
		if (act == null) {
			throw new NullPointerException();
		}
		if (orderId == null) {
			if (onPayListener != null) {
				onPayListener.onLose("-1",
						"订单号错误不能为空", null);
			}
			return;
		}
		if (sign == null) {
			if (onPayListener != null) {
				onPayListener.onLose("-1",
						"签名不能为空", null);
			}
			return;
		}
		mOnPayListener = onPayListener;
		mOnPayListener = onPayListener;

		PayWalletActivity_.IntentBuilder_ intent = PayWalletActivity_.intent(act);
		intent.get().putExtra(INTENT_ORDER_ID, orderId);
		intent.get().putExtra(INTENT_USER_SIGN, sign);
		intent.get().putExtra(INTENT_PAY_MONEY, payMoney);

		intent.start();
	}

	@AfterViews
	@Override
	protected void init() {

		// 弹出输入法时平移布局
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Long.valueOf requires the id to be decimal digits within long range; missing extras
		// leave the fields null and end the screen below.
		mOrderId = null;
		mSign = null;
		String orderId = getIntent().getStringExtra(INTENT_ORDER_ID);
		// An amount that was never put reads back as 0.0.
		mPayMoney = getIntent().getDoubleExtra(INTENT_PAY_MONEY, 0.0);
		if (orderId != null) {
			mOrderId = Long.valueOf(orderId);
		}

		mSign = getIntent().getStringExtra(INTENT_USER_SIGN);

		if (mOrderId == null || mSign == null) {
			if (mOnPayListener != null) {
				mOnPayListener.onLose("-1",
						"参数错误", mOrderId);
			}
			finish();
			return;
		}
		
		mPayMoneyValue.setText(Utils.formatMoney(mPayMoney));


		mPayPwdEdit.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onTextChanged(String text) {

			}

			@Override
			public void onInputFinish(String psw) {
				// Submission starts as soon as every grid cell is filled; click has no case for
				// mPayEnterButton.
				pay(psw);

			}
		});

	}

	@Background
	void pay(String pwd) {
		showLoading();
		WalletPayRequest req = new WalletPayRequest();
		req.orderId = mOrderId;
		req.pwd = pwd;
		req.sign = mSign;

		try {
			boolean payStatus = ApiManager.getDefault().payYzwWallet(req);
			closeLoading();
			if (payStatus) {

				if (mOnPayListener != null) {
					mOnPayListener.onSuccess(
							"0", "支付完成",
							mOrderId);
				}
				finish();

			} else {
				showToast("支付失败");
			}

		} catch (ApiException e) {
			// Code 101 counts as a wrong password, and 100 sends the user to set a password. Any
			// other code goes to apiException, whose boolean tells whether it already handled the
			// error; only unhandled errors get a toast.
			if (e.getErrorCode() == 101) {
				mPayTimes--;
				if (mPayTimes <= 0) {
					finish();
					if (mOnPayListener != null) {
						mOnPayListener.onLose(
								"-2", "支付密码错误",
								mOrderId);
					}
				} else {
					showToast("支付密码错误，你还可以输入" + mPayTimes + "次");
				}
			} else if(e.getErrorCode() == 100) {
				showToast(e.getErrorMessage());
				SetPwdActivity_.intent(this).start();
			}else {
				if (!apiException(e.getErrorCode())) {
					showToast(e.getErrorMessage());
				}
			}
			// Every ApiException path empties the grid, so a fresh entry can trigger onInputFinish
			// again.
			clearPassword();

		} finally {
			// Closes the loading indicator even when an exception propagates out of the request.
			closeLoading();
		}

	}

	@UiThread
	void clearPassword() {
		mPayPwdEdit.clearPassword();
	}

	@Background
	@Deprecated
	void getOrder(Long orderId, String sign) {
		WaitPayDetailRequest req = new WaitPayDetailRequest();
		req.sign = sign;
		req.orderId = orderId;
		// 加载中

		showLoading();

		try {
			mWaitPayDetailResponse = ApiManager.getDefault()
					.userGetWaitPayDetail(req);
			updateView(mWaitPayDetailResponse);
		} catch (ApiException e) {
			if (mOnPayListener != null) {
				mOnPayListener.onLose("-1",
						e.getErrorMessage(), mOrderId);
			}
			finish();

		} finally {
			closeLoading();
		}

	}

	@UiThread
	void updateView(WaitPayDetailResponse res) {
		if (res == null) {
			return;
		}
		mPayMoneyValue.setText(Utils.formatMoney(res.payMoney));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			onUserInteraction();
		}
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The back key reports cancellation with "-2" before the default key handling runs.
			if (mOnPayListener != null) {

				mOnPayListener.onLose(
						"-2", "用户取消支付",
						mOrderId);
			}

		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
		showInputKey();
	}
	
	/**
	 * Runs on the main thread 200 ms after each resume and simulates a tap on the password grid.
	 */
	@UiThread(delay=200)
	void showInputKey(){
		mPayPwdEdit.performClick();
	}
}
