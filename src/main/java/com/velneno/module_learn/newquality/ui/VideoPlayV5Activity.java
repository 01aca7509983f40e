/*
 * Runs a course video screen: a VideoFragment player sits in a collapsing app bar above a
 * ViewPager holding one VideoContentFragment chapter list, and a footer shows a buy button, a
 * join-group button or nothing, depending on the presenter's unlock state. Chapter picks arrive as
 * VideoPlayEvent on the EventBus and go to the presenter's setUrlAndPlay; playVideo is the view
 * callback that starts the fragment. Player callbacks drive the completion cover (loading, next
 * chapter, homework, practice) and full-screen switching, which hides the non-video views and
 * locks scrolling. onCreate must create the presenter before the fragments and cover are built,
 * because both read its course and video data.
 */
package com.velneno.module_learn.newquality.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.AnimDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_common.common.BasePagerAdapter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoHomework;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_common.util.NetWorkStatusUtil;
import com.velneno.lib_common.util.NetworkUtils;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.event.VideoCourseBuyEvent;
import com.velneno.lib_coremodel.event.VideoPlayEvent;
import com.velneno.lib_coremodel.event.VideoPlayTrialEvent;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.FeedBackUtils;
import com.velneno.lib_coremodel.video.VideoPlayManager;
import com.velneno.lib_coremodel.video.listener.OnVideoPlayEventListener;
import com.velneno.lib_coremodel.video.view.VideoFragment;
import com.velneno.lib_coremodel.wiget.popup.OnPopupClickListener;
import com.velneno.module_learn.R;
import com.velneno.module_learn.course.BuyQualityCourseActivity;
import com.velneno.module_learn.model.ContactCustomService;
import com.velneno.module_learn.newquality.contract.VideoSaleContract;
import com.velneno.module_learn.newquality.ui.popup.CustomServicePopupWindow;
import com.velneno.module_learn.utils.DialogUtil;
import com.velneno.module_learn.video.bean.VideoCourseData;
import com.velneno.module_learn.video.presenter.VideoPlayActivityContract;
import com.velneno.module_learn.video.presenter.impl.VideoPlayActivityPresenter;
import com.velneno.module_learn.video.ui.VideoPlayCompletedViewController;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through the ARouter path /video/mainv5, and acts as the view side of both the sale
 * contract and the video-play contract.
 */
@Route(path = "/video/mainv5")
public class VideoPlayV5Activity extends BaseCompatActivity implements VideoSaleContract.View, VideoPlayActivityContract.View {

    /**
     * Resolution suffix chosen in initVideoView from screen density: "-sd" above 300 dpi, "-ld" at
     * 300 dpi or below.
     */
    private String DPI;
    Context context;

    private Button btn_video_buy;
    private Button btn_video_join_circle;
    private ImageView iv_video_back;
    private AppBarLayout video_appBar;
    private TextView tv_video_sale, tv_video_sale_countdown;
    private TextView tv_quality_service;
    private RelativeLayout main_video_layout;
    private CoordinatorLayout coordinatorLayoutVideo;
    private FrameLayout layout_video_frame;
    private FrameLayout layout_video_countdown;
    private ViewPager viewPager_video;
    private LinearLayout layout_video_bottom;

    /**
     * True while the full-screen layout is active; only onChange sets it, and setBuyState, the
     * back key and the buy dialog read it.
     */
    private boolean isFullScreen;
    /**
     * Frame height outside full screen, 16:9 of the screen width: a 1080 px width gives 9720 / 16
     * = 607 px after integer division.
     */
    private int videoHeight;
    /**
     * Time of the latest onResume; onDestroy reports the seconds elapsed since then.
     */
    private long startTime;
    /**
     * Lets the trial autoplay in onResume run on the first resume only.
     */
    private boolean isFirstIn = true;
    /**
     * Whether the chapter now playing is the last one, copied from the VideoPlayEvent and passed
     * to the cover's normal end layout.
     */
    private boolean isLastVideo = false;
    /**
     * Time of the latest onStartPlay; onPlayEnd compares against it to detect plays shorter than 2
     * s.
     */
    private long playTime = 0;

    private AudioManager audio;

    private String vipCourse;
    /**
     * Group-join code from the AppStateManager cache or the presenter's query; it stays null until
     * one is stored, and it is passed to JoinServerActivity.
     */
    private String verificationCode;

    /**
     * Homework of the current chapter from VideoPlayEvent; when null, the cover shows the normal
     * end layout and the homework and practice buttons show a toast instead of navigating.
     */
    private VideoHomework videoHomework;
    /**
     * Pages of viewPager_video; initFragment adds the chapter list as the only page.
     */
    private List<Fragment> fragmentList = new ArrayList<>(3);
    private VideoContentFragment videoContentFragment;
    private VideoPlayActivityContract.Presenter presenter;

    /**
     * Views hidden together on entering full screen and shown again on leaving it; initView fills
     * it.
     */
    private List<View> noVideoViewList = new ArrayList<>();

    VideoFragment videoFragment;
    /**
     * Overlay set as the player's cover, showing loading, banner and end-of-play actions;
     * initCover creates it, so the player listeners null-check it.
     */
    VideoPlayCompletedViewController playCompletedViewController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_v5);
        context = this;
        // Order matters: initView finds the views that initData sets, initData creates the
        // presenter that initFragment and initVideoView read, and the cover needs
        // presenter.getVideoData().
        initView();
        initData();
        vipCourse = "YP";
        initFragment();
        initVideoView();
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Registered last, so events reach a fully built screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initFragment() {
        VideoCourseData videoData = presenter.getVideoData();
        // The chapter list starts at the presenter's current chapter and receives the course
        // prefix.
        videoContentFragment = VideoContentFragment.newInstance(videoData.getChapterId(), videoData.getCourseId(), videoData.getChapterNum(), presenter.getCourse().getNum_prefix());
        fragmentList.add(videoContentFragment);
        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager_video.setAdapter(basePagerAdapter);
    }

    private void initData() {
        presenter = new VideoPlayActivityPresenter(this);
        presenter.initData(this);
        // The sale banner is shown only when the presenter reports a sale; the countdown text
        // arrives later through onSaleCountdown.
        if (presenter.needShowSale()) {
            layout_video_countdown.setVisibility(View.VISIBLE);
            tv_video_sale.setText(QualityModel.getInstance().getOnSaleString());
        } else {
            layout_video_countdown.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Transparent status bar with light icons, so the player draws under it; initVideoView
        // then moves the back button below the bar.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init();
        iv_video_back = findViewById(R.id.iv_video_back);
        layout_video_frame = findViewById(R.id.layout_video_frame);
        viewPager_video = findViewById(R.id.viewPager_video);
        iv_video_back = findViewById(R.id.iv_video_back);
        tv_video_sale = findViewById(R.id.tv_video_sale);
        tv_video_sale_countdown = findViewById(R.id.tv_video_sale_countdown);
        layout_video_countdown = findViewById(R.id.layout_video_chapter_countdown);
        tv_quality_service = findViewById(R.id.tv_quality_service);
        btn_video_join_circle = findViewById(R.id.btn_video_join_circle);
        btn_video_buy = findViewById(R.id.btn_video_buy);
        layout_video_bottom = findViewById(R.id.layout_video_bottom);
        main_video_layout = findViewById(R.id.main_video_layout);
        video_appBar = findViewById(R.id.video_appBar);
        coordinatorLayoutVideo = findViewById(R.id.coordinatorLayout_video);

        // Every view except the player frame; onChange toggles them together.
        noVideoViewList.add(viewPager_video);
        noVideoViewList.add(iv_video_back);
        noVideoViewList.add(layout_video_bottom);

        tv_quality_service.setOnClickListener(v -> {
            toCustomService();
            // An extra analytics event is sent only for the course whose prefix is HLJD.
            if(TextUtils.equals(presenter.getCourse().getNum_prefix(), "HLJD")){
                UmengUtils.onEvent("qualityaccent_feedback_click", "课程详情页");
            }
        });

        iv_video_back.setOnClickListener(v -> {
            // The player is stopped before finish(), the same as with the hardware back key.
            videoFragment.stop();
            finish();
        });
    }

    private void toCustomService() {
        UmengUtils.onEvent("feedback_quality_course");
        // A named switch picks between the in-app service popup and the generic feedback screen.
        if (OnlineParamUtil.getSwitch("switch_jpk_use_wx_service")) {
            CustomServicePopupWindow customServicePopupWindow = new CustomServicePopupWindow(this);
            customServicePopupWindow.showAtLocation(main_video_layout, Gravity.NO_GRAVITY, 0, 0);
            customServicePopupWindow.setListener(new OnPopupClickListener() {
                @Override
                public void onClose() {

                }

                @Override
                public void onClick(PopupWindow popupWindow) {
                    // The popup's click hands off to the service app and then closes the popup.
                    customServicePopupWindow.toServiceApp();
                    popupWindow.dismiss();
                }
            });
        } else {
            FeedBackUtils.startFeedBackActivity();
        }
    }

    private void initVideoView() {
        //--------------------加载视频start--------------------//
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int DPI = dm.densityDpi;
        // Both high bands map to "-sd": 480 dpi gives "-sd", 320 gives "-sd", 240 gives "-ld".
        if (DPI > 500) {
            this.DPI = "-sd";
        } else if (DPI > 300) {
            this.DPI = "-sd";
        } else {
            this.DPI = "-ld";
        }

        videoHeight = dm.widthPixels * 9 / 16;

        //最顶部状态栏高度
        int top = DisplayUtil.getStatusHeight(context);
        // The back button overlays the player, so a top margin of the status-bar height keeps it
        // under the transparent bar rather than behind it.
        if (top > 0) {
            RelativeLayout.LayoutParams tmpLp = (RelativeLayout.LayoutParams) iv_video_back.getLayoutParams();
            tmpLp.setMargins(0, top, 0, 0);
            iv_video_back.setLayoutParams(tmpLp);
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A fragment is created only when none exists yet.
        if (videoFragment == null) {
            videoFragment = VideoFragment.newInstance();
        }

        // The cover and listener are set on the fragment before it is added to the frame.
        initCover();

        initVideoListener();

        ft.add(R.id.layout_video_frame, videoFragment);
        // commit() after the state has been saved throws IllegalStateException, so in that case
        // the transaction is skipped and not committed.
        if (!getSupportFragmentManager().isStateSaved()) {
            ft.commit();
        }

    }

    private void initVideoListener() {
        videoFragment.setOnVideoPlayEventListener(new OnVideoPlayEventListener() {
            @Override
            public void onReadyPlay() {

            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onStartPlay() {
                // A new start clears any end-of-play or loading overlay.
                if (playCompletedViewController != null) {
                    playCompletedViewController.hideAll();
                }
                presenter.onStartPlay();
                // Start time for the short-play check in onPlayEnd.
                playTime = System.currentTimeMillis();
            }

            @Override
            public void onPlayEnd() {
                // At the end, the banner is hidden, then the homework layout is shown if the
                // chapter has homework, else the normal layout with isLastVideo.
                if (playCompletedViewController != null) {
                    playCompletedViewController.showBanner(false);
                    if (videoHomework == null) {
                        playCompletedViewController.showNormalType(true, isLastVideo);
                    } else {
                        playCompletedViewController.showHomeworkType(true);
                    }
                }
                // With the video_delete_too_short switch on, a play ending within 2000 ms of
                // onStartPlay (for example after 1500 ms) deletes the presenter's cache and
                // replays; a play ending at 2500 ms does not.
                if ((System.currentTimeMillis() - playTime) < 2000) {   //小于2秒
                    if (OnlineParamUtil.getSwitch("video_delete_too_short")) {
                        presenter.deleteCache();
                        presenter.rePlay();
                    }
                }
            }

            @Override
            public void onPlayBtnClick(boolean isPlaying) {
                // App-bar scrolling is enabled only when the callback reports not playing, so the
                // frame cannot be scrolled away during playback.
                setScrollEnable(!isPlaying);
            }

            @Override
            public void onFullScreen(boolean FullScreen) {
                // Layout switching is left to onChange.
                onChange(FullScreen);
            }

            @Override
            public void onLoading() {
                super.onLoading();
                if (playCompletedViewController != null) {
                    playCompletedViewController.showLoading(true);
                }
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                if (playCompletedViewController != null) {
                    playCompletedViewController.showLoading(false);
                }
                // presenter.onStartPlay runs after each buffering ends as well as on the first
                // start.
                presenter.onStartPlay();
            }
        });
    }

    private void initCover() {
        playCompletedViewController = new VideoPlayCompletedViewController(this);
        // The banner picture comes from the current video data.
        playCompletedViewController.setBannerPic(presenter.getVideoData().getPictureId());
        playCompletedViewController.setPracticeClickListener(v -> {
            if (videoHomework != null) {
                ARouter.getInstance().build("/video/practice").withSerializable("practice", videoHomework).navigation(VideoPlayV5Activity.this);
            } else {
                Toast.makeText(this, "读取作业失败,请手动选择作业", Toast.LENGTH_SHORT).show();
            }
        });
        playCompletedViewController.setHomeworkClickListener(v -> {
            if (videoHomework != null) {
                ARouter.getInstance().build("/video/homework")
                        .withSerializable("homework", videoHomework)
                        .withString("course_num", presenter.getCourse().getNum_prefix())
                        .withBoolean("isHomeworkFinish", videoHomework.isFinishHomework()).navigation(this);
            } else {
                Toast.makeText(this, "读取作业失败,请手动选择作业", Toast.LENGTH_SHORT).show();
            }
        });
        playCompletedViewController.setPlayNextClickListener(v -> {
            // The next chapter plays only for an unlocked course; the cover switches to loading
            // until onStartPlay hides it. A locked course gets a buy dialog instead.
            if (presenter.isUnlock()) {
                if (videoContentFragment != null) {
                    videoContentFragment.playNext();
                }
                playCompletedViewController.hideAll();
                playCompletedViewController.showLoading(true);
            } else {
                DialogUtil.showBuyDialog(context,
                        R.drawable.popup_ic_purcouse,
                        "购买后继续观看",
                        "解锁精品课",
                        "取消",
                        "购买",
                        dialog -> {
                            dialog.dismiss();
                            // On cancel in full screen, the player's own full-screen button is
                            // clicked, as the back key does in full screen.
                            if (isFullScreen) {
                                if (videoFragment != null && videoFragment.getLargeFullScreenBtn() != null) {
                                    videoFragment.getLargeFullScreenBtn().performClick();
                                }
                            }
                        }, dialog -> {
                            getIntent().getIntExtra("courseType", 0);
                            // Buy opens BuyQualityCourseActivity with the course and a path label
                            // built from the course title.
                            Intent home = new Intent(context, BuyQualityCourseActivity.class);
                            home.putExtra("path", "视频" + presenter.getCourse().getTitle());
                            home.putExtra("course", presenter.getCourse());
                            startActivity(home);
                        });
            }
        });
        // The controller's root view becomes the player overlay.
        videoFragment.setCover(playCompletedViewController.getRootView());
    }

    private void onChange(boolean full) {
        if (full) {
            // Full screen hides the status and navigation bars through immersive system-UI flags
            // and also sets FLAG_FULLSCREEN on the window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        } else {
            // Leaving full screen clears FLAG_FULLSCREEN but keeps the layout under the bars, then
            // switches the status-bar icons to dark.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);

            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();
        }

        // The frame is a child of the AppBarLayout and the app bar is a child of the
        // CoordinatorLayout, hence the two param casts; setLayoutParams applies the edited sizes.
        AppBarLayout.LayoutParams paramsFrame = (AppBarLayout.LayoutParams) layout_video_frame.getLayoutParams();
        CoordinatorLayout.LayoutParams paramsAppBar = (CoordinatorLayout.LayoutParams) video_appBar.getLayoutParams();
        if (full) {
            isFullScreen = true;
            for (int i = 0; i < noVideoViewList.size(); i++) {
                noVideoViewList.get(i).setVisibility(View.GONE);
            }
            //禁用滚动
            setScrollEnable(false);

            // The app bar fills the parent and loses its scroll behavior, so the wrap-content
            // frame takes the whole screen and cannot collapse.
            paramsFrame.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            paramsAppBar.height = ViewGroup.LayoutParams.MATCH_PARENT;
            paramsAppBar.setBehavior(null);
            layout_video_frame.setLayoutParams(paramsFrame);
            video_appBar.setLayoutParams(paramsAppBar);
        } else {
            isFullScreen = false;
            for (int i = 0; i < noVideoViewList.size(); i++) {
                noVideoViewList.get(i).setVisibility(View.VISIBLE);
            }
            // The frame returns to the 16:9 height and the bar gets a new AppBarLayout.Behavior so
            // it can collapse again; setBuyState rebuilds the footer, which it skips while
            // isFullScreen is true.
            paramsFrame.height = videoHeight;
            paramsAppBar.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            paramsAppBar.setBehavior(new AppBarLayout.Behavior());
            layout_video_frame.setLayoutParams(paramsFrame);
            video_appBar.setLayoutParams(paramsAppBar);
            setBuyState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the base for the viewing time reported in onDestroy.
        startTime = System.currentTimeMillis();
        // The countdown runs only while a sale applies; otherwise stopSale stops it and hides the
        // banner.
        if (presenter.needShowSale()) {
            presenter.startCountdown();
        } else {
            stopSale();
        }
        setBuyState();
        // The service entry is hidden once this course prefix is unlocked.
        if (QualityModel.getInstance().isUnlockQualityVideo(presenter.getCourse().getNum_prefix())) {
            tv_quality_service.setVisibility(View.GONE);
        } else {
            tv_quality_service.setVisibility(View.VISIBLE);
        }

        // On the first resume of a trial, VideoPlayTrialEvent starts playback: after 1 s on Wi-Fi,
        // otherwise only if the user confirms the network dialog. isFirstIn is cleared either way,
        // so cancelling is not offered again.
        if (isFirstIn && presenter.isTrial()) {
            if(NetWorkStatusUtil.isWifiConnected(this)){
                MyHandler.getMainHandler().postDelayed(() -> EventBus.getDefault().post(new VideoPlayTrialEvent()), 1000);
            } else {
                DialogUtil.networkPromptDialog(context , AnimDialog::dismiss ,sweetAlertDialog -> {
                    MyHandler.getMainHandler().post(() -> EventBus.getDefault().post(new VideoPlayTrialEvent()));
                    sweetAlertDialog.dismiss();
                });
            }

            isFirstIn = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoFragment.stop();
        // Whole seconds since the latest onResume: 95,400 ms is sent as "95".
        UmengUtils.onEvent("course_class_time_video", ((int) ((System.currentTimeMillis() - startTime) / 1000)) + "");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 控制滚动
     * @param enable
     */
    private void setScrollEnable(final boolean enable){
        AppBarLayout.LayoutParams paramsToolbar = (AppBarLayout.LayoutParams) layout_video_frame.getLayoutParams();
        if(enable){
            // SCROLL lets the frame collapse with the content; SNAP alone leaves it pinned,
            // because AppBarLayout applies the other flags only together with SCROLL.
            paramsToolbar.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            paramsToolbar.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        }
        // Reassigning the params is what applies the new flags.
        layout_video_frame.setLayoutParams(paramsToolbar);
    }


    /**
     * 视频播放
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCourseSelected(VideoPlayEvent event) {
        // The analytics label joins the course title and the chapter name.
        UmengUtils.onEvent("video_play_click", presenter.getCourse().getTitle() + "-" + event.getName());

        // The cover switches to loading right away, before the presenter has a URL.
        if (playCompletedViewController != null) {
            playCompletedViewController.hideAll();
            playCompletedViewController.showLoading(true);
        }

        // The last-video flag and homework are stored before playback is requested, so onPlayEnd
        // and the cover buttons use this chapter's values.
        isLastVideo = event.isLast();
        videoHomework = event.getVideoHomework();
        presenter.setUrlAndPlay(event.getUrl());
    }


    @Override
    public void playVideo(String proxyUrl) {
        // Runs on the UI thread, so it may be called from any thread; the network check and the
        // isFinishing guard are evaluated at run time.
        runOnUiThread(() -> {
            if (NetworkUtils.isConnected()) {
                setScrollEnable(false);
                if (!isFinishing()) {
                    layout_video_frame.setVisibility(View.VISIBLE);
                    videoFragment.play(proxyUrl);
                }
            } else {
                Toast.makeText(context, "无网络，请检查是否连接wifi或移动数据", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys adjust the music stream directly, show the system volume UI and consume
        // the event.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In full screen, Back only clicks the full-screen button and returns false, so the
            // screen stays open.
            if (isFullScreen) {
                if (videoFragment.getLargeFullScreenBtn() != null) {
                    videoFragment.getLargeFullScreenBtn().performClick();
                }
                return false;
            }
            // Outside full screen, Back stops the player and finishes, then still passes the key
            // to super.
            videoFragment.stop();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setBuyState() {
        // Runs before the full-screen check, so it happens on every call.
        VideoPlayManager.getInstance().release();
        if (isFullScreen)
            return;
        // Locked course: buy footer. Unlocked quality course: countdown stopped and the group-join
        // state shown. Unlocked other course: countdown stopped, banner and footer hidden.
        if (presenter.isUnlock()) {
            presenter.stopCountdown();
            if (presenter.isQualityCourse()) {
                showJoinJPK();
            } else {
                layout_video_countdown.setVisibility(View.GONE);
                layout_video_bottom.setVisibility(View.GONE);
            }
        } else {
            toBuy();
        }
    }

    private void toBuy() {
        layout_video_bottom.setVisibility(View.VISIBLE);
        btn_video_buy.setVisibility(View.VISIBLE);
        // The listener is set again on each call; a click does nothing without a course, otherwise
        // it logs the course name and opens BuyQualityCourseActivity with path "trial".
        btn_video_buy.setOnClickListener(v -> {
            if (presenter.getCourse() == null)
                return;
            UmengUtils.onEvent("quality_classpage_buybtn_click", QualityModel.getInstance().getQualityName(presenter.getCourse().getNum_prefix()));
            Intent home = new Intent(context, BuyQualityCourseActivity.class);
            home.putExtra("path", "trial");
            home.putExtra("course", presenter.getCourse());
            startActivity(home);
        });
    }

    private void showJoinJPK() {
        // Three cases from QualityModel.isJoin and the stored code. Joined without a code: fetch
        // the code and hide the footer. Not joined: fetch the code and show the join button.
        // Joined with a code: hide the footer.
        if (QualityModel.getInstance().isJoin() && TextUtils.isEmpty(verificationCode)) {
            queryWxVerificationCode();
            layout_video_countdown.setVisibility(View.GONE);
            layout_video_bottom.setVisibility(View.GONE);
        } else if (!QualityModel.getInstance().isJoin()) {
            queryWxVerificationCode();
            ContactCustomService customService
                    = new Gson().fromJson(OnlineParamUtil.getString("contact_custom_service", null), ContactCustomService.class);
            btn_video_join_circle.setText(customService != null && customService.isWx() ? "加入微信服务群" : "加入QQ服务群");
            layout_video_bottom.setVisibility(View.VISIBLE);
            btn_video_join_circle.setVisibility(View.VISIBLE);
            btn_video_join_circle.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(this, JoinServerActivity.class);
                // The code is read when clicked, so it is whatever has been stored by then,
                // possibly null.
                intent.putExtra("verificationCode", verificationCode);
                intent.putExtra("course_num", presenter.getCourse().getNum_prefix());
                startActivity(intent);
            });
            layout_video_countdown.setVisibility(View.GONE);
            btn_video_buy.setVisibility(View.GONE);
        } else {
            layout_video_countdown.setVisibility(View.GONE);
            layout_video_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBuyButtonText(String text) {
        btn_video_buy.setText(text);
    }

    @Override
    public void unlockCourse() {
        // The footer is refreshed for the unlocked state, then VideoCourseBuyEvent tells other
        // subscribers about the purchase.
        setBuyState();
        EventBus.getDefault().post(new VideoCourseBuyEvent());
    }

    @Override
    public void onSaleCountdown(String time) {
        tv_video_sale_countdown.setText(time);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume, which may stop the countdown again when no sale applies; a
        // paused player is resumed when the screen comes back.
        presenter.startCountdown();
        if (videoFragment.getVideoView().getPlayState() == SuperPlayerView.PLAYSTATE_PAUSE) {
            videoFragment.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onStart: the countdown stops and the player pauses while the screen is not in
        // front.
        presenter.stopCountdown();
        videoFragment.pause();
    }

    @Override
    public void stopSale() {
        presenter.stopCountdown();
        layout_video_countdown.setVisibility(View.GONE);
    }


    private void queryWxVerificationCode() {
        // A cached code is reused; only when it is empty does the presenter query for one.
        String code = AppStateManager.getInstance().getWxVerificationCode();
        if (StringUtils.isEmpty(code)) {
            // 获取微信加群验证码
            presenter.queryVerificationCode();
        } else {
            verificationCode = code;
        }
    }

    @Override
    public void setVerificationCode(String verificationCode, boolean joinJPK) {
        // The code is cached in AppStateManager for later screens; with joinJPK the user is also
        // marked as joined and the footer is hidden.
        AppStateManager.getInstance().setVerificationCode(verificationCode);
        this.verificationCode = verificationCode;
        if (joinJPK) {
            AppStateManager.getInstance().setJoinJPK(true);
            layout_video_countdown.setVisibility(View.GONE);
            layout_video_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVerificationCodeError() {
        ToastUtils.showShortToast("获取加群验证码失败，请稍后重试");
    }

    @Override
    public void setSecondProgress(int bufferPercentage) {
        // Buffer progress goes to the player's secondary progress once the fragment exists.
        if(videoFragment != null){
            videoFragment.setSecondProgress(bufferPercentage);
        }
    }

    @Override
    public void showToast(String errorMsg) {
        // Posted to the UI thread, so callers on any thread can show the toast.
        runOnUiThread(() -> Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void JPCPurchaseError(int code) {
        ToastUtils.showShortToast("没有购买精品课，请联系客服");
    }
}
