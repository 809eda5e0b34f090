/*
 * Shows a register button whose visibility depends on the progress response shared through
 * ScheduleFragment; tapping it opens SetLicenceActivity with the value 5. The button is found in
 * bindView, then used by bindListener and initData, so bindView must run before either of them.
 */
package com.talvovan.act.schedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.talvovan.act.fragment.ScheduleFragment;
import com.talvovan.act.schedule.SetLicenceActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.http.data.res.schedule.GetProgressResp;
import com.talvovan.turnright.R;

public class LicenceFragment extends BaseFragment {
    private Button mRegisterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_schedule_licence;
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mRegisterBtn = (Button) findViewById(R.id.mRegisterBtn);

    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        // The fragment itself is the listener, and its onClick dispatches on the view id.
        mRegisterBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        GetProgressResp getProgressResp = ScheduleFragment.getGetProgressResp();
        // With no progress response the visibility is left as the layout defined it.
        if (getProgressResp != null) {
            // The button is shown only when fourScore is at least 90 and jszImg is empty. For
            // example, 95 with an empty jszImg shows it, while 95 with a non-empty jszImg, or 89,
            // hides it.
            if (getProgressResp.fourScore >= 90 && TextUtils.isEmpty(getProgressResp.jszImg)) {
                mRegisterBtn.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, so the button keeps its space in the layout.
                mRegisterBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mRegisterBtn:
                SetLicenceActivity.startActivity(mContext,5);
                break;
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }
}
