package com.pribevo.utils;

import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 旧版带Fragment页面(主界面)的基类: counts each screen as a Umeng page.
 */
public class MFragmentActivity extends FragmentActivity {

	/** The ads/points helpers (AdsUtils) work on the screen in front: set here and on resume. */
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdsUtils.mContext = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdsUtils.mContext = this;
		AdsUtils.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
