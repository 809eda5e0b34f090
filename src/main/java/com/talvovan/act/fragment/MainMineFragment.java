/*
 * Shows the user's "mine" tab (profile header, enrollment and identity status, school, coupon and
 * wallet figures, and booked-lesson totals) and sends each row tap to its screen. Data comes from
 * two background requests, page info and appointment counts. Each posts its result to the UI
 * thread through updateView or updateCountRec. Service callbacks only set mIsUpdate. The reload
 * itself happens later, in onResume, when the tab is shown again, or on pull-to-refresh. Listeners
 * are registered in onCreate and removed in onDestroy, which also clears the static instance that
 * initData sets.
 */
package com.talvovan.act.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talvovan.act.HtmlAllActivity;
import com.talvovan.act.MainActivity;
import com.talvovan.act.enroll.AlreadyEnrollmentActivity;
import com.talvovan.act.enroll.EnrollmentActivity;
import com.talvovan.act.enroll.EnrollmentPayActivity;
import com.talvovan.act.login.AccountSecurityActivity_;
import com.talvovan.act.mine.AuthenticationActivity_;
import com.talvovan.act.mine.OftenDriverActivity_;
import com.talvovan.act.mine.PersonalActivity_;
import com.talvovan.act.mine.SettingActivity_;
import com.talvovan.act.mine.StudentIdentifyActivity;
import com.talvovan.act.mine.VoucherActivity_;
import com.talvovan.act.wallet.WalletActivity_;
import com.talvovan.basic.BaseActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.db.SpHelper;
import com.talvovan.entity.AuthStatus;
import com.talvovan.entity.EnrollStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.res.AppointTimeCountResponse;
import com.talvovan.http.data.res.MyPageInfoResponse;
import com.talvovan.http.method.HttpManager;
import com.talvovan.service.OrderService;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.talvovan.view.CircleImageView;
import com.solbedor.c.act.trainee.ExamListAct_;

/**
 * Implements the user and order service listener interfaces so that account, enrollment, identity,
 * order, coupon and message changes can mark the page as stale.
 */
public class MainMineFragment extends BaseFragment implements UserService.LoginListener, UserService.EnrollListner,
		UserService.IdentifyListener, OrderService.OrderChangeListener, UserService.VoucherChangeListener,
		UserService.UserMessageListener {
	LinearLayout mItemPersonalView;
	LinearLayout mItemMyOrderView;
	LinearLayout mItemOftenDriverView;
	LinearLayout mItemRegistrationView;
	LinearLayout mItemLearnRateView;
	LinearLayout mItemVoucherView;
	LinearLayout mItemWalletView;
	LinearLayout mItemIdentifyView;
	LinearLayout mItemSecurityView;
	LinearLayout mItemSettingView;
	LinearLayout mItemOnlineServerView;
	LinearLayout mItemMyListView;
	LinearLayout mItemTextView;

	private final String TAG = "MainMineFragment";

	TextView mUserNameView;
	TextView mUserGradeView;
	TextView mIdentityView;
	CircleImageView mHeaderImage;

	TextView mItemOftenDriverValue;
	TextView mItemRegistrationValue;
	TextView mItemVoucherValue;
	TextView mItemWalletValue;

	TextView mItemIdentifyValue;
	TextView mItemOnlineServerValue;
	TextView mItemExpenseValue;
	TextView mItemSubjectTwoValue;
	TextView mItemSubjectThreeValue;
	TextView mItemRefreshValue;
	TextView mTotalMoneyView;
	TextView mTotalTimesView;

	PullToRefreshScrollView mPageScrollView;
	/**
	 * Holds the last page data shown. It is null until the first successful load and again after
	 * logout, and onClick uses it to decide whether most rows may open.
	 */
	MyPageInfoResponse myPageInfoResponse;

	/**
	 * Set in initData and cleared in onDestroy, so it is non-null only while this fragment is
	 * alive.
	 */
	public static MainMineFragment mMainMineFragment;
	/**
	 * Set by each service callback and by the refresh paths. getPageData clears it, and onResume
	 * reloads only while it is true and a sign exists.
	 */
	public boolean mIsUpdate = false;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 重新显示到最前面时刷新
		if (!hidden) {
			// Reloads only when startLoginActivity returns false; otherwise the login screen opens
			// and nothing is fetched.
			if (!getAct().startLoginActivity()) {
				showLoading();
				getPageData();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A pending change flagged by a callback while another screen was on top is applied here,
		// but only while a sign is available to authenticate the requests.
		if (mIsUpdate && getSign() != null) {
			SysLog.v(TAG, "onResume()-->" + mIsUpdate);
			getPageData();
		}
	}

	private void getPageData() {
		// Cleared before the requests start, so a callback that arrives during the load marks the
		// page stale again.
		mIsUpdate = false;
		getUserMyPageInfo();
		// Both requests run on the executor independently. Only the page-info request dismisses
		// the loading dialog and ends the pull-to-refresh.
		getAppointTimeCount(getAct().getSign());
	}

	private void updateViewLogOut() {
		if (mContext != null)
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Clearing this makes the guard at the top of onClick stop blocking row taps.
					myPageInfoResponse = null;
					mHeaderImage.setImageResource(R.drawable.mine_header_default);
					mUserNameView.setText("请登录");
					mIdentityView.setText("未认证");
					mUserGradeView.setText("");
					mItemIdentifyValue.setText("未认证");
					mItemRegistrationValue.setText("未报名");

					mItemOftenDriverValue.setText("0");
					mItemVoucherValue.setText("0");
					mItemWalletValue.setText("￥0.0");
					mTotalMoneyView.setText("0.00");
					mTotalTimesView.setText("0");

					// Posts a second runnable that runs after this one. It zeroes the per-subject
					// counts and leaves the total money showing "0.0" rather than "0.00".
					updateCountRec(null);
				}
			});
	}

	void updateView(final MyPageInfoResponse myPageBean) {
		if (mContext != null)
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (myPageBean != null) {
						// Stored before the nested checks, so onClick can use the data even when
						// baseUserVO is null.
						myPageInfoResponse = myPageBean;
						if (myPageBean.baseUserVO != null) {
							// 头像
							ImageUtils.showImage(mHeaderImage, myPageBean.baseUserVO.userAvatar,
									R.drawable.mine_header_default);
							// 用户名
							String name = myPageBean.baseUserVO.userAlias;
							// The fallback happens when the alias is null or empty. If the
							// mobile is also used and is
							// null, the concatenation shows the text "null".
							if (name == null || name.length() == 0) {
								name = myPageBean.baseUserVO.userName;
								if (name == null || name.length() == 0) {
									name = "" + myPageBean.baseUserVO.userMobile;
								}
							}
							mUserNameView.setText(name);

							// The identify row shows the flow status name from the response, while
							// the header badge below is derived from baseUserVO.authStatus.
							mItemIdentifyValue.setText(myPageBean.authFlowStatusName);

							AuthStatus status = AuthStatus.getKey(myPageBean.baseUserVO.authStatus);
							// An authStatus code that AuthStatus.getKey does not recognise leaves
							// the badge showing its previous text.
							if (status != null) {
								mIdentityView.setText(status.getDesc());
							}
						} else {
							mHeaderImage.setImageResource(R.drawable.mine_header_default);
						}

						// 常用驾校
						mItemOftenDriverValue.setText("" + myPageBean.driverNum);

						// 我的报名
						mItemRegistrationValue.setText(myPageBean.signStatusName);

						// The registration row shows signStatusName as it is, null included, while
						// the grade label falls back to "未报名" when it is null.
						String gradeString = myPageBean.signStatusName;
						if (gradeString != null) {
							mUserGradeView.setText(gradeString);
						} else {
							mUserGradeView.setText("未报名");
						}

						// 优惠券
						mItemVoucherValue.setText("" + myPageBean.couponNum);
						// 账户余额
						mItemWalletValue.setText("￥" + Utils.formatMoney(myPageBean.money));

					}
				}
			});
	}

	void getUserMyPageInfo() {
		ExecutorsUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The sign is read on the worker thread when the task runs, not when it is
					// queued.
					MyPageInfoResponse response = ApiManager.getDefault().userMyPageInfo(getAct().getSign());
					updateView(response);
				} catch (ApiException e) {
					// A failed request is handed to the activity and leaves the displayed data
					// unchanged.
					getAct().apiException(e);
				} finally {
					// Runs in finally, so the refresh spinner and loading dialog stop on success,
					// on ApiException, and on any other exception leaving the try.
					setFindTermEnable();
					dismissLoading();
				}
			}
		});
	}

	/**
	 * 结束下拉刷新
	 */
	void setFindTermEnable() {
		if (mContext != null)
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Must run on the UI thread because it changes the pull-to-refresh view;
					// callers may be on worker threads.
					mPageScrollView.onRefreshComplete();
				}
			});
	}

	// 下拉刷新更新
	private void checkUpdatePagePush() {
		// The flag is raised first, so when the fragment is not resumed it stays true and onResume
		// performs the reload later if a sign exists.
		mIsUpdate = true;
		BaseActivity act = getAct();
		if (act instanceof MainActivity) {
			((MainActivity) act).getSelectCursor();
		}
		// Since the flag was just set, the deciding condition here is isResumed().
		if (mIsUpdate && isResumed()) {
			mIsUpdate = false;
			// A logged-out user gets the logged-out placeholders, and the spinner is stopped
			// directly because no request will do it.
			if (getAct().isLogin()) {
				getPageData();
			} else {
				updateViewLogOut();
				setFindTermEnable();
			}
		} else {
			setFindTermEnable();
		}
	}

	// 显示到最前后更新
	private void checkUpdatePage() {
		mIsUpdate = true;
		// Defaults to 3 when the host is not MainActivity. A reload happens only if the cursor
		// ends up as 3.
		int cursor = 3;
		BaseActivity act = getAct();
		if (act instanceof MainActivity) {
			cursor = ((MainActivity) act).getSelectCursor();
		}
		if (mIsUpdate && isResumed() && cursor == 3) {
			mIsUpdate = false;
			if (getAct().isLogin()) {
				showLoading();
				// Fetches page info only; the appointment counts are not requested on this path.
				getUserMyPageInfo();
			} else {
				updateViewLogOut();
				setFindTermEnable();
			}
		} else {
			setFindTermEnable();
		}
	}

	@Deprecated
	private void noticeUpdateUI() {
		checkUpdatePage();
	}

	@Deprecated
	public static void updatePage(int page) {
	}

	void getAppointTimeCount(final String sign) {
		ExecutorsUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Uses the sign passed in by the caller, captured when the task was queued.
					AppointTimeCountResponse response = ApiManager.getDefault().userGetAppointTimeCount(sign);
					updateCountRec(response);
				} catch (ApiException e) {
					// There is no finally here, so this request never dismisses loading or ends
					// the refresh. getUserMyPageInfo handles both.
					getAct().apiException(e);
				}
			}
		});
	}

	void updateCountRec(final AppointTimeCountResponse response) {
		if (mContext != null)
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (response != null) {
						/**
						 * 预约时间
						 */
						mItemSubjectTwoValue.setText("" + response.siteTimes);
						mItemSubjectThreeValue.setText("" + response.roadTimes);
						mItemRefreshValue.setText("" + response.trainerTimes);
						mTotalMoneyView.setText("" + Utils.formatMoney(response.payMoney));
						// The total is the sum of the three counts, e.g. site 2, road 3, trainer 1
						// shows 6.
						mTotalTimesView.setText("" + (response.siteTimes + response.roadTimes + response.trainerTimes));
					} else {
						mItemSubjectTwoValue.setText("0");
						mItemSubjectThreeValue.setText("0");
						mItemRefreshValue.setText("0");
						// A null response, from logout, zeroes every row.
						mTotalMoneyView.setText("0.0");
						mTotalTimesView.setText("0");
					}
				}
			});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState, Intent intent) {
		setTitle("我的");
		mLeftBtn.setVisibility(View.INVISIBLE);
		// Each registration here is paired with a removal in onDestroy, so the static services do
		// not keep calling a destroyed fragment.
		UserService.addLoginListener(this);
		UserService.addEnrollListner(this);
		UserService.addIdentifyListener(this);
		UserService.addUserMessageListener(this);
		UserService.addVoucherChangeListener(this);
		OrderService.addOrderChangeListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UserService.removeLoginListener(this);
		UserService.removeEnrollListner(this);
		UserService.removeIdentifyListener(this);
		UserService.removeUserMessageListener(this);
		UserService.removeVoucherChangeListener(this);
		OrderService.removeOrderChangeListener(this);
		// Drops the static reference so the destroyed fragment is not reachable through the class.
		mMainMineFragment = null;
	}

	@Override
	protected int getContentView() {
		return R.layout.frag_main_mine;
	}

	@Override
	protected void bindView(Bundle savedInstanceState, Intent intent) {
		/**
		 * 页面本身
		 */
		mPageScrollView = (PullToRefreshScrollView) findViewById(R.id.mPageScrollView);

		// 用户名
		mUserNameView = (TextView) findViewById(R.id.mUserNameView);

		// 用户等级
		mUserGradeView = (TextView) findViewById(R.id.mUserGradeView);

		// 认证等级
		mIdentityView = (TextView) findViewById(R.id.mIdentityView);

		// 头像

		mHeaderImage = (CircleImageView) findViewById(R.id.mHeaderImage);
		// 常用驾校数量
		mItemOftenDriverValue = (TextView) findViewById(R.id.mItemOftenDriverValue);

		// 我的报名
		mItemRegistrationValue = (TextView) findViewById(R.id.mItemRegistrationValue);

		// 优惠券数量
		mItemVoucherValue = (TextView) findViewById(R.id.mItemVoucherValue);

		// 钱包余额
		mItemWalletValue = (TextView) findViewById(R.id.mItemWalletValue);

		// 实名认证
		mItemIdentifyValue = (TextView) findViewById(R.id.mItemIdentifyValue);

		// 在线客服
		mItemOnlineServerValue = (TextView) findViewById(R.id.mItemOnlineServerValue);

		// 专享消费
		mItemExpenseValue = (TextView) findViewById(R.id.mItemExpenseValue);

		// 科目二
		mItemSubjectTwoValue = (TextView) findViewById(R.id.mItemSubjectTwoValue);

		// 科目三
		mItemSubjectThreeValue = (TextView) findViewById(R.id.mItemSubjectThreeValue);

		// 重新学车
		mItemRefreshValue = (TextView) findViewById(R.id.mItemRefreshValue);

		//消费总额
		mTotalMoneyView = (TextView) findViewById(R.id.mTotalMoneyView);
		//次数
		mTotalTimesView = (TextView) findViewById(R.id.mTotalTimesView);
		mItemPersonalView = (LinearLayout) findViewById(R.id.mItemPersonalView);
		mItemMyOrderView = (LinearLayout) findViewById(R.id.mItemMyOrderView);
		mItemOftenDriverView = (LinearLayout) findViewById(R.id.mItemOftenDriverView);
		mItemRegistrationView = (LinearLayout) findViewById(R.id.mItemRegistrationView);
		mItemLearnRateView = (LinearLayout) findViewById(R.id.mItemLearnRateView);
		mItemVoucherView = (LinearLayout) findViewById(R.id.mItemVoucherView);
		mItemWalletView = (LinearLayout) findViewById(R.id.mItemWalletView);
		mItemIdentifyView = (LinearLayout) findViewById(R.id.mItemIdentifyView);
		mItemSecurityView = (LinearLayout) findViewById(R.id.mItemSecurityView);
		mItemSettingView = (LinearLayout) findViewById(R.id.mItemSettingView);
		mItemOnlineServerView = (LinearLayout) findViewById(R.id.mItemOnlineServerView);
		mItemMyListView = (LinearLayout) findViewById(R.id.mItemMyListView);
		mItemTextView= (LinearLayout) findViewById(R.id.mItemTextView);

	}

	@Override
	protected void bindListener(Bundle savedInstanceState, Intent intent) {
		mItemPersonalView.setOnClickListener(this);
		mItemOftenDriverView.setOnClickListener(this);
		mItemRegistrationView.setOnClickListener(this);
		mItemLearnRateView.setOnClickListener(this);
		mItemVoucherView.setOnClickListener(this);
		mItemWalletView.setOnClickListener(this);
		mItemIdentifyView.setOnClickListener(this);
		mItemSecurityView.setOnClickListener(this);
		mItemSettingView.setOnClickListener(this);
		mItemOnlineServerView.setOnClickListener(this);
		mItemMyListView.setOnClickListener(this);
		mItemTextView.setOnClickListener(this);
		// Pull-to-refresh reloads only when a stored login user exists.
		mPageScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (SpHelper.getDefault().getLoginUserBean() != null) {
					checkUpdatePagePush();
				} else {
					// With no stored user, this only ends the refresh so the spinner stops.
					setFindTermEnable();
				}
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState, Intent intent) {
		// Runs before the login check, so the static instance is set even when the login screen
		// opens.
		mMainMineFragment = this;
		if (!getAct().startLoginActivity()) {
			showLoading();
			// Paints cached user info at once, then fetches fresh data that overwrites it.
			updateView(UserService.getDefault().getUserInfo());
			getPageData();
		}
	}

	@Override
	protected void dispatchMessage(Message message) {

	}

	@Override
	public void onClick(View v) {
		// While logged in but before page data arrives, taps only show a hint, except the
		// online-service row, which works without page data.
		if (myPageInfoResponse == null && getAct().isLogin()) {
			showToast("下拉刷新试试");
			if (v.getId() != R.id.mItemOnlineServerView) {
				return;
			}
		}
		switch (v.getId()) {
		case R.id.mItemPersonalView:
			// 个人资料
			if (!getAct().startLoginActivity()) {
				PersonalActivity_.intent(getActivity()).start();
			}
			break;
		case R.id.mItemOftenDriverView:
			// 常用驾校
			if (!getAct().startLoginActivity()) {
				OftenDriverActivity_.intent(getActivity()).start();
			}
			break;
		case R.id.mItemRegistrationView:
			// 我的报名
			if (myPageInfoResponse != null && getAct().isLogin()
					&& myPageInfoResponse.signStatus != EnrollStatus.WBM.getKey()) {
				if (myPageInfoResponse.signStatus == EnrollStatus.CLZ.getKey()) {
					Intent intent = new Intent(getActivity(), EnrollmentActivity.class);
					intent.putExtra("mobile", getAct().getMobile());
					// The CLZ status opens the payment step with an intent that already carries
					// the mobile number.
					EnrollmentPayActivity.startActivity(getActivity(), intent);
				} else if (myPageInfoResponse.signStatus == EnrollStatus.YBM.getKey()) {
					Intent intent = new Intent(getAct(), AlreadyEnrollmentActivity.class);
					intent.putExtra("mobile", getAct().getMobile());
					AlreadyEnrollmentActivity.startActivity(getAct(), intent);
				} else {
					EnrollmentActivity.startActivity(getAct());
				}
			} else {
				EnrollmentActivity.startActivity(getAct());
			}
			break;
		case R.id.mItemLearnRateView:
			// 学习率
			break;
		case R.id.mItemVoucherView:
			// 优惠券
			if (!getAct().startLoginActivity()) {
				VoucherActivity_.intent(getActivity()).start();
			}
			break;
		case R.id.mItemWalletView:
			// 钱包
			if (!getAct().startLoginActivity()) {
				WalletActivity_.IntentBuilder_ builder = WalletActivity_.intent(getActivity());
				// The balance is passed as the "wallet" extra only when page data is loaded;
				// otherwise the wallet screen opens without it.
				if (myPageInfoResponse != null && getAct().isLogin()) {
					builder.get().putExtra("wallet", myPageInfoResponse.money);
				}
				builder.start();
			}
			break;
		case R.id.mItemIdentifyView:
			// 实名认证
			if (!getAct().startLoginActivity()) {
				// Needs loaded page data, because the destination depends on authFlowStatus.
				if (myPageInfoResponse == null || !getAct().isLogin()) {
					showToast("请先获取个人信息");
					break;
				}
				AuthStatus status = null;
				if (myPageInfoResponse.authFlowStatus != null) {
					// Integer.valueOf throws NumberFormatException if authFlowStatus is not a
					// numeric string.
					status = AuthStatus.getKey(Integer.valueOf(myPageInfoResponse.authFlowStatus));
				}
				// A missing or unknown status, NOT and UNTHRO lead to submission. ING and ED show
				// the existing record, and any other status does nothing.
				if (status == null || status == AuthStatus.NOT || status == AuthStatus.UNTHRO) {
					StudentIdentifyActivity.startActivity(mContext, null);
				} else if (status == AuthStatus.ING || status == AuthStatus.ED) {
					AuthenticationActivity_.intent(this).start();
				}

			}
			break;
		case R.id.mItemSecurityView:
			// 账户安全
			if (!getAct().startLoginActivity()) {
				AccountSecurityActivity_.intent(getActivity()).start();
			}
			break;
		case R.id.mItemSettingView:
			// Settings opens without the login check the other account rows use.
			SettingActivity_.intent(getActivity()).start();
			break;
		case R.id.mItemOnlineServerView:
			String url = "https://static.meiqia.com/dist/standalone.html?eid=YOUR_MEIQIA_EID";
			// Opens a fixed pre-sales chat page in the in-app web view, with no login or page data
			// required.
			HtmlAllActivity.startActivity(getActivity(), "售前咨询", url);
			break;
		case R.id.mItemMyListView:
			HtmlAllActivity.startActivity(getActivity(), "售后工单",
					HttpManager.instance().getH5("%1$s/work/order/list.html?sign=%2$s",getSign()));
			break;
			case R.id.mItemTextView:
				if (!getAct().startLoginActivity()) {
					// Opens the exam list only when startLoginActivity returns false, like the
					// other account rows.
					ExamListAct_.intent(getContext()).start();
				}
				break;
		default:
			break;
		}
	}

	@Override
	public void indentify(int status) {
		mIsUpdate = true;
		// Logs at error level on every call, even though the call only marks the page as stale.
		SysLog.e(TAG, "indentify(int " + status + ")");
	}

	@Override
	public void enrollChange(int status) {
		mIsUpdate = true;
	}

	@Override
	public void login() {
		mIsUpdate = true;
	}

	@Override
	public void logout() {
		// Resets the views at once instead of setting the stale flag, because a reload would fail
		// without a sign.
		updateViewLogOut();
		// The login screen is pushed only when this tab is visible; a hidden tab re-checks when
		// onHiddenChanged shows it again.
		if (!isHidden()) {
			getAct().startLoginActivity();
		}
	}

	@Override
	public void orderChange(int page) {
		mIsUpdate = true;
	}

	@Override
	public void voucherChange(int status) {
		mIsUpdate = true;
	}

	@Override
	public void messageChange() {
		mIsUpdate = true;
	}
}
