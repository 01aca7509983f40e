package com.velneno.korean;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.pribevo.utils.MActivity;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.yueyu.viewcontroller.PointViewController;

/**
 * 学币中心: the points page of the main tab as a screen of its own (opened from dialogs and goods
 * details when the user needs points).
 */
public class PointActivity extends MActivity {

	private PointViewController pointViewController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getLayoutInflater().inflate(R.layout.fragment4_point, null);
		setContentView(view);
		StatusBarUtils.setSetBarColor(true);
		pointViewController = new PointViewController(this, view);
		pointViewController.initView(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatusBarUtils.setStatusBarColor(this);
		pointViewController.isNeedToWriteAddress();
		pointViewController.showPointAdded();
		pointViewController.onResume();
		pointViewController.initPointMall();
	}
}
