/*
 * Shows a FAQ list through FaqAdapter and a feedback entry that opens a YunWang chat when enabled,
 * and otherwise falls back to Utils.feedBack. The on/off switch comes from the remote parameter
 * "switch_yunwang_customer_service" and is cached in the "yunWang" preferences. Chat credentials
 * are read from the "YWAccount" preferences. When they are absent, a login or register request is
 * made with the user's coupon, and the EventBus subscribers reload the credentials when their
 * events arrive. Subscribers are registered only between onResume and onPause.
 */
package com.velneno.korean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hcreator.YunWangUtils;
import com.pribevo.adapter.FaqAdapter;
import com.pribevo.server.UserServer;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.SystemUtil;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.UserInfoUtils;
import com.pribevo.utils.Utils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("ResourceAsColor")
public class FaqActivity extends MActivity {
	private RelativeLayout back;
	private ListView faqlist;
	private LinearLayout feedBack;

	private Context context;
	private String YWUserid, YWNickname, YWPassword;

	private String coupon;
	
	 /**
	  * Remote value of the chat switch; null when the config has no value.
	  */
	 String switch_yunwang_customer_service;
	 SharedPreferences yunwangParam;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.faqs);
		StatusBarUtils.setSetBarColor(true);
		context=this;
		initOnlineParam();
		initView();
	}
	/**
	 * A remote value wins when present: "on" loads or requests the account, and any value that
	 * differs from the cache is written to "switch". With no remote value, the cached switch
	 * (default "on") decides. For example, remote "off" over a cached "on" skips initUser and
	 * caches "off", and a later start with no remote value also stays off.
	 */
	private void initOnlineParam() {
		switch_yunwang_customer_service = UmengUtils.getConfigParams(this, "switch_yunwang_customer_service");
		yunwangParam = getSharedPreferences("yunWang", Context.MODE_PRIVATE);
		if(switch_yunwang_customer_service != null){
			
			if(switch_yunwang_customer_service.equals("on")){
				initUser();
			}
			if(!yunwangParam.getString("switch", "on").equals(switch_yunwang_customer_service)){
				SharedPreferences.Editor editor = yunwangParam.edit();
				editor.putString("switch", switch_yunwang_customer_service);
				editor.commit();
			}
		} else if (yunwangParam.getString("switch", "on").equals("on")) {
			initUser();
		}
	}
	/**
	 * With no stored userid, a coupon from UserInfoUtils starts loginOrRegisterYunWang, and the
	 * account arrives later through getYWAccountSuccess. With a stored userid, all three
	 * credentials are loaded at once.
	 */
	private void initUser() {
		SharedPreferences YWAccount = context
				.getSharedPreferences("YWAccount", Context.MODE_PRIVATE);
		if (YWAccount.getString("userid", null) == null) {
			UserInfoUtils userInfo = new UserInfoUtils(this);
			this.coupon = userInfo.getCoupon();
			if (this.coupon != null) {
			UserServer.loginOrRegisterYunWang(context, this.coupon);
			}
		} else {
			YWUserid = YWAccount.getString("userid", null);
			YWNickname = YWAccount.getString("nick", null);
			YWPassword = YWAccount.getString("password", null);
			Log.i("YWUserid", this.YWUserid);
		}
	}

	private void initView() {
		back = (RelativeLayout) findViewById(R.id.back);
		faqlist = (ListView) findViewById(R.id.faqList);
		feedBack = (LinearLayout) findViewById(R.id.feedBackLayer);

		faqlist.setAdapter(new FaqAdapter(this));

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		feedBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				UmengUtils.onEvent(FaqActivity.this, "menu_feedback_click");
				 // error_count caps chat attempts made without credentials. Starting from the
				 // default 2, two taps without a userid bring it to 0, and the next tap takes the
				 // else branch. That branch resets the count to 2 and opens the message feedback.
				 int errorCount = yunwangParam.getInt("error_count",2);
				SharedPreferences.Editor editor = yunwangParam.edit();
				if (yunwangParam.getString("switch", "on").equals("on")&& errorCount >0) {
					
					Toast.makeText(context, "正在启动客服聊天窗口，请稍等",
							Toast.LENGTH_LONG).show();
					YunWangUtils yunAction = new YunWangUtils(context,
							"YOUR_APP_KEY", "YOUR_SERVICE_ACCOUNT", 0);

					// Without credentials no login is tried. The tap costs one from error_count
					// and logs the device brand, model and OS version.
					if (YWUserid != null) {
						
						yunAction.login(context, YWUserid, YWPassword,
								"YOUR_SERVICE_ACCOUNT");
					} else {
						Toast.makeText(context, "连接出问题了,请稍后重试", Toast.LENGTH_LONG).show();

						errorCount --;
						editor.putInt("error_count", errorCount);
						editor.commit();
						String phone = SystemUtil.getDeviceBrand() + ","+ 
								SystemUtil.getSystemModel() + "," + SystemUtil.getSystemVersion() ;
						UmengUtils.onEvent(context, "error_yunwang_phone", phone);
					}
				} else {
					editor.putInt("error_count", 2);
					editor.commit();
					Toast.makeText(context, "开启人工客服失败，为您转到留言反馈", Toast.LENGTH_LONG).show();
					Utils.feedBack(FaqActivity.this);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		StatusBarUtils.setSetBarColor(true);
		StatusBarUtils.setStatusBarColor(this);
		StatusBarUtils.setStatusBarColor(R.color.main_tab_color);
		// Registering here means coupon and account events are delivered only while this screen is
		// resumed.
		EventBus.getDefault().register(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	
	/**
	 * Receives a coupon fetched elsewhere and uses it to request the chat account.
	 */
	@Subscriber(tag = "getCouponSuccess")
	public void getCoupon(String coupon) {
		this.coupon = coupon;
		Log.i("coupon", coupon);
		UserServer.loginOrRegisterYunWang(context, this.coupon);
	}

	/**
	 * Reloads the credentials from the YWAccount preferences so that the next feedback tap can log
	 * in.
	 */
	@Subscriber(tag = "getYWAccountSuccess")
	public void getYWAccountSuccess(boolean result) {
		SharedPreferences YWAccount = context
				.getSharedPreferences("YWAccount", Context.MODE_PRIVATE);
		YWUserid = YWAccount.getString("userid", null);
		YWNickname = YWAccount.getString("nick", null);
		YWPassword = YWAccount.getString("password", null);
		Log.i("YWUserid", String.valueOf(YWUserid));
	}

}
