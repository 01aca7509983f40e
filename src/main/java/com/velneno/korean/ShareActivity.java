/*
 * Shows the user's coupon code and referral count, and lets them share the coupon through four
 * social targets. onCreate first looks for a coupon saved on the device, then for one on the
 * cached server user. When both are blank it fetches the user on a background thread. Either way
 * it posts one message to myHandler, which fills the views on the main thread and calls shareInit
 * with text built from the coupon. The fields couponLocal and user are shared by onCreate, the
 * worker thread and the handler. Both the back button and the back key reopen the main tab screen
 * first when isFromNotificaton is set.
 */
package com.velneno.korean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velneno.korean.fragment.MainFragmentTabActivity;
import com.pribevo.share.UmengShareUtils;
import com.pribevo.utils.AdsConstants;
import com.pribevo.utils.FileUitl;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.MActivity;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.PointServerUtils;
import com.pribevo.utils.StatusBarUtils;
import com.pribevo.utils.StringUtil;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;
import com.pribevo.vo.PthUser;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

public class ShareActivity extends MActivity {
	
	private Button btnShareWeixinCircle;
	private Button btnShareWeixin;
	
	private Button btnShareQQCircle;
	private Button btnShareQQ;
	
	private boolean isShareInit;
	
	private String couponLocal;
	private PthUser user;
	
	private TextView txtInputCoupon;
	private TextView txtSharedNum;
	private TextView txtAddPoint;
	
	/**
	 * This is the default share link, and initShareUrl replaces it only with a remote value that
	 * starts with "http".
	 */
	private String shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velneno.korean";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share);
		StatusBarUtils.setSetBarColor(true);
		
		// This must run before the handler builds the share content, because shareInit reads
		// shareUrl.
		initShareUrl();
		
		txtInputCoupon = (TextView)findViewById(R.id.txtInputCoupon);
		txtSharedNum = (TextView)findViewById(R.id.txtSharedUserNum);
		txtAddPoint = (TextView)findViewById(R.id.txtAddPoint);
		
		btnShareWeixinCircle = (Button)findViewById(R.id.btn_share_weixin_cicle);
		btnShareWeixin = (Button)findViewById(R.id.btn_share_weixin);
		btnShareQQCircle = (Button)findViewById(R.id.btn_share_qq_circle);
		btnShareQQ = (Button)findViewById(R.id.btn_share_qq);
		
		couponLocal = FileUitl.getDateString(getApplicationContext(), "myCoupon");
		PthUser serverUser = PointServerUtils.serverPthUser;
		
		// The loading text is shown only when neither source has a coupon; for example, a blank
		// saved coupon with a null cached user takes this branch.
		if(StringUtil.isBlank(couponLocal) && (serverUser == null || StringUtil.isBlank(serverUser.getCoupon()))){
			txtInputCoupon.setText("优惠码生成中，请稍等！");
			txtInputCoupon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.share_coupon_text_zh_size));
			
			LogUtil.v("coupon generate ");
			// Fetch the user's coupon from the server in the background
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// This runs off the main thread and writes the user field; posting the message
					// afterwards makes the handler read that field only once the search has
					// returned.
					user = PointServerUtils.searchPthByUserId(getApplicationContext(), PointManager.getUserId(getApplicationContext()));
					PointServerUtils.setUser(user);
					
					myHandler.sendMessage(myHandler.obtainMessage());
				}
			}).start();
		}else {
			LogUtil.v("couponLocal is not null ");
			// This branch is reached when a saved coupon exists or the cached user has one. user
			// may still be null here, and the queued message is handled only after onCreate
			// returns, when all views and listeners are set.
			user = serverUser;
			myHandler.sendMessage(myHandler.obtainMessage());
		}
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The flag decides whether the main tab screen is started before this screen
				// closes; the back key repeats the same logic.
				if(MainFragmentTabActivity.isFromNotificaton){
					Intent intent = new Intent(ShareActivity.this,MainFragmentTabActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});
		
		btnShareWeixinCircle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each share button passes a listener with empty callbacks, so the outcome of a
				// share is not acted on here.
				UmengShareUtils.shareWithSelfUI(ShareActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
					
					@Override
					public void onStart() {}
					
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
					}
				});
			}
		});
		
		btnShareWeixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UmengShareUtils.shareWithSelfUI(ShareActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
					
					@Override
					public void onStart() {}
					
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
					}
				});
			}
		});
		
		btnShareQQ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UmengShareUtils.shareWithSelfUI(ShareActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {
					
					@Override
					public void onStart() {}
					
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
					}
				});
			}
		});
		
		btnShareQQCircle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UmengShareUtils.shareWithSelfUI(ShareActivity.this, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {
					
					@Override
					public void onStart() {}
					
					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
					}
				});
			}
		});
		
		LogUtil.v("begin initi share ");
		// In the cached branch the queued message is handled after onCreate returns, so these keys
		// are set before shareInit runs there.
		UmengShareUtils.initKeys(AdsConstants.wechatId, AdsConstants.wechatSecret,AdsConstants.qqappId,AdsConstants.qqappKey);
		LogUtil.v("begin initi over ");
	}
	
	/**
	 * Reads the "shareUrl" remote config parameter and keeps it only if it is non-blank and begins
	 * with "http"; otherwise the default stays.
	 */
	private void initShareUrl(){
		String shareUrlOnServer = UmengUtils.getConfigParams(this, "shareUrl");
		if(!StringUtil.isBlank(shareUrlOnServer) && shareUrlOnServer.startsWith("http")){
			shareUrl = shareUrlOnServer;
		}
		
	}

	/**
	 * Created by the field initializer on the main thread, so handleMessage runs on the UI thread.
	 * A saved coupon wins over the server coupon, and the reward is shown as uses times 100, so 3
	 * uses gives "+300".
	 */
	public Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(!StringUtil.isBlank(couponLocal)){
				LogUtil.v("couponLocal not null:"+couponLocal);
				txtInputCoupon.setText(couponLocal);
				txtInputCoupon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.share_coupon_text_size));
				
				// user is null when the saved coupon was found with no cached server user, and
				// then the count and reward views keep their layout text.
				if(user != null && user.getCouponUsedTimes() != null){
					txtSharedNum.setText("已推荐用户数x"+user.getCouponUsedTimes());
					txtAddPoint.setText("+"+user.getCouponUsedTimes() * 100 + "学币");
				}
				UmengShareUtils.shareInit(ShareActivity.this, "韩语学习必备软件，使用我的优惠码"+couponLocal+"可获得100个学习学币哦！", 
						"韩语流利说", R.drawable.icon_share, shareUrl);
				isShareInit = true;
			}else if(user != null && !StringUtil.isBlank(user.getCoupon())){
				txtInputCoupon.setText(user.getCoupon());
				txtInputCoupon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.share_coupon_text_size));
				if(user.getCouponUsedTimes() != null){
					txtSharedNum.setText("已推荐用户数x"+user.getCouponUsedTimes());
					txtAddPoint.setText("+"+user.getCouponUsedTimes() * 100 + "学币");
				}
				String coupon = user.getCoupon();
				UmengShareUtils.shareInit(ShareActivity.this, "韩语学习必备软件，使用我的优惠码"+coupon+"可获得100个学习学币哦！",
						"韩语流利说", R.drawable.icon_share, shareUrl);
				isShareInit = true;
			}else {
				// Without a network it shows the failure text and a toast, then returns before
				// super.handleMessage. With a network it shows the same text and calls
				// initPthUser, but it posts no new message itself.
				if(!Utils.isNetok(getApplicationContext())){
					txtInputCoupon.setText("优惠码生成失败！");
					txtInputCoupon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.share_coupon_text_zh_size));
					Utils.showToast(getApplicationContext(), "网络未开启,无法生成优惠码！");
					return;
				}else {
					txtInputCoupon.setText("优惠码生成失败！");
					txtInputCoupon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.share_coupon_text_zh_size));
					PointServerUtils.initPthUser(getApplicationContext());
				}
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gets the same main-screen check as the on-screen back button, then still
		// passes the event to super.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(MainFragmentTabActivity.isFromNotificaton){
				Intent intent = new Intent(ShareActivity.this,MainFragmentTabActivity.class);
				startActivity(intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards an SSO login result to the handler registered for this request code; any
		// exception from the lookup or the callback is dropped.
		try {
			/** 使用SSO授权必须添加如下代码 */
			UMSsoHandler ssoHandler = UmengShareUtils.getController().getConfig().getSsoHandler(requestCode);
			if(ssoHandler != null){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} catch (Exception e) {}
	}
	
	@Override
	protected void onResume() {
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
