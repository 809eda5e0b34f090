/*
 * Screen whose only behaviour is to set its title to a QR-code scan label once its views are
 * bound. The two title buttons are bound but get no handlers.
 */
package com.talvovan.act.mine;

import android.widget.Button;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.turnright.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EActivity(R.layout.act_sweep)
public class SweepActivity extends BasicActivity {
	@ViewById
	Button mTitleLeftButton, mTitleRightButton;
	@ViewById
	TextView mTitleView;

	@Override
	@AfterViews
	protected void init() {
		mTitleView.setText("二维码扫描");

	}

}
