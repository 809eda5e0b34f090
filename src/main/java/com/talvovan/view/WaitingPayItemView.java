/*
 * Shows one unpaid order as a list row and turns taps into navigation. bindData copies the order's
 * subject, driver, site, remaining time and formatted amount into text fields, and builds one
 * time-range row per locked schedule entry. The stored order then drives both click paths: a tap
 * on the row opens the order detail screen, and the pay button opens the payment screen.
 */
package com.talvovan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovan.act.arrange.PayWayActivity;
import com.talvovan.act.mine.WaitPayDetailActivity_;
import com.talvovan.basic.AdapterView;
import com.talvovan.http.data.res.WaitingPayOrderResponse;
import com.talvovan.turnright.R;
import com.talvovan.util.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_waiting_pay)
public class WaitingPayItemView extends LinearLayout implements
        AdapterView<WaitingPayOrderResponse>, View.OnClickListener {

    @ViewById
    Button mWaitingItemPayButton;
    @ViewById
    TextView mWaitingItemSubjectValue, mWaitingItemDriverNameValue, mWaitingItemDateValue,
            mWaitingItemWeekValue, mWaitingItemAddressValue, mWaitingItemCountdownValue,
            mWaitingItemTotalValue;
    @ViewById
    LinearLayout mWaitingItemTimeView;
    @ViewById
    TextView mAreaItemName;

    /**
     * Order last passed to bindData; both click handlers read it, so bindData has to run before
     * either can fire.
     */
    WaitingPayOrderResponse mData;

    @SuppressLint("NewApi")
    public WaitingPayItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WaitingPayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaitingPayItemView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Registers the row itself as its click listener each time an adapter asks for the view.
        setOnClickListener(this);
        return this;
    }

    @Override
    public void bindData(int position, WaitingPayOrderResponse data) {
        this.mData = data;
        //科目
        mWaitingItemSubjectValue.setText(data.subjectName);
        //教练名字
        mWaitingItemDriverNameValue.setText(data.driverName);
        //练车地址
        mWaitingItemAddressValue.setText(data.siteName);
        //倒计时
        mWaitingItemCountdownValue.setText(data.remianTime + "");
        //金额
        mWaitingItemTotalValue.setText(Utils.formatMoney(data.payMoney));
        //时间相关
        mWaitingItemTimeView.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < data.lockScheduleVO.size(); i++) {
            // Date and weekday are single fields rewritten on every pass, so they end up showing
            // the last schedule entry.
            mWaitingItemDateValue.setText(data.lockScheduleVO.get(i).strCalenderDate);
            mWaitingItemWeekValue.setText(data.lockScheduleVO.get(i).weekDay);
            // Inflating with the container as root appends the new TextView to it, which is why
            // the next statement fetches the last child; two entries give two rows, each reading
            // startTime-endTime.
            layoutInflater.inflate(R.layout.item_textview, mWaitingItemTimeView);
            ((TextView) mWaitingItemTimeView
                    .getChildAt(mWaitingItemTimeView.getChildCount() - 1))
                    .setText(
                            data.lockScheduleVO.get(i).startTime + "-"
                                    + data.lockScheduleVO.get(i).endTime);
        }
    }

    @Override
    public void onClick(View view) {

        WaitPayDetailActivity_.IntentBuilder_ builder = WaitPayDetailActivity_.intent(getContext());
        builder.get().putExtra("order_id", mData.orderId);
        builder.start();
    }

    @Click(R.id.mWaitingItemPayButton)
    void click(View view) {

        // expireTime is multiplied by 60 000, minutes to milliseconds, after widening to long so
        // the product cannot overflow int; 15 gives 900 000.
        PayWayActivity.startActivity(getContext(), ((long) mData.expireTime) * 60 * 1000, mData.orderId, mData.payMoney, null, 1);
    }
}
