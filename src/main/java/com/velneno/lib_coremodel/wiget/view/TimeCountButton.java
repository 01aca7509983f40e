/*
 * Button that counts up whole seconds on the main thread by reposting one Runnable every 1000 ms.
 */
package com.velneno.lib_coremodel.wiget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 计时按钮：开始后每秒显示“文字 秒数”，直到 stop
 */
public class TimeCountButton extends AppCompatButton {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String countText;
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Shows the count before incrementing, so the first text is 录音 0s and one second later
            // 录音 1s.
            setText(String.format("%s %ss", countText, seconds));
            seconds++;
            handler.postDelayed(this, 1000);
        }
    };

    public TimeCountButton(Context context) {
        super(context);
    }

    public TimeCountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountTime(String text) {
        // Clearing first keeps a single chain, so restarting does not make the count tick twice
        // per second.
        handler.removeCallbacks(tick);
        countText = text;
        seconds = 0;
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops reposting once the button leaves the window.
        stop();
    }
}
