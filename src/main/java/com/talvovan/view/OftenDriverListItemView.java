/*
 * Shows one frequently used driver in a list row. bindData keeps the OftenDriverResponse in mData
 * and fills in the avatar, alias, car name and per-subject counts. Tapping one of the three
 * subject rows opens ArrangeYardActivity for that driver and subject. The click handler reads
 * mData, so a row must be bound before it is tapped.
 */
package com.talvovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.act.arrange.ArrangeYardActivity;
import com.talvovan.basic.AdapterView;
import com.talvovan.entity.SubjectStatus;
import com.talvovan.http.data.res.OftenDriverResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.ImageUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_often_driver)
public class OftenDriverListItemView extends LinearLayout implements
		AdapterView<OftenDriverResponse> {

	@ViewById
	Button mOftenDriverDelButton;

	@ViewById
	CircleImageView mOftenDriverHeaderImage;

	@ViewById
	TextView mOftenDriverNameView;

	@ViewById
	TextView mOftenDriverCarTypeView;

	@ViewById
	TextView mOftenDriverSubjectTwoValue;

	@ViewById
	TextView mOftenDriverSubjectThreeValue;

	@ViewById
	TextView mOftenDriverSubjectFourValue;

	@ViewById
	LinearLayout mOftenDriverSubjectTwoView;

	@ViewById
	LinearLayout mOftenDriverSubjectThreeView;

	@ViewById
	LinearLayout mOftenDriverSubjectFourView;

	OftenDriverResponse mData;

	@SuppressLint("NewApi")
	public OftenDriverListItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public OftenDriverListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OftenDriverListItemView(Context context) {
		super(context);
	}

	/**
	 * One handler serves all four listed views and dispatches on the tapped view's id. Each
	 * subject case passes its own SubjectStatus with the bound driverId, and the remaining
	 * arguments are the same fixed -1, null and zeros in every case.
	 */
	@Click({ R.id.mOftenDriverDelButton, R.id.mOftenDriverSubjectTwoView,
			R.id.mOftenDriverSubjectThreeView, R.id.mOftenDriverSubjectFourView })
	void click(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.mOftenDriverSubjectTwoView:
			ArrangeYardActivity.startActivity(getContext(), SubjectStatus.TWO,
					mData.driverId, Long.valueOf(-1l), null, 0, 0, 0);
			break;
		case R.id.mOftenDriverSubjectThreeView:
			ArrangeYardActivity.startActivity(getContext(),
					SubjectStatus.THREE, mData.driverId, Long.valueOf(-1l),
					null, 0, 0, 0);
			break;
		case R.id.mOftenDriverSubjectFourView:
			ArrangeYardActivity.startActivity(getContext(), SubjectStatus.FOURE,
					mData.driverId, Long.valueOf(-1l), null, 0, 0, 0);
			break;
		}

	}

	@Override
	public void bindData(int index, OftenDriverResponse data) {
		mData = data;
		ImageUtils.showImage(mOftenDriverHeaderImage, data.avatar);
		mOftenDriverNameView.setText(data.driverAlias);
		mOftenDriverCarTypeView.setText(data.carName);
		// Counts are shown with the suffix 次, so a subject2Count of 5 reads 5次.
		mOftenDriverSubjectTwoValue.setText(data.subject2Count+"次");
		mOftenDriverSubjectThreeValue.setText(data.subject3Count+"次");
		mOftenDriverSubjectFourValue.setText(data.subject4Count+"次");
	}

	@Override
	public View getView() {
		// Unlike MyOrderItemView, this row adds no row-wide click listener; only the views named
		// in the @Click annotation react to taps.
		return this;
	}

}
