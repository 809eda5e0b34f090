/*
 * Shows a read-only summary of one user's enrollment, fetched for the mobile number carried by the
 * launching Intent. initData reads that number and hands getEnroll to ExecutorsUtils. getEnroll
 * makes the blocking API call and then posts updateView to the UI thread. updateView fills the
 * text views and records contractUrl, which the signature row's click listener reads to choose
 * between opening the contract PDF and starting a signature. Both targets return with request code
 * 66, and onActivityResult reruns getEnroll so the page shows the new state.
 */
package com.talvovan.act.enroll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.basic.BaseActivity;
import com.talvovan.entity.EnrollStatus;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.EnrollPageRequest;
import com.talvovan.http.data.res.EnrollPageResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.ExecutorsUtils;
import com.talvovan.util.Utils;
import com.solbedor.c.act.PdfActivity;
import com.solbedor.c.act.SignatureActivity;

import java.text.SimpleDateFormat;

/**
 * 已报名信息
 */
public class AlreadyEnrollmentActivity extends BaseActivity {

    private Button mTitleLeftButton;
    private Button mTitleRightButton;
    private TextView mTitleView;
    private TextView mEnrollNameValue;
    private TextView mEnrollMobileValue;
    private TextView mEnrollTypeValue;
    private TextView mEnrollStateValue;
    private TextView mEnrollTotalValue;
    private TextView mEnrollDateTimeValue;
    private TextView mEnrollInsuranceValue;
    private TextView mEnrollVoucherValue;
    private TextView mEnrollIdCardValue;
    private TextView mEnrollPaywayValue;
    private TextView mSigntaureValue;
    private TextView mVipValue;
    private LinearLayout mSigntaureGroup;

    /**
     * 页面入口
     *
     * @param context
     */
    public static void startActivity(Context context) {
        startActivity(context, new Intent(context, AlreadyEnrollmentActivity.class));
    }

    /**
     * 页面入口
     *
     * @param context
     */
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.act_already_enrollment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent loadIntent) {
        setTitle("报名信息");
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent loadIntent) {
        mEnrollNameValue = (TextView) findViewById(R.id.mEnrollNameValue);
        mEnrollMobileValue = (TextView) findViewById(R.id.mEnrollMobileValue);
        mEnrollTypeValue = (TextView) findViewById(R.id.mEnrollTypeValue);
        mEnrollStateValue = (TextView) findViewById(R.id.mEnrollStateValue);
        mEnrollTotalValue = (TextView) findViewById(R.id.mEnrollTotalValue);
        mEnrollDateTimeValue = (TextView) findViewById(R.id.mEnrollDateTimeValue);
        mEnrollInsuranceValue = (TextView) findViewById(R.id.mEnrollInsuranceValue);
        mEnrollVoucherValue = (TextView) findViewById(R.id.mEnrollVoucherValue);
        mEnrollIdCardValue = (TextView) findViewById(R.id.mEnrollIdCardValue);
        mEnrollPaywayValue = (TextView) findViewById(R.id.mEnrollPaywayValue);
        mSigntaureValue = (TextView) findViewById(R.id.mSigntaureValue);
        mVipValue = (TextView) findViewById(R.id.mVipValue);
        mSigntaureGroup = (LinearLayout) findViewById(R.id.mSigntaureGroup);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent loadIntent) {
        mSigntaureGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // contractUrl is set only by updateView when the response has a non-blank URL.
                // With a contract it opens in PdfActivity; without one the user is sent to sign.
                if (contractUrl != null) {
                    Intent i = new Intent(getContext(), PdfActivity.class);
                    i.putExtra("url", contractUrl);
                    startActivityForResult(i, 66);
                } else {
                    Intent i = new Intent(getContext(), SignatureActivity.class);
                    i.putExtra("mobile", getMobile());
                    i.putExtra("sign", getSign());
                    startActivityForResult(i, 66);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the PDF viewer and the signature screen use request code 66. The result code and
        // data are ignored, and the enrollment is simply reloaded off the UI thread because
        // getEnroll blocks.
        if (requestCode == 66) {
            ExecutorsUtils.execute(new Runnable() {
                @Override
                public void run() {
                    getEnroll(mMoblile);
                }
            });
        }
    }

    /**
     * Set once in initData from the Intent and reused by every reload.
     */
    Long mMoblile = null;
    /**
     * Stays null until a response carries a non-blank contract URL; no shown code clears it
     * afterwards.
     */
    String contractUrl = null;

    @Override
    protected void initData(Bundle savedInstanceState, Intent loadIntent) {
        // getLongExtra returns the -1 default when the extra is absent or is not a long. The boxed
        // value is unboxed for the comparison, so such a launch ends here before any request.
        mMoblile = getIntent().getLongExtra("mobile", -1);
        if (mMoblile == -1) {
            showToast("参数错误");
            finish();
            return;
        }
        ExecutorsUtils.execute(new Runnable() {
            @Override
            public void run() {
                getEnroll(mMoblile);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
    }

    EnrollPageResponse mEnrollPageResponse;

    /**
     * Must run off the UI thread, because userGetEnrollPage blocks until the server answers. The
     * response is kept in a field, and the view update is posted to the UI thread only while
     * mContext is non-null. Loading is shown first and dismissed in finally, so it closes on
     * success and on ApiException alike.
     */
    void getEnroll(Long mobile) {

        showLoading();
        EnrollPageRequest req = new EnrollPageRequest();
        req.userMobile = mobile;
        try {
            mEnrollPageResponse = ApiManager.getDefault().userGetEnrollPage(req);
            if (mContext != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateView(mEnrollPageResponse);
                    }
                });

            }
        } catch (ApiException e1) {
            // An error code of 888888 sends the user to the login screen instead of showing the
            // message; any other ApiException is shown as a toast.
            if (e1.getErrorCode() == 888888) {
                startLoginActivity();
            } else {
                showToast(e1.getErrorMessage());
            }
        } finally {
            dismissLoading();
        }

    }

    /**
     * Copies response fields into the views; a null body leaves the page unchanged.
     */
    void updateView(EnrollPageResponse body) {

        if (body == null) {
            return;
        }
        mEnrollNameValue.setText(body.userName);
        mEnrollMobileValue.setText(Utils.formatPhoneNumber(body.userTel));
        mEnrollTypeValue.setText(body.pageName);
        // A status with no matching EnrollStatus leaves the state text as it was.
        EnrollStatus es = EnrollStatus.getKey(body.status);
        if (es != null) {
            mEnrollStateValue.setText(es.getDesc());
        }
        // payMoney is unboxed with doubleValue before Utils.formatMoney formats it.
        mEnrollTotalValue.setText(Utils.formatMoney(body.payMoney.doubleValue()));
        // createTime is rendered as year-month-day hour:minute, using the device's default locale
        // and time zone.
        mEnrollDateTimeValue.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(body.createTime));
        mEnrollInsuranceValue.setText(body.pageInsuranceName);
        mEnrollPaywayValue.setText(body.payTypeName);

        // A blank or whitespace-only URL counts as no contract, so the row reads "未签" (not signed)
        // and a click starts signing.
        if (body.contractUrl != null && body.contractUrl.trim().length() > 0) {
            contractUrl = body.contractUrl;
            mSigntaureValue.setText("查看合同");
        } else {
            mSigntaureValue.setText("未签");
        }
        // Only a driveType of exactly 1 shows "是" (yes); null or any other value shows "否" (no).
        if (body.driveType != null && body.driveType.intValue() == 1) {
            mVipValue.setText("是");
        } else {
            mVipValue.setText("否");
        }
        // The insurance row is hidden through its parent view when the name is null or empty, so
        // the whole labelled line disappears rather than just the value.
        if (body.pageInsuranceName != null && body.pageInsuranceName.length() > 0) {
            mEnrollInsuranceValue.setText(body.pageInsuranceName);
            ((View) mEnrollInsuranceValue.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) mEnrollInsuranceValue.getParent()).setVisibility(View.GONE);
        }


        ((View) mEnrollVoucherValue.getParent()).setVisibility(View.GONE);

        // The voucher row above is always hidden, and the ID card number is shown only after
        // Utils.formatIdCardNumber formats it.
        mEnrollIdCardValue.setText(Utils.formatIdCardNumber(body.userIdentityNo));
    }

}
