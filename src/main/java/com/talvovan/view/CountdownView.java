/*
 * A Chronometer turned into a countdown. A main-thread Handler message fires roughly once a
 * second, subtracts the time elapsed since mStartTime from mCountDown and shows the remainder as
 * minutes and seconds. When the remainder reaches zero or below, it shows zero, stops rescheduling
 * and calls down() on the listener. Hiding or detaching the window cancels pending ticks, and
 * becoming visible posts a fresh one. Because the remainder is recomputed from the start instant,
 * pauses cause no drift.
 */
package com.talvovan.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

import com.talvovan.util.SysLog;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public class CountdownView extends Chronometer {
	private static final String TAG = "CountdownView";
	/**
	 * Ticks act only while this is true; stop() just clears it, so a pending message then runs
	 * once and does nothing.
	 */
	private AtomicBoolean mIsStart = new AtomicBoolean(false);
	private long mCountDown, mStartTime;
	/**
	 * Formatted in UTC so a millisecond duration reads as minutes and seconds: 125000 becomes
	 * 02分05秒. Hours are not shown, so 3725000 also becomes 02分05秒.
	 */
	SimpleDateFormat mSdf = new SimpleDateFormat("mm分ss秒");
	private static final int TICK_WHAT = 2;
	private CountDownListener mCountDownListener;
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			if (mIsStart.get()) {
				long mRealtime = SystemClock.elapsedRealtime();
				// Example: mCountDown 60000 with 15500 ms elapsed gives 44500, shown as 00分44秒
				// because seconds are truncated.
				long mTime = mCountDown - (mRealtime - mStartTime);
				if (mTime > 0) {
					setText(format(mTime));
					SysLog.e(TAG, getText().toString());
					// The next tick is one second after this one, not aligned to second
					// boundaries; the displayed value is recomputed each time.
					sendMessageDelayed(Message.obtain(this, TICK_WHAT), 1000);
				} else {
					setText(format(0));
					if (mCountDownListener != null) {
						mCountDownListener.down();
					}
				}
			}
		}

	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		SysLog.e(TAG, "onDetachedFromWindow()");
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		SysLog.e(TAG, "onWindowVisibilityChanged(int " + visibility + ")");
		if (visibility == View.VISIBLE) {
			mHandler.removeMessages(TICK_WHAT);
			mHandler.sendMessage(Message.obtain(mHandler, TICK_WHAT));
		} else {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	public CountdownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountdownView(Context context) {
		super(context);
	}

	/**
	 * Sets the duration in milliseconds without restarting; a running countdown uses the new value
	 * from its next tick.
	 */
	public void setInit(long mCountDown) {
		this.mCountDown = mCountDown;
	}

	public void start(long mCountDown) {
		setInit(mCountDown);
		start();
	}

	@Override
	public void start() {
		// If already running, the countdown restarts; in both cases the start instant is reset to
		// now.
		if (!mIsStart.compareAndSet(false, true)) {
			stop();
			mIsStart.set(true);
		}
		mStartTime = SystemClock.elapsedRealtime();
		// Removing the queued tick first keeps a single tick chain alive rather than two running
		// in parallel.
		mHandler.removeMessages(TICK_WHAT);
		mHandler.sendMessage(Message.obtain(mHandler, TICK_WHAT));
	}

	@Override
	public void stop() {
		mIsStart.set(false);
	}

	/**
	 * SimpleDateFormat is not thread-safe, hence the lock on the shared mSdf.
	 */
	private synchronized String format(long mCountDown) {
		mSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return mSdf.format(mCountDown);
	}
	public void setCountDownListener(CountDownListener mCountDownListener) {
		this.mCountDownListener = mCountDownListener;
	}
	public interface CountDownListener {
		public void down();
	}
}
