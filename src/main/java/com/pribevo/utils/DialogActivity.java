/*
 * Dialog-styled activity that shows a message from intent extras with two buttons. Cancel only
 * closes it; confirm sends SHOW_APP_WALL to the static handler, if one is set, and then closes.
 */
package com.pribevo.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velneno.korean.R;

/**
 * 提示框(对话框样式的页面): shows the "content" extra (in the "color" extra's colour, if given); "去下载"
 * asks AdsUtils, through the handler it set, to open the app wall.
 */
public class DialogActivity extends Activity {

	/**
	 * Set from outside this class; while it is null, confirm just closes the screen.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_point_dialog);
		((TextView) findViewById(R.id.title_text)).setText("提示");
		TextView content = (TextView) findViewById(R.id.content_text);
		content.setText(getIntent().getStringExtra("content"));
		// Checked first because the default of 0 would make the text fully transparent.
		if (getIntent().hasExtra("color")) {
			content.setTextColor(getIntent().getIntExtra("color", 0));
		}
		Button cancel = (Button) findViewById(R.id.cancel_button);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button confirm = (Button) findViewById(R.id.confirm_button);
		confirm.setText("去下载");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					handler.sendEmptyMessage(AdsUtils.SHOW_APP_WALL);
				}
				finish();
			}
		});
	}
}
