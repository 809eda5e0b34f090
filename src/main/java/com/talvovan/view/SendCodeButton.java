/*
 * A button that disables itself and shows a seconds countdown for WAIT_TIME after a code was sent.
 * start uses the last send time to decide whether sending is allowed now. If it is not, start
 * posts to the main thread to begin the once-per-second mTick loop. While counting, setEnabled
 * only records the wanted state in mEnableAfter, which mTick applies when time runs out.
 */
package com.talvovan.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 发送验证码按钮: 发送后 60 秒内不可用, 按钮上显示剩余秒数
 */
public class SendCodeButton extends Button {

	/** 两次发送验证码的间隔 */
	public static final long WAIT_TIME = 60 * 1000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private CharSequence mText;
	private long mEndTime;
	private boolean mCounting = false;
	/** 倒计时期间调用 setEnabled 的值, 倒计时结束后生效 */
	private boolean mEnableAfter = true;

	public SendCodeButton(Context context) {
		super(context);
		mText = getText();
	}

	public SendCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mText = getText();
	}

	public SendCodeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mText = getText();
	}

	/**
	 * 从发送时间开始倒计时
	 *
	 * @param activeTime 上次发送验证码的时间(毫秒), 没有发送过为 0
	 * @return true 可以发送验证码, false 仍在倒计时中
	 */
	public boolean start(long activeTime) {
		// An activeTime of 0 gives an end WAIT_TIME after the epoch, which is long past, so the
		// method returns true without touching the UI.
		final long endTime = activeTime + WAIT_TIME;
		if (endTime <= System.currentTimeMillis()) {
			return true;
		}
		// 可能在后台线程调用, 界面更新放到主线程
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// A fresh countdown forgets any earlier setEnabled value, while a restart during a
				// running countdown keeps it.
				if (!mCounting) {
					mEnableAfter = true;
				}
				mEndTime = endTime;
				mCounting = true;
				// Removing the pending tick first stops a restart from leaving two tick loops
				// running.
				mHandler.removeCallbacks(mTick);
				mTick.run();
			}
		});
		return false;
	}

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			long left = mEndTime - System.currentTimeMillis();
			if (left > 0) {
				// Calls the superclass directly, because the overridden setEnabled only records
				// the value while counting.
				SendCodeButton.super.setEnabled(false);
				// Remaining time is rounded up to whole seconds: 59,001 ms shows 60s and 1 ms
				// shows 1s.
				setText("重新发送(" + ((left + 999) / 1000) + "s)");
				mHandler.postDelayed(this, 1000);
			} else {
				mCounting = false;
				// mText is the text captured in the constructor, so any setText made since then is
				// replaced when the countdown ends.
				setText(mText);
				SendCodeButton.super.setEnabled(mEnableAfter);
			}
		}
	};

	@Override
	public void setEnabled(boolean enabled) {
		if (mCounting) {
			mEnableAfter = enabled;
			return;
		}
		super.setEnabled(enabled);
	}
}
