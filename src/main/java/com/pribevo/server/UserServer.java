package com.pribevo.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribevo.utils.MD5Utils;
import com.pribevo.utils.StringUtil;

import org.simple.eventbus.EventBus;

/**
 * 云旺客服账号: the chat account is made from the user's coupon and kept in the "YWAccount"
 * preferences (userid, nick, password); "getYWAccountSuccess" tells the screens it is there.
 */
public class UserServer {

	public static void loginOrRegisterYunWang(Context context, String coupon) {
		if (StringUtil.isBlank(coupon)) {
			return;
		}
		SharedPreferences account = context.getSharedPreferences("YWAccount", Context.MODE_PRIVATE);
		if (account.getString("userid", null) == null) {
			account.edit().putString("userid", "kr" + coupon).putString("nick", "学员" + coupon)
					.putString("password", MD5Utils.getMd5(coupon)).commit();
		}
		EventBus.getDefault().post(true, "getYWAccountSuccess");
	}
}
