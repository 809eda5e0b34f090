/*
 * Result screen for a finished mock exam, showing the rank, time used and score that the caller
 * passes as Intent extras. startActivity packs the four values, onCreate unpacks them with 1 as
 * the default subject and 0 for the rest, and initData writes them into the text views. Its two
 * buttons either review wrong answers or restart the exam, and each one closes this screen.
 */
package com.talvovan.act.theory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.basic.BaseActivity;
import com.talvovan.turnright.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 模拟考试成绩
 *
 */
public class ImitateScoreActivity extends BaseActivity {
    private final String TAG = ImitateScoreActivity.class.getSimpleName();
    private static String DATA_USETIME = "use_time";
    private static String DATA_SCORE = "score";
    private static String DATA_RANK = "rank";
    private static String SUBJECT_TYPE = "subject_type";
    private int mUseTime;
    private int mScore;
    private int mRank;
    private int mSubjectType;
    private TextView mRankTxt;
    private TextView mUseDateTxt;
    private TextView mImitateScorTxt;
    private Button mErrorBtn;
    private Button mReTestBtn;

    /**
     * useTime is in seconds, since initData multiplies it by 1000 before formatting.
     */
    public static void startActivity(Context from, int subjectType, int useTime, int score, int rank) {
        Intent intent = new Intent(from, ImitateScoreActivity.class);
        intent.putExtra(SUBJECT_TYPE, subjectType);
        intent.putExtra(DATA_USETIME, useTime);
        intent.putExtra(DATA_SCORE, score);
        intent.putExtra(DATA_RANK, rank);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle instanceState, Intent intent) {
        setTitle("考试成绩");
        mSubjectType = intent.getIntExtra(SUBJECT_TYPE, 1);
        mUseTime = intent.getIntExtra(DATA_USETIME, 0);
        mScore = intent.getIntExtra(DATA_SCORE, 0);
        mRank = intent.getIntExtra(DATA_RANK, 0);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_imitatescore;
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mRankTxt = (TextView) findViewById(R.id.mRankTxt);
        mUseDateTxt = (TextView) findViewById(R.id.mUseDateTxt);
        mImitateScorTxt = (TextView) findViewById(R.id.mImitateScorTxt);
        mErrorBtn = (Button) findViewById(R.id.mErrorBtn);
        mReTestBtn = (Button) findViewById(R.id.mReTestBtn);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        mErrorBtn.setOnClickListener(this);
        mReTestBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        // Rank and score are shown as plain numbers; a missing extra shows 0.
        mRankTxt.setText(Integer.toString(mRank));
        SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");//初始化Formatter的转换格式。
        // The time is formatted as an instant counted from the epoch, so UTC keeps a local zone
        // offset from being added to the minutes.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Example: mUseTime 754 gives 754000 ms, shown as 12分34秒.
        String str = formatter.format(mUseTime * 1000);
        mUseDateTxt.setText(str);
        mImitateScorTxt.setText(Integer.toString(mScore));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mErrorBtn) {
            // Both branches pass mSubjectType on so the next screen keeps the same subject, and
            // finish() removes this result from the back stack.
            PracticeActivity.startActivity(this, 6, "我的错题",mSubjectType);
            finish();
        } else if (id == R.id.mReTestBtn) {
            ImitateHomeActivity.startActivity(this,mSubjectType);
            finish();
        }
    }
}
