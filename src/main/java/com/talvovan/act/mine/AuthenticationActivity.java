/*
 * Shows the signed-in student's authentication record and reloads it on pull-to-refresh. init
 * first calls startLoginActivity and stops if that returns true. Otherwise getPage fetches the
 * record on a background thread and updatePage fills the rows on the main thread. When the status
 * is NOT or UNTHRO, updatePage opens StudentIdentifyActivity instead and closes this screen. Both
 * the refresh indicator and the loading dialog are ended in getPage's finally block.
 */
package com.talvovan.act.mine;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talvovan.basic.BasicActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.entity.AuthStatus;
import com.talvovan.entity.SexStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.SignRequest;
import com.talvovan.http.data.res.AuthInfoResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_authentication)
public class AuthenticationActivity extends BasicActivity {

	@ViewById
	Button mTitleLeftButton, mTitleRightButton;

	@ViewById
	TextView mTitleView;

	@ViewById
	LinearLayout mItemUserNameView;

	@ViewById
	LinearLayout mItemIdCardView;

	@ViewById
	LinearLayout mItemSexView;

	@ViewById
	LinearLayout mItemMobileView;

	@ViewById
	LinearLayout mItemAuthenStatusView;

	@ViewById
	LinearLayout mItemDriverSchoolView;

	@ViewById
	LinearLayout mItemUpDateView;

	@ViewById
	LinearLayout mItemCityView;

	@ViewById
	TextView mItemUserNameValue;

	@ViewById
	TextView mItemIdCardValue;

	@ViewById
	TextView mItemSexValue;

	@ViewById
	TextView mItemMobileValue;

	@ViewById
	TextView mItemAuthenStatusValue;

	@ViewById
	TextView mItemDriverSchoolValue;

	@ViewById
	TextView mItemUpDateValue;

	@ViewById
	TextView mItemCityValue;

	@ViewById
	PullToRefreshScrollView mScrollView;

	AuthInfoResponse mAuthInfoResponse;

	@Click(R.id.mTitleLeftButton)
	void click(View v) {

		switch (v.getId()) {
		case R.id.mTitleLeftButton:
			finish();
			break;

		default:
			break;
		}

	}

	@AfterViews
	@Override
	protected void init() {
		mTitleView.setText("学员认证");
		mTitleRightButton.setVisibility(View.INVISIBLE);
		// When this returns true, no refresh listener is set and nothing is loaded.
		if (startLoginActivity()) {
			return;
		}

		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// With no stored login user, the pull only ends the refresh animation and makes no
				// request.
				if (SpHelper.getDefault().getLoginUserBean() != null) {
					getPage();
				} else {
					setFindTermEnable();
				}
			}
		});
		// Opened here for the first load only; getPage closes it in every case.
		showLoading();
		getPage();

	}

	@UiThread
	void setFindTermEnable() {
		mScrollView.onRefreshComplete();
	}

	@UiThread
	void updatePage(AuthInfoResponse authInfoResponse) {

		// A null response leaves the rows as they were.
		if (authInfoResponse == null) {
			return;
		}

		AuthStatus as = AuthStatus.getKey(authInfoResponse.status);

		// not yet submitted or rejected: go to the identification form instead
		if (as == AuthStatus.NOT || as == AuthStatus.UNTHRO) {
			// The remark travels with the redirect; finish removes this screen, so going back does
			// not return to an empty record.
			StudentIdentifyActivity.startActivity(this, authInfoResponse.remark);
			finish();
			return;
		}

		mItemUserNameValue.setText(authInfoResponse.userName);
		mItemIdCardValue.setText(Utils.formatIdCardNumber(authInfoResponse.userIdentityNo));
		mItemSexValue.setText(SexStatus.getKey(authInfoResponse.userSex).getDesc());
		// Concatenating with an empty string turns getMobile's value into a string; the number
		// comes from getMobile, not from the response.
		mItemMobileValue.setText(Utils.formatPhoneNumber(getMobile() + ""));
		// The city row is filled from checkeUserName.
		mItemCityValue.setText(authInfoResponse.checkeUserName);
		mItemDriverSchoolValue.setText(authInfoResponse.schoolName);
		mItemAuthenStatusValue.setText(authInfoResponse.statusName);
		// A new formatter with the default locale and time zone is made on each call; its pattern
		// keeps minutes and drops seconds.
		mItemUpDateValue.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(authInfoResponse.createTime));

	}

	@Background
	void getPage() {
		// The signature is taken from getSign on the background thread, at the moment of each
		// fetch.
		SignRequest request = new SignRequest(getSign());

		try {

			mAuthInfoResponse = ApiManager.getDefault().userAuthInfo(request);
			updatePage(mAuthInfoResponse);

		} catch (ApiException e) {
			// Only ApiException is handled here; any other exception propagates after the finally
			// block has run.
			apiException(e);
		} finally {
			// Runs on success, on failure and for a null response, so neither the pull indicator
			// nor the dialog is left showing.
			setFindTermEnable();
			closeLoading();
		}

	}

}
