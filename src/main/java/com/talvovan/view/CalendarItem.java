/*
 * A calendar cell that shows its day number and ticks its check box when the day has something
 * published; it has no click handling of its own.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.basic.AdapterView;
import com.talvovan.http.data.res.CalendarResponse;
import com.talvovan.turnright.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.calendar_item_view)
// 显示日历的item，与CalendarItemView同一布局
public class CalendarItem extends LinearLayout implements
		AdapterView<CalendarResponse> {

	@ViewById
	TextView mCalendarItemText;

	@ViewById
	CheckBox mCalendarItemFull;

	public CalendarItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CalendarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarItem(Context context) {
		super(context);
	}

	@Override
	public void bindData(int position, CalendarResponse item) {
		// Concatenating with "" passes a String, whereas an int given to setText would be read as
		// a string resource id.
		mCalendarItemText.setText(item.dayOfMonth+"");
		// The check box shows whether the day has anything published. item must not be
		// null.
		mCalendarItemFull.setChecked(item.havePublish);
	}

	@Override
	public View getView() {
		return this;
	}

}
