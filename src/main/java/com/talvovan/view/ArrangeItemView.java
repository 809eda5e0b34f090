/*
 * A row for one bookable time slot. bindData stores the slot, works out its status, fills in date,
 * time, price and headcount, and sets clickability and the booking label according to that status.
 * setChecked acts only on rows whose last computed status is ENABLE, so a row must be bound before
 * it can be selected.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvovan.basic.AdapterView;
import com.talvovan.http.data.res.CalendarDetailsResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 
 * 预约单个布局
 */
@EViewGroup(R.layout.arrang_item)
public class ArrangeItemView extends ListViewItemGroup implements
		AdapterView<CalendarDetailsResponse>, View.OnClickListener {
	private final String TAG = "ArrangeItemView";

	@ViewById
	CheckBox mArrangItemTimeImg;
	@ViewById
	TextView mArrangItemDate, mArrangItemTime, mArrangItemPrice,
			mArrangItemWarrant, mArrangItemBespoke, mMaxPersonTxt;
	CalendarDetailsResponse mData;
	private ItemStatus mItemStatus;

	public ArrangeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ArrangeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArrangeItemView(Context context) {
		super(context);
	}

	/**
	 * 初始化Item视图
	 */
	@AfterViews
	void afterView() {
		setOnClickListener(this);
		setBackgroundResource(R.drawable.arrange_item_selector);
	}

	/**
	 * The checks run in order and the first match wins, so a slot whose status isn't "1" is UNABLE
	 * even if it is also expired or full. Free places are max minus current: max 3 with current 3
	 * gives 0, which is FULL, while current 2 gives 1, which is ENABLE.
	 */
	private ItemStatus isAppo() {
		if (mData == null) {
			mItemStatus = ItemStatus.NULL;
		} else if (!"1".equals(mData.status)) {
			mItemStatus = ItemStatus.UNABLE;
		} else if (mData.expire) { // 过期
			mItemStatus = ItemStatus.EXPRIRE;
		} else if (mData.scheduleMaxNum - mData.scheduleCurrentNum < 1) {
			mItemStatus = ItemStatus.FULL;
		} else {
			mItemStatus = ItemStatus.ENABLE;
		}
		return mItemStatus;
	}

	/**
	 * 设置选中状态
	 */
	@Override
	public void setChecked(boolean isChecked) {
		// mItemStatus is null before the first bindData, so the call is ignored then, just as it
		// is for any non-bookable slot.
		if (this.mItemStatus == ItemStatus.ENABLE) {
			mIsChecked = isChecked;
			setSelected(mIsChecked);
			if (mIsChecked) {
				mArrangItemBespoke.setText("");
			} else {
				mArrangItemBespoke.setText("预约");
			}
			refreshDrawableState();
		}
	}

	@Override
	public void bindData(int position, CalendarDetailsResponse data) {
		mData = data;
		isAppo();
		mArrangItemDate.setText(new SimpleDateFormat("MM月dd号").format(data.calenderDate));
		// Start and end times are joined with "~", for example "09:00~10:30".
		mArrangItemTime.setText(new SimpleDateFormat("HH:mm").format(data.scheduleStartTime) + "~" + new SimpleDateFormat("HH:mm").format(data.scheduleEndTime));
		mArrangItemPrice.setText(Utils.formatInt(data.schedulePrice.doubleValue()));
		// Every flag is first reset to the non-bookable state (clickable but disabled, with the
		// label disabled), so nothing from a previously bound slot carries over; only ENABLE
		// reverses these.
		mIsChecked = false;
		setSelected(false);
		mMaxPersonTxt.setText(null);
		setClickable(true);
		setEnabled(false);
		mArrangItemBespoke.setEnabled(false);
		if (this.mItemStatus == ItemStatus.ENABLE) {
			setClickable(false);
			setEnabled(true);
			mArrangItemBespoke.setEnabled(true);
			mArrangItemBespoke.setText("预约");
			// The headcount is shown only for slots taking more than one person, so current 1 of
			// max 4 gives "1/4人".
			if (mData.scheduleMaxNum > 1) {
				mMaxPersonTxt.setText(mData.scheduleCurrentNum + "/"
						+ mData.scheduleMaxNum + "人");
			} else {
				mMaxPersonTxt.setText(null);
			}
		} else if (mItemStatus == ItemStatus.UNABLE) {
			mArrangItemBespoke.setText("约满");
		} else if (mItemStatus == ItemStatus.FULL) {
			mArrangItemBespoke.setText("约满");
		} else if (mItemStatus == ItemStatus.EXPRIRE) {
			mArrangItemBespoke.setText("过期");
		} else {
			mArrangItemBespoke.setText("约满");
		}
		refreshDrawableState();
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onClick(View view) {
	}

	public enum ItemStatus {
		NULL, UNABLE,
		EXPRIRE, // 过期
		FULL, // 已约满
		ENABLE; // 可预约
	}
}
