/*
 * Shows a list of entries fetched from the API under one fixed parent id, and returns the tapped
 * entry's code and name to the caller as the activity result. init sets up the list with pulling
 * disabled, binds mAdapter to the shared mList and then starts getBackList. getBackList makes the
 * API call off the main thread, hands the result to updateBackList and then calls
 * setFindTermEnable to close the loading state. mList is read by both the adapter and the click
 * listener, and only updateBackList changes it.
 */
package com.talvovan.act.wallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BasicActivity;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.res.DictionaryResponse;
import com.talvovan.turnright.R;
import com.talvovan.view.CheckImage;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_select_back)
public class SelectBackActivity extends BasicActivity {

	@ViewById
	Button mTitleLeftButton, mTitleRightButton;

	@ViewById
	TextView mTitleView;
	@ViewById
	PullToRefreshListView mListView;

	@Override
	@AfterViews
	protected void init() {
		mTitleView.setText("银行卡选择");
		// Pull gestures are off and both refresh callbacks below are empty, so the list is loaded
		// only by the getBackList call at the end of init.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView
				.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase refreshView) {
					}
				});
		// The code is parsed with Long.valueOf, so a non-numeric typeDictCode throws
		// NumberFormatException here; for example, tapping the row at position 1 returns
		// mList.get(0) as a long under BACK_TYPE_VALUE and its name under BACK_TYPE_NAME.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list view counts its header as position 0
				setResult(RESULT_OK, new Intent()
						.putExtra(WithdrawActivity.BACK_TYPE_VALUE,
								Long.valueOf(mList.get(position - 1).typeDictCode))
						.putExtra(WithdrawActivity.BACK_TYPE_NAME,
								mList.get(position - 1).typeDictName));

				finish();
			}
		});
		// The adapter is attached before the fetch starts, so notifyDataSetChanged in
		// updateBackList redraws a list that is already bound.
		mListView.setAdapter(mAdapter);
		getBackList();
	}

	/**
	 * 银行卡列表
	 */
	@Background
	void getBackList() {
		showLoading();
		try {
			// The fetched entries replace the old ones on the UI thread.
			updateBackList(ApiManager.getDefault().sysTypeDictGetByParentId(
					10002032L));
		} catch (ApiException e) {
			apiException(e);
		} finally {
			// finally runs whether the call returns or throws, so the loading dialog is closed and
			// the list view reset in either case.
			setFindTermEnable();
		}
	}

	@UiThread
	void updateBackList(List<DictionaryResponse> list) {
		// The contents are replaced in place because the adapter and click listener hold this same
		// list instance; assigning a new list would leave them reading the old one.
		mList.clear();
		mList.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	@UiThread
	void setFindTermEnable() {
		closeLoading();
		mListView.onRefreshComplete();
	}

	@Click({ R.id.mTitleLeftButton, R.id.mTitleRightButton })
	void click(View view) {
		switch (view.getId()) {
		case R.id.mTitleLeftButton:
			finish();
			break;
		// The right title button is wired to this handler but does nothing.
		case R.id.mTitleRightButton:
			break;
		}
	}

	/**
	 * Read on the main thread by getView, getCount and onItemClick, and written only in
	 * updateBackList, which also runs on the main thread.
	 */
	List<DictionaryResponse> mList = new ArrayList<DictionaryResponse>();

	BaseAdapter mAdapter = new BaseAdapter() {

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Honder honder;
			// A new row is inflated only when there is no recycled view; its child lookups are
			// cached in a Honder kept as the view's tag, so recycled rows skip findViewById.
			if (view == null) {
				honder = new Honder();
				view = LayoutInflater.from(SelectBackActivity.this).inflate(
						R.layout.selectback_item, null);
				honder.mSelectBackImage = (ImageView) view
						.findViewById(R.id.mSelectBackImage);
				honder.mSelectBackNameValue = (TextView) view
						.findViewById(R.id.mSelectBackNameValue);
				honder.mSelectBackCheck = (CheckImage) view
						.findViewById(R.id.mSelectBackCheck);
				view.setTag(honder);
			} else {
				honder = (Honder) view.getTag();
			}
			// The icon is chosen by typeDictId: 501, 503 and 504 each get their own drawable,
			// while 502 and any other id keep the default launcher icon.
			int drawableId = R.drawable.ic_launcher;
			long backType = mList.get(position).typeDictId;
			if (backType == 501) {
				drawableId = R.drawable.back_nonghang_ico;
			} else if (backType == 502) {
				drawableId = R.drawable.ic_launcher;
			} else if (backType == 503) {
				drawableId = R.drawable.back_jianshe_ico;
			} else if (backType == 504) {
				drawableId = R.drawable.back_gongshang_ico;
			}
			if (drawableId != -1) {
				honder.mSelectBackImage.setImageResource(drawableId);
			}
			honder.mSelectBackNameValue.setText(mList.get(position).typeDictName);
			return view;
		}

		// Both the id and the item are simply the row position; the click listener indexes mList
		// directly instead of using them.
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		class Honder {
			ImageView mSelectBackImage;
			TextView mSelectBackNameValue;
			CheckImage mSelectBackCheck;
		}
	};
}
