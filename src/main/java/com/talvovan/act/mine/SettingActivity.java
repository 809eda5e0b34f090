/*
 * Settings screen: once the layout is bound, init labels the title and styles the logout button by
 * login state, and every tap on the injected views goes through clickItem. That method finishes
 * the screen, opens feedback or about, shares a referral link built from the user id, or confirms
 * logout. The logout request itself runs on a background thread through the generated subclass,
 * and the caller learns of it through the "logout" result extra. A successful login result also
 * closes this screen.
 */
package com.talvovan.act.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.act.arrange.SharedActivity;
import com.talvovan.basic.BasicActivity;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.method.HttpManager;
import com.talvovan.service.UserService;
import com.talvovan.turnright.R;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 设置首页
 */
@EActivity(R.layout.act_setting)
public class SettingActivity extends BasicActivity {

	
	/**=================各个元素==================*/
    @ViewById
    LinearLayout mItemGradeView;
    
    @ViewById
    LinearLayout mItemFeedbackView;
    
    @ViewById
    LinearLayout mItemShareView;

    @ViewById
    LinearLayout mItemAboutView;
	
    //标题
    @ViewById
    Button mTitleLeftButton;
    //右标题
    @ViewById
    Button mTitleRightButton;
    
    @ViewById
    Button mSettingLogoutButton;
    
    @ViewById
    TextView mTitleView;
    /**=================各个元素==================*/
    
    @Override
    @AfterViews
    protected void init() {
        initView();
    	initData();
    }
    
    /**
     * Style and label are chosen once from isLogin(). They are never refreshed, because both login
     * and logout end by finishing this screen.
     */
    void initView() {
        mTitleView.setText("设置");
        if (isLogin()) {
        	mSettingLogoutButton.setBackgroundResource(R.drawable.btn_red_selector);
        	mSettingLogoutButton.setText("退出登录");
        } else {
        	mSettingLogoutButton.setBackgroundResource(R.drawable.btn_green_selector);
        	mSettingLogoutButton.setText("登录");
        }
    }
    
    void initData() {
		
	}

    @Click({R.id.mTitleLeftButton,
    		R.id.mItemGradeView,
    		R.id.mItemFeedbackView,
    		R.id.mItemAboutView,
    		R.id.mItemShareView,
    		R.id.mSettingLogoutButton})
    void clickItem(View v) {
        switch (v.getId()) {
        case R.id.mTitleLeftButton:
            finish();
            break;
        case R.id.mItemGradeView:
        	showToast("开发中");
        	break;
        case R.id.mItemFeedbackView:
        	FeedbackActivity_.intent(this).start();
        	break;
        case R.id.mItemAboutView:
        	AboutActivity_.intent(this).start();
        	break;
        case R.id.mItemShareView:
        	// -1 marks that no user is signed in. The id fills the second positional placeholder
        	// of the share URL template passed to getShareUrl.
        	long id = -1;
			if (getUserResponse() != null) {
				id = getUserResponse().getUserId();
			}
        	SharedActivity.startSharedUrlActivity(this, "", BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher),"右转弯学车","我在右转弯来学车，学车特轻松。推荐给你，快来领取现金礼包吧！",HttpManager.instance().getShareUrl("%1$s/user/awards.html?parterId=%2$s", id));
        	break; 
        case R.id.mSettingLogoutButton:
        	// Here the signed-in state is decided by getSign() being non-null, not by the
        	// isLogin() check that initView uses for the button label.
        	final String sign = getSign();
        	if (sign != null) {
        		getAppDialog().setTitle("提示")
        					  .setMessage("您确定要退出吗？")
        					  .setButtonText("取消", "确定")
        					  .setOnButtonListener(null, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Steps in order: analytics profile sign-off, then the
										// logout request, then the result with logout=true, then
										// finish. logout returns at once because the subclass
										// dispatches it to a background thread, so finish does not
										// wait for the network.
										MobclickAgent.onProfileSignOff();
										logout(sign);
										setResult(RESULT_OK,new Intent().putExtra("logout", true));
										finish();
									}
								}).show();
        	} else {
        		startLoginActivity();
        	}
        	break;
        }
    }
    
    /**
     * Runs off the main thread through the generated override. Any ApiException goes to
     * apiException, which the subclass posts back to the UI thread.
     */
    @Background
    void logout(String sign) {
    	try {
    		UserService.getDefault().userLogout();
		} catch (ApiException e) {
			apiException(e);
		}
    }
    
    @Override
    protected void loginActivityResult(int resultCode, Intent data) {
    	// Only a successful login closes this screen, and it does so with RESULT_OK but without
    	// the logout extra. Any other result leaves it open.
    	if (resultCode == RESULT_OK) {
    		setResult(RESULT_OK);
    		finish();
    	}
    }
}
