/*
 * Plays an animated GIF from a file with android.graphics.Movie, or shows a still bitmap when
 * Movie cannot decode it. setMovie swaps the source and requests layout and redraw. onMeasure
 * reports the source's own size. onDraw scales the source to fit inside the view, centred, and
 * keeps the animation going by scheduling another draw 40 ms later. mMovieStart anchors the
 * animation clock and is reset for each new file.
 */
package com.talvovan.view.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

/**
 * 播放 GIF 图片的 View (android.graphics.Movie), 按比例缩放居中显示;
 * 无法按动画解码时显示第一帧
 */
public class GifView extends View {

	private Movie mMovie;
	private Bitmap mBitmap;
	private long mMovieStart;

	public GifView(Context context) {
		super(context);
		init();
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Movie 不支持硬件加速
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovie(File file) {
		// A null file clears both sources, which leads to a 0x0 measured size and an empty draw.
		mMovie = file == null ? null : Movie.decodeFile(file.getAbsolutePath());
		mBitmap = null;
		// A failed or zero-width decode falls back to BitmapFactory. If that also fails, both
		// fields stay null.
		if ((mMovie == null || mMovie.width() <= 0) && file != null) {
			mMovie = null;
			mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		// 0 marks the clock as not started, so the next onDraw takes its current time as frame
		// zero.
		mMovieStart = 0;
		// The new source may have a different size, so measuring is redone as well as drawing.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = mMovie != null ? mMovie.width() : mBitmap != null ? mBitmap.getWidth() : 0;
		int h = mMovie != null ? mMovie.height() : mBitmap != null ? mBitmap.getHeight() : 0;
		// resolveSize uses the intrinsic size within an AT_MOST limit or when unspecified, and the
		// given size for EXACTLY.
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = mMovie != null ? mMovie.width() : mBitmap != null ? mBitmap.getWidth() : 0;
		int h = mMovie != null ? mMovie.height() : mBitmap != null ? mBitmap.getHeight() : 0;
		if (w <= 0 || h <= 0) {
			return;
		}
		// This scale fits the source inside the view: a 100x50 GIF in a 300x300 view gets min(3,
		// 6) = 3. It is drawn at 300x150 with a 75 px top offset.
		float scale = Math.min((float) getWidth() / w, (float) getHeight() / h);
		canvas.save();
		canvas.translate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
		canvas.scale(scale, scale);
		if (mMovie != null) {
			long now = SystemClock.uptimeMillis();
			if (mMovieStart == 0) {
				mMovieStart = now;
			}
			int duration = mMovie.duration();
			// Elapsed time modulo the duration loops the animation, e.g. 2500 ms elapsed in a 1000
			// ms GIF shows the frame at 500 ms. A zero duration pins the view to time 0.
			mMovie.setTime(duration > 0 ? (int) ((now - mMovieStart) % duration) : 0);
			mMovie.draw(canvas, 0, 0);
			canvas.restore();
			// 继续播放下一帧
			if (duration > 0) {
				// With a zero duration no further redraw is scheduled.
				postInvalidateDelayed(40);
			}
		} else {
			// mBitmap is non-null here, since w and h were positive without a Movie.
			canvas.drawBitmap(mBitmap, 0, 0, null);
			canvas.restore();
		}
	}
}
