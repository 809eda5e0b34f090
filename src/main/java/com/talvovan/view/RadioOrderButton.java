/*
 * Draws a RadioButton and, when the count set by setTopText is above zero, a red circle with the
 * white count in its top-right corner. setTopText invalidates, so the next onDraw shows the new
 * count. Zero or negative counts hide the badge.
 */
package com.talvovan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 订单状态选项卡, 右上角显示数量角标 (0 不显示)
 */
public class RadioOrderButton extends RadioButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTopNum = 0;

    public RadioOrderButton(Context context) {
        super(context);
    }

    public RadioOrderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioOrderButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置角标数量
     */
    public void setTopText(int num) {
        mTopNum = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTopNum <= 0) {
            return;
        }
        // Counts above 99 show as "99+" to keep the badge small.
        String text = mTopNum > 99 ? "99+" : Integer.toString(mTopNum);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(10 * density);
        // Sizes are dp times density. The radius is at least 8 dp and grows to fit wider text,
        // e.g. at least 16 px on a density-2 screen.
        float radius = Math.max(8 * density, mPaint.measureText(text) / 2 + 3 * density);
        // The centre sits one radius plus 2 dp in from the top and right edges.
        float cx = getWidth() - radius - 2 * density;
        float cy = radius + 2 * density;
        mPaint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down far
        // enough to centre the glyphs on cy.
        canvas.drawText(text, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
