/*
 * Wraps one static social-share controller. initKeys stores the WeChat and QQ credentials.
 * shareInit or a sharePicInit overload then registers the four platform handlers with those
 * credentials and the target URL, fetches the controller and attaches share content for each
 * platform. After that, the openShare variants show the platform panel and shareWithSelfUI posts
 * directly. All state is static and shared by every caller, so each init call replaces what an
 * earlier one set for the whole app. initKeys must run before an init call, and an init call must
 * run before any share call.
 */
package com.pribevo.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UmengShareUtils {

	/**
	 * Credentials start as placeholder strings and are read only when initPlatform builds the
	 * handlers, so initKeys has to replace them before an init method runs.
	 */
	private static String wechatId = "YOUR_WECHAT_APP_ID";

	private static String wechatSecret = "YOUR_WECHAT_APP_SECRET";

	private static String qqappId = "YOUR_QQ_APP_ID";

	private static String qqappKey = "YOUR_QQ_APP_KEY";

	/**
	 * Stays null until one of the three init methods assigns it; every share method dereferences
	 * it and getController returns it, so each of them needs an init call first.
	 */
	private static UMSocialService mController;

	public static void openShare(Activity avtivity) {
		// Restricts the panel to the four platforms that initPlatform registers, with WeChat
		// Moments listed first.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ);
		mController.openShare(avtivity, false);
	}

	public static void openShare(Activity avtivity,
			SocializeListeners.SnsPostListener lisener) {
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ);
		// Shows the same panel as the single-argument overload, but the listener is passed to
		// openShare in place of the boolean.
		mController.openShare(avtivity, lisener);
	}
	
	public static void openShareWithCallBack(Activity avtivity,
			SocializeListeners.SnsPostListener snsPostListener) {
		// Lists WEIXIN before WEIXIN_CIRCLE and QQ before QZONE, the opposite order to the
		// openShare overloads.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
		mController.openShare(avtivity, snsPostListener);
	}
	
	public static void shareWithSelfUI(Activity mContext, SHARE_MEDIA shareType,
			SocializeListeners.SnsPostListener listner) {
		// Posts straight to the one chosen platform with the content already attached and shows no
		// panel, so the caller supplies its own platform choice.
		mController.postShare(mContext, shareType, listner);
	}

	public static UMSocialService getController() {
		return mController;
	}

	/**
	 * Builds one handler each for WeChat, WeChat Moments, QQ and QZone; both WeChat handlers share
	 * one id and secret, both QQ handlers share one id and key, and every handler gets the same
	 * target URL.
	 */
	private static void initPlatform(Activity activity,
			String targUrl) {
		// wechat
		UMWXHandler wxHandler = new UMWXHandler(activity, wechatId,
				wechatSecret);
		wxHandler.setTargetUrl(targUrl);
		wxHandler.addToSocialSDK();

		// wechatCircle
		UMWXHandler wxCircleHandler = new UMWXHandler(activity,
				wechatId, wechatSecret);
		// The circle flag is what separates this second WeChat handler from the first one, which
		// uses the same credentials.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.setTargetUrl(targUrl);
		wxCircleHandler.addToSocialSDK();
		// qq
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, qqappId,
				qqappKey);
		qqSsoHandler.setTargetUrl(targUrl);
		qqSsoHandler.addToSocialSDK();
		// qzone
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,
				qqappId, qqappKey);
		qZoneSsoHandler.setTargetUrl(targUrl);
		qZoneSsoHandler.addToSocialSDK();

	}

	/**
	 * Only stores the values; handlers that are already registered keep the credentials they were
	 * built with, so an init method has to run again after the keys change.
	 */
	public static void initKeys(String wxId, String wxSecret, String qqId,
			String qqKey) {
		wechatId = wxId;
		wechatSecret = wxSecret;
		qqappId = qqId;
		qqappKey = qqKey;
	}

	public static void shareInit(Activity activity,
			String shareContext, String shareTitle, int shareIcon,
			String targetUrl) {
		initPlatform(activity, targetUrl);

		// Each init method reassigns mController from the same descriptor string before attaching
		// content.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// 微信分享
		mController.setShareContent(shareContext);
		// Generic text and an image go on the controller first; each of the four platform objects
		// that follow carries its own content.
		mController.setShareMedia(new UMImage(activity, shareIcon));

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareContext);
		weixinContent.setTitle(shareTitle);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareMedia(new UMImage(activity, shareIcon));
		mController.setShareMedia(weixinContent);
		// 微信朋友圈分享
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContext);
		circleMedia.setTitle(shareContext);
		circleMedia.setShareMedia(new UMImage(activity, shareIcon));
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);

		// qq空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContext);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(shareTitle);
		qzone.setShareMedia(new UMImage(activity, shareIcon));
		mController.setShareMedia(qzone);
		// qq
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(shareTitle);
		qqShareContent.setShareMedia(new UMImage(activity, shareIcon));
		qqShareContent.setTargetUrl(targetUrl);
		qqShareContent.setShareContent(shareContext);
		mController.setShareMedia(qqShareContent);
	}
	
	/**
	 * Image variant: WeChat, Moments and QQ get only an image with no text, title or URL, while
	 * QZone still gets text, title, URL and image.
	 */
	public static void sharePicInit(Activity activity,
			String shareContext, String shareTitle, int shareIcon,
			String targetUrl) {
		initPlatform(activity, targetUrl);

		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// 微信分享
		mController.setShareContent(shareContext);
		mController.setShareMedia(new UMImage(activity, shareIcon));

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareImage(new UMImage(activity, shareIcon));
		mController.setShareMedia(weixinContent);
		// 微信朋友圈分享
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareImage(new UMImage(activity, shareIcon));
		mController.setShareMedia(circleMedia);
		
		// qq空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContext);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(shareTitle);
		qzone.setShareMedia(new UMImage(activity, shareIcon));
		mController.setShareMedia(qzone);
		// qq
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareImage(new UMImage(activity, shareIcon));
		mController.setShareMedia(qqShareContent);
	}
	/**
	 * Same as the resource-id overload except that every UMImage here is built from the one
	 * in-memory Bitmap passed in.
	 */
	public static void sharePicInit(Activity activity,
			String shareContext, String shareTitle, Bitmap shareIcon,
			String targetUrl) {
		initPlatform(activity, targetUrl);
		
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// 微信分享
		mController.setShareContent(shareContext);
		mController.setShareMedia(new UMImage(activity, shareIcon));
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareImage(new UMImage(activity, shareIcon));
		mController.setShareMedia(weixinContent);
		// 微信朋友圈分享
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareImage(new UMImage(activity, shareIcon));
		mController.setShareMedia(circleMedia);
		
		// qq空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContext);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(shareTitle);
		qzone.setShareMedia(new UMImage(activity, shareIcon));
		mController.setShareMedia(qzone);
		// qq
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareImage(new UMImage(activity, shareIcon));
		mController.setShareMedia(qqShareContent);
	}
}
