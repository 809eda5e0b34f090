/*
 * Shows a dialog with a date picker and cancel and confirm buttons. It keeps the chosen year, a
 * 1-based month and a day in fields. setDate can be called before the dialog is created; onCreate
 * then starts the picker at that date, or at the current time when year, month and day are all
 * zero. Every change in the picker updates the fields, and the confirm button passes them to
 * OnSaveDateListener before it closes the dialog. The static format method turns the same three
 * numbers into zero-padded text.
 */
package com.talvovan.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.talvovan.turnright.R;

import java.text.SimpleDateFormat;

public class DateWindow extends AlertDialog implements View.OnClickListener, DatePicker.OnDateChangedListener {

    private DatePicker mDatePicker;
    private Button mCancleButton;
    private Button mEnterButton;
    private View.OnClickListener mCancleOnclieckListener;
    private View.OnClickListener mEnterOnclieckListener;
    private DatePicker.OnDateChangedListener mOnDateChangedListener;
    /**
     * Year, month and day from the most recent setDate call or picker change. The month here is
     * 1-based, unlike DatePicker's.
     */
    private int mYear;
    private int mMonth;
    private int mDay = 0;
    private OnSaveDateListener mOnSaveDateListener;

    public DateWindow(Context context, boolean cancelable, DialogInterface.OnCancelListener
            cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DateWindow(Context context, int theme) {
        super(context, theme);
    }

    public DateWindow(Context context) {
        // Without an explicit theme, the dialog uses the app's date picker style.
        super(context, R.style.YZW_DatePicker);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.popdialog_date);
        this.setCanceledOnTouchOutside(false);

        mCancleButton = (Button) this.findViewById(R.id.mCancleButton);
        mEnterButton = (Button) this.findViewById(R.id.mEnterButton);
        mDatePicker = (DatePicker) this.findViewById(R.id.mDatePicker);

        mCancleButton.setOnClickListener(this);
        mEnterButton.setOnClickListener(this);

        // All three fields are zero only when setDate was never called before creation, so the
        // picker opens at today's date.
        if (mYear == 0 && mMonth == 0 && mDay == 0) {
            setDate(System.currentTimeMillis());
        } else {
            setDate(mYear, mMonth, mDay);
        }
    }

    /**
     * 按毫秒时间设置日期
     *
     * @param date
     */
    public DateWindow setDate(long date) {
        // The time is formatted with the default locale and time zone, then split into three
        // numeric parts. Months come out 1-based, which matches what the int overload expects.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String[] dateStr = sdf.format(date).split("-");
        if (dateStr.length == 3) {
            setDate(Integer.valueOf(dateStr[0]), Integer.valueOf(dateStr[1]), Integer.valueOf(dateStr[2]));
        }
        return this;
    }

    /**
     * Expects a 1-based month. The fields are always stored, but the picker is only set up once it
     * exists, so early calls take effect in onCreate.
     */
    public DateWindow setDate(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;

        if (mDatePicker != null) {
            // DatePicker counts months from 0, so a month of 3 is passed as 2. Passing this as the
            // listener routes later picker changes into onDateChanged.
            mDatePicker.init(mYear, mMonth - 1, mDay, this);
        }
        return this;
    }

    public DateWindow setOnSaveDateListener(OnSaveDateListener mOnSaveDateListener) {
        this.mOnSaveDateListener = mOnSaveDateListener;
        return this;
    }

    public DateWindow setCancleOnClickListener(View.OnClickListener mCancleOnclieckListener) {
        this.mCancleOnclieckListener = mCancleOnclieckListener;
        return this;
    }

    public DateWindow setEnterOnClickListener(View.OnClickListener mEnterOnclieckListener) {
        this.mEnterOnclieckListener = mEnterOnclieckListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCancleButton:
                if (mCancleOnclieckListener != null) {
                    mCancleOnclieckListener.onClick(v);
                }
                dismiss();
                break;
            // The confirm branch first calls the plain click listener, then reports the current
            // 1-based date, then closes the dialog.
            case R.id.mEnterButton:
                if (mEnterOnclieckListener != null) {
                    mEnterOnclieckListener.onClick(v);
                }
                if (mOnSaveDateListener != null) {
                    mOnSaveDateListener.onSaveDateListener(mYear, mMonth, mDay);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mYear = year;
        // Converts the picker's 0-based month back to the 1-based month the fields hold; for
        // example, 0 becomes 1.
        mMonth = monthOfYear + 1;
        mDay = dayOfMonth;

        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(view, year, monthOfYear, dayOfMonth);
        }
    }

    /**
     * Pads the year to four digits and the month and day to two; for example, a month of 3 becomes
     * "03". With no separator, "-" is used. One separator goes between all parts, two give
     * separate separators between year and month and between month and day, and more than two
     * falls back to "-".
     */
    public static String format(int year, int month, int day, String... split) {
        if (split.length == 0) {
            return String.format("%04d", year) + "-" + String.format("%02d", month) + "-" + String.format("%02d",
                    day);
        } else if (split.length == 1) {
            return String.format("%04d", year) + split[0] + String.format("%02d", month) + split[0] + String.format
                    ("%02d", day);
        } else if (split.length == 2) {
            return String.format("%04d", year) + split[0] + String.format("%02d", month) + split[1] + String.format
                    ("%02d", day);
        }

        return String.format("%04d", year) + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
    }

    public interface OnSaveDateListener {
        void onSaveDateListener(int year, int month, int day);
    }
}
