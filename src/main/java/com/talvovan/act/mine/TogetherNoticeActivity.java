/*
 * Shows the ride-booking notice screen. Once the views are bound, init sets the title and then
 * runs initData, and the back button closes the activity through the id switch in clickItem.
 */
package com.talvovan.act.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.turnright.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_together_notice)
public class TogetherNoticeActivity extends BasicActivity {

	@ViewById
	Button mTitleLeftButton, mTitleRightButton;
	@ViewById
	TextView mTitleView;

	@Override
	@AfterViews
	protected void init() {
		initView();
		initData();
	}

	// 初始化控件
	void initView() {
		mTitleView.setText("约车通知");

	}

	// 点击事件
	@Click({ R.id.mTitleLeftButton })
	void clickItem(View view) {
		// Only mTitleLeftButton is registered for clicks, so the default branch is not reached
		// unless more ids are added to @Click.
		switch (view.getId()) {
		case R.id.mTitleLeftButton:
			finish();
			break;

		default:
			break;
		}

	}

	// 初始化数据
	void initData() {

	}
}
