/*
 * Guide page shown before StudyActivity. Both the start button and the back view send the intent
 * that opened this screen on to StudyActivity and then finish this page, so pressing back later
 * does not return to the guide.
 */
package com.velneno.korean;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pribevo.utils.MActivity;
import com.pribevo.utils.StatusBarUtils;

/**
 * 进入学习前的引导页面
 */
public class FirstStartStudyActivity extends MActivity{
	
	private Button btn_startStudy ;
	
	private Button backBtn;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_study);
        StatusBarUtils.setSetBarColor(true);
        
        // The incoming intent is retargeted rather than rebuilt, so its extras pass through to
        // StudyActivity.
        final Intent intent = getIntent();
        
        btn_startStudy = (Button) this.findViewById(R.id.btn_startStudy);
        btn_startStudy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.setClass(FirstStartStudyActivity.this, StudyActivity.class);
				startActivity(intent);
				finish();
			}
		});
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.setClass(FirstStartStudyActivity.this, StudyActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	
}
