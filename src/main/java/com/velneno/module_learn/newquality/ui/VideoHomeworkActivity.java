/*
 * Runs a homework page where the user reads a text, plays a downloaded demo mp3, records their own
 * mp3, plays it back and submits it. onCreate reads the homework and any stored detail in
 * initData, builds the play bar, the content list or plain text and the upload button in initView,
 * wires the two seek bars in initListener and configures the recorder in initRecord. onResume
 * downloads the demo mp3, and demo playback stays blocked until that path arrives. Submitting runs
 * upload, then toShare, then the share callbacks, then uploadToServer, then onUploadSuccess. Demo
 * and recording share the one PlayManager player, and a handler loop keeps the highlighted list
 * row in step with playback.
 */
package com.velneno.module_learn.newquality.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.mbaas.oss.model.OSSException;
import com.velneno.lib_common.common.BaseActivity;
import com.velneno.lib_common.db.dbModel.uColeegeBean.HomeworkDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoHomework;
import com.velneno.lib_common.util.AliyunOssManager;
import com.velneno.lib_common.util.AppUtils;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.FileUtils;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.PermissionUtil;
import com.velneno.lib_common.util.SPHelper;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.audioRecordUtil.AudioRecorder;
import com.velneno.lib_common.util.deviceUtil.DeviceDataManager;
import com.velneno.lib_common.util.networkUtil.BaseDownloader;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_common.widget.DividerLine;
import com.velneno.lib_coremodel.event.HomeworkUploadFinishEvent;
import com.velneno.lib_coremodel.repository.local.Mp3DownloadModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.repository.local.VideoHomeworkModel;
import com.velneno.lib_coremodel.repository.local.VideoModel;
import com.velneno.lib_coremodel.repository.server.QualityCourseServer;
import com.velneno.lib_coremodel.utils.shareUtil.ShareChannel;
import com.velneno.lib_coremodel.utils.shareUtil.ShareListener;
import com.velneno.lib_coremodel.utils.shareUtil.ShareMessage;
import com.velneno.lib_coremodel.utils.shareUtil.ShareUtil;
import com.velneno.lib_coremodel.wiget.popup.OnPopupClickListener;
import com.velneno.module_learn.R;
import com.velneno.module_learn.controller.PlayBarController;
import com.velneno.module_learn.model.ContactCustomService;
import com.velneno.module_learn.newquality.adapter.HomeworkContentAdapter;
import com.velneno.module_learn.newquality.ui.popup.HomeworkHelpPopupWindow;
import com.velneno.module_learn.newquality.ui.popup.UploadHomeworkPopupWindow;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnGetValueErrorListener;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.pl.voiceAnimation.VoiceAnimator;
import com.yanzhenjie.nohttp.rest.Response;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频课程作业页
 */
@Route(path = "/video/homework")
public class VideoHomeworkActivity extends BaseActivity {

    private LinearLayout layout_homework_main;
    private RecyclerView rv_homework_content;
    private TextView txtHomework;
    private SeekBar seekBar_homework;
    private SeekBar seekBar_homework_record;
    private TextView tv_homework_time;
    private TextView tv_homework_total_time;
    private TextView tv_homework_update;
    private ImageView iv_homework_update;
    private LinearLayout layout_homework_upload;
    private ImageView iv_homework_back;
    private ImageView iv_homework_help;
    /**
     * Set while the user drags either seek bar; OnPlayProgressListener skips its updates
     * meanwhile, so playback progress does not pull the thumb back during a drag.
     */
    private boolean isTouchSeekBar;

    /**
     * Shown only while recording; each receives the recorder's sound level divided by 100.
     */
    private VoiceAnimator va_homework_1;
    private VoiceAnimator va_homework_2;

    /**
     * The homework item passed in the intent under "homework"; its recordPath and recordUrl are
     * written as the user records and uploads, and the share and server steps read them back from
     * here.
     */
    private VideoHomework videoHomework;
    private PlayBarController playBarController;
    private OnPlayProgressListener onPlayProgressListener;
    private OnPlayCompletedListener onPlayCompletedListener;

    /**
     * Stays null until the mp3 download started in onResume completes; demo playback and list
     * clicks check it and show a toast while it is empty.
     */
    private String homeworkDemoFilepath;
    /**
     * Filled from the stored detail in initPlayBar, from an existing file in initView, or from a
     * new recording; while it is empty, upload and playback of the recording are refused.
     */
    private String homeworkRecordFilepath;
    /**
     * Starts from the homework's finished flag and becomes true once the server accepts the
     * submission; both the upload button and uploadToServer return early when it is set.
     */
    private boolean isUploadedHomework = false;
    private HomeworkContentAdapter adapter;
    private String courseNum;
    private String content;
    /**
     * While true, pressing upload first shows UploadHomeworkPopupWindow, and upload runs only from
     * that popup's confirm click.
     */
    private boolean isFirstUpload = true;
    private boolean isHomeworkFinish;
    private String shareContent;
    /**
     * A format template with five %s slots that initShare fills in order: text, recording URL,
     * today's date, lesson number and title.
     */
    private String shareUrl = "http://h5.app.example/h5/korean/homework/index.html?text=%s&mp3Url=%s&time=%s&number=%s&title=%s";

    private ShareMessage shareMessage;
    private Context context;
    private Activity activity;
    private HomeworkDetail homeworkDetail;
    private final RecordManager recordManager = RecordManager.getInstance();
    /**
     * Delay in milliseconds between share start and the automatic server submission; initRecord
     * overwrites the default with an online parameter.
     */
    int sendHomeworkDelayed = 6000;
    private int sampleRate;
    /**
     * Becomes true only when initAliOssKey obtains a non-empty key; recording is refused while it
     * is false, because the result could not be uploaded.
     */
    private boolean canUpload = false;

    /**
     * Allows one re-fetch of the online parameters after the key lookup fails; later failures are
     * only reported.
     */
    private int retryGetOssKeyParam = 1;

    /**
     * Message 1 posts setContentListSelectedTask, and that task sends message 1 again after 1000
     * ms, so the two form a loop until stopScroller removes both. The no-argument constructor
     * binds to the looper of the creating thread, here the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                handler.post(setContentListSelectedTask);
            }
        }
    };
    /**
     * Kept as a field so the delayed post made at share start can be cancelled by reference when
     * the share result arrives.
     */
    Runnable uploadTask = () -> uploadToServer();

    /**
     * Reads the submit delay and the sample rate from online parameters, then sets the recorder
     * singleton to write MP3 into the record directory. If applying the configured rate throws, it
     * falls back to 8000 and reports the exception class to analytics.
     */
    private void initRecord() {
        sendHomeworkDelayed = OnlineParamUtil.getInt("homework_send_delayed", 6000);
        sampleRate = OnlineParamUtil.getInt("homewprk_samplerate", 8000);
        recordManager.init(Utils.getApplication(), false);
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        recordManager.changeRecordDir(PathWrapper.getInstance().getRecordPath());
        try {
            recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(sampleRate));
        } catch (Exception e) {
            recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(8000));
            UmengUtils.onEvent("error_mp3_record", e.getClass().toString());
        }

    }

    /**
     * Lesson comes from the second dash-separated part of the number; for example "3-12" gives 12,
     * and a missing or non-numeric part leaves 1. The text drops every #...# segment; content has
     * each literal backslash-n turned into "#", and words have each space turned into "#". With
     * neither text present, the URL stays the unformatted template.
     */
    private void initShare() {
        int lesson = 1;
        try {
            lesson = Integer.parseInt(videoHomework.getNumber().split("-")[1]);
        } catch (Exception ignored) {
        }
        String url = shareUrl;
        if (!TextUtils.isEmpty(videoHomework.getContent())) {
            // The regex "\\\\n" matches the two characters backslash and n, not a newline; for
            // example "#a#Hi\nYou", written with a literal backslash, becomes "Hi#You".
            shareContent = videoHomework.getContent().replaceAll("(#.*?#)", "").replaceAll("\\\\n", "#");
            url = String.format(shareUrl, shareContent, videoHomework.getRecordUrl(), DateUtils.getToday(), lesson, videoHomework.getTitle());
        } else if (!TextUtils.isEmpty(videoHomework.getWords())) {
            shareContent = videoHomework.getWords().replaceAll("(#.*?#)", "").replaceAll(" ", "#");
            url = String.format(shareUrl, shareContent, videoHomework.getRecordUrl(), DateUtils.getToday(), lesson, videoHomework.getTitle());
        }
        // Characters in the allow string, including '%', are left as they are, while everything
        // else, such as spaces, non-ASCII text and '#', is percent-encoded, so the "#" separators
        // survive as %23 inside the query.
        url = Uri.encode(url, "-![.:/,%?&=]");
        // The message body uses the content field built in initView, in which '@' is removed, not
        // shareContent.
        shareMessage = new ShareMessage.Builder().activity(this)
                .content(content)
                .title(Utils.getConfigure().getAppName() + "作业")
                .iconId(R.drawable.icon_share)
                .shareUrl(url)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because view setup reads videoHomework and
        // homeworkDetail.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_homework);
        context = this;
        activity = this;
        initData();
        initView();
        initListener();
        UmengUtils.onEvent("entrance_quality_homework");
        initRecord();
    }


    /**
     * Picks the stored detail for this homework by index; for example, with a list of 3, index 2
     * is taken, while index 3 leaves homeworkDetail null, and initPlayBar then shows the empty
     * record icon.
     */
    private void initData() {
        videoHomework = (VideoHomework) getIntent().getSerializableExtra("homework");
        courseNum = getIntent().getStringExtra("course_num");
        isUploadedHomework = videoHomework.isFinishHomework();
        isHomeworkFinish = videoHomework.isFinishHomework();
        onPlayCompletedListener = new OnPlayCompletedListener();
        onPlayProgressListener = new OnPlayProgressListener();
        if (videoHomework != null && !TextUtils.isEmpty(videoHomework.getNumber())) {
            List<HomeworkDetail> homeworkDetailList = VideoHomeworkModel.getInstance().getHomeworkDetailList(videoHomework.getNumber());
            if (homeworkDetailList != null && homeworkDetailList.size() > videoHomework.getIndex()) {
                homeworkDetail = homeworkDetailList.get(videoHomework.getIndex());
            }
        }

        // The OSS key lookup starts here; on an error its retry path finishes asynchronously, so
        // canUpload may become true later.
        initAliOssKey();
    }

    /**
     * On a lookup error it re-initialises the online parameters once and calls itself again from
     * both outcomes; after that, errors are only logged. A non-empty value is split on "#", and
     * the first two parts go to setKey only when there are at least two, while OSS init runs for
     * any non-empty value.
     */
    private void initAliOssKey() {
        String workKey = OnlineParamUtil.getEncryptionString("word_text", "word_id", AppUtils.localWorkKey, new OnGetValueErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                UmengUtils.onEvent("error_param_get", throwable.getLocalizedMessage());
                if (retryGetOssKeyParam > 0) {
                    retryGetOssKeyParam--;
                    OnlineParamUtil.initParam(new OnlineParamUtil.OnOnlineParamGetListener() {
                        @Override
                        public void onSuccess() {
                            initAliOssKey();
                        }

                        @Override
                        public void onFail() {
                            initAliOssKey();
                        }
                    });
                }
            }
        });
        if (!TextUtils.isEmpty(workKey)) {
            canUpload = true;
            String[] ws = workKey.split("#");
            if (ws.length > 1) {
                AliyunOssManager.setKey(ws[0], ws[1]);
            }
            AliyunOssManager.init(this);
        }
    }

    private void initView() {

        // White status bar with dark icons, and content padded so it fits below the system bars.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();

        iv_homework_back = findViewById(R.id.iv_homework_back);
        iv_homework_help = findViewById(R.id.iv_homework_help);
        rv_homework_content = findViewById(R.id.rv_homework_content);
        txtHomework = findViewById(R.id.txt_homework_content);
        seekBar_homework = findViewById(R.id.seekBar_homework);
        seekBar_homework_record = findViewById(R.id.seekBar_homework_record);
        tv_homework_time = findViewById(R.id.tv_homework_time);
        tv_homework_total_time = findViewById(R.id.tv_homework_total_time);
        tv_homework_update = findViewById(R.id.tv_homework_update);
        iv_homework_update = findViewById(R.id.iv_homework_update);
        layout_homework_upload = findViewById(R.id.layout_homework_upload);
        layout_homework_main = findViewById(R.id.layout_homework_main);

        va_homework_1 = findViewById(R.id.va_homework_1);
        va_homework_2 = findViewById(R.id.va_homework_2);

        iv_homework_help.setOnClickListener(v -> {
            new HomeworkHelpPopupWindow(this).showAtLocation(layout_homework_main, Gravity.NO_GRAVITY, 0, 0);
        });


        // Must come before the recorded-file check near the end of this method and before the list
        // click handler, since both use playBarController.
        initPlayBar();

        initUploadButton();

        // Prefers content over words, removes each #...# segment lazily and every '@'; for example
        // "#a#x#b#y@" becomes "xy".
        if (!TextUtils.isEmpty(videoHomework.getContent())) {
            content = videoHomework.getContent().replaceAll("(#.*?#)", "").replace("@", "");
        } else if (!TextUtils.isEmpty(videoHomework.getWords())) {
            content = videoHomework.getWords().replaceAll("(#.*?#)", "").replace("@", "");
        }


        // List mode applies when words is non-null or content contains '#'; otherwise the plain
        // text view is shown and the list is hidden.
        if (checkHomeworkHasTimestamp(videoHomework)) {
            adapter = new HomeworkContentAdapter(videoHomework);
            rv_homework_content.setAdapter(adapter);
            rv_homework_content.setLayoutManager(new LinearLayoutManager(this));
            DividerLine dividerLine = new DividerLine();
            dividerLine.setColor(ContextCompat.getColor(this, R.color.stroke_main));
            dividerLine.setSize(1);
            rv_homework_content.addItemDecoration(dividerLine);
            // Moves the highlight by redrawing the old and new rows, then seeks the demo audio to
            // the item's start time. If audio is already playing it seeks in place; otherwise it
            // prepares, seeks and plays, and marks the play bar as playing so
            // OnPlayProgressListener drives the demo bar. The bar value is the percentage times
            // 100, so 0.25 shows as 25.
            adapter.setOnItemClickListener((position, homeworkPractice) -> {
                int lastPosition = adapter.getLastPosition();
                adapter.setLastPosition(position);
                adapter.notifyItemChanged(lastPosition);
                adapter.notifyItemChanged(position);


                if (!TextUtils.isEmpty(homeworkDemoFilepath)) {
                    if (PlayManager.getInstance().isPlaying()) {
                        PlayManager.getInstance().seekTo(homeworkPractice.getStartTime());
                        int progress = (int) (PlayManager.getInstance().getCurrentPercentage() * 100);
                        seekBar_homework.setProgress(progress);
                        PlayManager.getInstance().setProgressListener(onPlayProgressListener);
                        startScroller();
                    } else {
                        PlayManager.getInstance().prePlay(homeworkDemoFilepath);
                        PlayManager.getInstance().seekTo(homeworkPractice.getStartTime());
                        int progress = (int) (PlayManager.getInstance().getCurrentPercentage() * 100);
                        seekBar_homework.setProgress(progress);
                        PlayManager.getInstance().setProgressListener(onPlayProgressListener);
                        PlayManager.getInstance().play(onPlayCompletedListener);
                        playBarController.setPlaying(true);
                        startScroller();
                    }
                } else {
                    Toast.makeText(this, "音频下载中", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            txtHomework.setVisibility(View.VISIBLE);
            rv_homework_content.setVisibility(View.GONE);
            txtHomework.setText(content);
        }

        // Both bars run from 0 to 100, matching the percentage conversions in the progress
        // listener and in the seek handlers.
        seekBar_homework.setMax(100);
        seekBar_homework_record.setMax(100);

        iv_homework_back.setOnClickListener(v -> {
            finish();
        });

        // Checks run in order: an already uploaded homework gives a toast, a missing recording
        // gives a toast, the first upload goes through a confirm popup, and any later upload
        // starts at once.
        layout_homework_upload.setOnClickListener(v -> {
            if (isUploadedHomework) {
                Toast.makeText(this, "已经完成作业了，请继续加油", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(homeworkRecordFilepath)) {
                Toast.makeText(this, "请重新录音", Toast.LENGTH_SHORT).show();
                return;
            }

            if (isFirstUpload) {
                UploadHomeworkPopupWindow popupWindow = new UploadHomeworkPopupWindow(this);
                popupWindow.showAtLocation(layout_homework_main, Gravity.NO_GRAVITY, 0, 0);
                // Confirm dismisses the popup and submits; close only dismisses it.
                popupWindow.setListener(new OnPopupClickListener() {
                    @Override
                    public void onClick(PopupWindow pop) {
                        pop.dismiss();
                        upload();
                    }

                    @Override
                    public void onClose() {
                        popupWindow.dismiss();
                    }
                });
            } else {
                upload();
            }
        });

        // Uses the same name that onRecordStopClick gives a finished recording, for example number
        // "3-12" and index 0 give "3-12_0.mp3" in the record directory, so a recording left from
        // an earlier visit is picked up and the upload button appears. Running after initPlayBar,
        // it replaces any path taken from the stored detail.
        File file = new File(PathWrapper.getInstance().getRecordPath() + videoHomework.getNumber() + "_" + videoHomework.getIndex() + ".mp3");
        if (file.exists()) {
            homeworkRecordFilepath = file.getAbsolutePath();
            videoHomework.setRecordPath(homeworkRecordFilepath);
            playBarController.getRecordPlayIcon().setImageResource(R.drawable.oraltest_btn_recordplay_1);
            layout_homework_upload.setVisibility(View.VISIBLE);
            va_homework_1.setVisibility(View.INVISIBLE);
            va_homework_2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A finished homework shows a visible green button with the finished label; otherwise the
     * button stays hidden until a recording exists.
     */
    private void initUploadButton() {
        if (isHomeworkFinish) {
            layout_homework_upload.setVisibility(View.VISIBLE);
            tv_homework_update.setText("完成作业");
            layout_homework_upload.setBackgroundResource(R.drawable.shape_r6_green);
        } else {
            layout_homework_upload.setVisibility(View.GONE);
            layout_homework_upload.setBackgroundResource(R.drawable.main_r6);
        }
    }

    private void initPlayBar() {
        playBarController = new PlayBarController(layout_homework_main);
        // Each array gives the idle icon first and the active icon second.
        playBarController.setPlayIconResIds(new int[]{
                R.drawable.oraltest_btn_play,
                R.drawable.oraltest_btn_stop
        });
        playBarController.setRecordIconResIds(new int[]{
                R.drawable.oraltest_btn_record_play,
                R.drawable.oraltest_btn_record_stop
        });
        playBarController.setListener(new PlayBarController.OnPlayBarClickListener() {
            @Override
            public void onPlayClick(ImageView iv, boolean useStartTime) {
                // The two bars swap visibility because demo and recording share one player, so
                // only one of them shows progress at a time.
                seekBar_homework.setVisibility(View.VISIBLE);
                seekBar_homework_record.setVisibility(View.INVISIBLE);
                // Resumes from the stored pause point; for example, a paused percentage of 0.4
                // with a prePlay duration of 50000 ms seeks to 20000.
                if (useStartTime) {
                    int duration = PlayManager.getInstance().prePlay(homeworkDemoFilepath);
                    int seekTo = (int) (playBarController.getPlayPausedPercentage() * duration);
                    PlayManager.getInstance().seekTo(seekTo);
                    PlayManager.getInstance().play(onPlayCompletedListener);
                    PlayManager.getInstance().setProgressListener(onPlayProgressListener);
                    startScroller();
                } else {
                    // A fresh start plays from the beginning once the demo is downloaded;
                    // otherwise it toasts and resets the play state so the icon returns to idle.
                    if (!TextUtils.isEmpty(homeworkDemoFilepath)) {
                        PlayManager.getInstance().simplePlay(homeworkDemoFilepath, onPlayCompletedListener);
                        PlayManager.getInstance().setProgressListener(onPlayProgressListener);
                        startScroller();
                    } else {
                        Toast.makeText(VideoHomeworkActivity.this, "音频还未下载完成", Toast.LENGTH_SHORT).show();
                        playBarController.resetPlayState();
                    }
                }
            }

            @Override
            public void onPauseClick(ImageView iv) {
                // Stores the pause percentage for the next resume and stops the row-highlight
                // loop.
                PlayManager.getInstance().pausePlay();
                playBarController.setPlayPausedPercentage(PlayManager.getInstance().getCurrentPercentage());
                stopScroller();
            }

            @Override
            public void onRecordClick(ImageView iv) {
                // Without an upload key it reports the event, resets the record button and toasts.
                // With audio permission it shows the level animators, stops the highlight loop and
                // starts recording, with the sound level scaled down, so 45 becomes 0.45. Without
                // permission this branch does nothing.
                if (!canUpload) {
                    UmengUtils.onEvent("error_upload_key_not_setting");
                    playBarController.resetRecordState();
                    Toast.makeText(context, "无法上传音频，请重新打开应用后再试", Toast.LENGTH_SHORT).show();
                } else {
                    if (PermissionUtil.isHaveAudioPermission(context)) {
                        va_homework_1.setVisibility(View.VISIBLE);
                        va_homework_2.setVisibility(View.VISIBLE);
                        stopScroller();
                        recordManager.setRecordSoundSizeListener(db -> {
                            float value = db / 100.0F;
                            va_homework_1.setValue(value);
                            va_homework_2.setValue(value);
                        });
                        recordManager.start();
                    }
                }
            }

            @Override
            public void onRequestPermission(ImageView iv) {
                // Requests permission with no callback and resets the record button, so the user
                // taps again once permission is granted.
                PermissionUtil.requestAudioRecordPermission(activity, null);
                playBarController.resetRecordState();
            }

            @Override
            public void onRecordStopClick(ImageView iv) {
                recordManager.stop();
                // The result file is moved to the per-homework name that initView looks for on the
                // next visit, and the returned path becomes the recording path.
                recordManager.setRecordResultListener(new RecordResultListener() {
                    @Override
                    public void onResult(File result) {
                        File file = new File(PathWrapper.getInstance().getRecordPath() + videoHomework.getNumber() + "_" + videoHomework.getIndex() + ".mp3");
                        String path = FileUtils.renameFile(result.getAbsolutePath(), file.getAbsolutePath());
                        homeworkRecordFilepath = path;
                        videoHomework.setRecordPath(homeworkRecordFilepath);
                        playBarController.getRecordPlayIcon().setImageResource(R.drawable.oraltest_btn_recordplay_1);
                        layout_homework_upload.setVisibility(View.VISIBLE);
                        va_homework_1.setVisibility(View.INVISIBLE);
                        va_homework_2.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onRecordPlayClick(ImageView iv, boolean useStartTime) {
                // Recording playback shows the record bar, starts the icon's frame animation, then
                // either resumes from the stored record pause point or plays from the start.
                if (!TextUtils.isEmpty(homeworkRecordFilepath)) {
                    seekBar_homework.setVisibility(View.INVISIBLE);
                    seekBar_homework_record.setVisibility(View.VISIBLE);
                    iv.setImageResource(R.drawable.anim_record_play);
                    AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                    if (useStartTime) {
                        int duration = PlayManager.getInstance().prePlay(homeworkRecordFilepath);
                        int seekTo = (int) (playBarController.getPlayRecordPausedPercentage() * duration);
                        PlayManager.getInstance().seekTo(seekTo);
                        PlayManager.getInstance().play(onPlayCompletedListener);
                        PlayManager.getInstance().setProgressListener(onPlayProgressListener);
                    } else {
                        if (!TextUtils.isEmpty(homeworkRecordFilepath)) {
                            PlayManager.getInstance().simplePlay(homeworkRecordFilepath, onPlayCompletedListener);
                            PlayManager.getInstance().setProgressListener(onPlayProgressListener);
                        } else {
                            Toast.makeText(VideoHomeworkActivity.this, "请重新录音", Toast.LENGTH_SHORT).show();
                            playBarController.resetRecordPlayState();
                        }
                    }
                } else {
                    Toast.makeText(VideoHomeworkActivity.this, "请录音", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRecordPlayPauseClick(ImageView iv) {
                // Stores the record pause percentage and stops the icon animation if one is
                // running, then shows the filled icon when a recording exists and the empty icon
                // when none does.
                PlayManager.getInstance().pausePlay();
                playBarController.setPlayRecordPausedPercentage(PlayManager.getInstance().getCurrentPercentage());
                if (iv.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                }
                if (!TextUtils.isEmpty(homeworkRecordFilepath)) {
                    iv.setImageResource(R.drawable.oraltest_btn_recordplay_1);
                } else {
                    iv.setImageResource(R.drawable.oraltest_btn_recordplay_empty);
                }
            }
        });
        // Restores the recording path from the stored detail; the file check in initView may
        // replace it afterwards.
        if (homeworkDetail != null && !TextUtils.isEmpty(homeworkDetail.getRecordPath())) {
            videoHomework.setRecordPath(homeworkDetail.getRecordPath());
            homeworkRecordFilepath = homeworkDetail.getRecordPath();
            playBarController.getRecordPlayIcon().setImageResource(R.drawable.oraltest_btn_recordplay_1);
        } else {
            playBarController.getRecordPlayIcon().setImageResource(R.drawable.oraltest_btn_recordplay_empty);
        }
    }

    /**
     * Uploads the mp3 to OSS as userId_number_index.mp3 only when no recordUrl exists yet;
     * otherwise it shares the existing URL without uploading again. The failure callback updates
     * the label through runOnUiThread, while the catch block updates it directly on the clicking
     * thread.
     */
    private void upload() {
        tv_homework_update.setText("提交中");
        if (TextUtils.isEmpty(videoHomework.getRecordUrl())) {
            try {
                AliyunOssManager.doUploadMp3(homeworkRecordFilepath, DeviceDataManager.getInstance().getUserId() + "_" + videoHomework.getNumber() + "_" + videoHomework.getIndex() + ".mp3", new AliyunOssManager.UploadCallback() {
                    @Override
                    public void onSuccess(String number, String url) {
                        toShare(url);
                    }

                    @Override
                    public void onFailure(String number, OSSException ossException) {
                        runOnUiThread(() -> {
                            tv_homework_update.setText("提交失败");
                        });
                    }

                    @Override
                    public void onProgress(String number, int uploadCount, int allCount) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                tv_homework_update.setText("提交失败");
            }
        } else {
            toShare(videoHomework.getRecordUrl());
        }
    }

    private void toShare(String url) {
        // Replaces the first occurrence of the storage host prefix with another host, and stores
        // the result so initShare and uploadToServer both use the rewritten URL.
        final String record = url.replaceFirst("http://oss-bucket.example", "http://media.example");
        videoHomework.setRecordUrl(record);

        initShare();
        // The channel is WEIXIN when the online parameter parses to a service with isWx true, and
        // QQ otherwise; a null parameter makes Gson return null, which also gives QQ.
        ContactCustomService service = new Gson().fromJson(OnlineParamUtil.getString("contact_custom_service", null), ContactCustomService.class);
        ShareUtil.getInstance().share(shareMessage, service != null && service.isWx() ? ShareChannel.WEIXIN : ShareChannel.QQ, new ShareListener() {
            @Override
            public void onStart() {
                // Saves a pending-upload flag and a JSON payload before the user leaves for the
                // share target, then schedules uploadTask, so the server call still happens after
                // the delay, 6000 ms by default, even if no share result comes back.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("courseId", QualityModel.getInstance().getQualityCourseNum());
                jsonObject.put("number", videoHomework.getNumber());
                jsonObject.put("recordUrl", record);
                jsonObject.put("index", 0);
                jsonObject.put("recordPath", videoHomework.getRecordPath());
                SPHelper.getInstance().put("need_upload_homework", true);
                SPHelper.getInstance().put("need_upload_homework_data", jsonObject.toJSONString());
                handler.postDelayed(uploadTask, sendHomeworkDelayed);
            }

            @Override
            public void onResult() {
                // Cancels the delayed task and submits at once, so only one of the two runs.
                handler.removeCallbacks(uploadTask);
                uploadToServer();
            }

            @Override
            public void onError() {
                // removeCallbacksAndMessages(null) drops the pending uploadTask, the highlight
                // loop and any pending first-visit popup; the flag is cleared, but the saved
                // payload key is left as it was.
                handler.removeCallbacksAndMessages(null);
                SPHelper.getInstance().put("need_upload_homework", false);
                showToast("提交失败了，请确认微信是否安装后重试或联系客服");
            }

            @Override
            public void onCancel() {
                handler.removeCallbacksAndMessages(null);
                SPHelper.getInstance().put("need_upload_homework", false);
                showToast("提交取消了");
            }
        });
    }

    /**
     * Posts the toast through runOnUiThread so it works when share callbacks arrive on another
     * thread.
     */
    private void showToast(String str) {
        runOnUiThread(() -> {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Clears the pending flag and payload in one apply before the request. Success marks the
     * homework finished, and both outcomes record the result through onUploadSuccess, with false
     * on error.
     */
    private void uploadToServer() {
        if (isUploadedHomework) {
            return;
        }
        SPHelper.getInstance()
                .set("need_upload_homework", false)
                .set("need_upload_homework_data", "")
                .apply();
        QualityCourseServer.uploadHomework(courseNum, videoHomework.getNumber(), videoHomework.getIndex(), videoHomework.getRecordUrl(), new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response what) {
                tv_homework_update.setText("完成作业");
                layout_homework_upload.setBackgroundResource(R.drawable.shape_r6_green);
                isUploadedHomework = true;
                onUploadSuccess(videoHomework.getRecordUrl(), true);
            }

            @Override
            public void onError(Response response) {
                tv_homework_update.setText("提交作业失败");

                onUploadSuccess(videoHomework.getRecordUrl(), false);
            }
        });
    }

    /**
     * Runs for both outcomes, and isUploaded says which. It saves the detail, then scores the
     * chapter as uploaded details over homework count times 100, capped at 100; for example, 2 of
     * 3 gives 66 after truncation. A count of 0 gives infinity, which the cast and cap turn into
     * 100, or NaN when nothing is uploaded, which casts to 0. Listeners then get the homework
     * index.
     */
    private void onUploadSuccess(String recordUrl, boolean isUploaded) {
        VideoHomeworkModel.getInstance().saveHomeworkDetail(videoHomework.getNumber(), recordUrl, videoHomework.getIndex(), videoHomework.getRecordPath(), isUploaded);
        int homeworkCount = VideoHomeworkModel.getInstance().getHomeworkCount(videoHomework.getNumber());
        List<HomeworkDetail> data = VideoHomeworkModel.getInstance().getHomeworkDetailList(videoHomework.getNumber());
        int uploadedCount = 0;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getIsUploaded()) {
                    uploadedCount++;
                }
            }
        }
        int score = (int) ((float) uploadedCount / homeworkCount * 100);
        VideoModel.getInstance().updateChapterScore(QualityModel.getInstance().getQualityCourseNum(), videoHomework.getNumber(), score > 100 ? 100 : score);
        EventBus.getDefault().post(new HomeworkUploadFinishEvent(videoHomework.getIndex()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the demo download on every resume and shows it as secondary progress.
        // Completion fills both bars' secondary progress, stores the path and passes it to the
        // adapter. Errors are ignored, so the path stays null and play attempts keep toasting.
        Mp3DownloadModel.getInstance().downloadMp3(videoHomework.getMp3Url(), new BaseDownloader.OnDownLoadProgressListener() {
            @Override
            public void onProgress(int type, int progress, long total) {
                seekBar_homework.setSecondaryProgress(progress);
            }

            @Override
            public void onCompleted(int type, String path) {
                seekBar_homework.setSecondaryProgress(100);
                seekBar_homework_record.setSecondaryProgress(100);
                homeworkDemoFilepath = path;
                if (adapter != null) {
                    adapter.setMp3Path(path);
                }
            }

            @Override
            public void onError(String error) {
            }
        });

        // The help popup appears once, 400 ms after the first resume, and the flag is cleared only
        // when it actually shows.
        boolean isFirstIn = (boolean) SPHelper.getInstance().get("isFirstIn_video_practice", true);
        if (isFirstIn) {
            handler.postDelayed(() -> {
                new HomeworkHelpPopupWindow(this).showAtLocation(layout_homework_main, Gravity.NO_GRAVITY, 0, 0);
                SPHelper.getInstance().put("isFirstIn_video_practice", false);
            }, 400);

        }
    }

    private void initListener() {

        seekBar_homework.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Milliseconds per percent come from integer division, so 50000 ms gives 500, and
                // progress 30 seeks to 15000. After the seek, the list highlight and its loop are
                // refreshed.
                long duration = (PlayManager.getInstance().getDuration()) / 100;
                int progress = (int) (seekBar.getProgress() * duration);
                PlayManager.getInstance().seekTo(progress);
                seekBar_homework.setProgress(seekBar.getProgress());

                if (adapter != null) {
                    adapter.setSelected(PlayManager.getInstance().getCurrentProgress());
                }
                startScroller();
                isTouchSeekBar = false;
            }
        });

        seekBar_homework_record.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same mapping as the demo bar, without the list highlight, since the recording
                // has no rows.
                long duration = (PlayManager.getInstance().getDuration()) / 100;
                int progress = (int) (seekBar.getProgress() * duration);
                PlayManager.getInstance().seekTo(progress);
                seekBar_homework_record.setProgress(seekBar.getProgress());
                isTouchSeekBar = false;
            }


        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback and cancels any recording in progress, then returns the play bar to idle
        // so a later return starts clean.
        PlayManager.getInstance().stopPlay();
        //如果正在录音，取消录音
        if (playBarController.isRecording()) {
            // Without a result listener the stopped recording is dropped, not kept.
            recordManager.setRecordResultListener(null);
            recordManager.stop();
        }
        //恢复播放条UI
        playBarController.resetAllState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on to ShareUtil so the share listener set in toShare can
        // receive its outcome.
        ShareUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Converts the position into a percentage of the duration, so 12000 of 48000 ms gives 25, and
     * moves only the bar for the active mode, skipping updates while the user drags.
     */
    class OnPlayProgressListener implements PlayManager.OnProgressListener {
        @Override
        public void progress(long current) {
            int duration = (int) PlayManager.getInstance().getDuration();
            if (playBarController.isPlaying()) {
                if (!isTouchSeekBar) {
                    seekBar_homework.setProgress((int) (current / (float) duration * 100));
                }
            } else if (playBarController.isPlayingRecord()) {
                if (!isTouchSeekBar) {
                    seekBar_homework_record.setProgress((int) (current / (float) duration * 100));
                }
            }
        }
    }

    /**
     * On completion, demo mode resets the play button, bar and highlight loop; any other mode is
     * treated as recording playback, which stops the icon animation, resets the record bar and
     * restores the static icon.
     */
    class OnPlayCompletedListener implements PlayManager.OnCompletedListener {


        @Override
        public void onCompleted() {
            PlayManager.getInstance().stopPlay();
            if (playBarController.isPlaying()) {
                playBarController.resetPlayState();
                seekBar_homework.setProgress(0);
                playBarController.getPlayIcon().setImageResource(R.drawable.oraltest_btn_play);
                stopScroller();
            } else {
                playBarController.getRecordPlayIcon().setImageResource(R.drawable.anim_record_play);
                AnimationDrawable animationDrawable = (AnimationDrawable) playBarController.getRecordPlayIcon().getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                playBarController.resetRecordPlayState();
                seekBar_homework_record.setProgress(0);
                playBarController.getRecordPlayIcon().setImageResource(R.drawable.oraltest_btn_recordplay_1);
                playBarController.setPlayingRecord(false);
            }
        }
    }

    /**
     * Highlights the row matching the current position, then queues message 1 for 1000 ms later,
     * which posts this task again. The loop ends when stopScroller removes it, and it never starts
     * in plain-text mode because adapter is null there.
     */
    Runnable setContentListSelectedTask = () -> {
        if (adapter != null) {
            //设置列表内容快速更新选中状态
            adapter.setSelected(PlayManager.getInstance().getCurrentProgress());
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    /**
     * Removes both the pending task and message 1 first, so repeated calls still leave a single
     * loop, then triggers it at once.
     */
    private void startScroller() {
        handler.removeCallbacks(setContentListSelectedTask);
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    private void stopScroller() {
        handler.removeCallbacks(setContentListSelectedTask);
        handler.removeMessages(1);
    }

    /**
     * A non-null words value or a '#' in content means the text carries #...# markers, which
     * selects list mode in initView.
     */
    private boolean checkHomeworkHasTimestamp(VideoHomework videoHomework) {
        return videoHomework.getWords() != null || (videoHomework.getContent() != null && videoHomework.getContent().contains("#"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending handler job, including the delayed submission, the highlight loop
        // and the popup post, then stops the recorder.
        handler.removeCallbacksAndMessages(null);
        recordManager.stop();
    }
}
