/*
 * Shows one withdrawal record: its amount, its destination, and a step timeline built from its
 * application flow. init reads the record id from the Intent and closes the screen if the id is
 * missing. getPage fetches the record on a background thread. updatePage fills the header, appends
 * the flows to mList and passes the list to addDetail. addDetail rebuilds the timeline rows and
 * picks the step shown in mWithDrawStateValue.
 */
package com.talvovan.act.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.basic.BasicActivity;
import com.talvovan.http.api.ApiException;
import com.talvovan.http.api.ApiManager;
import com.talvovan.http.data.req.ExpAndDetailReq;
import com.talvovan.http.data.res.ExpAndDetailResp;
import com.talvovan.http.data.res.ExpAndDetailResp.ApplicationFlow;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_withdraw_detail)
public class WithDrawDetailActivity extends BasicActivity {
	
	
	@ViewById Button mTitleLeftButton, mTitleRightButton;
	@ViewById TextView mTitleView, mWithDrawTatalValue , mWithDrawToValue , mWithDrawStateValue , mContentDescView;
	@ViewById LinearLayout mWithDrawDetailValue;
	
	
	ExpAndDetailResp mPage;
	List<ApplicationFlow> mList = new ArrayList<ApplicationFlow>();
	
	/**
	 * Record id; -1 is the value used when the extra is absent.
	 */
	long mId;
	@Override
	@AfterViews
	protected void init(){
		mTitleView.setText("提现明细");
		mId = this.getIntent().getLongExtra(MyBillActivity.BILL_ID_KEY , -1);
		
		if(mId  != -1)
			getPage(mId);
		else 
			finish();
		
	}
	
	@UiThread
	void addDetail(List<ApplicationFlow> list) {
		if (list == null)
			return;
		
		// Rows are rebuilt from scratch, so a repeated call with the same list does not add
		// duplicate rows.
		mWithDrawDetailValue.removeAllViews();
		LayoutInflater flater = LayoutInflater.from(this);
		boolean having = false;
		for (int i = 0; i < list.size(); i++) {
			// inflate with a root attaches the row and returns the root, not the row, so the new
			// row is fetched as the last child.
			flater.inflate(R.layout.item_withdraw_detail, mWithDrawDetailValue);
			View view = mWithDrawDetailValue.getChildAt(mWithDrawDetailValue.getChildCount() - 1);
			
			TextView mWithdrawDetailStateView = (TextView) view.findViewById(R.id.mWithdrawDetailStateView) , mWithdrawDetailDateTimeView = (TextView) view.findViewById(R.id.mWithdrawDetailDateTimeView) , mWithdrawDetailToView = (TextView) view.findViewById(R.id.mWithdrawDetailToView);
			TextView mIcoLineView = (TextView) view.findViewById(R.id.mIcoLineView);//线
			TextView mIcoPieView = (TextView) view.findViewById(R.id.mIcoPieView);//点 
			
			ApplicationFlow data = list.get(i);
			// Statuses 0 and 1 are steps already reached and show a timestamp. Every other status
			// is greyed out and shows no time.
			if (data.status == 1 || data.status == 0) {//正常
				mWithdrawDetailStateView.setText(data.typeName);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				mWithdrawDetailDateTimeView.setText(format.format(data.createTime));
				
				// With no status-2 step before it, the last row names the current state. For
				// example, statuses 0,1,1 put the third row's typeName in the label, while a
				// one-row list leaves the label untouched.
				if (!having && i == list.size() - 1) {
					if (i != 0) {
						mWithDrawStateValue.setText(list.get(i).typeName);
					}
					having = true;
				}
				mIcoLineView.setEnabled(true);
				mIcoPieView.setEnabled(true);
				
			} else {//灰色
				// The first status 2 marks where progress stops, so the label takes the preceding
				// row. For example, statuses 1,1,2,2 show the second row's typeName; a status 2 at
				// index 0 only sets having.
				if (!having && data.status == 2) {
					if (i != 0) {
						mWithDrawStateValue.setText(list.get(i - 1).typeName);
					}
					having = true;
				}
				mWithdrawDetailStateView.setText(data.typeName);
				mWithdrawDetailDateTimeView.setText("");
				mWithdrawDetailStateView.setTextColor(0xFFdddddd);
				mWithdrawDetailDateTimeView.setTextColor(0xFFdddddd);
				mIcoLineView.setEnabled(false);
				mIcoPieView.setEnabled(false);
			}
			
			// The last row hides its connector line. INVISIBLE keeps the line's space, so that row
			// lines up with the others.
			if (i == list.size() - 1) {
				mIcoLineView.setVisibility(View.INVISIBLE);
			}
			
			
		}
	}
	
	@Click({R.id.mTitleLeftButton, 2131296987})
	void click(View v) {
		// Only the back button has a case; a tap on the other bound id falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.mTitleLeftButton:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	@Background
	void getPage(Long id) {
		showLoading();
		ExpAndDetailReq request = new ExpAndDetailReq();
		request.sign = getSign();
		request.id = id;
		try {
			mPage = ApiManager.getDefault().userExpAndDetail(request);
			updatePage(mPage);
		} catch (ApiException e) {
			apiException(e);
		} finally {
			closeLoading();
		}
	}
	
	@UiThread
	void updatePage(ExpAndDetailResp page) {
		// A null response shows only the currency unit with an empty destination, and the timeline
		// is left unchanged.
		if (page == null){
			mWithDrawTatalValue.setText("元");
			mWithDrawToValue.setText("");
			mWithDrawToValue.setText("");
			return;
		}
		mWithDrawTatalValue.setText(Utils.formatMoney(page.money)+"元");
		mWithDrawToValue.setText(page.typeName);
		// page.flows is appended to mList, not swapped in, before the timeline is rebuilt from
		// mList.
		mList.addAll(page.flows);
		addDetail(mList);
	}
	
}
