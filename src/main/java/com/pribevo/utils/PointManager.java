/*
 * Keeps the user's coin balance, unlocked modules, pro flag and daily sign-in state for a learning
 * app. Each value is stored twice, once in SharedPreferences through Preference and once in a text
 * file under FileUitl's home path, and a missing copy is usually restored from the other. All
 * methods are static and read the shared mContext, so init must run before any of them.
 * initServerData then runs pthInit on a background thread, which seeds the starting balance and
 * the free modules from the remote config read through UmengUtils. Balance changes end in
 * setPoint, which writes both local copies and pushes the value to the server on a new thread.
 * pointRefresh credits points when the installed-package count grows, and signIn, addPoint and the
 * unlock dialogs all build on the same balance methods.
 */
package com.pribevo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;

import com.velneno.korean.MyApplication;
import com.velneno.korean.PointDialog;
import com.velneno.korean.R;
import com.velneno.korean.fragment.PointFragment;
import com.pribevo.vo.PthUser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Date;
import java.util.List;

public class PointManager {

	/**
	 * Set once the too-frequent-install toast has been shown, so pointRefresh shows it at most
	 * once per process.
	 */
	public static boolean isShowTips;
	public static String appId = "pthlearning";
	/*show point Modle or not depends on the switcher,
	 * default is true*/
	public static boolean isShowPointModle = true;
	
	/**
	 * An '&'-separated list of module names that initFreeModle uses when the remote "freeModel"
	 * value is blank; initServerData replaces it with AdsConstants.DEFAULT_FREE_MODLE before
	 * pthInit runs.
	 */
	private static String defaultFreeModle = "courseSummary1&经典老歌";
	/*initPoint from
	 *  server should be saved into Preference and file */
	public static int initPoint = 30;
	/**
	 * Coins needed to unlock one module; getOneItemActiveNeedPoint doubles it for tone items, so
	 * with 25 a tone module costs 50.
	 */
	public static int oneItemActiveNeedPoint = 25;
	/**
	 * Coins credited per newly installed app in pointRefresh; 50 coins times the number of apps
	 * credited.
	 */
	public static int oneDownloadPoint = 50;
	/**
	 * Base sign-in reward; signIn multiplies it by 2, 3 or 4 on some sign counts.
	 */
	private static int signInAddPoint = 10;
	
	
	/**
	 * Shared by every static method below, so init must be called with a Context first.
	 */
	private static Context mContext;
	public static void init(Context mContext){
		PointManager.mContext = mContext;
	}
	
	/**
	 * initPoint runs before initFreeModle; both read remote config and both write to preferences
	 * and files.
	 */
	public static void pthInit(){
		initPoint();
		initFreeModle();
	}

	/*
	 * if FreeModle does not set ,default is the
	 * field of defaultFreeModle*/
	public static void setDefaultFreeModle(String freeModel){
		defaultFreeModle = freeModel;
	}
	
	/**
	 * free modle are fetched from umeng config,
	 * if the umeng config does not have key "freeModel",
	 * just get the default free modle in setDefaultFreeModle
	 * <p>if free modle = all, no modle is activated here
	 */
	public static void initFreeModle() {
		// A null or empty remote value falls back to defaultFreeModle.
		String frerModleString = UmengUtils.getUmengConfigParams(mContext, "freeModel");  
		Log.v("test","frerModleString:"+frerModleString);
		if(frerModleString==null || frerModleString.equals("")){
			frerModleString = defaultFreeModle;
		}
		if(frerModleString.equals("all")){
			return;
		}
		// For example "courseSummary1&X" yields two names, and each is stored as activated in
		// preferences and appended to actived.txt.
		String[] freeModles = frerModleString.split("&");
		for(int i=0;i<freeModles.length;i++){
			setActiviedModel(freeModles[i]);
		}
	}
	

	/**
	 * Returns minutes that pointRefresh allows between showing the wall and detecting an install.
	 * The value has a floor of 5: a config of 3 gives 5, 8 gives 8, and any exception or a null
	 * context gives 5.
	 */
	public static int getInstallInterval(){
		int interval = 5;		
		if(mContext!=null)
			try{
				interval = UmengUtils.getIntConfig(mContext, "install_interval");
				if(interval<=5)
					interval = 5;
				else
					LogUtil.v("install interval:"+interval);
			}catch(Exception e){
				return interval;
			}
		return interval;
	}

	/**
	 * get int param "initPoint" from umeng config,
	 * if it is positive it replaces the default initPoint.
	 * 
	 * when there is no point in the sharedpreference nor the 
	 * <p>file in the sdcard and nothing was consumed, get the point from server and 
	 * <p>save initPoint into sharepreference and txt file in the sdcard */

	public static void initPoint(){	
		Log.v("test","initPoint");		
        // A blank or unparsable remote value is treated as 0, so the default of 30 is kept; only a
        // positive value replaces it.
        String serverInitPointString = UmengUtils.getUmengConfigParams(mContext, "initPoint");      
        if(serverInitPointString==null || serverInitPointString.equals(""))
       	 serverInitPointString = "0";
       int serverInitPoint = 0;
		try {
			serverInitPoint = Integer.parseInt(serverInitPointString);
		} catch (NumberFormatException e) {
			Log.v("test",e.toString());
		}
		if(serverInitPoint>0){
			initPoint = serverInitPoint;
		}
        
        
        int initPointInPrefrence =  Preference.getPreference(mContext).getInt("point", 0);
        
        // hasConsume is set once coins have been spent; while it is true, initPoint never seeds a
        // new balance.
        boolean hasConsume = Preference.getPreference(mContext).getBoolean("hasConsume", false);
        
        Log.v("test","serverInitPointString:"+serverInitPointString+
              "initPointInPrefrence:"+initPointInPrefrence);

        // The file is null when the card is not mounted, and the check below then treats it as
        // absent.
        File file = null;
        if(FileUitl.isSdcardMounted()){
        	 file = new File(FileUitl.getHomePath()+"point.txt");
        }
       
        Log.v("test","file:"+file);
        // Only a true first run seeds a balance: the stored balance is 0, the point file is
        // missing, and nothing has been spent. The server lookup is started, then initPoint is
        // written to both copies.
        if( initPointInPrefrence==0  && (file==null || !file.exists()) 
        		 && !hasConsume
          ){	        	 
	        Log.v("test","init point :"+initPoint);	      
	        reGetInitPointFromServer();
	        Preference.getEditor(mContext).putInt("point",initPoint).commit();
	        	
	        if(file!=null)
	        	FileUitl.writeIntoText(file.getAbsolutePath(),initPoint+"");	        	        	       
         }else{
        	 // This branch covers an existing balance. It retries the server lookup only when a
        	 // previous attempt failed, because onFailure in reGetInitPointFromServer sets this
        	 // flag.
        	 boolean needReGetDataFromServer = Preference.getPreference(mContext).getBoolean("needReGetDataFromServer",false);
        	 if(needReGetDataFromServer){
        		 reGetInitPointFromServer();
        	 }
         }	       
	}
	/**
	 * Package count at which installs were last credited; 0 means it was never saved.
	 */
	private static int getLastAddPointAppsNum(){
		return Preference.getPreference(mContext).getInt("LastAddPointAppsNum", 0);
	}
	/**
	 * Counts every installed package; pointRefresh compares snapshots of this number to detect new
	 * installs.
	 */
	public static int getCurrentProNum(){
		
		List<PackageInfo> instaledPackages = mContext.getPackageManager().getInstalledPackages(0);
		Log.v("test", "getCurrentProNum():"+instaledPackages.size());
		return instaledPackages.size();
	}
	
	public static int getCurrentProNum(Context mContext){
		
		List<PackageInfo> instaledPackages = mContext.getPackageManager().getInstalledPackages(0);
		return instaledPackages.size();
	}
	
	private static int getSaveProNum(){
		return Preference.getPreference(mContext).getInt("proNum", 0);
	}
	/**
	 * compare the last saved install application num with the 
	 * currrent app num,if the num increase ,then add point for the added apps
	 * 
	*/
	public static void pointRefresh(){
		// Once 10 installs have been credited today, only the baseline moves, so installs made now
		// are never credited later.
		if(AdsUtils.getTodayInstallAppNum()>=10){
			LogUtil.v("instaledPackages>10");
			LogUtil.v("install 10 already");
			int proNum = getCurrentProNum();
			Preference.getEditor(mContext).putInt("LastAddPointAppsNum", proNum).commit();
		}else{
			int proNum = getCurrentProNum();
			int addPointAppsNum = getLastAddPointAppsNum();
			// If no baseline has been saved yet, the older "proNum" snapshot is used instead.
			if(addPointAppsNum==0){
				addPointAppsNum = getSaveProNum();
			}
			
			long lastshowWallTime =  Preference.getPreference(mContext).getLong("lastshowWallTime", 0L);
			// With is_time_limit_install on, installs detected more than getInstallInterval()
			// minutes after the wall was last shown are not credited. With an interval of 5 that
			// window is 300000 ms.
			if(UmengUtils.getSwitherConfigParamsCanNUll(mContext, "is_time_limit_install")&&
					System.currentTimeMillis()-lastshowWallTime > 1*60*1000*getInstallInterval()	
					){					
					Preference.getEditor(mContext).putInt("LastAddPointAppsNum", proNum).commit();
					LogUtil.v("install time too long,maybe it is not installed from pth");
				
					Preference.getEditor(mContext).putInt("LastAddPointAppsNum", proNum).commit();
				}else{						
							
					
					// For example, a baseline of 100 and 103 packages now gives changeAppsNum 3.
					int changeAppsNum = proNum - addPointAppsNum;
					if(changeAppsNum>0){
						
						int canInstallNum = Preference.getPreference(mContext).getInt("canInstallNum",0);
						LogUtil.v("is_num_limit_install:"+UmengUtils.getSwitherConfigParamsCanNUll(mContext, "is_num_limit_install")+",canInstallNum:"+canInstallNum);
						// With is_num_limit_install on, an allowance of zero or less resets the
						// baseline, shows the toast once, logs an event and returns without
						// crediting. Otherwise the full difference is subtracted from the stored
						// allowance before the cap below.
						if(UmengUtils.getSwitherConfigParamsCanNUll(mContext, "is_num_limit_install")){
							if(canInstallNum<=0){
								Preference.getEditor(mContext).putInt("LastAddPointAppsNum", proNum).commit();
								if(!isShowTips){
									Utils.showToast(mContext, "请不要过于频繁的安装应用，否则无法获取学币！");
									isShowTips = true;
								}
								
								UmengUtils.onEvent(mContext, "install_too_quicky");
								LogUtil.v("install_too_quicky");
								return;
							}else
								Preference.getEditor(mContext).putInt("canInstallNum",canInstallNum-changeAppsNum).commit();
						}
						
						// A difference above 3 is credited as 2; exactly 3 stays 3.
						if (changeAppsNum>3) {
							changeAppsNum = 2;
						}
						
						// canInstallNum still holds the value read before the decrement. With an
						// allowance of 5 and a change of 2, 2 × 50 = 100 coins are credited. With
						// an allowance of 1 and a change of 2, 50 coins are credited. With an
						// allowance of 0, neither branch matches and nothing is credited.
						if(changeAppsNum>= canInstallNum && canInstallNum>0){
							LogUtil.v("add point ，"+"canInstallNum"+canInstallNum);
							addPoint(oneDownloadPoint*canInstallNum,false);
							AdsUtils.addAInstallAppNum(canInstallNum);
						}else if(changeAppsNum<canInstallNum){
							LogUtil.v("add point ，"+"addedProNum"+changeAppsNum);
							addPoint(oneDownloadPoint*changeAppsNum,false);
							AdsUtils.addAInstallAppNum(changeAppsNum);
						}
					
					}
					// The baseline always advances, so the same installs are never counted twice.
					Preference.getEditor(mContext).putInt("LastAddPointAppsNum", proNum).commit();
				}
				

			
		}
		
	}
        

	/**
	 * Looks up the server record for this user. On success with a non-blank userId, it adopts the
	 * server balance, sends the reset update and clears the retry flag. On failure it sets the
	 * flag that initPoint checks on its next run.
	 */
	private static void reGetInitPointFromServer() {
		LogUtil.v("reGetInitPointFromServer:");
		PointServerUtils.searchPthByUserId(mContext, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String pthString = "";
				// A blank response leaves pthString empty, so the userId lookup yields "" and the
				// retry flag keeps its old value.
				if(responseInfo!=null&&!StringUtils.isBlank(responseInfo.result)){
					pthString = responseInfo.result;
					LogUtil.v("pthString:"+pthString);
				}
				if(!StringUtil.isBlank(JSONUtils.getString(pthString, "userId", ""))){
					PthUser  serverPthUser = new PthUser(pthString);	
					//set serve user 
					if(null!=serverPthUser.getPoint()){						
						setPoint(serverPthUser.getPoint());
						
					}
					PointServerUtils.updateResetPoint(mContext,serverPthUser);	
					
					Preference.getEditor(mContext).putBoolean("needReGetDataFromServer",false).commit();
				}

			}
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtil.v("reGetInitPointFromServer failed");
				Preference.getEditor(mContext).putBoolean("needReGetDataFromServer",true).commit();
				
			}
			
		}
			);
		
	}
	
	public static void setProUser(boolean isPro){
		Preference.getEditor(mContext).putBoolean("isProUser", isPro).commit();
		FileUitl.writeIntoText(FileUitl.getHomePath()+"prouser.txt",isPro+"");
	}
	
	/**
	 * Returns true when either stored copy says the user is pro, and repairs whichever copy is
	 * missing.
	 */
	public static boolean isProUser(){
		
		boolean result = true;
		// Any balance above 20000 is reset to 25 whenever this check runs.
		if(getCurrentPoint()>20000){
			setPoint(25);
		}
		
		boolean isProInPrefrence =  Preference.getPreference(mContext).getBoolean("isProUser",false);
		
		String isProInFileString = FileUitl.readText(FileUitl.getHomePath()+"prouser.txt");
		
		// For example, a preference of true and a blank file rewrites the file and returns true. A
		// file of "true" and a preference of false rewrites the preference and returns true. Only
		// when neither copy says true is the result false.
		if(!isProInPrefrence || 
				StringUtils.isBlank(isProInFileString) || !isProInFileString.equals("true")){
			
			if(isProInPrefrence){
				FileUitl.writeIntoText(FileUitl.getHomePath()+"prouser.txt",true+"");
			}else if(!StringUtils.isBlank(isProInFileString) && isProInFileString.equals("true")){
				Preference.getEditor(mContext).putBoolean("isProUser",true).commit();
			}else
				result = false;
		}
		return result;
	}
	

	/**
	 * Both local copies are written before returning; the server update runs on its own thread, so
	 * its outcome does not change the local value.
	 */
	public static void setPoint(final int point){
		Preference.getEditor(mContext).putInt("point", point).commit();
		FileUitl.writeIntoText(FileUitl.getHomePath()+"point.txt",point+"");
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				PointServerUtils.changePoint(mContext, point);
				
			}
		}).start();
	}
	/**
	 * <p> use this method to set activated modles and point together */
	public static void setPointAndModle(final int point,final String modles) {
		// The module is stored first, then the balance, and the server receives both in a single
		// call.
		setActiviedModel(modles);
		Preference.getEditor(mContext).putInt("point", point).commit();
		FileUitl.writeIntoText(FileUitl.getHomePath()+"point.txt",point+"");
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				PointServerUtils.changePointAndActivedModule(mContext, point, modles);
				
			}
		}).start();
	}

	/**
	 * Bought or shared coins are only blocked once the balance reaches 100000. Any other grant
	 * also needs today's earned total below 650. The check happens before adding, so with 640
	 * earned, a grant of 50 still goes through and the day's total reaches 690.
	 */
	public static  void addPoint(int addPoint,boolean isBuyPointOrSharePoint) {
		int currrentPoint = getCurrentPoint();
		if(isBuyPointOrSharePoint){
			if(currrentPoint<100000)
				setPoint(currrentPoint+addPoint);
		}else{
			int todayAddpoint =	getTodayAddPointNum();
			if( currrentPoint < 100000 && todayAddpoint< PointManager.getDayCanAddMaxPoint() ){
				setPoint(currrentPoint+addPoint);
			}
		}
		
		// The daily total grows for every non-purchase grant, even one that the caps above
		// blocked.
		if(isBuyPointOrSharePoint==false){
			setTodayAddPoint(addPoint);
		}
		Log.v("test","add point:"+addPoint);
		
		// Lets the points screen show the gain if it is currently visible.
		PointFragment.showPointAddedWhenShowing();
	}

    /**
     * activited modle is saved in sharedpreference,when removed 
     * application or new user is covered,activited modle will
     * be loss,so save activited modle into same as point with
     * a file litve in sdcard, when isctive() is called ,check
     * the sharedpreferece or sdcard file
     */
	public static void setActiviedModel(String activedModel){
		Log.v("test","setActivieModel:"+activedModel);
		if(activedModel==null || activedModel.equals(""))
			return;
		// The preference key is the module name itself, with the value true.
		Preference.getEditor(mContext).putBoolean(activedModel,true).commit();
		//if the activedModel isn't in the file save all activedModels,append activedModel to the file
		String alreadyActived = FileUitl.readText(FileUitl.getHomePath()+"actived.txt");
		
		if(alreadyActived==null)
			alreadyActived = "";
		if(alreadyActived.contains(activedModel.trim())){
			
		}else{
			if(alreadyActived.equals("")){
				alreadyActived = activedModel;
			}else{
				alreadyActived = alreadyActived+";"+activedModel;
			}
			
		}
		// The file is rewritten even when its content did not change.
		FileUitl.writeIntoText(FileUitl.getHomePath()+"actived.txt", alreadyActived);
	}
	
    /**
     * Checks the preference first and falls back to actived.txt; a hit in the file is copied to
     * the preference so the next check needs only the preference.
     */
    public static boolean isActiviedModel(String modelName){  
		 boolean result = true;		
		 if(!Preference.getPreference(mContext).getBoolean(modelName, false)){
			 //check the file,if the model is activied or not
			 
			 String alreadyActived = FileUitl.readText(FileUitl.getHomePath()+"actived.txt");
			 // Like setActiviedModel, this is a substring match against the whole file text.
			 if(alreadyActived.contains(modelName)){
				 //data file is exit and the app is activied,save the app model in the sharedPreference
				 //next chech will using sharedpreference
				 Log.v("test","modelName actived saved in file");			
				 Preference.getEditor(mContext).putBoolean(modelName, true).commit();
			 }else{
				 result = false;
			 }
		 }
		return result;
	}
	
    /**
     * When isShowPointModle or the cached switcher is true, the real activation check applies.
     * Otherwise the switch is queried through AdsUtils; if it is off, every key counts as active.
     * Only this method assigns switcher, so once true it stays true for the process.
     */
    public static boolean isactive(String key){
		boolean isactive;
		if(isShowPointModle)
			isactive = isActiviedModel(key);
		else if(switcher)
			isactive  = isActiviedModel(key);
		else{
			
			switcher = AdsUtils.isSwitcherOpen(mContext, null, AdsConstants.appId);
			if(switcher)
			{
				isactive  = isActiviedModel(key);
			}
			else
				isactive = true;
		}
		 
		return isactive;
	}

	public static boolean switcher = false;

	/**
	 * Tone items cost twice the base price.
	 */
	public static int getOneItemActiveNeedPoint(boolean isTone){
		if(isTone){
			return PointManager.oneItemActiveNeedPoint*2;
		}
		return PointManager.oneItemActiveNeedPoint;
	}
	
	public static void setOneItemActiveNeedPoint(int point){
		PointManager.oneItemActiveNeedPoint = point;
	}
	
	/**
	 * Reconciles the two stored balances without writing either back. Equal values are returned
	 * with a floor of 0; otherwise the larger one is returned, also floored at 0. A missing or
	 * unparsable file counts as 0, so a preference of 40 and a file of 70 gives 70, and -5 in both
	 * gives 0.
	 */
	public static int getCurrentPoint(){
		int initPointInPrefrence =  Preference.getPreference(mContext).getInt("point", 0);
		String pointInFileString = FileUitl.readText(FileUitl.getHomePath()+"point.txt");
		LogUtil.v("getCurrentPoint:"+pointInFileString);
		if(pointInFileString==null || pointInFileString.equals(""))
			pointInFileString = "0";
		
		int pointInFile = 0;
		try {
			pointInFile = Integer.parseInt(pointInFileString.trim());
		} catch (NumberFormatException e) {
			Log.v("test",e.toString());
		}
		if(pointInFile==initPointInPrefrence){
			if(initPointInPrefrence<0)
				initPointInPrefrence = 0;
		}else{
			int point = Math.max(initPointInPrefrence, pointInFile);
			if(point<0)
				point = 0;
			initPointInPrefrence = point;
		}
		return initPointInPrefrence;
	}
	
	
	/**
	 * Stores the current date, a ':' and the running total, for example the date, a colon and 60
	 * after adding 50 to 10.
	 */
	public static void setTodayAddPoint(int addpoint){
		int point = getTodayAddPointNum()+addpoint;
		FileUitl.setDate(mContext, "todayAddPoint",DateUtils.getCurrentDate()+":"+point);	
	}
	
	public static int getDayCanAddMaxPoint(){
		return 650;
	}
	
	/**
	 * A stored value whose prefix is not today's date reads as 0, which resets the daily cap each
	 * day.
	 */
	public static int getTodayAddPointNum(){
		String todayAddPointString = FileUitl.getDateString(mContext, "todayAddPoint");
		int todayAddPoint = 0;
		if(!StringUtils.isBlank(todayAddPointString) && todayAddPointString.startsWith(DateUtils.getCurrentDate())
		   ){
			// Everything from index 11 on is read as the number, so the date written by
			// setTodayAddPoint plus its ':' must be exactly 11 characters long.
			String num = todayAddPointString.substring(11, todayAddPointString.length());
			if(!StringUtils.isBlank(num)){
				num = num.trim();
			}
			Log.v("test","installed num:"+num);
			try {
				// An unparsable number leaves the total at 0.
				todayAddPoint = Integer.parseInt(num);
				
			} catch (NumberFormatException e) {
				
			}
		}
		return todayAddPoint;
	}
	

	public static void setOneDownloadPoint(int point){
		PointManager.oneDownloadPoint = point;
	}
	
	public static int signAddPoint() {
		return signInAddPoint;
	}
	/**
	 * get last sign date from prefrence and file,if both of
	 * them exist get the data from prefrence
	 */
	public static String getSignDate(){
		String signDateSavedInPrefrence = Preference.getPreference(mContext).getString("signDate", "");
		String isSignInFileString = FileUitl.readText(FileUitl.getHomePath()+"sign.txt");
		if(StringUtils.isBlank(signDateSavedInPrefrence)){
			signDateSavedInPrefrence = isSignInFileString;
		}
		return signDateSavedInPrefrence;
	}
	
	
	/**
	 * Prefers the preference time unless it is 0; a file value that fails to parse counts as 0.
	 */
	public static long getLastSignTime(){
		long lastSignTime = Preference.getPreference(mContext).getLong("lastSignTime", 0);
		String signTimeString = FileUitl.readText(FileUitl.getHomePath()+"signtime.txt");
		long lastSignTimeInfileLong;
		try {
			lastSignTimeInfileLong = Long.parseLong(signTimeString.trim());
		} catch (NumberFormatException e) {
			lastSignTimeInfileLong = 0;
			e.printStackTrace();
		}
		
		if(lastSignTime != 0)
			lastSignTimeInfileLong = lastSignTime;
		
		return lastSignTimeInfileLong;
	}
	
	/**
	 * Both copies get the same millisecond time, which isSign uses for its 30-minute block.
	 */
	public static void setLastSignTime(){
		long time = System.currentTimeMillis();
		Preference.getEditor(mContext).putLong("lastSignTime", time).commit();
		FileUitl.writeIntoText(FileUitl.getHomePath()+"signtime.txt",time+"");
	}
	
	
	/**
	 * return is sign already or not so return true
	 * if not sign return false
	 */
	public static boolean isSign(){
		
		boolean result = true;
		final String currentDate = DateUtils.getCurrentDate();		
		String signDateSavedInPrefrence = Preference.getPreference(mContext).getString("signDate", "");
		String isSignInFileString = FileUitl.readText(FileUitl.getHomePath()+"sign.txt");
		/**
		 * user can not sign in again within 30 minutes,
		 * except during hour 0
		 */
		long lastSignTime = getLastSignTime();
		long currentTime = System.currentTimeMillis();
		Date date = new Date();
		int hours = date.getHours();
		// 1800000 ms is 30 minutes. A sign-in 10 minutes after the last one is refused, unless the
		// local hour is 0.
		if(currentTime-lastSignTime<1800000 && hours!=0){
			LogUtil.v("sign too frequency");			
			return true;
		}
		
		
		// A server record dated today blocks signing in even when both local copies are blank.
		PthUser pthServerUser = PointServerUtils.serverPthUser;
		if(pthServerUser!=null && !StringUtil.isBlank(pthServerUser.getSignDate())){
			if(currentDate.equals(pthServerUser.getSignDate())){
				LogUtil.v("current data equal server date,can't sign");
				return true;
			}
		}
		
		// A preference dated today blocks signing in and rewrites a blank sign.txt.
		if(currentDate.equals(signDateSavedInPrefrence)){
			if(StringUtil.isBlank(isSignInFileString)){
				FileUitl.writeIntoText(FileUitl.getHomePath()+"sign.txt", currentDate);
			}
			LogUtil.v("current data equal signDateSavedInPrefrence date,can't sign");
			return true;			
		}
		
		// A file dated today blocks signing in and copies the date back to the preference.
		if( isSignInFileString!=null && isSignInFileString.trim().equals(currentDate)){
			Preference.getEditor(mContext).putString("signDate", currentDate).commit();
			LogUtil.v("current data equal isSignInFileString date,can't sign");
			return true;			
		}
		
		
		
		result = false;
		return result;
		
	}
	
	
	/**
	 * Returns true only when a new sign-in was recorded and rewarded.
	 */
	public static boolean  signIn(){
		boolean result = true;
		if(!isSign()){
			UmengUtils.onEvent(mContext, "sign_num"); 
			final String signDate = DateUtils.getCurrentDate();
			
			Preference.getEditor(mContext).putString("signDate", signDate).commit();
			FileUitl.writeIntoText(FileUitl.getHomePath()+"sign.txt", signDate);

			// The reward depends on the server's sign count before this sign-in. A count of 1 to 5
			// gives double (20 with a base of 10), 6 gives triple (30), and 13 gives quadruple
			// (40). Any other count, or no server user, gives the base 10.
			if(PointServerUtils.serverPthUser!=null && PointServerUtils.serverPthUser.getSignNum() == 1){
				addPoint(signAddPoint()*2,false);
				Utils.showToast(mContext, "恭喜，第2次签到，奖励"+signAddPoint()*2+"学币");
			}else if(PointServerUtils.serverPthUser!=null && PointServerUtils.serverPthUser.getSignNum() >=2 && PointServerUtils.serverPthUser.getSignNum() <=5){
				addPoint(signAddPoint()*2,false);
				Utils.showToast(mContext, "恭喜，第"+(PointServerUtils.serverPthUser.getSignNum()+1)+"次签到，奖励"+signAddPoint()*2+"学币");
			}else if(PointServerUtils.serverPthUser!=null && PointServerUtils.serverPthUser.getSignNum() == 6){
				addPoint(signAddPoint()*3,false);
				Utils.showToast(mContext, "恭喜，第7次签到，奖励"+signAddPoint()*3+"学币");
			}else if(PointServerUtils.serverPthUser!=null && PointServerUtils.serverPthUser.getSignNum() == 13){
				Utils.showToast(mContext, "恭喜，第14次签到，奖励"+signAddPoint()*4+"学币");
				addPoint(signAddPoint()*4,false);
			}else{
				addPoint(signAddPoint(),false);
				Utils.showToast(mContext, "签到成功，添加"+signAddPoint()+"学币");
			}
			
			
			// Fetches the user on a background thread, sets today's date and increments the sign
			// count before pushing the record; it is skipped when no userId is returned.
			new Thread(new Runnable() {				
				@Override
				public void run() {
					PthUser user = PointServerUtils.getUser(mContext);
					if(user!=null&&!StringUtil.isBlank(user.getUserId())){
						user.setSignDate(signDate);
						user.setSignNum(user.getSignNum()+1);
						LogUtil.v("update pth user");
						PointServerUtils.updatePthUserToServer(mContext, user);
					}
					
				}
			}).start();
			// Records the sign-in time, which starts the 30-minute block checked in isSign.
			setLastSignTime();
		}else
			result = false;
		return result;
	}
	
	/**
	 * Shows the unlock dialog with the base cost and the reconciled current balance.
	 */
	public static void showPointDialog(Activity context,String modelname,String addText){
		
		new PointDialog(context, 4)
        .setModleName(modelname)
        .setTitleText("开启模块")
        .setCustomCancleButton(R.drawable.btn_cancel)
        .setCustomConfirmButton(R.drawable.btn_confirm)
        .setContentText("您需要"+getOneItemActiveNeedPoint(false)+"学币开启"+addText+",\n您现在有"+getCurrentPoint()+"学币!")
        .setCancelText("开启")
        .setConfirmText("获取学币")
        .setCustomImageAnim(R.drawable.icon_frame_anim)
        .showCancelButton(true)
        .show();
	}
	
	/**
	 * Same as showPointDialog, but flagged as tone, so the cost shown is doubled.
	 */
	public static void showActivieDialogTone(Activity context,String modelname,String addText){
		
		new PointDialog(context, 4)
        .setModleName(modelname)
        .setIsTone(true)
        .setTitleText("开启模块")
        .setCustomCancleButton(R.drawable.btn_cancel)
        .setCustomConfirmButton(R.drawable.btn_confirm)
        .setContentText("您需要"+getOneItemActiveNeedPoint(true)+"学币开启"+addText+",\n您现在有"+getCurrentPoint()+"学币!")
        .setCancelText("开启")
        .setConfirmText("获取学币")
        .setCustomImageAnim(R.drawable.icon_frame_anim)
        .showCancelButton(true)
        .show();
	}

	/**
	 * Prefixes the device id with "k".
	 */
	public static String getUserId(Context context) {
		String userId = "k"+PhoneUtils.getDeviceId(context);
		
		return userId;
	}
	/**
	 * Runs on a new thread. The default free modules are set before pthInit so that initFreeModle
	 * falls back to the configured list, and MyApplication.initPointData runs in between.
	 */
	public static void initServerData() {

		new Thread(new Runnable() {				
			@Override
			public void run() {
				setDefaultFreeModle(AdsConstants.DEFAULT_FREE_MODLE);
				MyApplication.initPointData();
				pthInit();
			}
		}).start();
	}
	
	
}
