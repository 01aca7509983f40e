package com.pribevo.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.pribevo.utils.LogUtil;
import com.pribevo.utils.Preference;

/**
 * 旧版学币购买: like PingPaymentTask, but the result comes as result code 101 with an int "code"
 * (1 paid). This build has no payment channel, so the code is always 0 (unpaid).
 */
public class PingPayManager {

	public static void buyByPing(Activity activity, String orderId, float price, String goodsName,
			String userId) {
		Preference.getEditor(activity).putString("unSuccessPayOrderId", orderId)
				.putInt("needRereshProUserInfoNum", 3).commit();
		LogUtil.v("pay " + goodsName + " " + price + " order:" + orderId + " user:" + userId
				+ ": no payment channel");
		Intent data = new Intent();
		data.putExtra("code", 0);
		try {
			activity.createPendingResult(PingPaymentTask.REQUEST_CODE_PAYMENT, data, PendingIntent.FLAG_ONE_SHOT)
					.send(activity, 101, null);
		} catch (PendingIntent.CanceledException e) {
			LogUtil.v("pay result not delivered", e);
		}
	}
}
