/*
 * Shows the title of a bill detail screen and offers addDetail, which blanks the five recharge
 * fields on the UI thread once a non-null object is passed. init sets the title after the views
 * are bound; nothing in this class calls addDetail.
 */
package com.talvovan.act.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.turnright.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_enroll_detail)
public class EnrollDetailActivity extends BasicActivity {
    @ViewById
    Button mTitleLeftButton, mTitleRightButton;
    @ViewById
    TextView mTitleView, mContentDescView//
            , mRechargeTypeValue//
            , mRechargeTotalValue//
            , mRechargeDateValue//
            , mRechargeTimeValue//
            , mRechargeSubjectValue//
    ;

    @AfterViews
    @Override
    protected void init() {
        mTitleView.setText("账单明细");
    }

    /**
     * Only the left title button closes the screen; the right one reaches the default branch and
     * does nothing.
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
     * A null argument leaves the fields untouched. Any other value sets every recharge field to
     * empty text without reading the object.
     */
    @UiThread
    void addDetail(Object object) {
        if (object == null) {
            return;
        }

        mRechargeTypeValue.setText("");
        mRechargeTotalValue.setText("");
        mRechargeDateValue.setText("");
        mRechargeTimeValue.setText("");
        mRechargeSubjectValue.setText("");
    }

}
