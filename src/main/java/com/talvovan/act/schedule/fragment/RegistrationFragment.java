/*
 * Shows an enrolment button whose label and target follow the signStatus of the user info held by
 * UserService. initData reloads that info into myPageInfoResponse and sets the label. onClick
 * reads the same field to pick an activity, so the label and the action match the data last
 * loaded. A null user info or a logged-out state always leads to EnrollmentActivity.
 */
package com.talvovan.act.schedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.talvovan.act.enroll.AlreadyEnrollmentActivity;
import com.talvovan.act.enroll.EnrollmentActivity;
import com.talvovan.act.enroll.EnrollmentPayActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.entity.EnrollStatus;
import com.talvovan.http.data.res.MyPageInfoResponse;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;

public class RegistrationFragment extends BaseFragment {
    private Button mRegisterBtn;
    /**
     * Loaded in onCreate and again in initData; it is null when UserService holds no user info.
     */
    MyPageInfoResponse myPageInfoResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        myPageInfoResponse = UserService.getDefault().getUserInfo();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_schedule_registration;
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mRegisterBtn = (Button) findViewById(R.id.mRegisterBtn);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mRegisterBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        myPageInfoResponse = UserService.getDefault().getUserInfo();
        // No user info gives the 去报名 label, as does any status other than CLZ or YBM.
        if (myPageInfoResponse == null) {
            mRegisterBtn.setText("去报名");
        } else if (myPageInfoResponse.signStatus == EnrollStatus.CLZ.getKey()) {
            mRegisterBtn.setText("去付款");
        } else if (myPageInfoResponse.signStatus == EnrollStatus.YBM.getKey()) {
            mRegisterBtn.setText("查看报名信息");
        } else {
            mRegisterBtn.setText("去报名");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mRegisterBtn:
                // A missing user info or a logged-out activity sends the user to enrolment before
                // signStatus is read, so a null field is never dereferenced.
                if (myPageInfoResponse == null || !getAct().isLogin()) {
                    EnrollmentActivity.startActivity(getAct());
                    return;
                }
                // WBM opens EnrollmentActivity, and so does any status that matches none of the
                // three keys. CLZ opens the payment screen and YBM the enrolment details, each
                // with the user's mobile in the mobile extra.
                if (myPageInfoResponse.signStatus == EnrollStatus.WBM.getKey()) {
                    EnrollmentActivity.startActivity(getAct());
                } else if (myPageInfoResponse.signStatus == EnrollStatus.CLZ.getKey()) {
                    // This intent, carrying the mobile extra, is what
                    // EnrollmentPayActivity.startActivity receives.
                    Intent intent = new Intent(getActivity(), EnrollmentActivity.class);
                    intent.putExtra("mobile", getAct().getMobile());
                    EnrollmentPayActivity.startActivity(getActivity(), intent);
                } else if (myPageInfoResponse.signStatus == EnrollStatus.YBM.getKey()) {
                    Intent intent = new Intent(getAct(), AlreadyEnrollmentActivity.class);
                    intent.putExtra("mobile", getAct().getMobile());
                    AlreadyEnrollmentActivity.startActivity(getAct(), intent);
                } else {
                    EnrollmentActivity.startActivity(getAct());
                }
                break;
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }
}
