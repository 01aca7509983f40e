/*
 * Runs the screen for one dubbing video, with a player pinned above a scrolling detail list, and
 * routes all data work through the presenter. handleIntent reads the video id, and setupView asks
 * the presenter for the detail and builds the player fragment and its cover. After that the
 * presenter drives the screen through the view callbacks: detail and roles, the list and its
 * paging, captions, the video to start, and errors. Playback starts by passing the video URL to
 * presenter.setUrlProxy, and setVideoPlayUrl plays the URL handed back. Full-screen and play-state
 * events rewrite the AppBar layout params to lock or free scrolling, so dubVideoDTO, sortType,
 * roleList and isFullScreen are shared across these paths.
 */
package com.velneno.module_dub.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.common.CommentSelectItemAdapter;
import com.velneno.lib_common.dto.dub.DubAlbumsDTO;
import com.velneno.lib_common.dto.dub.DubVideoDTO;
import com.velneno.lib_common.dto.dub.DubVideoDetailDTO;
import com.velneno.lib_common.util.NetworkUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.EmptyStateAdapter;
import com.velneno.lib_coremodel.video.listener.OnVideoPlayEventListener;
import com.velneno.lib_coremodel.video.view.VideoFragment;
import com.velneno.module_dub.R;
import com.velneno.module_dub.databinding.PageDubVideoCoverBinding;
import com.velneno.module_dub.impl.DubVideoDetailPresenter;
import com.velneno.module_dub.impl.DubVideoDetailPresenterImpl;
import com.velneno.module_dub.model.DubVideoDetailBean;
import com.velneno.module_dub.view.adapter.DubVideoDetailAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.liteav.demo.play.model.LrcCaptionModel;

import java.util.List;

@Route(path = "/dub/dubVideoDetail")
public class DubVideoDetailActivity extends BaseFindActivity<DubVideoDetailPresenter.presenter> implements DubVideoDetailPresenter.view {

    private ImageView ivBack;//返回按钮
    private FrameLayout layoutVideoFragment;//视频播放窗口
    private RecyclerView rlDetail;//配音详情
    private ClassicsFooter cfFoot;
    private SmartRefreshLayout srlRefresh;
    private VideoFragment videoFragment;
    private AppBarLayout videoAppBar;//Appbar
    private CoordinatorLayout coordinatorLayoutVideo;
    private PageDubVideoCoverBinding coverView;
    private TextView txtBottomBtn;

    private boolean isPaused;
    private DubVideoDetailAdapter detailAdapter;
    private AlbumDetailDialog detailDialog;
    private SelectRoleDialog roleDialog;

    private String sortType = "";//当前配音详情选中的排序方式
    private int videoId;
    //判断是否是全屏状态下
    private boolean isFullScreen = false;
    //video所占的高度
    private int videoHeight;
    //开始播放时间
    private long startPlayTime;

    private DubVideoDTO dubVideoDTO;
    private DubVideoDetailDTO videoDetailDTO;
    private List<DubVideoDetailBean> videoDetailBeanList;
    private List<CommentSelectItemAdapter.Item> roleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are assigned before super.onCreate, so they are already in place when the base
        // class's creation runs.
        layoutID = R.layout.activity_dub_video_detail;
        presenter = new DubVideoDetailPresenterImpl();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onPause has stopped the player, this restarts playback from the stored video. That
        // only happens once the fragment is created and the presenter has delivered dubVideoDTO.
        if (videoFragment.isStop() && videoFragment.isCreated()) {
            if (dubVideoDTO != null)
                startVideoPlay(dubVideoDTO);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoFragment != null) {
            // Stopping here is what makes isStop() true, which onResume checks to resume playback.
            videoFragment.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoFragment != null) {
            videoFragment.release();
        }
    }

    @Override
    protected void bindView() {
        super.bindView();
        ivBack = findViewById(R.id.iv_back);
        layoutVideoFragment = findViewById(R.id.layout_video_fragment);
        videoAppBar = findViewById(R.id.video_appBar);
        rlDetail = findViewById(R.id.rl_detail);
        srlRefresh = findViewById(R.id.srl_refresh);
        cfFoot = findViewById(R.id.cf_foot);
        coordinatorLayoutVideo = findViewById(R.id.coordinatorLayout_video);
        txtBottomBtn = findViewById(R.id.txt_bottom_btn);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Defaults to -1 when the extra is absent, and that value is then passed to the presenter
        // queries unchanged.
        videoId = intent.getIntExtra("video_id",-1);
    }

    @Override
    protected void setupView() {
        super.setupView();
        initImmerseStatusBar(ivBack);
        srlRefresh.setRefreshFooter(cfFoot);
        // Pull-to-refresh is off and only load-more is used. Load-more asks for the next page of
        // other users' dubs in the current sortType, passing false, whereas the first-page
        // requests pass true.
        srlRefresh.setEnableRefresh(false);
        srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.queryOtherVideo(videoId,sortType,false);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In full screen the back arrow clicks the player's own full-screen button to
                // leave full screen instead of closing the page.
                if (isFullScreen) {
                    if (videoFragment.getLargeFullScreenBtn() != null)
                        videoFragment.getLargeFullScreenBtn().performClick();
                } else {
                    videoFragment.stop();
                    finish();
                }
            }
        });

        // Started before the player is set up; the results come back later through
        // setVideoDetailDTO, setVideoDetailList and the other view callbacks.
        presenter.queryVideoDetail(videoId);

        initVideo();
        //详情列表正在加载
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlDetail.setLayoutManager(layoutManager);
        txtBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.onEvent("peiyin_videopage_startbtn_click");
                // roleList stays null until setVideoDetailDTO runs, and the tap does nothing while
                // it is null or empty. With two or more roles the user picks one in a dialog; with
                // exactly one role its key is sent straight to DubMainActivity.
                if (roleList != null) {
                    if (roleList.size() > 1) {
                        if (roleDialog == null) {
                            // The dialog is built once with the roleList of that moment and reused
                            // on later taps.
                            roleDialog = new SelectRoleDialog(DubVideoDetailActivity.this, roleList);
                            roleDialog.setRoleSelectListener(new SelectRoleDialog.RoleSelectListener() {
                                @Override
                                public void onRoleSelect(String role) {
                                    Intent intent = new Intent(DubVideoDetailActivity.this, DubMainActivity.class);
                                    intent.putExtra("video_id", videoId);
                                    intent.putExtra("role_name", role);
                                    startActivity(intent);
                                }
                            });
                        }
                        roleDialog.show();
                    } else if (roleList.size() == 1) {
                        Intent intent = new Intent(DubVideoDetailActivity.this, DubMainActivity.class);
                        intent.putExtra("video_id", videoId);
                        intent.putExtra("role_name", roleList.get(0).getKey());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initVideo() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();//开启一个事务
        //从代码中添加Fragment到Activity中，R.id.layout_video_fragment为一容器id
        if (videoFragment == null) {
            videoFragment = VideoFragment.newInstance("video");
            videoFragment.setShowCaption(true);
            initVideoCover();
            videoFragment.setCover(coverView.getRoot());
        }
        fragmentTransaction.add(R.id.layout_video_fragment,videoFragment);
        // The commit is skipped once the state is saved, because committing after
        // onSaveInstanceState throws; in that case the fragment is not added.
        if (!getSupportFragmentManager().isStateSaved()) {
            fragmentTransaction.commit();
        }
        // This can read 0 if the container has not been measured yet. onChange reads it again on
        // entering full screen, before it is needed to restore the height.
        videoHeight = layoutVideoFragment.getMeasuredHeight();
        videoFragment.setOnVideoPlayEventListener(new OnVideoPlayEventListener() {
            @Override
            public void onPlayBtnClick(boolean start) {
                // Scrolling is locked while playing and freed when paused, so the video cannot
                // collapse out of view during playback.
                setScrollEnable(!start);
            }

            @Override
            public void onFullScreen(boolean fullScreen) {
                //根据用户点击全屏变化界面
                onChange(fullScreen);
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
                    // The cover is hidden once playback starts; onLoading and onPlayEnd show it
                    // again.
                    videoFragment.showCover(false);
                }
                //禁止滑动界面
                setScrollEnable(false);
                // This timestamp is what onPlayEnd uses to detect a playback that ended too soon.
                startPlayTime = System.currentTimeMillis();
            }

            @Override
            public void onPlayEnd() {
                if (coverView != null) {
                    videoFragment.showCover(true);
                    coverView.setIsStart(false);
                }
                setScrollEnable(true);
                // For example, if the end fires 1500 ms after the start and the online switch is
                // on, the cache is deleted and the same URL is sent through the proxy again to
                // retry. At 2000 ms or more nothing else happens.
                if (System.currentTimeMillis() - startPlayTime < 2000 && OnlineParamUtil.getSwitch("video_delete_too_short")) {
                    //短时间播放结束，并且开关开启，删除缓存
                    presenter.deleteCache();
                    if (dubVideoDTO != null && dubVideoDTO.getVideoUrl() != null) {
                        presenter.setUrlProxy(dubVideoDTO.getVideoUrl());
                    }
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
        });

        videoFragment.setCreatedListener(new VideoFragment.VideoFragmentCreatedListener() {
            @Override
            public void fragmentCreated() {
                // Covers the case where the video data arrived before the fragment existed, when
                // startVideoPlay skipped playback because isCreated() was false. This path starts
                // playback without the Wi-Fi check that startVideoPlay applies.
                if (dubVideoDTO != null && dubVideoDTO.getVideoUrl() != null) {
                    presenter.setUrlProxy(dubVideoDTO.getVideoUrl());

                }
            }
        });
    }

    private void initVideoCover() {
        coverView = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.page_dub_video_cover, null, false);
        // Tapping the cover starts or retries playback. This is the only way to start on mobile
        // data, where startVideoPlay only shows the notice.
        coverView.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dubVideoDTO != null && dubVideoDTO.getVideoUrl() != null) {
                    presenter.setUrlProxy(dubVideoDTO.getVideoUrl());
                }
            }
        });
    }

    @Override
    public void startVideoPlay(DubVideoDTO bean) {
        dubVideoDTO = bean;
        // The cover image is loaded whatever the network state.
        Glide.with(this).load(bean.getCoverUrl()).into(coverView.ivCoverImg);
        // There are three cases. On Wi-Fi it autoplays if the fragment is created and the activity
        // is not finishing. On mobile data it shows a notice on the cover and waits for a tap.
        // With no connection it shows a toast.
        if (NetworkUtils.isWifiConnected()) {
            if (videoFragment.isCreated()) {
                if (coverView != null) {
                    coverView.setIsLoading(true);
                    coverView.setIsStart(false);
                }
                if (!isFinishing()) {
                    presenter.setUrlProxy(bean.getVideoUrl());
                }
            }
        }else if (NetworkUtils.isConnected()) {
            coverView.txtMobile.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "无网络，请检查是否连接wifi或移动数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setVideoPlayUrl(String url) {
        if (videoFragment.isCreated()) {
            // The URL is ignored if the fragment has not been created yet.
            videoFragment.prepare(url).play();
        }
    }

    /**
     * 屏幕全屏了隐藏AppBar，返回到当前页面显示AppBar
     */
    private void onChange(boolean isFullScreen) {
        // Stored so that the back arrow and onBackPressed know to leave full screen instead of
        // finishing.
        this.isFullScreen = isFullScreen;
        AppBarLayout.LayoutParams videoFragmentLayoutParams = (AppBarLayout.LayoutParams) layoutVideoFragment.getLayoutParams();
        CoordinatorLayout.LayoutParams appBarLayoutLayoutParams = (CoordinatorLayout.LayoutParams) videoAppBar.getLayoutParams();
        if (isFullScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {// 隐藏虚拟导航栏
                ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                // The immersive flags hide both the navigation bar and the status bar; the
                // window's FLAG_FULLSCREEN is set below as well.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
            //隐藏标题栏、隐藏状态栏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {// 展示虚拟导航栏
                ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
            //显示标题栏、显示状态栏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            // Re-applies the status bar with dark icons once the page leaves full screen.
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
        if (isFullScreen) {
            videoAppBar.setBackgroundResource(R.color.black);
            srlRefresh.setVisibility(View.GONE);
            txtBottomBtn.setVisibility(View.GONE);
            // Read while the layout is still in normal mode, so the else branch can restore
            // exactly this height later.
            videoHeight = layoutVideoFragment.getMeasuredHeight();//更新滑动到底部视图的视频高度
            videoFragmentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The app bar fills the screen and loses its behavior so the list cannot scroll it;
            // the list and the start button are hidden.
            appBarLayoutLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            appBarLayoutLayoutParams.setBehavior(null);
            layoutVideoFragment.setLayoutParams(videoFragmentLayoutParams);
            videoAppBar.setLayoutParams(appBarLayoutLayoutParams);
        } else {
            videoAppBar.setBackgroundResource(R.color.transparent);
            srlRefresh.setVisibility(View.VISIBLE);
            txtBottomBtn.setVisibility(View.VISIBLE);
            // Puts back the height captured on entering full screen and reattaches a
            // ScrollingViewBehavior to the app bar.
            videoFragmentLayoutParams.height = videoHeight;
            appBarLayoutLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            appBarLayoutLayoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            layoutVideoFragment.setLayoutParams(videoFragmentLayoutParams);
            videoAppBar.setLayoutParams(appBarLayoutLayoutParams);
        }
    }

    /**
     * 设置滑动视图能否向上滑动
     */
    private void setScrollEnable(boolean scroll) {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) layoutVideoFragment.getLayoutParams();
        if (scroll) {//滑动
            // SCROLL lets the video collapse as the list scrolls, while SNAP alone keeps it
            // pinned. The params must be set again for the change to take effect.
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL|AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {//不滑动
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        }
        layoutVideoFragment.setLayoutParams(layoutParams);
    }

    /**
     * 配音详情
     */
    @Override
    public void setVideoDetailDTO(DubVideoDetailDTO dto) {
        this.videoDetailDTO = dto;
        // Filling roleList is what makes the bottom button do anything, and the button only
        // becomes visible at this point.
        roleList = presenter.getRoleList(dto);
        txtBottomBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 配音详情列表
     * @param detailBeanList 详情列表数据
     */
    @Override
    public void setVideoDetailList(List<DubVideoDetailBean> detailBeanList) {
        this.videoDetailBeanList = detailBeanList;
        // A new adapter is created on each call, and then the first page of other users' dubs is
        // requested in the current sortType. updateUserDubList later notifies this adapter.
        detailAdapter = new DubVideoDetailAdapter(detailBeanList);
        rlDetail.setAdapter(detailAdapter);
        presenter.queryOtherVideo(videoId,sortType,true);//获取其他用户配音列表
        detailAdapter.setVideoDetailListener(new DubVideoDetailAdapter.VideoDetailListener() {
            @Override
            public void onShowAlbumDetail(DubAlbumsDTO dto) {
                detailDialog = new AlbumDetailDialog(DubVideoDetailActivity.this,dto);
                detailDialog.show();
            }

            @Override
            public void onSortTypeChange(String sort) {
                // The sort is saved so that later load-more pages keep the same order.
                sortType = sort;
                presenter.queryOtherVideo(videoId,sort,true);//获取最新的
            }
        });
    }

    /**
     * 更新其他人的配音列表
     */
    @Override
    public void updateUserDubList(int positionStart, int itemCount,boolean isFirstPage,boolean isLastPage) {
        // The first page redraws the whole list. Later pages insert only their range and end the
        // load-more animation. Load-more is turned off once the last page arrives.
        if (isFirstPage) {
            detailAdapter.notifyDataSetChanged();
        } else {
            detailAdapter.notifyItemRangeInserted(positionStart,itemCount);
            srlRefresh.finishLoadMore();
        }
        srlRefresh.setEnableLoadMore(!isLastPage);
    }

    @Override
    public void queryDubListError() {
        srlRefresh.finishLoadMore();
        srlRefresh.setEnableLoadMore(false);
        // On error, paging stops and the first OTHER_VIDEO_TITLE item is hidden. That change is
        // pushed to the adapter, and the loop stops at the first match.
        for (DubVideoDetailBean bean : videoDetailBeanList) {
            if (bean.getBeanType() == DubVideoDetailAdapter.OTHER_VIDEO_TITLE) {
                //只取第一个原来是其他的
                bean.setShow(false);
                detailAdapter.updateVideoDetail(DubVideoDetailAdapter.OTHER_VIDEO_TITLE,bean);
                break;
            }
        }
    }

    /**
     * 设置字幕文件
     */
    @Override
    public void setVideoLrcCaption(List<LrcCaptionModel> captionModelList) {
        // Captions appear because initVideo enabled setShowCaption on the fragment.
        videoFragment.setLrcCaptionModelList(captionModelList);
    }

    @Override
    public void queryVideoDetailError() {
        // Replaces the list with a single empty-state view that shows the not-found message.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rlDetail.setLayoutManager(layoutManager);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_singer,rlDetail,false);
        TextView txtEmptyView = emptyView.findViewById(R.id.txt_empty_view);
        txtEmptyView.setText("没有找到当前配音");
        EmptyStateAdapter emptyStateAdapter = new EmptyStateAdapter(emptyView);
        rlDetail.setAdapter(emptyStateAdapter);
    }

    @Override
    public void onBackPressed() {
        // Does the same as the back arrow: leaves full screen first, and otherwise stops the video
        // and closes the page.
        if (isFullScreen) {
            if (videoFragment.getLargeFullScreenBtn() != null)
                videoFragment.getLargeFullScreenBtn().performClick();
        } else {
            videoFragment.stop();
            finish();
        }
    }
}
