/*
 * Keeps a process-wide copy of the user's server record (points, coupon, sign date, install count,
 * activated modules, order ids) and syncs it with a web service over HTTP GET; it also checks
 * pending orders to grant points or pro status. Every request goes through one shared HttpUtils_2
 * built by init, which first may move all endpoint URLs to a remote-config "serverUrl". Lookups by
 * user id or coupon block on sendSync, so callers start threads around them. All writes funnel
 * into updatePthUserToServer, which turns the user into one GET URL and drops a repeat of the same
 * URL within 2 seconds. serverPthUser is static state that worker threads and HTTP callbacks both
 * read and replace.
 */
package com.pribevo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.trinea.android.common.util.JSONUtils;
import cn.trinea.android.common.util.StringUtils;

import com.pribevo.vo.PthUser;
import com.pribevo.yueyu.viewcontroller.PointViewController;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class PointServerUtils {
	//server's url
	public static String baseUrl = HttpsHostsUtil.getApiHost() + "wapsPay/";
	/**
	 * These are built from the default baseUrl when the class loads; changing baseUrl later does
	 * not change them, which is why init rebuilds each one.
	 */
	public static String queryUrl = baseUrl + "query.do";
	public static String queryProUrl = baseUrl + "queryProUser.do";
	public static String updateUserUrl = baseUrl + "updatePthUserNew.do";
	public static String userCouponUrl = baseUrl + "userCoupon.do";
	/**
	 * This one and the coupon URL end in a parameter name, so callers append the raw value
	 * straight after it.
	 */
	public static String queryUserUrl = baseUrl + "queryPthUser.do?userId=";
	public static String queryUserByCouponUrl = baseUrl + "queryPthUserByCoupon.do?coupon=";
	
	
	/**
	 * Set only when a remote serverUrl was applied; without one, every init call reads the config
	 * again, while httpUtils is still created only once.
	 */
	private static boolean isInit = false;
	public static HttpUtils_2 httpUtils;
	
	/**
	 * Cached server-side user shared by the whole class: the change methods edit it in place, and
	 * initPthUser or a lookup may replace it.
	 */
	public static PthUser serverPthUser;

	public static void init(Context context){
		if(!isInit){
			String serverUrl = UmengUtils.getConfigParams(context, "serverUrl");
			LogUtil.v("baseUrl:"+baseUrl);
			// A value must start with "http" to be used, and it needs its trailing slash, because
			// endpoint names are appended directly.
			if(!StringUtil.isBlank(serverUrl) && serverUrl.startsWith("http")){
				baseUrl = serverUrl;
				LogUtil.v("change baseUrl:"+serverUrl);
				updateUserUrl = baseUrl + "updatePthUserNew.do";
				userCouponUrl = baseUrl + "userCoupon.do";
				queryUserUrl = baseUrl + "queryPthUser.do?userId=";
				queryUserByCouponUrl = baseUrl + "queryPthUserByCoupon.do?coupon=";
				queryUrl = baseUrl + "query.do";
				queryProUrl = baseUrl + "queryProUser.do";
				isInit = true;
			}
			if(httpUtils == null){
				httpUtils = new HttpUtils_2();
				// An expiry of 0 stops the library's cache from answering repeated GETs of the
				// same query URL with a stale body.
				httpUtils.configCurrentHttpCacheExpiry(0);
			}
		}
	}
	
	/**
	 * Blocks on the network the first time, or again on each call while the lookup keeps failing
	 * and returns null, so callers must not be on the main thread.
	 */
	public static PthUser getUser(Context context){
		init(context);
		if(serverPthUser==null){
			serverPthUser = PointServerUtils.searchPthByUserId(context, PointManager.getUserId(context));
		}
		return serverPthUser;
	}
	
	public static void setUser(PthUser user){
		serverPthUser = user;
	}
	
	/**
	 * A missing or non-positive count is replaced instead of added to. Example: 5 plus 3 gives 8,
	 * but 0 or null plus 3 gives 3. The upload is attempted even with no cached user, and
	 * updatePthUserToServer ignores a null user.
	 */
	public static void addInstallAppNum(final Context context,int addNum){
		if(serverPthUser != null && !StringUtil.isBlank(serverPthUser.getUserId())){
			Integer installedNum = serverPthUser.getInstalledAppNum();
			if(installedNum!=null && installedNum>0){
				serverPthUser.setInstalledAppNum(installedNum + addNum);
				LogUtil.v("installedAppNum:"+serverPthUser.getInstalledAppNum());
			}else{
				serverPthUser.setInstalledAppNum(addNum);
				LogUtil.v("installedAppNum:"+serverPthUser.getInstalledAppNum());
			}
		}
		LogUtil.v("update pth user");
		updatePthUserToServer(context, serverPthUser);
	}
	
	
	public static void updateBuyOrders(final Context context,final String orderId){
		// getUser may do a blocking lookup, so both the fetch and the upload run on their own
		// thread.
		Thread th = new Thread(new Runnable(){
			public void run() {
				getUser(context).setBuyOrderIds(orderId);
				LogUtil.v("update pth user");
				updatePthUserToServer(context, getUser(context));
			}
		});
		th.start();
	}
	
	/**
	 * resetPoint is a value from the server to apply once. For example, 50 sets local points to
	 * 50, then the field is cleared to 0 and uploaded so the next fetch does not apply it again.
	 */
	public static void updateResetPoint(final Context context,final PthUser user){
		if(user.getResetPoint()!=null && user.getResetPoint()>0){
			PointManager.setPoint(user.getResetPoint());
			user.setResetPoint(0);
			Thread th = new Thread(new Runnable(){
				public void run() {
					LogUtil.v("update pth user");
					updatePthUserToServer(context, user);
				}
			});
			th.start();
		}
	}
	
	/** The coupon lookup blocks, so the coupon is made and the user sent off the main thread. */
	private static void updateWithNewCoupon(final Context context, final PthUser pthUser){
		new Thread(new Runnable(){
			public void run() {
				pthUser.setCoupon(generateCoupon(context));
				LogUtil.v("update pth user");
				updatePthUserToServer(context, pthUser);
			}
		}).start();
	}
	
	/**
	 * Three cases: a cached user with an id is edited; otherwise the user is fetched by id
	 * (blocking); if that also yields no id, a fresh record with a new coupon is built. A blank
	 * moduls keeps the existing modules, except on a fresh record, where it is stored as given.
	 */
	public static void changePointAndActivedModule(final Context context,int point,String moduls){
		try{
			if(serverPthUser!=null && !StringUtil.isBlank(serverPthUser.getUserId())){
				serverPthUser.setPoint(point);
				if(!StringUtil.isBlank(moduls)){
					serverPthUser.setActivedModules(moduls);
				}
			}else{
				String userId = PointManager.getUserId(context);
				serverPthUser =  PointServerUtils.searchPthByUserId(context, userId);
				if(serverPthUser!=null && !StringUtil.isBlank(serverPthUser.getUserId())){
					serverPthUser.setPoint(point);
					if(!StringUtil.isBlank(moduls)){
						serverPthUser.setActivedModules(moduls);
					}
				}else{
					serverPthUser = new PthUser();
					serverPthUser.setUserId(userId);
					serverPthUser.setPoint(point);
					serverPthUser.setSignDate(PointManager.getSignDate());
					serverPthUser.setCoupon(generateCoupon(context));
					serverPthUser.setCouponUsedTimes(0);
					serverPthUser.setCreateDate(DateUtils.getCurrentDate());
					serverPthUser.setVersion(PhoneUtils.getVersionCode(context));
					serverPthUser.setActivedModules(moduls);
				}
			}
			LogUtil.v("update pth user");
			updatePthUserToServer(context, serverPthUser);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same three cases as changePointAndActivedModule, but only points change. Creating a fresh
	 * record calls generateCoupon, which blocks on lookups.
	 */
	public static void changePoint(final Context context,int point){
		try{
			if(serverPthUser!=null && !StringUtil.isBlank(serverPthUser.getUserId())){
				serverPthUser.setPoint(point);
			}else{
				String userId = PointManager.getUserId(context);
				serverPthUser =  PointServerUtils.searchPthByUserId(context, userId);
				if(serverPthUser!=null && !StringUtil.isBlank(serverPthUser.getUserId())){
					serverPthUser.setPoint(point);
				}else{
					serverPthUser = new PthUser();
					serverPthUser.setUserId(userId);
					serverPthUser.setPoint(point);
					serverPthUser.setSignDate(PointManager.getSignDate());
					serverPthUser.setCoupon(generateCoupon(context));
					serverPthUser.setCouponUsedTimes(0);
					serverPthUser.setCreateDate(DateUtils.getCurrentDate());
					serverPthUser.setVersion(PhoneUtils.getVersionCode(context));
				}
			}
			LogUtil.v("update pth user");
			updatePthUserToServer(context, serverPthUser);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Time of the last update sent, used with lastUpdateUrl to throttle duplicate updates;
	 * lastUseCouponTime throttles userCoupon separately.
	 */
	public static long lastUpdateTime;
	public static long lastUseCouponTime;
	private static String lastUpdateUrl;
	
	/**
	 * Callback variant: the caller's callback gets the response, and the time is stamped only
	 * after send returns without throwing.
	 */
	public static void updatePthUserToServer(final Context context,final PthUser pthUser,
			RequestCallBack<String> callback){
		try{
			init(context);
			if(pthUser==null)return;
			LogUtil.v("update pthString :"+ pthUser.toString());
			String url = generateUpdateUrl(context, pthUser);
			// Only identical URLs are throttled. Example: a send at t=0 and the same URL at t=1500
			// ms drops the second, while at t=2100 ms it goes out; any changed field gives a
			// different URL and passes at once.
			if(url.equals(lastUpdateUrl) && System.currentTimeMillis() - lastUpdateTime < 2000){//在2秒之内不能连续返回2次相同调用
				UmengUtils.onEvent(context, "update_intercept", "hascallback");
				LogUtil.v("update reject for too frq");
				return;
			}
			LogUtil.v("update url:"+url);
			lastUpdateUrl = url;
			httpUtils.send(HttpRequest.HttpMethod.GET, url, callback);
			lastUpdateTime = System.currentTimeMillis();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * userId comes from PointManager and version from the device, not from pthUser. Numeric fields
	 * are appended raw, so a null Integer shows up as the text "null"; string fields are UTF-8
	 * encoded.
	 */
	private static String generateUpdateUrl(Context context,PthUser pthUser) {
		String url = updateUserUrl+ "?userId="
				+StringUtil.utf8Encode(PointManager.getUserId(context))
				+ "&point=" + pthUser.getPoint()
				+ "&signDate="+StringUtil.utf8Encode(pthUser.getSignDate())
				+ "&coupon="+StringUtil.utf8Encode(pthUser.getCoupon())
				+ "&couponUsedTimes="+pthUser.getCouponUsedTimes()
				+ "&isUsedCoupon="+pthUser.isUsedCoupon()
				+ "&useMycouponUsers="+StringUtil.utf8Encode(pthUser.getUseMycouponUsers())
				+ "&installAppNum="+pthUser.getInstalledAppNum()
				+ "&signNum="+pthUser.getSignNum()
			    + "&version="+PhoneUtils.getVersionCode(context)
			    + "&resetPoint="+pthUser.getResetPoint()
			    + "&activedModules="+StringUtil.utf8Encode(pthUser.getActivedModules())
			    + "&buyOrderIds="+StringUtil.utf8Encode(pthUser.getBuyOrderIds())
			    + "&createDate="+StringUtil.utf8Encode(pthUser.getCreateDate());
		return url;
	}
	
	public static void updatePthUserToServer(final Context context,final PthUser pthUser){
		try {
			init(context);
			if(pthUser==null)return;
			LogUtil.v("update pthString :"+ pthUser.toString());
			String url = generateUpdateUrl(context, pthUser);
			// The early return skips the stamp after the try, so a dropped call leaves
			// lastUpdateTime unchanged.
			if(url.equals(lastUpdateUrl) && System.currentTimeMillis() - lastUpdateTime < 2000){//在2秒之内不能连续返回2次相同调用
				UmengUtils.onEvent(context, "update_intercept", "nocallback");
				LogUtil.v("update reject for too frq");
				return;
			}
			LogUtil.v("update url:"+url);
			lastUpdateUrl = url;
			
			// Fire and forget: the response is only logged, and serverPthUser is not changed by
			// it.
			httpUtils.send(HttpRequest.HttpMethod.GET, 
					url,
			        new RequestCallBack<String>(){
				        public void onStart() {
					    }

		                public void onLoading(long total, long current, boolean isUploading) {
			            }

		                public void onSuccess(ResponseInfo<String> responseInfo){
			            	LogUtil.v("update result:"+responseInfo.toString());
			            }

		                public void onFailure(HttpException error, String msg) {
		                	LogUtil.e("update failed :", error.getCause());
				        }
			     });
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the time is stamped even when building or sending the request threw.
		lastUpdateTime = System.currentTimeMillis();
	}
	

	/**
	 * Blocking lookup; the coupon is appended without encoding. It returns null only when an
	 * exception occurs; otherwise it returns a PthUser parsed from whatever body came back, which
	 * generateCoupon compares by coupon.
	 */
	public static PthUser searchPthByCoupon(Context context,String coupon) {
		PthUser pthUser = null;
		try {
			init(context);
			try {
				ResponseStream responseStream = httpUtils.sendSync(
						HttpRequest.HttpMethod.GET,
						queryUserByCouponUrl + coupon);
				
				String pthString =  responseStream.readString();
				LogUtil.v("pthString:"+ pthString);
				
				pthUser = new PthUser(pthString);
				
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pthUser;
	}
	
	/**
	 * Redeems a coupon for the current user, blocking. The 2-second window is stamped before the
	 * request, so a failed attempt still blocks retries for 2 seconds. Success means any body
	 * containing "success".
	 */
	public static boolean userCoupon(Context context,String coupon){
		boolean isSuccess = false;
		if(System.currentTimeMillis()-lastUseCouponTime <2000){//2秒之内只能提交一次coupon
			LogUtil.v("update reject for too frq");
			return isSuccess;
		}
		lastUseCouponTime = System.currentTimeMillis();
		init(context);
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET,
					userCouponUrl +"?coupon=" +StringUtil.utf8Encode(coupon) + "&userId=" +PointManager.getUserId(context));
			String result =  responseStream.readString();
			LogUtil.v("user coupon result:"+ result);
			if(!StringUtil.isBlank(result) && result.contains("success")){
				isSuccess = true;
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		return isSuccess;
	}
	
	/**
	 * Blocking fetch by id. On success it also saves the 6-character coupon to local storage and
	 * applies any pending resetPoint, which starts an upload thread. It returns null on any
	 * exception.
	 */
	public static PthUser searchPthByUserId(Context context,String userId) {
		init(context);
		try {
			ResponseStream responseStream = httpUtils.sendSync(
					HttpRequest.HttpMethod.GET,
					queryUserUrl + userId);
			
			String pthString =  responseStream.readString();
			LogUtil.v("pthString:"+ pthString);
			
			PthUser pthUser = new PthUser(pthString);
			cacheCouponToLocal(context,pthUser);
			updateResetPoint(context,pthUser);
			return pthUser;
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Async variant: the raw response goes to the caller's callback, with no coupon caching or
	 * resetPoint handling.
	 */
	public static void searchPthByUserId(Context context,RequestCallBack<String> callback) {
		
		try {
			String userId = PointManager.getUserId(context);
			init(context);
			
			httpUtils.send(HttpRequest.HttpMethod.GET,
					queryUserUrl + userId,
					callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Loads the server record into serverPthUser in the background. A response without a userId
	 * counts as "no record": a new user is built from local points and sign date, then uploaded
	 * with a new coupon. On failure nothing changes.
	 */
	public static void initPthUser(final Context context){
		init(context);
		final String userId = PointManager.getUserId(context);
		try {
			httpUtils.configCurrentHttpCacheExpiry(0);
			httpUtils.send(HttpRequest.HttpMethod.GET,
					queryUserUrl + userId,
					new RequestCallBack<String>() {
						
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String resultString = "";
							if (responseInfo != null && !StringUtils.isBlank(responseInfo.result)) {
								resultString = responseInfo.result;
								LogUtil.v("pthString:"+ resultString);
							}
							LogUtil.v("resutl userId" + JSONUtils.getString(resultString, "userId", ""));
							
							// JSONUtils returns the "" default for a missing key or unparsable
							// text, so an empty or error body also leads to creating a new user.
							if(StringUtil.isBlank(JSONUtils.getString(resultString, "userId", ""))){
								//服务器创建新用户
								serverPthUser = new PthUser();
								serverPthUser.setUserId(userId);
								serverPthUser.setPoint(PointManager.getCurrentPoint());
								serverPthUser.setSignDate(PointManager.getSignDate());
								serverPthUser.setCouponUsedTimes(0);
								serverPthUser.setCreateDate(DateUtils.getCurrentDate());
								serverPthUser.setVersion(PhoneUtils.getVersionCode(context));
								updateWithNewCoupon(context, serverPthUser);
							}else{
								// An existing record keeps its coupon; only a blank one gets a new
								// coupon generated and uploaded, and a pending resetPoint is
								// applied either way.
								serverPthUser = new PthUser(resultString);
								cacheCouponToLocal(context, serverPthUser);
								if(serverPthUser!=null && StringUtil.isBlank(serverPthUser.getCoupon())){
									updateWithNewCoupon(context, serverPthUser);
								}
								updateResetPoint(context,serverPthUser);
							}
							
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Blocking: takes the coupon saved under "myCoupon" or else a random 6-character string, then
	 * asks the server whether any user owns it. A saved coupon goes through the same check, so a
	 * match replaces it too. It returns "" if anything throws.
	 */
	public static String generateCoupon(Context context) {
		String coupon = "";
		try {
			coupon = FileUitl.getDateString(context, "myCoupon");
			if(!StringUtil.isBlank(coupon)){
				coupon = coupon.trim();
			}
			int generateCoupnTimes = 0;//控制最多10次随机生成
			if(StringUtil.isBlank(coupon)){//本地不存在coupon则随机生成coupon
				coupon = StringRandom.getStringRandom(6);
			}
			PthUser user = searchPthByCoupon(context,coupon);
			// Redraws while the lookup returns a record holding this exact coupon, at most 10
			// times; after the tenth redraw the last candidate is kept unchecked.
			while (user != null &&( user.getCoupon() != null && user.getCoupon().equals(coupon)) && generateCoupnTimes<10) {//随机生成的coupon已被用则重新生成
				coupon = StringRandom.getStringRandom(6);
				LogUtil.v("genre coupon again:"+coupon);
				user = searchPthByCoupon(context,coupon);
				generateCoupnTimes++;
			}
			// Lowercasing comes after the server checks, so the lookups used the candidate in its
			// original case.
			coupon = coupon.toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
			coupon = "";
		}
		return coupon;
	}


	/**
	 * Runs only while the local flag says not pro. The response is a JSON array of orders; each
	 * entry whose orderId starts with "200" and whose resultCode is "0" sets pro, sends what=200
	 * and clears the pending order id.
	 */
	public static void rereshProUserByServer(final Context context,final Handler handler) {
		try {
			if (!PointManager.isProUser()) {// 本地不是专业版时才向服务端查询
				String userId = PointManager.getUserId(context);
				init(context);
				httpUtils.send(HttpRequest.HttpMethod.GET, queryProUrl + "?user_id=" + userId,
						new RequestCallBack<String>() {
							@Override
							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current,boolean isUploading) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// Any successful response resets the retry counter that
								// initPayInfo counts down, even if no order matches.
								Preference.getEditor(context).putInt("needRereshProUserInfoNum", 0).commit();
								LogUtil.v("reset needRereshProUserInfoNum to 0:");
								String resultString = "";
								if (responseInfo != null && responseInfo.result != null) {
									resultString = responseInfo.result;
								}
								// 此处为解析过程
								try {
									JSONArray jsonObject = new JSONArray(resultString);
									if (jsonObject != null && jsonObject.length()>0) {
										
										for(int i=0;i<jsonObject.length();i++){
											String serverOrderId = JSONUtils.getString(jsonObject.getJSONObject(i), "orderId",
													"");
											String resultCode = JSONUtils.getString(jsonObject.getJSONObject(i), "resultCode",
													"");
											if (serverOrderId.startsWith("200") && resultCode.equals("0")) {
												PointManager.setProUser(true);
												if (handler!=null) {
													Message msg = new Message();
													msg.what = 200;
													handler.sendMessage(msg);
												}

												try{
													String userId = PointManager.getUserId(context);
													LogUtil.v("activedByProQuery buy good2：" +userId);
													UmengUtils.onEvent(context,"activeByServerUserId", "activedByProQuery:" +userId+";orderId:"+serverOrderId);		
												}catch(Exception e){
													e.printStackTrace();
												}
												Preference.getEditor(context).putString("unSuccessPayOrderId", "").commit();
											}
										}
										
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(HttpException error,String msg) {
							}

						});
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Resolves the order id saved as unsuccessful. The response is one JSON object whose orderId
	 * prefix picks the reward when resultCode is "0": 110 gives +200 points, 200 gives pro, 210
	 * gives +300 and 310 gives +500.
	 */
	public static void rereshPayByServer(final Context context,final Handler handler) {
		try {
			String orderId = Preference.getPreference(context).getString("unSuccessPayOrderId", "");
			LogUtil.v("unSuccessPay orderId:" + orderId);
			// Ids of 3 or more characters are queried. Example: "ab" is skipped, while "110x" is
			// sent.
			if(orderId!=null && orderId.length() > 2){//订单号3位以上才刷新
				init(context);
				httpUtils.send(HttpRequest.HttpMethod.GET, queryUrl + "?order_id=" + orderId,
						new RequestCallBack<String>() {
							@Override
							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Preference.getEditor(context).putInt("needRereshProUserInfoNum", 0).commit();
								// The pending order id is cleared on every successful response,
								// matched or not, so it is queried only until the first answer
								// arrives.
								Preference.getEditor(context).putString("unSuccessPayOrderId", "").commit();
								String resultString = "";
								if (responseInfo != null && responseInfo.result != null) {
									resultString = responseInfo.result;
								}
								// 此处为解析过程
								String serverOrderId = JSONUtils.getString(
										resultString, "orderId", "");
								String resultCode = JSONUtils.getString(
										resultString, "resultCode", "");
								String userId = PointManager.getUserId(context);
								// Message.what starts at 0, so when no prefix matches, the
								// caller's handler gets what=0.
								Message smsg = new Message();
								if (serverOrderId.startsWith("110") && resultCode.equals("0")) {
									smsg.what = 110;
									PointManager.addPoint(200, true);
									LogUtil.v("buy good1");
									try{
										UmengUtils.onEvent(context, "activeByServerUserId", userId+";orderId:"+serverOrderId+",add point:200");
									}catch(Exception e){
										e.printStackTrace();
									}
								}else if (serverOrderId.startsWith("200") && resultCode.equals("0")) {
									smsg.what = 200;
									PointManager.setProUser(true);
									LogUtil.v("buy good2");
									try{
										UmengUtils.onEvent(context, "activeByServerUserId", userId+";orderId:"+serverOrderId);
									}catch(Exception e){
										e.printStackTrace();
									}
								}else if (serverOrderId.startsWith("210") && resultCode.equals("0")) {
									smsg.what = 210;
									PointManager.addPoint(300, true);
									LogUtil.v("buy good2");
									try{
										UmengUtils.onEvent(context, "activeByServerUserId", userId+";orderId:"+serverOrderId+",add point:300");
									}catch(Exception e){
										e.printStackTrace();
									}
								}else if (serverOrderId.startsWith("310") && resultCode.equals("0")) {
									smsg.what = 310;
									PointManager.addPoint(500, true);
									LogUtil.v("buy good2");
									try{
										UmengUtils.onEvent(context, "activeByServerUserId", userId+";orderId:"+serverOrderId+",add point:500");
									}catch(Exception e){
										e.printStackTrace();
									}
								}
								Message msg = new Message();
								msg.what = 0;
								// PointViewController's handler is always told to refresh with
								// what=0, whatever the outcome.
								PointViewController.myHandler.sendMessage(msg);
								if(handler!=null){
									handler.sendMessage(smsg);
								}
							}

							@Override
							public void onFailure(HttpException error,String msg) {
							}

						});
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Copy of the stored retry count, defaulting to 2 when never stored.
	 */
	private static int needRereshProUserInfoNum;
	
	/**
	 * False in each new process and after setNeedRereshProUser, so the first initPayInfo call
	 * refreshes even when the count is at 0 or below.
	 */
	private static boolean isRefreshPayInfo;
	public static void initPayInfo(final Context context,final Handler handler) {
		needRereshProUserInfoNum = Preference.getPreference(context)
				.getInt("needRereshProUserInfoNum", 2);
		LogUtil.v("needRereshProUserInfoNum:" + needRereshProUserInfoNum);
		// Example: with the default 2, the first run stores 1 and the next stores 0. After that,
		// only a new process or setNeedRereshProUser triggers a refresh; a negative count also
		// stops it, since the test is > 0.
		if ((needRereshProUserInfoNum > 0 || !isRefreshPayInfo) && Utils.isNetok(context)) {	
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					// Both calls only queue async requests; the counter below is decremented
					// without waiting, while their success callbacks reset it to 0 whenever they
					// arrive.
					rereshProUserByServer(context,handler);
					rereshPayByServer(context,handler);
					isRefreshPayInfo = true;
					Preference
					.getEditor(context)
					.putInt("needRereshProUserInfoNum",
							--needRereshProUserInfoNum).commit();
				}
			});
			t.start();
		}
	}
	
	public static void setNeedRereshProUser() {
		// Makes the next initPayInfo call refresh regardless of the stored count, though it still
		// needs the network.
		isRefreshPayInfo = false;
	}

	/**
	 * Updates baseUrl only; the endpoint URL fields keep the values that init or class loading
	 * gave them.
	 */
	public static String getBaseUrl(Context context) {
		String serverUrl = UmengUtils.getConfigParams(context, "serverUrl");
		if(!StringUtil.isBlank(serverUrl) && serverUrl.startsWith("http")){
			baseUrl = serverUrl;
			LogUtil.v("change baseUrl:"+serverUrl);
		}
		return baseUrl;
	}
	
	/**
	 * Like getBaseUrl, it does not rebuild the endpoint URLs.
	 */
	public static void setBaseUrl(String baseUrl) {
		PointServerUtils.baseUrl = baseUrl;
	}

	private static void cacheCouponToLocal(Context context, PthUser serverPthUser) {
		// Only 6-character coupons are stored, the length generateCoupon draws, so it reuses them
		// later as its first candidate.
		if(!StringUtil.isBlank(serverPthUser.getCoupon()) && serverPthUser.getCoupon().length()==6){
			FileUitl.setDate(context, "myCoupon", serverPthUser.getCoupon());
		}
	}
}
