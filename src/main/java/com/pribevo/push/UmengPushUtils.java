package com.pribevo.push;

import android.content.Context;

import com.pribevo.utils.LogUtil;

/**
 * 友盟推送. The push SDK is not part of this build, so nothing is registered.
 */
public class UmengPushUtils {

	public static void initPush(Context context) {
		LogUtil.v("push: no push service in this build");
	}
}
