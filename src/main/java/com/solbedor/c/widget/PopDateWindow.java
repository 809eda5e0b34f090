/*
 * Shows a popup with a DatePicker, optionally preset from a millisecond timestamp, and reports the
 * chosen day through the callback. The enter button dismisses and then calls onEnter with the
 * start-of-day timestamp, the year, the 1-based month and the day. Because the dismiss listener
 * calls onCancle, onCancle arrives before onEnter on that path.
 */
package com.solbedor.c.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talvovan.turnright.R;

import java.sql.Date;

public class PopDateWindow extends PopupWindow {

    protected Context context;
    private DatePicker datePicker;
    protected View root;
    protected LayoutInflater layoutInflater;
    private long datetime;
    private OnCallback onCallback;

    public PopDateWindow(Context context, long datetime, OnCallback onCallback) {
        this.context = context;
        this.datetime = datetime;
        this.onCallback = onCallback;
        init();
    }

    private void init() {
        layoutInflater = LayoutInflater.from(context);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        root = layoutInflater.inflate(R.layout.popwindow_date, null);
        this.setContentView(root);
        root.findViewById(R.id.cancleBtn).setOnClickListener(v -> this.dismiss());
        root.findViewById(R.id.enterBtn).setOnClickListener(this::enterBtn);
        datePicker = (DatePicker) root.findViewById(R.id.datePicker);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOnDismissListener(() -> {
            if (onCallback != null)
                onCallback.onCancle();
        });
        // Only a positive timestamp presets the picker; 0 or a negative value leaves the picker's
        // default date. getYear counts from 1900, hence the +1900. getMonth is 0-based, as
        // DatePicker.init expects.
        if (datetime > 0) {
            Date date = new Date(datetime);
            datePicker.init(date.getYear() + 1900, date.getMonth(), date.getDate(), null);
        }
    }


    void enterBtn(View view) {
        // dismiss runs first, so onCancle reaches the callback before onEnter does.
        dismiss();
        // Reverses the offsets for the deprecated constructor: year minus 1900 and the 0-based
        // month. The time fields are zero, so getTime is the start of that day in the default time
        // zone.
        Date date = new Date(datePicker.getYear() - 1900, datePicker.getMonth(), datePicker.getDayOfMonth());
        onCallback.onEnter(date.getTime(), datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    }

    @Override
    public void showAsDropDown(View parent) {
        // 显示窗口
        super.showAtLocation(parent, Gravity.FILL, 0, (int) 0);

    }


    public interface OnCallback {

        /**
         * month is 1 to 12, while dateTime is the day's start in local time.
         */
        void onEnter(long dateTime, int year, int month, int day);

        void onCancle();
    }

}
