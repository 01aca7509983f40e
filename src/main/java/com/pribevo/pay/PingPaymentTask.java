package com.pribevo.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;

import com.pribevo.utils.LogUtil;
import com.pribevo.utils.Preference;

/**
 * Ping++ 支付. The order is remembered as "unSuccessPayOrderId" (PointServerUtils asks the server
 * about it later); this build has no payment channel, so every payment ends unpaid: the activity
 * gets onActivityResult(101, RESULT_OK) with "pay_result" = "fail".
 */
public class PingPaymentTask extends AsyncTask<PaymentRequest, Void, String> {

	static final int REQUEST_CODE_PAYMENT = 101;

	private Activity activity;

	public PingPaymentTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(PaymentRequest... requests) {
		PaymentRequest request = requests[0];
		Preference.getEditor(activity).putString("unSuccessPayOrderId", request.orderNo)
				.putInt("needRereshProUserInfoNum", 3).commit();
		LogUtil.v("pay " + request.channel + " " + request.amount + " order:" + request.orderNo
				+ ": no payment channel");
		return "fail";
	}

	@Override
	protected void onPostExecute(String result) {
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		try {
			activity.createPendingResult(REQUEST_CODE_PAYMENT, data, PendingIntent.FLAG_ONE_SHOT)
					.send(activity, Activity.RESULT_OK, null);
		} catch (PendingIntent.CanceledException e) {
			LogUtil.v("pay result not delivered", e);
		}
	}
}
