/*
 * Shows one voucher as a list row from a VoucherResponse: amount, name, title, introduction, end
 * date, and a status image chosen through VoucherStatus. Whether the row is clickable depends on
 * that status, and onClick does nothing.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovan.basic.AdapterView;
import com.talvovan.entity.VoucherStatus;
import com.talvovan.http.data.res.VoucherResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.usevoucher_item)
public class UseVoucherItemView extends ListViewItemGroup implements
		AdapterView<VoucherResponse>, View.OnClickListener {

	@ViewById
	TextView mVoucherNumber;
	@ViewById
	TextView mVoucherType;
	@ViewById
	TextView mVoucherTitleView;
	@ViewById
	TextView mVoucherDescView;
	@ViewById
	TextView mVoucherEndDate;
	@ViewById
	ImageView mVoucherStateImg;

	public UseVoucherItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	public UseVoucherItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public UseVoucherItemView(Context context) {
		super(context);

	}

	/**
	 * UseVoucherItemView_ calls this at the end of onViewChanged, so the view fields are already
	 * bound when the listener is set.
	 */
	@AfterViews
	void init() {

		setOnClickListener(this);
	}

	@Override
	public View getView() {
		// Hides the status image each time the row is handed out; bindData shows it again only for
		// USED.
		mVoucherStateImg.setVisibility(INVISIBLE);
		return this;
	}

	@Override
	public void bindData(int position, VoucherResponse response) {
		mVoucherNumber.setText(Utils.formatInt(response.couponPrice));
		mVoucherType.setText(response.couponName);
		mVoucherTitleView.setText(response.title);
		mVoucherDescView.setText(response.introduction);

		// couponValidTime becomes a Long and is formatted as epoch milliseconds in the default
		// time zone, so 0 reads 1970-01-01 in UTC.
		mVoucherEndDate.setText(new SimpleDateFormat("yyyy-MM-dd")
				.format(Long.valueOf(response.couponValidTime)));

		// When getKey yields null, the checks below leave the image unchanged and make the row
		// clickable.
		VoucherStatus status = VoucherStatus.getKey(Integer
				.valueOf(response.status));
		if (status != null && status.getRes() != null) {
			mVoucherStateImg.setImageResource(status.getRes());
		}

		// Only UNUSED makes the row non-clickable; every other status, and null, makes it
		// clickable.
		if (status != null && status == VoucherStatus.UNUSED) {
			setClickable(false);
		} else {
			setClickable(true);
		}
		if (status != null && status == VoucherStatus.USED) {
			mVoucherStateImg.setVisibility(VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
	}

}
