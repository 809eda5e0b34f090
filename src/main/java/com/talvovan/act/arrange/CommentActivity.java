/*
 * Lists the reviews for one driver in a pull-to-refresh list. init reads the driver id extra,
 * stores it in the shared request mData and loads page 1. Pulling down reloads page 1; pulling up
 * asks for mPage.nextPage while isPullUpEnable allows it. getComment runs in the background. Every
 * load ends in setFindTermEnable on the UI thread, which stops the refresh spinner and shows the
 * empty view while mList is empty.
 */
package com.talvovan.act.arrange;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talvovan.basic.BasicActivity;
import com.talvovan.basic.EsayAdapter;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.EvaluateListRequest;
import com.talvovan.http.data.res.EvaluateListResponse;
import com.talvovan.http.data.res.PageResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.SysLog;
import com.talvovan.view.CommentItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/******
 * 评论
 *
 *         mDriverId（教练 id）
 */
@EActivity(R.layout.act_comment)
public class CommentActivity extends BasicActivity
{
	@ViewById
	Button mTitleLeftButton, mTitleRightButton;
	@ViewById
	PullToRefreshListView mListView;
	@ViewById
	TextView mTitleView, mNotDataView;

	private static final String DRIVER_ID_KEY = "driver_id";
	EsayAdapter<EvaluateListResponse, CommentItemView_> mAdapter;
	List<EvaluateListResponse> mList = new ArrayList<EvaluateListResponse>();
	EvaluateListRequest mData = new EvaluateListRequest();
	PageResponse<EvaluateListResponse> mPage;

	Long mDriverId;

	public static void startActivity(Context context, Long mId)
	{
		CommentActivity_.IntentBuilder_ intentBuilder = CommentActivity_.intent(context);
		intentBuilder.get().putExtra(DRIVER_ID_KEY, mId);
		intentBuilder.start();
	}

	@Override
	@AfterViews
	protected void init()
	{
		TAG = CommentActivity.class.getSimpleName();
		mTitleView.setText("评论");
		// A missing extra yields -1, so the screen finishes before any request is built.
		mDriverId = getIntent().getLongExtra(DRIVER_ID_KEY, -1);
		if (mDriverId == -1)
		{
			SysLog.e(TAG, "mDriverId==null");
			showToast("没有获取到教练对象");
			this.finish();
			return;
		}
		// mData is reused for every page request; after this only pageNo changes.
		mData.driverId = mDriverId;
		initView();
		showLoading("获取评论");
		getComment(true);
	}

	void initView()
	{
		mAdapter = new EsayAdapter<EvaluateListResponse, CommentItemView_>(this)
		{
		};
		// mList backs the adapter and is handed to pullListUpdateView together with each loaded
		// page.
		mAdapter.setList(mList);
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// 加载最新
				getComment(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// When no further page is allowed, only the refresh state is reset.
				if (isPullUpEnable(mPage))
				{
					getComment(false);
				} else
				{
					setFindTermEnable();
				}
			}
		});
	}

	@Click({ R.id.mTitleLeftButton, R.id.mTitleRightButton })
	void click(View view)
	{
		switch (view.getId())
		{
		case R.id.mTitleLeftButton:
			this.finish();
			break;
		case R.id.mTitleRightButton:
			break;
		}
	}

	/**
	 * 
	 * @param isRefresh
	 *            是否刷新
	 */
	@Background
	void getComment(boolean isRefresh)
	{
		try
		{
			// A refresh, or a load with no previous page, starts at page 1; otherwise it takes the
			// last response's next page. Example: after a response whose nextPage is 3, a pull-up
			// requests page 3.
			mData.pageNo = ((!isRefresh && mPage != null) ? mPage.nextPage : 1);
			// mPage is replaced here on the background thread; the next pull-up reads it in
			// isPullUpEnable.
			mPage = ApiManager.getDefault().evaluateGetList(mData);
			pullListUpdateView(mListView, mAdapter, mList, mPage, isRefresh);
		} catch (ApiException e)
		{
			apiException(e);
		} finally
		{
			// Runs on success and on failure alike, so the loading dialog closes and the list's
			// refresh state resets after every request.
			closeLoading();
			setFindTermEnable();
		}
	}

	@UiThread
	void setFindTermEnable()
	{
		mListView.onRefreshComplete();
		if (mList.size() == 0)
		{
			mNotDataView.setVisibility(View.VISIBLE);
		} else
		{
			// INVISIBLE rather than GONE keeps the empty view's space in the layout.
			mNotDataView.setVisibility(View.INVISIBLE);
		}
	}
}
