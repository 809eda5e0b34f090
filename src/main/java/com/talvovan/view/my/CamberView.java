/*
 * Draws the upper half of an oval outline and writes a string along it character by character,
 * with sizes taken from dimension resources.
 */
package com.talvovan.view.my;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talvovan.turnright.R;

public class CamberView extends View {

	Paint mPaint = new Paint();
	private String text = "恭喜您";

	public CamberView(Context context) {
		super(context);
	}

	public CamberView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public CamberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int width = getResources().getDimensionPixelSize(R.dimen.camber_width);
		int height = getResources().getDimensionPixelSize(R.dimen.camber_height);
		int textSize = getResources().getDimensionPixelSize(R.dimen.camber_textsize);
		int top = getResources().getDimensionPixelSize(R.dimen.camber_top);
		super.onDraw(canvas);
		RectF rectF = new RectF(0, 0, width, height);
		Path path = new Path();
		// Start angle -180 with sweep 180 traces the top half from left end to right end, so path
		// offsets run left to right.
		path.addArc(rectF, -180, 180);
		mPaint.setColor(Color.BLACK);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(20);
		canvas.translate(0, top);
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		char[] data = text.toCharArray();
		int len = data.length;
		int startX = width / 2 ;
		for (int i = 0; i < data.length; i++) {
			mPaint.setTextSize(textSize);
			// Each character sits textSize further along the path, starting width/2 along it, and
			// textSize below the arc; with width 200 and textSize 20, the three default characters
			// land at offsets 100, 120 and 140.
			canvas.drawTextOnPath(new char[] { data[i] }, 0, 1, path, startX + i * textSize, textSize, mPaint);
		}
		invalidate();
	}

	public void setCamberText(String text) {
		this.text = text;
	}

}
