/*
 * Binds one coach entry from a DriverListResponse into the site_details_item row.
 * AndroidAnnotations generates a subclass that inflates that layout and fills the @ViewById fields
 * from views with matching ids. The fields stay null until then, so bindData has to run on an
 * instance of the generated class. getView hands the item itself to the adapter.
 */
package com.talvovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvovan.basic.AdapterView;
import com.talvovan.entity.AuthStatus;
import com.talvovan.entity.SexStatus;
import com.talvovan.http.data.res.subject.DriverListResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 场地详情中的教练列表项
 */
@EViewGroup(R.layout.site_details_item)
public class SiteDailyItem extends LinearLayout implements AdapterView<DriverListResponse> {
	@ViewById CircleImageView mSDItemHeader;
	@ViewById TextView mSDItemDriver;
	@ViewById TextView mCarNoView;
	@ViewById TextView mSexView;
	@ViewById TextView mTeachAgeView;
	@ViewById TextView mIdentifyView;
	@ViewById TextView mCarTypeView;
	@ViewById TextView mSDItemservice;
	@ViewById RatingBar mServiceStar;
	@ViewById ImageView mGlodDriverImg;

	@SuppressLint("NewApi")
	public SiteDailyItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public SiteDailyItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SiteDailyItem(Context context) {
		super(context);
	}

	@Override
	public void bindData(int position, DriverListResponse data) {
		ImageUtils.showImage(mSDItemHeader, data.avatar, R.drawable.mine_header_default);
		mSDItemDriver.setText(data.alias);
		mCarNoView.setText(data.carNumber);
		// 未知的性别和认证状态不显示
		SexStatus sex = SexStatus.getKey(data.sex);
		if (sex == null) {
			// GONE removes the label's space, so the neighbouring labels close up.
			mSexView.setVisibility(View.GONE);
		} else {
			mSexView.setVisibility(View.VISIBLE);
			mSexView.setText(sex.getDesc());
		}
		// The age is shown as a bare number followed by the year unit, e.g. 5 gives "5年".
		mTeachAgeView.setText(Integer.toString(data.age) + "年");
		AuthStatus authStatus = AuthStatus.getKey(data.authStatus);
		if (authStatus == null) {
			mIdentifyView.setVisibility(View.GONE);
		} else {
			mIdentifyView.setVisibility(View.VISIBLE);
			mIdentifyView.setText(authStatus.getDesc());
		}
		// 金牌教练(等级 1、2)显示标志
		mGlodDriverImg.setVisibility(data.driverLevel == 1 || data.driverLevel == 2 ? View.VISIBLE : View.INVISIBLE);
		mCarTypeView.setText(data.carName);
		// Float.toString shows a decimal part, e.g. 4 gives "4.0". The same score drives the star
		// bar.
		mSDItemservice.setText(Float.toString(data.score));
		mServiceStar.setRating(data.score);
	}

	@Override
	public View getView() {
		return this;
	}
}
