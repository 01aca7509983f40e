/*
 * Shows a purchase screen with three study-coin packs and one all-features unlock, and starts
 * payment for whichever tile is selected. onCreate binds the views, loads prices (falling back to
 * built-in defaults), preselects a tile, and prepares the customer-service chat account. Each tile
 * click sets the shared currentPrice, currentGoodName and orderId that the pay-method popup later
 * turns into a PaymentRequest. Results return through two routes: the handler passed to
 * PointServerUtils in onResume, and onActivityResult, which grants the purchase only when the
 * stored unpaid order id equals the current orderId. EventBus subscribers fill in the chat
 * credentials, so registration is tied to onResume and onPause.
 */
package com.velneno.korean;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneno.korean.fragment.MainFragmentTabActivity;
import com.hcreator.YunWangUtils;
import com.pribevo.pay.PayUtil;
import com.pribevo.pay.PaymentRequest;
import com.pribevo.pay.PingPaymentTask;
import com.pribevo.server.UserServer;
import com.pribevo.utils.ConfigUtils;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.PointServerUtils;
import com.pribevo.utils.Preference;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.StringUtil;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.UserInfoUtils;
import com.pribevo.utils.Utils;
import com.pribevo.utils.YunWangUtil;
import com.pribevo.yueyu.viewcontroller.SelectPayPopupWindow;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class BuyPointNewActivity extends MActivity {

	private RelativeLayout buy399Layer;
	private RelativeLayout buy599Layer, buy899Layer;
	private RelativeLayout buyAllLayer;
	private ImageButton ibtn_service;

	SelectPayPopupWindow menuWindow; // 弹出框
	private ImageView buyAllLayerDivider;
	private TextView txtBuy399Price, txtBuy599Price, txtBuy899Price,txtBuyAllPrice;
	private TextView txtBuy399Point, txtBuy599Point, txtBuy899Point,txtBuyAll;
	private TextView txtTips1, txtTips2;
	private Button btnBuy;

	/**
	 * Order id for the current selection. Each tile click replaces it, except that the
	 * all-features id is also set when the screen opens for a non-VIP user.
	 */
	String orderId = "";
	String userId = "";
	String goodsName1 = "购买200学币";
	String goodsName2 = "购买300学币";
	String goodsName3 = "购买500学币";
	String goodsName4 = "购买韩语流利说所有服务";

	/**
	 * Built-in prices in yuan. initPriceAndGoods resets them and may replace them with remote
	 * config values.
	 */
	float price1 = (float) 3.99;
	float price2 = (float) 5.99;
	float price3 = (float) 8.99;
	float price4 = (float) 9.99;

	String time = "";
	String goodsDesc = "buy pth service";
	private String currentGoodName;
	/**
	 * Kept in yuan and converted to fen only when a PaymentRequest is built.
	 */
	private float currentPrice = (float) 9.99;

	ProgressDialog dialog;

	Context context;
	
	/**
	 * Chat credentials read from the "YWAccount" preferences. YWUserid stays null until an account
	 * exists, and the service button checks it before logging in.
	 */
	private String YWUserid,YWNickname,YWPassword;
	private String coupon;
	/**
	 * Receives result codes from PointServerUtils.initPayInfo, which is handed this handler in
	 * onResume. Every recognised code finishes the activity; any other code is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Code 200 is handled as becoming a VIP. Any order id left in "unSuccessPayOrderId" is
			// reported through updateBuyOrders and then cleared, so it is not reported a second
			// time.
			if (msg.what == 200) {
				String unSuccessPayOrderId = Preference.getPreference(
						BuyPointNewActivity.this).getString("unSuccessPayOrderId", "");
				PointManager.setProUser(true);
				Utils.showToast(BuyPointNewActivity.this, "恭喜您成为vip用户，祝你学习愉快！");
				MainFragmentTabActivity.refreshAllAdapter();
				if(!StringUtil.isBlank(unSuccessPayOrderId))
					PointServerUtils.updateBuyOrders(BuyPointNewActivity.this, unSuccessPayOrderId);
				Preference.getEditor(BuyPointNewActivity.this)
				.putString("unSuccessPayOrderId", "").commit();
				BuyPointNewActivity.this.finish();
			} else if (msg.what == 110) {
				// Codes 110, 210 and 310 only show a toast and close the screen. Points are added
				// in onActivityResult, not here.
				Utils.showToast(BuyPointNewActivity.this, "购买成功，添加200");
				BuyPointNewActivity.this.finish();
			} else if (msg.what == 210) {
				Utils.showToast(BuyPointNewActivity.this, "购买成功，添加300");
				BuyPointNewActivity.this.finish();
			} else if (msg.what == 310) {
				Utils.showToast(BuyPointNewActivity.this, "购买成功，添加500");
				BuyPointNewActivity.this.finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_point_new);
		StatusBarUtils.setSetBarColor(true);
		context = this;
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		userId = PointManager.getUserId(getApplicationContext());
		LogUtil.v("userId:" + userId);
		// initView has to run first, because the three init calls after it use the views it looks
		// up.
		initView();
		initPriceAndGoods();
		initYunWang();
		initCustomServer();

	}
	/**
	 * 云旺在线参数为off时，改为显示客服QQ
	 */
	private void initYunWang() {
		// When the remote switch is "off", the chat button is hidden and a support QQ number is
		// shown in its place.
		if(YunWangUtil.initOnlineParam(context).equals("off")){
			//隐藏对应的控件
			txtTips2.setText("购买后如遇问题,请加客服QQ:" + ConfigUtils.getServiceQQ(getApplicationContext()));
			ibtn_service.setVisibility(View.GONE);
		}
	}

	private void initView() {
		ibtn_service = (ImageButton) findViewById(R.id.ibtn_service);

		buy399Layer = (RelativeLayout) findViewById(R.id.buy399);
		buy599Layer = (RelativeLayout) findViewById(R.id.buy599);
		buy899Layer = (RelativeLayout) findViewById(R.id.buy899);
		buyAllLayer = (RelativeLayout) findViewById(R.id.buyAll);
		btnBuy = (Button) findViewById(R.id.btnBuy);
		buyAllLayerDivider = (ImageView) findViewById(R.id.buyAllLayerDivider);

		txtBuy399Price = (TextView) findViewById(R.id.txt399);
		txtBuy599Price = (TextView) findViewById(R.id.txt599);
		txtBuy899Price = (TextView) findViewById(R.id.txt899);
		txtBuyAllPrice = (TextView) findViewById(R.id.txt999);

		txtBuy399Point = (TextView) findViewById(R.id.txt200Point);
		txtBuy599Point = (TextView) findViewById(R.id.txt300Point);
		txtBuy899Point = (TextView) findViewById(R.id.txt500Point);
		txtBuyAll = (TextView) findViewById(R.id.txtBuyAll);

		txtTips2 = (TextView) findViewById(R.id.tips2);
		txtTips1 = (TextView) findViewById(R.id.tips1);
		/* 点击购买确定按钮 */
		btnBuy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup is built on every click. itemsOnClick receives the pay-method choice
				// and reads whatever selection is current at that moment.
				menuWindow = new SelectPayPopupWindow(BuyPointNewActivity.this,
						itemsOnClick);
				menuWindow.showAtLocation((View) findViewById(R.id.main), // 设置layout在PopupWindow中显示的位置
						Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
						0);
				// 监听窗口的消失
				menuWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {

							}
						});
			}
		});
		/* 点击购买200学币按钮 */
		buy399Layer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each tile listener follows the same steps: highlight its own text and
				// background, reset the other three, then set the price, name, button label and
				// order id.
				txtBuy399Point.setTextColor(getResources().getColor(
						R.color.main_tab_color));
				txtBuy599Point.setTextColor(getResources().getColor(
						R.color.night_text_color));
				txtBuy899Point.setTextColor(getResources().getColor(
						R.color.night_text_color));
				txtBuyAll.setTextColor(getResources().getColor(
						R.color.night_text_color));
				buy399Layer.setBackgroundResource(R.drawable.btn_buy_selected_bg);
				buy599Layer.setBackgroundResource(R.drawable.btn_buy_history_bg);
				buy899Layer.setBackgroundResource(R.drawable.btn_buy_history_bg);
				buyAllLayer.setBackgroundResource(R.drawable.btn_buy_history_bg);
				currentPrice = price1;
				btnBuy.setText("付款 " + price1 + "元");
				txtTips1.setText("学币可用于兑换韩语流利说中的课程");
				currentGoodName = goodsName1;
				// The argument picks the product: 1, 2 and 3 are the coin packs and 0 is the
				// all-features unlock, matching the calls in initPriceAndGoods.
				orderId = PayUtil.getPayOrderId(1);
			}
		});

		/* 点击购买300学币按钮 */
		buy599Layer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentPrice = price2;
				txtBuy399Point.setTextColor(getResources().getColor(
						R.color.night_text_color));
				txtBuy599Point.setTextColor(getResources().getColor(
						R.color.main_tab_color));
				txtBuy899Point.setTextColor(getResources().getColor(
						R.color.night_text_color));
				txtBuyAll.setTextColor(getResources().getColor(
						R.color.night_text_color));
				buy399Layer.setBackgroundResource(R.drawable.btn_buy_history_bg);
				buy599Layer.setBackgroundResource(R.drawable.btn_buy_selected_bg);
				buy899Layer.setBackgroundResource(R.drawable.btn_buy_history_bg);
				buyAllLayer.setBackgroundResource(R.drawable.btn_buy_history_bg);
				btnBuy.setText("付款 " + price2 + "元");
				txtTips1.setText("学币可用于兑换韩语流利说中的课程");
				currentGoodName = goodsName2;
				orderId = PayUtil.getPayOrderId(2);
			}
		});

		/* 点击购买500学币按钮 */
		buy899Layer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentPrice = price3;
				txtBuy399Point.setTextColor(getResources().getColor(
						R.color.night_text_color));
				txtBuy599Point.setTextColor(getResources().getColor(
						R.color.night_text_color));
				txtBuy899Point.setTextColor(getResources().getColor(
						R.color.main_tab_color));
				txtBuyAll.setTextColor(getResources().getColor(
						R.color.night_text_color));
				buy599Layer.setBackgroundResource(R.drawable.btn_buy_history_bg);
				buy399Layer.setBackgroundResource(R.drawable.btn_buy_history_bg);
				buy899Layer.setBackgroundResource(R.drawable.btn_buy_selected_bg);
				buyAllLayer.setBackgroundResource(R.drawable.btn_buy_history_bg);
				btnBuy.setText("付款 " + price3 + "元");
				currentGoodName = goodsName3;
				txtTips1.setText("学币可用于兑换韩语流利说中的课程");
				orderId = PayUtil.getPayOrderId(3);
			}
		});

		/* 点击购买全部功能按钮 */
		buyAllLayer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order id is set before the UI changes here; the other tiles set it last.
				// Either order gives the same result.
				orderId = PayUtil.getPayOrderId(0);
				currentPrice = price4;
				txtBuy399Point.setTextColor(getResources().getColor(
						R.color.night_text_color));
				txtBuy599Point.setTextColor(getResources().getColor(
						R.color.night_text_color));
				txtBuy899Point.setTextColor(getResources().getColor(
						R.color.night_text_color));
				txtBuyAll.setTextColor(getResources().getColor(
						R.color.main_tab_color));
				buy599Layer
						.setBackgroundResource(R.drawable.btn_buy_history_bg);
				buy399Layer
						.setBackgroundResource(R.drawable.btn_buy_history_bg);
				buy899Layer
						.setBackgroundResource(R.drawable.btn_buy_history_bg);
				buyAllLayer
						.setBackgroundResource(R.drawable.btn_buy_selected_bg);
				btnBuy.setText("付款 " + price4 + "元");
				txtTips1.setText("购买解锁全部功能后可使用韩语流利说所有模块");
				currentGoodName = goodsName4;
			}
		});
	}
	/**
	 * initUser runs first so that stored credentials are in place before the button can be tapped.
	 * If no account exists yet, the EventBus subscribers below fill in the credentials later.
	 */
	private void initCustomServer(){
		initUser();
		ibtn_service.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Toast.makeText(context, "正在启动客服聊天窗口，请稍等", Toast.LENGTH_LONG).show();
				UmengUtils.onEvent(BuyPointNewActivity.this, "menu_feedback_click");
				// A new chat helper is built on each tap. Login only goes ahead when an account
				// user id has been loaded.
				YunWangUtils yunWangUtils = new YunWangUtils(context,
						"YOUR_APP_KEY", "support_account_demo", 161247364);

				if (YWUserid != null) {
					yunWangUtils.login(context, YWUserid, YWPassword,
							"support_account_demo");
				} else {
					Toast.makeText(context, "用户信息初始化为完成，请稍后重试", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}
	/**
	 * Prices are reset to their defaults on every call, so remote values never build up across
	 * calls.
	 */
	private void initPriceAndGoods() {
		price1 = (float) 3.99;
		price2 = (float) 5.99;
		price3 = (float) 8.99;
		price4 = (float) 9.99;
		// All four values are parsed before any of them is applied. If one fails to parse, for
		// example "abc", the NumberFormatException skips every assignment and all four defaults
		// stay.
		try {
			float serverPrice1 = Float.parseFloat((UmengUtils.getConfigParams(
					BuyPointNewActivity.this, "goods1_price_new")));
			float serverPrice2 = Float.parseFloat((UmengUtils.getConfigParams(
					BuyPointNewActivity.this, "goods2_price_new")));
			float serverPrice3 = Float.parseFloat((UmengUtils.getConfigParams(
					BuyPointNewActivity.this, "goods3_price_new")));
			float serverPrice4 = Float.parseFloat((UmengUtils.getConfigParams(
					BuyPointNewActivity.this, "goods4_price_new")));
			// A remote value of zero or less is ignored per item. For example, "0" for goods2
			// keeps 5.99, while a valid "4.99" for goods1 still replaces 3.99.
			if (serverPrice1 > 0)
				price1 = serverPrice1;
			if (serverPrice2 > 0)
				price2 = serverPrice2;
			if (serverPrice3 > 0)
				price3 = serverPrice3;
			if (serverPrice4 > 0)
				price4 = serverPrice4;
		} catch (NumberFormatException e) {
		}
		LogUtil.v("price1:" + price1 + "price2:" + price2 + "price3:" + price3 + "price4:" + price4
				);
		txtBuy399Price.setText("￥" + price1);
		txtBuy599Price.setText("￥" + price2);
		txtBuy899Price.setText("￥" + price3);
		txtBuyAllPrice.setText("￥" + price4);

		goodsName1 = "购买200学币";
		goodsName2 = "购买300学币";
		goodsName3 = "购买500学币";

		// VIP users cannot buy the unlock again, so its tile and divider are hidden and the
		// 500-coin pack is preselected. Everyone else starts with the unlock selected.
		if (PointManager.isProUser()) {
			/* 已是vip用户：隐藏全部功能选项，默认选中500学币 */
			buyAllLayer.setVisibility(View.GONE);
			currentPrice = price3;
			txtBuy899Point.setTextColor(getResources().getColor(
					R.color.main_tab_color));
			buy899Layer.setBackgroundResource(R.drawable.btn_buy_selected_bg);
			btnBuy.setText("付款 " + price3 + "元");
			currentGoodName = goodsName3;
			orderId = PayUtil.getPayOrderId(3);
			buyAllLayerDivider.setVisibility(View.GONE);
		} else {
			txtTips1.setText("购买解锁全部功能后可使用韩语流利说所有模块");
			orderId = PayUtil.getPayOrderId(0);
			currentPrice = price4;
			btnBuy.setText("付款 " + price4 + "元");
			currentGoodName = goodsName4;
		}
	}

	/**
	 * Runs when a pay method is chosen in the popup. It checks the network and the pay-enabled
	 * switch, then sends a PaymentRequest for the current selection.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is closed first, so it disappears even when one of the checks below stops
			// the purchase.
			menuWindow.dismiss();

			if (!Utils.isNetok(getApplicationContext())) {
				Utils.showToast(getApplicationContext(), "网络不可用，请先开启网络后再购买");
				return;
			} else {
				if (!ConfigUtils.isPlayON(getApplicationContext())) {
					Utils.showToast(getApplicationContext(), "抱歉，支付暂未开通！请先使用免费方式获取学币。");
					return;
				}
			}
			// The id of the tapped row chooses the payment channel. Any other view only closes the
			// popup.
			switch (v.getId()) {
			case R.id.buyAlipay:
				// Price is sent in fen, rounded rather than truncated. For example, 3.99f * 100 is
				// slightly below 399 as a float, so a plain cast would give 398, while Math.round
				// gives 399.
				PaymentRequest pr = new PaymentRequest("alipay",
						Math.round(currentPrice * 100), orderId,
						currentGoodName, currentGoodName, userId);
				new PingPaymentTask(BuyPointNewActivity.this).execute(pr);

				break;
			case R.id.buyWechat:
				// Only the WeChat path shows a progress dialog. onPause dismisses it, since
				// leaving for the payment app pauses this activity.
				dialog = new ProgressDialog(BuyPointNewActivity.this);
				dialog.show(); // 显示对话框
				// 商品价格（单位：分）、商品标题、商品描述
				PaymentRequest prWx = new PaymentRequest("wx",
						Math.round(currentPrice * 100), // 商品价格
						orderId, currentGoodName, // 商品标题
						currentGoodName, // 商品描述
						userId);
				new PingPaymentTask(BuyPointNewActivity.this).execute(prWx);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Handles the payment result for request code 101. The "pay_result" extra is logged as an
	 * analytics event, then mapped to a grant or to a toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == 101) && (data != null) && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("pay_result");
			UmengUtils.onEvent(getApplicationContext(),
					"pay_success_or_failed", result);

			if (!StringUtil.isBlank(result)) {
				// After a success, the stored counter "needRereshProUserInfoNum" is reset to 0
				// before the order is checked.
				if (result.equals("success")) {
					Preference.getEditor(this)
					.putInt("needRereshProUserInfoNum", 0).commit();
					String unSuccessPayOrderId = Preference.getPreference(
							this).getString("unSuccessPayOrderId", "");
					// The purchase is granted only when the saved unpaid order id equals the
					// current orderId, with whitespace trimmed. On a mismatch nothing is granted
					// and the screen stays open.
					if(unSuccessPayOrderId.trim().equals(orderId.trim())){
						
						// The prefix of the order id chooses the reward: "200" makes the user VIP
						// and reports the order, and "110", "210" and "310" add 200, 300 and 500
						// points.
						if (orderId.startsWith("200")) {
							UmengUtils.onEvent(BuyPointNewActivity.this,
							"activeUserId", userId);
							PointManager.setProUser(true);
							Utils.showToast(BuyPointNewActivity.this,
									"恭喜您成为vip用户，祝你学习愉快！");
							MainFragmentTabActivity.refreshAllAdapter();
							PointServerUtils.updateBuyOrders(this,unSuccessPayOrderId);
						} else if (orderId.startsWith("110")) {
							PointManager.addPoint(200, true);

						} else if (orderId.startsWith("210")) {
							PointManager.addPoint(300, true);
						} else if (orderId.startsWith("310")) {
							PointManager.addPoint(500, true);
						}
						LogUtil.v("buy success");
						Preference.getEditor(this)
						.putString("unSuccessPayOrderId", "").commit();
						
						// The saved unpaid id is cleared before finishing, so the same order
						// cannot be granted twice.
						finish();
					}

				} else if (result.equals("fail")) {
					Utils.showToast(BuyPointNewActivity.this,
							"支付失败,请重试");
				} else if (result.equals("cancel")) {
					Utils.showToast(BuyPointNewActivity.this, "支付取消");
				} else if (result.equals("invalid")) {
					Utils.showToast(BuyPointNewActivity.this,
							"支付出错，请稍候重试");
				}
			}

		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so returning from a payment app triggers a new pay-info check
		// whose result reaches handler.
		PointServerUtils.setNeedRereshProUser();
		PointServerUtils.initPayInfo(getApplicationContext(),handler);
		// Registration in onResume pairs with unregistration in onPause. The subscribers below
		// therefore only run while the screen is in the foreground.
		EventBus.getDefault().register(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		EventBus.getDefault().unregister(this);
		if (dialog != null)
			dialog.dismiss();
		super.onPause();
	}

    @Override
    protected void onDestroy() {
        // The activity also unregisters here, in addition to onPause.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

	/**
	 * With no stored account user id, a coupon is fetched from UserInfoUtils and used to log in or
	 * register. A null coupon skips that, and getCoupon can start it later. With stored values,
	 * the credentials are loaded directly.
	 */
	private void initUser() {
		SharedPreferences sp = context.getSharedPreferences("YWAccount", MODE_PRIVATE);
		if (sp.getString("userid", null) == null) {
			// 从服务器获取优惠劵的id
			UserInfoUtils userInfoUtils = new UserInfoUtils(this);
			coupon = userInfoUtils.getCoupon();
			if (coupon != null) {
				UserServer.loginOrRegisterYunWang(context, coupon);
			}
		} else {
			YWUserid = sp.getString("userid", null);
			YWNickname = sp.getString("nick", null);
			YWPassword = sp.getString("password", null);
			Log.i("YWUserid", YWUserid);
		}
	}



	/**
	 * When a coupon arrives on the "getCouponSuccess" tag, it is kept and the login-or-register
	 * call is repeated with it.
	 */
	@Subscriber(tag = "getCouponSuccess")
	public void getCoupon(String coupon) {
		this.coupon = coupon;
		UserServer.loginOrRegisterYunWang(context, coupon);
	}

	/**
	 * The isSuccess flag is not checked. The credentials are simply reread from preferences, so a
	 * failed attempt leaves YWUserid null and the service button keeps refusing to log in.
	 */
	@Subscriber(tag = "getYWAccountSuccess")
	public void getYWAccountSuccess(boolean isSuccess) {
		SharedPreferences sp = context.getSharedPreferences("YWAccount", MODE_PRIVATE);
		YWUserid = sp.getString("userid", null);
		YWNickname = sp.getString("nick", null);
		YWPassword = sp.getString("password", null);
		Log.i("YWUserid", String.valueOf(YWUserid));
	}

}
