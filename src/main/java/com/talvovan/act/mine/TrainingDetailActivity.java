/*
 * Shows one driving-practice booking, looked up by the "order_id" extra, and lets the learner act
 * on it. init builds the detail request and calls getOrderDetails on a worker thread, which stores
 * the result in mResponse and hands it to updateView on the UI thread to fill the fields, status
 * steps, action buttons and any saved evaluation. Click handlers and the evaluation dialog send
 * cancel, start, stop or evaluation requests through optionOrder and addEvaluate, and each success
 * reloads the detail with the same request. Navigation uses a cached location when one exists;
 * otherwise it sets a flag and waits for onLocationChanged while the loading dialog is visible.
 */
package com.talvovan.act.mine;

import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.talvovan.act.arrange.ArrangeYardActivity;
import com.talvovan.basic.BasicActivity;
import com.talvovan.dialog.OevaluateDailog;
import com.talvovan.entity.AppoStatus;
import com.talvovan.entity.OrderStatus;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.EvaluateAddRequest;
import com.talvovan.http.data.req.OrderDetailRequest;
import com.talvovan.http.data.req.OrderOptionRequest;
import com.talvovan.http.data.res.EvaluateDictResponse;
import com.talvovan.http.data.res.OrderDetailResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.LocationUtils;
import com.talvovan.util.StartUtils;
import com.talvovan.util.SysLog;
import com.talvovan.util.Utils;
import com.talvovan.view.CircleImageView;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_training_detail)
public class TrainingDetailActivity extends BasicActivity implements
        AMapLocationListener, OrderStatus.OrderStatusKey, AppoStatus.AppoStatusKey {

    @ViewById
    ImageView mAgainAppoImage;
    @ViewById
    Button mNavigationButton;
    @ViewById
    TextView mOrderSnValue, mOrderTotalValue, mOrderVoucherValue, mOrderPayTotalValue, mOrderPaywayValue;
    @ViewById
    TextView mSubjectNameValue, mAppoDateValue, mAppoTimeValue,
            mAppoAddressValue, mAppoStateValue;

    @ViewById
    LinearLayout mUpDownScanParent, mUpDownScanGroup;
    @ViewById
    CheckBox mStatusEnterBox, mStatusAppoBox, mStatusWaitBox, mStatusQrBox, mStatusPayBox;

    @ViewById
    ProgressBar mStatusEnterPro, mStatusWaitPro;

    @ViewById
    Button mTitleLeftButton, mTitleRightButton, mCancleButton, mAssessButton;
    @ViewById
    TextView mTitleView, mStopView, mNotScanView;

    @ViewById
    View mIncludeAssessView, mIncludeAssessShowView;

    @ViewById
    TextView mDriverNameView, mDriverCardView, mDriverCarTypeView;
    @ViewById
    ImageView mCallDriverImage;
    @ViewById
    CircleImageView mDriverImage;

    @ViewById
    TextView mGradeTxt, mGradeDescTxt;
    @ViewById
    LinearLayout mGradeTag0Layout, mGradeTag1Layout;
    @ViewById
    RatingBar mGradeRatingBar;


    /**
     * Built once and reused for every reload, so the appointment id and sign set in init travel
     * with each later request.
     */
    OrderDetailRequest mData = new OrderDetailRequest();
    /**
     * Latest detail from the server, null until the first load returns, which is why the handlers
     * check it before use; it is written on a worker thread and read on the UI thread.
     */
    OrderDetailResponse mResponse;

    long mOrderId;
    EvaluateDictResponse mEvaluateDictResponse;


    /**
     * Set by navaMethod when no location was cached, so onLocationChanged knows a navigation
     * request is waiting; cleared once navigation starts.
     */
    private boolean mIsLocation = false;
    /**
     * Position handed to navigation, from the location cache or from the first successful update
     * after a request.
     */
    Location mLocation;
    OevaluateDailog mOevaluateDailog;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @AfterViews
    @Override
    protected void init() {
        mTitleView.setText("练车详情");
        mTitleRightButton.setText("投诉");
        // -1 is the default when the extra is absent, so a missing id ends the screen at once.
        mOrderId = getIntent().getLongExtra("order_id", -1);
        if (mOrderId == -1) {
            showToast("参数错误");
            finish();
            return;
        }
        // When startLoginActivity returns true, loading stops here; loginActivityResult calls init
        // again after a successful login.
        if (startLoginActivity()) {
            return;
        }


        // The sign is taken once here, so every later reload through mData reuses it.
        mData.myAppointmentId = mOrderId;
        mData.sign = getSign();

        // The dialog shown here is closed in the finally block of getOrderDetails, on success or
        // failure.
        showLoading("正在加载");
        getOrderDetails(mData);

        //评分栏只作展示，拦截所有触摸
        mGradeRatingBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every touch event, so the user cannot change the stars.
                return true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Click({R.id.mEnterButton, R.id.mIncludeAssessView, R.id.mCallDriverImage,
            R.id.mAssessButton, R.id.mNotScanView, R.id.mStopView,
            R.id.mNavigationButton, R.id.mTitleLeftButton, R.id.mTitleRightButton,
            R.id.mAgainAppoImage, R.id.mCancleButton
    })
    void clickItem(View v) {
        // Actions that need the loaded detail check mResponse and show a toast while it is still
        // null.
        switch (v.getId()) {
            case R.id.mEnterButton:
                EvaluateAddRequest evaluateAddRequest = new EvaluateAddRequest();
                evaluateAddRequest.sign = getSign();
                break;
            case R.id.mIncludeAssessView:
                upateEvaluateDectView();
                break;
            case R.id.mCallDriverImage:
                if (mResponse != null) {
                    // Prefixing an empty string turns driverMobile into text for the dial call.
                    StartUtils.callNumber(this, "" + mResponse.driverMobile);
                } else {
                    showToast("没有电话号码");
                }
                break;
            case R.id.mTitleLeftButton:
                  this.finish();
                break;
            case R.id.mTitleRightButton:
                if (mResponse != null) {
                    ComplainActivity.startActivity(this, mResponse.myAppointmentId);
                } else {
                    showToast("请先获取订单详情");
                }
                break;
            case R.id.mCancleButton:
                // The cancel request is sent only when the dialog button is pressed; optionOrder
                // then reloads the detail on success.
                getAppDialog().setTitle("取消预约").setMessage("您确定要取消预约吗？").setButtonText("确定").setOnButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionOrder(mResponse.orderId, OrderOptionRequest.OptionStatus.CANCLE);
                    }
                }).isCloseButton(true).show();
                break;
            case R.id.mNavigationButton:
                navaMethod();
                break;
            case R.id.mNotScanView:
                if (mResponse == null) {
                    showToast("请先获取订单详情");
                    return;
                }
                // Start is offered only when userStatus is 1, and stop below only when it is 2,
                // the same states in which updateView shows these views; otherwise the click does
                // nothing.
                if (mResponse.userStatus == 1) {
                    getAppDialog().setTitle("练车提示").setMessage("是否确认现在开始练车").setButtonText("取消", "确定").setOnButtonListener(null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            optionOrder(mResponse.orderId, OrderOptionRequest.OptionStatus.START);
                        }
                    }).show();
                }
                break;
            case R.id.mStopView:
                if (mResponse == null) {
                    showToast("请先获取订单详情");
                    return;
                }
                if (mResponse.userStatus == 2) {
                    getAppDialog().setTitle("练车提示").setMessage("是否确认现在结束练车").setButtonText("取消", "确定").setOnButtonListener(null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            optionOrder(mResponse.orderId, OrderOptionRequest.OptionStatus.STOP);
                        }
                    }).show();
                }
                break;
            case R.id.mAgainAppoImage:
                if (mResponse == null) {
                    showToast("请先获取订单详情");
                    return;
                }
                // Opens the booking screen prefilled with this order's subject, driver and site so
                // the learner can book again.
                ArrangeYardActivity.startActivity(this,
                        SubjectStatus.getCode(mResponse.subjectCode), mResponse.driverId, Long.valueOf(mResponse.siteId), mResponse.siteName, mResponse.siteLongitude, mResponse.siteLatitude, 0);
                break;
        }
    }

    private void navaMethod() {
        if (mResponse == null)
            return;
        // A cached location starts navigation immediately; without one, the flag and loading
        // dialog hand the work to onLocationChanged.
        mLocation = LocationUtils.getDefault().getLocation(this);
        if (mLocation != null) {
            // 开始导航
            StartUtils.startNavi(this, mLocation.getLatitude(), mLocation.getLongitude(), "我的位置", mResponse.siteLatitude, mResponse.siteLongitude, mResponse.siteName);
        } else {
            // Both steps are needed: onLocationChanged ignores updates unless the loading dialog
            // is showing, and navigates only when this flag is set.
            mIsLocation = true;
            showLoading("定位中");
        }

    }


    /**
     * 订单操作
     */
    @Background
    void optionOrder(Long orderId, OrderOptionRequest.OptionStatus optionStatus) {
        // The request takes its appointment id from mResponse, so without a loaded detail there is
        // nothing to send.
        if (mResponse == null) {
            return;
        }
        showLoading();
        try {
            OrderOptionRequest data = new OrderOptionRequest();
            data.sign = getSign();
            data.myAppointmentId = mResponse.myAppointmentId;
            // The server receives the key of the chosen option, not the enum itself.
            data.status = optionStatus.getKey();
            boolean carteResponse = ApiManager.getDefault().orderOption(data);
            if (carteResponse) {
                // On success, post receives the appointment id first; cancel, start and stop then
                // reload the detail with mData, and the remaining options close the screen.
                post(data.myAppointmentId);
                if (optionStatus == OrderOptionRequest.OptionStatus.CANCLE) {
                    showToast("取消订单完成");
                    getOrderDetails(mData);
                } else if (optionStatus == OrderOptionRequest.OptionStatus.START) {
                    showToast("开始练车");
                    getOrderDetails(mData);
                } else if (optionStatus == OrderOptionRequest.OptionStatus.STOP) {
                    showToast("练车结束");
                    getOrderDetails(mData);
                } else if (optionStatus == OrderOptionRequest.OptionStatus.DELETE) {
                    finish();
                } else {
                    showToast("删除订单完成");
                    finish();
                }

            }
        } catch (ApiException e) {
            // A failed request only shows the server message; the displayed detail is left as it
            // was.
            showToast("提交失败:" + e.getErrorMessage());
        } finally {
            closeLoading();
        }
    }

    @Background
    void getOrderDetails(OrderDetailRequest data) {
        try {
            // Runs on a worker thread through @Background; a null response leaves the current
            // screen unchanged.
            mResponse = ApiManager.getDefault().userGetOrderDetail(data);
            if (mResponse != null) {
                updateView(mResponse);
            }
        } catch (ApiException e) {
            apiException(e);
        } finally {
            closeLoading();
        }

    }

    @Override
    protected void loginActivityResult(int resultCode, Intent data) {
        // Reruns the whole of init after a successful login, which checks the id again and starts
        // a fresh load.
        if (resultCode == RESULT_OK) {
            init();
        }

    }


    @UiThread
    void updateView(final OrderDetailResponse response) {
        // Checks the field rather than the argument; both hold the same object when called from
        // getOrderDetails.
        if (mResponse == null) {
            return;
        }
        // The progress steps depend on both the order status and the user status.
        this.setStatus(response.status, response.userStatus);

        ImageUtils.showImage(mDriverImage, response.driverAvatar, R.drawable.mine_header_default);
        mDriverNameView.setText(response.driverName);
        mDriverCardView.setText(response.dirverCarNumber);
        mDriverCarTypeView.setText(response.driverCarName);

        mSubjectNameValue.setText(response.subjectName);
        mAppoStateValue.setText("未支付");

        // Only a non-empty site name makes the address row visible.
        if (response.siteName != null
                && !response.siteName.isEmpty()) {
            ((View) mAppoAddressValue.getParent()).setVisibility(View.VISIBLE);
            mAppoAddressValue.setText(response.siteName);
        }

        mOrderSnValue.setText("" + response.orderSn);
        mOrderTotalValue.setText(Utils.formatMoney(response.purchaseMoney));
        mOrderVoucherValue.setText(Utils.formatMoney(response.payDiscountMoney));
        mOrderPayTotalValue.setText(Utils.formatMoney(response.payMoney));
        mOrderPaywayValue.setText(response.payTypeName);

        // Without a schedule, date and time keep whatever text they had.
        if (response.scheduleVO != null) {
            mAppoDateValue.setText(response.scheduleVO.strCalenderDate);
            mAppoTimeValue.setText(response.scheduleVO.startTime + "-"
                    + response.scheduleVO.endTime);
        }
        // Replaces the placeholder set above with the server's name for the user status.
        mAppoStateValue.setText(response.userStatusName);


        //设置界面效果
        mUpDownScanParent.setVisibility(View.GONE);
        mIncludeAssessView.setVisibility(View.GONE);
        mIncludeAssessShowView.setVisibility(View.GONE);
        mCancleButton.setVisibility(View.GONE);

        if (response.userStatus == 0) { //未开始
            mCancleButton.setVisibility(View.VISIBLE);
        } else if (response.userStatus == 1) {//待上课
            mAgainAppoImage.setVisibility(View.GONE);
            mCancleButton.setVisibility(View.VISIBLE);
            mUpDownScanParent.setVisibility(View.VISIBLE);
            mNotScanView.setVisibility(View.VISIBLE);
            mStopView.setVisibility(View.GONE);
        } else if (response.userStatus == 2) {//学习中
            mAgainAppoImage.setVisibility(View.GONE);
            mUpDownScanParent.setVisibility(View.VISIBLE);
            mNotScanView.setVisibility(View.GONE);
            mStopView.setVisibility(View.VISIBLE);
        } else if (response.userStatus == 9) {//待评价
            // Status 9 opens the evaluation dialog straight away, besides showing the entry view
            // whose click reopens it.
            mIncludeAssessView.setVisibility(View.VISIBLE);
            mTitleRightButton.setVisibility(View.VISIBLE);
            mAgainAppoImage.setVisibility(View.VISIBLE);
            upateEvaluateDectView();
        } else if (response.userStatus == 3) {//已完成
            // Status 3 shows the saved evaluation instead of the entry view.
            upateEvaluateView(response.evaluateInfo);
            mTitleRightButton.setVisibility(View.VISIBLE);
            mAgainAppoImage.setVisibility(View.VISIBLE);
        }
        // A cancel button made visible above becomes INVISIBLE for orderType 2, which hides it but
        // keeps its space in the layout.
        if (mCancleButton.getVisibility() == View.VISIBLE) {
            if (response.orderType == 2) {
                mCancleButton.setVisibility(View.INVISIBLE);
            } else {
                mCancleButton.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Cases 3, 2 and 1 have no break, so a higher code also runs every lower step; boxes are only
     * ever checked here, never cleared. For example orderStatus 1: the wait box is unchecked so
     * the wait bar goes to 50, the enter and appointment boxes are checked and the enter bar goes
     * to 100, then case 0 skips its 50 because the appointment box is checked, checks pay and sets
     * the labels. Codes 4, 8 and 9 go to setLoseStatus; other values change nothing.
     */
    private void setStatus(int orderStatus, int status) {
        SysLog.e(TAG, "setStatus(int status=" + orderStatus + ", int userStatus=" + status + ")");
        switch (orderStatus) {
            case 3:
                mStatusQrBox.setChecked(true);
            case 2:
                mStatusWaitBox.setChecked(true);
                if (mStatusQrBox.isChecked()) {
                    mStatusWaitPro.setProgress(100);
                } else {
                    mStatusWaitPro.setProgress(100);
                }
            case 1:
                if (!mStatusWaitBox.isChecked()) {
                    mStatusWaitPro.setProgress(50);
                }
                mStatusAppoBox.setChecked(true);
                mStatusEnterBox.setChecked(true);
                mStatusEnterPro.setProgress(100);
            case 0:
                if (!mStatusAppoBox.isChecked()) {
                    mStatusEnterPro.setProgress(50);
                }

                mStatusPayBox.setChecked(true);
                mStatusEnterBox.setText("教练确认");
                mStatusAppoBox.setText("预约成功");
                mStatusWaitBox.setText("扫码练车");
                mStatusQrBox.setText("练车结束");
                mStatusPayBox.setText("支付成功");

                break;
            case 4:
            case 8:
            case 9:
                this.setLoseStatus(orderStatus, status);
                break;
        }
    }


    /**
     * User status 7 falls into 6 after checking the result and wait boxes, so case 6 sets the wait
     * bar to 100; status 6 alone gives 50. Other values keep only the common steps below, and the
     * second switch labels who cancelled for order codes 4, 8 and 9.
     */
    private void setLoseStatus(int orderStatus, int status) {
        switch (status) {
            case 7:
                mStatusQrBox.setChecked(true);
                mStatusWaitBox.setChecked(true);
            case 6:
                mStatusAppoBox.setChecked(true);
                if (mStatusQrBox.isChecked()) {
                    mStatusWaitPro.setProgress(100);
                } else {
                    mStatusWaitPro.setProgress(50);
                }
                mStatusWaitBox.setText("退款中");
                mStatusQrBox.setText("退款成功");
                mStatusAppoBox.setText("预约失败");
                mStatusPayBox.setText("支付成功");
                break;

        }
        mStatusEnterPro.setProgress(100);
        mStatusEnterBox.setChecked(true);
        mStatusPayBox.setChecked(true);

        switch (orderStatus) {
            case 4:
                mStatusEnterBox.setText("教练取消");
                break;
            case 8:
                mStatusEnterBox.setText("客服取消");
                break;
            case 9:
                mStatusEnterBox.setText("取消");
                break;
        }
    }


    @UiThread
    void upateEvaluateDectView() {
        // A new dialog is built on each call, replacing the reference to any earlier one.
        mOevaluateDailog = new OevaluateDailog(this);
        mOevaluateDailog.setOevalateChangeListener(new OevaluateDailog.OevalateChangeListener() {
            @Override
            public void onOevalateChange(int rating, boolean isAnnomyous, String[] tagids, String comment) {
                EvaluateAddRequest data = new EvaluateAddRequest();
                data.sign = getSign();
                data.myAppointmentId = mResponse.myAppointmentId;
                data.anonymity = isAnnomyous;
                data.star = rating;
                // Arrays.toString joins the ids in brackets with comma and space, e.g. {"3","7"}
                // becomes "[3, 7]"; a null array becomes "null".
                data.tagIds = Arrays.toString(tagids);
                data.content = comment;

                // addEvaluate runs on a worker thread, so the dialog callback returns at once.
                addEvaluate(data);

            }
        });
        mOevaluateDailog.show();

    }


    @Background
    void addEvaluate(EvaluateAddRequest data) {
        showLoading();
        try {
            boolean response = ApiManager.getDefault().evaluateAdd(data);
            if (response) {
                // Success reloads the detail so updateView redraws from the server's current
                // state.
                post(data.myAppointmentId);
                getOrderDetails(mData);
            } else {
                showToast("评论失败");
            }

        } catch (ApiException e) {
            showToast(e.getErrorMessage());
        } finally {
            closeLoading();
        }
    }

    /**
     * Indexed by star level minus one, so only levels 1 to 5 have a text.
     */
    final String[] START_DESC = {"非常不满意，各方面都差", "不满意，比较差", "一般，还需改善", "比较满意，仍可改善", "非常满意，无可挑剔"};


    @UiThread
    void upateEvaluateView(OrderDetailResponse.EvaluateInfo info) {
        if (info == null) {
            return;
        }
        // The tag count decides whether one row of tags or two are filled.
        final int size = info.evaluateTagList.size();
        mIncludeAssessShowView.setVisibility(View.VISIBLE);
        mGradeRatingBar.setRating(info.starLevel);
        // A starLevel of 4, for example, shows the fourth text.
        mGradeTxt.setText(START_DESC[info.starLevel - 1]);

        mGradeTag0Layout.setVisibility(View.GONE);
        mGradeTag1Layout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(info.evaluateContent)) {
            mGradeDescTxt.setText(info.evaluateContent);
            mGradeDescTxt.setVisibility(View.VISIBLE);
        } else {
            mGradeDescTxt.setVisibility(View.GONE);
        }

        // With more than three tags, the first row takes tags from index 0 and the second from
        // index 3.
        if (size > 3) {
            mGradeTag0Layout.setVisibility(View.VISIBLE);
            mGradeTag1Layout.setVisibility(View.VISIBLE);

            int count0 = mGradeTag0Layout.getChildCount();
            for (int i = 0; i < count0; i++) {
                CheckBox tagCheckBox0 = (CheckBox) mGradeTag0Layout.getChildAt(i);
                // Boxes are disabled so the saved tags are display only; boxes without a tag are
                // hidden and unchecked.
                tagCheckBox0.setEnabled(false);
                if (i < size) {
                    tagCheckBox0.setChecked(true);
                    tagCheckBox0.setText(info.evaluateTagList.get(i).tagName);
                    tagCheckBox0.setVisibility(View.VISIBLE);
                } else {
                    tagCheckBox0.setVisibility(View.GONE);
                    tagCheckBox0.setChecked(false);
                }
            }

            int count1 = mGradeTag1Layout.getChildCount();
            // i counts tag indexes from 3 while i % 3 picks the child, which lines up when the
            // second row has three children; e.g. five tags with three boxes per row: the first
            // row shows tags 0 to 2, the second shows tags 3 and 4 and hides its third box.
            for (int i = 3; i < count1 + 3; i++) {
                CheckBox tagCheckBox1 = (CheckBox) mGradeTag1Layout.getChildAt(i % 3);
                tagCheckBox1.setEnabled(false);
                if (i < size) {
                    tagCheckBox1.setChecked(true);
                    tagCheckBox1.setText(info.evaluateTagList.get(i).tagName);
                    tagCheckBox1.setVisibility(View.VISIBLE);
                } else {
                    tagCheckBox1.setVisibility(View.GONE);
                    tagCheckBox1.setChecked(false);
                }
            }
        } else {
            mGradeTag0Layout.setVisibility(View.VISIBLE);
            int count0 = mGradeTag0Layout.getChildCount();
            for (int i = 0; i < count0; i++) {
                CheckBox tagCheckBox0 = (CheckBox) mGradeTag0Layout.getChildAt(i);
                tagCheckBox0.setEnabled(false);
                if (i < size) {
                    tagCheckBox0.setChecked(true);
                    tagCheckBox0.setText(info.evaluateTagList.get(i).tagName);
                    tagCheckBox0.setVisibility(View.VISIBLE);
                } else {
                    tagCheckBox0.setVisibility(View.GONE);
                    tagCheckBox0.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation mLocation) {
        // Updates are ignored unless the loading dialog is open, as navaMethod leaves it while
        // waiting for a position; closeLoading then ends that wait.
        if (dialogLoading == null) {
            return;
        }
        if (!dialogLoading.isShowing()) {
            return;
        }
        closeLoading();
        if (mLocation == null) {
            showToast("获取位置失败");
            return;
        }
        int errorCode = mLocation.getErrorCode();
        switch (errorCode) {
            case 0:
                // Navigation starts only if navaMethod asked for it, and the flag is cleared so
                // later updates do not start it again.
                if (mIsLocation) {
                    this.mLocation = mLocation;
                    mIsLocation = false;
                    // 开始导航
                    StartUtils.startNavi(this, this.mLocation.getLatitude(), this.mLocation.getLongitude(), "我的位置", mResponse.siteLatitude, mResponse.siteLongitude, mResponse.siteName);
                }
                break;
            // Code 12 brings up a prompt about location access: the left button closes this screen
            // and the right one opens the system settings.
            case 12:
                getAppDialog().setMessage("右转弯需要访问您的位置，是否前往设置？").setButtonText("取消", "设置").setOnButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent goIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivity(goIntent);
                    }
                }).show();
                break;
            // Any other error code is reported as a failed location.
            default:
                showToast("获取位置失败");
                break;
        }
    }
}
