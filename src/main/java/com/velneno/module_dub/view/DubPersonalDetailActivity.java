/*
 * Shows one dubbed video with a player in a collapsing app bar and, below it, a list of the same
 * user's other dubs under a header card with author, title and likes. The intent's save type picks
 * the source: 1 loads a local dub by UUID, and any other value loads a cloud dub by numeric id.
 * The presenter answers through the view callbacks such as setVideoDetail, the list callbacks and
 * the upload and like hooks. The loaded PersonalVideoVo is the state most click handlers and
 * callbacks read. Playback starts from whichever comes later, the fragment's created callback or
 * the detail arriving, and both go through startVideoPlay.
 */
package com.velneno.module_dub.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.common.DialogClickListener;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.dub.DbDub;
import com.velneno.lib_common.listener.SimpleClickListener;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.NetworkUtils;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.glide.GlideCircleTransform;
import com.velneno.lib_common.widget.EmptyStateAdapter;
import com.velneno.lib_common.widget.SpaceDecoration;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.server.api.DubApi;
import com.velneno.lib_coremodel.video.listener.OnVideoPlayEventListener;
import com.velneno.lib_coremodel.video.view.VideoFragment;
import com.velneno.lib_coremodel.wiget.popup.ShareBottomPopup;
import com.velneno.module_dub.R;
import com.velneno.module_dub.databinding.AdapterDubPersionalTitleBinding;
import com.velneno.module_dub.databinding.PageDubVideoCoverBinding;
import com.velneno.module_dub.impl.DubPersonalDetailPresenter;
import com.velneno.module_dub.impl.DubPersonalDetailPresenterImpl;
import com.velneno.module_dub.view.adapter.DubPersonalAdapter;
import com.velneno.module_dub.vo.PersonalVideoListVo;
import com.velneno.module_dub.vo.PersonalVideoVo;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.liteav.demo.play.model.LrcCaptionModel;

import java.util.List;

/**
 * Opened by this router path or by explicit intents; list items and uploads reopen or reload this
 * same screen with a different save type and id.
 */
@Route(path = "/dub/dubPersonalDetail")
public class DubPersonalDetailActivity extends BaseFindActivity<DubPersonalDetailPresenter.presenter> implements DubPersonalDetailPresenter.view {

    private FrameLayout layoutVideoFragment;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rlDetail;
    private CoordinatorLayout coordinatorLayoutVideo;
    private AppBarLayout videoAppBar;
    /**
     * Mirrors the player's last full-screen state from onChange; while true, both back paths leave
     * full screen instead of closing the screen.
     */
    private boolean isFullScreen;
    private ImageView ivBack;
    private ImageView ivMoreAction;
    private TextView txtDubLike;
    private TextView txtDubShare;
    private TextView txtBottomBtn;

    private AdapterDubPersionalTitleBinding headerViewBinding;

    private PersonalVideoVo personalVideoVo;
    /**
     * Wall-clock millis of the last onStartPlay, which onPlayEnd uses to spot playback shorter
     * than two seconds.
     */
    private long startPlayTime;
    /**
     * Cover layout laid over the player, with a loading indicator, a cover image and a mobile-data
     * notice; created once in initVideoCover.
     */
    private PageDubVideoCoverBinding coverView;
    private ClassicsFooter cfFoot;

    /**
     * 1 means a local dub addressed by dubUUid, and 2 (the default) a cloud dub addressed by
     * videoId; uploadVideoSuccess switches it to 2 once the shown local dub reaches the cloud.
     */
    private int videoSaveType;
    /**
     * Size of the embedded player that is restored when full screen ends; onChange refreshes it on
     * entering full screen.
     */
    private int videoHeight;

    private String dubUUid;
    private int videoId;
    private DubPersonalAdapter dubPersonalAdapter;
    private LottieAnimationView lavDubLike;

    private VideoFragment videoFragment;
    /**
     * Built in setVideoDetail, and only for cloud dubs, from the video's role list.
     */
    private SelectRoleDialog roleDialog;

    //分享弹框
    private ShareBottomPopup sharePop;
    //举报弹出框
    private DubReportPop reportPop;
    //上传视频时进行显示的弹框
    private LoadingPreviewPopup uploadPop;
    /**
     * Offered when an upload is refused for a non-VIP user with no uploads left; its confirm
     * button opens the VIP purchase screen.
     */
    private DubUploadVipDialog uploadVipDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base activity's setup, which calls bindView,
        // handleIntent and setupView, already has the layout and presenter.
        layoutID = R.layout.activity_dub_personal_detail;
        presenter = new DubPersonalDetailPresenterImpl();
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Pauses rather than stops, so the same prepared video can resume after the screen
        // returns.
        if (videoFragment != null) {
            videoFragment.pause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only here, after the base class's own teardown.
        if (videoFragment != null) {
            videoFragment.release();
        }

    }

    @Override
    protected void bindView() {
        super.bindView();
        layoutVideoFragment = findViewById(R.id.layout_video_fragment);
        videoAppBar = findViewById(R.id.video_appBar);
        rlDetail = findViewById(R.id.rl_detail);
        cfFoot = findViewById(R.id.cf_foot);
        srlRefresh = findViewById(R.id.srl_refresh);
        coordinatorLayoutVideo = findViewById(R.id.coordinatorLayout_video);
        ivBack = findViewById(R.id.iv_back);
        ivMoreAction = findViewById(R.id.iv_more_action);
        lavDubLike = findViewById(R.id.lav_dub_like);
        txtDubLike = findViewById(R.id.txt_dub_like);
        txtDubShare = findViewById(R.id.txt_dub_share);
        txtBottomBtn = findViewById(R.id.txt_bottom_btn);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // A missing extra counts as a cloud dub; only the id that matches the type is read, so the
        // other keeps its field default.
        videoSaveType = intent.getIntExtra("save_type", 2);
        if (videoSaveType == 1) {
            dubUUid = intent.getStringExtra("dub_uuid");
        } else {
            videoId = intent.getIntExtra("video_id", -1);
        }
    }

    @Override
    protected void setupView() {
        super.setupView();

        initImmerseStatusBar(ivBack);

        //设置上拉加载更多
        srlRefresh.setRefreshFooter(cfFoot);
        // Only pull-up paging is used; pull-to-refresh is turned off.
        srlRefresh.setEnableRefresh(false);
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Paging before the detail arrives has no user id to query, so the footer is
                // closed at once.
                if (personalVideoVo == null) {
                    srlRefresh.finishLoadMore();
                    return;
                }
                // Asks for the next page of this user's dubs; each list callback below, and the
                // list error callback, closes the footer.
                presenter.queryVideoList(personalVideoVo.getUserId());
            }
        });

        // The player is created before the detail query, so videoFragment exists when
        // setVideoDetail checks isPlaying and calls startVideoPlay.
        initVideo();

        // Picks the query by the type read in handleIntent: a numeric id for cloud dubs, the UUID
        // for local ones.
        if (videoSaveType == 2) {
            presenter.queryCloudDubVideoDetail(videoId);
        } else {
            presenter.queryLocalDubVideoDetail(dubUUid);
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlDetail.setLayoutManager(manager);

        //按钮点击事件
        ivBack.setOnClickListener(view -> {
            // Same logic as onBackPressed: in full screen it clicks the player's own full-screen
            // button to leave, otherwise it stops playback and closes.
            if (isFullScreen) {
                if (videoFragment.getLargeFullScreenBtn() != null) {
                    videoFragment.getLargeFullScreenBtn().performClick();
                }
            } else {
                videoFragment.stop();
                finish();
            }
        });

        txtDubLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengUtils.onEvent("peiyin_uservideo_likebtn_click");
                // The burst animation plays only when going from not liked to liked; unliking just
                // sends the request.
                if (!personalVideoVo.isLikeStatus()) {
                    lavDubLike.setVisibility(View.VISIBLE);
                    lavDubLike.playAnimation();
                    lavDubLike.setRepeatCount(1);
                    lavDubLike.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            lavDubLike.setVisibility(View.GONE);
                        }
                    });
                }
                // Sends the current status so the presenter can flip it; the icons and stored
                // status change only in likeVideoSuccess.
                presenter.likeVideo(personalVideoVo.isLikeStatus());
            }
        });
        ivMoreAction.setOnClickListener(view -> {
            // reportPop is created further down in setupView, before any click can reach this
            // handler; the popup shows whether this video was already reported.
            reportPop.setReported(personalVideoVo.isComplainStatus());
            reportPop.showPopupWindow();
        });
        //分享视频
        txtDubShare.setOnClickListener(view -> {
            String slogan = String.format("分享这个作品");
            // Rebuilt on every tap so the title and link use the currently loaded video; the link
            // fills DubApi.SHARE_URL with the user dub id.
            sharePop = new ShareBottomPopup.Builder()
                    .setActivity(this)
                    .setSlogan(slogan)
                    .setShareTitle(String.format("快来看《%s》配音", personalVideoVo.getVideoName()))
                    .setShareContent("一起来参加吧")
                    .setShareUrl(String.format(DubApi.SHARE_URL, personalVideoVo.getVideoUserDubId()))
                    .init(this);
            sharePop.showPopupWindow();
            UmengUtils.onEvent("peiyin_uservideo_share_click");
        });

        //弹出举报
        reportPop = new DubReportPop(this);
        // Choosing the report item files the complaint through the presenter and closes the popup.
        reportPop.setClickListener(new SimpleClickListener() {
            @Override
            public void itemClick(View view) {
                presenter.complainVideo();
                reportPop.dismiss();
            }
        });


        txtBottomBtn.setOnClickListener(view -> {
            //本地配音：非VIP用户且没有上传次数时提示开通VIP，否则上传到云端
            if (videoSaveType == 1) {
                if (!AppStateManager.getInstance().isPRO() && !presenter.isHasUploadCount()) {
                    uploadVipDialog.show();
                } else {
                    presenter.saveToCloud(personalVideoVo.getDubUUid());
                }
            } else {
                // Cloud dub: the bottom button starts the user's own dubbing of the same source
                // video.
                UmengUtils.onEvent("peiyin_uservideo_startbtn_click");
                //跳转到配音界面
                //判断跳转的角色是1个的时候直接进入视频配音页面，多个的时候弹框
                if (personalVideoVo.getRoleList().size() > 1) {
                    roleDialog.show();
                } else if (personalVideoVo.getRoleList().size() == 1) {
                    String roleName = personalVideoVo.getRoleList().get(0).getKey();
                    Intent intent = new Intent(DubPersonalDetailActivity.this, DubMainActivity.class);
                    intent.putExtra("video_id", personalVideoVo.getVideoId());
                    intent.putExtra("role_name", roleName);
                    startActivity(intent);
                }
            }
        });

        //上传视频时提示弹框
        uploadPop = new LoadingPreviewPopup(this);
        uploadPop.setContent("正在上传，请耐心等待");

        //如果不是VIP用户，点击了上传后进行的弹框提示
        uploadVipDialog = new DubUploadVipDialog(this);
        uploadVipDialog.setClickListener(new DialogClickListener() {
            @Override
            public void yesOnClick(View view) {
                uploadVipDialog.dismiss();
                Intent intent = new Intent(DubPersonalDetailActivity.this, BuyVipActivity.class);
                startActivity(intent);
            }

            @Override
            public void cancelOnClick(View view) {

            }
        });
    }

    /**
     * Creates the player once, attaches the cover, and wires playback events to the cover and the
     * app bar. The commit is skipped once state has been saved, because committing after
     * onSaveInstanceState throws in the fragment manager.
     */
    private void initVideo() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (videoFragment == null) {
            videoFragment = VideoFragment.newInstance("video");
            initVideoCover();
            videoFragment.setCover(coverView.getRoot());
            videoFragment.setShowCaption(true);
        }
        transaction.add(R.id.layout_video_fragment, videoFragment);
        if (!getSupportFragmentManager().isStateSaved()) {
            transaction.commit();
        }
        // Read during setupView, before a layout pass has measured the container; onChange reads
        // it again when entering full screen.
        videoHeight = layoutVideoFragment.getMeasuredHeight();
        videoFragment.setOnVideoPlayEventListener(new OnVideoPlayEventListener() {
            @Override
            public void onPlayBtnClick(boolean isPlay) {
                // While the video plays, the app bar stays pinned, and pausing lets it collapse
                // with the list again.
                setScrollEnable(!isPlay);
            }

            @Override
            public void onFullScreen(boolean isFullScreen) {
                // Every full-screen toggle from the player goes through onChange, which also
                // records isFullScreen.
                onChange(isFullScreen);
            }

            @Override
            public void onReadyPlay() {
                if (coverView != null) {
                    coverView.setIsLoading(false);
                }
            }

            @Override
            public void onStartPlay() {
                if (coverView != null) {
                    coverView.setIsLoading(false);
                    // Hides the cover once frames are playing and pins the app bar for the whole
                    // playback.
                    videoFragment.showCover(false);
                }
                setScrollEnable(false);
                startPlayTime = System.currentTimeMillis();
            }

            @Override
            public void onPlayEnd() {
                if (coverView != null) {
                    // Shows the cover again with its start state reset and lets the app bar
                    // scroll.
                    videoFragment.showCover(true);
                    coverView.setIsStart(false);
                }
                setScrollEnable(true);
                // 如果播放时间小于两秒钟，删除缓存，重新加载播放。
                long duration = System.currentTimeMillis() - startPlayTime;
                // Example: an end 1500 ms after start with the online switch on clears the cache
                // and replays the same URL; an end at 2500 ms, or with the switch off, stays
                // ended.
                if (duration < 2000 && OnlineParamUtil.getSwitch("video_delete_too_short")) {
                    presenter.deleteCache();
                    videoFragment.prepare(personalVideoVo.getDubVideoUrl()).play();
                }
            }

            @Override
            public void onLoading() {
                super.onLoading();
                if (coverView != null) {
                    videoFragment.showCover(true);
                    coverView.setIsLoading(true);
                }
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                if (coverView != null) {
                    coverView.setIsLoading(false);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Only a disconnect message gets a toast and a cover reset; any other error is
                // left to the player.
                if ("net_disconnect".equals(throwable.getMessage())) {
                    ToastUtils.showShortToast("配音链接已失效");
                    if (coverView != null) {
                        videoFragment.showCover(true);
                        coverView.setIsStart(false);
                    }
                }
            }
        });

        // Starts playback once the fragment's view exists, covering the case where the detail
        // arrived first.
        videoFragment.setCreatedListener(new VideoFragment.VideoFragmentCreatedListener() {
            @Override
            public void fragmentCreated() {
                startVideoPlay();
            }
        });
    }

    /**
     * Autoplays only on Wi-Fi, and only once the fragment exists and the detail is loaded;
     * otherwise the other trigger calls this again later. On mobile data it shows the cover's
     * notice and waits for a tap on the cover, and with no connection it shows a toast.
     */
    @Override
    public void startVideoPlay() {
        if (NetworkUtils.isWifiConnected()) {
            // 在wifi下直接播放
            coverView.txtMobile.setVisibility(View.GONE);
            if (videoFragment.isCreated() && personalVideoVo != null) {
                Glide.with(this).load(personalVideoVo.getCoverUrl()).into(coverView.ivCoverImg);
                if (coverView != null) {
                    coverView.setIsLoading(true);
                    coverView.setIsStart(false);
                }
                if (!isFinishing() && personalVideoVo != null) {
                    videoFragment.prepare(personalVideoVo.getDubVideoUrl()).play();
                }
            }
        } else if (NetworkUtils.isConnected()) {
            coverView.txtMobile.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "无网络，请检查是否连接wifi或移动数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflated with no parent, since the player hosts it through setCover; a tap prepares and
     * plays the dub URL, which is how playback starts on mobile data.
     */
    private void initVideoCover() {
        coverView = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.page_dub_video_cover, null, false);
        coverView.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personalVideoVo != null) {
                    videoFragment.prepare(personalVideoVo.getDubVideoUrl()).play();
                }
            }
        });
    }

    /**
     * Switches between the full-screen and embedded layouts: system UI flags, the window
     * FULLSCREEN flag, which views are shown, and the sizes and behavior of the player container
     * and app bar.
     */
    private void onChange(boolean _isFullScreen) {
        isFullScreen = _isFullScreen;
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) layoutVideoFragment.getLayoutParams();
        CoordinatorLayout.LayoutParams layoutParams1 = (CoordinatorLayout.LayoutParams) videoAppBar.getLayoutParams();
        //全屏和小屏显示时的不同处理，实惠播放框的全屏和小屏，还有AppBar的处理。
        if (_isFullScreen) {
            // 隐藏状态栏和导航栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // OR-ing the flag turns window full screen on, and the AND-NOT below clears only that
            // bit and keeps the other window flags.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        } else {
            // 显示状态栏，内容延伸到状态栏下方
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            // Re-applies the immersion bar with dark status-bar icons after leaving full screen.
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
        if (_isFullScreen) {
            videoAppBar.setBackgroundResource(R.color.black);
            srlRefresh.setVisibility(View.GONE);
            txtBottomBtn.setVisibility(View.GONE);
            // Saves the embedded height just before it is replaced, so leaving full screen
            // restores this exact size.
            videoHeight = layoutVideoFragment.getMeasuredHeight();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // With no behavior, the app bar no longer scrolls with the list while it fills the
            // screen; leaving full screen puts a ScrollingViewBehavior back.
            layoutParams1.setBehavior(null);
            layoutVideoFragment.setLayoutParams(layoutParams);
            videoAppBar.setLayoutParams(layoutParams1);
        } else {
            videoAppBar.setBackgroundResource(R.color.transparent);
            srlRefresh.setVisibility(View.VISIBLE);
            txtBottomBtn.setVisibility(View.VISIBLE);
            layoutParams.height = videoHeight;
            layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams1.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            layoutVideoFragment.setLayoutParams(layoutParams);
            videoAppBar.setLayoutParams(layoutParams1);
        }
    }

    /**
     * SCROLL lets the player collapse as the list scrolls, and SNAP finishes a partial collapse;
     * SNAP alone, without SCROLL, keeps the player fixed in place.
     */
    private void setScrollEnable(boolean canScroll) {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) layoutVideoFragment.getLayoutParams();
        if (canScroll) {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL|AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        }
        layoutVideoFragment.setLayoutParams(layoutParams);
    }

    /**
     * Runs for every loaded detail, including the reload after an upload. Each call builds a new
     * header binding, adapter and click listeners, so list data from the earlier adapter is not
     * carried over.
     */
    @Override
    public void setVideoDetail(PersonalVideoVo personalVideoVo) {
        headerViewBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.adapter_dub_persional_title, rlDetail, false);
        this.personalVideoVo = personalVideoVo;

        Glide.with(this).load(personalVideoVo.getAvatarUrl())
                .placeholder(R.drawable.portrait_default)
                .transform(new GlideCircleTransform())
                .into(headerViewBinding.ivUserFace);
        headerViewBinding.ivVipTag.setVisibility(personalVideoVo.isVip() ? View.VISIBLE : View.GONE);
        headerViewBinding.txtUserName.setText(CheckUtil.notNull(personalVideoVo.getNickName()));
        headerViewBinding.txtCreateTime.setText(CheckUtil.notNull(personalVideoVo.getCreateTime()));
        headerViewBinding.txtVideoTitle.setText(CheckUtil.notNull(personalVideoVo.getVideoName()));
        headerViewBinding.txtParticipantsNumber.setText(String.format("%s人参加", personalVideoVo.getUserDubCount()));
        // Save type 2 (cloud) shows the like, share, report and start-dubbing controls; local dubs
        // hide them and turn the bottom button into upload-and-publish.
        if (personalVideoVo.getSaveType() == 2) {
            headerViewBinding.txtLikeCount.setText(String.valueOf(personalVideoVo.getLikeCount()));
            // Sets the like icons and stored status; it writes to headerViewBinding, so it must
            // run after the binding above is inflated.
            likeVideoSuccess(personalVideoVo.isLikeStatus());
            //初始化下角色选择框
            roleDialog = new SelectRoleDialog(this, personalVideoVo.getRoleList());
            roleDialog.setRoleSelectListener(roleName -> {
                Intent intent = new Intent(DubPersonalDetailActivity.this, DubMainActivity.class);
                intent.putExtra("video_id", personalVideoVo.getVideoId());
                intent.putExtra("role_name", roleName);
                startActivity(intent);
            });
            headerViewBinding.txtLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!personalVideoVo.isLikeStatus()) {
                        headerViewBinding.lavLikeAnim.setVisibility(View.VISIBLE);
                        headerViewBinding.lavLikeAnim.playAnimation();
                        headerViewBinding.lavLikeAnim.setRepeatCount(1);
                        headerViewBinding.lavLikeAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                headerViewBinding.lavLikeAnim.setVisibility(View.GONE);
                            }
                        });

                    }
                    UmengUtils.onEvent("peiyin_uservideo_likebtn_click");
                    presenter.likeVideo(personalVideoVo.isLikeStatus());
                }
            });
            headerViewBinding.txtLikeCount.setVisibility(View.VISIBLE);
            ivMoreAction.setVisibility(View.VISIBLE);
            txtDubLike.setVisibility(View.VISIBLE);
            txtDubShare.setVisibility(View.VISIBLE);
            txtBottomBtn.setBackgroundResource(R.drawable.c_6_m_s);
            txtBottomBtn.setText("开始配音");
        } else {
            headerViewBinding.txtLikeCount.setVisibility(View.GONE);
            ivMoreAction.setVisibility(View.GONE);
            txtDubLike.setVisibility(View.GONE);
            txtDubShare.setVisibility(View.GONE);
            txtBottomBtn.setBackgroundResource(R.drawable.c_6_vy_s);
            txtBottomBtn.setText("上传云端并发布");
        }
        // 开始播放
        if (!videoFragment.isPlaying()) {
            startVideoPlay();
        }
        dubPersonalAdapter = new DubPersonalAdapter();
        dubPersonalAdapter.setHeaderView(headerViewBinding.getRoot());
        rlDetail.setAdapter(dubPersonalAdapter);
        SpaceDecoration decoration = new SpaceDecoration(DisplayUtil.dip2px(this, 8));
        // The same RecyclerView survives reloads, so the spacing decoration is added only the
        // first time.
        if (rlDetail.getItemDecorationCount() == 0) {
            rlDetail.addItemDecoration(decoration);
        }
        //item点击事件
        dubPersonalAdapter.setItemClickListener(new RLVItemClickListener<PersonalVideoListVo>() {
            @Override
            public void itemClick(View view, PersonalVideoListVo obj, int position) {
                // Opens a new instance of this screen for the tapped dub, with extras that
                // handleIntent reads: the cloud id with type 2, or the UUID with type 1.
                Intent intent = new Intent(DubPersonalDetailActivity.this, DubPersonalDetailActivity.class);
                if (obj.getSaveType() == 2) {
                    intent.putExtra("video_id", obj.getDubVideoId());
                    intent.putExtra("save_type", 2);
                } else {
                    intent.putExtra("dub_uuid", obj.getDubUUid());
                    intent.putExtra("save_type", 1);
                }
                startActivity(intent);
            }
        });
        //上传图标点击事件
        dubPersonalAdapter.setItemUploadListener(new RLVItemClickListener<PersonalVideoListVo>() {
            @Override
            public void itemClick(View view, PersonalVideoListVo obj, int position) {
                //非VIP用户且没有上传次数时提示开通VIP，否则上传到云端
                if (!AppStateManager.getInstance().isPRO() && !presenter.isHasUploadCount()) {
                    uploadVipDialog.show();
                } else {
                    presenter.saveToCloud(obj.getDubUUid());
                }

            }
        });
        //跳转到配音视频详情页面
        headerViewBinding.txtVideoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DubPersonalDetailActivity.this, DubVideoDetailActivity.class);
                intent.putExtra("video_id", personalVideoVo.getVideoId());
                startActivity(intent);
            }
        });

        // Loads the first page of this user's dubs after the adapter exists, since the list
        // callbacks write into it.
        presenter.queryVideoList(personalVideoVo.getUserId());
        srlRefresh.finishLoadMore();
    }

    @Override
    public void refreshVideoList(List<PersonalVideoListVo> userVideoDTOList) {
        dubPersonalAdapter.setUserVideoDTOList(userVideoDTOList);
        // A page under 9 items is taken as the last one: 6 items turn paging off, while 9 leave it
        // on.
        if (userVideoDTOList.size() < 9) {
            srlRefresh.setEnableLoadMore(false);
        }
        // Adds the no-more footer only when another user's list gives an adapter count from 5 to
        // 9; a count of 7 adds it, and 12 does not.
        if (dubPersonalAdapter.getItemCount() > 4 && dubPersonalAdapter.getItemCount() < 10
                && !StringUtils.equals(personalVideoVo.getUserId(), AppStateManager.getInstance().getUserId())) {
            View footerView = LayoutInflater.from(this).inflate(R.layout.adapte_foot_nomore, rlDetail, false);
            dubPersonalAdapter.setFooterView(footerView);
            dubPersonalAdapter.notifyDataSetChanged();
        }

        srlRefresh.finishLoadMore();
    }

    @Override
    public void addUserVideoList(List<PersonalVideoListVo> userVideoDTOList) {
        dubPersonalAdapter.addUserVideoList(userVideoDTOList);
        if (userVideoDTOList.size() < 9) {
            srlRefresh.setEnableLoadMore(false);
        }
        // Unlike refreshVideoList, the upper bound tests the size of the new page rather than the
        // adapter total.
        if (dubPersonalAdapter.getItemCount() > 4 && userVideoDTOList.size() < 10
                && !StringUtils.equals(personalVideoVo.getUserId(), AppStateManager.getInstance().getUserId())) {
            View footerView = LayoutInflater.from(this).inflate(R.layout.adapte_foot_nomore, rlDetail, false);
            dubPersonalAdapter.setFooterView(footerView);
            dubPersonalAdapter.notifyDataSetChanged();
        }
        srlRefresh.finishLoadMore();
    }

    @Override
    public void queryDubListError() {
        srlRefresh.finishLoadMore();
    }

    @Override
    public void isShowUploadPop(boolean isShow) {
        if (isShow) {
            uploadPop.showPopupWindow();
        } else {
            uploadPop.dismiss();
        }
    }

    @Override
    public void updateUploadPop(int progress) {
        // Progress that arrives while the popup is hidden is dropped.
        if (uploadPop.isShowing()) {
            uploadPop.updateLoadingProgress(progress);
        }
    }

    @Override
    public void likeVideoSuccess(boolean isLike) {
        // Two icon pairs, one for the header count and one for the bottom like button; the filled
        // variants are used when liked.
        Drawable likeDrawableS = getResources().getDrawable(isLike ? R.drawable.ic_fabulous_p : R.drawable.ic_fabulous_n);
        Drawable discussDrawableS = getResources().getDrawable(isLike ? R.drawable.tabbar_ic_fabulous_p : R.drawable.tabbar_ic_fabulous_n);
        // Bounds must be set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws nothing without them.
        likeDrawableS.setBounds(0, 0, likeDrawableS.getMinimumWidth(), likeDrawableS.getMinimumHeight());
        discussDrawableS.setBounds(0, 0, discussDrawableS.getMinimumWidth(), discussDrawableS.getMinimumHeight());
        txtDubLike.setCompoundDrawables(null, discussDrawableS, null, null);
        headerViewBinding.txtLikeCount.setCompoundDrawables(likeDrawableS, null, null, null);
        personalVideoVo.setLikeCount(personalVideoVo.getLikeCount());
        // Storing the status makes the next tap send the new state to likeVideo.
        personalVideoVo.setLikeStatus(isLike);
        headerViewBinding.txtLikeCount.setText(String.valueOf(personalVideoVo.getLikeCount()));
    }

    @Override
    public void uploadVideoSuccess(DbDub dbDub) {
        // If the uploaded dub is the one on screen, the page switches to cloud mode and reloads it
        // by its new cloud id; otherwise only the current user's list is cleared and fetched
        // again.
        if (StringUtils.equals(personalVideoVo.getDubUUid(), dbDub.getDubUUid())) {
            videoId = dbDub.getDubId();
            videoSaveType = 2;
            presenter.queryCloudDubVideoDetail(dbDub.getDubId());
        } else {
            dubPersonalAdapter.getData().clear();
            presenter.queryVideoList(AppStateManager.getInstance().getUserId());
        }
    }

    @Override
    public void setVideoLrcCaption(List<LrcCaptionModel> lrcCaptionModelList) {
        // Caption lines go straight to the player, which was told in initVideo to show captions.
        videoFragment.setLrcCaptionModelList(lrcCaptionModelList);
    }

    @Override
    public void queryVideoDetailError() {
        // A failed detail load replaces the list's adapter with a single empty-state view carrying
        // a not-found message.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_singer, rlDetail, false);
        TextView textView = emptyView.findViewById(R.id.txt_empty_view);
        textView.setText("没有找到当前配音");
        EmptyStateAdapter adapter = new EmptyStateAdapter(emptyView);
        rlDetail.setAdapter(adapter);
    }

    /**
     * Leaves full screen first if it is on, through the player's own button, so that onChange
     * restores the layout; otherwise it stops playback and closes.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            if (videoFragment.getLargeFullScreenBtn() != null) {
                videoFragment.getLargeFullScreenBtn().performClick();
            }
        } else {
            videoFragment.stop();
            finish();
        }
    }
}
