/*
 * Guide page shown before ChuangGuanActivity. Both the start button and the back view retarget the
 * intent that opened this screen to ChuangGuanActivity, start it and finish this page, so the
 * guide does not stay on the back stack.
 */
package com.velneno.korean;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pribevo.utils.MActivity;
import com.pribevo.utils.StatusBarUtils;

/**
 * 进入闯关前的引导页面
 */
public class FirstStartChuangguanActivity extends MActivity{
	
	private Button btn_startChuangguan ;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		StatusBarUtils.setSetBarColor(true);
        setContentView(R.layout.start_chuanguan);
        
        // The launching intent is reused, so its extras reach ChuangGuanActivity unchanged; only
        // its target class is replaced.
        final Intent intent = getIntent();
        
        btn_startChuangguan = (Button) this.findViewById(R.id.btn_startChuangguan);
        btn_startChuangguan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.setClass(FirstStartChuangguanActivity.this, ChuangGuanActivity.class);
				startActivity(intent);
				finish();
			}
		});
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.setClass(FirstStartChuangguanActivity.this, ChuangGuanActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	
}
