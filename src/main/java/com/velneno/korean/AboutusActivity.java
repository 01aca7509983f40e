/*
 * About screen that shows the app's version code and the service QQ group, with a back button that
 * closes it.
 */
package com.velneno.korean;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pribevo.utils.ConfigUtils;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.PhoneUtils;
import com.pribevo.utils.StatusBarUtils;

/**
 * 关于我们: version and the service QQ group.
 */
public class AboutusActivity extends MActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or requesting the window feature fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutus);
		// Sets a process-wide flag, so later StatusBarUtils.setStatusBarColor(Activity) calls on
		// any screen will color the bar.
		StatusBarUtils.setSetBarColor(true);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.version)).setText("版本号:" + PhoneUtils.getVersionCode(this));
		((TextView) findViewById(R.id.qq)).setText("客服qq群:" + ConfigUtils.getServiceQQ(this));
	}
}
