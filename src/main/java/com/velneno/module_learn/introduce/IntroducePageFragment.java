/*
 * Renders one of three introduction pages, picked by the PAGE_TAG integer in its arguments. Only
 * page 1 does anything beyond inflating its layout: it hosts a video player child fragment with a
 * cover, and a button that opens the full video course. The player is paused and the EventBus
 * registration held only between onResume and onPause. Video URLs are resolved through the
 * app-wide HttpProxyCacheServer, or through a local StreamProxy when the proxy returns a file URL.
 * Proxy errors are counted against reTryCount before the cache is deleted and playback restarted.
 * The player's full-screen callbacks toggle window flags and resize the page-1 views.
 */
package com.velneno.module_learn.introduce;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.StreamProxy;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.event.VideoFullScreenEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.video.listener.OnVideoPlayEventListener;
import com.velneno.lib_coremodel.video.utils.VideoUtils;
import com.velneno.lib_coremodel.video.view.VideoFragment;
import com.velneno.module_learn.R;
import com.velneno.module_learn.video.ui.VideoPlayActivity;
import com.velneno.module_learn.video.ui.VideoPlayCompletedViewController;
import com.hcreator.online_param.util.OnlineParamUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntroducePageFragment extends BaseFindFragment {
	/**
	 * Key of the page-number argument set by the host activity.
	 */
	public static final String PAGE_TAG = "page_tag";
	/**
	 * Fragment tag of the child player, used to find a restored instance.
	 */
	public static final String VIDEO_PAGE_TAG = "video_tag";
	
	public static final int PAGE_1_TAG = 1;//视频
	public static final int PAGE_2_TAG = 2;
	public static final int PAGE_3_TAG = 3;//拼写法
	/**
	 * Stays 0 when there are no arguments; then no layout is chosen and none of the page-1 work
	 * runs.
	 */
	private int currentTag;
	
	private ImageView ivGotoVideo;
	
	private LinearLayout layoutIntroducePage1Top;
	private LinearLayout layoutIntroducePage1Tag;
	private FrameLayout layoutVideoFragment;
	private boolean isFullScreen;
	/**
	 * Read by the host activity's back handling through isFullWindow().
	 */
	private boolean isFullWindow;
	private NestedScrollView nsvIntroducePage1;
	private TextView tvIntroducePage1Content;
	
	private VideoFragment videoFragment;
	/**
	 * Page-1 views hidden while the video is full screen; the video container and scroll view are
	 * resized instead.
	 */
	private List<View> hideViews = new ArrayList<>();
	/**
	 * The 16:9 inline height, computed once in initVideoView and restored on leaving full screen.
	 */
	private int videoHeight;
	/**
	 * Proxy errors since the last successful start; onStartPlay resets it to 0.
	 */
	private int playErrorCount = 0;
	
	private String toneVideoUrl = "http://video.example/Act-ss-mp4-sd/15c0df0f44014db38f73d674266364b2/HST-0.mp4";
	/**
	 * Retry limit, defaulting to 6 and overridden from online parameters in bindView.
	 */
	private int reTryCount = 6;
	private StreamProxy streamProxy;
	/**
	 * Set by getUrl. deleteCacheAndReplay uses it to find the cache files, and onDestroy uses it
	 * to tell whether an error listener was installed.
	 */
	private String mp4FileName;
	private VideoPlayCompletedViewController completedViewController;
	/**
	 * Start time in milliseconds, used to detect playbacks that end within 2 seconds.
	 */
	private long playTime = 0;
	private String DPI;
	
	/**
	 * Arguments attached here are restored by the framework when the fragment is recreated, so the
	 * page tag survives.
	 */
	public static IntroducePageFragment getInstance(Bundle bundle){
		IntroducePageFragment page = new IntroducePageFragment();
		page.setArguments(bundle);
		return page;
	}
	
		@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments currentTag stays 0, and the switch's default case leaves layoutId as
		// it was.
		if(getArguments() != null) {
			currentTag = getArguments().getInt(PAGE_TAG);
		}
		
		switch (currentTag) {
			case PAGE_1_TAG:
				layoutId = R.layout.fragment_introduce_page_1;
				break;
			case PAGE_2_TAG:
				layoutId = R.layout.fragment_introduce_page_2;
				break;
			case PAGE_3_TAG:
				layoutId = R.layout.fragment_introduce_page_3;
				break;
			default:
				break;
		}
		
		// layoutId is set before super.onCreateView is called, so the base class sees the
		// page-specific layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registration in onResume and unregistration in onPause use the same page-1 condition, so
		// they stay paired.
		if(currentTag == PAGE_1_TAG) {
			if(videoFragment != null) {
				videoFragment.resume();
			}
			EventBus.getDefault().register(this);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(currentTag == PAGE_1_TAG) {
			if(videoFragment != null) {
				videoFragment.pause();
			}
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Override
	protected void bindView(View rootView) {
		if(currentTag == PAGE_1_TAG){
			reTryCount = OnlineParamUtil.getInt("video_retry_count", 6);
			layoutVideoFragment = rootView.findViewById(R.id.layout_video_fragment);
			nsvIntroducePage1 = rootView.findViewById(R.id.nsv_introduce_page_1);
			ivGotoVideo = rootView.findViewById(R.id.iv_goto_video);
			layoutIntroducePage1Top = rootView.findViewById(R.id.layout_introduce_page_1_top);
			layoutIntroducePage1Tag = rootView.findViewById(R.id.layout_introduce_page_1_tag);
			tvIntroducePage1Content = rootView.findViewById(R.id.tv_introduce_page_1_content);
		
			// These three are hidden in full screen.
			hideViews.add(ivGotoVideo);
			hideViews.add(layoutIntroducePage1Tag);
			hideViews.add(tvIntroducePage1Content);
		}
	}
	
	@Override
	protected void setupView() {
		if(currentTag == PAGE_1_TAG){
			initVideoView();
			Glide.with(this)
				.load(R.drawable.pinyin_pic_gotovideo)
				.into(ivGotoVideo);
			ivGotoVideo.setOnClickListener(view -> toVideoPage());
		}
	}
	
	private void toVideoPage() {
		// A null course means the tap does nothing.
		ItemCourse itemCourse = CourseModel.getInstance().getVideoItemCourse("HFY");
		if(itemCourse != null){
			// A detached fragment has no context to start the activity from.
			if(getContext() == null)return;
			UmengUtils.onEvent("tone_sheet_introduce_videoclass_click");
			// Pauses inline playback so it does not keep playing behind the opened player.
			if(videoFragment != null){
				if(videoFragment.isPlaying()) {
					videoFragment.pause();
				}
			}
			
			Intent intent = new Intent();
			intent.setClass(getContext(),VideoPlayActivity.class);
			intent.putExtra("course",itemCourse.getCourse());
			startActivity(intent);
		}
	}
	
	
	
	private void initVideoView() {
		DisplayMetrics metrics = new DisplayMetrics();
		if(getActivity() != null){
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int densityDpi = metrics.densityDpi;
			// Densities above 300 give "-sd" and lower ones "-ld". Without an activity, metrics
			// stays zeroed, so width and videoHeight become 0.
			if(densityDpi > 500){
				DPI = "-sd";
			}else if(densityDpi > 300){
				DPI = "-sd";
			}else {
				DPI = "-ld";
			}
		}else{
			DPI = "-ld";
		}
		
		int width = metrics.widthPixels;
		// A 1080 px wide screen gives 1080 * 9 / 16 = 607 px with integer division.
		videoHeight = width * 9 / 16;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)layoutVideoFragment.getLayoutParams();
		layoutParams.height = videoHeight;
		layoutVideoFragment.setLayoutParams(layoutParams);
		
		Fragment videoTag = getChildFragmentManager().findFragmentByTag(VIDEO_PAGE_TAG);
		// Returns early when this fragment's own VideoFragment is already registered under
		// VIDEO_PAGE_TAG. A player restored from saved state has no listener or cover, so it is
		// removed and a wired one is added in its place; no second player is added.
		if(videoTag != null && videoTag == videoFragment) return;
		
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// Removes a player restored from saved state so a wired one can replace it.
		if(videoTag != null) transaction.remove(videoTag);
		if(videoFragment == null) {
			videoFragment = VideoFragment.newInstance("tone_video");
			videoFragment.setOnVideoPlayEventListener(new OnVideoPlayEventListener() {
				
				@Override
				public void onReadyPlay() {
				
				}
				
				@Override
				public void onStartPlay() {
					// Hides the cover once playback really starts and clears the error count, so
					// retries count only consecutive failures.
					if(completedViewController != null) {
						completedViewController.hideAll();
					}
					playErrorCount = 0;
					playTime = System.currentTimeMillis();
				}
				
				@Override
				public void onFullScreen(boolean isFullScreen) {
					onChange(isFullScreen);
				}
				
				@Override
				public void onPlayEnd() {
					if(completedViewController != null) {
						// At the end the cover comes back with a play-next action that leads to
						// toVideoPage.
						completedViewController.showNormalType(true, true , "观看全部视频");
					}
					// An end within 2000 ms of the start is taken as a bad cached file when the
					// online switch is on. For example, an end 1500 ms after the start deletes the
					// cache and replays.
					if(System.currentTimeMillis() - playTime < 2000 && OnlineParamUtil.getSwitch("video_delete_too_short")) {
						deleteCacheAndReplay();
					}
				}
			});
			
			initVideoCover();
			
			transaction.add(R.id.layout_video_fragment,videoFragment,VIDEO_PAGE_TAG);
			
			// commit() throws IllegalStateException after state is saved, so it is only called
			// before that point.
			if(!getChildFragmentManager().isStateSaved()) {
				transaction.commit();
			}
		}
		
	}
	
	private void initVideoCover() {
		// With no context the cover controller stays null; the listener's null checks cover that
		// case.
		if(getContext() == null) return;
		// The drawable is looked up by resource name rather than by R field.
		int bannerPic = ResourceUtils.getDrawableIdByString(getContext(), "player_bg_introduce");
		completedViewController = new VideoPlayCompletedViewController(getContext());
		completedViewController.setBannerPic(bannerPic);
		completedViewController.getVideoBanner().setOnClickListener(view -> {
			UmengUtils.onEvent("tone_sheet_introduce_video_click");
			// The first play starts from a tap on the cover banner, through getUrl.
			videoFragment.play(getUrl(toneVideoUrl));
		});
		
		completedViewController.setPlayNextClickListener(view -> {
			//跳转视频播放页面
			toVideoPage();
		});
		
		videoFragment.setCover(completedViewController.getRootView());
	}
	
	public int getCurrentTag() {
		return currentTag;
	}
	
	public boolean isFullWindow() {
		return isFullWindow;
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void setFullscreen(VideoFullScreenEvent event){
		if(videoFragment != null && videoFragment.getLargeFullScreenBtn() != null){
			videoFragment.getLargeFullScreenBtn().performClick();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(videoFragment != null){
			videoFragment.release();
		}
		// Swaps in a no-op error listener on the shared proxy so this fragment's retry logic stops
		// once it is destroyed. This only happens if getUrl ever ran.
		if(mp4FileName != null) {
			BaseApplication.getProxy().setErrorListener(e -> {});
		}
	}
	
	private void onChange(boolean isFullScreen) {
		// Only page 1 has these views, and the window can only be changed while attached to an
		// activity.
		if(currentTag != PAGE_1_TAG) return;
		if(getActivity() == null) return;
		this.isFullScreen = isFullScreen;
		if(isFullScreen){
			//全屏
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// Hides the status and navigation bars in immersive mode and lets the layout
				// extend under them.
				int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LOW_PROFILE;
				
				getActivity().getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			
			}
			WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;//Activity全屏显示，且状态栏被隐藏覆盖掉。
			getActivity().getWindow().setAttributes(params);
		}else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// The layout still extends under the bars, but the bars are shown again and the
				// insets stay stable.
				int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				getActivity().getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			}
			WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
			params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getActivity().getWindow().setAttributes(params);
		}
		
		
		// The casts depend on the layout's parent types: the top block must sit in a FrameLayout,
		// the scroll view's params must be ViewPager.LayoutParams, and the video container must
		// sit in a LinearLayout.
		FrameLayout.LayoutParams statusBarParams = (FrameLayout.LayoutParams)layoutIntroducePage1Top.getLayoutParams();
		ViewPager.LayoutParams nsvtatusBarParams = (ViewPager.LayoutParams) nsvIntroducePage1.getLayoutParams();
		LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams)layoutVideoFragment.getLayoutParams();
		if(isFullScreen){
			for(int i = 0; i < hideViews.size(); i++) {
				hideViews.get(i).setVisibility(View.GONE);
			}
			
			nsvtatusBarParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			nsvIntroducePage1.setLayoutParams(nsvtatusBarParams);
			
			statusBarParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutIntroducePage1Top.setLayoutParams(statusBarParams);
			
			videoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			// The side margins are cleared so the video spans the full width; leaving full screen
			// restores 20dp on each side.
			videoParams.leftMargin = 0;
			videoParams.rightMargin = 0;
			layoutVideoFragment.setLayoutParams(videoParams);
			
		}else {
			for(int i = 0; i < hideViews.size(); i++) {
				hideViews.get(i).setVisibility(View.VISIBLE);
			}
			
			nsvtatusBarParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			nsvIntroducePage1.setLayoutParams(nsvtatusBarParams);
			
			statusBarParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutIntroducePage1Top.setLayoutParams(statusBarParams);
			
			videoParams.height = videoHeight;
			videoParams.leftMargin = videoParams.rightMargin = DisplayUtil.dip2px(getContext(), 20);
			layoutVideoFragment.setLayoutParams(videoParams);
		}
	}
	
	/**
	 * Returns the URL to play: the shared proxy's URL for the authorized address, or a StreamProxy
	 * URL when that proxy URL is a file URL. It also installs this fragment's error listener on
	 * the shared proxy.
	 */
	public String getUrl(String url){
		mp4FileName = VideoUtils.getMp4FileName(url);
		HttpProxyCacheServer proxy = BaseApplication.getProxy();
		proxy.setMaxRedirects(1);
		proxy.setErrorListener(e -> {
			// With reTryCount 6, errors one to six only raise the count to 6. The seventh deletes
			// the cache, replays and raises it to 7. Later errors shut the proxy down and stop
			// counting.
			if (playErrorCount == reTryCount) {
				deleteCacheAndReplay();
			} else if (playErrorCount > reTryCount) {
				BaseApplication.getProxy().shutdown();
				return;
			}
			playErrorCount++;
		});
		// The authorized URL is the key for both the proxy URL and the cache check.
		String authUrl = VideoUtils.getAuthUrl(url);
		
		String proxyUrl = proxy.getProxyUrl(authUrl);
		boolean cached = proxy.isCached(authUrl);
		
		// A fully cached file shows the secondary progress at 100.
		if (cached && videoFragment != null) {
			videoFragment.setSecondProgress(100);
		}
		if (proxyUrl.startsWith("file")) {
			String mp4Path = PathWrapper.getInstance().getMp4Path();
			streamProxy = new StreamProxy(mp4Path);
			// The StreamProxy is initialized with the original URL, not the authorized one.
			streamProxy.init(url);
			streamProxy.start();
			proxyUrl = streamProxy.getProxyUrl();
		}
		
		return proxyUrl;
	}
	
	private void deleteCacheAndReplay() {
		// Deletes both the partial ".download" file and the completed file, so the next request
		// fetches it again.
		File file = new File(PathWrapper.getInstance().getMp4Path() + mp4FileName + ".download");
		if (file.exists()) {
			file.delete();
		}
		
		file = new File(PathWrapper.getInstance().getMp4Path() + mp4FileName);
		if (file.exists()) {
			file.delete();
		}
		rePlay();
	}
	
	/**
	 * Resolves toneVideoUrl the same way getUrl does, but keeps the existing error listener and
	 * mp4FileName.
	 */
	private void rePlay() {
		HttpProxyCacheServer proxy = BaseApplication.getProxy();
		String url = toneVideoUrl;
		url = VideoUtils.getAuthUrl(url);
		
		String proxyUrl = proxy.getProxyUrl(url);
		boolean cached = proxy.isCached(url);
		
		if (cached && videoFragment != null) {
			videoFragment.setSecondProgress(100);
		}
		if (proxyUrl.startsWith("file")) {
			String mp4Path = PathWrapper.getInstance().getMp4Path();
			streamProxy = new StreamProxy(mp4Path);
			streamProxy.init(toneVideoUrl);
			streamProxy.start();
			proxyUrl = streamProxy.getProxyUrl();
		}
		
		if(videoFragment != null) {
			videoFragment.play(proxyUrl);
		}
	}
	
}
