/*
 * Security settings screen with a title bar and three entries: bind mobile, change password and
 * reset password. The shown mobile is refreshed in onResume from getMobile(). The bind entry opens
 * BindedMobileActivity_ when isBindMobile() is true, otherwise BindMobileActivity_. The
 * AccountSecurityActivity_ subclass binds the views and calls init and click.
 */
package com.talvovan.act.login;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 账户安全: 手机号绑定和登录密码的入口
 */
@EActivity(R.layout.act_account_security)
public class AccountSecurityActivity extends BasicActivity {

    @ViewById
    Button mTitleLeftButton;
    @ViewById
    Button mTitleRightButton;
    @ViewById
    TextView mTitleView;
    // 绑定的手机号
    @ViewById
    TextView mSecurityMobileView;
    @ViewById
    LinearLayout mItemBindMobileView;
    @ViewById
    LinearLayout mItemModifyPwdView;
    @ViewById
    LinearLayout mItemResetPwdView;

    @Override
    @AfterViews
    protected void init() {
        mTitleView.setText("账户安全");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从绑定手机号页面返回时刷新
        Long mobile = getMobile();
        // Null means no mobile and shows the unbound text. Otherwise the number is turned into a
        // string and passed to Utils.formatPhoneNumber.
        mSecurityMobileView.setText(mobile == null ? "未绑定" : Utils.formatPhoneNumber("" + mobile));
    }

    /**
     * mTitleRightButton is not listed here, so it gets no click handler.
     */
    @Click({R.id.mTitleLeftButton,
            R.id.mItemBindMobileView,
            R.id.mItemModifyPwdView,
            R.id.mItemResetPwdView})
    void click(View v) {
        switch (v.getId()) {
            case R.id.mTitleLeftButton:
                finish();
                break;
            case R.id.mItemBindMobileView:
                if (isBindMobile()) {
                    BindedMobileActivity_.intent(this).start();
                } else {
                    BindMobileActivity_.intent(this).start();
                }
                break;
            case R.id.mItemModifyPwdView:
                PasswordSettingsActivity_.intent(this).start();
                break;
            case R.id.mItemResetPwdView:
                ResetPasswordActivity_.intent(this).start();
                break;
        }
    }
}
