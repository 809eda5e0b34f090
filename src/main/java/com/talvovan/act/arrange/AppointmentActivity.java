/*
 * Confirms a booking of one or more schedule slots and submits it. The caller passes schedule ids,
 * a type code, a site name and coordinates through startActivity. init reads them, stops on a
 * missing type or missing ids, and otherwise loads the page data on a background thread. That
 * thread stores the answer in mAppointmentPageResponse and posts upatePageView to fill the form.
 * The pay button later reads the same response to pick the free submission (lianjuType "2") or the
 * paid one that opens a payment screen, and an OkEvent on the default EventBus closes the screen.
 */
package com.talvovan.act.arrange;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.act.HtmlActivity;
import com.talvovan.act.subject.Sub2FieldMapActivity;
import com.talvovan.basic.BasicActivity;
import com.talvovan.dialog.ListWindow;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.AppointmentFreeRequest;
import com.talvovan.http.data.req.AppointmentPageRequest;
import com.talvovan.http.data.req.AppointmentRequest;
import com.talvovan.http.data.res.AppointmentPageResponse;
import com.talvovan.http.data.res.AppointmentResponse;
import com.talvovan.http.data.res.CalendarDetailsResponse;
import com.talvovan.http.data.res.EnrollInsuranceResponse;
import com.talvovan.http.data.res.subject.DriverListResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_appointment)
public class AppointmentActivity extends BasicActivity {

    /**
     * Intent extra keys: startActivity writes them and init reads them back, so both sides must
     * use the same strings.
     */
    public final static String INTENT_APPO_TYPE_KEY = "appo_type";
    public final static String INTENT_SCHELULE_IDS_KEY = "scheduleIds";
    public final static String INTENT_SITE_NAME_KEY = "site_name";
    public final static String INTENT_LATITUDE = "latitude";
    public final static String INTENT_LONGITUDE = "longitude";
    @ViewById
    Button mTitleLeftButton;
    @ViewById
    Button mTitleRightButton;
    @ViewById
    TextView mTitleView;
    @ViewById
    Button mPayEnterButton;
    @ViewById
    TextView mItemSubjectValue;
    @ViewById
    TextView mItemDriverValue;
    @ViewById
    TextView mItemAddressValue;
    @ViewById
    TextView mItemDateValue;
    @ViewById
    TextView mItemUserNameValue;
    @ViewById
    TextView mItemUserMobileValue;
    @ViewById
    TextView mItemTrainingMoneyValue;
    @ViewById
    TextView mItemTotalMoneyValue;
    @ViewById
    TextView mPlayCastView;
    @ViewById
    LinearLayout mItemAddressView;
    @ViewById
    LinearLayout mItemTimeGroup;
    @ViewById
    LinearLayout mItemRulesView;
    @ViewById
    TextView mItemAddressDesc;

    /**
     * Checked only in onKeyDown: while it is showing, Back dismisses it instead of leaving the
     * screen.
     */
    ListWindow mPaywayWindow;

    /**
     * -1 means the extra was not passed, and init finishes the screen in that case.
     */
    private int mType = -1;
    /**
     * Schedule ids string, sent unchanged in the page request and in both submit requests.
     */
    private String mIds;
    /**
     * Parsed from lianjuAmount in upatePageView and shown by updateMoneyView in all three money
     * fields.
     */
    private double mTrainingMoney = 0;

    List<EnrollInsuranceResponse> mEnrollInsuranceList;
    DriverListResponse mDriverObject;

    AppointmentPageResponse mAppointmentPageResponse;
    ArrayList<CalendarDetailsResponse> mItemList;

    /**
     * Sent as userCouponId and insuranceId of the paid request, and stay null until assigned.
     */
    private Long mVoucherId;
    private Long mInsurancId;

    /**
     * Forwarded to the map screen when the address row is tapped, and 0 when the extra is missing.
     */
    public double mLatitude;
    public double mLongitude;
    String mSiteName;

    /**
     * Lets only the first getPageData finally block that flips it from false to true close the
     * loading dialog. When mErrorString is non-null at that point, it is shown as a toast first.
     */
    AtomicBoolean mIsOk = new AtomicBoolean(false);
    String mErrorString = null;

    /**
     * Builds the intent through AppointmentActivity_ so that the subclass is launched, packs the
     * five extras, and starts it for a result with requestCode.
     */
    public static void startActivity(Activity activity, String ids,
                                     int appoType, String siteName, double longitude, double latitude, int requestCode) {

        Intent intent = AppointmentActivity_.intent(activity).get();
        intent.putExtra(INTENT_SCHELULE_IDS_KEY, ids);
        intent.putExtra(INTENT_APPO_TYPE_KEY, appoType);
        intent.putExtra(INTENT_SITE_NAME_KEY, siteName);
        intent.putExtra(INTENT_LONGITUDE, longitude);
        intent.putExtra(INTENT_LATITUDE, latitude);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onEvent receive OkEvent. onDestroy unregisters so the bus does not keep calling a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    @AfterViews
    protected void init() {
        mTitleView.setText("确认预约");
        mType = getIntent().getIntExtra(INTENT_APPO_TYPE_KEY, -1);
        mIds = getIntent().getStringExtra(INTENT_SCHELULE_IDS_KEY);
        mSiteName = getIntent().getStringExtra(INTENT_SITE_NAME_KEY);
        mLongitude = getIntent().getDoubleExtra(INTENT_LONGITUDE, 0);
        mLatitude = getIntent().getDoubleExtra(INTENT_LATITUDE, 0);
        // Example: launched without the type extra, mType stays -1, a toast shows and the activity
        // finishes before any request is made.
        if (mType == -1 || mIds == null) {
            showToast("参数错误");
            finish();
            return;
        }

        // When either check returns true, the page data is not requested here.
        if (startLoginActivity() || startBindMobile()) {
            return;
        }

        AppointmentPageRequest request = new AppointmentPageRequest();
        request.scheduleIds = mIds;
        getPageData(request);
    }

    /**
     * Closes this screen when an AppointmentOkActivity.OkEvent is posted on the default bus.
     */
    public void onEvent(AppointmentOkActivity.OkEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Click({R.id.mTitleLeftButton, R.id.mTitleRightButton, R.id.mPayEnterButton, R.id.mItemAddressView,
            R.id.mItemRulesView, R.id.mItemVoucherView})
    void click(View v) {
        switch (v.getId()) {
            // The map opens only once page data has arrived; until then a tap on the row is
            // ignored.
            case R.id.mItemAddressView:
                if (mAppointmentPageResponse == null) {
                    break;
                }
                Sub2FieldMapActivity.startActivity(this, mAppointmentPageResponse.siteName, mLongitude, mLatitude);
                break;
            case R.id.mItemRulesView:
                HtmlActivity.startActivity(this, "预约须知", ApiManager.getWebUrl("%1$s/c/yucheRules.html"));
                break;
            case R.id.mTitleLeftButton:
                finish();
                break;
            case R.id.mPayEnterButton:
                // Login and mobile binding are checked again at submit time, and submitting also
                // waits for the page data.
                if (startLoginActivity() || startBindMobile()) {
                    return;
                }

                if (mAppointmentPageResponse == null) {
                    return;
                }

                // lianjuType "2" takes the free path, which sends only sign and ids. Any other
                // value builds the paid request, which also carries the insurance and coupon ids.
                if ("2".equals(mAppointmentPageResponse.lianjuType)) {
                    AppointmentFreeRequest request = new AppointmentFreeRequest();
                    request.sign = getSign();
                    request.scheduleIds = mIds;
                    commitappointmentFree(request);
                    return;
                }

                AppointmentRequest request = new AppointmentRequest();
                request.sign = getSign();
                request.strScheduleIds = mIds;
                request.insuranceId = mInsurancId;
                request.userCouponId = mVoucherId;
                commitappointment(request);
                break;
        }
    }

    @UiThread
    void upatePageView() {
        if (mAppointmentPageResponse == null)
            return;

        mItemSubjectValue.setText(mAppointmentPageResponse.subjectName);
        mItemDriverValue.setText(mAppointmentPageResponse.driverName);
        String siteName = mAppointmentPageResponse.siteName;
        // A null or empty site name hides the whole address row.
        if (siteName == null || siteName.length() == 0) {
            mItemAddressView.setVisibility(View.GONE);
        } else {
            mItemAddressValue.setText(siteName);
            mItemAddressValue.setVisibility(View.VISIBLE);
            // For the SubjectStatus.TWO type the row is labelled as the booked site and cannot be
            // clicked. Other types show an arrow icon and a clickable pickup row that opens the
            // map.
            if (mType == SubjectStatus.TWO.getKey()) {
                mItemAddressDesc.setText("预约场地");
                mItemAddressView.setEnabled(false);
            } else {
                mItemAddressValue.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, getResources().getDrawable(R.drawable.mine_right_ico), null);
                mItemAddressView.setEnabled(true);
                mItemAddressDesc.setText("上车地点");
            }
        }
        mItemDateValue.setText(mAppointmentPageResponse.strDate);
        mItemUserNameValue.setText(mAppointmentPageResponse.userName);
        mItemUserMobileValue.setText(Utils.formatPhoneNumber(mAppointmentPageResponse.userMobile));
        "2".equals(mAppointmentPageResponse.lianjuType);
        // lianjuAmount is parsed as a double, and a non-numeric value throws
        // NumberFormatException.
        mTrainingMoney = Double.valueOf(mAppointmentPageResponse.lianjuAmount);
        updateMoneyView();
        // 时间
        mItemTimeGroup.removeAllViews();
        List<AppointmentPageResponse.AppointmentPageBean> items = mAppointmentPageResponse.scheduleVO;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                LayoutInflater.from(this).inflate(R.layout.appointment_item,
                        mItemTimeGroup);
                // inflate with a root attaches the row and returns the root, so the new row is
                // read back as the group's last child.
                View contain = mItemTimeGroup.getChildAt(mItemTimeGroup.getChildCount() - 1);
                TextView mAppointmentItemTime = (TextView) contain
                        .findViewById(R.id.mAppointmentItemTime);
                TextView mAppointmentItemPrice = (TextView) contain
                        .findViewById(R.id.mAppointmentItemPrice);
                // Start and end times are epoch-millisecond strings formatted in local time. For
                // example, values for 09:00 and 10:00 give "09:00~10:00".
                String date = format.format(Long.valueOf(items.get(i).scheduleStartTime)) + "~"
                        + format.format(Long.valueOf(items.get(i).scheduleEndTime));
                mAppointmentItemTime
                        .setText(date);
                mAppointmentItemPrice
                        .setText(Utils.formatMoney(items.get(i).schedulePrice));
            }
        }
    }


    @Background
    void getPageData(AppointmentPageRequest request) {
        showLoading(getString(R.string.http_response_text));
        request.sign = getSign();
        try {
            mAppointmentPageResponse = ApiManager.getDefault().userGetAppointmentPage(request);
            upatePageView();
            if (!TextUtils.isEmpty(mAppointmentPageResponse.warningMsg)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getAppDialog().setButtonText("确定")
                                .setOnButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).setMessage(mAppointmentPageResponse.warningMsg)
                                .setTitle("提示").isCloseButton(true)
                                .show();
                    }
                });

            }
        } catch (ApiException e) {
            apiException(e);
            // Error code 100 closes the screen after the error is reported, while other errors
            // leave it open.
            if (e.getErrorCode() == 100) {
                finish();
            }
        } finally {
            if (mIsOk.compareAndSet(false, true)) {
                if (mErrorString == null) {
                    closeLoading();
                } else {
                    showToast(mErrorString);
                    closeLoading();
                }
            }
        }
    }

    @Background
    void commitappointment(AppointmentRequest request) {
        showLoading("正在提交");
        try {
            AppointmentResponse response = ApiManager.getDefault().userAppointment(request);
            if (response != null) {
                PayWayActivity.startActivity(this, 15 * 60 * 1000L, response.orderId, response.payMoney, null, 1);
            } else {
                showToast("提价失败，请重试");
            }
        } catch (ApiException e) {
            apiException(e);
        } finally {
            // Closes the loading dialog on success, on a null response and on an API error alike.
            closeLoading();
        }
    }

    @Background
    void commitappointmentFree(AppointmentFreeRequest request) {
        showLoading("正在提交");
        try {
            boolean isOk = ApiManager.getDefault().userAppointmentFree(request);
            if (isOk) {
                AppointmentOkActivity.startActivity(this, SubjectStatus.getCode(mType), "ok");
            } else {
                showToast("提价失败，请重试");
            }
        } catch (ApiException e) {
            apiException(e);
        } finally {
            closeLoading();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPaywayWindow != null && mPaywayWindow.isShowing()) {
                mPaywayWindow.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The training fee, the total and the amount to pay show the same value, because no other
     * charge is added here.
     */
    private void updateMoneyView() {
        mItemTrainingMoneyValue.setText(Utils.formatMoney(mTrainingMoney));
        mItemTotalMoneyValue.setText(Utils.formatMoney(mTrainingMoney));
        mPlayCastView.setText(Utils.formatMoney(mTrainingMoney));
    }
}
