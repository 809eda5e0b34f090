/*
 * Shows the exam result of subject one or four, chosen by mSubjectType, from the progress response
 * shared through ScheduleFragment. The type is set either with setArguments(int) or through the
 * Bundle from getArguments(int). It survives recreation because onSaveInstanceState writes it and
 * onCreate reads it back. initData picks the matching score and pass time and hands them to
 * update, which decides whether the set-mark link or the pass image is visible. Tapping the link
 * checks ScheduleFragment.getSetMarkError for the same type before opening SetMarkActivity.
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

public class MarkSub14 extends BaseFragment {

    /**
     * The same key holds the subject type in both the arguments Bundle and the saved state.
     */
    public static final String INTENT_SUBJECT__TYPE = "subject_type";
    private TextView mSetMarkTxt;
    private TextView mSubjectTxt;
    private TextView mExamResultTxt;
    private TextView mExamDateTxt;
    private ImageView mExamResultImg;
    GetProgressResp mGetProgressResp;
    private int mSubjectType; // 1 科目一, otherwise 科目四

    /**
     * Packs the type under INTENT_SUBJECT__TYPE. onCreate reads that key back from
     * savedInstanceState, or else from the fragment arguments.
     */
    public static Bundle getArguments(int subjectType) {
        Bundle args = new Bundle();
        args.putInt(INTENT_SUBJECT__TYPE, subjectType);
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, Intent intent) {
        // A saved state overrides a type set through setArguments(int). If the key is missing,
        // the current type is kept.
        if (savedInstanceState != null) {
            mSubjectType = savedInstanceState.getInt(INTENT_SUBJECT__TYPE, mSubjectType);
        } else if (getArguments() != null && getArguments().containsKey(INTENT_SUBJECT__TYPE)) {
            mSubjectType = getArguments().getInt(INTENT_SUBJECT__TYPE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_mark_suj14;
    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mSetMarkTxt = (TextView) findViewById(R.id.mSetMarkTxt);
        mSubjectTxt = (TextView) findViewById(R.id.mSubjectTxt);
        mExamResultTxt = (TextView) findViewById(R.id.mExamResultTxt);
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
        // Any value other than 1 falls through to 科目四, so an unset type of 0 shows subject four.
        if (mSubjectType == 1) {
            if (mGetProgressResp != null) {
                update("科目一", mGetProgressResp.oneScore, mGetProgressResp.onePassTime);
            } else {
                update("科目一", 0, null);
            }

        } else {
            if (mGetProgressResp != null) {
                update("科目四", mGetProgressResp.fourScore, mGetProgressResp.fourPassTime);
            } else {
                update("科目四", 0, null);
            }

        }
    }

    private void update(String subjectName, int score, Long passTime) {
        // The score text is written first, then replaced for scores under 90. A score of 95 shows
        // 95分, while 85 shows 未设置.
        mExamResultTxt.setText(score + "分");
        // At 90 or above the set-mark link is hidden and the result image shown; below 90 it is
        // the reverse. A missing response passes 0, so it always shows the link.
        if (score < 90) {
            mExamResultTxt.setText("未设置");
            mSetMarkTxt.setVisibility(View.VISIBLE);
            mExamResultImg.setVisibility(View.INVISIBLE);
        } else {
            mSetMarkTxt.setVisibility(View.INVISIBLE);
            mExamResultImg.setVisibility(View.VISIBLE);
        }
        mSubjectTxt.setText(subjectName);
        // Null and 0 both count as no pass time.
        if (passTime == null || passTime == 0) {
            mExamDateTxt.setText("未设置");
        } else {
            mExamDateTxt.setText(FormatUtils.formatY_M_D(passTime));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSetMarkTxt:
                // The same type drives both the error check and the activity start; a non-null
                // message blocks navigation and is shown as a toast.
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
     * Overloads Fragment.setArguments with a plain int. It stores the type directly and returns
     * this for chaining, without touching the arguments Bundle.
     */
    public MarkSub14 setArguments(int subjectType) {
        mSubjectType = subjectType;
        return this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the type after the fragment is recreated.
        outState.putInt(INTENT_SUBJECT__TYPE, mSubjectType);
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }
}
