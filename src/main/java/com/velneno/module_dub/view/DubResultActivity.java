/*
 * Shows the result page for a finished dub: it reads a dub id from the launching intent, asks the
 * presenter to load the saved dub record, and when the success method of the view interface is
 * called it attaches a video player fragment, loads the cover image and fills in the title, save
 * status and upload/share button from the record's save type. Playback can start from fragment
 * creation, a cover tap, resume or load success, each guarded by the presenter having a record.
 * Fullscreen changes reported by the player rewrite system UI flags and the video container's
 * constraints, and back leaves fullscreen before leaving the page. Upload progress arrives through
 * the popup show and update methods, and a VIP dialog stops uploads for non-PRO users without
 * upload quota.
 */
package com.velneno.module_dub.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.common.DialogClickListener;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.server.api.DubApi;
import com.velneno.lib_coremodel.video.listener.VideoPlayEventAdapter;
import com.velneno.lib_coremodel.video.view.VideoFragment;
import com.velneno.lib_coremodel.wiget.popup.ShareBottomPopup;
import com.velneno.module_dub.R;
import com.velneno.module_dub.databinding.PageDubVideoCoverBinding;
import com.velneno.module_dub.impl.DubResultPresenter;
import com.velneno.module_dub.impl.DubResultPresenterImpl;
import com.gyf.immersionbar.ImmersionBar;

public class DubResultActivity extends BaseFindActivity<DubResultPresenter.presenter> implements DubResultPresenter.view {

    private ImageView ivBack;
    private FrameLayout flVideo;
    private TextView txtVideoTitle, txtVideoSaveSuccess;
    private Group groupVip;

    private ImageView ivVipBg;

    private TextView txtTitle;
    private TextView txtContent;

    private FrameLayout flUpload;
    private TextView txtUpload;

    /**
     * Created once in initVideo and reused; the lifecycle methods call it unguarded, so initVideo
     * must have run before onResume, onStop or onDestroy.
     */
    private VideoFragment videoFragment;
    /**
     * Overlay shown over the player while loading or before playback starts, and tapped to start
     * playback.
     */
    private PageDubVideoCoverBinding coverView;
    /**
     * Last fullscreen state reported by the player; onBackPressed uses it to choose between
     * leaving fullscreen and closing the page.
     */
    private boolean isFullScreen;

    private ShareBottomPopup shareBottomPopup;

    /**
     * Read from the "dub_uuid" extra and passed to presenter.getDubBean in setupView, so
     * handleIntent has to run before setupView; it is null when the extra is absent.
     */
    private String dubUUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are assigned before super.onCreate so they are already set when the base activity's
        // creation runs.
        layoutID = R.layout.activity_dub_result;
        presenter = new DubResultPresenterImpl();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts from the finished file only when the player is stopped (onStop stops it), its
        // view exists and a record is loaded, so the first resume after creation does not start
        // playback on its own.
        if (videoFragment.isStop()) {
            if (videoFragment.isCreated()) {
                if (presenter.getDbLocalDub() != null) {
                    videoFragment.prepare(presenter.getDbLocalDub().getFinishedFilePath()).play();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onResume: playback stops whenever the page is hidden and is prepared again
        // from the file on return.
        videoFragment.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoFragment.release();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        dubUUid = intent.getStringExtra("dub_uuid");
    }

    @Override
    protected void bindView() {
        super.bindView();
        ivBack = findViewById(R.id.iv_back);
        flVideo = findViewById(R.id.fl_video);
        txtVideoTitle = findViewById(R.id.txt_video_title);
        txtVideoSaveSuccess = findViewById(R.id.txt_video_save_success);
        groupVip = findViewById(R.id.group_vip);
        ivVipBg = findViewById(R.id.iv_vip_bg);
        ivArrow = findViewById(R.id.iv_arrow);
        txtTitle = findViewById(R.id.txt_title);
        txtContent = findViewById(R.id.txt_content);
        flUpload = findViewById(R.id.fl_upload);
        txtUpload = findViewById(R.id.txt_upload);
    }

    @Override
    protected void setupView() {
        super.setupView();
        initImmerseStatusBar(ivBack, true);
        // initVideo runs before the record is requested because queryVideoDetailSuccess
        // dereferences both videoFragment and coverView.
        initVideo();
        presenter.getDubBean(dubUUid);
        // Confirm opens the VIP purchase screen and cancel does nothing more than the dialog's own
        // dismissal.
        uploadVipDialog = new DubUploadVipDialog(this);
        uploadVipDialog.setClickListener(new DialogClickListener() {
            @Override
            public void yesOnClick(View view) {
                Intent intent = new Intent(DubResultActivity.this, BuyVipActivity.class);
                startActivity(intent);
            }

            @Override
            public void cancelOnClick(View view) {

            }
        });
        // The popup exists only from here on, so isShowUploadPop and updateUploadPop must not be
        // reached before setupView.
        uploadPop = new LoadingPreviewPopup(this);
        uploadPop.setContent("正在上传，请耐心等待");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Logs an analytics event before opening the purchase screen; once the record loads,
        // queryVideoDetailSuccess replaces this listener with one that opens the same screen
        // without the event.
        ivVipBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //安卓Umeng event
                UmengUtils.onEvent("peiyin_finalpage_vipad_click");
                Intent intent = new Intent(DubResultActivity.this, BuyVipActivity.class);
                startActivity(intent);
            }
        });
    }


    private void initVideo() {
        // The fragment and cover are built only on the first call, while both listeners below are
        // set on every call.
        if (videoFragment == null) {
            videoFragment = VideoFragment.newInstance("video");
            coverView = DataBindingUtil.inflate(LayoutInflater.from(this),
                    R.layout.page_dub_video_cover,
                    null,
                    false);
            coverView.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter.getDbLocalDub() != null) {
                        videoFragment.prepare(presenter.getDbLocalDub().getFinishedFilePath()).play();
                    }
                }
            });
            videoFragment.setCover(coverView.getRoot());
        }
        // Maps player states to the cover: loading shows the cover with a spinner, start of
        // playback hides it, and the end shows it again with the start flag cleared so it can be
        // tapped to replay.
        videoFragment.setOnVideoPlayEventListener(new VideoPlayEventAdapter() {
            @Override
            public void onFullScreen(boolean isFullScreen) {
                DubResultActivity.this.onChange(isFullScreen);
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
                    videoFragment.showCover(false);
                }
            }

            @Override
            public void onPlayEnd() {
                if (coverView != null) {
                    videoFragment.showCover(true);
                    coverView.setIsStart(false);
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
        // The fragment's view is created after queryVideoDetailSuccess adds it, when the record is
        // already present, so this is where playback normally starts on first load.
        videoFragment.setCreatedListener(new VideoFragment.VideoFragmentCreatedListener() {
            @Override
            public void fragmentCreated() {
                if (presenter.getDbLocalDub() != null) {
                    videoFragment.prepare(presenter.getDbLocalDub().getFinishedFilePath()).play();
                }
            }
        });
    }

    /**
     * Applies fullscreen or normal mode in two steps: system UI flags plus the window's
     * FLAG_FULLSCREEN, then visibility and constraints of the page's views.
     */
    private void onChange(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        if (isFullScreen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏，同 VISIBLE 效果相反
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏状态栏
                        | View.SYSTEM_UI_FLAG_IMMERSIVE; // 沉浸模式，保留设置
                decorView.setSystemUiVisibility(uiOptions);
            }

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // 显示状态栏
                decorView.setSystemUiVisibility(uiOptions);
            }
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            // 全屏变竖屏,需要让状态栏重绘, 让他变黑色.
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
        // Fullscreen gives the video container the whole screen with no margins and hides the back
        // button, upload area and VIP group.
        if (isFullScreen) {
            flVideo.setBackgroundResource(R.color.black);
            ivBack.setVisibility(View.GONE);
            flUpload.setVisibility(View.GONE);
            groupVip.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams toolbarLayoutParams = (ConstraintLayout.LayoutParams) flVideo.getLayoutParams();
            toolbarLayoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            toolbarLayoutParams.topMargin = 0;
            toolbarLayoutParams.leftMargin = 0;
            toolbarLayoutParams.rightMargin = 0;
        } else {
            flVideo.setBackgroundResource(R.color.white);
            ivBack.setVisibility(View.VISIBLE);
            flUpload.setVisibility(View.VISIBLE);
            // The VIP group is shown again only for non-PRO users, so a PRO user keeps it hidden
            // after leaving fullscreen.
            if (!AppStateManager.getInstance().isPRO()) {
                groupVip.setVisibility(View.VISIBLE);
            }

            ConstraintLayout.LayoutParams toolbarLayoutParams = (ConstraintLayout.LayoutParams) flVideo.getLayoutParams();
            // Height 0 with the 16:9 ratio derives height from width: if the width is a 360dp
            // screen minus both 16dp margins, 328dp, the height is 328 × 9 / 16 = 184.5dp.
            toolbarLayoutParams.height = 0;
            toolbarLayoutParams.dimensionRatio = "16:9";
            toolbarLayoutParams.topMargin = DisplayUtil.dip2px(this, 16);
            toolbarLayoutParams.leftMargin = DisplayUtil.dip2px(this, 16);
            toolbarLayoutParams.rightMargin = DisplayUtil.dip2px(this, 16);
        }

    }


    @Override
    public void queryVideoDetailSuccess() {
        // Plays immediately only if the fragment already has its view; otherwise fragmentCreated
        // starts playback after the add below.
        if (videoFragment.isCreated()) {
            videoFragment.prepare(presenter.getDbLocalDub().getFinishedFilePath()).play();
        }
        Glide.with(DubResultActivity.this)
                .load(presenter.getDbLocalDub().getCoverUrl())
                .into(coverView.ivCoverImg);
        // 保存类型 2 表示已上传云端
        boolean isUpdate = presenter.getDbLocalDub().getSaveType() == 2;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adding the fragment to the video container is what triggers its creation and so the
        // created listener set in initVideo.
        transaction.add(R.id.fl_video, videoFragment);
        // 检查Activity是否保存了状态
        if (!getSupportFragmentManager().isStateSaved()) {
            transaction.commit();
        } else {
            // Committing after state is saved throws IllegalStateException, so the add is
            // committed allowing state loss and the video is still attached by this call.
            transaction.commitAllowingStateLoss();
        }

        // Wraps the dub name in book-title marks, so a name X shows as 《X》.
        txtVideoTitle.setText(String.format("《%s》", presenter.getDbLocalDub().getName()));
        txtVideoSaveSuccess.setText(isUpdate ? "成功上传并发布" : "本地保存成功");
        ivVipBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DubResultActivity.this, BuyVipActivity.class);
                startActivity(intent);
            }
        });
        // Non-PRO users keep the VIP group at the visibility set by the layout.
        if (AppStateManager.getInstance().isPRO()) {
            groupVip.setVisibility(View.GONE);
        }

        txtUpload.setText(isUpdate ? "分享" : "上传云端并发布");
        // Text and background both follow isUpdate: uploaded dubs get the share label and one
        // style, local ones the upload label and the other.
        txtUpload.setBackgroundResource(isUpdate ? R.drawable.c_6_m_s : R.drawable.c_6_vy_s);
        txtUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save type is read again on each click rather than using isUpdate, so after
                // an upload changes the record this listener switches to sharing without being
                // reattached; any value other than 1 takes the share branch.
                if (presenter.getDbLocalDub().getSaveType() == 1) {
                    // 上传云端
                    if (!AppStateManager.getInstance().isPRO() && !presenter.isHasUploadCount()) {
                        // 不是VIP,并且上传次数已经超过,则提示
                        uploadVipDialog.show();
                    } else {
                        presenter.saveToCloud();
                    }
                } else {
                    // 分享
                    String slogan = String.format("分享这个作品");
                    shareBottomPopup = new ShareBottomPopup.Builder()
                            .setActivity(DubResultActivity.this)
                            .setSlogan(slogan)
                            .setShareTitle(String.format("快来看《%s》配音", presenter.getDbLocalDub().getName()))
                            .setShareContent("一起来参加吧")
                            .setShareUrl(String.format(DubApi.SHARE_URL, presenter.getDbLocalDub().getDubId()))
                            .init(DubResultActivity.this);
                    shareBottomPopup.showPopupWindow();
                }
            }
        });
    }

    @Override
    public void queryVideoDetailError() {

    }

    @Override
    public void onUploadToCloudSuccess() {
        // Closes the progress popup, then rereads the save type and refreshes the status text and
        // button the same way queryVideoDetailSuccess does.
        isShowUploadPop(false);
        boolean isUpdate = presenter.getDbLocalDub().getSaveType() == 2;
        txtVideoSaveSuccess.setText(isUpdate ? "成功上传并发布" : "本地保存成功");

        txtUpload.setText(isUpdate ? "分享" : "上传云端并发布");
        txtUpload.setBackgroundResource(isUpdate ? R.drawable.c_6_m_s : R.drawable.c_6_vy_s);
    }


    private DubUploadVipDialog uploadVipDialog;
    private LoadingPreviewPopup uploadPop;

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
        // Progress is applied only while the popup is visible, so updates sent before it is shown
        // are dropped.
        if (uploadPop.isShowing()) {
            uploadPop.updateLoadingProgress(progress);
        }
    }

    private ImageView ivArrow;

    @Override
    public void onBackPressed() {
        // 横屏则竖屏, 竖屏则退出
        if (isFullScreen) {
            // Leaves fullscreen by clicking the player's own fullscreen button, so the player
            // changes its state and reports it; if the button is null, back does nothing.
            if (videoFragment.getLargeFullScreenBtn() != null) {
                videoFragment.getLargeFullScreenBtn().performClick();
            }
        } else {
            // Stops playback before finishing so it does not continue while the activity closes.
            videoFragment.stop();
            finish();
        }
    }


}
