/*
 * Runs a two-page points screen inside a host Activity: one page shows the user's point balance,
 * sign-in and rows for buying, sharing, coupons and help, and the other is a mall list with a
 * banner carousel. The constructor stores the Activity and root view, and initView must run next
 * to build the pager, inflate both pages and wire their listeners. initPointMall fills the mall
 * page from goods data held in MyApplication. Balance labels, adapters and the pager sit in static
 * fields, so the static myHandler can refresh them from any thread by message. onResume re-applies
 * sign-in, VIP and switch-driven visibility, and starts a background check that credits points
 * when other users redeemed this user's shared coupon.
 */
package com.pribevo.yueyu.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velneno.korean.AboutusActivity;
import com.velneno.korean.BuyActivity;
import com.velneno.korean.BuyNewActivity;
import com.velneno.korean.BuyPointActivity;
import com.velneno.korean.BuyPointNewActivity;
import com.velneno.korean.CouponActivity;
import com.velneno.korean.EditAddressActivity;
import com.velneno.korean.FaqActivity;
import com.velneno.korean.GoodsDetailsActivity;
import com.velneno.korean.LotteryActivity;
import com.velneno.korean.MyApplication;
import com.velneno.korean.MyOrderActivity;
import com.velneno.korean.R;
import com.velneno.korean.ShareActivity;
import com.velneno.korean.VipMaterailsActivity;
import com.velneno.korean.fragment.PointFragment;
import com.pribevo.adapter.GridAdapter;
import com.pribevo.adapter.MyPagerAdapter;
import com.pribevo.adapter.PointMallBannerAdapter;
import com.pribevo.adapter.PointMallGoodsListAdapter;
import com.pribevo.data.GoodsOderManager;
import com.pribevo.utils.AdsUtils;
import com.pribevo.utils.ConfigUtils;
import com.pribevo.utils.LogUtil;
import com.pribevo.utils.PhoneUtils;
import com.pribevo.utils.PointManager;
import com.pribevo.utils.PointServerUtils;
import com.pribevo.utils.Preference;
import com.pribevo.utils.StringUtil;
import com.pribevo.utils.UmengUtils;
import com.pribevo.utils.Utils;
import com.pribevo.utils.VollyManager;
import com.pribevo.view.CustomViewPager;
import com.pribevo.view.ScllorTabView;
import com.pribevo.vo.GoodsOrder;
import com.jakewharton.android.viewpagerindicator.CirclePageIndicator;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Static fields are overwritten by every construction and initView, so myHandler and outside
 * callers act on the views of the most recently built instance.
 */
public class PointViewController{
	/**
	 * Static because the static handler needs it; each constructor call replaces it with the
	 * newest Activity.
	 */
	private static Activity context;
	View pointInfoView;
	private boolean isWangziFu;
	private TextView txtBuyAll;
	String orderId = "";
	String userId = "";
	String goodsName4 = "购买韩语流利说所有服务";
	/**
	 * Default price, replaced in initPriceAndGoods when the "goods4_price_new" config value parses
	 * to a positive number.
	 */
	float price4 = 9.99f;
	String time = "";
	String goodsDesc = "buy yueye service";
	String notifyUrl = PointServerUtils.baseUrl + "pth.do";
	
	/**
	 * Message codes handled by myHandler; senders put them in Message.what.
	 */
	public static final int HANGLER_MSG_REFRESH_POINT = 0;
	public static final int HANGLER_MSG_REFRESH_MALL_ADAPTER = 1;
	public static final int HANGLER_MSG_NEW_USER_USE_MYCOUPON = 2;
	/**
	 * Stay null until initPointInfoView and intiPointMallView have run, which is why the handler
	 * and onResume null-check them.
	 */
	private static TextView txtPoint, txtPointInMall;
	/**
	 * Set true when the download row is tapped; nothing in this class resets it.
	 */
	public static boolean isClickDownloadLayer;
	private TextView topPopulargoodsPoint, topPopulargoodsName, lotteryGoodsPoint, lotteryGoodsName;
	/**
	 * Written by initView as the negation of isFromMainView; reInitView rebuilds the screen while
	 * it is true.
	 */
	public static boolean isNeedRefreshView;

	/**
	 * Static so it survives across initPointMall calls; destory sets it to null, so the next
	 * initPointMall builds a new one.
	 */
	static PointMallGoodsListAdapter goodsAdapter;
	private List<View> listViews;	
	public  static CustomViewPager mPager;
	private Button btnPoint, btnMall;

	private ListView gridView;
	View pointMallView;
	
	static PointMallBannerAdapter bannerAdapter;
	private static ViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	/**
	 * Set true at the end of initPointMall.
	 */
	private boolean isInitPointMall;

	private RelativeLayout getPointByDownload, inputCoupon,
			buyLayer, shareLayer, buyAllLayer, problemLayer, aboutUsLayer;
	private ImageView shareLayerDivider, buyAllLayerDivider;

	private ImageView imgPortrait,lotteryGoodsIcon,topPopulargoodsIcon;
	
	private LinearLayout topPopularLayer;
	private RelativeLayout lotteryLayer, buyHistory;
	
	private ScllorTabView mScllorTabView;

	/**
	 * Builds no views; initView must be called before onResume, because onResume dereferences
	 * btnSign and the row layouts without null checks.
	 */
	public PointViewController(Activity context, View view) {
		pointView = view;
		this.context = context;
		userId = PointManager.getUserId(context);
		LogUtil.v("userId:" + userId);
	}
	
	
	
	// 刷新学币显示和商城列表的消息处理
	public static Handler myHandler = new Handler() {
		// A Handler created with no arguments binds to the Looper of the thread that creates it,
		// here whichever thread first initializes this class, so that must be the main thread for
		// these view updates to be legal.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Writes the live balance to both labels, and saves it as lastShowPoint only while
			// PointFragment.isShowing, so showPointAdded later diffs against what the user
			// actually saw.
			case HANGLER_MSG_REFRESH_POINT:
				int point = PointManager.getCurrentPoint();
				if (txtPoint != null) {
					txtPoint.setText(point + "学币");
					LogUtil.v("学币1："+point);
				}
				if (txtPointInMall != null) {
					txtPointInMall.setText("" + point);
				}
				if (PointFragment.isShowing) {
					Preference.getEditor(context)
							.putInt("lastShowPoint", point).commit();
				}
				break;
			// Sent after goods data changes so the mall list and banner redraw.
			case HANGLER_MSG_REFRESH_MALL_ADAPTER:
				if (goodsAdapter != null) {
					goodsAdapter.notifyDataSetChanged();
				}
				if (bannerAdapter != null) {
					bannerAdapter.notifyDataSetChanged();
				}
				break;
			// arg1 is the friend count and arg2 the points granted, as filled in by
			// isOtherUserUsedMyCoupon; lastShowPoint is saved here without checking visibility so
			// showPointAdded will not toast the same gain again.
			case HANGLER_MSG_NEW_USER_USE_MYCOUPON:
				Utils.showToast(context, "有" + msg.arg1 + "为好友使用了您分享的优惠券，获赠:"+msg.arg2+"学币！");
				point = PointManager.getCurrentPoint();
				if (txtPoint != null) {
					txtPoint.setText(point + "学币");
					LogUtil.v("学币3："+point);
				}
				if (txtPointInMall != null) {
					txtPointInMall.setText("" + point);
				}
				Preference.getEditor(context)
						.putInt("lastShowPoint", point).commit();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Toasts the gain since the balance was last shown, using lastShowPoint as the baseline.
	 * Example: saved 120, current 170, shows a gain of 50 and refreshes the labels after 1500 ms;
	 * with no gain the refresh comes after 500 ms. The new balance then becomes the baseline.
	 */
	public void showPointAdded() {
		int currentPoint = PointManager.getCurrentPoint();
		int lastShowPoint = Preference.getPreference(context).getInt(
				"lastShowPoint", 0);
		LogUtil.v("lastShowPoint:" + lastShowPoint + ",currentPoint:"
				+ currentPoint);

		// A saved value of 0 counts as never shown, so a first display or a zero balance never
		// toasts.
		if (lastShowPoint != 0 && lastShowPoint < currentPoint) {
			if (CouponActivity.isUseCoupon) {
				Utils.showToast(context, "优惠券使用成功,新增:"
						+ (currentPoint - lastShowPoint) + "学币");
			} else {
				Utils.showToast(context, "新增:"
						+ (currentPoint - lastShowPoint) + "学币");
			}
			myHandler.sendMessageDelayed(
					myHandler.obtainMessage(HANGLER_MSG_REFRESH_POINT),
					1500);
		} else {
			myHandler.sendMessageDelayed(
					myHandler.obtainMessage(HANGLER_MSG_REFRESH_POINT),
					500);
		}
		// 保存当前点数，供下次比较
		Preference.getEditor(context)
				.putInt("lastShowPoint", currentPoint).commit();
	}
	
	private View pointView;
	
	
	/**
	 * Sets up a two-tab indicator whose left margin is 0.5 × 0.3 of the screen width. Example:
	 * 1080 px gives 162 px. The tab buttons map to pager pages 0 and 1 through MyOnClickListener.
	 */
	public void initView(boolean isFromMainView){
		mScllorTabView = (ScllorTabView) pointView
				.findViewById(R.id.scllorTabview);
		mScllorTabView.setTabNum(2);
		float marginLeft = PhoneUtils.getScreenWidth(context) * 0.5f * 0.3f;
		mScllorTabView.setLeftMargin(marginLeft);
		mScllorTabView
				.setSelectedColor(
						context.getResources().getColor(R.color.white),
						context.getResources().getColor(R.color.white));

		btnPoint = (Button) pointView.findViewById(R.id.btnMyPoint);
		btnMall = (Button) pointView.findViewById(R.id.btnPointShop);

		btnPoint.setOnClickListener(new MyOnClickListener(0));
		btnMall.setOnClickListener(new MyOnClickListener(1));
		initMainViewPager();
		// When built from somewhere other than the main view, this marks the screen so the next
		// reInitView rebuilds it once.
		isNeedRefreshView = !isFromMainView;
	}
	
	
	
	
	
	/**
	 * initView(true) already clears the flag, so the reset after it repeats that; the rebuild
	 * inflates fresh pages and discards the old ones.
	 */
	public void reInitView(){
		if(isNeedRefreshView){
			initView(true);
			isNeedRefreshView = false;
		}
	}
	
	
	
	
	/**
	 * Inflates both pages anew on every call. Page 0 is the point info and page 1 is the mall,
	 * matching the MyOnClickListener indices and the onPageSelected cases.
	 */
	private void initMainViewPager() {
		LayoutInflater mInflater = context.getLayoutInflater();
		pointInfoView = mInflater.inflate(R.layout.page_view_point_new, null);
		pointMallView = mInflater.inflate(R.layout.page_view_point_mall, null);
		

		mPager = (CustomViewPager) pointView.findViewById(R.id.vPager);
		listViews = new ArrayList<View>();

		listViews.add(pointInfoView);
		listViews.add(pointMallView);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// initPointInfoView runs onResume before the mall header exists on first build, so
		// txtPointInMall may still be null there, which onResume tolerates.
		initPointInfoView();
		intiPointMallView();
		RecommendedViewController recommendedViewController = new RecommendedViewController(context, pointInfoView);
		recommendedViewController.initView();
	}

	/**
	 * Only looks up the header views and wires click handlers; their content comes from
	 * initPointMall. The indicator starts hidden until banner ids are known.
	 */
	public void intiPointMallView() {
		gridView = (ListView) pointMallView.findViewById(R.id.goods_list);
		View headerView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.page_mall_list_headerview, null);
		// The header is added here, before initPointMall calls setAdapter; older platform versions
		// of ListView required that order.
		gridView.addHeaderView(headerView);
		txtPointInMall = (TextView) headerView.findViewById(R.id.txtPointInMall);
		topPopulargoodsName = (TextView)headerView.findViewById(R.id.topPopularGoodsName);
		topPopulargoodsPoint = (TextView)headerView.findViewById(R.id.topPopularGoodsPoint);
		topPopulargoodsIcon = (ImageView)headerView.findViewById(R.id.topPopulargoodsIcon);
		lotteryGoodsName = (TextView)headerView.findViewById(R.id.lotteryGoodsName);
		lotteryGoodsPoint = (TextView)headerView.findViewById(R.id.lotteryGoodsPoint);
		lotteryGoodsIcon = (ImageView)headerView.findViewById(R.id.lotteryIcon);
		topPopularLayer = (LinearLayout)headerView.findViewById(R.id.topPopularLayer);
		lotteryLayer = (RelativeLayout)headerView.findViewById(R.id.lotteryLayer);
		buyHistory = (RelativeLayout)headerView.findViewById(R.id.buyHistory);
		viewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
		pageIndicator = (CirclePageIndicator) headerView
				.findViewById(R.id.pageIndicator);
		pageIndicator.setVisibility(View.GONE);
		
		topPopularLayer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when a top popular goods exists and isWZFGoods is false. Opens the VIP
				// materials page if the saved order for that goods is a download goods, or if a
				// pro user views a download goods. Otherwise it opens the details page. The goods
				// is handed over through the static GoodsDetailsActivity.showGoods before the
				// Activity starts.
				if(MyApplication.topPopularGoods != null && !MyApplication.topPopularGoods.isWZFGoods()){
					GoodsOrder goodsOrder= GoodsOderManager.getSavedOderByGoodsId(context, MyApplication.topPopularGoods.getGoodsId());
					if((goodsOrder != null && goodsOrder.isDownloadGoods()) || (PointManager.isProUser() && MyApplication.topPopularGoods != null && MyApplication.topPopularGoods.isDownloadGoods())){
						GoodsDetailsActivity.showGoods = MyApplication.topPopularGoods;
						context.startActivity(new Intent(context,VipMaterailsActivity.class));
					}else{
						GoodsDetailsActivity.showGoods = MyApplication.topPopularGoods;
						context.startActivity(new Intent(context,GoodsDetailsActivity.class));
					}
				}
			}
		});
		
		lotteryLayer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the "lotterySwitcher" switch off, a toast is shown instead of opening the
				// lottery page.
				if (UmengUtils.getSwitherConfigParams(context,
						"lotterySwitcher")) {
					context.startActivity(new Intent(context,LotteryActivity.class));
				} else {
					Utils.showToast(context, "活动暂未开始，敬请期待");
				}
			}
		});
		
		buyHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,MyOrderActivity.class));
			}
		});
	}

	/**
	 * Looks up the point page views and shows the cached lastShowPoint at once, so the label is
	 * not blank before the handler posts the live value. It then wires each row, calls onResume to
	 * apply sign-in, VIP and visibility state, and sets the price. The timing logs measure each
	 * phase.
	 */
	public void initPointInfoView() {
		long time = System.currentTimeMillis();

		btnSign = (Button) pointInfoView.findViewById(R.id.btnSignIn);
		imgPortrait = (ImageView) pointInfoView.findViewById(R.id.portrait);
		getPointByDownload = (RelativeLayout) pointInfoView
				.findViewById(R.id.downloadLayer);
		inputCoupon = (RelativeLayout) pointInfoView.findViewById(R.id.couponLayer);
		buyLayer = (RelativeLayout) pointInfoView.findViewById(R.id.payLayer);
		buyAllLayer = (RelativeLayout) pointInfoView.findViewById(R.id.buyAllLayer);
		buyAllLayerDivider = (ImageView) pointInfoView.findViewById(R.id.buyAllLayerDivider);
		shareLayerDivider = (ImageView) pointInfoView
				.findViewById(R.id.shareLayerDivider);
		aboutUsLayer = (RelativeLayout)pointInfoView.findViewById(R.id.aboutUsLayer);
		problemLayer = (RelativeLayout)pointInfoView.findViewById(R.id.problemLayer);
		shareLayer = (RelativeLayout) pointInfoView.findViewById(R.id.shareLayer);
		pointLayer = (ScrollView) pointInfoView.findViewById(R.id.pointLayer);
		txtPoint = (TextView) pointInfoView.findViewById(R.id.txtPoint);
		txtBuyAll = (TextView) pointInfoView.findViewById(R.id.txtBuyAll);
		

		int lastShowPoint = Preference.getPreference(context).getInt(
				"lastShowPoint", 0);
		txtPoint.setText(lastShowPoint + "学币");
		LogUtil.v("学币2："+lastShowPoint);
		LogUtil.v("init point views time:"
				+ (System.currentTimeMillis() - time));
		time = System.currentTimeMillis();

		// Read here only for logging; the label keeps the cached value until a refresh message
		// arrives.
		int currentPoint = PointManager.getCurrentPoint();
		LogUtil.v("currentPoint:" + currentPoint);

		LogUtil.v("init sign time:" + (System.currentTimeMillis() - time));
		time = System.currentTimeMillis();

		imgPortrait.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Chooses the image from the flag as read before the toggle, then stores the
				// inverted flag. onResume, which reads the stored flag, therefore picks from the
				// new value.
				boolean isFeamle = Preference.getPreference(context)
						.getBoolean("isFemale", false);
				if(PointManager.isProUser()){
					if (isFeamle) {
						imgPortrait.setImageResource(R.drawable.portrait_vip);
					} else {
						imgPortrait.setImageResource(R.drawable.portrait_female_vip);
					}
				}else{
					if (isFeamle) {
						imgPortrait.setImageResource(R.drawable.portrait);
					} else {
						imgPortrait.setImageResource(R.drawable.portrait_female);
					}
				}
				
				Preference.getEditor(context)
						.putBoolean("isFemale", !isFeamle).commit();
			}
		});

		buyAllLayer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The new buy page opens only when both the "isChangeToNewBuyPointPage" and
				// "pingpay" switches are true.
				if (UmengUtils.getSwitherConfigParamsCanNUll(context,
						"isChangeToNewBuyPointPage")
						&& UmengUtils.getSwitherConfigParamsCanNUll(context,
								"pingpay")) {
					context.startActivity(new Intent(context,BuyNewActivity.class));
				} else {
					context.startActivity(new Intent(context,BuyActivity.class));
				}
				UmengUtils.onEvent(context, "click_point_center_item","buyall");
			}
		});
		
		aboutUsLayer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengUtils.onEvent(context, "point_page_about_us_click");
				context.startActivity(new Intent(context,AboutusActivity.class));
			}
		});
		
		problemLayer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengUtils.onEvent(context, "point_page_faq_click");
				context.startActivity(new Intent(context,FaqActivity.class));
			}
		});

		btnSign.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sign-in is tried when already signed today or when the network is up. If signIn
				// returns true, the labels refresh after 300 ms. If it returns false, the
				// already-signed toast is shown. Both paths mark the button as signed.
				if (PointManager.isSign() || Utils.isNetok(context)) {
					if (PointManager.signIn()) {
						myHandler.sendMessageDelayed(myHandler
								.obtainMessage(HANGLER_MSG_REFRESH_POINT),
								300);
						signed();
						// Storing the new balance as the baseline keeps showPointAdded from
						// toasting the sign-in bonus a second time.
						Preference
								.getEditor(context)
								.putInt("lastShowPoint",
										PointManager.getCurrentPoint())
								.commit();

					} else {
						Utils.showToast(context,
								"今日已签到，请明日再来！连续签到有惊喜哦！");
						signed();
					}
				} else {
					Utils.showToast(context, "网络不可用，无法签到，请先开启网络");
				}
			}
		});

		buyLayer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs both the switch and ConfigUtils.isPingPayON to pick the new purchase page.
				if (UmengUtils.getSwitherConfigParamsCanNUll(context,
						"isChangeToNewBuyPointPage")
						&& ConfigUtils.isPingPayON(context)) {
					context.startActivity(new Intent(context,BuyPointNewActivity.class));
				} else {
					context.startActivity(new Intent(context,BuyPointActivity.class));
					
				}
				UmengUtils.onEvent(context, "click_point_center_item","buypoint");
			}
		});

		shareLayer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling onResume here also starts another coupon-check thread, which the
				// isRefreshOver guard stops if one is still running.
				onResume();
				context.startActivity(new Intent(context,ShareActivity.class));
				UmengUtils.onEvent(context, "click_point_center_item","share");
			}
		});

		inputCoupon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,CouponActivity.class));
				UmengUtils.onEvent(context, "click_point_center_item","useCoupon");
			}
		});

		getPointByDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AdsUtils.showAppWall(context);
				// The toast depends on a limit of 10 installs today; the app wall opens either
				// way.
				if (AdsUtils.getTodayInstallAppNum() < 10) {
					Utils.showToast(context, "下载并安装一个应用可获取:50学币");
				} else {
					Utils.showToast(context,"您今日下载应用超过10个，无法再免费获取，请明日再来，或者花￥9.99购买无学币版！");
				}
				isClickDownloadLayer = true;
				UmengUtils.onEvent(context, "click_point_center_item","downloadApp");

			}
		});

		LogUtil.v("init btn lisener time:"
				+ (System.currentTimeMillis() - time));
		time = System.currentTimeMillis();

		// Runs after the listeners are set, because for pro users onResume may replace the buy-all
		// listener set above.
		onResume();
		LogUtil.v("init point onresum time:"
				+ (System.currentTimeMillis() - time));
		time = System.currentTimeMillis();
		
		initPriceAndGoods();
		
		LogUtil.v("init point price time:"
				+ (System.currentTimeMillis() - time));

	}
	
	/**
	 * Resets the price before parsing, so repeated calls don't keep an old server value. Example:
	 * "12.5" gives 12.5; "0" or "-1" keep 9.99; "abc" throws NumberFormatException, which is
	 * swallowed and keeps 9.99.
	 */
	private void initPriceAndGoods(){
		price4 = 9.99f;
		try {
			float serverPrice4 = Float.parseFloat(UmengUtils.getConfigParams(
					context, "goods4_price_new"));
			if (serverPrice4 > 0) {
				price4 = serverPrice4;
			}
		} catch (NumberFormatException e) {
		}

		txtBuyAll.setText("解锁全部功能");
	}

	private boolean isPlayON() {
		return UmengUtils.getSwitherConfigParams(context, "wappay");
	}

	/**
	 * Limits the address prompt to one showing per controller instance.
	 */
	private boolean isShowToWirteAddress;

	/**
	 * The persisted counter allows prompts while it is at most 5. Tracing counts 0 through 5 gives
	 * six prompts across instances, and at 6 the prompt stops. The order to edit is passed through
	 * the static EditAddressActivity.goodsOrder taken from GoodsOderManager after the check.
	 */
	public void isNeedToWriteAddress() {
		if (!isShowToWirteAddress) {
			int showTimesToWriteAddress = Preference.getPreference(context)
					.getInt("showTimesToWriteAddress", 0);
			if (showTimesToWriteAddress <= 5
					&& GoodsOderManager.isHasNoAddressOrder(context)) {
				Utils.showToast(context, "您还有个兑换的商品未填写收货地址，请先填写！");
				EditAddressActivity.goodsOrder = GoodsOderManager.needWriteAddressOrder;
				context.startActivity(new Intent(context,EditAddressActivity.class));
				Preference
						.getEditor(context)
						.putInt("showTimesToWriteAddress",
								++showTimesToWriteAddress).commit();
				isShowToWirteAddress = true;
			}
		}
	}

	private Button btnSign;
	private ScrollView pointLayer;
	
	
	/**
	 * goodsAdapter is nulled so the next initPointMall creates a new one. bannerAdapter is
	 * destroyed but its static reference is kept until initPointMall replaces it.
	 */
	public void destory(){
		if(goodsAdapter != null){
			goodsAdapter.destory();
			goodsAdapter = null;
		}
		if(bannerAdapter != null){
			bannerAdapter.destory();
		}
	}
	
	/**
	 * Fills the mall header from MyApplication's static goods and hides fields whose goods is
	 * null. An icon starting with "http" loads through VollyManager, any other non-null string is
	 * looked up as a drawable resource name, and a null icon leaves the image unchanged.
	 */
	public void initPointMall() {
		LogUtil.v("initPointMall");
		if(MyApplication.topPopularGoods != null){
			topPopulargoodsName.setText(MyApplication.topPopularGoods.getGoodsName());
			topPopulargoodsPoint.setText(MyApplication.topPopularGoods.getPoints()+"学币");
			String icon = MyApplication.topPopularGoods.getIconUrl();
			if(icon != null && icon.startsWith("http")){
				VollyManager.displayImg(topPopulargoodsIcon,icon,context);	
			}else if(icon != null){
				topPopulargoodsIcon.setImageResource(Utils.getDrawableResIdByName(context, icon));
			}
		}else{
			topPopulargoodsPoint.setVisibility(View.INVISIBLE);
			topPopulargoodsName.setVisibility(View.INVISIBLE);
			topPopulargoodsIcon.setVisibility(View.INVISIBLE);
		}
		
		if(MyApplication.lotteryGoods != null){
			lotteryGoodsName.setText(MyApplication.lotteryGoods.getGoodsName());
			lotteryGoodsPoint.setText(MyApplication.lotteryGoods.getPoints()+"学币");
			String icon = MyApplication.lotteryGoods.getIconUrl();
			if(icon != null && icon.startsWith("http")){
				VollyManager.displayImg(lotteryGoodsIcon,icon,context);	
			}else if(icon != null){
				lotteryGoodsIcon.setImageResource(Utils.getDrawableResIdByName(context, icon));
			}
		}else{
			lotteryGoodsPoint.setVisibility(View.INVISIBLE);
			lotteryGoodsName.setVisibility(View.INVISIBLE);
			lotteryGoodsIcon.setVisibility(View.INVISIBLE);
		}
		
		int currentPoint = PointManager.getCurrentPoint();
		txtPointInMall.setText("" + currentPoint);
		// Reuses the existing adapter while it has items; a null or empty one is recreated.
		if (goodsAdapter == null || goodsAdapter.getCount() == 0) {
			goodsAdapter = new PointMallGoodsListAdapter(context);
		}
		// GridAdapter wraps the goods adapter so the ListView shows two items per row.
		GridAdapter mAdapter = new GridAdapter(context, goodsAdapter);
		// 设置每行中有多少项
		mAdapter.setNumColumns(2);
		gridView.setAdapter(mAdapter);
		// 图片轮播
		LogUtil.v("BannerGoodsIds.size():"
				+ MyApplication.pointMallBannerGoodsIds.size());
		// An empty banner list triggers one reload through MyApplication.initGoodsInfo before the
		// count is checked again.
		if (MyApplication.pointMallBannerGoodsIds.size() == 0) {
			MyApplication.initGoodsInfo();
			LogUtil.v(" reload:BannerGoodsIds.size():"
					+ MyApplication.pointMallBannerGoodsIds.size());

		}
		if (MyApplication.pointMallBannerGoodsIds.size() > 0) {
			viewPager.setVisibility(View.VISIBLE);
			pageIndicator.setVisibility(View.VISIBLE);
			bannerAdapter = new PointMallBannerAdapter(context);
			viewPager.setAdapter(bannerAdapter);

			pageIndicator.setStrokeColor(context.getResources().getColor(
					com.pribevo.utils.R.color.blue));
			pageIndicator
					.setFillColor(context.getResources().getColor(
							com.pribevo.utils.R.color.page_color_selected));
			pageIndicator.setRadius(context.getResources().getDimension(
					R.dimen.plugin_page_radius));
			pageIndicator.setSnap(true);
			pageIndicator.setStrokeWidth(Utils.dip2px(context, 1));
			// This later call, 3 dp converted to pixels, is the radius left in effect.
			pageIndicator.setRadius(Utils.dip2px(context, 3));
			pageIndicator.setViewPager(viewPager);
			bannerAdapter.notifyDataSetChanged();
		} else {
			viewPager.setVisibility(View.GONE);
			pageIndicator.setVisibility(View.GONE);
		}
		// Hides the indicator for a single banner after the branch above made it visible. Example:
		// 1 id leaves the pager shown and the indicator gone; 0 ids hides both.
		if (MyApplication.pointMallBannerGoodsIds.size() <= 1) {
			pageIndicator.setVisibility(View.GONE);
		}

		isInitPointMall = true;

	}

	/**
	 * Shows the signed state; notSign below restores the default look.
	 */
	private void signed() {
		btnSign.setBackgroundResource(R.drawable.btn_signed);
		btnSign.setText("已签到");
		btnSign.setTextColor(context.getResources().getColorStateList(
				R.color.btn_signed_txt));
	}

	private void notSign() {
		btnSign.setBackgroundResource(R.drawable.btn_sign);
		btnSign.setText("签到");
		btnSign.setTextColor(context.getResources().getColorStateList(
				R.color.white));
	}

	/**
	 * Re-applies state whenever the screen returns: sign-in button, mall balance, and portrait and
	 * buy-all row for pro users. It then applies switch-driven row visibility, starts the coupon
	 * check and may jump to page 0.
	 */
	public void onResume() {
		long time = System.currentTimeMillis();
		if (PointManager.isSign()) {
			signed();
		} else {
			notSign();
		}

		if (txtPointInMall != null) {
			int currentPoint = PointManager.getCurrentPoint();
			txtPointInMall.setText("" + currentPoint);
		}

		if (imgPortrait != null) {
			if (PointManager.isProUser()) {
				if (UmengUtils.getSwitherConfigParams(context,
						"isShowNewBuyPage")) {
					txtBuyAll.setText("vip资料下载");
					// For pro users with "isShowNewBuyPage" on, the buy-all row is relabeled and
					// its listener replaced so it opens VIP materials instead of a purchase page.
					buyAllLayer.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							context.startActivity(new Intent(context,VipMaterailsActivity.class));
						}
					});
				}else{
					buyAllLayer.setVisibility(View.GONE);
				}
				if (Preference.getPreference(context).getBoolean("isFemale",
						false)) {
					imgPortrait
							.setImageResource(R.drawable.portrait_female_vip);
				} else {
					imgPortrait.setImageResource(R.drawable.portrait_vip);
				}
			} else {
				if (Preference.getPreference(context).getBoolean("isFemale",
						false)) {
					imgPortrait.setImageResource(R.drawable.portrait_female);
				} else {
					imgPortrait.setImageResource(R.drawable.portrait);
				}
			}

		}

		LogUtil.v("init onresume1 time:" + (System.currentTimeMillis() - time));

		time = System.currentTimeMillis();
		String channel = Utils.getMeteDate(context, "UMENG_CHANNEL");
		// The download row is hidden when the app wall is off or "isShowGetPointFree" is off. With
		// isShowPointModle set, it is also hidden when a non-null channel's own switch is off;
		// without it, it is hidden when the channel contains the checked literal. Nothing here
		// makes it visible again, so a hidden row stays hidden until initView inflates a new page.
		if (AdsUtils.isShowAppWall()) {
			if (PointManager.isShowPointModle) {
				if (UmengUtils.getSwitherConfigParamsCanNUll(context,
						"isShowGetPointFree")) {
					if (channel != null
							&& !UmengUtils.getSwitherConfigParams(context,
									channel)) {
						getPointByDownload.setVisibility(View.GONE);
					}
				} else {
					getPointByDownload.setVisibility(View.GONE);
				}
			} else {
				if (UmengUtils.getSwitherConfigParamsCanNUll(context,
						"isShowGetPointFree")) {
					if (channel != null && channel.contains("baidu")) {
						getPointByDownload.setVisibility(View.GONE);
					}
				} else {
					getPointByDownload.setVisibility(View.GONE);
				}
			}
		} else {
			getPointByDownload.setVisibility(View.GONE);
		}

		// Each check below only hides. buyAllLayerDivider goes with either buy switch, and
		// shareLayerDivider goes with either the share or the coupon switch.
		if (!UmengUtils.getSwitherConfigParamsCanNUll(context,
				"isShowBuyPoint")) {
			buyLayer.setVisibility(View.GONE);
			buyAllLayerDivider.setVisibility(View.GONE);
		}
		if (!UmengUtils.getSwitherConfigParamsCanNUll(context, "isShowBuyPro")) {
			buyAllLayer.setVisibility(View.GONE);
			buyAllLayerDivider.setVisibility(View.GONE);
		}
		if (!UmengUtils.getSwitherConfigParamsCanNUll(context,
				"isShowGetPointByShare")) {
			shareLayer.setVisibility(View.GONE);
			shareLayerDivider.setVisibility(View.GONE);
		}
		if (!UmengUtils.getSwitherConfigParamsCanNUll(context,
				"isShowGetPointByUseCoupon")) {
			LogUtil.v("set inputCoupon gone");
			inputCoupon.setVisibility(View.GONE);
			shareLayerDivider.setVisibility(View.GONE);
		}

		LogUtil.v("init onresume2 time:" + (System.currentTimeMillis() - time));

		time = System.currentTimeMillis();
		// The coupon check runs off the UI thread; its results reach the views only through
		// myHandler.
		new Thread(new Runnable() {
			public void run() {
				isOtherUserUsedMyCoupon();
			}
		}).start();
		LogUtil.v("init onresume3 time:" + (System.currentTimeMillis() - time));

		time = System.currentTimeMillis();

		// Starts true, so the first onResume jumps to page 0 and clears it. Because it is public
		// and static, setting it true elsewhere makes the next onResume do the same.
		if (isNeedToShowPointLayer) {
			mPager.setCurrentItem(0);
			isNeedToShowPointLayer = false;
		}
		LogUtil.v("init onresume4 time:" + (System.currentTimeMillis() - time));

		time = System.currentTimeMillis();
	}
	
	public static boolean isNeedToShowPointLayer = true;

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				btnPoint.setTextColor(context.getResources().getColorStateList(
						R.color.btn_tab_select));
				btnMall.setTextColor(context.getResources().getColorStateList(
						R.color.btn_tab_unselect));

				break;
			case 1:
				btnPoint.setTextColor(context.getResources().getColorStateList(
						R.color.btn_tab_unselect));
				btnMall.setTextColor(context.getResources().getColorStateList(
						R.color.btn_tab_select));

				break;
			case 2:

				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float slideOffset, int positionOffsetPixels) {
			// Feeds the fractional scroll position to the tab indicator so it slides with the
			// swipe.
			mScllorTabView.setOffset(position, slideOffset);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}
	
	
	
	/**
	 * Allows one coupon check at a time. It is cleared when a check starts, and every later path
	 * sets it back to true, including the failure callback.
	 */
	private static volatile boolean isRefreshOver = true;
	/**
	 * Reads the '&'-separated list of users who used this user's coupon from the fetched user
	 * record. It credits points when the list is longer than both the server's couponUsedTimes and
	 * the local couponUseTimes, at 100 points per new user capped at 200. Example: 5 users with 2
	 * recorded gives addNum 3 and 300 points, so 200 are credited with arg1 2 and arg2 200. One
	 * new user gives 100 with arg1 1.
	 */
	private void isOtherUserUsedMyCoupon(){
		// Locking on the class makes the test and clear of isRefreshOver atomic, because every
		// onResume starts its own thread.
		synchronized (PointViewController.class) {
			if(!isRefreshOver){
				return;
			}
			isRefreshOver = false;
		}
		PointServerUtils.setUser(PointServerUtils.searchPthByUserId(context, PointManager.getUserId(context)));
		if(PointServerUtils.getUser(context)!=null){
			isRefreshOver = false;
			String usersUseMyCoupon = PointServerUtils.getUser(context).getUseMycouponUsers();
			LogUtil.v("usersUseMyCoupon:"+usersUseMyCoupon);
			if(!StringUtil.isBlank(usersUseMyCoupon)){
				final String[] users = usersUseMyCoupon.split("&");
				int couponUseTimes = Preference.getPreference(context).getInt("couponUseTimes", 0);
				if(users != null && users.length > PointServerUtils.getUser(context).getCouponUsedTimes()&& users.length > couponUseTimes){
					final int addNum = users.length - PointServerUtils.getUser(context).getCouponUsedTimes();
					final int addPoint = addNum * 100;
					
					// The new total is written into the user object before the upload, so the
					// server receives it; the local counter is stored only after a successful
					// reply.
					PointServerUtils.getUser(context).setCouponUsedTimes(users.length);
				
					PointServerUtils.updatePthUserToServer(context, PointServerUtils.getUser(context), new RequestCallBack<String>(){

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// A reply counts as success when its body contains "success";
							// otherwise no points are added, but the flag is still released below.
							if(responseInfo !=null && responseInfo.result != null && responseInfo.result.contains("success")){
								Preference.getEditor(context)
								.putInt("couponUseTimes", users.length).commit();
								Message message = new Message();
								if(addPoint > 200){
									PointManager.addPoint(200, true);
									message.arg1 = 2;//标记为只有2为好友使用
									message.arg2 = 200;
								}else{
									PointManager.addPoint(addPoint, true);
									message.arg1 = addNum;
									message.arg2 = addPoint;
								}
								
								
								message.what = HANGLER_MSG_NEW_USER_USE_MYCOUPON;
								myHandler.sendMessage(message);
							}
							isRefreshOver = true;
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							isRefreshOver = true;
						}
					
					});
				}else{
					isRefreshOver = true;
				}
			}else{
				isRefreshOver = true;
			}
		}else{
			isRefreshOver = true;
		}
	}
	
	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		/**
		 * The index is also the pager page, so tab 0 shows the point page and tab 1 the mall; each
		 * tap logs a navigation event naming the tab.
		 */
		public void onClick(View v) {
			if (mPager != null) {
				mPager.setCurrentItem(index);
			}
			switch (index) {
			case 0:
				UmengUtils.onEvent(context, "click_point_top_nav_btn",
						"我的学币");
				break;
			case 1:
				UmengUtils.onEvent(context, "click_point_top_nav_btn",
						"学币商城");
				break;
			default:
				break;
			}
		}
	};
}
