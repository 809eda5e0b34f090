/*
 * A vertical layout holding a grid of day cells. setData keeps the list and, once the grid exists,
 * wraps it in a new adapter that draws each day with CalendarItemView_. A tap on the grid looks
 * the day up by position in that adapter's list and hands it to the listener set with
 * setOnItemClickListener.
 */
package com.talvovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.data.res.CalendarResponse;
import com.talvovan.turnright.R;

import java.util.List;

/**
 * 日历显示的控件<br>
 * 此控件只管显示日期
 */
public class CalendarView extends LinearLayout {
	public GridView mWidGetDate;
	Context mContext;
	onItemClick mOnItemClickListener;

	public interface onItemClick {
		public void onItemClick(CalendarResponse one);
	}

	/**
	 * 获取list
	 * 
	 * @return
	 */
	public List<CalendarResponse> getList() {
		// Null until setData is first called.
		return mList;
	}

	List<CalendarResponse> mList;
	EsayAdapter<CalendarResponse, CalendarItemView_> mAdapter;

	@SuppressLint("NewApi")
	public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CalendarView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		// The layout is inflated without a parent and then added as a child, and the grid's tap
		// listener is set after that.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.widget_date_view, null);
		mWidGetDate = (GridView) view.findViewById(R.id.mWidGetDate);
		addView(view);
		this.setOrientation(LinearLayout.VERTICAL);
		mWidGetDate
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent, View view,
							int position, long id) {
						// Taps are ignored when no listener is set, and mAdapter exists whenever
						// the grid has an adapter to tap.
						if (mOnItemClickListener != null) {
							mOnItemClickListener
									.onItemClick(mAdapter.getList()
											.get(position));
						}
					}

				});
	}

	public void setOnItemClickListener(onItemClick listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * 数据源
	 * 
	 * @param list
	 */
	public void setData(List<CalendarResponse> list) {
		this.mList = list;
		if (mWidGetDate != null) {
			// Each call builds a fresh adapter that replaces any earlier one on the grid.
			mAdapter = new EsayAdapter<CalendarResponse, CalendarItemView_>(mContext) {
			};
			mAdapter.setList(mList);
			mWidGetDate.setAdapter(mAdapter);
		}
	}
}
