/*
 * Hosts a course video page: a VideoFragment sits in a collapsing app bar sized to 16:9 of the
 * screen width, above a three-page pager of intro, playlist and comment fragments. A presenter
 * holds the course, its unlock and trial state, the sale countdown and the playback URL, and it
 * calls back through the View contract methods (playVideo, setBuyButtonText, onSaleCountdown,
 * unlockCourse, stopSale). A selected item arrives as an EventBus VideoPlayEvent and goes to
 * presenter.setUrlAndPlay, which leads to playVideo handing the URL to the fragment. Player
 * callbacks drive a loading and end-of-play cover and the full-screen switch, while onResume
 * refreshes the buy bar and posts trial or history events.
 */
package com.velneno.module_learn.video.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.AnimDialog;

import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_common.db.dbModel.uColeegeBean.CourseDetail;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_common.util.NetWorkStatusUtil;
import com.velneno.lib_common.util.NetworkUtils;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.event.VideoCourseBuyEvent;
import com.velneno.lib_coremodel.event.VideoPlayEvent;
import com.velneno.lib_coremodel.event.VideoPlayHistoryEvent;
import com.velneno.lib_coremodel.event.VideoPlayTrialEvent;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.lib_coremodel.video.listener.OnVideoPlayEventListener;
import com.velneno.lib_coremodel.video.view.VideoFragment;
import com.velneno.lib_coremodel.wiget.popup.BuyQualitySuccessPopupWindow;
import com.velneno.module_learn.R;
import com.velneno.module_learn.course.BuyQualityCourseActivity;
import com.velneno.module_learn.databinding.ActivityVideoPlayBinding;
import com.velneno.module_learn.utils.DialogUtil;
import com.velneno.module_learn.video.adapter.VideoActivityPagerAdapter;
import com.velneno.module_learn.video.presenter.VideoPlayActivityContract;
import com.velneno.module_learn.video.presenter.impl.VideoPlayActivityPresenter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through this ARouter path; the intent may carry a boolean "showDialog" extra and an int
 * "courseType" extra, both read below.
 */
@Route(path = "/video/main")
public class VideoPlayActivity extends BaseCompatActivity implements VideoPlayActivityContract.View {

    /**
     * Mirrors the last value reported by the player's onFullScreen; the back key, the buy bar and
     * the play-next dialog all branch on it.
     */
    private boolean isFullScreen;
    ActivityVideoPlayBinding mBinder;
    VideoFragment videoFragment;
    Context context;

    String DPI;
    /**
     * Portrait player height, derived once from screen width and restored whenever full screen is
     * left.
     */
    private int videoHeight;
    /**
     * Makes the first-entry trial prompt in onResume run once per activity instance.
     */
    private boolean isFirstIn = true;
    private AudioManager audio;
    /**
     * Pager pages in tab order: teacher/intro, playlist, comments.
     */
    private List<Fragment> fragmentList = new ArrayList(3);
    private VideoPlayListV4Fragment videoContentFragment;
    /**
     * Reset on every onResume, so the duration reported in onDestroy counts only from the last
     * resume.
     */
    private long startTime;
    private VideoActivityPagerAdapter videoActivityPagerAdapter;
    /**
     * Overwritten from the intent in onCreate (default false) and cleared after its first check,
     * so the purchase popup shows at most once.
     */
    private boolean showBuySuccessDialog = true;
    /**
     * Taken from the latest VideoPlayEvent and passed to the cover when playback ends.
     */
    private boolean isLast = false;
    VideoPlayActivityContract.Presenter presenter;
    /**
     * Overlay view given to the VideoFragment as its cover; shows the banner, loading and
     * end-of-play states.
     */
    private VideoPlayCompletedViewController videoPlayCompletedViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; needed for the @Subscribe handler below.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(false).statusBarDarkFont(true).init();
        mBinder = DataBindingUtil.setContentView(this,R.layout.activity_video_play);
        context = this;
        // The presenter must be built and initialised before initView, which reads its course and
        // needShowSale().
        presenter = new VideoPlayActivityPresenter(this);
        presenter.initData(this);
        showBuySuccessDialog = getIntent().getBooleanExtra("showDialog", false);
        // initView runs first because it creates videoContentFragment, which the cover's play-next
        // listener uses.
        initView();
        initVideoView();
        // Used by onKeyDown to route volume keys to the music stream.
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        UmengUtils.onEvent("course_videoclass_compare_click", presenter.isUnlock() + " " + presenter.getCourse().getTitle());
    }

    private void initView() {
        // The top-bar back action stops playback before finishing, as the back key does outside
        // full screen.
        mBinder.setTopBar(new TopBar(presenter.getCourse().getTitle(),()->{
            videoFragment.stop();
            finish();
        }));
        mBinder.tabLayoutVideo.addTab(mBinder.tabLayoutVideo.newTab().setText("简介"));
        mBinder.tabLayoutVideo.addTab(mBinder.tabLayoutVideo.newTab().setText("目录"));
        mBinder.tabLayoutVideo.addTab(mBinder.tabLayoutVideo.newTab().setText("评论"));
        mBinder.tabLayoutVideo.setTabMode(TabLayout.MODE_FIXED);
        mBinder.tabLayoutVideo.setupWithViewPager(mBinder.viewPagerVideo);
        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate them.
        mBinder.viewPagerVideo.setOffscreenPageLimit(2);
        fragmentList.add(VideoCourseTeacherFragment.newInstance(presenter.getCourse()));
        videoContentFragment = ((VideoPlayListV4Fragment) VideoPlayListV4Fragment.newInstance(presenter.getCourse()));
        fragmentList.add(videoContentFragment);
        fragmentList.add(VideoCourseCommentFragment.newInstance(presenter.getCourse()));
        videoActivityPagerAdapter = new VideoActivityPagerAdapter(getSupportFragmentManager(), fragmentList);
        mBinder.viewPagerVideo.setAdapter(videoActivityPagerAdapter);
        mBinder.viewPagerVideo.setPageMargin(ResourceUtils.dp2px(this, 10));
        // Opens on the second page, the playlist fragment.
        mBinder.viewPagerVideo.setCurrentItem(1);
        // Type 2 courses get a gold buy button; toBuy also routes type 2 to the VIP purchase
        // screen.
        if(presenter.getCourse() != null && presenter.getCourse().getType() == 2) {
            mBinder.btnVideoBuyVip.setBackgroundResource(R.color.gold);
        }
        if(presenter.needShowSale()) {
            mBinder.layoutQualityCountdown.setVisibility(View.VISIBLE);
        } else {
            mBinder.layoutQualityCountdown.setVisibility(View.GONE);
        }
    }

    private void initVideoView(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int densityDPI = dm.densityDpi;
        if (densityDPI > 500) {
            DPI = "-sd";
        } else if (densityDPI > 300){
            DPI = "-sd";
        } else {
            DPI = "-ld";
        }
        // Multiplying before the integer division keeps precision: a 1080 px wide screen gives 9 *
        // 1080 / 16 = 9720 / 16 = 607 px.
        videoHeight = 9 * dm.widthPixels / 16;
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mBinder.layoutVideoFragment.getLayoutParams();
        params.height = videoHeight;
        mBinder.layoutVideoFragment.setLayoutParams(params);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Fragment and cover are created only once; the controller must exist before setCover
        // reads its root view.
        if(videoFragment == null){
            videoFragment= VideoFragment.newInstance("video");
            initVideoCover();
            videoFragment.setCover(videoPlayCompletedViewController.getRootView());
        }
        fragmentTransaction.add(R.id.layout_video_fragment, videoFragment);
        // commit() after state is saved throws IllegalStateException, so the transaction is
        // committed only while state is not yet saved.
        if (!getSupportFragmentManager().isStateSaved()) {
            fragmentTransaction.commit();
        }
        // Called after videoFragment is assigned, since the listener is set on it.
        setVideoListener();
    }



    private void initVideoCover() {
        videoPlayCompletedViewController = new VideoPlayCompletedViewController(context);
        videoPlayCompletedViewController.setBannerPic(presenter.getCoursePictureId());
        videoPlayCompletedViewController.showBanner(true);
        // Unlocked courses advance the playlist and show the loading state; locked ones get the
        // VIP upsell dialog instead.
        this.videoPlayCompletedViewController.setPlayNextClickListener(view -> {
            if (presenter.isUnlock()) {
                if (videoContentFragment != null) {
                    videoContentFragment.playNext();
                }
                videoPlayCompletedViewController.hideAll();
                videoPlayCompletedViewController.showLoading(true);
            } else {
                DialogUtil.showBuyDialog(context, R.drawable.popup_ic_vip, "会员专属功能", "解锁该视频",
                        "取消", "升级会员",
                        (dialog) -> {
                            dialog.dismiss();
                            // The cancel action also leaves full screen by clicking the player's
                            // own full-screen button, which in turn reports back through
                            // onFullScreen.
                            if (isFullScreen && videoFragment != null && videoFragment.getLargeFullScreenBtn() != null) {
                                videoFragment.getLargeFullScreenBtn().performClick();
                            }
                        }, (dialog) -> {
                            // The upgrade action opens the VIP screen with a "path" extra made
                            // from a fixed prefix plus the course title.
                            Intent intent = new Intent(context, BuyVipActivity.class);
                            intent.putExtra("path", "视频" + presenter.getCourse().getTitle());
                            context.startActivity(intent);
                        }
                );
            }
        });
    }

    /**
     * Time of the last onStartPlay, used by onPlayEnd to spot playbacks that end almost at once.
     */
    private long playTime=0;


    private void setVideoListener() {
        videoFragment.setOnVideoPlayEventListener(new OnVideoPlayEventListener() {
            @Override
            public void onReadyPlay() {
            }
            @Override
            public void onLoading() {
                super.onLoading();
                if (videoPlayCompletedViewController != null) {
                    // The cover shows its loading state while the player buffers.
                    videoPlayCompletedViewController.showLoading(true);
                }
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                if (videoPlayCompletedViewController != null) {
                    videoPlayCompletedViewController.showLoading(false);
                }
                presenter.onStartPlay();
            }

            @Override
            public void onStartPlay() {
                if (videoPlayCompletedViewController != null) {
                    // Real playback has begun, so every cover state is cleared.
                    videoPlayCompletedViewController.hideAll();
                }
                presenter.onStartPlay();
                playTime=System.currentTimeMillis();
            }

            @Override
            public void onPlayEnd() {
                if (videoPlayCompletedViewController != null) {
                    videoPlayCompletedViewController.showBanner(false);
                    videoPlayCompletedViewController.showNormalType(true, isLast);
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Example: start at 10,000 ms and end at 11,500 ms gives 1,500 < 2000, so with the
                // remote switch on the cached file is deleted and the video replayed. While
                // playTime is still 0 the gap is huge and this never fires.
                if (currentTimeMillis-playTime<2000&&OnlineParamUtil.getSwitch("video_delete_too_short")){
                    presenter.deleteCache();
                    presenter.rePlay();
                }
            }

            @Override
            public void onFullScreen(boolean isFullScreen) {
                onChange(isFullScreen);
            }

            @Override
            public void onPlayBtnClick(boolean isPlay) {
                // While playing, the app bar cannot scroll the player away; when paused it can.
                setScrollEnable(!isPlay);
            }
        });
    }

    /**
     * Applies either the full-screen or the portrait layout: window and system UI flags first,
     * then view visibility and app bar layout params.
     */
    private void onChange(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mBinder.layoutVideoFragment.getLayoutParams();
        CoordinatorLayout.LayoutParams appBarParams = (CoordinatorLayout.LayoutParams) mBinder.videoAppBar.getLayoutParams();

        if (isFullScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                View decorView = getWindow().getDecorView();
                // The immersive and hide flags plus FLAG_FULLSCREEN on the window hide both the
                // status and navigation bars.
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
        } else {    // 竖屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            // ImmersionBar is re-applied so the status bar keeps dark text after leaving full
            // screen.
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }

        if (isFullScreen) {
            mBinder.videoAppBar.setBackgroundResource(R.color.black);
            mBinder.videoTopBar.getRoot().setVisibility(View.GONE);
            mBinder.tabLayoutVideo.setVisibility(View.GONE);
            mBinder.viewPagerVideo.setVisibility(View.GONE);
            mBinder.videoDivider.setVisibility(View.GONE);
            mBinder.layoutQualityCountdown.setVisibility(View.GONE);
            mBinder.layoutVideoBottom.setVisibility(View.GONE);
            setScrollEnable(false);
            // The app bar fills the screen and the player wraps inside it; removing the behavior
            // stops drags from collapsing it.
            params.height = CoordinatorLayout.LayoutParams.WRAP_CONTENT;
            appBarParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT;
            appBarParams.setBehavior(null);
            mBinder.layoutVideoFragment.setLayoutParams(params);
            mBinder.videoAppBar.setLayoutParams(appBarParams);
        } else {
            mBinder.videoAppBar.setBackgroundResource(R.color.transparent);
            mBinder.videoDivider.setVisibility(View.VISIBLE);
            mBinder.videoTopBar.getRoot().setVisibility(View.VISIBLE);
            mBinder.tabLayoutVideo.setVisibility(View.VISIBLE);
            mBinder.viewPagerVideo.setVisibility(View.VISIBLE);
            setScrollEnable(false);
            params.height = videoHeight;
            appBarParams.height = CoordinatorLayout.LayoutParams.WRAP_CONTENT;
            // A fresh Behavior restores collapsing in portrait.
            appBarParams.setBehavior(new AppBarLayout.Behavior());
            mBinder.layoutVideoFragment.setLayoutParams(params);
            mBinder.videoAppBar.setLayoutParams(appBarParams);
            // The countdown returns only if the sale still applies; setBuyState then decides the
            // bottom bar, which full screen had hidden.
            if (presenter.needShowSale()) {
                mBinder.layoutQualityCountdown.setVisibility(View.VISIBLE);
            }
            setBuyState();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the viewing-time clock reported in onDestroy.
        startTime = System.currentTimeMillis();
        // The countdown is restarted on each resume because onPause stops it.
        if(presenter.needShowSale()) {
            presenter.startCountdown();
        } else {
            stopSale();
        }
        showBuyJPKSuccessDialog();
        setBuyState();
        presenter.checkErrorOrder(this);
        // First entry to a trial course: off wifi, the trial event is posted only once the user
        // confirms the network prompt; on wifi it is posted after 500 ms.
        if (isFirstIn && presenter.isTrial()) {  //第一次进来且体验课程
            if (!NetWorkStatusUtil.isWifiConnected(VideoPlayActivity.this)) {
                DialogUtil.networkPromptDialog(context, AnimDialog::dismiss, (it)->{
                    MyHandler.getMainHandler().post(() -> EventBus.getDefault().post(new VideoPlayTrialEvent()));
                    it.dismiss();
                });
            } else {
                MyHandler.getMainHandler().postDelayed(() -> EventBus.getDefault().post(new VideoPlayTrialEvent()), 500);
            }
            isFirstIn = false;
        }
        AppStateManager.getInstance().setEnterVideo(true);
        // Each resume posts a history event for unlocked courses or a trial event for locked ones,
        // 500 ms later on the main thread.
        if (presenter.isUnlock()) {
            MyHandler.getMainHandler().postDelayed(() -> EventBus.getDefault().post(new VideoPlayHistoryEvent()), 500);
        } else {
            MyHandler.getMainHandler().postDelayed(() -> EventBus.getDefault().post(new VideoPlayTrialEvent()), 500);
        }
    }

    private void showBuyJPKSuccessDialog(){
        if(showBuySuccessDialog){
            showBuySuccessDialog = false;
            // Shown only when the course prefix matches the stored quality course number; the 1500
            // ms delay is paired with an isFinishing check because the activity may be closing by
            // then.
            if(presenter.getCourse().getNum_prefix().equals(QualityModel.getInstance().getQualityCourseNum())){
               MyHandler.getMainHandler().postDelayed(() -> {
                    if (!isFinishing()) {
                        new BuyQualitySuccessPopupWindow(context).showAtLocation(findViewById(R.id.main_video_layout), Gravity.NO_GRAVITY, 0, 0);
                    }
                }, 1500);
            }
        }
    }

    /**
     * Unlocked: stops the countdown, then shows the group-join bar for quality courses, or hides
     * the bars and marks the local course detail as being learned. Locked: the buy bar shows only
     * outside full screen and its button leads to toBuy.
     */
    private void setBuyState() {
        if (presenter.isUnlock()) {
            presenter.stopCountdown();
            if (presenter.isQualityCourse()) {
                showJoinJPK();
            } else {
                mBinder.layoutQualityCountdown.setVisibility(View.GONE);
                mBinder.layoutVideoBottom.setVisibility(View.GONE);
                CourseDetail courseDetailByNumPrefix = CourseModel.getInstance().getCourseDetailByNumPrefix(presenter.getCourse());
                courseDetailByNumPrefix.setIsLearning(true);
                CourseModel.getInstance().updateDetail(courseDetailByNumPrefix);
            }
        } else {
            if (!isFullScreen) {
                mBinder.layoutVideoBottom.setVisibility(View.VISIBLE);
                mBinder.btnVideoBuyVip.setVisibility(View.VISIBLE);
            } else {
                mBinder.layoutVideoBottom.setVisibility(View.GONE);
                mBinder.btnVideoBuyVip.setVisibility(View.GONE);
            }
            mBinder.btnVideoBuyVip.setOnClickListener((view) -> toBuy());
        }
    }

    /**
     * Does nothing without a course or when the login check fails; otherwise type 2 goes to the
     * VIP screen, quality courses go to their purchase screen, and others get a buy dialog.
     */
    private void toBuy() {
        if(presenter.getCourse() == null) {
            return;
        }
        if (!LoginCheckUtils.canUseFunction(context)){
            return;
        }
        UmengUtils.onEvent("course_videoclass_buybtn_click", presenter.getCourse().getNum_prefix());
        if (presenter.getCourse().getType() == 2) {
            Intent intent = new Intent(context, BuyVipActivity.class);
            intent.putExtra("isBuyVideo", true);
            intent.putExtra("path", "视频" + presenter.getCourse().getTitle());
            startActivity(intent);
        } else if (presenter.isQualityCourse()) {
            // The analytics value is the intent's "courseType" extra, 0 when absent.
            UmengUtils.onEvent("type_quality_buy", "" + getIntent().getIntExtra("courseType", 0));
            Intent intent = new Intent(context, BuyQualityCourseActivity.class);
            intent.putExtra("path", "trial");
            intent.putExtra("course", presenter.getCourse());
            startActivity(intent);
        } else {
            // A true result from the dialog unlocks in place through unlockCourse.
            DialogUtil.showBuyVideoDialog(context, presenter.getCourse(), (bl) -> {
                if (bl) {
                    unlockCourse();
                }
            });
        }
    }

    /**
     * If the group is already joined, both bars are hidden; otherwise both buttons open the join
     * popup, and the confirm button also hides the bars.
     */
    private void showJoinJPK() {
        if (AppStateManager.getInstance().isJoinJPK()) {
            mBinder.layoutQualityCountdown.setVisibility(View.GONE);
            mBinder.layoutVideoBottom.setVisibility(View.GONE);
        } else {
            mBinder.btnVideoJoinCircle.setText("入群方式");
            mBinder.layoutVideoBottom.setVisibility(View.VISIBLE);
            mBinder.btnVideoJoinCircle.setVisibility(View.VISIBLE);
            mBinder.btnVideoJoinCircle.setOnClickListener((View view) -> {
                new BuyQualitySuccessPopupWindow(context).showAtLocation(findViewById(R.id.main_video_layout), Gravity.NO_GRAVITY, 0, 0);
            });
            mBinder.layoutQualityCountdown.setVisibility(View.GONE);
            mBinder.btnVideoBuyVip.setText("确认入群");
            mBinder.btnVideoBuyVip.setOnClickListener((View view) -> {
                new BuyQualitySuccessPopupWindow(context).showAtLocation(findViewById(R.id.main_video_layout), Gravity.NO_GRAVITY, 0, 0);
                mBinder.layoutQualityCountdown.setVisibility(View.GONE);
                mBinder.layoutVideoBottom.setVisibility(View.GONE);
            });
        }
    }

    /**
     * With SCROLL the player can scroll out of the app bar; SNAP alone leaves it pinned, since a
     * child without SCROLL does not scroll.
     */
    private void setScrollEnable(final boolean isEnable) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mBinder.layoutVideoFragment.getLayoutParams();
        if (isEnable) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        }
        mBinder.layoutVideoFragment.setLayoutParams(params);
    }

    /**
     * Runs on the main thread; isLast is stored before playback starts so onPlayEnd sees the value
     * for the current item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCourseSelected(VideoPlayEvent event){
        UmengUtils.onEvent("video_play_click", presenter.getCourse().getTitle()+"-"+event.getName());
        if (videoPlayCompletedViewController != null) {
            videoPlayCompletedViewController.hideAll();
            videoPlayCompletedViewController.showLoading(true);
        }
        isLast = event.isLast();
        presenter.onStartPlay();
        presenter.setUrlAndPlay(event.getUrl());
    }

    @Override
    public void setVerificationCode(String code, boolean needDismiss) {

    }

    @Override
    public void setVerificationCodeError() {

    }

    /**
     * 在主线程中播放
     */
    @Override
    public void playVideo(String url) {
        // The presenter may call this off the main thread, so all work is posted to the UI thread;
        // with no network only a toast is shown and nothing plays.
        runOnUiThread(() -> {
            if (NetworkUtils.isConnected()) {
                if (videoPlayCompletedViewController!=null){
                    videoPlayCompletedViewController.showLoading(true);
                }
                setScrollEnable(false);
                if (!this.isFinishing())
                    videoFragment.play(url);
            } else {
                Toast.makeText(context, "无网络，请检查是否连接wifi或移动数据", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume keys are consumed and adjust the music stream with the system volume UI and a
        // sound.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audio.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In full screen, back only leaves full screen through the player's button and skips
            // super.onKeyDown.
            if (isFullScreen) {
                if (videoFragment.getLargeFullScreenBtn() != null)
                    videoFragment.getLargeFullScreenBtn().performClick();
                return false;
            } else {
                // Outside full screen, back stops playback and finishes, then still falls through
                // to super.onKeyDown.
                videoFragment.stop();
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setBuyButtonText(String msg) {
        mBinder.btnVideoBuyVip.setText(msg);
    }

    /**
     * Refreshes the buy bar for the new unlock state and tells other subscribers the course was
     * bought.
     */
    @Override
    public void unlockCourse() {
        setBuyState();
        EventBus.getDefault().post(new VideoCourseBuyEvent());
    }

    @Override
    public void onSaleCountdown(String time) {
        mBinder.tvVideoSaleCountdown.setText(time);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the restart in onResume so the countdown never runs while paused.
        presenter.stopCountdown();
    }

    /**
     * 结束销售
     */
    @Override
    public void stopSale() {
        presenter.stopCountdown();
        mBinder.layoutQualityCountdown.setVisibility(View.GONE);
    }

    @Override
    public void setSecondProgress(int progress) {
        if (videoFragment != null) {
            videoFragment.setSecondProgress(progress);
        }
    }

    @Override
    public void showToast(String mes) {
        runOnUiThread(() -> Toast.makeText(context, mes, Toast.LENGTH_SHORT).show());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and the presenter.
        videoFragment.release();
        presenter.onDestroy();
        // Reports whole seconds since the last resume: 95,400 ms becomes 95.
        UmengUtils.onEvent("course_class_time_video", "" + (int)((System.currentTimeMillis() - startTime) / 1000));
        EventBus.getDefault().unregister(this);
    }
}
