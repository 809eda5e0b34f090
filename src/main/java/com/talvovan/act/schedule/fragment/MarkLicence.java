/*
 * Displays a summary drawn from the progress response shared through ScheduleFragment: whether an
 * image is still missing, the pageName, the fourPassTime date, the combined hours of subjects two
 * and three, and the total money. initData sends both the present and the absent response case
 * through update, so every field gets a value either way. The mCameraTxt view works as a button.
 * It opens SetLicenceActivity only when ScheduleFragment.getSetMarkError(5) returns null, and
 * otherwise shows the returned message as a toast.
 */
package com.talvovan.act.schedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvovan.act.fragment.ScheduleFragment;
import com.talvovan.act.schedule.SetLicenceActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.http.data.res.schedule.GetProgressResp;
import com.talvovan.turnright.R;
import com.talvovan.util.FormatUtils;
import com.talvovan.util.Utils;

public class MarkLicence extends BaseFragment {

    /**
     * Bound to the view with id mCameraTxt, and used as clickable text rather than an image.
     */
    private TextView mCameraImg;
    private TextView mClassTxt;
    private TextView mDateTxt;
    private TextView mTotalTimeTxt;
    private TextView mTotalMoneyTxt;


    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_mark_licence;
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mCameraImg = (TextView) findViewById(R.id.mCameraTxt);
        mClassTxt = (TextView) findViewById(R.id.mClassTxt);
        mDateTxt = (TextView) findViewById(R.id.mDateTxt);
        mTotalTimeTxt = (TextView) findViewById(R.id.mTotalTimeTxt);
        mTotalMoneyTxt = (TextView) findViewById(R.id.mTotalMoneyTxt);

    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mCameraImg.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        GetProgressResp getProgressResp = ScheduleFragment.getGetProgressResp();
        if (getProgressResp != null) {
            // Hours are summed across the two subjects: twoSubjectTime 20 plus threeSubjectTime 16
            // shows 36课时.
            update(getProgressResp.jszImg, getProgressResp.pageName,
                    getProgressResp.fourPassTime, getProgressResp.twoSubjectTime + getProgressResp.threeSubjectTime,
                    getProgressResp.totalMoney);
        } else {
            // Without a response every field shows its empty form: the camera prompt is visible,
            // the class text is null, the date is unset, hours are 0, and money is formatMoney(0)
            // with the 元 suffix.
            update(null, null,
                    null, 0, 0);
        }
    }

    private void update(String image, String pageName, Long passTime, int time, double money) {
        if (TextUtils.isEmpty(image)) {
            mCameraImg.setVisibility(View.VISIBLE);
        } else {
            mCameraImg.setVisibility(View.INVISIBLE);
        }
        mClassTxt.setText(pageName);
        // Both null and 0 count as no pass time; any other value is formatted by
        // FormatUtils.formatY_M_D.
        if (passTime == null || passTime == 0) {
            mDateTxt.setText("未设置");
        } else {
            mDateTxt.setText(FormatUtils.formatY_M_D(passTime));
        }
        mTotalTimeTxt.setText(time + "课时");
        mTotalMoneyTxt.setText(Utils.formatMoney(money) + "元");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mCameraTxt:
                // A null message lets the licence be set. Any non-null message blocks navigation
                // and is shown as a toast instead.
                String errorMessage = ScheduleFragment.getSetMarkError(5);
                if (errorMessage == null) {
                    SetLicenceActivity.startActivity(mContext,5);
                } else {
                    showToast(errorMessage);
                }
                break;
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }
}
