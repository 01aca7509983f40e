/*
 * Plays course videos in a SuperPlayerView through a presenter, and lays one reusable overlay view
 * over the player for the cover image, the loading spinner and the end-of-video screen. play
 * rewrites the quality tag in the URL, shows loading and asks the presenter to play. The
 * presenter's callbacks startPlay, showLoadingView and playCompleted then add or remove the
 * overlay. onResume starts the presenter and onPause stops it. At the end of a video the overlay
 * offers practice and homework routes when a VideoHomework was passed, and otherwise a next-video
 * icon that posts VideoPlayNextEvent.
 */
package com.velneno.module_learn.video.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoHomework;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_coremodel.event.VideoFullScreenEvent;
import com.velneno.lib_coremodel.event.VideoPlayNextEvent;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.video.presenter.MediaPlayerFragmentContract;
import com.velneno.module_learn.video.presenter.impl.MediaPlayFragmentPresenterImpl;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.tencent.liteav.demo.play.SuperPlayerView;

import org.greenrobot.eventbus.EventBus;

public class WYMediaPlayerFragment extends Fragment implements MediaPlayerFragmentContract.View {
    public boolean isPause() {
        return false;
    }

    @Override
    public void playVideo(String proxyUrl) {

    }

    @Override
    public void switchContentUrl(String proxyUrl) {

    }

    @Override
    public void seekToPlay(String proxyUrl, long currentPosition) {

    }

    public boolean isPlay() {
        return false;
    }

    /**
     * A null dpi becomes "-sd", which play uses in place of "-ld". For example, "a-ld.m3u8" with
     * dpi null plays as "a-sd.m3u8".
     */
    public static WYMediaPlayerFragment newInstance(String dpi, String courseNum) {
        Bundle bundle = new Bundle();
        WYMediaPlayerFragment fragment = new WYMediaPlayerFragment();
        bundle.putString("dpi", dpi == null ? "-sd" : dpi);
        bundle.putString("courseNum", courseNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    private MediaPlayerFragmentContract.Presenter presenter;
    public static final String TAG = "NELivePlayer";
    private FrameLayout pageView;
    public SuperPlayerView mVideoView;
    private String DPI;
    private String courseNum;

    private RelativeLayout mPlayToolbar;
    private TextView mFileName;
    private ImageButton mPlayBack;
    View mVideoPlayCompletedView;
    private int loadingViewHeight;
    private ImageView mVideoPlayCompletedIcon;
    private boolean isPause = false;
    private boolean pauseInBackground = false;
    private TextView mVideoPlayCompletedText;
    private FrameLayout layout_video_banner;
    private TextView tv_quality_code;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field is assigned only through setPresenter, and onCreateView calls it, so
        // the presenter built here must have been handed this view before the view is created.
        new MediaPlayFragmentPresenterImpl(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Arguments are read and the overlay is added only on the first call. Later calls return
        // the cached page, so the overlay is not added twice.
        if (pageView == null) {
            DPI = getArguments().getString("dpi");
            courseNum = getArguments().getString("courseNum");
            presenter.setCourseNum(courseNum);

            FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.include_video,
                    container, false);
            pageView = rootView;
            // pageView and courseNum must be set before this call, because showVideoFirstImage
            // checks courseNum and adds the overlay to pageView.
            initView(pageView);

        }
        return pageView;
    }

    private void initView(View rootView) {
        mVideoView = rootView.findViewById(R.id.video_view);
        showVideoFirstImage();
        presenter.initVideo(mVideoView);
    }


    @Override
    public void onPause() {
        if (isPlay()) {
            this.isPause = true;
        }
        // Stopped on every pause and restarted by presenter.start() in onResume.
        presenter.stop();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void setPresenter(MediaPlayerFragmentContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setTitle(String title) {
        // Returns without effect while there is no title view.
        if (mFileName == null) {
            return;
        }
        mFileName.setText(title);
        mFileName.setGravity(Gravity.CENTER);
    }

    @Override
    public void showToast(String str) {
        if (getActivity() != null) {
            // Posting to the UI thread lets the presenter call this from any thread. Nothing is
            // shown once the fragment is detached.
            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void playCompleted() {
        isCompleted = true;
        // The end screen is put up before the player is released. isCompleted stays true until the
        // fragment is recreated.
        showVideoPlayCompleted();
        mVideoView.release();
    }

    @Override
    public void startPlay() {
        // isFirstPlay is passed to presenter.playVideo, so only the first play after creation or
        // after stopPlay reports true.
        if (isFirstPlay) {
            isFirstPlay = false;
        }
        removePlayCompletedView();
    }

    @Override
    public void showLoadingView() {
        removePlayCompletedView();
        addVideoLoading();
    }

    public void play(String proxyUrl, boolean isLast) {
        this.isLast = isLast;
        // replaceFirst treats "-ld" as a pattern and swaps only its first match. With DPI "-hd",
        // "v-ld-ld.m3u8" becomes "v-hd-ld.m3u8".
        String url = proxyUrl.replaceFirst("-ld", DPI);
        showLoadingView();
        presenter.playVideo(url, isFirstPlay);
    }

    private VideoHomework videoHomework;
    private TextView tv_page_video_completed_homework;
    private TextView tv_page_video_completed_practice;
    private View layout_page_video_completed_homework;
    private View layout_page_video_completed;

    public void play(String proxyUrl, boolean isLast, VideoHomework videoHomework) {
        this.isLast = isLast;
        String url = proxyUrl.replaceFirst("-ld", DPI);
        showLoadingView();
        presenter.playVideo(url, isFirstPlay);
        // The homework is stored after playback is requested, and it decides which panel
        // showVideoPlayCompleted shows. Passing null switches back to the next-video panel. The
        // two-argument play leaves the previous value in place.
        this.videoHomework = videoHomework;
    }


    public void showMediaController(boolean show) {
        presenter.showMediaController(show);
    }

    public void stopPlay() {
        this.mVideoView.release();
        // Releasing and resetting the flag makes the next play count as a first play again.
        isFirstPlay = true;
    }

    private boolean isFullScreen = false;

    public void setIsFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void clickFullScreen() {
        presenter.clickFullScreen();
    }

    private boolean isFirstPlay = true;
    /**
     * Posts a VideoFullScreenEvent carrying false for subscribers elsewhere.
     */
    View.OnClickListener mOnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new VideoFullScreenEvent(false));
        }
    };
    private static final int PLAY_VIDEO = 30001;
    private static final int SWITCH_VIDEO = 30002;
    /**
     * A SWITCH_VIDEO message removes any pending PLAY_VIDEO and schedules a new one a second
     * later, so rapid switches collapse into one PLAY_VIDEO.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            int i = msg.what;
            switch (i) {

                case SWITCH_VIDEO:
                    removeMessages(PLAY_VIDEO);
                    sendEmptyMessageDelayed(PLAY_VIDEO, 1000);
                    break;
                case PLAY_VIDEO:
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);
                    break;
            }
        }
    };

    private Animation animation;

    private int coursePictureId;

    /**
     * Inflates the overlay once and caches it. Later calls return the same view with its click
     * listeners already set, so callers can invoke it freely before touching the overlay's
     * children.
     */
    private View initVideoPlayCompletedView() {
        if (mVideoPlayCompletedView == null) {
            mVideoPlayCompletedView = LayoutInflater.from(getContext()).inflate(R.layout.page_video_play_completed_homework, null);
            layout_page_video_completed = mVideoPlayCompletedView.findViewById(R.id.layout_page_video_completed);
            mVideoPlayCompletedIcon = (ImageView) mVideoPlayCompletedView.findViewById(R.id.iv_page_video_completed_icon);
            mVideoPlayCompletedText = (TextView) mVideoPlayCompletedView.findViewById(R.id.tv_page_video_completed_text);
            layout_video_banner = (FrameLayout) mVideoPlayCompletedView.findViewById(R.id.layout_video_banner);
            layout_page_video_completed_homework = mVideoPlayCompletedView.findViewById(R.id.layout_page_video_completed_homework);
            tv_page_video_completed_practice = (TextView) mVideoPlayCompletedView.findViewById(R.id.tv_page_video_completed_practice);
            tv_page_video_completed_homework = (TextView) mVideoPlayCompletedView.findViewById(R.id.tv_page_video_completed_homework);
            // Side length in pixels of the spinner that both loading methods apply to the icon.
            loadingViewHeight = ResourceUtils.dp2px(getContext(), 32.0F);
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_infinite);
            animation.setInterpolator(new LinearInterpolator());
            //设置练习与作业
            tv_page_video_completed_practice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoHomework != null) {
                        ARouter.getInstance().build("/video/practice")
                                .withSerializable("practice", videoHomework)
                                .navigation(getContext());
                    } else {
                        Toast.makeText(getContext(), "读取作业失败,请手动选择作业", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            tv_page_video_completed_homework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoHomework != null) {
                        // The homework route also carries the course number and whether the
                        // homework is finished.
                        ARouter.getInstance().build("/video/homework")
                                .withSerializable("homework", videoHomework)
                                .withString("course_num", courseNum)
                                .withBoolean("isHomeworkFinish", videoHomework.isFinishHomework())
                                .navigation(getContext());
                    } else {
                        Toast.makeText(getContext(), "读取作业失败,请手动选择作业", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return mVideoPlayCompletedView;
    }

    /**
     * Runs from onCreateView, so setCoursePictureId must be called before the view is created for
     * the cover picture to be used. MATCH_PARENT makes the icon fill the overlay as a cover.
     */
    private void showVideoFirstImage() {
        initVideoPlayCompletedView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mVideoPlayCompletedIcon.setLayoutParams(params);
        // Three cases: an unlocked quality course shows the contact banner instead of the picture,
        // while a locked quality course and an ordinary course both show the course picture.
        if (QualityModel.getInstance().isQualityCourse(courseNum)) {
            if (QualityModel.getInstance().isUnlockQualityVideo(courseNum)) {
                //是已经解锁的 review 课程
                layout_video_banner.setVisibility(View.VISIBLE);
                TextView tv_quality_wx = (TextView) layout_video_banner.findViewById(R.id.tv_quality_wx);
                tv_quality_code = (TextView) layout_video_banner.findViewById(R.id.tv_quality_code);
                tv_quality_wx.setText("有问题请咨询微信号：" + OnlineParamUtil.getString("value_quality_wxid",
                        "sample_wechat_id"));
                String wxCode = AppStateManager.getInstance().getWxVerificationCode();
                // When no code is stored yet, a waiting message is shown; setVerificationCode
                // replaces it later.
                if (!TextUtils.isEmpty(wxCode)) {
                    tv_quality_code.setText("您的群验证码为 " + wxCode);
                } else {
                    tv_quality_code.setText("正在获取群验证码");
                }
                mVideoPlayCompletedIcon.setVisibility(View.GONE);
            } else {
                //是未解锁的 review 课程
                mVideoPlayCompletedIcon.setVisibility(View.VISIBLE);
                mVideoPlayCompletedIcon.setImageResource(coursePictureId);
                layout_video_banner.setVisibility(View.GONE);
            }
        } else {
            //普通课程
            mVideoPlayCompletedIcon.setVisibility(View.VISIBLE);
            mVideoPlayCompletedIcon.setImageResource(coursePictureId);
            layout_video_banner.setVisibility(View.GONE);
        }
        // The icon stays visible unless the banner is shown, and the text is hidden.
        if (layout_video_banner.getVisibility() != View.VISIBLE) {
            mVideoPlayCompletedIcon.setVisibility(View.VISIBLE);
        }
        mVideoPlayCompletedText.setVisibility(View.GONE);
        // The overlay becomes a child of pageView here and stays until removePlayCompletedView
        // takes it off.
        pageView.addView(mVideoPlayCompletedView);
    }

    private void showVideoPlayCompleted() {
        initVideoPlayCompletedView();
        if (pageView.getChildCount() > 0) {
            // The overlay is detached first because adding a view that already has a parent throws
            // IllegalStateException; removeView does nothing if it is not a child.
            pageView.removeView(mVideoPlayCompletedView);
        }
        // WRAP_CONTENT replaces the full-size cover params so the play-next icon keeps its own
        // size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mVideoPlayCompletedText.setVisibility(View.VISIBLE);
        // Re-enables the icon that the previous play-next click disabled.
        mVideoPlayCompletedIcon.setEnabled(true);
        layout_video_banner.setVisibility(View.GONE);
        mVideoPlayCompletedIcon.setLayoutParams(params);
        if (videoHomework != null) {
            //有作业，显示练习与作业入口
            layout_page_video_completed.setVisibility(View.GONE);
            layout_page_video_completed_homework.setVisibility(View.VISIBLE);
        } else {
            //没有作业，显示播放下一节
            layout_page_video_completed.setVisibility(View.VISIBLE);
            layout_page_video_completed_homework.setVisibility(View.GONE);
            if (!isLast) {
                mVideoPlayCompletedIcon.setImageResource(R.drawable.video_play_completed);
                mVideoPlayCompletedIcon.setVisibility(View.VISIBLE);
                mVideoPlayCompletedIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the icon stops repeated taps from posting several events.
                        // canPlay comes from presenter.isUnlock(): the spinner appears only when
                        // it is true, but the event is posted either way with that flag.
                        mVideoPlayCompletedIcon.setEnabled(false);
                        boolean canPlay = presenter.isUnlock();
                        if (canPlay) {
                            showVideoLoading();
                        }
                        EventBus.getDefault().post(new VideoPlayNextEvent(canPlay));
                    }
                });
                mVideoPlayCompletedText.setText("点击播放下一节");
            } else {
                mVideoPlayCompletedIcon.setVisibility(View.GONE);
                mVideoPlayCompletedText.setText("您已学完所有章节");
            }
        }


        pageView.addView(mVideoPlayCompletedView);
    }

    /**
     * Turns the end screen into a spinner in place without adding the overlay. The cast holds
     * because earlier methods gave the icon LinearLayout.LayoutParams.
     */
    private void showVideoLoading() {
        mVideoPlayCompletedIcon.setVisibility(View.VISIBLE);
        mVideoPlayCompletedIcon.setImageResource(R.drawable.course_ic_spinner);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoPlayCompletedIcon.getLayoutParams();
        layoutParams.height = loadingViewHeight;
        layoutParams.width = loadingViewHeight;
        mVideoPlayCompletedIcon.setLayoutParams(layoutParams);
        mVideoPlayCompletedIcon.setAnimation(animation);
        mVideoPlayCompletedText.setText("加载视频中，请稍后");

    }

    /**
     * Same spinner setup as showVideoLoading, but it also shows the text and adds the overlay.
     * showLoadingView removes it first, so the overlay never has two parents.
     */
    private void addVideoLoading() {
        mVideoPlayCompletedIcon.setVisibility(View.VISIBLE);
        mVideoPlayCompletedIcon.setImageResource(R.drawable.course_ic_spinner);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoPlayCompletedIcon.getLayoutParams();
        layoutParams.height = loadingViewHeight;
        layoutParams.width = loadingViewHeight;
        mVideoPlayCompletedIcon.setLayoutParams(layoutParams);
        mVideoPlayCompletedIcon.setAnimation(animation);
        mVideoPlayCompletedText.setVisibility(View.VISIBLE);
        mVideoPlayCompletedText.setText("加载视频中，请稍后");
        pageView.addView(mVideoPlayCompletedView);
    }

    public void removePlayCompletedView() {
        // Stops the spinner rotation before detaching, and hides the banner so it is not left
        // showing for the next overlay.
        mVideoPlayCompletedIcon.clearAnimation();
        pageView.removeView(mVideoPlayCompletedView);
        if (layout_video_banner != null && layout_video_banner.getVisibility() == View.VISIBLE) {
            layout_video_banner.setVisibility(View.GONE);
        }
    }

    private boolean isLast;

    public void setCoursePictureId(int coursePictureId) {
        this.coursePictureId = coursePictureId;
    }

    private boolean isCompleted;

    public boolean isCompleted() {
        return isCompleted;
    }

    /**
     * Updates only when the quality banner was set up for an unlocked course. An empty code keeps
     * the current text.
     */
    public void setVerificationCode(String code) {
        if (tv_quality_code != null) {
            if (!TextUtils.isEmpty(code)) {
                tv_quality_code.setText("您的群验证码为 " + code);
            }
        }
    }

}
