/*
 * VIP purchase screen. The price comes from the online parameter, or 9.99 when absent. A click
 * checks the network and the pay switch, makes a new order id and starts a Ping payment. The
 * result comes back through onActivityResult, which on success marks the user VIP, refreshes
 * lists, reports the order and clears the pending unpaid order id.
 */
package com.velneno.korean;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pribevo.pay.PayUtil;
import com.pribevo.pay.PingPayManager;
import com.pribevo.utils.ConfigUtils;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.PointServerUtils;
import com.pribevo.utils.Preference;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;
import com.velneno.korean.fragment.MainFragmentTabActivity;

/**
 * 购买全部课程(vip), the page used when the new buy page is switched off: one price, paid through
 * PingPayManager; a paid order (code 1) makes the user vip.
 */
public class BuyActivity extends MActivity {

	/**
	 * Kept in a field so onActivityResult reports the same order the click started.
	 */
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy);
		StatusBarUtils.setSetBarColor(true);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Fallback price when the online value is missing, unparsable or not positive.
		float price = 9.99f;
		try {
			// Example: "12.5" gives 12.5; "" or "abc" throws NumberFormatException and keeps 9.99;
			// "0" parses but fails the > 0 test, which also keeps 9.99.
			float serverPrice = Float.parseFloat(UmengUtils.getConfigParams(this, "goods4_price_new"));
			if (serverPrice > 0) {
				price = serverPrice;
			}
		} catch (NumberFormatException e) {
		}
		// The final copy lets the click listener use the price chosen above.
		final float buyPrice = price;
		Button btnBuy = (Button) findViewById(R.id.btn_buy);
		// Float concatenation prints 9.99f as "9.99" and 12.5 as "12.5".
		btnBuy.setText("￥" + price + "立即购买");
		btnBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No network is checked first, then the pay switch, and each failure stops with
				// its own toast.
				if (!Utils.isNetok(BuyActivity.this)) {
					Utils.showToast(BuyActivity.this, "网络不可用，请先开启网络后再购买");
					return;
				}
				if (!ConfigUtils.isPlayON(BuyActivity.this)) {
					Utils.showToast(BuyActivity.this, "抱歉，支付暂未开通！请先使用免费方式获取学币。");
					return;
				}
				// A new order id on every click, so a retry does not reuse an old order.
				orderId = PayUtil.getPayOrderId(0);
				PingPayManager.buyByPing(BuyActivity.this, orderId, buyPrice, "全部课程",
						PointManager.getUserId(BuyActivity.this));
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only result code 101 with an Intent; any other result is ignored.
		if (resultCode == 101 && data != null) {
			if (data.getExtras().getInt("code") == 1) {
				// VIP is set before the adapters refresh, so the refreshed lists see the new
				// state.
				PointManager.setProUser(true);
				Utils.showToast(this, "恭喜您成为vip用户，祝你学习愉快！");
				MainFragmentTabActivity.refreshAllAdapter();
				PointServerUtils.updateBuyOrders(this, orderId);
				// Clearing the stored unpaid order id keeps this paid order from being treated as
				// pending later.
				Preference.getEditor(this).putString("unSuccessPayOrderId", "").commit();
				finish();
			} else {
				Utils.showToast(this, "支付未完成");
			}
		}
	}
}
