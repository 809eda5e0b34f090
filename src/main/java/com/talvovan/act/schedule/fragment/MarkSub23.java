/*
 * Shows the exam result, hours and money for subject two or three, chosen by mSubjectType, from
 * the progress response shared through ScheduleFragment. The type is set with setArguments(int)
 * and carried across recreation by onSaveInstanceState and onCreate. initData chooses the fields
 * for that subject and calls update. update applies the pass threshold for the chosen subject and
 * shows either the set-mark link or the pass image. Tapping the link opens SetMarkActivity only
 * when ScheduleFragment.getSetMarkError returns null for the same type.
 */
package com.talvovan.act.schedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovan.act.fragment.ScheduleFragment;
import com.talvovan.act.schedule.SetMarkActivity;
import com.talvovan.basic.BaseFragment;
import com.talvovan.http.data.res.schedule.GetProgressResp;
import com.talvovan.turnright.R;
import com.talvovan.util.FormatUtils;
import com.talvovan.util.Utils;

public class MarkSub23 extends BaseFragment {
    /**
     * Key for the type in the Bundle from getArguments(int) and in the saved state.
     */
    public static final String INTENT_SUBJECT__TYPE = "subject_type";

    private TextView mSetMarkTxt;
    private TextView mSubjectTxt;
    private TextView mExamResultTxt;
    private TextView mTotalTimeTxt;
    private TextView mTotalMoneyTxt;
    private TextView mExamDateTxt;
    private ImageView mExamResultImg;
    private GetProgressResp mGetProgressResp;
    private int mSubjectType; // 2 科目二, otherwise 科目三

    /**
     * Packs the type under INTENT_SUBJECT__TYPE into a new Bundle.
     */
    public static Bundle getArguments(int subjectType) {
        Bundle args = new Bundle();
        args.putInt(INTENT_SUBJECT__TYPE, subjectType);
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        if (savedInstanceState != null) {
            // Restores the type written by onSaveInstanceState. A missing key gives 0, which is
            // treated as subject three.
            mSubjectType = savedInstanceState.getInt(INTENT_SUBJECT__TYPE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(INTENT_SUBJECT__TYPE, mSubjectType);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_mark_suj23;
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mSetMarkTxt = (TextView) findViewById(R.id.mSetMarkTxt);
        mSubjectTxt = (TextView) findViewById(R.id.mSubjectTxt);
        mExamResultTxt = (TextView) findViewById(R.id.mExamResultTxt);
        mTotalTimeTxt = (TextView) findViewById(R.id.mTotalTimeTxt);
        mTotalMoneyTxt = (TextView) findViewById(R.id.mTotalMoneyTxt);
        mExamDateTxt = (TextView) findViewById(R.id.mExamDateTxt);
        mExamResultImg = (ImageView) findViewById(R.id.mExamResultImg);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mSetMarkTxt.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        mGetProgressResp = ScheduleFragment.getGetProgressResp();
        // Only 2 selects 科目二; every other value, including 0, takes the 科目三 branch.
        if (mSubjectType == 2) {
            if (mGetProgressResp != null) {
                update("科目二",
                        mGetProgressResp.twoScore,
                        mGetProgressResp.twoPassTime,
                        mGetProgressResp.twoSubjectTime,
                        mGetProgressResp.twoSubjectMoney);
            } else {
                // Without a response, a zero score, zero hours and zero money are shown, with no
                // date.
                update("科目二", 0, null, 0, 0);
            }

        } else {
            if (mGetProgressResp != null) {
                update("科目三",
                        mGetProgressResp.threeScore,
                        mGetProgressResp.threePassTime,
                        mGetProgressResp.threeSubjectTime,
                        mGetProgressResp.threeSubjectMoney);
            } else {
                update("科目三",
                        0,
                        null,
                        0, 0);
            }

        }
    }

    private void update(String subjectName, int score, Long passTime, int time, double money) {
        // The score text is written first, then replaced by the unset label when the score is
        // under the threshold.
        mExamResultTxt.setText(score + "分");
        // The threshold differs by subject: 80 for type 2 and 90 otherwise. A score of 85 counts
        // as passed for 科目二, but for 科目三 it shows the unset label and the set-mark link.
        if (mSubjectType == 2) {
            if (score < 80) {
                mExamResultTxt.setText("未设置");
                mSetMarkTxt.setVisibility(View.VISIBLE);
                mExamResultImg.setVisibility(View.INVISIBLE);
            } else {
                mSetMarkTxt.setVisibility(View.INVISIBLE);
                mExamResultImg.setVisibility(View.VISIBLE);
            }
        } else {
            if (score < 90) {
                mExamResultTxt.setText("未设置");
                mSetMarkTxt.setVisibility(View.VISIBLE);
                mExamResultImg.setVisibility(View.INVISIBLE);
            } else {
                mSetMarkTxt.setVisibility(View.INVISIBLE);
                mExamResultImg.setVisibility(View.VISIBLE);
            }
        }

        mSubjectTxt.setText(subjectName);
        // Null and 0 both mean no pass time.
        if (passTime == null || passTime == 0) {
            mExamDateTxt.setText("未设置");
        } else {
            mExamDateTxt.setText(FormatUtils.formatY_M_D(passTime));
        }
        // Hours and money are always written, even when they are zero, for example 0课时.
        mTotalTimeTxt.setText(time + "课时");
        mTotalMoneyTxt.setText(Utils.formatMoney(money) + "元");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSetMarkTxt:
                // A non-null message blocks navigation and is shown as a toast instead.
                String errorMessage = ScheduleFragment.getSetMarkError(mSubjectType);
                if (errorMessage == null) {
                    SetMarkActivity.startActivity(mContext, mSubjectType);
                } else {
                    showToast(errorMessage);
                }
                break;

        }
    }

    /**
     * Stores the type directly and returns this, so a new instance can be configured in one
     * expression. It does not change the fragment's arguments Bundle.
     */
    public MarkSub23 setArguments(int subjectType) {
        mSubjectType = subjectType;
        return this;
    }

    public void setSubjectType(int subjectType) {
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }
}
