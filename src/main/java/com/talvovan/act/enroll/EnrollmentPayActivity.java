/*
 * Shows the signed-in user's enrollment and lets them pay for it or cancel it. initData reads the
 * mobile extra and calls getEnroll, which loads the enrollment on a background thread, stores it
 * in mEnrollPageResponse and has updateView fill the screen on the UI thread. The pay button makes
 * onClick build one of two request types, enrollment sends it off the UI thread, and pay passes
 * the reply to Payway on the UI thread, whose listener reports the result. The title's right
 * button opens a confirmation dialog that leads to cancleEnrollment. Both paying and cancelling do
 * nothing until mEnrollPageResponse has been loaded.
 */
package com.talvovan.act.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.basic.BaseActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.entity.EnrollStatus;
import com.talvovan.entity.PayStatus;
import com.talvovan.entity.PaywayStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.api.data.HttpRequestInterface;
import com.talvovan.http.data.req.CancleEnrollRequest;
import com.talvovan.http.data.req.DoPayRequest;
import com.talvovan.http.data.req.EnrollPageRequest;
import com.talvovan.http.data.req.EnrollPaymentRequest;
import com.talvovan.http.data.res.DoPayResponse;
import com.talvovan.http.data.res.EnrollPageResponse;
import com.talvovan.http.data.res.MyPageInfoResponse;
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.service.UserService;
import com.talvovan.service.pay.Payway;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.Utils;
import com.talvovan.view.RadioGroupView;

import java.text.SimpleDateFormat;

public class EnrollmentPayActivity extends BaseActivity {
    Button mPayButton;

    /**
     * Runs the chosen payment platform's flow; it reports back through mPayListener.
     */
    Payway mPayway = new Payway();

    /**
     * Set by pay to the platform of the payment most recently started.
     */
    private PaywayStatus mPaywayStatus;


    /**
     * Passed to mPayway.pay for every payment this screen starts.
     */
    Payway.OnPayListener mPayListener = new Payway.OnPayListener() {
        @Override
        public void onSuccess(String orderId, String payNo, Long payTime) {
            //交易成功
            if (payTime == null) {
                // Both branches start EnrollmentOkActivity, so whether a payment time came back
                // does not change what the user sees.
                EnrollmentOkActivity.startActivity(EnrollmentPayActivity.this);
            } else {
                EnrollmentOkActivity.startActivity(EnrollmentPayActivity.this);
            }
        }

        @Override
        public void onLose(String orderId, String payNo, Long payTime) {
            // The failure toast shows the payNo string it is given.
            showToast(payNo);
        }
    };
    /**
     * 用户名称
     */
    TextView mEnrollNameValue;
    /**
     * 用户手机
     */
    TextView mEnrollMobileValue;
    /**
     * 报名类型
     */
    TextView mEnrollTypeValue;
    /**
     * 报名状态
     */
    TextView mEnrollStateValue;
    /**
     * 报名总额
     */
    TextView mEnrollTotalValue;
    /**
     * 报名时间
     */
    TextView mEnrollDateTimeValue;
    /**
     * 保险
     */
    TextView mEnrollInsuranceValue;
    /**
     * 代金券
     */
    TextView mEnrollVoucherValue;
    /**
     * 身份证
     */
    TextView mEnrollIdCardValue;
    /**
     * 支付方式
     */
    RadioGroupView mPaywayGroup;


    /**
     * Filled only by getEnroll; onClick and onRightClick take no action while it is null.
     */
    EnrollPageResponse mEnrollPageResponse;
    TextView mTitleView;
    Long mMoblile;
    DoPayResponse mDoPayResponse;

    /**
     * Reuses the caller's intent and only sets its target class, so extras already on it are kept.
     */
    public static void startActivity(Context mContext, Intent intent) {
        mContext.startActivity(intent.setClass(mContext, EnrollmentPayActivity.class));
    }

    public static void startActivity(Context context) {
        // The mobile extra comes from the saved login user, or is null when none is saved.
        UserResponse user = SpHelper.getDefault().getLoginUserBean();
        startActivity(context, new Intent(context, EnrollmentPayActivity.class)
                .putExtra("mobile", user == null ? null : user.userMobile));
    }

    /**
     * 取消报名
     */
    void cancleEnrollment(final String sign, final String id, final String mobileNo) {
        // The network call runs on the executor, not the UI thread.
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                showLoading();
                CancleEnrollRequest cancleEnrollRequest = new CancleEnrollRequest();
                cancleEnrollRequest.sign = sign;
                cancleEnrollRequest.id = id;
                cancleEnrollRequest.mobileNo = mobileNo;
                try {
                    // A true result means the cancellation succeeded, so the locally saved user
                    // info is updated to match before the screen closes.
                    if (ApiManager.getDefault().userCancleEnroll(cancleEnrollRequest)) {
                        MyPageInfoResponse userInfo = UserService.getDefault().getUserInfo();
                        // Marks the cached sign status with the EnrollStatus.WBM key so other
                        // screens that read the saved user info see the change.
                        userInfo.signStatus = EnrollStatus.WBM.getKey();
                        UserService.getDefault().saveUserInfo(userInfo);
                        finish();
                    } else {
                        showToast("取消失败");
                    }
                } catch (ApiException e) {
                    // Errors go through the shared apiException handler, unlike enrollment, which
                    // only shows the message.
                    apiException(e);
                } finally {
                    // Runs on success, failure and exception alike, so the loading indicator is
                    // always cleared.
                    dismissLoading();
                }
            }
        });
    }


    /**
     * Sends either a DoPayRequest or an EnrollPaymentRequest, chosen by its runtime type, and
     * passes the resulting DoPayResponse to pay.
     */
    void enrollment(final HttpRequestInterface data, final int payPlatId) {
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                showLoading(getString(R.string.http_html_text));
                try {
                    DoPayResponse doPayResponse = null;
                    if (data instanceof DoPayRequest) {
                        doPayResponse = ApiManager.getDefault().payDoPay((DoPayRequest) data);
                    } else if (data instanceof EnrollPaymentRequest) {
                        doPayResponse = ApiManager.getDefault().userEnrollPayment((EnrollPaymentRequest) data);
                    } else {
                        // For any other request type doPayResponse stays null, so no payment is
                        // started below.
                        showToast("参数错误");
                    }
                    if (doPayResponse != null) {
                        // Maps the numeric platform id to a PaywayStatus; any id other than the
                        // ZHIFUBAO or WEIXIN key falls through to OFFLINE.
                        if (payPlatId == PaywayStatus.ZHIFUBAO.getKey()) {
                            pay(doPayResponse, PaywayStatus.ZHIFUBAO);
                        } else if (payPlatId == PaywayStatus.WEIXIN.getKey()) {
                            pay(doPayResponse, PaywayStatus.WEIXIN);
                        } else {
                            pay(doPayResponse, PaywayStatus.OFFLINE);
                        }
                    }
                } catch (ApiException e) {
                    showToast(e.getErrorMessage());
                } finally {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Called from the worker thread in enrollment; the Payway call is moved to the UI thread.
     */
    void pay(final DoPayResponse doPayResponse, final PaywayStatus paywayStatus) {
        // With no context, the payment is silently not started.
        if (mContext != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPaywayStatus = paywayStatus;
                    String message = mPayway.pay(EnrollmentPayActivity.this, doPayResponse, mPayListener, paywayStatus);
                    // A non-null return is a message from Payway, shown as a toast.
                    if (message != null) {
                        showToast(message);
                    }
                }
            });
        }
    }

    /**
     * Receives the worker thread's result and applies it on the UI thread; a null bean leaves the
     * screen as it is.
     */
    void updateView(final EnrollPageResponse bean) {
        if (mContext != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bean == null) return;
                    mEnrollNameValue.setText(bean.userName); // 姓名
                    mEnrollMobileValue.setText(Utils.formatPhoneNumber(bean.userTel)); // 手机
                    mEnrollTypeValue.setText(bean.pageName); // 类型
                    // An unknown status code gives null here, and the state field keeps its
                    // previous text.
                    EnrollStatus enrollStatus = EnrollStatus.getKey(bean.status); // 状态
                    if (enrollStatus != null) {
                        mEnrollStateValue.setText(enrollStatus.getDesc());
                    }
                    mEnrollTotalValue.setText(Utils.formatMoney(bean.payMoney.doubleValue())); // 金额
                    // createTime is turned into a Long and formatted as year-month-day hour:minute
                    // in the device's default time zone.
                    mEnrollDateTimeValue.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.valueOf(bean.createTime))); // 日期

                    // Once paid, the payment section and pay button are removed and the cancel
                    // button is hidden but keeps its space (INVISIBLE rather than GONE).
                    if (bean.payStatus == PayStatus.SUCCESS.getKey()) {
                        ((View) mPaywayGroup.getParent()).setVisibility(View.GONE); // 支付方式
                        mPayButton.setVisibility(View.GONE); // 提交按钮
                        mRightBtn.setVisibility(View.INVISIBLE); // 取消报名
                    } else {
                        mRightBtn.setVisibility(View.VISIBLE); // 取消报名
                    }

                    // The insurance row is shown only for a non-null, non-empty name; otherwise
                    // the whole row is removed.
                    if (bean.pageInsuranceName != null && bean.pageInsuranceName.length() > 0) {
                        mEnrollInsuranceValue.setText(bean.pageInsuranceName); // 保险
                        ((View) mEnrollInsuranceValue.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((View) mEnrollInsuranceValue.getParent()).setVisibility(View.GONE);
                    }

                    ((View) mEnrollVoucherValue.getParent()).setVisibility(View.GONE); // 代金卷

                    // The ID card number is formatted by Utils before display.
                    mEnrollIdCardValue.setText(Utils.formatIdCardNumber(bean.userIdentityNo)); // 身份证
                }
            });
        }
    }

    /**
     * Loads the enrollment for the given mobile number; callers pass the value from the mobile
     * extra.
     */
    void getEnroll(final Long mobile) {
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                showLoading();
                EnrollPageRequest enrollPageRequest = new EnrollPageRequest();
                enrollPageRequest.userMobile = mobile;
                try {
                    // The response is kept in the field so the pay and cancel handlers can use it
                    // later.
                    mEnrollPageResponse = ApiManager.getDefault().userGetEnrollPage(enrollPageRequest);
                    updateView(mEnrollPageResponse);
                } catch (ApiException e) {
                    // Error code 888888 sends the user to login; every other error shows its
                    // message.
                    if (e.getErrorCode() == 888888) {
                        startLoginActivity();
                    } else {
                        showToast(e.getErrorMessage());
                    }
                } finally {
                    dismissLoading();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        // Looks up every view that updateView, onClick and initData use afterwards.
        mPayButton = (Button) findViewById(R.id.mPayButton);

        /** 用户名称 */
        mEnrollNameValue = (TextView) findViewById(R.id.mEnrollNameValue);
        /** 用户手机 */
        mEnrollMobileValue = (TextView) findViewById(R.id.mEnrollMobileValue);
        /** 报名类型 */
        mEnrollTypeValue = (TextView) findViewById(R.id.mEnrollTypeValue);
        /** 报名状态 */
        mEnrollStateValue = (TextView) findViewById(R.id.mEnrollStateValue);
        /** 报名总额 */
        mEnrollTotalValue = (TextView) findViewById(R.id.mEnrollTotalValue);
        /** 报名时间 */
        mEnrollDateTimeValue = (TextView) findViewById(R.id.mEnrollDateTimeValue);
        /** 保险 */
        mEnrollInsuranceValue = (TextView) findViewById(R.id.mEnrollInsuranceValue);
        /** 代金券 */
        mEnrollVoucherValue = (TextView) findViewById(R.id.mEnrollVoucherValue);
        /** 身份证 */
        mEnrollIdCardValue = (TextView) findViewById(R.id.mEnrollIdCardValue);
        /** 支付方式 */
        mPaywayGroup = (RadioGroupView) findViewById(R.id.mPaywayGroup);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        // The activity handles the click itself in onClick, which tells the pay button apart by
        // its id.
        mPayButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // The third argument is the right-hand title text; pressing it calls onRightClick.
        setTitle("我的报名", null, "取消");
        // Hides the third option in the payment group, which must already be bound by bindView.
        mPaywayGroup.getChildAt(2).setVisibility(View.GONE);
        // A missing extra gives -1, which is treated as bad input and closes the screen before any
        // request is made.
        mMoblile = getIntent().getLongExtra("mobile", -1);
        if (mMoblile == -1) {
            showToast("参数错误");
            finish();
            return;
        }
        getEnroll(mMoblile);
    }

    @Override
    protected void onRightClick(View v) {
        // Cancelling needs the loaded enrollment for its id and phone number, so it is refused
        // until getEnroll has succeeded.
        if (mEnrollPageResponse != null) {
            getAppDialog().setTitle("确认提示").setMessage("您确定要取消报名吗？").setButtonText("取消", "确定")
                    .setOnButtonListener(null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The null check is repeated because the dialog's button runs later,
                            // after this method has returned.
                            getUserResponse();
                            if (mEnrollPageResponse != null) {
                                // The numeric id is turned into a String by concatenation with an
                                // empty string.
                                cancleEnrollment(getSign(), mEnrollPageResponse.id + "", mEnrollPageResponse.userTel);
                            }
                        }
                    }).show();
        } else {
            showToast("请先获取报名信息");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mPayButton) {
            // The checked radio button id is mapped to a platform; null means nothing usable is
            // checked.
            PaywayStatus status = PaywayStatus.getPosition(mPaywayGroup.getCheckedRadioButtonId());
            if (status != null) {
                // The order-based DoPayRequest is used only for a logged-in user with a bound
                // mobile paying online; all other cases, including offline payment, use
                // EnrollPaymentRequest.
                if (isLogin() && isBindMobile() && status != PaywayStatus.OFFLINE) {
                    if (mEnrollPageResponse != null) {
                        DoPayRequest doPayRequest = new DoPayRequest();
                        // type 2 is sent with every DoPayRequest built here, together with the
                        // enrollment id as orderId.
                        doPayRequest.type = 2;
                        doPayRequest.payPlatId = status.getKey();
                        doPayRequest.orderId = mEnrollPageResponse.id;
                        doPayRequest.sign = getSign();
                        enrollment(doPayRequest, status.getKey());
                    }
                } else {
                    if (mEnrollPageResponse != null) {
                        EnrollPaymentRequest enrollPaymentRequest = new EnrollPaymentRequest();
                        enrollPaymentRequest.username = mEnrollPageResponse.userName;
                        // userTel is parsed as a Long here, so it must hold only digits.
                        enrollPaymentRequest.userMobile = Long.valueOf(mEnrollPageResponse.userTel);
                        enrollPaymentRequest.packageId = mEnrollPageResponse.pageId;
                        enrollPaymentRequest.insuranceId = mEnrollPageResponse.pageInsuranceId;
                        enrollPaymentRequest.payPlatId = status.getKey();
                        enrollment(enrollPaymentRequest, status.getKey());
                    }
                }
            } else {
                showToast("请选择支付平台");
            }
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected int getContentView() {
        // Supplies the layout whose views bindView looks up.
        return R.layout.act_enrollment_way;
    }


}
