package com.pribevo.utils;

import android.content.Context;

/**
 * Switches and values of the online config that the buy screens read.
 */
public class ConfigUtils {

	/** 支付是否开通 */
	public static boolean isPlayON(Context context) {
		return UmengUtils.getSwitherConfigParams(context, "isPayOn");
	}

	/** Ping++支付是否开通 */
	public static boolean isPingPayON(Context context) {
		return UmengUtils.getSwitherConfigParams(context, "isPingPayOn");
	}

	/** 客服QQ群 */
	public static String getServiceQQ(Context context) {
		return UmengUtils.getConfigParams(context, "serviceQQ");
	}
}
