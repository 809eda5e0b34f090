/*
 * Shows read-only enrolment details (user name, mobile, pageName and the createTime date) and
 * replaces each missing value with the 未设置 label. initData fetches the progress response shared
 * through ScheduleFragment into mGetProgressResp and passes its fields to update. No listeners are
 * bound and onClick does nothing.
 */
package com.talvovan.act.schedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvovan.act.fragment.ScheduleFragment;
import com.talvovan.basic.BaseFragment;
import com.talvovan.http.data.res.schedule.GetProgressResp;
import com.talvovan.turnright.R;
import com.talvovan.util.FormatUtils;

public class MarkRegistration extends BaseFragment {

    private TextView mNameTxt;
    private TextView mMobileTxt;
    private TextView mClassTxt;
    private TextView mDateTxt;
    /**
     * Package-private and refreshed on every initData call; it is null when ScheduleFragment holds
     * no response.
     */
    GetProgressResp mGetProgressResp;

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_mark_registration;
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mNameTxt = (TextView) findViewById(R.id.mNameTxt);
        mMobileTxt = (TextView) findViewById(R.id.mMobileTxt);
        mClassTxt = (TextView) findViewById(R.id.mClassTxt);
        mDateTxt = (TextView) findViewById(R.id.mDateTxt);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        mGetProgressResp = ScheduleFragment.getGetProgressResp();
        // When there is no response update is skipped, so the text views keep whatever the layout
        // holds.
        if (mGetProgressResp != null) {
            // The mobile comes from getMobile(), not from the progress response.
            update(mGetProgressResp.userName, getMobile(),
                    mGetProgressResp.pageName, mGetProgressResp.createTime);
        }
    }

    private void update(String userName, Long mobile, String pageName, Long createTime) {
        if (TextUtils.isEmpty(userName)) {
            mNameTxt.setText("未设置");
        } else {
            mNameTxt.setText(userName);
        }
        // A null mobile shows the unset label. Any non-null number, including 0, is printed with
        // Long.toString.
        if (mobile == null) {
            mMobileTxt.setText("未设置");
        } else {
            mMobileTxt.setText(mobile.toString());
        }
        if (TextUtils.isEmpty(pageName)) {
            mClassTxt.setText("未设置");
        } else {
            mClassTxt.setText(pageName);
        }
        // Null and 0 timestamps both count as unset.
        if (createTime == null || createTime == 0) {
            mDateTxt.setText("未设置");
        } else {
            mDateTxt.setText(FormatUtils.formatY_M_D(createTime));
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void dispatchMessage(Message msg) {

    }
}
