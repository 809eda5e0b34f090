/*
 * Landing screen for a mock exam: it shows the user's avatar and name and starts the exam for the
 * subject passed in. onCreate reads the subject number (default 1) into mSubjectType, bindView
 * finds the widgets, and initData fills the header from stored user data. Tapping the start button
 * opens PracticeActivity with that subject and closes this screen.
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
import com.talvovan.http.data.res.MyPageInfoResponse;
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;
import com.talvovan.view.CircleImageView;

/**
 * 模拟考试首页activity
 */
public class ImitateHomeActivity extends BaseActivity {

    private final String TAG = ImitateHomeActivity.class.getSimpleName();
    private static final String SUBJECT_TYPE = "subject_type";
    private CircleImageView mHeaderImg;
    private TextView mUserNameTxt;
    private TextView mTestTypeTxt;
    private TextView mTestTimeTxt;
    private TextView mTestStandardTxt;
    private TextView mTestRuleTxt;
    private Button mStartBtn;
    private int mSubjectType = -1;

    /**
     * Stores the subject under SUBJECT_TYPE, the key onCreate reads.
     */
    public static void startActivity(Context context, int type) {
        context.startActivity(new Intent(context, ImitateHomeActivity.class).putExtra(SUBJECT_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle instanceState, Intent intent) {
        setTitle("模拟考试");
        mSubjectType = intent.getIntExtra(SUBJECT_TYPE, 1);
        getHanler();
        if (startLoginActivity()) return;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_imitatehome;
    }

    @Override
    protected void dispatchMessage(Message msg) {

    }

    @Override
    protected void bindView(Bundle savedInstanceState, Intent intent) {
        mHeaderImg = (CircleImageView) findViewById(R.id.mHeaderImg);
        mUserNameTxt = (TextView) findViewById(R.id.mUserNameTxt);
        mTestTypeTxt = (TextView) findViewById(R.id.mTestTypeTxt);
        mTestTimeTxt = (TextView) findViewById(R.id.mTestTimeTxt);
        mTestStandardTxt = (TextView) findViewById(R.id.mTestStandardTxt);
        mTestRuleTxt = (TextView) findViewById(R.id.mTestRuleTxt);
        mStartBtn = (Button) findViewById(R.id.mStartBtn);
    }

    @Override
    protected void bindListener(Bundle savedInstanceState, Intent intent) {
        // The activity itself handles the click, so onClick below picks out the start button by
        // its view id.
        mStartBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        UserResponse user = getUserResponse();
        if (user != null) {
            ImageUtils.showImage(mHeaderImg, user.avatar, R.drawable.mine_header_default);
            mUserNameTxt.setText(user.userName);
        }

        // When UserService also holds page info with a baseUserVO, its avatar and alias overwrite
        // what the user response set, so this source wins if both exist; if neither exists the
        // views keep their layout defaults.
        MyPageInfoResponse myPageInfoResponse = UserService.getDefault().getUserInfo();
        if (myPageInfoResponse != null&&myPageInfoResponse.baseUserVO!=null) {
            ImageUtils.showImage(mHeaderImg, myPageInfoResponse.baseUserVO.userAvatar, R.drawable.mine_header_default);
            mUserNameTxt.setText(myPageInfoResponse.baseUserVO.userAlias);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mStartBtn) {
            // finish() follows, so this screen leaves the back stack and going back from practice
            // does not return here.
            PracticeActivity.startActivity(mContext, 5, "模拟考试", mSubjectType);
            finish();
        }
    }

    private void updateUI() {
        // Posts to mHandler so the resets run on the handler's thread; they blank every header and
        // exam-info field and put back the default avatar.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ImageUtils.showImage(mHeaderImg, "", R.drawable.mine_header_default);
                mUserNameTxt.setText("");
                mTestTypeTxt.setText("");
                mTestTimeTxt.setText("");
                mTestStandardTxt.setText("");
                mTestRuleTxt.setText("");
            }
        });
    }
}
