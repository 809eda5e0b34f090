/*
 * A calendar cell with a day number and a badge check box. bindData stores the day and styles it:
 * published days show the badge and are not clickable, other days are clickable, and today gets
 * red text and a "今" badge. setChecked then highlights or clears the number for published days
 * only, and isChecked reports the stored flag.
 */
package com.talvovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.basic.AdapterView;
import com.talvovan.http.data.res.CalendarResponse;
import com.talvovan.turnright.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

//显示日历的item,2种状态选中/未选中，有预约没预约
@EViewGroup(R.layout.calendar_item_view)
//显示单个日期的View
public class CalendarItemView extends LinearLayout implements Checkable,
		AdapterView<CalendarResponse>, View.OnClickListener {

	@ViewById
	TextView mCalendarItemText;

	@ViewById
	CheckBox mCalendarItemFull;

	protected boolean mIsCheck = false;

	CalendarResponse mData;

	@SuppressLint("NewApi")
	public CalendarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CalendarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarItemView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		// The click listener is attached each time the view is requested rather than at
		// construction.
		setOnClickListener(this);
		return this;
	}

	@Override
	public void bindData(int position, CalendarResponse data) {
		this.mData = data;
		mCalendarItemText.setText(data.dayOfMonth + "");
		// Published days are made non-clickable and their badge text is cleared, then set to "今"
		// if the day is today.
		if (data != null && data.havePublish) {// 是否有预约
			mCalendarItemFull.setVisibility(View.VISIBLE);
			setClickable(false);
			mCalendarItemFull.setText("");
			if (data.toDay) {
				mCalendarItemFull.setText("今");
				mCalendarItemText.setTextColor(getResources().getColor(R.color.txt_color_red_ff5252));
			}
		} else if (data != null) {
			setClickable(true);
			// An unpublished day hides and unticks its badge unless it is today, in which case the
			// badge shows "今" with its drawables removed.
			if (!data.toDay) {
				mCalendarItemFull.setVisibility(View.INVISIBLE);
				mCalendarItemFull.setChecked(false);
			} else {
				mCalendarItemText.setTextColor(getResources().getColor(R.color.txt_color_red_ff5252));
				mCalendarItemFull.setText("今");
				mCalendarItemFull.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void toggle() {
	}

	@Override
	public void setChecked(boolean checked) {// 日期被选中
		// mData comes from bindData, so bindData must run first. For unpublished days the flag is
		// forced to false and the look is left unchanged.
		if (mData.havePublish) {
			mIsCheck = checked;
			if (checked) {
				mCalendarItemText
						.setBackgroundResource(R.drawable.calendar_item_select_back);
				mCalendarItemText.setTextColor(getResources().getColor(
						R.color.txt_color_ffffff));
			} else {
				mCalendarItemText.setBackgroundColor(0);
				if (mData.toDay) {
					mCalendarItemText
							.setTextColor(getResources().getColor(R.color.txt_color_red_ff5252));
				} else {
					mCalendarItemText.setTextColor(getResources().getColor(R.color.txt_color_222222));
				}
			}
		} else {
			mIsCheck = false;
		}
	}

	@Override
	public boolean isChecked() {
		return mIsCheck;
	}
}
