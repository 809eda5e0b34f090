/*
 * Shows the mobile number stored with the logged-in user, or a notice that none is bound. With no
 * stored login it closes at once with a toast. The change button would open ModifyMobileActivity,
 * but initView makes it invisible in every case.
 */
package com.talvovan.act.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.db.SpHelper;
import com.talvovan.http.data.res.UserResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 展示绑定手机号
 *
 */
@EActivity(R.layout.act_binded_mobile)
public class BindedMobileActivity extends BasicActivity {


    @ViewById
    Button mTitleLeftButton;

    @ViewById
    Button mTitleRightButton;

    @ViewById
    Button mChangeMobile;

    @ViewById
    TextView mTitleView;

    @ViewById
    TextView mBindMobileLeftView;

    @ViewById
    TextView mBindMobileView;

    @Override
    @AfterViews
    protected void init() {
        initView();
        initData();
    }

    void initView() {
        mTitleView.setText("手机号绑定");

        // 根据绑定状况动态修改绑定UI
        UserResponse userResponse = SpHelper.getDefault().getLoginUserBean();
        // Without a stored user there is nothing to show, so the screen finishes and returns
        // before any view is filled.
        if(userResponse == null) {
            showToast("请先登录");
            finish();
            return;
        }
        // userMobile is turned into text first, so a null value becomes "null" instead of throwing
        // here; that text then goes through the same isMobile check.
        if (Utils.isMobile(userResponse.userMobile+"")) {
            mBindMobileView.setText(Utils.formatPhoneNumber(userResponse.userMobile+""));
        } else {
            mBindMobileLeftView.setText("亲，你还没有绑定任何手机哦！");
            mChangeMobile.setText("绑定手机号");
        }
        // 隐藏更换手机号按钮
        mChangeMobile.setVisibility(View.INVISIBLE);
    }


    void initData() {

    }

    /**
     * Only the back button and the change button act; a tap on the right title button reaches the
     * switch and does nothing.
     */
    @Click({
            R.id.mChangeMobile,
            R.id.mTitleLeftButton,
            R.id.mTitleRightButton})
    void click(View v) {
        switch (v.getId()) {
            case R.id.mTitleLeftButton:
                finish();
                break;
            case R.id.mTitleRightButton:
                break;
            case R.id.mChangeMobile:
                ModifyMobileActivity_.intent(this).start();
                break;
        }
    }

}
