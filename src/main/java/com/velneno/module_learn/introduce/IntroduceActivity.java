/*
 * Shows a three-tab introduction screen with a header image and app bar above a tab indicator, and
 * a pager holding three IntroducePageFragment pages. Each page is chosen by the PAGE_TAG integer
 * in its arguments. bindView finds the views, and setupView uses them to style the status bar,
 * build the tabs and the pager, and show a purchase banner to non-PRO users. Rotating to landscape
 * hides the header and banner and lets the pager fill the screen, and portrait puts them back. On
 * the first page, back either leaves video full screen or releases the shared player and finishes.
 */
package com.velneno.module_learn.introduce;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.common.BasePagerAdapter;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.NoScrollViewPager;
import com.velneno.lib_coremodel.event.VideoFullScreenEvent;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.video.VideoPlayManager;
import com.velneno.module_learn.R;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered under this route path, so navigation by path opens this activity.
 */
@Route(path = "/learn/ac/introduce")
public class IntroduceActivity extends BaseFindActivity {
	private ImageView ivBack,
			ivHeader;
	private Toolbar tbTitle;
	private AppBarLayout abTitle;
	private MagicIndicator	miIndicator;
	private NoScrollViewPager vpContain;
	private FrameLayout flBottom;
	private BasePagerAdapter adapter;
	/**
	 * Views hidden in landscape. bindView fills it with the app bar and the bottom banner, and
	 * portrait restores them, with the banner only shown again for non-PRO users.
	 */
	private List<View> hideViews = new ArrayList<>();
	/**
	 * The activity itself, kept for the dp-to-px conversions in onConfigurationChanged.
	 */
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// layoutID has to be set before super.onCreate runs, so the base class sees this layout
		// rather than its default.
		layoutID = R.layout.activity_introduce;
		this.context = this;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void bindView() {
		super.bindView();
		
		ivBack = findViewById(R.id.iv_back);
		abTitle = findViewById(R.id.ab_title);
		tbTitle = findViewById(R.id.tb_title);
		ivHeader = findViewById(R.id.iv_header);
		miIndicator = findViewById(R.id.mi_indicator);
		vpContain = findViewById(R.id.vp_contain);
		flBottom = findViewById(R.id.fl_bottom);
		
		hideViews.add(abTitle);
		hideViews.add(flBottom);
		
	}
	
	@Override
	protected void setupView() {
		super.setupView();
		
		// Gives a white status bar with dark icons, and the content is not inset by
		// fitsSystemWindows.
		initImmerseStatusBar(null);
		ImmersionBar.with(this)
			.statusBarColor(R.color.white)
			.fitsSystemWindows(false)
			.statusBarDarkFont(true)
			.init();
		
		Glide.with(this)
			.load(R.drawable.pinyin_pic_introduce)
			.into(ivHeader);
		
		// Releases the shared video player before finishing, just as onBackPressed does on the
		// first page.
		ivBack.setOnClickListener(view -> {
			VideoPlayManager.getInstance().release();
			finish();
		});
		
		CommonNavigator commonNavigator = new CommonNavigator(this);

		// The order must match the fragments added in initViewPager, because title index i selects
		// pager item i.
		String[] itemTitle = new String[]{"起源","特征概要","拼写法"};
		
		// Each title gets a third of the screen width, so the three tabs span it; a 1080 px screen
		// gives 360 px per title.
		int width = DisplayUtil.getScreenWidth(this) / 3;
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			
			@Override
			public int getCount() {
				return itemTitle.length;
			}
			
			@Override
			public IPagerTitleView getTitleView(Context context, final int i) {
				ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
				// Selected and normal colors are the same, so only the indicator line marks the
				// current tab.
				colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#223227"));
				colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#223227"));
				colorTransitionPagerTitleView.setTextSize(20);
				colorTransitionPagerTitleView.setWidth(width);
				colorTransitionPagerTitleView.setText(itemTitle[i]);
				// Tapping a title switches the pager to the same index.
				colorTransitionPagerTitleView.setOnClickListener(view -> vpContain.setCurrentItem(i));
				return colorTransitionPagerTitleView;
			}
			
			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				// WRAP_CONTENT makes the line as wide as the title text rather than the whole
				// third-width cell.
				indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
				indicator.setColors(Color.parseColor("#3879E2"));
				indicator.setYOffset(DisplayUtil.dip2px(context, 4));
				indicator.setLineHeight(DisplayUtil.dip2px(context, 5));
				return indicator;
			}
			
		});
		miIndicator.setNavigator(commonNavigator);
		// Keeps the indicator in step with the pager's scroll and selection.
		ViewPagerHelper.bind(miIndicator, vpContain);
		
		initViewPager();
		
		// PRO users never see the banner. For others, a tap logs an event and opens BuyVipActivity
		// with a "path" extra naming this screen.
		if(!AppStateManager.getInstance().isPRO()) {
			flBottom.setVisibility(View.VISIBLE);
			flBottom.setOnClickListener(view -> {
				UmengUtils.onEvent("tone_sheet_introduce_vip_click");
				Intent intent = new Intent(this,BuyVipActivity.class);
				intent.putExtra("path","韩语简介");
				startActivity(intent);
			});
		}
		
		
	}
	
	/**
	 * Adds pages 1, 2 and 3 in that order, each with its own Bundle, so every fragment keeps its
	 * own PAGE_TAG argument.
	 */
	private void initViewPager() {
		List<Fragment> list = new ArrayList<>();
		
		Bundle bundle = new Bundle();
		bundle.putInt(IntroducePageFragment.PAGE_TAG,
				IntroducePageFragment.PAGE_1_TAG);
		list.add(IntroducePageFragment.getInstance(bundle));
		
		bundle = new Bundle();
		bundle.putInt(IntroducePageFragment.PAGE_TAG,
				IntroducePageFragment.PAGE_2_TAG);
		list.add(IntroducePageFragment.getInstance(bundle));
		
		bundle = new Bundle();
		bundle.putInt(IntroducePageFragment.PAGE_TAG,
				IntroducePageFragment.PAGE_3_TAG);
		list.add(IntroducePageFragment.getInstance(bundle));
		
		adapter = new BasePagerAdapter(getSupportFragmentManager(),list);
		vpContain.setAdapter(adapter);
		
		// Enabled here for portrait; onConfigurationChanged turns it off in landscape and back on
		// in portrait.
		vpContain.setScanScroll(true);
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Both casts need abTitle and vpContain to be direct children of a CoordinatorLayout, or
		// they throw ClassCastException.
		CoordinatorLayout.LayoutParams headLayoutParams = (CoordinatorLayout.LayoutParams)abTitle.getLayoutParams();
		CoordinatorLayout.LayoutParams viewPagerLayoutParams = (CoordinatorLayout.LayoutParams)vpContain.getLayoutParams();
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ) { // 横屏
	    	for(int i = 0;i<hideViews.size();i++) {
	    		hideViews.get(i).setVisibility(View.GONE);
	    	}
	    	
	    	// A zero height takes the app bar out of the layout entirely, on top of marking it
	    	// GONE.
	    	headLayoutParams.height = 0;
	    	abTitle.setLayoutParams(headLayoutParams);
	    	
	    	viewPagerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
	    	// Without ScrollingViewBehavior the pager is no longer placed below the app bar, so
	    	// with topMargin 0 it starts at the top of the screen.
	    	viewPagerLayoutParams.setBehavior(null);
	    	viewPagerLayoutParams.topMargin = 0;
	    	vpContain.setLayoutParams(viewPagerLayoutParams);
	    	vpContain.setScanScroll(false);
		}else {
			for(int i = 0;i<hideViews.size();i++) {
				// The banner is left out of the plain restore, so it only comes back for non-PRO
				// users.
				if(hideViews.get(i).getId() == R.id.fl_bottom) {
					if(!AppStateManager.getInstance().isPRO()) {
						flBottom.setVisibility(View.VISIBLE);
					}
				}else {
					hideViews.get(i).setVisibility(View.VISIBLE);
				}
				
			}
			// Restores the 261dp header height that landscape set to zero.
			headLayoutParams.height = DisplayUtil.dip2px(context, 261);
			abTitle.setLayoutParams(headLayoutParams);
			
			// Re-attaches the behavior so the pager sits below the app bar and scrolls with it
			// again.
			viewPagerLayoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
			viewPagerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			viewPagerLayoutParams.topMargin = DisplayUtil.dip2px(context, 16);
	    	vpContain.setLayoutParams(viewPagerLayoutParams);
	    	vpContain.setScanScroll(true);
	    	
			// Re-applies the status bar style, since the page's full-screen video mode changes
			// window flags and system UI visibility.
			ImmersionBar.with(IntroduceActivity.this)
					.statusBarColor(R.color.white)
					.fitsSystemWindows(false)
					.statusBarDarkFont(true)
					.init();
			
	    }
		
		super.onConfigurationChanged(newConfig);
		
	}
	
	@Override
	public void onBackPressed() {
		// Only the first page intercepts back; for the other pages, and for any other fragment
		// type, the default handling runs.
		Fragment fragment = adapter.getCurrentFragment();
		if(fragment instanceof IntroducePageFragment) {
			IntroducePageFragment introducePageFragment = (IntroducePageFragment)fragment;
			if(introducePageFragment.getCurrentTag() == IntroducePageFragment.PAGE_1_TAG) {
				if(introducePageFragment.isFullWindow()){
					// The page fragment handles this event by clicking the player's full-screen
					// button, which returns it to the inline layout.
					EventBus.getDefault().post(new VideoFullScreenEvent(false));
				}else{
					VideoPlayManager.getInstance().release();
					finish();
				}
				// The return skips super.onBackPressed, so back on this page never takes the
				// default path.
				return;
			}
		}
		super.onBackPressed();
	}
}
