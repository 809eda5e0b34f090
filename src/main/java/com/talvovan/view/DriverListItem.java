/*
 * A driver row bound from a DriverListResponse: avatar, alias, car type, pass rate, score, service
 * text and distance. Its button opens ArrangeYardActivity for the bound driver and site. As with
 * the other rows, the view fields are set only by the subclass DriverListItem_.
 */
package com.talvovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.act.arrange.ArrangeYardActivity;
import com.talvovan.basic.AdapterView;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.http.data.res.subject.DriverListResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;
import com.talvovan.util.Utils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.driver_item)
public class DriverListItem extends LinearLayout implements AdapterView<DriverListResponse>{
	@ViewById ImageView mSDItemHeader;
	@ViewById TextView mSDItemDriver;
	@ViewById TextView mSDItemDriverEnable;
	@ViewById TextView mSDItemCarType;
	@ViewById TextView mSDItemRate;
	@ViewById TextView mSDItemservice;
	@ViewById TextView mSDItemOther;
	@ViewById TextView mSDItemDistance;
	@ViewById Button mSDItemAppo;
	/**
	 * Most recently bound driver; the click listener reads it at click time.
	 */
	DriverListResponse mData;
	@SuppressLint("NewApi")
	public DriverListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public DriverListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DriverListItem(Context context) {
		super(context);
	}
	@Override
	public void bindData(int position, DriverListResponse data) {
		mData = data;
		ImageUtils.showImage(mSDItemHeader, data.avatar,R.drawable.mine_header_default);
		mSDItemDriver.setText(data.alias);
	    mSDItemDriverEnable.setEnabled(true);
	    mSDItemCarType.setText(data.carName);
	    mSDItemRate.setText(data.passRate);
	    mSDItemservice.setText(""+data.score);
	    mSDItemOther.setText(data.service);
	    mSDItemDistance.setText("距离"+Utils.formatDistance(data.distance)+"公里");
	    // A new listener replaces the old one on each bind; because it reads mData when clicked, a
	    // reused row always opens the driver it currently shows.
	    mSDItemAppo.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Passes SubjectStatus.FOURE, the driver id, site id and site name, two zeros and
	        	// the driver level, in the order startActivity takes them.
	        	ArrangeYardActivity.startActivity(getContext(),SubjectStatus.FOURE,mData.id,mData.siteId,mData.siteName,0,0,mData.driverLevel);
	        }
	    });
	}
	@Override
	public View getView() {
		// The row itself is the adapter's item view.
		return this;
	}

}
