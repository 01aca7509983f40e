/*
 * Shows the own splash ad image with a countdown on the skip label. The picture, link and text
 * come from `AdUtils.getSplashAdParam`, and the duration and callback from what
 * `AdUtils.startAdActivity` stored. Click, skip, timeout and back each report one event to that
 * callback. The screen does not finish itself in any of these, so closing it is left to the
 * callback's owner, reachable through `getInstance`.
 */
package com.velneno.lib_coremodel.utils.admodel;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.velneno.lib_coremodel.R;

/**
 * 自有（HC）开屏广告：显示广告图，倒计时结束、跳过或点击时经 AdUtils 的回调通知开屏页
 */
public class HCSplashAdActivity extends AppCompatActivity {

    /**
     * Holds the live screen so other code can reach it. It is cleared in `onDestroy`.
     */
    private static HCSplashAdActivity instance;

    private CountDownTimer timer;

    public static HCSplashAdActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_hc_splash_ad);
        AdUtils.SplashAdParam param = AdUtils.getInstance().getSplashAdParam();
        // Read once at creation. A callback set by a later `startAdActivity` call is not seen by
        // these listeners, though `onBackPressed` reads it again.
        AdUtils.AdCallback callback = AdUtils.getInstance().getCallback();
        ImageView ivAd = findViewById(R.id.iv_hc_splash_ad);
        TextView txtSkip = findViewById(R.id.tv_hc_splash_skip);
        Glide.with(this).load(param.getPicUrl()).into(ivAd);
        ivAd.setOnClickListener(v -> {
            // Stopping the timer first keeps `onFinish` from firing after a click or skip.
            stopTimer();
            if (callback != null) {
                callback.onClick(AdUtils.AD_PLATFORM_HC, param.getH5Url(), param.getTitle(), param.getDescription(), param.isCanShare());
            }
        });
        txtSkip.setOnClickListener(v -> {
            stopTimer();
            if (callback != null) {
                callback.onSkip(AdUtils.AD_PLATFORM_HC);
            }
        });
        // The countdown runs for the stored show time and ticks once per second.
        timer = new CountDownTimer(AdUtils.getInstance().getShowTime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds. 4200 ms left gives (4200+999)/1000 = 5, and 4000 ms
                // gives 4.
                txtSkip.setText(String.format("跳过 %s", (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish(AdUtils.AD_PLATFORM_HC);
                }
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        stopTimer();
        AdUtils.AdCallback callback = AdUtils.getInstance().getCallback();
        if (callback != null) {
            callback.onClose(AdUtils.AD_PLATFORM_HC);
        } else {
            super.onBackPressed();
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        // A newer instance may already have replaced the reference. Only clear it if it still
        // points to this screen.
        if (instance == this) {
            instance = null;
        }
    }
}
