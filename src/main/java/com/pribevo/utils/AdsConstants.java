package com.pribevo.utils;

/**
 * Keys of the SDKs the old screens start. The real keys are not part of the sources: placeholders,
 * as MyApplication does for its YunWang key.
 */
public class AdsConstants {

	public static final String appId = "YOUR_APP_ID";
	public static final String talkingDataAppId = "YOUR_TALKINGDATA_APP_ID";
	public static final String xfAppId = "YOUR_XF_APP_ID";
	public static final String wechatId = "YOUR_WECHAT_ID";
	public static final String wechatSecret = "YOUR_WECHAT_SECRET";
	public static final String qqappId = "YOUR_QQ_APP_ID";
	public static final String qqappKey = "YOUR_QQ_APP_KEY";
	/** 默认免费的模块(课程id, 多个用&分隔): 第一课免费 */
	public static final String DEFAULT_FREE_MODLE = "1";
}
