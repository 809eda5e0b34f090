/*
 * Collects a six-digit payment password and passes it to the next step. init finishes at once when
 * no user is logged in. Otherwise a listener enables the next button only while the grid holds
 * exactly six characters. The click handler checks the length again before handing the password to
 * ModifyPwdDoneActivity.
 */
package com.talvovan.act.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;
import com.jungly.gridpasswordview.GridPasswordView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_yzwpay_passet)
public class ModifyPwdActivity extends BasicActivity {

    @ViewById
    Button mTitleLeftButton, mTitleRightButton;
    @ViewById
    TextView mTitleView;

    @ViewById
    GridPasswordView mPayPwdEdit;
    @ViewById
    Button mPayPwdSetButton;

    @AfterViews
    @Override
    protected void init() {
        mTitleView.setText("设置支付密码");
        mPayPwdSetButton.setText("下一步");
        // The title and button text are set before this check, and the password listener is
        // attached only for a logged-in user.
        if (SpHelper.getDefault().getLoginUserBean() == null) {
            finish();
            return;
        }

        mPayPwdEdit.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                SysLog.e("setOnPasswordChangedListener", "" + psw.length());

                // For example, five characters disable the button and six enable it; removing one
                // again disables it.
                if (psw.length() == 6) {
                    //输入6位支付密码
                    mPayPwdSetButton.setEnabled(true);
                } else {
                    //小于6位
                    mPayPwdSetButton.setEnabled(false);
                }
            }

            @Override
            public void onInputFinish(String psw) {
                // This enables the button without checking length, so the click handler's own
                // check is what prevents a short password from being passed on.
                mPayPwdSetButton.setEnabled(true);
            }
        });

    }

    @Click({R.id.mTitleLeftButton, R.id.mPayPwdSetButton})
    void click(View v) {
        switch (v.getId()) {
            case R.id.mTitleLeftButton:
                finish();
                break;

            case R.id.mPayPwdSetButton:
                String psw = mPayPwdEdit.getPassWord();

                // Guards the hand-off regardless of button state; a short entry shows a toast and
                // stays on this screen.
                if (psw.length() != 6) {
                    showToast("请输入6位支付密码");
                    return;
                }
                //支付密码设置
                ModifyPwdDoneActivity.start(ModifyPwdActivity.this, psw);
                break;
            default:
                break;
        }
    }

}
