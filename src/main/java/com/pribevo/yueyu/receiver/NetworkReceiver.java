/*
 * Listens for connectivity changes. When either mobile data or Wi-Fi reports connected, it resets
 * the AdsUtils refresh counter and tells the main tab activity to update its point tab. A
 * disconnect does nothing, and any exception is only printed.
 */
package com.pribevo.yueyu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velneno.korean.fragment.MainFragmentTabActivity;
import com.pribevo.utils.AdsUtils;
import com.pribevo.utils.LogUtil;

/**
 * 监听网络状态变化，重新尝试刷新次数重链接
 *
 */
public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getNetworkInfo returns null on devices without that network type, hence the null
			// checks on both results.
			NetworkInfo mobNetInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ((mobNetInfo != null && mobNetInfo.isConnected())
					|| (wifiNetInfo != null && wifiNetInfo.isConnected())) {
				LogUtil.v("network is connected");
				AdsUtils.reSetRefreshConfigNum();
				MainFragmentTabActivity.setPointTabShowForNetWorkChange();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
