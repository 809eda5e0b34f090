/*
 * Shows the details of one appointment bill. init reads the bill id from the launching intent and
 * starts getPage, which asks the API for the record off the main thread. updatePage then fills six
 * text fields from the result on the UI thread, or resets them when the request fails.
 */
package com.talvovan.act.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.ExpAndDetailReq;
import com.talvovan.http.data.res.ExpAndDetailResp;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_appo_detail)
public class AppoDetailActivity extends BasicActivity {
    @ViewById
    Button mTitleLeftButton, mTitleRightButton;
    @ViewById
    TextView mTitleView, mContentDescView//
            , mAppoTypeValue//
            , mAppoTotalValue//
            , mAppoDateValue//
            , mAppoTimeValue//
            , mAppoSubjectValue//
            , mAppoOrderSnValue//
    ;

    /**
     * Holds the last successful response; it stays null until a fetch succeeds.
     */
    ExpAndDetailResp mPage;
    long mId;

    @AfterViews
    @Override
    protected void init() {
        mTitleView.setText("预约账单明细");

        // -1 is the fallback when the intent carries no id, so callers must put the bill id under
        // this key or the screen closes at once.
        mId = getIntent().getLongExtra(MyBillActivity.BILL_ID_KEY, -1);
        if (mId != -1) {
            getPage(mId);
        } else
            finish();
    }

    /**
     * Both title buttons are routed here, but only the left one acts; the right one falls into the
     * default branch and does nothing.
     */
    @Click({R.id.mTitleLeftButton, R.id.mTitleRightButton})
    void click(View v) {
        switch (v.getId()) {
            case R.id.mTitleLeftButton:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取一个订单的详情
     *
     * @param id
     */
    @Background
    void getPage(Long id) {
        showLoading();

        ExpAndDetailReq req = new ExpAndDetailReq();
        req.sign = getSign();
        req.id = id;

        // On ApiException the error is reported and updatePage(null) clears the fields. The
        // finally block closes the loading indicator after success and after failure alike.
        try {
            mPage = ApiManager.getDefault().userExpAndDetail(req);

            updatePage(mPage);
        } catch (ApiException pe) {
            apiException(pe);
            updatePage(null);
        } finally {
            closeLoading();
        }
    }

    @UiThread
    void updatePage(ExpAndDetailResp bean) {
        if (bean == null) {
            mAppoTypeValue.setText("");
            mAppoTotalValue.setText(Utils.formatMoney(0));
            mAppoDateValue.setText("");
            mAppoTimeValue.setText("");
            mAppoSubjectValue.setText("");
            mAppoOrderSnValue.setText("");
            return;
        }

        // 详情
        mAppoTypeValue.setText(bean.typeName);
        mAppoTotalValue.setText(Utils.formatMoney(bean.money));
        // createTime is parsed as epoch milliseconds and formatted in the device's default time
        // zone; a non-numeric value makes Long.valueOf throw NumberFormatException.
        mAppoDateValue.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(bean.createTime)));
        mAppoTimeValue.setText("");

        mAppoSubjectValue.setText(bean.subjectName);
        // Concatenating with an empty string hands setText a String whatever type orderId has.
        mAppoOrderSnValue.setText("" + bean.orderId);
    }

}
