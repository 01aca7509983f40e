package com.pribevo.utils;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * 旧版页面的基类: counts each screen as a Umeng page.
 */
public class MActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
