/*
 * Plays back a finished dub recording with its lyric lines scrolling alongside, and lets the user
 * save it locally or upload it, with uploads allowed only for members or while the presenter
 * reports remaining upload quota. Setup runs through overridden base-class hooks. setupView relies
 * on handleIntent having already stored dubPack, and it asks the presenter to parse the lyric
 * file, whose rows come back through setLines. Playback events from the video fragment switch the
 * cover and start or stop the lyric view, and seeks realign the lyrics through fixPosition. The
 * presenter reports upload progress and the save result through the view callbacks near the end.
 */
package com.velneno.module_dub.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.common.DialogClickListener;
import com.velneno.lib_common.dialog.ConfirmDialog;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.SortUtils;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.module.lrcView.LrcRow;
import com.velneno.lib_coremodel.module.lrcView.LrcView;
import com.velneno.lib_coremodel.video.listener.VideoPlayEventAdapter;
import com.velneno.lib_coremodel.video.view.VideoFragment;
import com.velneno.module_dub.R;
import com.velneno.module_dub.databinding.PageDubVideoCoverBinding;
import com.velneno.module_dub.impl.DubPreviewPresenter;
import com.velneno.module_dub.impl.DubPreviewPresenterImpl;
import com.velneno.module_dub.model.DubPack;
import com.velneno.module_dub.view.adapter.DubLinePreviewAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.List;

public class DubPreviewActivity extends BaseFindActivity<DubPreviewPresenter.presenter>
implements DubPreviewPresenter.view {

    private VideoFragment videoFragment;
    private int videoHeight;
    private DubPack dubPack;
    private LoadingPreviewPopup uploadPop;
    private boolean isFullScreen;

    private FrameLayout mFlVideo;
    private LrcView mRlLines;
    private TextView mTxtLocation;
    private TextView mTxtUpload;
    private Group bottomBtnGroup;

    private DubLinePreviewAdapter previewAdapter;
    private DubUploadVipDialog uploadVipDialog;
    private ConfirmDialog confirmDialog;
    private PageDubVideoCoverBinding coverView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id and presenter are assigned before super.onCreate so they are already in
        // place when the base class's creation logic runs.
        layoutID = R.layout.activity_dub_preview;
        this.presenter = new DubPreviewPresenterImpl();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the dub from the start after onStop stopped it; the isCreated check leaves the
        // very first start to the fragment-created listener registered in initVideo.
        if(videoFragment.isStop() && videoFragment.isCreated()) {
            if(dubPack != null) {
                videoFragment.prepare(dubPack.getDubVideoPath()).play();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoFragment.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoFragment.release();
    }

    @Override
    protected void bindView() {
        super.bindView();
        mFlVideo = findViewById(R.id.fl_video);
        mRlLines = findViewById(R.id.rl_lines);
        mTxtLocation = findViewById(R.id.txt_location);
        mTxtUpload = findViewById(R.id.txt_upload);
        bottomBtnGroup = findViewById(R.id.bottom_btn_group);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        dubPack = intent.getParcelableExtra("dub_pack");
        presenter.setDubPack(dubPack);
    }

    @Override
    protected void setupView() {
        super.setupView();
        initImmerseStatusBar(null);
        initVideo();
        // Parsing is delegated to the presenter; the resulting rows arrive in setLines, which also
        // builds the time nodes that fixPosition searches.
        presenter.inputLinesFile(dubPack.getLrcPath());

        mTxtLocation.setOnClickListener(new View.OnClickListener() { //保存到本地
            @Override
            public void onClick(View v) {
                presenter.saveToLocal();
            }
        });
        // uploadVipDialog is assigned further down in this method, which is fine because a click
        // can only arrive after setupView has returned.
        mTxtUpload.setOnClickListener(new View.OnClickListener() { //上传
            @Override
            public void onClick(View v) {
                if(AppStateManager.getInstance().isPRO() || presenter.isHasUploadCount()) {//当前存在可传的限额，或者用户为vip，可直接上传
                    presenter.saveToCloud();
                }else {
                    uploadVipDialog.show();
                }
            }
        });

        //uploadVipDialog
        uploadVipDialog = new DubUploadVipDialog(this);
        uploadVipDialog.setClickListener(new DialogClickListener() {
            @Override
            public void yesOnClick(View view) {
                uploadVipDialog.dismiss();
                //进入购买vip页面
                Intent intent = new Intent(DubPreviewActivity.this, BuyVipActivity.class);
                startActivity(intent);
            }

            @Override
            public void cancelOnClick(View view) {
            }
        });

        //上传loading
        uploadPop = new LoadingPreviewPopup(this);
        // This popup is shown, hidden and fed progress only by the presenter through
        // isShowUploadPop and updateUploadPop.
        uploadPop.setContent("正在上传，请耐心等待");

        confirmDialog =new ConfirmDialog(this);
        confirmDialog.setPromptContent("退出后无法保存","是否确认退出配音？");
        confirmDialog.setBtnContent("返回","退出");
        confirmDialog.setBtnBackground(R.drawable.c_18_main_s,R.drawable.c_18_w_s_m_b);
        confirmDialog.setBtnColor(R.color.white,R.color.main_color);
        // Opened from onBackPressed after playback was stopped; confirming finishes without
        // saving, while dismissing leaves the video stopped.
        confirmDialog.setClickListener(new DialogClickListener() {
            @Override
            public void yesOnClick(View view) {
                finish();
            }
            @Override
            public void cancelOnClick(View view) {
                confirmDialog.dismiss();
            }
        });

    }

    private void initVideo(){
        //video
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment and its cover are built only once, but the add transaction runs on every
        // call.
        if(videoFragment == null){
            videoFragment = VideoFragment.newInstance("video");
            initVideoCover();
            videoFragment.setCover(coverView.getRoot());
        }
        transaction.add(R.id.fl_video,videoFragment);
        // Committing after the state is saved would throw, so in that case the fragment is not
        // added and no playback starts.
        if(!getSupportFragmentManager().isStateSaved()) { //状态未保存时才提交
            transaction.commit();
        }
        videoHeight = mFlVideo.getMeasuredHeight();

        videoFragment.setOnVideoPlayEventListener(new VideoPlayEventAdapter(){

            @Override
            public void onFullScreen(boolean isFullScreen) {
                onChange(isFullScreen);
            }

            @Override
            public void onReadyPlay() {
                if(coverView != null){
                    coverView.setIsLoading(false);
                }
            }

            @Override
            public void onStartPlay() {
                if(coverView != null) {
                    coverView.setIsLoading(false);
                    videoFragment.showCover(false);
                    // The lyric view starts scrolling only once frames are really playing, not
                    // when playback is merely prepared.
                    mRlLines.startScroll(1);
                }
            }

            @Override
            public void onPlayEnd() {
                // At the end the cover comes back in its not-started state and the lyrics are
                // stopped and rewound, so the next tap on the cover starts both from the
                // beginning.
                if(coverView != null){
                    videoFragment.showCover(true);
                    coverView.setIsStart(false);
                    mRlLines.stop();
                    mRlLines.reset();
                }
            }

            @Override
            public void onPlayPause() {
                if(coverView != null) {
                    // Pausing only freezes the lyrics; the cover stays hidden so the paused frame
                    // remains visible.
                    mRlLines.stop();
                }
            }

            @Override
            public void onLoading() {
                super.onLoading();
                if(coverView != null) {
                    videoFragment.showCover(true);
                    coverView.setIsLoading(true);
                }
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                if(coverView != null) {
                    coverView.setIsLoading(false);
                }
            }

        });
        // The first playback waits for the fragment to report creation, because prepare needs the
        // fragment's player to exist.
        videoFragment.setCreatedListener(new VideoFragment.VideoFragmentCreatedListener() {
            @Override
            public void fragmentCreated() {
                videoFragment.prepare(dubPack.getDubVideoPath()).play();
            }
        });
        videoFragment.setSeekChangeListener(new SuperPlayerView.OnSeekChangeCallback() {
            @Override
            public void onSeek(int progress) {
                // The seek value is handed on as milliseconds for fixPosition to find the matching
                // lyric row.
                fixPosition(progress);
            }

        });

    }

    private void initVideoCover(){
        // The cover is inflated without a parent and given to the fragment, which decides where to
        // attach it; tapping it prepares and plays the dub again from its path.
        coverView = (PageDubVideoCoverBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.page_dub_video_cover,null,false);
        Glide.with(this).load(dubPack.getCoverUrl()).into(coverView.ivCoverImg);
        coverView.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoFragment.prepare(dubPack.getDubVideoPath()).play();
            }
        });
    }

    /**
     * Enters or leaves fullscreen by combining system UI flags with the window's FLAG_FULLSCREEN,
     * and hides the lyrics and bottom buttons while fullscreen so the video can take the screen;
     * isFullScreen is later read by onBackPressed.
     */
    private void onChange(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFlVideo.getLayoutParams();

        if (isFullScreen) {
            //设置全屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(option);
            }
            //隐藏顶部通知栏
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // OR-ing sets only the fullscreen bit and keeps every other window flag.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
        } else {
            //退出全屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
            }
            //显示通知栏
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // AND-ing with the complement clears only the fullscreen bit and leaves the other
            // flags as they were.
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);

            // The dark status bar font is applied again because the flags set just above replaced
            // the earlier system UI settings.
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();
        }

        if (isFullScreen) {
            mFlVideo.setBackgroundResource(R.color.black);
            mRlLines.setVisibility(View.GONE);
            bottomBtnGroup.setVisibility(View.GONE);
        } else {
            mRlLines.setVisibility(View.VISIBLE);
            bottomBtnGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLines(List<LrcRow> dubLrcRowList) {
        // The presenter keeps the start times of these rows, and getLrcSec later returns them for
        // seeking.
        presenter.initLrcTimeNodes(dubLrcRowList);
        previewAdapter = new DubLinePreviewAdapter(this, dubLrcRowList);
        mRlLines.setAdapter(previewAdapter);
    }

    @Override
    public void onSaveSuccess(String dubUUid) {
        // The result screen receives only the uuid returned by the save, and this screen closes so
        // Back does not return to the preview.
        Intent intent = new Intent(this, DubResultActivity.class);
        intent.putExtra("dub_uuid", dubUUid);
        startActivity(intent);
        finish();
    }

    @Override
    public void isShowUploadPop(boolean isShow) {
        if(isShow){
            uploadPop.showPopupWindow();
        }else {
            uploadPop.dismiss();
        }
    }

    @Override
    public void updateUploadPop(int progress) {
        // Progress updates that arrive while the popup is not showing are dropped.
        if(uploadPop.isShowing()){
            uploadPop.updateLoadingProgress(progress);
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, Back presses the player's own fullscreen button instead of leaving; when
        // that button is null nothing happens.
        if(isFullScreen){
            if(videoFragment.getLargeFullScreenBtn() != null){
                videoFragment.getLargeFullScreenBtn().performClick();
            }
        }else {

            videoFragment.stop();
            confirmDialog.show();
        }
    }

    /**
     * Moves the lyric view to the row playing at msec after a seek. A seek to zero rewinds and
     * restarts scrolling. Otherwise SortUtils searches the presenter's start-time array for the
     * row index, and that row's start time is passed together with msec. The caller ignores the
     * returned index.
     */
    private Integer fixPosition(int msec) {
        Integer curIndex = 0;
        if(msec == 0){
            mRlLines.reset();
            // Before setLines runs there is no adapter, so nothing is refreshed or scrolled and
            // only the reset takes effect.
            if(previewAdapter != null) {
                previewAdapter.notifyDataSetChanged();
                mRlLines.startScroll(1);
            }
            return curIndex;
        }
        // The time array is null until the lyrics are loaded; the seek is then ignored and 0 is
        // returned.
        if(presenter.getLrcSec() != null) {
            curIndex = SortUtils.binaryStartTimePosition(presenter.getLrcSec(), msec);
            mRlLines.fixPosition(curIndex, presenter.getLrcSec()[curIndex], msec);
            // 快进、快退
            mRlLines.setFastForward(msec);
        }
        return curIndex;
    }

}
