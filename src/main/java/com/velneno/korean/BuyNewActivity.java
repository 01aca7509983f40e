/*
 * Sells the single all-services upgrade. It reads a price from remote config, opens a pay-channel
 * popup from the buy button, and starts a PingPaymentTask for WeChat or Alipay with the price in
 * cents. Success can arrive two ways: through onActivityResult with request code 101, or through
 * the handler that onResume passes to PointServerUtils.initPayInfo. The handler path always grants
 * pro status. The activity-result path grants it only when the stored unSuccessPayOrderId equals
 * this screen's orderId and the id starts with 200. Both paths then clear that stored id and close
 * the screen.
 */
package com.velneno.korean;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velneno.korean.fragment.MainFragmentTabActivity;
import com.pribevo.pay.PayUtil;
import com.pribevo.pay.PaymentRequest;
import com.pribevo.pay.PingPaymentTask;
import com.pribevo.utils.ConfigUtils;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.PointServerUtils;
import com.pribevo.utils.Preference;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.StringUtil;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;
import com.pribevo.utils.YunWangUtil;
import com.pribevo.yueyu.viewcontroller.SelectPayPopupWindow;

public class BuyNewActivity extends MActivity {
	private Button btnBuy;

	/**
	 * Progress dialog shown only for the WeChat channel; it stays null until the first WeChat
	 * attempt, and onPause dismisses it.
	 */
	ProgressDialog dialog;
	/**
	 * Recreated on every buy-button tap; itemsOnClick dismisses whichever instance is current.
	 */
	SelectPayPopupWindow menuWindow;
	/**
	 * Set once in initPriceAndGoods, so repeated attempts from the same screen reuse one order id;
	 * onActivityResult compares it with the stored pending id.
	 */
	String orderId = "";
	String userId = "";
	String goodsName = "购买韩语流利说所有服务";
    /**
     * Default that initPriceAndGoods may replace with a positive remote value; sent to payment in
     * cents.
     */
    float price = 9.99f; //充值面额
    String time = "";
    String goodsDesc = "buy pth service";

	/**
	 * Receives pay-info messages from PointServerUtils.initPayInfo, which onResume hands this
	 * handler to; only what == 200 is acted on, and it grants pro status without the order-id
	 * comparison that onActivityResult makes.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				String unSuccessPayOrderId = Preference.getPreference(BuyNewActivity.this).getString("unSuccessPayOrderId", "");
				PointManager.setProUser(true);
				Utils.showToast(BuyNewActivity.this, "恭喜您成为vip用户，祝你学习愉快！");
				MainFragmentTabActivity.refreshAllAdapter();
				// updateBuyOrders is skipped when no pending order id is stored, but the
				// preference is cleared either way.
				if(!StringUtil.isBlank(unSuccessPayOrderId)){
					PointServerUtils.updateBuyOrders(BuyNewActivity.this, unSuccessPayOrderId);
				}
				Preference.getEditor(BuyNewActivity.this).putString("unSuccessPayOrderId","").commit();
				finish();
				break;
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setSetBarColor(false);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.buy_pro);
		userId = PointManager.getUserId(BuyNewActivity.this);
        // initView must run before initPriceAndGoods, because the latter writes btnBuy's label and
        // btnBuy is only assigned here.
        initView();
		iniYunwangParam();
		initPriceAndGoods();

	}


	private void iniYunwangParam() {
		String serverData = YunWangUtil.initOnlineParam(this);
		// Only the exact value "off" swaps in the support text and service group number; any other
		// value leaves the layout's own text.
		if (serverData.equals("off")) {
			((TextView) findViewById(R.id.textView2)).setText("购买后如遇问题请加");
			((TextView) findViewById(R.id.qq)).setText(
					"客服qq群:" + ConfigUtils.getServiceQQ(BuyNewActivity.this.getApplicationContext()));
		}
	}

	private void initView() {
		btnBuy = (Button) findViewById(R.id.btn_buy);
		btnBuy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network is checked again in itemsOnClick, since it may drop while the popup
				// is open.
				if (!Utils.isNetok(BuyNewActivity.this)) {
					Utils.showToast(BuyNewActivity.this, "网络不可用，请先开启网络后再购买");
					return;
				}

				menuWindow = new SelectPayPopupWindow(BuyNewActivity.this, itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation((View) BuyNewActivity.this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

			}
		});

	}


	private void initPriceAndGoods() {
		price = 9.99f;
		try {
			// A non-numeric config value throws NumberFormatException and keeps 9.99, and zero or
			// negative values are ignored; for example "12.5" gives price 12.5 and a button label
			// of ￥12.5立即购买.
			float serverPrice4 = Float.parseFloat(UmengUtils.getConfigParams(this, "goods4_price_new"));
			if(serverPrice4 > 0){
				price = serverPrice4;
			}
		} catch (NumberFormatException e) {
		}

		btnBuy.setText("￥"+ price+"立即购买");
		// Order type 0; in onActivityResult only an id starting with 200 grants pro status.
		orderId = PayUtil.getPayOrderId(0);
	}


	@Override
	protected void onResume() {
		// finish() does not return, so initPayInfo and super.onResume still run for a user who is
		// already pro.
		if(PointManager.isProUser()){
			Utils.showToast(getApplicationContext(), "恭喜成为vip用户，谢谢使用！");
			finish();
		}
		PointServerUtils.setNeedRereshProUser();
		PointServerUtils.initPayInfo(getApplicationContext(), handler);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Dismisses the WeChat progress dialog when the payment screen covers this one, so it is
		// not left showing on return.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onPause();

	}

	@Override
	protected void onDestroy() {
        super.onDestroy();

    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, a null intent or a non-OK result code are ignored;
		// pay_result strings other than the four handled ones produce no toast.
		if (requestCode == 101 && data != null) {
			if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                UmengUtils.onEvent(getApplicationContext(),"pay_success_or_failed", result);
				if(!StringUtil.isBlank(result) && result.equals("success")){
					// Resets the needRereshProUserInfoNum counter to 0 on any success result,
					// before the order id is checked.
					Preference.getEditor(BuyNewActivity.this).putInt("needRereshProUserInfoNum", 0).commit();
                    String unSuccessPayOrderId = Preference.getPreference(BuyNewActivity.this).getString("unSuccessPayOrderId", "");

                    // The pending id stored in preferences must equal this screen's orderId,
                    // ignoring surrounding spaces; otherwise the success is left untouched and the
                    // screen stays open.
                    if(unSuccessPayOrderId.trim().equals(orderId.trim())){
                        // A matching id with any other prefix skips the pro grant but still clears
                        // the pending id and finishes.
                        if(orderId.startsWith("200")){
                            UmengUtils.onEvent(BuyNewActivity.this,"activeUserId", userId);
                            PointManager.setProUser(true);
                            Utils.showToast(BuyNewActivity.this, "恭喜您成为vip用户，祝你学习愉快！");
                            MainFragmentTabActivity.refreshAllAdapter();
                            //这里上传到服务器
                            PointServerUtils.updateBuyOrders(BuyNewActivity.this, unSuccessPayOrderId);
                        }
                        LogUtil.v("buy success");
                        Preference.getEditor(BuyNewActivity.this).putString("unSuccessPayOrderId","").commit();
                        finish();
                    }
				}else if("fail".equals(result)){
					Utils.showToast(BuyNewActivity.this, "支付失败,请重试");
				}else if("cancel".equals(result)){
					Utils.showToast(BuyNewActivity.this, "支付取消");
				}else if("invalid".equals(result)){
					Utils.showToast(BuyNewActivity.this, "支付出错，请稍候重试");
				}
			}
		}
	}
    //为弹出窗口实现监听类
    private OnClickListener itemsOnClick = new OnClickListener() {
        public void onClick(View v) {
        	// The popup is dismissed first so it closes even when a check below aborts.
        	menuWindow.dismiss();
			if (!Utils.isNetok(getApplicationContext())) {
				Utils.showToast(getApplicationContext(), "网络不可用，请先开启网络后再购买");
				return;
			}
			// ConfigUtils.isPlayON gates payment; when it is off, the user is told to earn points
			// for free instead.
			if(!ConfigUtils.isPlayON(getApplicationContext())){
				Utils.showToast(getApplicationContext(), "抱歉，支付暂未开通！请先使用免费方式获取学币。");
				return;
			}
            switch (v.getId()) {
                case R.id.buyWechat:
                    dialog = new ProgressDialog(BuyNewActivity.this);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    dialog.show();
                    // The amount is in cents: 9.99f * 100 comes out just under 999 in float
                    // arithmetic, and Math.round yields 999.
                    new PingPaymentTask(BuyNewActivity.this).execute(new PaymentRequest("wx", Math.round(price * 100),
                            orderId, goodsName, goodsName, userId));
                    break;
                case R.id.buyAlipay:
                    // Same request as WeChat but on the alipay channel, and with no progress
                    // dialog.
                    new PingPaymentTask(BuyNewActivity.this).execute(new PaymentRequest("alipay", Math.round(price * 100),
                            orderId, goodsName, goodsName, userId));
                    break;
                default:
                    break;
            }

        }
    };
}
