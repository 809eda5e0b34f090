/*
 * Shows a popup list of schedule entries, each row giving the calendar date, the start-to-end
 * time, the price and fixed labels. The list passed to the constructor is used directly, so a
 * row's delete label removes the entry from the caller's own list and refreshes the adapter.
 * Dismissing the popup, including through the enter button, notifies the optional DismissListener.
 */
package com.talvovan.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvovan.http.data.res.CalendarDetailsResponse;
import com.talvovan.turnright.R;

import java.text.SimpleDateFormat;
import java.util.List;

@Deprecated
public class ArrangShowWindow extends PopupWindow{
	
	List<CalendarDetailsResponse> mList;
	
	ListView mListView;
	
	Context mContext; 
	
	DismissListener mDismissListener;
	
	TextView mTitleView;
	
	Button mEnterButton;
	
	/**
	 * Created by a field initializer before the constructor body runs, so mContext and mList are
	 * still null here; the adapter's methods only read them later, after they have been set.
	 */
	BaseAdapter mAdapter=new BaseAdapter() {
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Honder honder;
			View view=convertView;
			// Rows are recycled: a new view gets its child views cached in a Honder tag, and a
			// reused view reads them back.
			if (view==null) {
				honder=new Honder();
				view=LayoutInflater.from(mContext).inflate(R.layout.arrang_show_item, null);
				honder.mArrangItemTimeImg=(CheckBox) view.findViewById(R.id.mArrangItemTimeImg);
				honder.mArrangItemDate=(TextView) view.findViewById(R.id.mArrangItemDate);
				honder.mArrangItemTime=(TextView) view.findViewById(R.id.mArrangItemTime);
				honder.mArrangItemPrice=(TextView) view.findViewById(R.id.mArrangItemPrice);
				honder.mArrangItemWarrant=(TextView) view.findViewById(R.id.mArrangItemWarrant);
				honder.mArrangItemBespoke=(TextView) view.findViewById(R.id.mArrangItemBespoke);
				view.setTag(honder);
			}else {
				honder=(Honder) view.getTag();
			}
			CalendarDetailsResponse Res=mList.get(position);
			// Formats month and day with literal suffix characters, and the time range as two
			// 24-hour HH:mm values joined by a tilde.
			honder.mArrangItemDate.setText(new SimpleDateFormat("MM月dd号").format(Res.calenderDate));
			honder.mArrangItemTime.setText(new SimpleDateFormat("HH:mm").format(Res.scheduleStartTime)+'~'+
					new SimpleDateFormat("HH:mm").format(Res.scheduleEndTime));
			honder.mArrangItemPrice.setText(Res.schedulePrice+"");
			honder.mArrangItemWarrant.setText("担保");
			honder.mArrangItemBespoke.setText("删除");
			// The listener is rebound on every bind so it captures this row's current position;
			// after a removal, notifyDataSetChanged rebinds all rows with their shifted positions.
			honder.mArrangItemBespoke.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				// The entry is marked unchecked before removal, so other holders of the same
				// object see it deselected.
				mList.get(position).isChecked=false;
				mList.remove(position);
				mAdapter.notifyDataSetChanged();
				mEnterButton.setText("确定");
				}
			});
			return view;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the position rather than the entry.
			return position;
		}
		
		@Override
		public int getCount() {
			// A null list shows an empty popup.
			return mList==null?0:mList.size();
		}
	};

	public void setDismissListener(DismissListener dismissListener) {
		this.mDismissListener = dismissListener;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after every dismissal routed through this method.
		if (mDismissListener!=null) {
			mDismissListener.dismissListener();
		}
	}

	public ArrangShowWindow(Context context,List<CalendarDetailsResponse> list) {
		super(context);
		mList=list;
		init(context);
	}
	public void setTitle(String text){
		mTitleView.setText(text);
	}

	void init(Context context){
		mContext=context;
		LayoutInflater inflater=LayoutInflater.from(context);
		View view=inflater.inflate(R.layout.popwindow_arrangshow, null);
		mListView=(ListView) view.findViewById(R.id.mListView);
		mTitleView=(TextView) view.findViewById(R.id.mTitleView);
		mEnterButton=(Button) view.findViewById(R.id.mEnterButton);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mListView.setAdapter(mAdapter);
		setContentView(view);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);

		mEnterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	class Honder{
		public CheckBox mArrangItemTimeImg;
		public TextView mArrangItemDate;
		public TextView mArrangItemTime;
		public TextView mArrangItemPrice;
		public TextView mArrangItemWarrant;
		public TextView mArrangItemBespoke;
		
	}
	

	public interface DismissListener{
		void dismissListener();
	}
}
