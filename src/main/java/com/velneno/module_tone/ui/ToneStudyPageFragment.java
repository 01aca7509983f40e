/*
 * Shows one tone item taken from the arguments bundle: its texts, remote and asset images, a
 * looping Lottie writing animation that can be swapped for a drawing canvas over a reference
 * image, and three kinds of audio (the item's sound, the user's own recording and a celebrity
 * clip). All playback goes through the shared PlayManager singleton, so click handlers stop the
 * other audio and cancel any recording before starting their own. Recording is driven by the
 * presenter, and stopRecordSound(String) receives its result and stores soundPath, which gates
 * replay. Lifecycle hooks reload and restart the animation only while it is visible, and hide
 * hooks cancel recording and playback. A scroll listener and InnerHandler share lastY to pause the
 * animation while the page scrolls and resume it once scrolling rests.
 */
package com.velneno.module_tone.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_coremodel.repository.local.Mp3DownloadModel;
import com.velneno.module_tone.R;
import com.velneno.module_tone.common.BaseStudyPageFragment;
import com.velneno.module_tone.contract.ToneStudyPageContract;
import com.velneno.module_tone.contract.impl.ToneStudyPagePresenterImpl;
import com.velneno.module_tone.ui.mui.WaveView;
import com.velneno.module_tone.ui.mui.new_code.NewDrawPenView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;

import org.apache.commons.lang3.StringUtils;

public class ToneStudyPageFragment extends BaseStudyPageFragment<ToneStudyPageContract.presenter> implements ToneStudyPageContract.view {

    private LinearLayout llContain;
    private FrameLayout flToneRecording;
    private FrameLayout flToneWrite;
    private View viewToneRecording;
    private View viewToneEdit;
    private TextView tvToneRomaji;
    private FrameLayout flToneSound;
    private View viewToneAudio;
    private TextView tvToneSkillContent;
    private ImageView viewToneSound;
    private NewDrawPenView drawToneWrite;
    private LottieAnimationView lavToneWrite;

    private ImageView ivCelebrityPic;
    private ImageView ivCelebrityName;
    private TextView txtCelebrityTitle;
    private TextView txtCelebrityChinese;
    private RelativeLayout rlToneRecording;
    private TextView txtCelebrityIntroduction;
    private RelativeLayout llToneExample;
    private ImageView ivNamePlay;
    private WaveView wvWave;
    private ImageView ivToneReference;

    /**
     * Stays null until a recording ends with a file path; replay is possible only while it holds a
     * non-empty path.
     */
    private String soundPath;//保存的音频文件
    /**
     * Set in startPlaySound and cleared in stopPlaySound; the replay button uses it to choose
     * between starting and stopping playback.
     */
    private boolean  isPlaySound;//是否在播放保存的音频  true：播放；false：为播放


    private DbFifty model;
    private String currentNo;
    /**
     * True while the drawing canvas replaces the animation; flipped by the edit button and cleared
     * in onTabHide.
     */
    private boolean  isUserEditing = false;
    private boolean isEmptyTop;

    /**
     * Holds the reference bitmap decoded in setToneReference so setLottieAnim can recycle it when
     * leaving drawing mode.
     */
    SoftReference<Bitmap> softToneBackBitmap;
    /**
     * Message codes for InnerHandler: the first pauses the animation, the second resumes it later
     * if scrolling has stopped.
     */
    private static final int START_SCROLL = 1;
    private static final int IS_STOP_SCROLL= 2;

    /**
     * Last scroll position accepted by the scroll listener; InnerHandler compares it with the
     * current position to detect rest.
     */
    private int lastY = 0;
    private NestedScrollView svContain;

    public ToneStudyPageFragment() {

    }


    /**
     * currentNo is kept only in the field, not in the arguments bundle, so getFragmentNo returns
     * whatever this factory set.
     */
    public static ToneStudyPageFragment getInstance(Bundle bundle, String position) {
        ToneStudyPageFragment fragment = new ToneStudyPageFragment();
        fragment.setArguments(bundle);
        fragment.currentNo = position;
        return fragment;
    }

    /**
     * 创建V 绑定
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_tone_study_page;
        presenter = new ToneStudyPagePresenterImpl();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindView(View view) {
        llContain = view.findViewById(R.id.ll_contain);
        flToneRecording = view.findViewById(R.id.fl_tone_recording);
        tvToneSkillContent = view.findViewById(R.id.tv_tone_skill_content);
        flToneWrite = view.findViewById(R.id.fl_tone_write);
        viewToneRecording = view.findViewById(R.id.view_tone_recording);
        flToneSound = view.findViewById(R.id.fl_tone_sound);
        txtCelebrityTitle = view.findViewById(R.id.txt_celebrity_title);
        viewToneEdit = view.findViewById(R.id.view_tone_edit);
        wvWave = view.findViewById(R.id.wv_wave);
        txtCelebrityChinese = view.findViewById(R.id.txt_celebrity_chinese);
        lavToneWrite = view.findViewById(R.id.lav_tone_write);
        tvToneRomaji = view.findViewById(R.id.tv_tone_romaji);
        llToneExample = view.findViewById(R.id.ll_tone_example);
        viewToneAudio = view.findViewById(R.id.view_tone_audio);
        viewToneSound = view.findViewById(R.id.view_tone_sound);
        drawToneWrite = view.findViewById(R.id.draw_tone_write);
        ivNamePlay = view.findViewById(R.id.iv_name_play);
        ivCelebrityPic = view.findViewById(R.id.iv_celebrity_pic);
        ivCelebrityName = view.findViewById(R.id.iv_celebrity_name);
        rlToneRecording = view.findViewById(R.id.rl_tone_recording);
        txtCelebrityIntroduction = view.findViewById(R.id.txt_celebrity_introduction);
        ivToneReference = view.findViewById(R.id.iv_tone_reference);
        svContain = view.findViewById(R.id.sv_contain);
    }

    @Override
    protected void handleBundle(Bundle bundle) {
        super.handleBundle(bundle);

        // setupView and most handlers dereference model without a null check, so the bundle must
        // carry a parcelable under this key.
        model = bundle.getParcelable("tone_bundle");
    }

    @Override
    protected void setupView() {
        tvToneRomaji.setText(CheckUtil.notNull(model.getPinyin()));
        tvToneSkillContent.setText(CheckUtil.notNull(model.getPronunciation()));

        String celenUrl = String.format("http://media.example/hanyu/tone/tone_item/%s.png", model.getNo());
        Glide.with(getContext()).load(celenUrl).into(ivCelebrityPic);

        // The celebrity text must contain at least one "-"; for "A-B", split[1] is "B", while a
        // value without "-" makes split[1] throw.
        String[] split = model.getCelebrity().split("-");
        String url_z = String.format("file:///android_asset/celebrity/%s_z.png", model.getNo());
        Glide.with(getContext()).load(url_z).into(ivCelebrityName);

        txtCelebrityChinese.setText(CheckUtil.notNull(split[1]));
        txtCelebrityIntroduction.setText(CheckUtil.notNull(model.getCelebrityIntroduction()));

        viewToneAudio.setOnClickListener(v -> {
            UmengUtils.onEvent("tone_btn_click","播放");
            startPlayAudio();
            presenter.cancelRecordSound();
        });

        // Without audio permission the click only requests it; with permission it stops both
        // players and toggles recording, and the reverse of these UI changes happens in
        // stopRecordSound(String).
        flToneRecording.setOnClickListener(v -> {
            if (PermissionUtil.isHaveAudioPermission(getContext())) {
                UmengUtils.onEvent("tone_btn_click","录音");
                stopPlaySound();//停止播放
                stopPlayAudio();

                if (!presenter.isRecordingSound()) {
                    lavToneWrite.pauseAnimation();
                    wvWave.start();
                    presenter.startRecordSound(getActivity(), model.getNo());
                    viewToneRecording.setBackgroundResource(R.drawable.oraltest_btn_record_stop);

                } else {
                    presenter.stopRecordSound();
                }

            } else {
                PermissionUtil.requestAudioRecordPermission(ToneStudyPageFragment.this, null);
            }
        });

        //回放录音
        flToneSound.setOnClickListener(v -> {
            // A first click plays the recording only when one exists; a click while playing stops
            // the player and goes to stopPlaySound.
            if (soundPath != null && !isPlaySound) {
                UmengUtils.onEvent("tone_btn_click","回放录音");
                startPlaySound();
            } else if (isPlaySound) {
                PlayManager.getInstance().stopPlay();
                stopPlaySound();
            }
        });

        // 切换手写
        viewToneEdit.setOnClickListener(v -> {
            // Each tap flips isUserEditing and switches between drawing mode (startEdit) and the
            // animation (stopEditShowAnim).
            if (isUserEditing) {
                isUserEditing = false;
                stopEditShowAnim();
            } else {
                isUserEditing = true;
                startEdit();
                UmengUtils.onEvent("tone_study_write_click");

            }

        });

        // Stops both other players and any recording before the celebrity clip starts, since they
        // share one player.
        llToneExample.setOnClickListener(v -> {
            stopPlayAudio();
            stopPlaySound();
            presenter.cancelRecordSound();
            startPlayCelebrity();
        });

        // Only downward moves of more than 3dp from lastY count. At a density of 2 the interval is
        // 6px, so scrolling from 0 to 7 fires and sets lastY to 7. Upward scrolls only move lastY
        // along, so a pending check still finds the view at rest there.
        svContain.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // One Handler per listener, created on the thread running setupView and bound to that
            // thread's looper.
            Handler mHandler = new InnerHandler();
            // Computed once, so the threshold in pixels depends on the density at setup time.
            private int interval = DisplayUtil.dip2px(Utils.getContext(), 3);
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY - lastY > interval){
                    lastY = scrollY;
                    // START_SCROLL pauses at once, and each accepted move queues its own rest
                    // check 500 ms later.
                    mHandler.sendEmptyMessage(START_SCROLL);
                    mHandler.sendEmptyMessageDelayed(IS_STOP_SCROLL,500);

                } else if (scrollY < lastY) {
                    lastY = scrollY;
                }
            }
        });
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Hiding the page cancels the animation, any recording and both kinds of playback;
        // presenter is null-checked because it is set only in onCreateView.
        if(lavToneWrite != null && lavToneWrite.getVisibility() == View.VISIBLE){
            lavToneWrite.cancelAnimation();
        }
        if (presenter != null) {
            presenter.cancelRecordSound();
        }
        stopPlayAudio();
        stopPlaySound();

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        // The first lazy load reloads the animation asset when visible and plays the item's sound
        // automatically.
        if (lavToneWrite.getVisibility() == View.VISIBLE) {
            setLottieAnim();
            lavToneWrite.playAnimation();
        }

        startPlayAudio();

    }

    @Override
    public void onTabHide() {
        super.onTabHide();
        // A hidden animation means the user was drawing, so the canvas is cleared and the
        // animation view restored; onTabShow restarts it later.
        if (lavToneWrite.getVisibility() == View.VISIBLE) {
            lavToneWrite.cancelAnimation();
        } else {
            isUserEditing = false;
            lavToneWrite.setVisibility(View.VISIBLE);
            drawToneWrite.reset();
            drawToneWrite.stopDraw();
            drawToneWrite.setVisibility(View.GONE);
            viewToneEdit.setBackgroundResource(R.drawable.pinyin_ic_write_n);
        }

        presenter.cancelRecordSound();
        stopPlaySound();
        stopPlayAudio();
        recyclerResource();
    }

    @Override
    public void onTabShow() {
        super.onTabShow();
        // Reloads the asset before playing because setLottieAnim also hides the reference image
        // and recycles its bitmap.
        if (lavToneWrite != null && lavToneWrite.getVisibility() == View.VISIBLE) {
            setLottieAnim();
            lavToneWrite.playAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming restarts the looping animation only in animation mode, leaving drawing mode
        // untouched.
        if (lavToneWrite.getVisibility() == View.VISIBLE) {
            setLottieAnim();
            lavToneWrite.playAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lavToneWrite != null)
            lavToneWrite.cancelAnimation();
    }

    public void stopLottieAnim() {
        if (lavToneWrite != null) {
            lavToneWrite.cancelAnimation();
        }
    }

    /**
     * Returns the position passed to getInstance.
     */
    public String getFragmentNo() {
        return currentNo;
    }


    public void isEmptyTop(boolean isEmptyTop) {
        this.isEmptyTop = isEmptyTop;
    }

    // 设置书写动画
    private void setLottieAnim() {
        // The asset path repeats the letter, so letter "x" loads font_data/x/x.json; any failure
        // is printed and the previous animation stays.
        String letter = model.getLetter();
        try {
            if (getContext() != null) {
                lavToneWrite.setAnimation(String.format("font_data/%s/%s.json", letter, letter));
                lavToneWrite.setRepeatCount(LottieDrawable.INFINITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hiding the image view before recycling keeps it from drawing the recycled bitmap.
        ivToneReference.setVisibility(View.GONE);
        if (softToneBackBitmap != null && softToneBackBitmap.get() != null &&
                !softToneBackBitmap.get().isRecycled()) {
            softToneBackBitmap.get().recycle();
        }
    }

    /**
     * Cancels recording and replay first, shows the stop icon, then downloads the item's mp3 and
     * plays it; completion or a download error restores the play icon through stopPlayAudio.
     */
    private void startPlayAudio() {
        presenter.cancelRecordSound();
        stopPlaySound();
        viewToneAudio.setBackgroundResource(R.drawable.oraltest_btn_record_stop);

        String url = model.getMp3Path();
        Mp3DownloadModel.getInstance().downloadToneMp3(url, new BaseDownloader.OnDownLoadListener() {
            @Override
            public void onCompleted(int position, String filepath) {
                PlayManager.getInstance().simplePlay(filepath, new PlayManager.OnCompletedListener() {
                    @Override
                    public void onCompleted() {
                        stopPlayAudio();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                stopPlayAudio();
            }
        });

    }

    /**
     * Stops the shared player whatever it is playing, so calling it also ends a replay or
     * celebrity clip.
     */
    private void stopPlayAudio() {
        PlayManager.getInstance().stopPlay();
        if (viewToneAudio != null) {
            viewToneAudio.setBackgroundResource(R.drawable.readafter_tone_play_n);
        }
    }

    // 录音结束
    public void stopRecordSound(String filePath) {
        wvWave.stop();
        lavToneWrite.playAnimation();
        viewToneRecording.setBackgroundResource(R.drawable.tone_btn_record);
        soundPath = null;
        if (filePath != null) {
            soundPath = filePath;
            setViewToneSoundImg(R.drawable.oraltest_btn_recordplay_1);
        } else {
            setViewToneSoundImg(R.drawable.readafter_myrecord_g);
        }
    }

    // 播放录音
    public void startPlaySound() {
        if (StringUtils.isNotEmpty(soundPath)) {
            stopPlayAudio();
            AnimationDrawable animationDrawable = (AnimationDrawable) this.getResources().getDrawable(R.drawable.play_icon_anim);
            if(viewToneSound != null){
                viewToneSound.setImageDrawable(animationDrawable);
            }
            animationDrawable.start();
            isPlaySound = true;

            PlayManager.getInstance().simplePlay(soundPath, new PlayManager.OnCompletedListener() {
                @Override
                public void onCompleted() {
                    stopPlaySound();
                }
            });

        }
    }

    // 播放结束
    public void stopPlaySound() {
        if (StringUtils.isEmpty(soundPath)) {
            setViewToneSoundImg(R.drawable.readafter_myrecord_g);
        } else {
            isPlaySound = false;
            setViewToneSoundImg(R.drawable.oraltest_btn_recordplay_1);
        }
    }


    /**
     * Starts the animated icon before the download, and stopPlayCelebrity restores it on
     * completion or on a download error.
     */
    public void startPlayCelebrity() {
        AnimationDrawable animationDrawable = (AnimationDrawable) this.getResources().getDrawable(R.drawable.quiz_play_anim);
        ivNamePlay.setImageDrawable(animationDrawable);
        animationDrawable.start();
        String url = String.format("http://media.example/hanyu/tone/tone_mp3/%s.mp3", model.getNo());
        Mp3DownloadModel.getInstance().downloadToneMp3(url, new BaseDownloader.OnDownLoadListener() {
            @Override
            public void onCompleted(int position, String filepath) {
                PlayManager.getInstance().simplePlay(filepath, new PlayManager.OnCompletedListener() {
                    @Override
                    public void onCompleted() {
                        stopPlayCelebrity();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                stopPlayCelebrity();
            }
        });

    }

    public void stopPlayCelebrity() {
        PlayManager.getInstance().stopPlay();
        ivNamePlay.setImageResource(R.drawable.ic_volume_up1);
    }

    /**
     * Enters drawing mode: the animation is cancelled and hidden, and both the bitmap from
     * setToneReference and the Glide request (issued last) target ivToneReference, which sits
     * under the visible canvas.
     */
    public void startEdit(){

        lavToneWrite.cancelAnimation();
        lavToneWrite.setVisibility(View.GONE);
        setToneReference();
        ivToneReference.setVisibility(View.VISIBLE);
        String toneReference = String.format("file:///android_asset/font_bg/%s_z.png", model.getNo());
        Glide.with(getContext()).load(toneReference).into(ivToneReference);

        drawToneWrite.setVisibility(View.VISIBLE);
        drawToneWrite.startDraw();
        drawToneWrite.setCanvasCode(1);
        viewToneEdit.setBackgroundResource(R.drawable.pinyin_ic_write_p);
    }

    /**
     * Builds an asset path under data, so letter "x" opens data/x/images/x.png; an IOException is
     * printed and leaves the view unchanged.
     */
    private void setToneReference() {
        String letter = model.getLetter();
        try {
            if (getContext() != null) {
                String filepath = "data" + File.separator + letter + File.separator + "images" + File.separator + letter + ".png";
                Bitmap bitmap = BitmapFactory.decodeStream(getContext().getAssets().open(filepath));
                softToneBackBitmap = new SoftReference<>(bitmap);
                ivToneReference.setImageBitmap(softToneBackBitmap.get());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaves drawing mode; setLottieAnim also hides the reference image and recycles its bitmap
     * before the animation plays again.
     */
    public void stopEditShowAnim(){
        lavToneWrite.setVisibility(View.VISIBLE);
        setLottieAnim();
        lavToneWrite.playAnimation();
        drawToneWrite.reset();
        drawToneWrite.setVisibility(View.GONE);
        viewToneEdit.setBackgroundResource(R.drawable.pinyin_ic_write_n);
    }

    // 回收内存
    private void recyclerResource() {
        if (lavToneWrite != null && lavToneWrite.isAnimating())
            lavToneWrite.cancelAnimation();
    }

    /**
     * Null-checked because playback callbacks may call this.
     */
    private void setViewToneSoundImg(int resourceId) {
        if (viewToneSound != null) {
            viewToneSound.setImageResource(resourceId);
        }
    }

    /**
     * Inner class reading the fragment's lastY, svContain and lavToneWrite. With accepted moves at
     * 0 ms (to 100) and 300 ms (to 150), then rest, the 500 ms check finds scrollY 150 equal to
     * lastY and resumes, and the 800 ms check sees the animation running and does nothing.
     */
    class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == START_SCROLL) {
                if (lavToneWrite.isAnimating()) {
                    lavToneWrite.pauseAnimation();
                }
            } else if (msg.what == IS_STOP_SCROLL){
                if (lastY == svContain.getScrollY() && !lavToneWrite.isAnimating()){
                    lavToneWrite.resumeAnimation();
                }

            }
        }
    }


}
