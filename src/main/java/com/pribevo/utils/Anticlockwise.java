/*
 * Uses the Chronometer's once-a-second tick only as a clock and replaces its text with its own
 * remaining seconds, shown as mm:ss. Call initTime to set and show the count, then start; each
 * tick takes off one second, and the tick after reaching zero stops the clock and calls the
 * listener.
 */
package com.pribevo.utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * 倒计时: a Chronometer that counts a given number of seconds down to zero, then tells its listener.
 */
public class Anticlockwise extends Chronometer {

	public interface OnTimeCompleteListener {
		void onTimeComplete();
	}

	/**
	 * Remaining seconds; this is the value shown, not the Chronometer's elapsed time.
	 */
	private long mNextTime;
	private OnTimeCompleteListener mListener;

	public Anticlockwise(Context context) {
		this(context, null);
	}

	public Anticlockwise(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnChronometerTickListener(new OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// For example, initTime(3) shows 00:03, 00:02, 00:01 and 00:00, and completes on
				// the next tick; initTime(0) completes on the first tick.
				if (mNextTime <= 0) {
					stop();
					if (mListener != null) {
						mListener.onTimeComplete();
					}
					return;
				}
				mNextTime--;
				updateTimeText();
			}
		});
	}

	/**
	 * @param seconds 倒计时的秒数
	 */
	public void initTime(long seconds) {
		mNextTime = seconds;
		updateTimeText();
	}

	@Override
	public void start() {
		// Resets the base so the parent's timing starts from now on each start.
		setBase(SystemClock.elapsedRealtime());
		super.start();
	}

	public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
		mListener = listener;
	}

	private void updateTimeText() {
		// For example, 125 seconds shows as "02:05".
		setText(String.format("%02d:%02d", mNextTime / 60, mNextTime % 60));
	}
}
