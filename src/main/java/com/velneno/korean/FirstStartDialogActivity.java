/*
 * Guide page shown before DialogActivity. Both the start button and the back view redirect the
 * launching intent, with its extras, to DialogActivity, start it and finish this page, so the
 * guide is not returned to later.
 */
package com.velneno.korean;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pribevo.utils.MActivity;
import com.pribevo.utils.StatusBarUtils;

public class FirstStartDialogActivity extends MActivity{
	
	private Button btn_startDialog ;
	
	private Button backBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_dialog);
		StatusBarUtils.setSetBarColor(true);
		
		// setClass replaces only the target component, so every extra the caller supplied is
		// forwarded.
		final Intent intent = getIntent();
		
		btn_startDialog = (Button) this.findViewById(R.id.btn_startDialog);
		btn_startDialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.setClass(FirstStartDialogActivity.this, DialogActivity.class);
				startActivity(intent);
				finish();
			}
		});
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.setClass(FirstStartDialogActivity.this, DialogActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	
}
