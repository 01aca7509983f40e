package com.pribevo.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pribevo.utils.PhoneUtils;
import com.pribevo.utils.Preference;
import com.pribevo.utils.SwitcherChangeLisenner;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 刷新应用开关: refreshes the online config on a thread and reads the channel's switch. An open
 * switch is saved (key "isOpen" + version + channel, as AdsUtils.isSwitcherOpen reads it); the
 * listener, if any, hears the result on the main thread.
 */
public class ServerUtils {

	public static void rereshAppConfig(final Context context, String appId,
			final SwitcherChangeLisenner lisenner) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				MobclickAgent.updateOnlineConfig(context);
				String channel = Utils.getMeteDate(context, "UMENG_CHANNEL");
				final boolean isOpen = UmengUtils.getSwitherConfigParams(context, channel);
				if (isOpen) {
					Preference.getEditor(context)
							.putBoolean("isOpen" + PhoneUtils.getVersionCode(context) + channel, true).commit();
				}
				if (lisenner != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							lisenner.onChanged(isOpen);
						}
					});
				}
			}
		}).start();
	}
}
