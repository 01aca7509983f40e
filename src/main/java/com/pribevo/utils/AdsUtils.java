/*
 * Sets up several analytics and offer-wall SDKs around one shared Activity, mContext, and decides
 * whether the app's features are unlocked ("active"). Unlocking compares the current number of
 * installed packages with a baseline stored under "proNum". The required difference is
 * initNeedInstallAppNum, which the online config key "active_need_install_app_num" can override.
 * Offer walls are picked in rotation from the online "showAds" list, and the last index is kept in
 * preferences. Daily install counts and installed package lists live both in preferences and in a
 * text file, and are reconciled on every read. mContext must be assigned before adsInit and nearly
 * every other method runs, since they dereference it.
 */
package com.pribevo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.pedant.SweetAlert.AnimDialog;
import cn.pedant.SweetAlert.CustomDialog;
import cn.saypth.AppConnect;
import cn.trinea.android.common.util.StringUtils;

import com.baidu.ops.appunion.sdk.AppUnionSDK;
import com.pribevo.push.UmengPushUtils;
import com.pribevo.server.ServerUtils;
import com.pribevo.wp.AppList;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.wandoujia.ads.sdk.Ads;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推广服务支持
 * 
 */
public class AdsUtils {

	
	/**
	 * 是否已经激活
	 */
	public static boolean initActive = false;
	/**
	 * Set only by initTalkingData. onResume and destory check it so TCAgent page calls are skipped
	 * when TalkingData was never initialized.
	 */
	private static boolean isInitTalkingData = false;

	public static boolean isInitTalkingData() {
		return isInitTalkingData;
	}

	public static void initTalkingData(Context context, String appId) {
		// The channel passed to TalkingData is the UMENG_CHANNEL value read through
		// Utils.getMeteDate. If init throws, the flag below stays false.
		TCAgent.init(context, appId,
				Utils.getMeteDate(context, "UMENG_CHANNEL"));
		TCAgent.setReportUncaughtExceptions(true);
		isInitTalkingData = true;
	}

	/**
	 * Forwards the resume to a live PointAcitiveDialog, then reports a TalkingData page start
	 * named after the package. Exceptions, including a null mContext, are printed and swallowed.
	 */
	public static void onResume() {
		if (pointAcitiveDialog != null) {
			pointAcitiveDialog.onResume();
		}
		try {
			if (isInitTalkingData()) {
				TCAgent.onPageStart(mContext, mContext.getPackageName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空对象
	 */
	public static void destory() {
		// Everything shares one try block, so an exception from the Waps call skips both the
		// AppUnion quit and the TalkingData page end.
		try {
			if (AppConnect.getInstance(mContext) != null) {
				AppConnect.getInstance(mContext).close();
			}
			AppUnionSDK.getInstance(mContext).quitSdk();
			if (isInitTalkingData()) {
				TCAgent.onPageEnd(mContext, mContext.getPackageName());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isShowAppWall() {
		return true;
	}

	/**
	 * Shared Activity that every helper here uses. showAppWall(Activity) replaces it with its
	 * argument.
	 */
	public static Activity mContext;
	/**
	 * 激活程序数量
	 */
	public static int initNeedInstallAppNum = 2;
	/**
	 * Dialog that onResume forwards to. The dismiss listeners set by the showCustomDialog*New
	 * methods reset it to null.
	 */
	private static PointAcitiveDialog pointAcitiveDialog;
	private static int showIndex = 0;
	/**
	 * When true, showAppWall always opens the Waps wall and ignores the rotation.
	 */
	static boolean isOnlyShowWaps = false;
	static boolean isOnlyShowDle = false;
	public final static int SHOW_RATE_DIALOG = 0;
	public final static int SHOW_APP_WALL = 1;
	/**
	 * 0 means the "color" extra is left out of the DialogActivity intent in the overloads that
	 * check it.
	 */
	static int showDialogColor = 0;

	/**
	 * Encryption is enabled before any other Umeng call. Online config is refreshed through both
	 * the com.umeng and the com.mobclick MobclickAgent classes, and then feedback sync is started.
	 */
	public static void umengInit(Context context) {
		AnalyticsConfig.enableEncrypt(true);
		UmengUpdateAgent.update(context);
		MobclickAgent.updateOnlineConfig(context);
		com.mobclick.android.MobclickAgent.updateOnlineConfig(context);
		setUpUmengFeedback(context);
	}

	/**
	 * 用于获取好评弹框显示
	 */
	public static Handler myHandler = new Handler() {

		// Does nothing while mContext is null, including the super call. The no-argument Handler
		// binds to the looper of the thread that first loads AdsUtils.
		@Override
		public void handleMessage(Message msg) {
			if (mContext != null) {
				switch (msg.what) {
				case SHOW_RATE_DIALOG:
					try {
						// "useNum" counts SHOW_RATE_DIALOG messages, one per adsInit(true). The
						// check happens before the increment. A stored 0 becomes 1 without a
						// dialog. The dialog appears when the stored value is 20 or 50, which is
						// the 21st and 51st message.
						int useNum = Preference.getPreference(mContext).getInt(
								"useNum", 0);
						if (useNum == 20 || useNum == 50) {
							showRateDialog(
									mContext,
									mContext.getApplicationInfo().packageName);
						}
						SharedPreferences.Editor editor = Preference.getPreference(mContext)
								.edit();
						useNum++;
						editor.putInt("useNum", useNum).commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SHOW_APP_WALL:
					showAppWall(mContext);
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		}

	};

	/**
	 * umengInit runs first so the online config refresh has begun before
	 * initServerNeenInstallAppNum reads "active_need_install_app_num".
	 */
	public static void adsInit(boolean isNeedShowRateDialog) {
		umengInit(mContext);
		if (isNeedShowRateDialog) {
			Message msg = new Message();
			msg.what = SHOW_RATE_DIALOG;
			// When requested, the rate check runs 7000 ms after init. mContext must already be
			// set, because both the handler and every call here use it.
			myHandler.sendMessageDelayed(msg, 7000);
		}
		initServerNeenInstallAppNum();
		AppUnionSDK.getInstance(mContext).initSdk();
		UmengPushUtils.initPush(mContext);
	}

	/**
	 * Starts a feedback sync and enables feedback push notifications.
	 */
	private static void setUpUmengFeedback(Context context) {
		FeedbackAgent fb = new FeedbackAgent(context);
		fb.sync();
		fb.openFeedbackPush();
	}

	public static void initWaps(String appId, String appPid) {

		// The three-argument getInstance registers the ids. initAdInfo is then called on the
		// instance fetched by context alone.
		AppConnect.getInstance(appId, appPid, mContext);
		AppConnect.getInstance(mContext).initAdInfo();
	}

	public static boolean isWdjInited = false;

	/**
	 * Returns false and leaves isWdjInited false when Ads.init throws. Otherwise it marks the SDK
	 * as initialized.
	 */
	public static boolean initWdj(String appKey, String appSecretKey) {
		boolean flag = true;
		try {
			Ads.init(mContext, appKey, appSecretKey);
			isWdjInited = true;
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	private static String wdjAppWallKey;

	public static void initWdj(final String appkey, final String appSecretKey,
			final String appWallId, final String cpId) {
		// The wall id is stored even when the SDK is already initialized, so showWdjWall always
		// uses the latest id. In that case no new preload happens.
		wdjAppWallKey = appWallId;
		if (!isWdjInited) {
			// Init runs on a background thread, and onPostExecute preloads on the main thread. b
			// starts false, so an exception yields false and no preload, with no null to unbox.
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... params) {
					Boolean b = false;
					try {
						b = initWdj(appkey, appSecretKey);
					} catch (Exception e) {
						Log.e("test", "ads init error", e);
					}
					return b;
				}

				@Override
				protected void onPostExecute(final Boolean success) {
					if (success) {
						preLoadWdj(appWallId, cpId);
					}
				}

			}.execute();
		}
	}

	/**
	 * Only the wall key is passed to Ads.preLoad. Failures are printed and ignored.
	 */
	public static void preLoadWdj(String appWappKey, String cpId) {
		try {
			Ads.preLoad(appWappKey, Ads.AdFormat.appwall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Falls back to the Waps wall when no wall key was stored or when showing throws. Each path
	 * logs its own Umeng event, "open_wall_times" or "openWallError".
	 */
	public static void showWdjWall() {
		try {
			if (wdjAppWallKey != null) {
				UmengUtils.onEvent(mContext, "open_wall_times", "wdj");
				Ads.showAppWall(mContext, wdjAppWallKey);
			} else {
				showAppWallWaps();
			}
		} catch (Exception e) {
			UmengUtils.onEvent(mContext, "openWallError", "wdj");
			showAppWallWaps();
			e.printStackTrace();
		}
	}

	/**
	 * Baseline package count written once by initCurrrentProNum. It reads 0 when never written.
	 */
	private static int getSaveProNum() {

		return Preference.getPreference(mContext).getInt("proNum", 0);
	}

	private static int getLastAddPointAppsNum() {
		return Preference.getPreference(mContext).getInt("LastAddPointAppsNum",
				0);
	}

	/**
	 * Counts every installed package reported with flags 0. All activation math below uses this
	 * count.
	 */
	private static int getCurrentProNum() {
		List<PackageInfo> list = mContext.getPackageManager()
				.getInstalledPackages(0);
		Log.v("test", "getCurrentProNum():" + list.size());
		return list.size();
	}

	/**
	 * 当数据库没有时，初始化
	 */
	static void initCurrrentProNum() {
		// Writes the baseline only while the stored value is 0 or less, so the first call fixes
		// it. Without it, getSaveProNum returns 0, and isInstalled succeeds as soon as the device
		// holds at least initNeedInstallAppNum packages.
		if (Preference.getPreference(mContext).getInt("proNum", 0) <= 0) {
			Log.v("test", "init proNum");
			List<PackageInfo> list = mContext.getPackageManager()
					.getInstalledPackages(0);
			Preference.getEditor(mContext).putInt("proNum", list.size())
					.commit();
		}
	}

	/**
	 * 需要激活的程序数量
	 */
	public static void setInitNeedInstallAppNum(int num) {
		// A non-zero online value set by initServerNeenInstallAppNum replaces the number just
		// assigned.
		initNeedInstallAppNum = num;
		initServerNeenInstallAppNum();
	}

	/**
	 * 从服务器获取需要安装的最新程序数量
	 */
	public static void initServerNeenInstallAppNum() {
		// A blank or non-numeric value leaves needInstallNum at 0, and the current setting is
		// kept. For example, "5" sets initNeedInstallAppNum to 5, while "abc" or "" changes
		// nothing.
		String needInstallNumString = UmengUtils.getConfigParams(mContext, "active_need_install_app_num");
		Log.v("test", "needInstallNumString:" + needInstallNumString);
		int needInstallNum = 0;
		if (needInstallNumString != null && !needInstallNumString.equals("")) {
			try {
				needInstallNum = Integer.parseInt(needInstallNumString);
			} catch (NumberFormatException e) {
			}
		}
		Log.v("test", "needInstallNum:" + needInstallNum);
		if (needInstallNum != 0) {
			initNeedInstallAppNum = needInstallNum;
		}
	}

	public static int openAppWallNum = 0;
	public static int lastrefreshConfigTime = 0;
	public static int refreshConfigNum = 0;

	/**
	 * The preference key joins "isOpen", the version code and the channel, for example "isOpen12"
	 * plus the channel. When that stored flag is true, the method returns true without refreshing.
	 * Otherwise it asks ServerUtils to refresh the app config, counts the request and returns the
	 * channel switch. If an exception occurs first, the result is true.
	 */
	public static boolean isSwitcherOpen(Context context,
			SwitcherChangeLisenner switcherChangeLisenner, String appId) {
		boolean flag = true;
		try {

			int versionCode = PhoneUtils.getVersionCode(context);
			String savedTofileKey = "isOpen" + versionCode
					+ Utils.getMeteDate(mContext, "UMENG_CHANNEL");
			boolean isAppConfigOpened = Preference
					.getPreference(mContext)
					.getBoolean(savedTofileKey, false);

			if (!isAppConfigOpened) {
				if (System.currentTimeMillis() - lastrefreshConfigTime > 2000
						|| refreshConfigNum < 5) {
					ServerUtils.rereshAppConfig(context, appId,
							switcherChangeLisenner);
					// reSetRefreshConfigNum sets this counter back to 0.
					refreshConfigNum++;
				}
				flag = UmengUtils.getSwitherConfigParams(mContext,
						Utils.getMeteDate(mContext, "UMENG_CHANNEL"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	public static void reSetRefreshConfigNum() {
		refreshConfigNum = 0;
	}

	/**
	 * Sets the same "isactive" flag that isInstalled, isactive and the activation dialogs read.
	 */
	public static void setActive(boolean isActivie) {
		Preference.getEditor(mContext).putBoolean("isactive", isActivie)
				.commit();
	}

	public static boolean isChannelSwitherON() {
		String channel = "";
		// A failed channel lookup is swallowed, and the initial value is passed to the switch
		// lookup.
		try {
			channel = Utils.getMeteDate(mContext, "UMENG_CHANNEL");
		} catch (Exception e) {
		}

		return UmengUtils.getSwitherConfigParams(mContext, channel);
	}

	/**
	 * Shows a toast instead when there is no network. The inner showAppWall repeats that check.
	 */
	public static void showAppWall() {
		if (Utils.isNetok(mContext)) {
			showAppWall(mContext);
		} else {
			Toast.makeText(mContext, "请先开启网络才能下载应用！", Toast.LENGTH_LONG)
					.show();
		}
	}

	public static void setShowWapsOnly(boolean isOnlyShowWap) {
		isOnlyShowWaps = isOnlyShowWap;
	}

	public static void setShowDleOnly(boolean isOnlyShowDl) {
		isOnlyShowDle = isOnlyShowDl;
	}

	/**
	 * Once set, the stored "isactive" flag short-circuits every later call. For example, with a
	 * baseline of 120 and 2 needed, a current count of 122 gives 122 - 2 = 120 ≥ 120, so the flag
	 * is committed and true is returned. A count of 121 returns false.
	 */
	public static boolean isInstalled() {
		boolean isActive = Preference.getPreference(mContext).getBoolean(
				"isactive", false);
		if (isActive) {
			return true;
		} else {
			Log.v("test", "curretProNum:" + getCurrentProNum() + "getSaveProNum:"
					+ getSaveProNum() + ";initNeedInstallAppNum:" + initNeedInstallAppNum);
			if ((getCurrentProNum() - initNeedInstallAppNum) >= getSaveProNum()) {
				Preference.getEditor(mContext).putBoolean("isactive", true)
						.commit();
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Defaults to true. Activation is required only when the online config value keyed by the
	 * channel name is exactly "on". Then the stored flag or a successful isInstalled decides.
	 */
	public static boolean isactive() {
		MobclickAgent.updateOnlineConfig(mContext);
		boolean isactive = true;
		String switcher = UmengUtils.getConfigParams(mContext, Utils.getMeteDate(mContext, "UMENG_CHANNEL"));
		Log.v("test", "switcher1:" + switcher + " cchannel:" + Utils.getMeteDate(mContext, "UMENG_CHANNEL"));
		if (switcher != null && !"".equals(switcher)) {
			if (switcher.equals("on")) {
				isactive = Preference.getPreference(mContext).getBoolean(
						"isactive", false);
				Log.v("test", "isActive:" + isactive);
				if (isInstalled()) {

					isactive = true;
					Log.v("test", "isInstalled:" + isactive);
				}
			}
		}
		// initActive keeps the previous result, so the "alreadyActivie" event fires only on a
		// change from inactive to active within this process.
		if (!initActive && isactive) {
			MobclickAgent.onEvent(mContext, "alreadyActivie");
		}
		initActive = isactive;
		return isactive;
	}

	/**
	 * Returns the inverse of the channel switch, exactly like isactiveSwitcher below.
	 */
	public static boolean isactivePth() {
		return !UmengUtils.getSwitherConfigParams(mContext, Utils.getMeteDate(mContext, "UMENG_CHANNEL"));
	}

	public static boolean isactiveSwitcher() {
		return !UmengUtils.getSwitherConfigParams(mContext, Utils.getMeteDate(mContext, "UMENG_CHANNEL"));
	}

	/**
	 * Stores a "date:count" string in preferences and writes the same string to the install-count
	 * file, so either copy can restore the other.
	 */
	public static void saveTodayInstallAppNum(String app) {
		Preference.getEditor(mContext).putString("todayInstallNum", app)
				.commit();
		FileUitl.writeIntoText(FileUitl.getHomePath()
				+ FileUitl.getnInstalledNumFile(mContext), app);
	}

	/**
	 * If today's stored count is 1 and addNum is 1, "<today>:2" is saved to both stores.
	 */
	public static void addAInstallAppNum(int addNum) {
		int installed = getTodayInstallAppNum() + addNum;
		saveTodayInstallAppNum(DateUtils.getCurrentDate() + ":" + installed);
	}

	/**
	 * Reads both copies and ignores any that do not start with today's date. A copy from an
	 * earlier day therefore counts as 0. The larger of the two counts wins, and a positive result
	 * is written back to both copies.
	 */
	public static int getTodayInstallAppNum() {
		String installedappNum = Preference.getPreference(mContext).getString(
				"todayInstallNum", "");
		String installedappNumInFileString = FileUitl.readTextString(FileUitl
				.getHomePath() + FileUitl.getnInstalledNumFile(mContext));
		int installedappNumInt = 0;
		int installedappNumInFileInt = 0;
		if (!StringUtils.isBlank(installedappNum)
				&& installedappNum.startsWith(DateUtils.getCurrentDate())) {
			// The count starts at index 11. This lines up with the text after the separator only
			// when getCurrentDate yields a ten-character date.
			String num = installedappNum.substring(11,
					installedappNum.length());
			if (!StringUtils.isBlank(num)) {
				num = num.trim();
			}
			Log.v("test", "installed num:" + num);
			try {
				installedappNumInt = Integer.parseInt(num);
			} catch (NumberFormatException e) {
			}
		}
		if (!StringUtils.isBlank(installedappNumInFileString)) {
			Log.v("test", "installedappNumInFileString:"
					+ installedappNumInFileString);
			if (installedappNumInFileString.startsWith(DateUtils
					.getCurrentDate())) {
				String num = installedappNumInFileString.substring(11,
						installedappNumInFileString.length());
				Log.v("test", "installedappNumInFileString num:" + num);
				if (!StringUtils.isBlank(num)) {
					num = num.trim();
				}
				try {
					installedappNumInFileInt = Integer.parseInt(num);
					Log.v("test", "installedappNumInFileInt num:" + num);
				} catch (NumberFormatException e) {
					Log.v("test", "installedappNumInFileInt num error");
					e.printStackTrace();
				}
			}
		}
		// If preferences say 2 and the file says 3, the result is 3, and "<today>:3" is rewritten
		// to both stores.
		int intallNumlast = installedappNumInFileInt > installedappNumInt ? installedappNumInFileInt
				: installedappNumInt;
		if (intallNumlast > 0) {
			saveTodayInstallAppNum(DateUtils.getCurrentDate() + ":"
					+ intallNumlast);
		}
		Log.v("test", "intallNumlast num :" + intallNumlast);
		return intallNumlast;
	}

	/**
	 * Writes the ";"-separated package list to preferences and to the package file.
	 */
	private static void saveInstallPackages(String packages) {
		Preference.getEditor(mContext).putString("installedApps", packages)
				.commit();
		FileUitl.writeIntoText(FileUitl.getHomePath()
				+ FileUitl.getnInstalledPackageFile(mContext), packages);
	}

	/**
	 * Appends with ";" and does not check for duplicates. getInstalledPackages collapses repeats
	 * into a single map key.
	 */
	public static void saveInstalledPackage(String packageName) {
		String savedPackages = getInstalledPackagesString();
		if (StringUtils.isBlank(savedPackages)) {
			saveInstallPackages(packageName);
		} else {
			saveInstallPackages(savedPackages + ";" + packageName);
		}
	}

	/**
	 * Picks the longer of the preference and file copies. Preferences win when the lengths are
	 * equal. Returns the empty literal when both are blank.
	 */
	public static String getInstalledPackagesString() {
		String installedapp = Preference.getPreference(mContext).getString(
				"installedApps", "");
		String installedappInFileString = FileUitl.readTextString(FileUitl
				.getHomePath() + FileUitl.getnInstalledPackageFile(mContext));
		String installedAppLast = "";
		if (StringUtils.isBlank(installedappInFileString)) {
			if (StringUtils.isBlank(installedapp)) {
				return installedAppLast;
			} else {
				installedAppLast = installedapp;
			}
		} else {
			if (StringUtils.isBlank(installedapp)) {
				installedAppLast = installedappInFileString;
			} else if (installedappInFileString.length() > installedapp.length()) {
				installedAppLast = installedappInFileString;
			} else {
				installedAppLast = installedapp;
			}
		}
		return installedAppLast;
	}

	/**
	 * 获取安装包列表
	 */
	public static Map<String, String> getInstalledPackages() {
		Map<String, String> installedApps = new HashMap<String, String>();
		String installedapp = Preference.getPreference(mContext).getString(
				"installedApps", "");
		String installedappInFileString = FileUitl.readTextString(FileUitl
				.getHomePath() + FileUitl.getnInstalledPackageFile(mContext));
		if (!StringUtils.isBlank(installedappInFileString)
				|| !StringUtils.isBlank(installedapp)) {
			String installedAppLast = "";
			if (StringUtils.isBlank(installedappInFileString)) {
				installedAppLast = installedapp;
			} else {
				if (StringUtils.isBlank(installedapp)) {
					installedAppLast = installedappInFileString;
				} else if (installedappInFileString.length() > installedapp
						.length()) {
					installedAppLast = installedappInFileString;
				} else {
					installedAppLast = installedapp;
				}
			}
			if (!StringUtils.isBlank(installedAppLast)) {
				String pcakges[] = installedAppLast.split(";");
				if (pcakges != null && pcakges.length > 0) {
					for (int i = 0; i < pcakges.length; i++) {
						installedApps.put(pcakges[i], pcakges[i]);
					}
				}
				saveInstallPackages(installedAppLast);
			}
		}
		return installedApps;
	}

	/**
	 * 
	 * 已经激活的程序
	 */
	public static int getAlreadyInstalled() {
		// Packages installed since the baseline, never negative. For example, with a baseline of
		// 120 and a current count of 121, the result is 1. After uninstalls, 118 gives 0.
		int num = getCurrentProNum() - getSaveProNum();
		if (num < 0) {
			num = 0;
		}
		return num;
	}

	/**
	 * 还需要安装的程序数量
	 * 
	 */
	public static int getNeedInstalledNum() {
		// Remaining installs needed, clamped at 0. With 2 needed and 1 installed the result is 1.
		// With 5 installed it is 0.
		int num = getCurrentProNum() - getSaveProNum();
		if (num < 0) {
			num = 0;
		}

		int neetInstallNum = initNeedInstallAppNum - num;
		if (neetInstallNum < 0) {
			neetInstallNum = 0;
		}
		return neetInstallNum;
	}

	/**
	 * 显示web广告
	 */
	public static void showAppWallWaps() {
		// Reads "wapAppWallType" from the online config. A blank value or "custom" opens the
		// in-app AppList activity, and any other value opens the Waps offers screen. Failures are
		// logged as "openWallError" for waps.
		try {
			UmengUtils.onEvent(mContext, "open_wall_times", "waps");
			String appwallType = UmengUtils.getConfigParams(mContext, "wapAppWallType");
			if (appwallType == null || appwallType.equals("")) {
				Intent appWallIntent = new Intent(mContext, AppList.class);
				mContext.startActivity(appWallIntent);
			} else {

				if (appwallType.equals("custom")) {
					Intent appWallIntent = new Intent(mContext, AppList.class);
					mContext.startActivity(appWallIntent);
				} else {
					Log.v("test", "waps showAppwall");
					AppConnect.getInstance(mContext).showOffers(mContext);
				}
			}
		} catch (Exception e) {
			UmengUtils.onEvent(mContext, "openWallError", "waps");
			e.printStackTrace();
		}

	}

	public static void showAppWallBaitong() {
		UmengUtils.onEvent(mContext, "open_wall_times", "baitong");
		// Logs the open event and then shows the AppUnion app list. There is no fallback here if
		// it fails.
		AppUnionSDK.getInstance(mContext).showAppList();
	}


	/**
	 * Cancel only dismisses. Confirm hands the package name to Utils.goRate and then dismisses.
	 * Both use dismissNoAnim.
	 */
	public static void showRateDialog(final Context context,
			final String packageName) {
		new CustomDialog(context, 0)
				.setMainContent("程序员哥哥跪求五星好评！")
				.setSubContent("没问题，爱你给一个好评！")
				.setIcon(R.drawable.popup_ok)
				.setSureBtnBgRes(R.drawable.btn_sure_yellow)
				.setCancelText("残忍拒绝").setConfirmText("去评分")
				.showCancelButton(true)
				.setCancelClickListener(new AnimDialog.OnSweetClickListener() {

					@Override
					public void onClick(AnimDialog sweetAlertDialog) {

						sweetAlertDialog.dismissNoAnim();
					}
				})
				.setConfirmClickListener(new AnimDialog.OnSweetClickListener() {

					@Override
					public void onClick(AnimDialog sweetAlertDialog) {
						Utils.goRate(context, packageName);
						sweetAlertDialog.dismissNoAnim();
					}
				}).show();
	}

	/**
	 * The "开启" button checks only the stored "isactive" flag and does not call isInstalled. The
	 * flag must already have been set by isInstalled or setActive.
	 */
	public static void showActiveAialogWithText(final Activity context,
			String text) {
		AlertDialog.Builder aboutDailog = new AlertDialog.Builder(context);
		aboutDailog.setTitle("开启提示");
		aboutDailog.setMessage(text);
		aboutDailog.setPositiveButton("去下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Toast.makeText(context, "请下载并安装一个应用，谢谢您的使用", Toast.LENGTH_SHORT).show();
				// The wall is shown for mContext, not for the dialog's context.
				showAppWall(mContext);

			}
		}).setNegativeButton("开启", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (Preference.getPreference(context).getBoolean(
						"isactive",
						false)) {
					Toast.makeText(context, "开启成功，谢谢您的使用",
							Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder aboutDailog = new AlertDialog.Builder(
							context);
					aboutDailog.setTitle("提示");
					aboutDailog.setMessage("您还未下载安装一个软件，开启失败!");
					aboutDailog.setPositiveButton(
							"去下载",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,

								int whichButton) {
									showAppWall(mContext);
									dialog.dismiss();
								}
							});
					aboutDailog.show();
				}
				dialog.dismiss();
			}
		});
		aboutDailog.show();
	}

	public static void showCustomDialog(Activity context, String text, int color) {
		// The static handler field is assigned before the activity starts, so DialogActivity can
		// reach myHandler. FLAG_ACTIVITY_NEW_TASK is set, and this overload always puts the color
		// extra.
		DialogActivity.handler = myHandler;
		Intent intent1 = new Intent(context, DialogActivity.class);
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent1.putExtra("color", color);
		intent1.putExtra("content", text);
		context.startActivity(intent1);

	}

	public static void showCustomDialog(Activity context, String text) {
		DialogActivity.handler = myHandler;
		Intent intent1 = new Intent(context, DialogActivity.class);
		// The color extra is added only when setShowDialogColor set a non-zero value.
		if (showDialogColor != 0) {
			intent1.putExtra("color", showDialogColor);
		}
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent1.putExtra("content", text);
		context.startActivity(intent1);

	}

	public static void showCustomDialog(Activity context) {
		DialogActivity.handler = myHandler;
		Intent intent1 = new Intent(context, DialogActivity.class);
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (showDialogColor != 0) {
			intent1.putExtra("color", showDialogColor);
		}
		// The text embeds the required count and getAlreadyInstalled. For example, with 2 needed
		// and 1 installed, it reads "...下载安装2个...(您已安装1个)".
		intent1.putExtra("content", "成功就差一步!下载安装" + initNeedInstallAppNum
				+ "个免费软件,开启全部功能!(您已安装" + getAlreadyInstalled() + "个)");
		context.startActivity(intent1);
	}

	public static void showCustomDialogWithAddText(Activity context,
			String addtext) {
		DialogActivity.handler = myHandler;
		Intent intent1 = new Intent(context, DialogActivity.class);
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (showDialogColor != 0) {
			intent1.putExtra("color", showDialogColor);
		}
		intent1.putExtra("content", "成功就差一步!下载安装" + initNeedInstallAppNum
				+ "个免费软件,开启全部功能!" + addtext + "(您已安装" + getAlreadyInstalled()
				+ "个)");
		context.startActivity(intent1);
	}

	public static void showCustomDialogWithAddTextNew(Activity context,
			String addtext) {
		// The dialog is kept in the static field so onResume can forward to it. The dismiss
		// listener clears that field.
		pointAcitiveDialog = new PointAcitiveDialog(context, 4);
		pointAcitiveDialog
				.setTitleText("开启模块")
				.setCustomConfirmButton(R.drawable.btn_confirm)
				.setContentText("成功就差一步!安装" + initNeedInstallAppNum + "个软件,开启全部功能!"
						+ addtext + "(您已安装" + getAlreadyInstalled() + "个)")
				.setCancelText("开启").setConfirmText("免费下载")
				.setCustomImageAnim(R.drawable.icon_frame_anim)
				.showCancelButton(false);
		pointAcitiveDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						pointAcitiveDialog = null;

					}
				});
		pointAcitiveDialog.show();
	}

	public static void showCustomDialogNew(Activity context) {
		pointAcitiveDialog = new PointAcitiveDialog(context, 4);
		pointAcitiveDialog.setTitleText("开启模块")
				.setCustomConfirmButton(R.drawable.btn_confirm)
				.showCancelButton(false)
				.setContentText("安装" + initNeedInstallAppNum + "个软件,即可解锁!(您已安装"
						+ getAlreadyInstalled() + "个)").setConfirmText("去安装")
				.setCustomImageAnim(R.drawable.icon_frame_anim);
		pointAcitiveDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						pointAcitiveDialog = null;

					}
				});
		pointAcitiveDialog.show();
	}

	/**
	 * No dismiss listener is attached here, so the reference stays until it is replaced or a
	 * dismiss listener from another method clears it.
	 */
	public static void setDialog(PointAcitiveDialog dialog) {
		pointAcitiveDialog = dialog;

	}

	/**
	 * Same flow as showActiveAialog. The difference is that lisener.onSuccess runs, before the
	 * toast, only when the stored "isactive" flag is true.
	 */
	public static void showActiveDialog(final Activity context,
										final ActiveLisener lisener) {
		AlertDialog.Builder aboutDailog = new AlertDialog.Builder(context);
		aboutDailog.setTitle("开启提示");
		aboutDailog.setMessage("本软件是完全免费软件，但需要简单步骤激活，下载安装一个应用即可激活");
		aboutDailog.setPositiveButton("去下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Toast.makeText(context, "请下载并安装一个应用，谢谢您的使用", Toast.LENGTH_SHORT).show();

				showAppWall(mContext);
			}
		}).setNegativeButton("开启", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Reads the flag through the dialog's context, while the wall buttons use
				// mContext.
				if (Preference.getPreference(context).getBoolean(
						"isactive",
						false)) {
					lisener.onSuccess();
					Toast.makeText(context, "开启成功，谢谢您的使用",
							Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder aboutDailog = new AlertDialog.Builder(
							context);
					aboutDailog.setTitle("提示");
					aboutDailog.setMessage("您还未下载安装一个软件，开启失败!");
					aboutDailog.setPositiveButton(
							"去下载",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,

								int whichButton) {
									showAppWall(mContext);
									dialog.dismiss();
								}
							});
					aboutDailog.show();
				}
				dialog.dismiss();
			}
		});
		aboutDailog.show();
	}

	public static void showActiveAialog(final Activity context) {
		AlertDialog.Builder aboutDailog = new AlertDialog.Builder(context);
		aboutDailog.setTitle("开启提示");
		aboutDailog.setMessage("本软件是完全免费软件，但需要简单步骤激活，下载安装一个应用即可激活");
		aboutDailog.setPositiveButton("去下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Toast.makeText(context, "请下载并安装一个应用，谢谢您的使用", Toast.LENGTH_SHORT).show();

				showAppWall(mContext);
			}
		}).setNegativeButton("开启", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				if (Preference.getPreference(context).getBoolean(
						"isactive",
						false)) {
					Toast.makeText(context, "开启成功，谢谢您的使用",
							Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog.Builder aboutDailog = new AlertDialog.Builder(
							context);
					aboutDailog.setTitle("提示");
					aboutDailog.setMessage("您还未下载安装一个软件，开启失败!");
					aboutDailog.setPositiveButton(
							"去下载",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,

								int whichButton) {
									showAppWall(mContext);
									dialog.dismiss();
								}
							});
					aboutDailog.show();
				}
				dialog.dismiss();
			}
		});
		aboutDailog.show();
	}

	/**
	 * 展示推广墙
	 * 
	 * @param context
	 */

	public static void showAppWall(Activity context) {
		// The network check, the "lastshowWallTime" write and the config read below use whatever
		// mContext held before. mContext becomes the argument only after the timestamp is saved.
		if (!Utils.isNetok(mContext)) {
			Toast.makeText(mContext, "请先开启网络才能下载应用！", Toast.LENGTH_LONG).show();
			return;
		}
		Preference.getEditor(mContext)
				.putLong("lastshowWallTime", System.currentTimeMillis())
				.commit();

		mContext = context;
		// A "limit_install_num" value of 0 or less falls back to 3, and the result is stored as
		// "canInstallNum".
		int canInstallNum = UmengUtils.getIntConfig(mContext, "limit_install_num");
		canInstallNum = canInstallNum > 0 ? canInstallNum : 3;

		Preference.getEditor(mContext).putInt("canInstallNum", canInstallNum)
				.commit();

		mContext = context;
		// "openNum" counts wall openings that passed the network check.
		Preference
				.getEditor(mContext)
				.putInt("openNum",
						Preference.getPreference(mContext).getInt("openNum", 0) + 1)
				.commit();

		String showAdsString = MobclickAgent.getConfigParams(mContext,
				"showAds");
		// A missing or blank "showAds" value falls back to "waps;baitong".
		if (showAdsString == null || showAdsString.equals("")) {
			showAdsString = "waps;baitong";
		}
		String showAds[] = showAdsString.split(";");

		// The split never yields null, but a value made only of separators, such as ";", yields an
		// empty array. In that case the list "waps;wdj" is used.
		if (showAds == null || showAds.length == 0) {
			showAds = "waps;wdj".split(";");
		}
		// The stored index starts at -1, so the first call shows entry 0. With "waps;baitong" and
		// a stored 1, the next index is 2, which is at least the length, so it wraps to 0. An
		// index left over from a longer list wraps the same way.
		int lastShowAdIndex = Preference.getPreference(mContext).getInt(
				"lastShowAdIndex", -1);
		lastShowAdIndex++;
		int thisShowAdindex = lastShowAdIndex;
		if (thisShowAdindex >= showAds.length) {
			thisShowAdindex = 0;
		}
		String adName = showAds[thisShowAdindex];
		Log.v("test", "showadsName:" + adName);
		// isOnlyShowWaps bypasses the chosen name, but the rotation index is still advanced and
		// saved.
		if (isOnlyShowWaps) {
			showAppWallWaps();
		} else {
			// Names are trimmed before matching. "dianle" with the SD card mounted shows nothing.
			// Any other name, including "dianle" without a card and "wdj" before init, goes to
			// showWdjWall, which falls back to Waps when no wall key is set.
			if (adName.trim().equals("baitong")) {
				showAppWallBaitong();
			}
			else if (adName.trim().equals("waps")) {
				showAppWallWaps();
			} else if (adName.trim().equals("dianle")
					&& FileUitl.isSdcardMounted()) {
				// dianle wall: nothing is shown
			} else if (adName.trim().equals("wdj") && isWdjInited) {
				showWdjWall();

			} else {
				showWdjWall();
			}
		}
		Preference.getEditor(mContext)
				.putInt("lastShowAdIndex", thisShowAdindex).commit();
		// In-memory counter of calls that passed the network check. It resets with the process.
		openAppWallNum++;
	}

	public static int getShowDialogColor() {
		return showDialogColor;
	}

	/**
	 * Affects only the showCustomDialog overloads without a color argument. 0 leaves the extra
	 * out.
	 */
	public static void setShowDialogColor(int color) {
		showDialogColor = color;
	}
}
