/*
 * Lets the user pinch to zoom the whole view. Each touch event goes to a ScaleGestureDetector,
 * whose onScale multiplies the current scaleX by the gesture factor, clamps it, and applies it to
 * both axes.
 */
package com.talvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 图片预览: 双指缩放 (1 到 4 倍), 通过 scaleX/scaleY 实现, 所以 setScaleX(1f) 即可复原
 */
public class ImgPreviewView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private ScaleGestureDetector mScaleDetector;

	public ImgPreviewView(Context context) {
		super(context);
		init(context);
	}

	public ImgPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImgPreviewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// E.g. a current scale of 3.5 and a factor of 1.5 give 5.25, which is clamped to
				// MAX_SCALE 4. Shrinking stops at 1.
				float scale = getScaleX() * detector.getScaleFactor();
				scale = Math.max(1f, Math.min(scale, MAX_SCALE));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super.onTouchEvent is not called, so click listeners set on this view do not fire.
		mScaleDetector.onTouchEvent(event);
		return true;
	}
}
