/*
 * Sells three point packs and the all-services upgrade from one screen. Each row and its button
 * call the same buy method after a network check. That method checks ConfigUtils.isPlayON, creates
 * a fresh order id of type 1, 2, 3 or 0, stores it in orderId and passes it with a float price to
 * PingPayManager.buyByPing. onActivityResult then compares orderId with the pending id saved in
 * preferences and uses the id's prefix to pick the reward: 200 grants pro status, while 110, 210
 * and 310 add 200, 300 and 500 points. Prices start at fixed defaults and may be replaced by
 * positive remote config values.
 */
package com.velneno.korean;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneno.korean.fragment.MainFragmentTabActivity;
import com.pribevo.pay.PayUtil;
import com.pribevo.pay.PingPayManager;
import com.pribevo.utils.ConfigUtils;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.PointServerUtils;
import com.pribevo.utils.Preference;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;

public class BuyPointActivity extends MActivity{
	/**
	 * Tappable rows, one per product; each row and its matching button trigger the same buy
	 * method.
	 */
	private RelativeLayout buy399Layer;
	private RelativeLayout buy599Layer;
	private RelativeLayout buy899Layer;
	private RelativeLayout buyAllLayer;

	private Button btnBuy399;
	private Button btnBuy599;
	private Button btnBuy899;
	private Button btnBuyAll;

	private TextView txtBuy399;
	private TextView txtBuy599;
	private TextView txtBuy899;
	private TextView txtBuyAll;
	private TextView txtTips;

	/**
	 * Overwritten by every buy method, so only the most recent attempt's id can match the stored
	 * pending id in onActivityResult.
	 */
	String orderId = "";
	String userId = "";
	String goodsName1 = "购买200学币";
	String goodsName2 = "购买300学币";
	String goodsName3 = "购买500学币";
	String goodsName4 = "购买韩语流利说所有服务";
    /**
     * Defaults that initPriceAndGoods restores before applying remote values; passed to buyByPing
     * as floats, not cents.
     */
    float price1 = 3.99f; //充值面额
    float price2 = 5.99f; //充值面额
    float price3 = 8.99f; //充值面额
    float price4 = 9.99f; //充值面额
    String time = "";
    String goodsDesc = "buy pth service";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_point);
		StatusBarUtils.setSetBarColor(true);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// Read once here; each buy call sends this id with the order.
		userId = PointManager.getUserId(getApplicationContext());
		LogUtil.v("userId:"+userId);

        initView();
		// Must follow initView because it writes the txtBuy labels that initView looks up.
		initPriceAndGoods();
	}

	private void initView() {
		buy399Layer = (RelativeLayout) findViewById(R.id.buy399);
		buy599Layer = (RelativeLayout) findViewById(R.id.buy599);
		buy899Layer = (RelativeLayout) findViewById(R.id.buy899);
		buyAllLayer = (RelativeLayout) findViewById(R.id.buyAll);

		btnBuy399 = (Button) findViewById(R.id.btnBuy399);
		btnBuy599 = (Button) findViewById(R.id.btnBuy599);
		btnBuy899 = (Button) findViewById(R.id.btnBuy899);
		btnBuyAll = (Button) findViewById(R.id.btnBuyAll);

		txtBuy399 = (TextView) findViewById(R.id.txt399);
		txtBuy599 = (TextView) findViewById(R.id.txt599);
		txtBuy899 = (TextView) findViewById(R.id.txt899);
		txtBuyAll = (TextView) findViewById(R.id.txtAll);

		txtTips = (TextView) findViewById(R.id.tips2);

		txtTips.setText("购买后如遇问题,请加韩语学习qq群:"+ConfigUtils.getServiceQQ(getApplicationContext()));
		// Hides the upgrade row for users who are already pro; this is checked only at creation.
		if(PointManager.isProUser()){
			buyAllLayer.setVisibility(View.GONE);
		}

		// Row and button listeners come in pairs: the same network check, then the same buy
		// method.
		buy399Layer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isNetok(getApplicationContext())) {
					Utils.showToast(getApplicationContext(), "网络不可用，请先开启网络后再购买");
					return;
				}
				buy399();
			}
		});


		buy599Layer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isNetok(getApplicationContext())) {
					Utils.showToast(getApplicationContext(), "网络不可用，请先开启网络后再购买");
					return;
				}

				buy599();
			}
		});

		buy899Layer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isNetok(getApplicationContext())) {
					Utils.showToast(getApplicationContext(), "网络不可用，请先开启网络后再购买");
					return;
				}
				buy899();
			}
		});

		buyAllLayer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isNetok(getApplicationContext())) {
					Utils.showToast(getApplicationContext(), "网络不可用，请先开启网络后再购买");
					return;
				}
				buyAll();
			}
		});



		btnBuy399.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isNetok(getApplicationContext())) {
					Utils.showToast(getApplicationContext(), "网络不可用，请先开启网络后再购买");
					return;
				}
				buy399();
			}
		});


		btnBuy599.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isNetok(getApplicationContext())) {
					Utils.showToast(getApplicationContext(), "网络不可用，请先开启网络后再购买");
					return;
				}

				buy599();
			}
		});

		btnBuy899.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isNetok(getApplicationContext())) {
					Utils.showToast(getApplicationContext(), "网络不可用，请先开启网络后再购买");
					return;
				}
				buy899();
			}
		});

		btnBuyAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isNetok(getApplicationContext())) {
					Utils.showToast(getApplicationContext(), "网络不可用，请先开启网络后再购买");
					return;
				}
				buyAll();
			}
		});

	}

	private void buy399(){

		// The isPlayON check runs before any order id is made, so a blocked attempt leaves the
		// previous orderId unchanged.
		if(!ConfigUtils.isPlayON(BuyPointActivity.this)){
			Utils.showToast(BuyPointActivity.this, "抱歉，支付暂未开通！请先使用免费方式获取学币。");
			return;
		}

		// Order type 1 for the 200-point pack; the reward in onActivityResult depends only on the
		// id's prefix, not on which method created it.
		orderId = PayUtil.getPayOrderId(1);
		PingPayManager.buyByPing(BuyPointActivity.this, orderId, price1, goodsName1, userId);
	}
	private void buy599(){

		if(!ConfigUtils.isPlayON(BuyPointActivity.this)){
			Utils.showToast(BuyPointActivity.this, "抱歉，支付暂未开通！请先使用免费方式获取学币。");
			return;
		}
		orderId = PayUtil.getPayOrderId(2);
		PingPayManager.buyByPing(BuyPointActivity.this, orderId, price2, goodsName2, userId);
	}

	private void buy899(){
		if(!ConfigUtils.isPlayON(BuyPointActivity.this)){
			Utils.showToast(BuyPointActivity.this, "抱歉，支付暂未开通！请先使用免费方式获取学币。");
			return;
		}
		orderId = PayUtil.getPayOrderId(3);
		PingPayManager.buyByPing(BuyPointActivity.this, orderId, price3, goodsName3, userId);
	}
	private void buyAll(){
		if(!ConfigUtils.isPlayON(BuyPointActivity.this)){
			Utils.showToast(BuyPointActivity.this, "抱歉，支付暂未开通！请先使用免费方式获取学币。");
			return;
		}
		// Order type 0, the same type BuyNewActivity uses for the upgrade.
		orderId = PayUtil.getPayOrderId(0);
		PingPayManager.buyByPing(BuyPointActivity.this, orderId, price4, goodsName4, userId);
	}




	private void initPriceAndGoods() {
		price1 = 3.99f;
		price2 = 5.99f;
		price3 = 8.99f;
		price4 = 9.99f;
		// All four values are parsed before any is applied, so one non-numeric value throws and
		// leaves every price at its default. A value of 0 or below keeps only that price's
		// default. For example, goods2 "4.5" with goods3 "abc" leaves price2 at 5.99.
		try {
			float serverPrice1 = Float.parseFloat(UmengUtils.getConfigParams(this, "goods1_price_new"));
			float serverPrice2 = Float.parseFloat(UmengUtils.getConfigParams(this, "goods2_price_new"));
			float serverPrice3 = Float.parseFloat(UmengUtils.getConfigParams(this, "goods3_price_new"));
			float serverPrice4 = Float.parseFloat(UmengUtils.getConfigParams(this, "goods4_price_new"));
			if(serverPrice1 > 0){
				price1 = serverPrice1;
			}
			if(serverPrice2 > 0){
				price2 = serverPrice2;
			}
			if(serverPrice3 > 0){
				price3 = serverPrice3;
			}
			if(serverPrice4 > 0){
				price4 = serverPrice4;
			}
		} catch (NumberFormatException e) {
		}
		LogUtil.v("price1:"+price1+"price2:"+price2+"price3:"+price3+"price4:"+price4);
		// Labels use the float's string form, for example ￥3.99, or ￥10.0 for a remote value of
		// 10.
		txtBuy399.setText("200学币"+" ￥"+ price1);
		txtBuy599.setText("300学币" +" ￥"+ price2);
		txtBuy899.setText("500学币" +" ￥"+ price3);
		txtBuyAll.setText("解锁全部功能" +" ￥"+ price4);

		// Resets the three pack names to their initial values; goodsName4 is not reset.
		goodsName1 = "购买200学币";
	    goodsName2 = "购买300学币";
	    goodsName3 = "购买500学币";
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a resultCode of 101 with non-null data is handled, and only code 1 in the extras
		// counts as success; any other code is ignored with no message.
		if (resultCode == 101 && data != null) {
			int payCode = data.getExtras().getInt("code");
			//支付成功
			if( payCode == 1){
				Preference.getEditor(BuyPointActivity.this).putInt("needRereshProUserInfoNum", 0).commit();
				String unSuccessPayOrderId = Preference.getPreference(BuyPointActivity.this).getString("unSuccessPayOrderId", "");
				// When the stored pending id differs from orderId, nothing changes and the screen
				// stays open.
				if(unSuccessPayOrderId.trim().equals(orderId.trim())){
					// Only the 200 prefix grants pro status and reports the order through
					// updateBuyOrders; the point packs add points through PointManager.addPoint
					// with no order report here.
					if(orderId.startsWith("200")){//购买全部
						UmengUtils.onEvent(BuyPointActivity.this,"activeUserId", userId);
						PointManager.setProUser(true);
						Utils.showToast(BuyPointActivity.this, "恭喜您成为vip用户，祝你学习愉快！");
						MainFragmentTabActivity.refreshAllAdapter();
						PointServerUtils.updateBuyOrders(BuyPointActivity.this, unSuccessPayOrderId);
					}else if(orderId.startsWith("110")){//购买200学币
						PointManager.addPoint(200, true);
					}else if(orderId.startsWith("210")){//购买300学币
						PointManager.addPoint(300, true);
					}else if(orderId.startsWith("310")){//购买500学币
						PointManager.addPoint(500, true);
					}
					// Any matching id, even one with an unknown prefix, clears the pending id and
					// finishes.
					LogUtil.v("buy success");
					Preference.getEditor(BuyPointActivity.this).putString("unSuccessPayOrderId","").commit();
					finish();
				}
			}
		}
	}


	@Override
	protected void onResume() {
		// Passes no handler, so unlike BuyNewActivity this screen receives no callback message
		// from initPayInfo.
		PointServerUtils.initPayInfo(getApplicationContext(), null);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
