/*
 * Handles app-install broadcasts and decides whether the installed app earns 50 points. First it
 * records a test timestamp, stores the current progress count and logs installs of recommended
 * packages. For packages outside com.pribevo it then checks, in order: an optional time window
 * since the app wall was shown, an optional remaining-install allowance, whether this package was
 * already rewarded, a cap of 10 installs a day, and the daily point cap. Only then does it save
 * the package, report it and add the points. State is shared with PointManager, AdsUtils and
 * PointViewController through preferences and static fields.
 */
package com.pribevo.yueyu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;

import java.util.Arrays;

import cn.trinea.android.common.util.StringUtils;

import com.pribevo.utils.AdsUtils;
import com.pribevo.utils.ApplicationUtil;
import com.pribevo.utils.FileUitl;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.PointServerUtils;
import com.pribevo.utils.Preference;
import com.pribevo.utils.StringUtil;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;
import com.pribevo.yueyu.viewcontroller.PointViewController;

/**
 * 监听app是否安装成功
 *
 */
public class InstallBroadcastServer extends BroadcastReceiver {
	 
    @Override
    public void onReceive(Context context, Intent intent) {
        // The data string is the package URI, for example "package:com.example.app". The scheme
        // prefix is stripped only later, before the name lookup.
        String packageName = intent.getDataString();
        setIsNeedTestWhenOpenPthTest(context,packageName);
        int currentProNum = PointManager.getCurrentProNum(context);
        // Written for every broadcast, before any of the checks below can return.
        Preference.getEditor(context).putInt("LastAddPointAppsNum", currentProNum).commit();
        // 推荐的APP安装
        if(!StringUtil.isBlank(packageName) && (packageName.contains("com.pribevo") || packageName.contains("com.velneno"))){
        	UmengUtils.onEvent(context, "RecommendedAppInstalled", packageName);
			LogUtil.v("RecommendedAppInstalled:"+packageName);
        }
        // 如果开启了时间限制，则应用墙中的安装必须在展示应用墙后的安装间隔内才有效
        if(!StringUtils.isBlank(packageName) && !packageName.contains("com.pribevo")){
        	long lastshowWallTime = Preference.getPreference(context).getLong("lastshowWallTime",0);
        	// If getInstallInterval gives 5, the window is 1000*60*5 = 300000 ms, so installs more
        	// than five minutes after the wall was shown are dropped. If the wall was never shown,
        	// lastshowWallTime defaults to 0 and the gap is the whole epoch time, so the install
        	// is dropped whenever the switch is on.
        	if(UmengUtils.getSwitherConfigParamsCanNUll(context, "is_time_limit_install") && (System.currentTimeMillis()-lastshowWallTime) > 1000*60*PointManager.getInstallInterval()){
            	LogUtil.v("not downlaod from  pth appWall");
            	UmengUtils.onEvent(context, "install_app_not_from_pth",packageName);
				return ;
            }
        	//如果安装次数限制开关打开，则可安装次数用完后不能获取积分，并提示：“请不要过于频繁的安装应用，否则无法获取学币”
        	int canInstallNum = Preference.getPreference(context).getInt("canInstallNum",0);
            LogUtil.v("is_num_limit_install:"+UmengUtils.getSwitherConfigParamsCanNUll(context, "is_num_limit_install")+",canInstallNum:"+canInstallNum);
			if(UmengUtils.getSwitherConfigParamsCanNUll(context, "is_num_limit_install")){
				if(canInstallNum <= 0){
            		// isShowTips is a static flag, so the warning toast appears once until
            		// something resets it.
            		if(!PointManager.isShowTips){
                		Utils.showToast(context,"请不要过于频繁的安装应用，否则无法获取学币！");
                		PointManager.isShowTips = true;
                	}
            		UmengUtils.onEvent(context, "install_too_quicky");
                	return;
            	}
            	// The allowance is spent here, before the duplicate and daily checks, so an
            	// install later refused by those checks still uses one up.
            	Preference.getEditor(context).putInt("canInstallNum", --canInstallNum).commit();
            }
			String instaledPackages = AdsUtils.getInstalledPackagesString();
			if(packageName.startsWith("package")){
				// "package:" is 8 characters, so "package:com.example.app" becomes
				// "com.example.app".
				packageName = packageName.substring(8, packageName.length());
			}
			String appName = ApplicationUtil.getProgramNameByPackageName(context, packageName);
			LogUtil.v("instaledPackages:"+instaledPackages+",appName:"+appName);
			appName = StringUtils.isBlank(appName)?packageName:appName;
			// The saved list is split into whole package names, so only an exact name counts as
			// already rewarded.
			if(Arrays.asList(instaledPackages.split("[^A-Za-z0-9_.]+")).contains(packageName)){
				LogUtil.v("instaledPackages,already get point for app:"+packageName);
				Utils.showToast(context, "您安装的应用:"+appName+",已经获得过学币，不能重复获得！");
				return;
			}else if(AdsUtils.getTodayInstallAppNum()>=10){
				LogUtil.v("instaledPackages>10");
				Utils.showToast(context, "您今日已安装10个应用，请明日再来！或者通过付费购买学币！");
			}else{
				// The award is allowed while today's added points are at or below the daily
				// maximum, checked before the 50 are added.
				if(PointManager.getTodayAddPointNum() <= PointManager.getDayCanAddMaxPoint()){
					LogUtil.v("add pint for install :"+instaledPackages);
					// Saving the package right after counting the install is what makes a later
					// reinstall of the same app hit the already-rewarded branch.
					AdsUtils.addAInstallAppNum(1);
					AdsUtils.saveInstalledPackage(packageName);
					PointServerUtils.addInstallAppNum(context,1);
					PointManager.addPoint(50, false);
					Utils.showToast(context,appName+"安装成功，获得50学币！");
					LogUtil.v("add point over");
					//刷新统计界面的学币数量
					Message msgPointRefresh = new Message();
					msgPointRefresh.what = PointViewController.HANGLER_MSG_REFRESH_POINT;
					// Refreshes the shown point count one second later through
					// PointViewController's static handler.
					PointViewController.myHandler.sendMessageDelayed(msgPointRefresh, 1000);
				}
			}
        }
    }
	/**
	 * If the package string contains "testing" and the download was clicked less than 5 * 60 *
	 * 1000 = 300000 ms ago, stores the current time as testClickTime. Otherwise it only logs.
	 */
	private void setIsNeedTestWhenOpenPthTest(Context context, String packageName) {
		if(packageName.contains("testing")){
			long clickDownloadTime = Preference.getPreference(context).getLong("clickDownloadTime", 0);
			LogUtil.v("clickDownloadTime:"+clickDownloadTime);
			if(System.currentTimeMillis()-clickDownloadTime < 5 * 60 * 1000){
				FileUitl.setDate(context, "testClickTime", ""+System.currentTimeMillis());
			}
		}else{
			LogUtil.v("not pthtest");
		}
	}
}
