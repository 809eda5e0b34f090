/*
 * Renders one order row in a list. bindData copies a MyOrderResponse into the views that
 * AndroidAnnotations injects from item_myorder, and keeps the response in mData. A tap on the row
 * or on the status button opens the training detail screen for that order. Both click paths read
 * mData, so bindData must run before any tap.
 */
package com.talvovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.act.mine.TrainingDetailActivity_;
import com.talvovan.basic.AdapterView;
import com.talvovan.entity.OrderStatus;
import com.talvovan.http.data.res.MyOrderResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_myorder)
public class MyOrderItemView extends LinearLayout implements
		AdapterView<MyOrderResponse>, View.OnClickListener {

	@ViewById
	Button mWaitingItemPayButton;

	@ViewById
	TextView mWaitingItemSubjectValue;

	@ViewById
	TextView mWaitingItemDriverNameValue;

	@ViewById
	TextView mWaitingItemDateValue;

	@ViewById
	TextView mWaitingItemWeekValue;

	@ViewById
	TextView mWaitingItemAddressValue;

	@ViewById
	TextView mWaitingItemTotalValue;

	@ViewById
	TextView mAreaItemName;

	@ViewById
	LinearLayout mWaitingItemTimeView;

	MyOrderResponse mData;

	@SuppressLint("NewApi")
	public MyOrderItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyOrderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyOrderItemView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		// The row-wide listener is set each time the adapter asks for the view, so a tap anywhere
		// on the row opens the detail screen.
		setOnClickListener(this);
		return this;
	}

	@Click(R.id.mWaitingItemPayButton)
	void click(View v) {
		TrainingDetailActivity_.IntentBuilder_ builder = TrainingDetailActivity_.intent(getContext());
		// The appointment id is passed under the key order_id, the same way onClick passes it.
		builder.get().putExtra("order_id", mData.myAppointmentId);
		builder.start();
	}

	@Override
	public void bindData(int index, MyOrderResponse data) {
		this.mData = data;
		mWaitingItemSubjectValue.setText(data.subjectName);
		mWaitingItemDriverNameValue.setText(data.driverName);
		mWaitingItemAddressValue.setText(data.siteName);
		mWaitingItemTotalValue.setText(Utils.formatMoney(data.totalMoney));
		mWaitingItemPayButton.setText(data.userStatusName);
		// Only the EVALUATE status leaves the button clickable with the highlighted text colour;
		// any other status shows its name as dark text that ignores taps.
		if (data.status == OrderStatus.EVALUATE.getKey()) {
			mWaitingItemPayButton.setClickable(true);
			mWaitingItemPayButton.setBackgroundResource(R.color.transpatrent);
			mWaitingItemPayButton.setTextColor(getResources().getColor(
					R.color.btn_code_txt_color));
		} else {
			mWaitingItemPayButton.setClickable(false);
			mWaitingItemPayButton.setBackgroundResource(R.color.transpatrent);
			mWaitingItemPayButton.setTextColor(getResources().getColor(
					R.color.txt_color_222222));
		}
		// Clearing first keeps a reused row from collecting time lines left over from earlier
		// bindings.
		mWaitingItemTimeView.removeAllViews();
		LayoutInflater factory = LayoutInflater.from(getContext());
		mWaitingItemDateValue.setText(data.strcalenderDate);
		mWaitingItemWeekValue.setText(data.weekDay);
		// Inflating with the container as root appends the new view as its last child, which the
		// next statement picks by index; a start of 08:00 and an end of 10:00 show as 08:00-10:00.
		factory.inflate(R.layout.item_textview, mWaitingItemTimeView);
		((TextView) mWaitingItemTimeView.getChildAt(mWaitingItemTimeView
				.getChildCount() - 1)).setText(data.strStartTime + "-"
				+ data.strEndTime);
	}

	@Override
	public void onClick(View v) {
		TrainingDetailActivity_.IntentBuilder_ builder = TrainingDetailActivity_.intent(getContext());
		builder.get().putExtra("order_id", mData.myAppointmentId);
		builder.start();
	}
	
}
