/*
 * Shows the check-in success screen with the coin amount from the 'punch_u_coin' extra, and hides
 * that line when the amount is zero, negative or absent. The back button routes to the main
 * activity path with CLEAR_TOP, so activities above an existing main instance are dropped, and
 * then closes this screen.
 */
package com.velneno.wordrecitaion.ui.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.wordrecitaion.R;

/**
 * 打卡完成：有 "punch_u_coin" 时显示得到的 U钻，返回首页
 */
public class FinishRecitationActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_recitation);
        // A missing extra reads as 0 and falls into the hidden branch.
        int coin = getIntent().getIntExtra("punch_u_coin", 0);
        TextView txtCoin = findViewById(R.id.txt_punch_coin);
        if (coin > 0) {
            txtCoin.setText(String.format("打卡成功，获得 %s U钻", coin));
        } else {
            txtCoin.setVisibility(View.GONE);
        }
        findViewById(R.id.txt_back_main).setOnClickListener(v -> {
            ARouter.getInstance().build("/main/main_activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
            finish();
        });
    }
}
