/*
 * Shows the user's wallet balance and the state of the withdrawal entry, and routes taps to the
 * withdrawal, bill and payment-password screens. init first shows the balance the caller passed
 * in. It then starts getPage, which fetches the wallet page on a background thread and hands it to
 * updatePage on the UI thread. The response is kept in mPageDate, and its money replaces mWallet,
 * so the click handler's checks use the latest server values. onNewIntent runs the same fetch, so
 * bringing the screen back refreshes it.
 */
package com.talvovan.act.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.act.mine.StudentIdentifyActivity;
import com.talvovan.basic.BasicActivity;
import com.talvovan.entity.AuthStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.BaseLoginRequest;
import com.talvovan.http.data.req.WithDrawSubmitRequest;
import com.talvovan.http.data.res.MyPageInfoResponse;
import com.talvovan.http.data.res.WalletResp;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_yzwwallet)
public class WalletActivity extends BasicActivity {
	
	@ViewById Button mTitleLeftButton, mTitleRightButton;
	@ViewById TextView mTitleView, mWalletTotalView, mPayPwdSetView, mItemWithdrawValue;
	@ViewById LinearLayout mItemWithdrawView, mItemBillView, mItemPaysetView, mItemTransferView;
	
	
	/**
	 * Balance used by the withdraw check. It starts as the "wallet" extra and is replaced by
	 * page.money on every non-null response.
	 */
	double mWallet; 
	/**
	 * Last wallet response. It stays null until getPage succeeds, and it is written from the
	 * background thread while click reads it on the UI thread.
	 */
	WalletResp mPageDate;
	
	@Override
	@AfterViews
	protected void init() {
		mTitleView.setText("右转币钱包");
		// When startLoginActivity() returns true, init returns without reading the extra or
		// fetching the page, so mPageDate stays null.
		if (startLoginActivity()) {
			return;
		} else {
			// The caller's "wallet" extra is shown until the page brings the balance.
			mWallet = this.getIntent().getDoubleExtra("wallet", 0);
			mWalletTotalView.setText(Utils.formatMoney(mWallet));
			getPage();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getPage();
	}
	
	@Click({R.id.mTitleLeftButton, R.id.mItemWithdrawView, R.id.mItemBillView, R.id.mItemPaysetView, R.id.mItemTransferView})
	void click(View v) {
		switch (v.getId()) {
		case R.id.mTitleLeftButton:
			finish();
			break;
		case R.id.mItemWithdrawView:
			if (mPageDate == null) {
				showToast("获取数据失败，刷新试试？");
				return;
			}
			
			// A zero or negative balance blocks withdrawal; for example, a balance of 0.00 shows
			// the toast and opens nothing.
			if (mWallet <= 0) {
				showToast("提现金额必须>0");
				return;
			}
			
			// Without authentication no withdrawal screen opens. The identify screen opens unless
			// the stored flow status equals the key of AuthStatus.ING, and the branch returns in
			// both cases.
			if (!mPageDate.rzFlag) {//认证
				MyPageInfoResponse userInfo = UserService.getDefault().getUserInfo();
				// nothing to do while the authentication is still under review
				if (userInfo == null || !Integer.toString(AuthStatus.ING.getKey()).equals(userInfo.authFlowStatus))
					StudentIdentifyActivity.startActivity(this, null);
				return;
			}
			
			// Only codes 2 and 3 open the detail of the existing withdrawal, passing zhouzhiId
			// under the key WithDrawDetailActivity reads. Codes 1 and 4 and any other value open
			// the declare screen.
			switch (mPageDate.txCode) {//txCode:提现状态(2提现中;3已提现;4提现失败)
			case 1:
				WithdrawDeclareActivity_.intent(this).start();
				break;
			case 2:
			case 3: {
				WithDrawDetailActivity_.IntentBuilder_ builder = WithDrawDetailActivity_.intent(this);
				builder.get().putExtra(MyBillActivity.BILL_ID_KEY, mPageDate.zhouzhiId);
				builder.start();
			}
				break;
			case 4:
				WithdrawDeclareActivity_.intent(this).start();
				break;
			default:
				WithdrawDeclareActivity_.intent(this).start();
				break;
			}
			break;
		case R.id.mItemBillView:
			MyBillActivity_.intent(this).start();
			break;
		case R.id.mItemPaysetView:
			SetPwdActivity_.intent(this).start();
			break;
		case R.id.mItemTransferView:
			showToast("开发中");
			break;
		}
	}
	
	@Background
	void getPage() {
		// closeLoading sits in finally, so the loading indicator is closed whether the call
		// returns, throws ApiException, or lets another exception propagate.
		showLoading();
		BaseLoginRequest request = new WithDrawSubmitRequest();
		request.sign = getSign();
		try {
			mPageDate = ApiManager.getDefault().wallet(request);
			updatePage(mPageDate);
		} catch (ApiException e) {
			apiException(e);
		} finally {
			closeLoading();
		}
	}
	
	@UiThread
	void updatePage(WalletResp page) {
		// A null response leaves the previous balance and labels as they were.
		if (page == null)
			return;
		
		mWallet = page.money;
		mWalletTotalView.setText(Utils.formatMoney(page.money));
		// An unauthenticated user whose review is pending gets a non-clickable row labelled as
		// under review. Otherwise the row stays clickable and is labelled not authenticated.
		if (!page.rzFlag) {
			MyPageInfoResponse userInfo = UserService.getDefault().getUserInfo();
			if (userInfo != null && Integer.toString(AuthStatus.ING.getKey()).equals(userInfo.authFlowStatus)) {
				mItemWithdrawView.setClickable(false);
				mItemWithdrawValue.setText("认证中");
			} else {
				mItemWithdrawView.setClickable(true);
				mItemWithdrawValue.setText("未认证");
			}
			
			// Child index 2 of the withdraw row is made visible in this branch and in every case
			// below, so it shows after any non-null response.
			mItemWithdrawView.getChildAt(2).setVisibility(View.VISIBLE);
		} else {
			// Each known code sets its own label, while 1 and unknown codes clear it. Every case
			// leaves the row clickable.
			switch (page.txCode) {//txCode:提现状态(2提现中;3已提现;4提现失败)
			case 1:
				mItemWithdrawView.setClickable(true);
				mItemWithdrawValue.setText("");
				mItemWithdrawView.getChildAt(2).setVisibility(View.VISIBLE);
				break;
			case 2:
				mItemWithdrawValue.setText("提现中");
				mItemWithdrawView.setClickable(true);
				mItemWithdrawView.getChildAt(2).setVisibility(View.VISIBLE);
				break;
			case 3:
				mItemWithdrawValue.setText("已提现");
				mItemWithdrawView.setClickable(true);
				mItemWithdrawView.getChildAt(2).setVisibility(View.VISIBLE);
				break;
			case 4:
				mItemWithdrawValue.setText("提现失败");
				mItemWithdrawView.setClickable(true);
				mItemWithdrawView.getChildAt(2).setVisibility(View.VISIBLE);
				break;
			default:
				mItemWithdrawView.setClickable(true);
				mItemWithdrawValue.setText("");
				mItemWithdrawView.getChildAt(2).setVisibility(View.VISIBLE);
				break;
			}
		}
		
		// When pwdFlag is false the hint prompts the user to set a payment password; otherwise the
		// hint is cleared.
		if (!page.pwdFlag) {//未设置支付密码
			mPayPwdSetView.setText("未设置支付密码");
		} else {
			mPayPwdSetView.setText("");
		}
		
	}
	
}
