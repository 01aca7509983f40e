/*
 * Brackets each resume-to-pause span of a subclass screen with matching Umeng page start and end
 * calls.
 */
package com.pribevo.utils;

import com.actionbarsherlock.app.SherlockActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 旧版带ActionBar页面(歌曲列表)的基类: counts each screen as a Umeng page.
 */
public class MSherlockActivity extends SherlockActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// getClass() gives the runtime subclass, so every screen reports under its own simple
		// name, and onPause closes the same name.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
}
