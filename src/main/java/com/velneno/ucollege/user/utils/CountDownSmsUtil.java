/*
 * Runs the countdown on a main-thread Handler: start disables the TextView, saves its text and
 * runs tick at once, and tick reposts itself every second until the count reaches zero or the
 * activity is finishing, then calls stop. A listener, if set, hears onStart, each onUpdate and
 * onFinish.
 */
package com.velneno.ucollege.user.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 重新发送短信验证码的倒计时：每秒把剩余秒数按 format 写到 TextView 上，其间不可点；
 * 结束时恢复原来的文字并可再点
 */
public class CountDownSmsUtil {

    public interface CountdownListener {
        void onStart();

        void onUpdate(int currentRemainingSeconds);

        void onFinish();
    }

    private final Activity activity;
    private final TextView textView;
    private final String format;
    private int remainingSeconds;
    private CharSequence originalText;
    private CountdownListener countdownListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // With seconds 60 the view shows 60 at once and 1 about 59 seconds later; the next
            // tick finds 0 and stops.
            if (activity.isFinishing() || remainingSeconds <= 0) {
                stop();
                return;
            }
            textView.setText(String.format(format, remainingSeconds));
            if (countdownListener != null) countdownListener.onUpdate(remainingSeconds);
            remainingSeconds--;
            handler.postDelayed(this, 1000);
        }
    };

    public CountDownSmsUtil(Activity activity, TextView textView, String format, int seconds) {
        this.activity = activity;
        this.textView = textView;
        this.format = format;
        this.remainingSeconds = seconds;
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public void start() {
        // Removing pending ticks first keeps a second start from running two chains that count
        // down twice as fast.
        handler.removeCallbacks(tick);
        // Saved only once, so a restart in the middle of a countdown keeps the real label rather
        // than the countdown text.
        if (originalText == null) originalText = textView.getText();
        textView.setEnabled(false);
        if (countdownListener != null) countdownListener.onStart();
        tick.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
        // remainingSeconds is not restored here; after a full run it is 0, so call
        // setRemainingSeconds before the next start, otherwise the first tick stops at once.
        textView.setText(originalText);
        textView.setEnabled(true);
        if (countdownListener != null) countdownListener.onFinish();
    }
}
