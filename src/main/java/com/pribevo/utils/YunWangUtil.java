package com.pribevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 云旺客服开关: the online value of "switch_yunwang_customer_service", cached under "switch" in the
 * "yunWang" preferences (default "on").
 */
public class YunWangUtil {

	public static String initOnlineParam(Context context) {
		SharedPreferences yunwangParam = context.getSharedPreferences("yunWang", Context.MODE_PRIVATE);
		String value = UmengUtils.getConfigParams(context, "switch_yunwang_customer_service");
		if (!StringUtil.isBlank(value)) {
			yunwangParam.edit().putString("switch", value).commit();
			return value;
		}
		return yunwangParam.getString("switch", "on");
	}
}
