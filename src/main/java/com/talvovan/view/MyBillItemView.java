/*
 * A bill-history row. bindData fills in the weekday, signed amount, timestamp and type name from
 * an ExpAndRecResponse and keeps the record in mData. The click listener set in getView opens the
 * detail screen that matches the record's typeId and passes the record id. bindData must run
 * before any click, because onClick reads mData.
 */
package com.talvovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.act.wallet.AppoDetailActivity_;
import com.talvovan.act.wallet.EnrollDetailActivity_;
import com.talvovan.act.wallet.MyBillActivity;
import com.talvovan.act.wallet.RefundDetailActivity_;
import com.talvovan.act.wallet.WithDrawDetailActivity_;
import com.talvovan.basic.AdapterView;
import com.talvovan.http.data.res.ExpAndRecResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_mybill)
public class MyBillItemView extends LinearLayout implements AdapterView<ExpAndRecResponse>, View.OnClickListener {

    @ViewById
    TextView mItemTypeView, mItemDateTimeView, mItemWeekView, mItemTotalView,mAreaItemName;

    @SuppressLint("NewApi")
    public MyBillItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyBillItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBillItemView(Context context) {
        super(context);
    }

    /**
     * Weekday names indexed from Sunday at 0, matching what Date.getDay() returns.
     */
    String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",};

    @Override
    public View getView() {
        setOnClickListener(this);
        return this;
    }

    ExpAndRecResponse mData;

    @SuppressLint("NewApi")
    @Override
    public void bindData(int position, ExpAndRecResponse data) {
        mData = data;
        Date date = new Date(mData.createTime);
        // createTime is in epoch milliseconds, and getDay uses the device time zone. A record
        // dated on a Wednesday gives 3 and so shows the fourth name.
        mItemWeekView.setText(weeks[date.getDay()]);
        // Types 1, 2 and 5 pass the negated amount, while types 3 and 4 pass the amount as is. For
        // example, money 50 with typeId 2 is formatted from -50. Any other typeId leaves the total
        // text as it was.
        switch (mData.typeId){
            case 1://预约费用
                mItemTotalView.setText(Utils.formatMoney(-mData.money, true));
                break;
            case 2://取现
                mItemTotalView.setText(Utils.formatMoney(-mData.money, true));
                break;
            case 3://退款
                mItemTotalView.setText(Utils.formatMoney(mData.money, true));
                break;
            case 4://招募车主
                mItemTotalView.setText(Utils.formatMoney(mData.money, true));
                break;
            case 5://调度车主费用
                mItemTotalView.setText(Utils.formatMoney(-mData.money, true));
                break;
        }
        // A new formatter is built on each bind, and the pattern gives minute precision in the
        // device time zone.
        mItemDateTimeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(mData.createTime));
        mItemTypeView.setText(mData.typeName);
        // Only the first row gets the extra top margin on its first child. Later positions reset
        // it to zero so that a view bound again further down does not keep the gap.
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) getChildAt(0).getLayoutParams();
        if (position == 0) {
            // If there are no existing params, a MATCH_PARENT pair is created so the margin can be
            // set.
            if (lps == null)
                lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lps.topMargin = getResources().getDimensionPixelSize(R.dimen.item_margin_top_height);
            getChildAt(0).setLayoutParams(lps);
        } else {
            if (lps != null) {
                lps.topMargin = 0;
                getChildAt(0).setLayoutParams(lps);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each of types 1 to 4 opens its own detail activity with the record id under BILL_ID_KEY.
        // Type 5 and unknown types do nothing on click.
        switch (mData.typeId){
            case 1://预约费用
                AppoDetailActivity_.IntentBuilder_ appoIntentBuilder = AppoDetailActivity_.intent(getContext());
                appoIntentBuilder.get().putExtra(MyBillActivity.BILL_ID_KEY, mData.id);
                appoIntentBuilder.start();
                break;
            case 2://取现
                WithDrawDetailActivity_.IntentBuilder_ withDrawIntentBuilder = WithDrawDetailActivity_.intent(getContext());
                withDrawIntentBuilder.get().putExtra(MyBillActivity.BILL_ID_KEY, mData.id);
                withDrawIntentBuilder.start();
                break;
            case 3://退款
                RefundDetailActivity_.IntentBuilder_ refundIntentBuilder = RefundDetailActivity_.intent(getContext());
                refundIntentBuilder.get().putExtra(MyBillActivity.BILL_ID_KEY, mData.id);
                refundIntentBuilder.start();
                break;
            case 4://招募车主
                EnrollDetailActivity_.IntentBuilder_ enrollIntentBuilder = EnrollDetailActivity_.intent(getContext());
                enrollIntentBuilder.get().putExtra(MyBillActivity.BILL_ID_KEY, mData.id);
                enrollIntentBuilder.start();
                break;
        }
    }
}
